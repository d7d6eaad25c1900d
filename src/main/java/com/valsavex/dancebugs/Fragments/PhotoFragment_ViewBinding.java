/*
 * Wires five buttons of a photo viewer layout to methods of a PhotoFragment and undoes that wiring
 * on unbind. The constructor looks up each required view in the inflated source view and keeps a
 * reference to it. It then attaches a debounced click listener that passes the clicked view to the
 * matching fragment method. unbind removes those listeners and clears the references, and it may
 * run only once per instance because a second call finds the target already cleared and throws.
 */
package com.valsavex.dancebugs.Fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsavex.dancebugs.R;

public class PhotoFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind, so a null value marks the bindings as
   * already released.
   */
  private PhotoFragment target;

  /**
   * Each view field keeps a looked-up button so unbind can remove its listener later.
   */
  private View closeRView;

  private View downloadImageView;

  private View facebookBtnView;

  private View twitterBtnView;

  private View instagramBtnView;

  public PhotoFragment_ViewBinding(final PhotoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the bound method when the id is not in the
    // source layout, so a layout lacking any of the five buttons cannot be bound.
    view = Utils.findRequiredView(source, R.id.close_R, "method 'colsePhotoViewer'");
    closeRView = view;
    // DebouncingOnClickListener ignores further clicks until its reset has run on the main thread,
    // so a rapid double tap reaches the fragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.colsePhotoViewer(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.download_image, "method 'downloadFullImage'");
    downloadImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.downloadFullImage(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.facebook_btn, "method 'shareToFaceBook'");
    facebookBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareToFaceBook(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.twitter_btn, "method 'shareToTwitter'");
    twitterBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareToTwitter(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.instagram_btn, "method 'shareToInstagram'");
    instagramBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareToInstagram(v);
      }
    });
  }

  @Override
  public void unbind() {
    // This check stops a second unbind: after the first call every field here is null, and the
    // listener removals below would otherwise fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener drops the anonymous class that refers to the fragment, so the buttons
    // no longer keep it reachable.
    closeRView.setOnClickListener(null);
    closeRView = null;
    downloadImageView.setOnClickListener(null);
    downloadImageView = null;
    facebookBtnView.setOnClickListener(null);
    facebookBtnView = null;
    twitterBtnView.setOnClickListener(null);
    twitterBtnView = null;
    instagramBtnView.setOnClickListener(null);
    instagramBtnView = null;
  }
}
