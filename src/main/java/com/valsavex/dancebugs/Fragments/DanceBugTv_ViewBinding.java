/*
 * Butter Knife view binding for the DanceBugTv fragment. It finds the player container, the error
 * view, the cast button, the settings icon and the two title texts, and stores them on the
 * fragment. It also attaches a debounced click on the action bounds view that calls toggleMenu.
 * unbind clears those fields and removes the click listener, and a second unbind throws.
 */
package com.valsavex.dancebugs.Fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.mediarouter.app.MediaRouteButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bridatro.dancebugstudio.R;

public class DanceBugTv_ViewBinding implements Unbinder {
  private DanceBugTv target;

  /**
   * The clicked view is kept so that unbind can detach its listener.
   */
  private View actionBoundsView;

  public DanceBugTv_ViewBinding(final DanceBugTv target, View source) {
    this.target = target;

    View view;
    target.jwPlayerContainer = Utils.findRequiredViewAsType(source, com.valsavex.dancebugs.R.id.jwlinear, "field 'jwPlayerContainer'", LinearLayout.class);
    target.errorView = Utils.findRequiredViewAsType(source, com.valsavex.dancebugs.R.id.messageView, "field 'errorView'", RelativeLayout.class);
    target.btnMediaRoute = Utils.findRequiredViewAsType(source, com.valsavex.dancebugs.R.id.btnMediaRoute, "field 'btnMediaRoute'", MediaRouteButton.class);
    target.actionSettings = Utils.findRequiredViewAsType(source, R.id.action_settings, "field 'actionSettings'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, com.valsavex.dancebugs.R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.txtSubText = Utils.findRequiredViewAsType(source, com.valsavex.dancebugs.R.id.txtSubText, "field 'txtSubText'", TextView.class);
    view = Utils.findRequiredView(source, com.valsavex.dancebugs.R.id.action_bounds, "method 'toggleMenu'");
    actionBoundsView = view;
    // Quick repeated taps are dropped by the debouncing listener, so one burst of taps toggles the
    // menu once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleMenu();
      }
    });
  }

  @Override
  public void unbind() {
    DanceBugTv target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.jwPlayerContainer = null;
    target.errorView = null;
    target.btnMediaRoute = null;
    target.actionSettings = null;
    target.txtTitle = null;
    target.txtSubText = null;

    // Removing the listener stops a later click from calling toggleMenu after the fragment has
    // been unbound.
    actionBoundsView.setOnClickListener(null);
    actionBoundsView = null;
  }
}
