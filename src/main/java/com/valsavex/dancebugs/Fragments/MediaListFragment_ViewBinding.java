/*
 * Connects MediaListFragment's view fields to their views in an inflated layout and routes their
 * clicks to the fragment. The constructor looks up each id in source and casts it to the field's
 * type. A view that is absent or of the wrong type raises an exception naming the field. The three
 * tab labels all call onClick with the clicked TextView, the downloads label calls moveToDownloads
 * and the side-menu button calls toggleMenu, each through a debouncing listener. unbind reverses
 * all of this once: it clears the fragment's fields and the listeners, and throws if called again.
 */
package com.valsavex.dancebugs.Fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsavex.dancebugs.R;

public class MediaListFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also serves as the marker that bindings are gone.
   */
  private MediaListFragment target;

  /**
   * Each view with a click listener is kept here so unbind can remove that listener.
   */
  private View compsTextView;

  private View recitalTextView;

  private View liveTextView;

  private View myDownloadsView;

  /**
   * imgBtnSideMenu has no field on the fragment, so this is the only reference kept to it.
   */
  private View imgBtnSideMenuView;

  public MediaListFragment_ViewBinding(final MediaListFragment target, View source) {
    this.target = target;

    View view;
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.recitalMedia = Utils.findRequiredViewAsType(source, R.id.recitalMedia, "field 'recitalMedia'", RecyclerView.class);
    target.streamMedia = Utils.findRequiredViewAsType(source, R.id.streamMedia, "field 'streamMedia'", RecyclerView.class);
    target.compMedia = Utils.findRequiredViewAsType(source, R.id.compMedia, "field 'compMedia'", RecyclerView.class);
    // Looked up as a plain View first, so the same reference can be cast into compTxt and also
    // receive the click listener.
    view = Utils.findRequiredView(source, R.id.comps_text, "field 'compTxt' and method 'onClick'");
    target.compTxt = Utils.castView(view, R.id.comps_text, "field 'compTxt'", TextView.class);
    compsTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to TextView for onClick's parameter. recital_text and
        // live_text repeat this, so onClick must tell the tabs apart by the view it receives.
        target.onClick(Utils.castParam(p0, "doClick", 0, "onClick", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.recital_text, "field 'recitalTxt' and method 'onClick'");
    target.recitalTxt = Utils.castView(view, R.id.recital_text, "field 'recitalTxt'", TextView.class);
    recitalTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(Utils.castParam(p0, "doClick", 0, "onClick", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.live_text, "field 'liveTxt' and method 'onClick'");
    target.liveTxt = Utils.castView(view, R.id.live_text, "field 'liveTxt'", TextView.class);
    liveTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(Utils.castParam(p0, "doClick", 0, "onClick", 0, TextView.class));
      }
    });
    // These views are plain field bindings with no click handling.
    target.searchBar = Utils.findRequiredViewAsType(source, R.id.search_editbox, "field 'searchBar'", EditText.class);
    target.rightLine = Utils.findRequiredViewAsType(source, R.id.rightLine, "field 'rightLine'", RelativeLayout.class);
    target.leftLine = Utils.findRequiredViewAsType(source, R.id.leftLine, "field 'leftLine'", RelativeLayout.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message_label, "field 'message'", TextView.class);
    target.message_form = Utils.findRequiredViewAsType(source, R.id.message_form, "field 'message_form'", LinearLayout.class);
    // The downloads label passes the raw clicked View to moveToDownloads, without a cast.
    view = Utils.findRequiredView(source, R.id.my_downloads, "field 'myDownloads' and method 'moveToDownloads'");
    target.myDownloads = Utils.castView(view, R.id.my_downloads, "field 'myDownloads'", TextView.class);
    myDownloadsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moveToDownloads(p0);
      }
    });
    // A method-only binding: the button is looked up and wired, but not stored on the fragment.
    view = Utils.findRequiredView(source, R.id.imgBtnSideMenu, "method 'toggleMenu'");
    imgBtnSideMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleMenu();
      }
    });
  }

  @Override
  public void unbind() {
    MediaListFragment target = this.target;
    // A second unbind fails at once instead of touching cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.recitalMedia = null;
    target.streamMedia = null;
    target.compMedia = null;
    target.compTxt = null;
    target.recitalTxt = null;
    target.liveTxt = null;
    target.searchBar = null;
    target.rightLine = null;
    target.leftLine = null;
    target.message = null;
    target.message_form = null;
    target.myDownloads = null;

    // Removing the listeners keeps clicks from reaching a fragment whose view fields are now null.
    compsTextView.setOnClickListener(null);
    compsTextView = null;
    recitalTextView.setOnClickListener(null);
    recitalTextView = null;
    liveTextView.setOnClickListener(null);
    liveTextView = null;
    myDownloadsView.setOnClickListener(null);
    myDownloadsView = null;
    imgBtnSideMenuView.setOnClickListener(null);
    imgBtnSideMenuView = null;
  }
}
