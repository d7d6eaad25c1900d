package com.valsavex.dancebugs.Fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsavex.dancebugs.R;

/**
 * Binds the close, download and share buttons of a PhotoFragment layout to its click handlers; it
 * binds no fields, only listeners.
 */
public class PhotoFragment_ViewBinding implements Unbinder {
  private PhotoFragment target;

  private View view7f0a0112;

  private View view7f0a016a;

  private View view7f0a01d0;

  private View view7f0a0464;

  private View view7f0a0226;

  public PhotoFragment_ViewBinding(final PhotoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, so every one of these five
    // views must exist in the inflated layout.
    view = Utils.findRequiredView(source, R.id.close_R, "method 'colsePhotoViewer'");
    view7f0a0112 = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has finished
    // dispatching, so a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.colsePhotoViewer(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.download_image, "method 'downloadFullImage'");
    view7f0a016a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.downloadFullImage(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.facebook_btn, "method 'shareToFaceBook'");
    view7f0a01d0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareToFaceBook(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.twitter_btn, "method 'shareToTwitter'");
    view7f0a0464 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareToTwitter(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.instagram_btn, "method 'shareToInstagram'");
    view7f0a0226 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareToInstagram(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind call throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listeners drops the anonymous classes' hold on the fragment, so the views no
    // longer keep it reachable.
    view7f0a0112.setOnClickListener(null);
    view7f0a0112 = null;
    view7f0a016a.setOnClickListener(null);
    view7f0a016a = null;
    view7f0a01d0.setOnClickListener(null);
    view7f0a01d0 = null;
    view7f0a0464.setOnClickListener(null);
    view7f0a0464 = null;
    view7f0a0226.setOnClickListener(null);
    view7f0a0226 = null;
  }
}
