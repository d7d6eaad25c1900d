/*
 * Looks up the cart screen's views in the given root, stores them in CartActivity's fields, and
 * routes clicks on checkout, action_bounds and close_icon to onClickCheckout, back and
 * closeHelpView. The clicked views are also kept here so unbind can detach their listeners and
 * clear every field the constructor set.
 */
package com.valsavex.dancebugs.Shop.Activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsavex.dancebugs.R;

public class CartActivity_ViewBinding implements Unbinder {
  private CartActivity target;

  private View view7f0a0104;

  private View view7f0a0113;

  private View view7f0a003c;

  public CartActivity_ViewBinding(CartActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole window; the
    // content view must already be set, or the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  public CartActivity_ViewBinding(final CartActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.mainContainer, "field 'mainContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.checkout, "field 'checkout' and method 'onClickCheckout'");
    target.checkout = Utils.castView(view, R.id.checkout, "field 'checkout'", Button.class);
    view7f0a0104 = view;
    // The debouncing listener drops clicks that arrive before the main thread has run the reset
    // posted by the first, so a double tap does not run onClickCheckout twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCheckout(p0);
      }
    });
    target.containerCoupon = Utils.findRequiredViewAsType(source, R.id.containerCoupon, "field 'containerCoupon'", LinearLayout.class);
    target.edtCoupon = Utils.findRequiredViewAsType(source, R.id.edtCoupon, "field 'edtCoupon'", EditText.class);
    target.btnApply = Utils.findRequiredViewAsType(source, R.id.btnApply, "field 'btnApply'", Button.class);
    target.containerAppliedCoupon = Utils.findRequiredViewAsType(source, R.id.containerAppliedCoupon, "field 'containerAppliedCoupon'", LinearLayout.class);
    target.txtCoupon = Utils.findRequiredViewAsType(source, R.id.txtCoupon, "field 'txtCoupon'", TextView.class);
    target.containerCouponFields = Utils.findRequiredViewAsType(source, R.id.containerCouponFields, "field 'containerCouponFields'", LinearLayout.class);
    target.txtDiscountPrice = Utils.findRequiredViewAsType(source, R.id.txtDiscountPrice, "field 'txtDiscountPrice'", TextView.class);
    target.btnRemoveCoupon = Utils.findRequiredViewAsType(source, R.id.btnRemoveCoupon, "field 'btnRemoveCoupon'", TextView.class);
    target.helpView = Utils.findRequiredViewAsType(source, R.id.help, "field 'helpView'", LinearLayout.class);
    // Views bound only for a click handler are not stored on the activity, just in this binder.
    view = Utils.findRequiredView(source, R.id.action_bounds, "method 'back'");
    view7f0a003c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back(p0);
      }
    });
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
    CartActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainContainer = null;
    target.checkout = null;
    target.containerCoupon = null;
    target.edtCoupon = null;
    target.btnApply = null;
    target.containerAppliedCoupon = null;
    target.txtCoupon = null;
    target.containerCouponFields = null;
    target.txtDiscountPrice = null;
    target.btnRemoveCoupon = null;
    target.helpView = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous listener classes.
    view7f0a0104.setOnClickListener(null);
    view7f0a0104 = null;
    view7f0a003c.setOnClickListener(null);
    view7f0a003c = null;
    view7f0a0113.setOnClickListener(null);
    view7f0a0113 = null;
  }
}
