/*
 * Binds FooterFragment's fields to views by id and routes clicks on the three tab layouts to
 * onClickTabs. The clickable views are also kept in fields of this class, so unbind can remove
 * their listeners after nulling the target's fields. Each lookup throws if the id is missing or
 * the view has a different type, and the thrown message names the field and the method.
 */
package com.valsavex.dancebugs.DanceBUTTVAPP.Fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsavex.dancebugs.R;

public class FooterFragment_ViewBinding implements Unbinder {
  private FooterFragment target;

  /**
   * Each of these three fields holds one clickable tab view so its listener can be removed in
   * unbind.
   */
  private View view2131362697;

  private View view2131362818;

  private View view2131362255;

  @UiThread
  public FooterFragment_ViewBinding(final FooterFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'onClickTabs'");
    target.search = Utils.castView(view, R.id.search, "field 'search'", LinearLayout.class);
    view2131362697 = view;
    // ButterKnife's debouncing listener drops further clicks until the one being handled has been
    // processed, so a fast double tap does not toggle search twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to LinearLayout to match onClickTabs' parameter; all
        // three tab ids are bound as LinearLayouts above.
        target.onClickTabs(Utils.castParam(p0, "doClick", 0, "onClickTabs", 0, LinearLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.subscriptions, "field 'subscriptions' and method 'onClickTabs'");
    target.subscriptions = Utils.castView(view, R.id.subscriptions, "field 'subscriptions'", LinearLayout.class);
    view2131362818 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTabs(Utils.castParam(p0, "doClick", 0, "onClickTabs", 0, LinearLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.fabourite, "field 'favourite' and method 'onClickTabs'");
    target.favourite = Utils.castView(view, R.id.fabourite, "field 'favourite'", LinearLayout.class);
    view2131362255 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTabs(Utils.castParam(p0, "doClick", 0, "onClickTabs", 0, LinearLayout.class));
      }
    });
    // The icons, labels and search panel are display-only, so they are assigned without listeners.
    target.searchIcon = Utils.findRequiredViewAsType(source, R.id.searchIcon, "field 'searchIcon'", ImageView.class);
    target.subscribeIcon = Utils.findRequiredViewAsType(source, R.id.subscribeIcon, "field 'subscribeIcon'", ImageView.class);
    target.favouriteIcon = Utils.findRequiredViewAsType(source, R.id.favouriteIcon, "field 'favouriteIcon'", ImageView.class);
    target.searchText = Utils.findRequiredViewAsType(source, R.id.searchText, "field 'searchText'", TextView.class);
    target.subscribeText = Utils.findRequiredViewAsType(source, R.id.subscribeText, "field 'subscribeText'", TextView.class);
    target.favouriteText = Utils.findRequiredViewAsType(source, R.id.favouriteText, "field 'favouriteText'", TextView.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'searchLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FooterFragment target = this.target;
    // Guards against a second unbind, which would otherwise work on already cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search = null;
    target.subscriptions = null;
    target.favourite = null;
    target.searchIcon = null;
    target.subscribeIcon = null;
    target.favouriteIcon = null;
    target.searchText = null;
    target.subscribeText = null;
    target.favouriteText = null;
    target.searchLayout = null;

    // Removing the listeners stops the tab views from holding a reference to the fragment after
    // unbinding.
    view2131362697.setOnClickListener(null);
    view2131362697 = null;
    view2131362818.setOnClickListener(null);
    view2131362818 = null;
    view2131362255.setOnClickListener(null);
    view2131362255 = null;
  }
}
