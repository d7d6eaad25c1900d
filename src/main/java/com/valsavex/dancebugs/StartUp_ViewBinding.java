/*
 * Binder that fills StartUp's seven tile fields from a root view and clears them on unbind. Each
 * lookup requires a view with that id and the FrameLayout type, and the quoted field name goes
 * into the error if it fails. unbind nulls the fields and the stored target, so a second call
 * throws.
 */
package com.valsavex.dancebugs;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class StartUp_ViewBinding implements Unbinder {
  private StartUp target;

  @UiThread
  public StartUp_ViewBinding(StartUp target) {
    // The decor view contains the whole content layout, so every id from setContentView can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartUp_ViewBinding(StartUp target, View source) {
    this.target = target;

    target.btnLiveEvent = Utils.findRequiredViewAsType(source, R.id.btnLiveEvent, "field 'btnLiveEvent'", FrameLayout.class);
    target.btnMedia = Utils.findRequiredViewAsType(source, R.id.btnMedia, "field 'btnMedia'", FrameLayout.class);
    target.btnShop = Utils.findRequiredViewAsType(source, R.id.btnShop, "field 'btnShop'", FrameLayout.class);
    target.btnUploadVideo = Utils.findRequiredViewAsType(source, R.id.btnUploadVideo, "field 'btnUploadVideo'", FrameLayout.class);
    target.btnTV = Utils.findRequiredViewAsType(source, R.id.btnTV, "field 'btnTV'", FrameLayout.class);
    target.btnContest = Utils.findRequiredViewAsType(source, R.id.btnContest, "field 'btnContest'", FrameLayout.class);
    target.btnWinners = Utils.findRequiredViewAsType(source, R.id.btnWinners, "field 'btnWinners'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StartUp target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLiveEvent = null;
    target.btnMedia = null;
    target.btnShop = null;
    target.btnUploadVideo = null;
    target.btnTV = null;
    target.btnContest = null;
    target.btnWinners = null;
  }
}
