/*
 * Wires FavouriteActivity to its layout. It assigns the player container and the two section
 * layouts found by id to the activity's fields, and attaches debouncing click listeners on the
 * back and bounds views, both of which call back. unbind, allowed only once, nulls those fields
 * and detaches both listeners.
 */
package com.valsavex.dancebugs.DanceBUTTVAPP.Activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsavex.dancebugs.R;

public class FavouriteActivity_ViewBinding implements Unbinder {
  private FavouriteActivity target;

  private View view7f0a003c;

  private View view7f0a0034;

  public FavouriteActivity_ViewBinding(FavouriteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FavouriteActivity_ViewBinding(final FavouriteActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, if the id is missing or the view is not of
    // the requested class.
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'videoPlayer'", FrameLayout.class);
    target.video_section = Utils.findRequiredViewAsType(source, R.id.video_section, "field 'video_section'", LinearLayout.class);
    target.show_section = Utils.findRequiredViewAsType(source, R.id.show_section, "field 'show_section'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.action_bounds, "method 'back'");
    // Kept only so unbind can remove the listener later.
    view7f0a003c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_back, "method 'back'");
    view7f0a0034 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FavouriteActivity target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoPlayer = null;
    target.video_section = null;
    target.show_section = null;

    view7f0a003c.setOnClickListener(null);
    view7f0a003c = null;
    view7f0a0034.setOnClickListener(null);
    view7f0a0034 = null;
  }
}
