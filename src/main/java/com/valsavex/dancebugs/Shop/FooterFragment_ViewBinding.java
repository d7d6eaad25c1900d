/*
 * Connects FooterFragment's annotated views and click handlers to the inflated layout. The
 * price-list and cart views are each looked up once, stored in a fragment field and given a click
 * listener; the help view gets only a listener. unbind clears the fields and all three listeners
 * and may run once.
 */
package com.valsavex.dancebugs.Shop;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsavex.dancebugs.R;

public class FooterFragment_ViewBinding implements Unbinder {
  private FooterFragment target;

  private View view7f0a0343;

  private View view7f0a00e1;

  private View view7f0a01ff;

  public FooterFragment_ViewBinding(final FooterFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler, so the required view is found a
    // single time.
    view = Utils.findRequiredView(source, R.id.priceList, "field 'priceList' and method 'onClickPriceList'");
    target.priceList = Utils.castView(view, R.id.priceList, "field 'priceList'", LinearLayout.class);
    view7f0a0343 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPriceList(p0);
      }
    });
    // Cart clicks call onClickCart, which opens CartActivity.
    view = Utils.findRequiredView(source, R.id.cart, "field 'cart' and method 'onClickCart'");
    target.cart = Utils.castView(view, R.id.cart, "field 'cart'", LinearLayout.class);
    view7f0a00e1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCart(p0);
      }
    });
    // The help view has no fragment field, so it is only kept here for unbind.
    view = Utils.findRequiredView(source, R.id.help, "method 'onClickHelp'");
    view7f0a01ff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHelp(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FooterFragment target = this.target;
    // A repeated unbind throws, because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.priceList = null;
    target.cart = null;

    // Each listener is removed so the views no longer refer to the fragment.
    view7f0a0343.setOnClickListener(null);
    view7f0a0343 = null;
    view7f0a00e1.setOnClickListener(null);
    view7f0a00e1 = null;
    view7f0a01ff.setOnClickListener(null);
    view7f0a01ff = null;
  }
}
