/*
 * Wires MediaOfEventActivity to its layout: eight view fields are filled from the source view, and
 * five views get debouncing click listeners that call the matching handlers. The add_to_cart view
 * does both jobs. unbind nulls the same eight fields, detaches the five listeners and can be
 * called only once. The one-argument constructor takes the window's decor view as the source, so
 * it must run after the activity's content view is set.
 */
package com.valsavex.dancebugs.Shop.Activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsavex.dancebugs.R;

public class MediaOfEventActivity_ViewBinding implements Unbinder {
  private MediaOfEventActivity target;

  private View view2131361887;

  private View view2131362717;

  private View view2131362718;

  private View view2131362067;

  private View view2131361852;

  @UiThread
  public MediaOfEventActivity_ViewBinding(MediaOfEventActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MediaOfEventActivity_ViewBinding(final MediaOfEventActivity target, View source) {
    this.target = target;

    View view;
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.mainContainer, "field 'mainContainer'", RelativeLayout.class);
    target.helpView = Utils.findRequiredViewAsType(source, R.id.help, "field 'helpView'", LinearLayout.class);
    target.comp_logo = Utils.findRequiredViewAsType(source, R.id.comp_logo, "field 'comp_logo'", ImageView.class);
    target.comp_name = Utils.findRequiredViewAsType(source, R.id.comp_name, "field 'comp_name'", TextView.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.location, "field 'location'", TextView.class);
    target.event_name = Utils.findRequiredViewAsType(source, R.id.event_name, "field 'event_name'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    // One lookup serves both the addToCart field and the onClickAddToCart listener, which is why
    // the description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.add_to_cart, "field 'addToCart' and method 'onClickAddToCart'");
    // castView throws if the add_to_cart view is not a Button.
    target.addToCart = Utils.castView(view, R.id.add_to_cart, "field 'addToCart'", Button.class);
    view2131361887 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddToCart(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.selectAllPhoto, "method 'onClickSelectAllPhoto'");
    view2131362717 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes a RadioButton, so the clicked view is cast first; the argument indexes
        // and method names only feed the error message if the cast fails.
        target.onClickSelectAllPhoto(Utils.castParam(p0, "doClick", 0, "onClickSelectAllPhoto", 0, RadioButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.selectAllVideo, "method 'onClickSelectAllVideo'");
    view2131362718 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Same cast as the photo option, here for onClickSelectAllVideo.
        target.onClickSelectAllVideo(Utils.castParam(p0, "doClick", 0, "onClickSelectAllVideo", 0, RadioButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.close_icon, "method 'closeHelpView'");
    view2131362067 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The close icon only forwards to closeHelpView; the help panel itself is the helpView
        // field bound above.
        target.closeHelpView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_bounds, "method 'back'");
    view2131361852 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaOfEventActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainContainer = null;
    target.helpView = null;
    target.comp_logo = null;
    target.comp_name = null;
    target.location = null;
    target.event_name = null;
    target.date = null;
    target.addToCart = null;

    // Each listener is detached before its field is cleared, since the listener captures the
    // activity.
    view2131361887.setOnClickListener(null);
    view2131361887 = null;
    view2131362717.setOnClickListener(null);
    view2131362717 = null;
    view2131362718.setOnClickListener(null);
    view2131362718 = null;
    view2131362067.setOnClickListener(null);
    view2131362067 = null;
    view2131361852.setOnClickListener(null);
    view2131361852 = null;
  }
}
