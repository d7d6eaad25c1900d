package com.valsavex.dancebugs.Fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsavex.dancebugs.R;

/**
 * Binds the three tabs, the menu area and the logo long press of TVAPPFragment.
 */
public class TVAPPFragment_ViewBinding implements Unbinder {
  private TVAPPFragment target;

  private View view7f0a04b7;

  private View view7f0a0302;

  private View view7f0a0260;

  private View view7f0a003c;

  private View view7f0a026a;

  public TVAPPFragment_ViewBinding(final TVAPPFragment target, View source) {
    this.target = target;

    View view;
    // All three tabs must exist in the layout and be TextViews; castView throws otherwise.
    view = Utils.findRequiredView(source, R.id.whats_new_text, "field 'whats_new' and method 'onClickTabs'");
    target.whats_new = Utils.castView(view, R.id.whats_new_text, "field 'whats_new'", TextView.class);
    view7f0a04b7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTabs(Utils.castParam(v, "doClick", 0, "onClickTabs", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.on_demand_text, "field 'on_demand' and method 'onClickTabs'");
    target.on_demand = Utils.castView(view, R.id.on_demand_text, "field 'on_demand'", TextView.class);
    view7f0a0302 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTabs(Utils.castParam(v, "doClick", 0, "onClickTabs", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.live_text, "field 'live_stream' and method 'onClickTabs'");
    target.live_stream = Utils.castView(view, R.id.live_text, "field 'live_stream'", TextView.class);
    view7f0a0260 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTabs(Utils.castParam(v, "doClick", 0, "onClickTabs", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.action_bounds, "method 'toggleMenu'");
    view7f0a003c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggleMenu();
      }
    });
    // The logo gets a plain long click listener, not a debounced one, and its boolean return is
    // passed back so the press counts as consumed.
    view = Utils.findRequiredView(source, R.id.logo, "method 'onLongClickLogo'");
    view7f0a026a = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClickLogo(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets the fragment's fields be nulled after the binding drops its own
    // reference.
    TVAPPFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.whats_new = null;
    target.on_demand = null;
    target.live_stream = null;

    view7f0a04b7.setOnClickListener(null);
    view7f0a04b7 = null;
    view7f0a0302.setOnClickListener(null);
    view7f0a0302 = null;
    view7f0a0260.setOnClickListener(null);
    view7f0a0260 = null;
    view7f0a003c.setOnClickListener(null);
    view7f0a003c = null;
    // The logo's listener is a long click one, so it is cleared with setOnLongClickListener to
    // match.
    view7f0a026a.setOnLongClickListener(null);
    view7f0a026a = null;
  }
}
