/*
 * Connects VideoSectionFragment's annotated fields to views found by id under the given root and
 * routes heart-icon clicks to onClickHeart; unbind clears them again. The constructor looks up
 * each view as a required one of the stated type and keeps the heart view so its listener can be
 * removed later. unbind may run once: a second call finds the target already cleared and throws.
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

public class VideoSectionFragment_ViewBinding implements Unbinder {
  private VideoSectionFragment target;

  /**
   * Kept separately because target.heart is nulled on unbind while the click listener still has to
   * be removed from this view.
   */
  private View heartClickView;

  @UiThread
  public VideoSectionFragment_ViewBinding(final VideoSectionFragment target, View source) {
    this.target = target;

    View view;
    target.date = Utils.findRequiredViewAsType(source, R.id.date_txt, "field 'date'", TextView.class);
    target.videoName = Utils.findRequiredViewAsType(source, R.id.video_name, "field 'videoName'", TextView.class);
    target.episodeName = Utils.findRequiredViewAsType(source, R.id.episode_name, "field 'episodeName'", TextView.class);
    target.viewCount = Utils.findRequiredViewAsType(source, R.id.view_count, "field 'viewCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.heart_icon, "field 'heart' and method 'onClickHeart'");
    target.heart = Utils.castView(view, R.id.heart_icon, "field 'heart'", ImageView.class);
    heartClickView = view;
    // The debouncing listener collapses rapid repeated clicks into one call to onClickHeart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickHeart(clicked);
      }
    });
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoSectionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated unbind hits the check above and throws.
    this.target = null;

    target.date = null;
    target.videoName = null;
    target.episodeName = null;
    target.viewCount = null;
    target.heart = null;
    target.description = null;

    heartClickView.setOnClickListener(null);
    heartClickView = null;
  }
}
