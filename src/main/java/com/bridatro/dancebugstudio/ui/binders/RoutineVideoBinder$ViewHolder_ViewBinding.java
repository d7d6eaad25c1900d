/*
 * Butter Knife view binding for a routine video row. It finds the duration text, the default and
 * delete buttons and the thumbnail, and stores them on the holder. The button ids are the same
 * ones RoutineListFragment checks to choose between making a video the default and deleting it.
 */
package com.bridatro.dancebugstudio.ui.binders;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridatro.dancebugstudio.R;

public class RoutineVideoBinder$ViewHolder_ViewBinding implements Unbinder {
  private RoutineVideoBinder.ViewHolder target;

  public RoutineVideoBinder$ViewHolder_ViewBinding(RoutineVideoBinder.ViewHolder target, View source) {
    this.target = target;

    target.txtVideoDuration = Utils.findRequiredViewAsType(source, R.id.txtVideoDuration, "field 'txtVideoDuration'", TextView.class);
    target.btnMakeDefault = Utils.findRequiredViewAsType(source, R.id.btnMakeDefault, "field 'btnMakeDefault'", TextView.class);
    // The delete button is bound as a FrameLayout, so the layout must use that type or the lookup
    // fails.
    target.btnDeleteVideo = Utils.findRequiredViewAsType(source, R.id.btnDeleteVideo, "field 'btnDeleteVideo'", FrameLayout.class);
    target.imgThumbnail = Utils.findRequiredViewAsType(source, R.id.imgThumbnail, "field 'imgThumbnail'", ImageView.class);
  }

  @Override
  public void unbind() {
    RoutineVideoBinder.ViewHolder target = this.target;
    // After the first call the target is null, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtVideoDuration = null;
    target.btnMakeDefault = null;
    target.btnDeleteVideo = null;
    target.imgThumbnail = null;
  }
}
