/*
 * Holds the contest list layout's three id'd views, a left button and the ongoing and upcoming
 * RecyclerViews. It declares no data variables, and FragmentContestListBindingImpl supplies the
 * views from the inflated root.
 */
package com.valsavex.dancebugs.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentContestListBinding extends ViewDataBinding {
  public final View btnLeft;

  public final RecyclerView rvOnGoing;

  public final RecyclerView rvUpcoming;

  protected FragmentContestListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View btnLeft, RecyclerView rvOnGoing, RecyclerView rvUpcoming) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLeft = btnLeft;
    this.rvOnGoing = rvOnGoing;
    this.rvUpcoming = rvUpcoming;
  }
}
