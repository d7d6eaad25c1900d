/*
 * Connects AllEventsFragment's annotated fields to the views of its inflated layout and sends
 * clicks on the search button and close icon to onSearch and closeHelpView. The constructor runs
 * during ButterKnife.bind with the fragment's root view and must finish before any bound field is
 * used. unbind reverses the work, nulling the fields and detaching the two click listeners.
 */
package com.valsavex.dancebugs.Shop;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsavex.dancebugs.R;

public class AllEventsFragment_ViewBinding implements Unbinder {
  private AllEventsFragment target;

  /**
   * The two clickable views are kept so unbind can remove their listeners.
   */
  private View view7f0a0389;

  private View view7f0a0113;

  public AllEventsFragment_ViewBinding(final AllEventsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type; the quoted text names the field in that error.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollView'", ScrollView.class);
    target.helpView = Utils.findRequiredViewAsType(source, R.id.help, "field 'helpView'", LinearLayout.class);
    target.dancer_dob = Utils.findRequiredViewAsType(source, R.id.dancer_dob, "field 'dancer_dob'", EditText.class);
    target.season_spinner = Utils.findRequiredViewAsType(source, R.id.seasons, "field 'season_spinner'", InstantAutoComplete.class);
    target.comp_spinner = Utils.findRequiredViewAsType(source, R.id.competition, "field 'comp_spinner'", InstantAutoComplete.class);
    target.event_spinner = Utils.findRequiredViewAsType(source, R.id.event, "field 'event_spinner'", InstantAutoComplete.class);
    target.studio_spinner = Utils.findRequiredViewAsType(source, R.id.studio, "field 'studio_spinner'", InstantAutoComplete.class);
    target.entry_spinner = Utils.findRequiredViewAsType(source, R.id.entry, "field 'entry_spinner'", InstantAutoComplete.class);
    target.dancer_spinner = Utils.findRequiredViewAsType(source, R.id.dancer, "field 'dancer_spinner'", InstantAutoComplete.class);
    // The search view is fetched once and used both for the field and for the click listener.
    view = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'onSearch'");
    target.search = Utils.castView(view, R.id.search, "field 'search'", Button.class);
    view7f0a0389 = view;
    // DebouncingOnClickListener ignores a click that comes right after another, so a double tap
    // starts onSearch only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearch(p0);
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
    AllEventsFragment target = this.target;
    // A second unbind throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.helpView = null;
    target.dancer_dob = null;
    target.season_spinner = null;
    target.comp_spinner = null;
    target.event_spinner = null;
    target.studio_spinner = null;
    target.entry_spinner = null;
    target.dancer_spinner = null;
    target.search = null;

    // Detaching the listeners lets the views drop their reference to the fragment.
    view7f0a0389.setOnClickListener(null);
    view7f0a0389 = null;
    view7f0a0113.setOnClickListener(null);
    view7f0a0113 = null;
  }
}
