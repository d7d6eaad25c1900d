/*
 * Sends clicks on action_bounds and action_back in a SubscriptionActivity to its back method. The
 * activity has no bound fields, so only the two views are kept, for removing their listeners in
 * unbind.
 */
package com.valsavex.dancebugs.DanceBUTTVAPP.Activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsavex.dancebugs.R;

public class SubscriptionActivity_ViewBinding implements Unbinder {
  private SubscriptionActivity target;

  private View view7f0a003c;

  private View view7f0a0034;

  public SubscriptionActivity_ViewBinding(SubscriptionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SubscriptionActivity_ViewBinding(final SubscriptionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, naming the back method from the description.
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
    // The target is only checked and cleared, since there are no activity fields to null. A second
    // call still throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f0a003c.setOnClickListener(null);
    view7f0a003c = null;
    view7f0a0034.setOnClickListener(null);
    view7f0a0034 = null;
  }
}
