/*
 * Connects CompleteOrderActivity's two text fields and its two click handlers to views found under
 * a source view, and undoes that in unbind. The one-argument constructor uses the activity
 * window's decor view as the source. Each click view gets a debouncing listener that forwards to
 * back or backToMain. The click views are kept in fields so unbind can detach their listeners
 * later.
 */
package com.valsavex.dancebugs.Shop.Activities;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsavex.dancebugs.R;

public class CompleteOrderActivity_ViewBinding implements Unbinder {
  private CompleteOrderActivity target;

  private View view2131361852;

  private View view2131362080;

  @UiThread
  public CompleteOrderActivity_ViewBinding(CompleteOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompleteOrderActivity_ViewBinding(final CompleteOrderActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is absent or the view has another type; the quoted text
    // names the field in that error.
    target.orderNumber = Utils.findRequiredViewAsType(source, R.id.order_number, "field 'orderNumber'", TextView.class);
    target.orderTotal = Utils.findRequiredViewAsType(source, R.id.order_total, "field 'orderTotal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.action_bounds, "method 'back'");
    view2131361852 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.complete_order, "method 'backToMain'");
    view2131362080 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backToMain(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CompleteOrderActivity target = this.target;
    // unbind works once: the first call clears target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderNumber = null;
    target.orderTotal = null;

    // Removing the listeners drops the views' references back to the activity through the
    // anonymous classes.
    view2131361852.setOnClickListener(null);
    view2131361852 = null;
    view2131362080.setOnClickListener(null);
    view2131362080 = null;
  }
}
