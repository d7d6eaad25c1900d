/*
 * Connects ChannelActivity's annotated view fields and click handlers to the views in its layout.
 * The constructor looks up each required view by id, assigns the four TextView fields, and
 * installs debouncing click listeners that forward to onClickTabs, onClickSubscribe or back. Each
 * view with a listener is kept in its own field so that unbind can detach the listeners and null
 * the activity's view fields. unbind may run only once.
 */
package com.valsavex.dancebugs.DanceBUTTVAPP.Activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsavex.dancebugs.R;

public class ChannelActivity_ViewBinding implements Unbinder {
  private ChannelActivity target;

  private View view7f0a04aa;

  private View view7f0a025f;

  private View view7f0a035d;

  private View view7f0a03f2;

  private View view7f0a003c;

  private View view7f0a0034;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set; ChannelActivity calls setContentView before ButterKnife.bind.
   */
  public ChannelActivity_ViewBinding(ChannelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChannelActivity_ViewBinding(final ChannelActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout, quoting the description
    // string. castView then checks that the view really is a TextView before it is assigned.
    view = Utils.findRequiredView(source, R.id.videos_tab, "field 'tabVideos' and method 'onClickTabs'");
    target.tabVideos = Utils.castView(view, R.id.videos_tab, "field 'tabVideos'", TextView.class);
    view7f0a04aa = view;
    // The debouncing listener ignores a repeat click that arrives before the previous one has been
    // handled, so a quick double tap calls onClickTabs once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is cast to TextView to match onClickTabs' parameter type.
        target.onClickTabs(Utils.<TextView>castParam(p0, "doClick", 0, "onClickTabs", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.live_tab, "field 'tabLive' and method 'onClickTabs'");
    target.tabLive = Utils.castView(view, R.id.live_tab, "field 'tabLive'", TextView.class);
    view7f0a025f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTabs(Utils.<TextView>castParam(p0, "doClick", 0, "onClickTabs", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.related_channel_tab, "field 'tabRelated' and method 'onClickTabs'");
    target.tabRelated = Utils.castView(view, R.id.related_channel_tab, "field 'tabRelated'", TextView.class);
    view7f0a035d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTabs(Utils.<TextView>castParam(p0, "doClick", 0, "onClickTabs", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.subscribe, "field 'subscribe' and method 'onClickSubscribe'");
    target.subscribe = Utils.castView(view, R.id.subscribe, "field 'subscribe'", TextView.class);
    view7f0a03f2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubscribe(Utils.<TextView>castParam(p0, "doClick", 0, "onClickSubscribe", 0, TextView.class));
      }
    });
    // action_bounds and action_back have no field in the activity; they only get a listener that
    // calls back.
    view = Utils.findRequiredView(source, R.id.action_bounds, "method 'back'");
    view7f0a003c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_back, "method 'back'");
    view7f0a0034 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChannelActivity target = this.target;
    // Clears target first, so a second unbind call throws instead of touching freed fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabVideos = null;
    target.tabLive = null;
    target.tabRelated = null;
    target.subscribe = null;

    // Detaching the listeners drops their references to the activity, so these views no longer
    // keep it reachable.
    view7f0a04aa.setOnClickListener(null);
    view7f0a04aa = null;
    view7f0a025f.setOnClickListener(null);
    view7f0a025f = null;
    view7f0a035d.setOnClickListener(null);
    view7f0a035d = null;
    view7f0a03f2.setOnClickListener(null);
    view7f0a03f2 = null;
    view7f0a003c.setOnClickListener(null);
    view7f0a003c = null;
    view7f0a0034.setOnClickListener(null);
    view7f0a0034 = null;
  }
}
