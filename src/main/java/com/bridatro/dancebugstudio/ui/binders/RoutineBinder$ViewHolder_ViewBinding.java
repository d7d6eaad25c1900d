/*
 * Butter Knife view binding for a routine row's holder. The constructor finds the title, id, music
 * file, video count, dancers, categories and video-status views in the row and stores each one on
 * the holder. Every lookup is required, so a row layout without one of these ids, or with a
 * different view type, fails at bind time.
 */
package com.bridatro.dancebugstudio.ui.binders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridatro.dancebugstudio.R;

public class RoutineBinder$ViewHolder_ViewBinding implements Unbinder {
  private RoutineBinder.ViewHolder target;

  public RoutineBinder$ViewHolder_ViewBinding(RoutineBinder.ViewHolder target, View source) {
    this.target = target;

    // The field-name text is used only in the error message when the lookup fails.
    target.txtRoutineTitle = Utils.findRequiredViewAsType(source, R.id.txtRoutineTitle, "field 'txtRoutineTitle'", TextView.class);
    target.txtRoutineId = Utils.findRequiredViewAsType(source, R.id.txtRoutineId, "field 'txtRoutineId'", TextView.class);
    target.txtMusilFile = Utils.findRequiredViewAsType(source, R.id.txtMusilFile, "field 'txtMusilFile'", TextView.class);
    target.txtNumberOfVideos = Utils.findRequiredViewAsType(source, R.id.txtNumberOfVideos, "field 'txtNumberOfVideos'", TextView.class);
    target.txtDancers = Utils.findRequiredViewAsType(source, R.id.txtDancers, "field 'txtDancers'", TextView.class);
    target.txtCategories = Utils.findRequiredViewAsType(source, R.id.txtCategories, "field 'txtCategories'", TextView.class);
    target.imgVideoStatus = Utils.findRequiredViewAsType(source, R.id.imgVideoStatus, "field 'imgVideoStatus'", ImageView.class);
  }

  @Override
  public void unbind() {
    RoutineBinder.ViewHolder target = this.target;
    // This guards against a second unbind. The target is nulled before its fields, so a repeat
    // call always throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared so the holder drops its references to the row's views.
    target.txtRoutineTitle = null;
    target.txtRoutineId = null;
    target.txtMusilFile = null;
    target.txtNumberOfVideos = null;
    target.txtDancers = null;
    target.txtCategories = null;
    target.imgVideoStatus = null;
  }
}
