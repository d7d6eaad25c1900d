/*
 * Connects AttendedEventsFragment's annotated fields and its close-icon click handler to the
 * inflated layout. The constructor looks up each required view, assigns it to the fragment, and
 * routes close-icon clicks to closeHelpView. unbind clears those fields and the listener and may
 * run once.
 */
package com.valsavex.dancebugs.Shop;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsavex.dancebugs.R;

public class AttendedEventsFragment_ViewBinding implements Unbinder {
  private AttendedEventsFragment target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View view7f0a0113;

  public AttendedEventsFragment_ViewBinding(final AttendedEventsFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing or the view has another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.events_rec, "field 'recyclerView'", RecyclerView.class);
    target.alertView = Utils.findRequiredViewAsType(source, R.id.messageView, "field 'alertView'", LinearLayout.class);
    target.helpView = Utils.findRequiredViewAsType(source, R.id.help, "field 'helpView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.close_icon, "method 'closeHelpView'");
    view7f0a0113 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeHelpView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AttendedEventsFragment target = this.target;
    // A second call throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.alertView = null;
    target.helpView = null;

    // Removing the listener drops its reference to the fragment.
    view7f0a0113.setOnClickListener(null);
    view7f0a0113 = null;
  }
}
