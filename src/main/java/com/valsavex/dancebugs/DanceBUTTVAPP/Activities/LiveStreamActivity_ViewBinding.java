/*
 * Connects a LiveStreamActivity to its layout. It stores the on-now and upcoming text views into
 * the activity's fields and sends clicks on them to onClickOnNow and onClickUpcoming. Clicks on
 * both action_back and action_bounds go to back. Each clicked view is kept here so that unbind can
 * later detach its listener.
 */
package com.valsavex.dancebugs.DanceBUTTVAPP.Activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsavex.dancebugs.R;

public class LiveStreamActivity_ViewBinding implements Unbinder {
  private LiveStreamActivity target;

  /**
   * Holds the on_now_text view so that unbind can remove its click listener.
   */
  private View view7f0a0304;

  private View view7f0a048d;

  private View view7f0a0034;

  private View view7f0a003c;

  public LiveStreamActivity_ViewBinding(LiveStreamActivity target) {
    // The window's decor view is the root for every lookup, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public LiveStreamActivity_ViewBinding(final LiveStreamActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing under source and puts this description in the
    // message, so a layout without on_now_text fails at bind time.
    view = Utils.findRequiredView(source, R.id.on_now_text, "field 'on_now' and method 'onClickOnNow'");
    target.on_now = Utils.castView(view, R.id.on_now_text, "field 'on_now'", TextView.class);
    view7f0a0304 = view;
    // DebouncingOnClickListener filters rapid repeat taps before calling doClick, and the clicked
    // view is passed on to the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOnNow(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.upcoming_text, "field 'upcoming' and method 'onClickUpcoming'");
    target.upcoming = Utils.castView(view, R.id.upcoming_text, "field 'upcoming'", TextView.class);
    view7f0a048d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUpcoming(p0);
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
    // action_bounds calls the same back handler as action_back.
    view = Utils.findRequiredView(source, R.id.action_bounds, "method 'back'");
    view7f0a003c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LiveStreamActivity target = this.target;
    // A second unbind throws because the first one cleared target. The local copy lets the fields
    // below be cleared after this.target is nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.on_now = null;
    target.upcoming = null;

    // Listeners are removed before the references are dropped, so these views no longer hold
    // listeners that capture the activity.
    view7f0a0304.setOnClickListener(null);
    view7f0a0304 = null;
    view7f0a048d.setOnClickListener(null);
    view7f0a048d = null;
    view7f0a0034.setOnClickListener(null);
    view7f0a0034 = null;
    view7f0a003c.setOnClickListener(null);
    view7f0a003c = null;
  }
}
