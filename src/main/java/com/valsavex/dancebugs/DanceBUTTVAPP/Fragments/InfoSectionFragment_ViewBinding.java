/*
 * Binds the eight views that InfoSectionFragment uses by id and sends heart icon clicks to
 * onClickFavourite. unbind clears those fields and removes the heart's listener. Every lookup is
 * required, so the layout must contain every id with the matching view type, or binding throws.
 */
package com.valsavex.dancebugs.DanceBUTTVAPP.Fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsavex.dancebugs.R;

public class InfoSectionFragment_ViewBinding implements Unbinder {
  private InfoSectionFragment target;

  /**
   * Keeps the heart view so unbind can remove its click listener.
   */
  private View view2131362302;

  @UiThread
  public InfoSectionFragment_ViewBinding(final InfoSectionFragment target, View source) {
    this.target = target;

    View view;
    target.datecreated = Utils.findRequiredViewAsType(source, R.id.datecreated, "field 'datecreated'", TextView.class);
    target.video_name = Utils.findRequiredViewAsType(source, R.id.video_name, "field 'video_name'", TextView.class);
    // The field video_views is bound to the view_count id; the field name and the id differ.
    target.video_views = Utils.findRequiredViewAsType(source, R.id.view_count, "field 'video_views'", TextView.class);
    target.episode_name = Utils.findRequiredViewAsType(source, R.id.episode_name, "field 'episode_name'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.channel_name = Utils.findRequiredViewAsType(source, R.id.channel_name, "field 'channel_name'", TextView.class);
    target.channel_logo = Utils.findRequiredViewAsType(source, R.id.channel_logo, "field 'channel_logo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.heart_icon, "field 'heart' and method 'onClickFavourite'");
    target.heart = Utils.castView(view, R.id.heart_icon, "field 'heart'", ImageView.class);
    view2131362302 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on without a cast because onClickFavourite takes a plain
        // View.
        target.onClickFavourite(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoSectionFragment target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.datecreated = null;
    target.video_name = null;
    target.video_views = null;
    target.episode_name = null;
    target.description = null;
    target.channel_name = null;
    target.channel_logo = null;
    target.heart = null;

    // The listener is removed so the heart view no longer refers to the fragment after unbinding.
    view2131362302.setOnClickListener(null);
    view2131362302 = null;
  }
}
