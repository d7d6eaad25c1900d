/*
 * Binds TVAPPFragment's three tab TextViews into its fields and sends their clicks to onClickTabs.
 * It also sends the action_bounds click to toggleMenu and a long press on the logo to
 * onLongClickLogo. Views are found with required lookups, so a layout lacking any of the five ids
 * cannot be bound. unbind clears the three fields, removes all five listeners and drops the view
 * references. A second call throws because the target is already null.
 */
package com.valsavex.dancebugs.Fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsavex.dancebugs.R;

public class TVAPPFragment_ViewBinding implements Unbinder {
  private TVAPPFragment target;

  private View whatsNewTextView;

  private View onDemandTextView;

  private View liveTextView;

  private View actionBoundsView;

  private View logoView;

  public TVAPPFragment_ViewBinding(final TVAPPFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.whats_new_text, "field 'whats_new' and method 'onClickTabs'");
    // castView checks that the view is a TextView before it is stored in the fragment's field; the
    // same view is also kept here so its listener can be removed.
    target.whats_new = Utils.castView(view, R.id.whats_new_text, "field 'whats_new'", TextView.class);
    whatsNewTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three tabs share onClickTabs, and the handler tells them apart by the tag of the
        // TextView passed in.
        target.onClickTabs(Utils.castParam(v, "doClick", 0, "onClickTabs", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.on_demand_text, "field 'on_demand' and method 'onClickTabs'");
    target.on_demand = Utils.castView(view, R.id.on_demand_text, "field 'on_demand'", TextView.class);
    onDemandTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTabs(Utils.castParam(v, "doClick", 0, "onClickTabs", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.live_text, "field 'live_stream' and method 'onClickTabs'");
    target.live_stream = Utils.castView(view, R.id.live_text, "field 'live_stream'", TextView.class);
    liveTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTabs(Utils.castParam(v, "doClick", 0, "onClickTabs", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.action_bounds, "method 'toggleMenu'");
    actionBoundsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggleMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.logo, "method 'onLongClickLogo'");
    logoView = view;
    // The long press uses a plain listener rather than the debouncing one and returns the
    // handler's result, so the fragment decides whether the press is consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClickLogo(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy keeps the fragment reachable for the field clearing below after the binding's
    // own reference is dropped.
    TVAPPFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.whats_new = null;
    target.on_demand = null;
    target.live_stream = null;

    whatsNewTextView.setOnClickListener(null);
    whatsNewTextView = null;
    onDemandTextView.setOnClickListener(null);
    onDemandTextView = null;
    liveTextView.setOnClickListener(null);
    liveTextView = null;
    actionBoundsView.setOnClickListener(null);
    actionBoundsView = null;
    // The logo got a long-click listener, so that is the one removed here; clearing a click
    // listener would leave the fragment referenced.
    logoView.setOnLongClickListener(null);
    logoView = null;
  }
}
