/*
 * Binds an AddMediaFragment's views and click handlers from an inflated layout, and releases them
 * again. The constructor looks up six views by id and stores them straight into the fragment's
 * fields. It then attaches debounced click listeners to five more views, each forwarding to a
 * fragment method. Every clicked view is also kept in a field here, so that unbind can remove its
 * listener later. unbind works only once: it clears the fragment's fields and listeners so the
 * fragment stops holding these views.
 */
package com.valsavex.dancebugs.Fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsavex.dancebugs.R;

public class AddMediaFragment_ViewBinding implements Unbinder {
    private AddMediaFragment target;
    private View submitTextView;
    private View addButtonView;
    private View shopHereView;
    private View liveChatView;
    private View actionBoundsView;

    public AddMediaFragment_ViewBinding(AddMediaFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from the layout or the view has a
        // different type; the quoted string only names the field in that error message.
        target.listLayout = Utils.findRequiredViewAsType(source, R.id.listViewRL, "field 'listLayout'", LinearLayout.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.mediaOrdered_list, "field 'listView'", ListView.class);
        target.labelTop = Utils.findRequiredViewAsType(source, R.id.label_top, "field 'labelTop'", TextView.class);
        target.labelBottom = Utils.findRequiredViewAsType(source, R.id.label_bottom, "field 'labelBottom'", TextView.class);
        target.e_orderCode = Utils.findRequiredViewAsType(source, R.id.orderCode, "field 'e_orderCode'", EditText.class);
        target.shopLayout = Utils.findRequiredViewAsType(source, R.id.shopLayout, "field 'shopLayout'", LinearLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.submit_text, "method 'submitCode'");
        submitTextView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so
        // a fast double tap calls submitCode once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submitCode();
            }
        });
        view = Utils.findRequiredView(source, R.id.add_button, "method 'addVideoPhoto'");
        addButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // castParam casts the clicked view to TextView and throws if add_button is not
                // one; the numbers only locate the parameter in that error message.
                target.addVideoPhoto(Utils.castParam(p0, "doClick", 0, "addVideoPhoto", 0, TextView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.shopHere, "method 'moveToShop'");
        shopHereView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.moveToShop(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.livechat, "method 'liveChatLink'");
        liveChatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.liveChatLink();
            }
        });
        view = Utils.findRequiredView(source, R.id.action_bounds, "method 'toggleMenu'");
        actionBoundsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toggleMenu();
            }
        });
    }

    @Override
    public void unbind() {
        AddMediaFragment target = this.target;
        // A second unbind finds target already null and throws, so callers must unbind exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listLayout = null;
        target.listView = null;
        target.labelTop = null;
        target.labelBottom = null;
        target.e_orderCode = null;
        target.shopLayout = null;

        // Removing each listener drops the anonymous classes that capture the fragment, so the
        // views no longer keep it reachable.
        submitTextView.setOnClickListener(null);
        submitTextView = null;
        addButtonView.setOnClickListener(null);
        addButtonView = null;
        shopHereView.setOnClickListener(null);
        shopHereView = null;
        liveChatView.setOnClickListener(null);
        liveChatView = null;
        actionBoundsView.setOnClickListener(null);
        actionBoundsView = null;
    }
}
