/*
 * A ButterKnife binding that assigns LiveSchedule's noschedule and txtOnStage fields from the
 * views with their ids. unbind clears both fields, and a second call throws IllegalStateException.
 */
package com.valsavex.dancebugs.Event;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsavex.dancebugs.R;

public class LiveSchedule_ViewBinding implements Unbinder {
  private LiveSchedule target;

  @UiThread
  public LiveSchedule_ViewBinding(LiveSchedule target) {
    // The decor view is the root searched when no source view is passed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveSchedule_ViewBinding(LiveSchedule target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a TextView, naming the
    // field in the message.
    target.noschedule = Utils.findRequiredViewAsType(source, R.id.noschedule, "field 'noschedule'", TextView.class);
    target.txtOnStage = Utils.findRequiredViewAsType(source, R.id.onStage_text, "field 'txtOnStage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveSchedule target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noschedule = null;
    target.txtOnStage = null;
  }
}
