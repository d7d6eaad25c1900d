/*
 * Binds the two tab TextViews into ShopFragment's fields and sends their clicks, plus the click on
 * the action_bounds view, to the fragment's handlers. Each required view is found in the source
 * view, cast to TextView where a field needs it, and given a debounced click listener. unbind
 * clears the fragment's fields and removes all three listeners. It may run only once, since a
 * second call finds the target already null and throws.
 */
package com.valsavex.dancebugs.Fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsavex.dancebugs.R;

public class ShopFragment_ViewBinding implements Unbinder {
  private ShopFragment target;

  private View allEventsView;

  private View attendedEventsView;

  private View actionBoundsView;

  public ShopFragment_ViewBinding(final ShopFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.all_events, "field 'allEvents' and method 'onClickTabs'");
    // castView throws when the view with this id is not a TextView, so once binding succeeds the
    // fragment's field has the declared type.
    target.allEvents = Utils.castView(view, R.id.all_events, "field 'allEvents'", TextView.class);
    allEventsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // castParam turns the clicked View into the TextView that onClickTabs takes, so the
        // handler receives the tab itself and can read its tag.
        target.onClickTabs(Utils.castParam(v, "doClick", 0, "onClickTabs", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.attented_events, "field 'attendedEvents' and method 'onClickTabs'");
    target.attendedEvents = Utils.castView(view, R.id.attented_events, "field 'attendedEvents'", TextView.class);
    attendedEventsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTabs(Utils.castParam(v, "doClick", 0, "onClickTabs", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.action_bounds, "method 'toggleMenu'");
    actionBoundsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggleMenu();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is nulled, so the fragment's fields can still be cleared
    // below.
    ShopFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields keeps the fragment from holding the bound tab views after unbind.
    target.allEvents = null;
    target.attendedEvents = null;

    allEventsView.setOnClickListener(null);
    allEventsView = null;
    attendedEventsView.setOnClickListener(null);
    attendedEventsView = null;
    actionBoundsView.setOnClickListener(null);
    actionBoundsView = null;
  }
}
