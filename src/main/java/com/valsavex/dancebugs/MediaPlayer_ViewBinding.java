/*
 * Attaches MediaPlayer's view fields to views in a layout and routes clicks on eight views to its
 * handler methods. The one-argument constructor uses the activity window's decor view as the root,
 * so it must run after the content view is set. Each lookup throws an exception naming the field
 * or method when the id is missing or the view has another type. The three judge buttons share
 * playJudge, which receives the clicked view. unbind clears the fields and removes each listener,
 * and may run only once.
 */
package com.valsavex.dancebugs;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.mediarouter.app.MediaRouteButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.xm.weidongjian.progressbuttonlib.ProgressButton;

import com.longtailvideo.jwplayer.JWPlayerView;

public class MediaPlayer_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here means the bindings are gone.
   */
  private MediaPlayer target;

  /**
   * The clickable views are held only so unbind can detach their listeners. backBtn, the judge
   * buttons, btnShare, download_cancel and arrow_right have no field on MediaPlayer.
   */
  private View ambientAudioView;

  private View backBtnView;

  private View judge1View;

  private View judge2View;

  private View judge3View;

  private View btnShareView;

  private View downloadCancelView;

  private View arrowRightView;

  public MediaPlayer_ViewBinding(MediaPlayer target) {
    // setContentView must already have run, or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  public MediaPlayer_ViewBinding(final MediaPlayer target, View source) {
    this.target = target;

    View view;
    target.containerButtons = Utils.findRequiredViewAsType(source, R.id.containerButtons, "field 'containerButtons'", LinearLayout.class);
    target.eventName = Utils.findRequiredViewAsType(source, R.id.title, "field 'eventName'", TextView.class);
    // ambient_audio is both a field and a click target, so it is looked up once and reused for
    // both.
    view = Utils.findRequiredView(source, R.id.ambient_audio, "field 'ambient' and method 'playAmbient'");
    target.ambient = Utils.castView(view, R.id.ambient_audio, "field 'ambient'", ImageView.class);
    ambientAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playAmbient(p0);
      }
    });
    target.eventDate = Utils.findRequiredViewAsType(source, R.id.releaseDate, "field 'eventDate'", TextView.class);
    target.messageViewText = Utils.findRequiredViewAsType(source, R.id.messageViewText, "field 'messageViewText'", TextView.class);
    target.messageView = Utils.findRequiredViewAsType(source, R.id.messageView, "field 'messageView'", LinearLayout.class);
    target.btnDownload = Utils.findRequiredViewAsType(source, R.id.btnDownload, "field 'btnDownload'", ProgressButton.class);
    target.txtEntryName = Utils.findRequiredViewAsType(source, R.id.entryName, "field 'txtEntryName'", TextView.class);
    target.footer = Utils.findRequiredViewAsType(source, R.id.download_snackbar, "field 'footer'", RelativeLayout.class);
    // The JW player view comes from the layout here, not from code as in the fragments.
    target.playerView = Utils.findRequiredViewAsType(source, R.id.playerView, "field 'playerView'", JWPlayerView.class);
    target.mMediaRouteButton = Utils.findRequiredViewAsType(source, R.id.media_route_button, "field 'mMediaRouteButton'", MediaRouteButton.class);
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'backToMediaList'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backToMediaList(p0);
      }
    });
    // judge1, judge2 and judge3 all call playJudge with the clicked view, so playJudge must tell
    // them apart by that view.
    view = Utils.findRequiredView(source, R.id.judge1, "method 'playJudge'");
    judge1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playJudge(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.judge2, "method 'playJudge'");
    judge2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playJudge(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.judge3, "method 'playJudge'");
    judge3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playJudge(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShare, "method 'onShareButtonClicked'");
    btnShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareButtonClicked(p0);
      }
    });
    // The name dissapearFooter must match the method on MediaPlayer exactly as spelled there.
    view = Utils.findRequiredView(source, R.id.download_cancel, "method 'dissapearFooter'");
    downloadCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dissapearFooter(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.arrow_right, "method 'moveToDownloads'");
    arrowRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moveToDownloads(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MediaPlayer target = this.target;
    // Throws on a second call instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerButtons = null;
    target.eventName = null;
    target.ambient = null;
    target.eventDate = null;
    target.messageViewText = null;
    target.messageView = null;
    target.btnDownload = null;
    target.txtEntryName = null;
    target.footer = null;
    target.playerView = null;
    target.mMediaRouteButton = null;

    // Listeners are removed after the fields are set to null, so no later click can reach handlers
    // that use those fields.
    ambientAudioView.setOnClickListener(null);
    ambientAudioView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    judge1View.setOnClickListener(null);
    judge1View = null;
    judge2View.setOnClickListener(null);
    judge2View = null;
    judge3View.setOnClickListener(null);
    judge3View = null;
    btnShareView.setOnClickListener(null);
    btnShareView = null;
    downloadCancelView.setOnClickListener(null);
    downloadCancelView = null;
    arrowRightView.setOnClickListener(null);
    arrowRightView = null;
  }
}
