/*
 * Binds DanceBugTVArchieve's views from its inflated layout and forwards settings-icon taps to
 * onViewClicked. unbind clears those fields and the listener, and it may be called only once.
 */
package com.valsavex.dancebugs.Fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bridatro.dancebugstudio.R;
import com.bridatro.dancebugstudio.ui.views.CustomRecyclerView;

public class DanceBugTVArchieve_ViewBinding implements Unbinder {
    private DanceBugTVArchieve target;
    private View actionSettingsView;

    public DanceBugTVArchieve_ViewBinding(DanceBugTVArchieve target, View source) {
        this.target = target;

        View view;
        // A single lookup serves both the actionSettings field and the click target; castView then
        // checks that the view is an ImageView.
        view = Utils.findRequiredView(source, R.id.action_settings, "field 'actionSettings' and method 'onViewClicked'");
        target.actionSettings = Utils.castView(view, R.id.action_settings, "field 'actionSettings'", ImageView.class);
        actionSettingsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.rvShows = Utils.findRequiredViewAsType(source, com.valsavex.dancebugs.R.id.rvShows, "field 'rvShows'", CustomRecyclerView.class);
        target.txtSubtitle = Utils.findRequiredViewAsType(source, com.valsavex.dancebugs.R.id.txtSubtitle, "field 'txtSubtitle'", TextView.class);
        target.txtFooterText = Utils.findRequiredViewAsType(source, com.valsavex.dancebugs.R.id.txtFooterText, "field 'txtFooterText'", TextView.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, com.valsavex.dancebugs.R.id.txtTitle, "field 'txtTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        DanceBugTVArchieve target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.actionSettings = null;
        target.rvShows = null;
        target.txtSubtitle = null;
        target.txtFooterText = null;
        target.txtTitle = null;

        actionSettingsView.setOnClickListener(null);
        actionSettingsView = null;
    }
}
