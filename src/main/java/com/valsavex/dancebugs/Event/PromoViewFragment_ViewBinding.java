/*
 * Connects PromoViewFragment's annotated fields and click handlers to the views in its inflated
 * layout, and undoes both in unbind.
 */
package com.valsavex.dancebugs.Event;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsavex.dancebugs.R;

public class PromoViewFragment_ViewBinding implements Unbinder {
  private PromoViewFragment target;

  /**
   * Kept so that unbind can detach the director-message click listener.
   */
  private View directorMessageView;

  /**
   * Kept for the map button, which has no field in the fragment but still needs its listener
   * removed.
   */
  private View viewOnMapView;

  public PromoViewFragment_ViewBinding(final PromoViewFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup requires the view to exist; the text names the field or method in the failure
    // message.
    target.imgPromoPoster = Utils.findRequiredViewAsType(source, R.id.imgPromoPoster, "field 'imgPromoPoster'", ImageView.class);
    target.jwPlayerContainer = Utils.findRequiredViewAsType(source, R.id.jwlinear, "field 'jwPlayerContainer'", LinearLayout.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.messageView, "field 'errorView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnDirectorMessage, "field 'btnDirectorMessage' and method 'playDirectorMessage'");
    target.btnDirectorMessage = Utils.castView(view, R.id.btnDirectorMessage, "field 'btnDirectorMessage'", TextView.class);
    directorMessageView = view;
    // The debouncing listener drops rapid repeat clicks before calling the fragment's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.playDirectorMessage(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnViewOnMap, "method 'openGoogleMap'");
    viewOnMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.openGoogleMap(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    PromoViewFragment target = this.target;
    // A second unbind is rejected, because target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the fragment's references to the old view tree.
    target.imgPromoPoster = null;
    target.jwPlayerContainer = null;
    target.errorView = null;
    target.btnDirectorMessage = null;

    directorMessageView.setOnClickListener(null);
    directorMessageView = null;
    viewOnMapView.setOnClickListener(null);
    viewOnMapView = null;
  }
}
