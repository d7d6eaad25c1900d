/*
 * Looks up the two section layouts of ChannelVideosFragment by id and assigns them, and clears
 * them again in unbind. ButterKnife's findRequiredViewAsType throws when a view is missing or has
 * another type, so the layout must contain both ids as LinearLayouts.
 */
package com.valsavex.dancebugs.DanceBUTTVAPP.Fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsavex.dancebugs.R;

public class ChannelVideosFragment_ViewBinding implements Unbinder {
  private ChannelVideosFragment target;

  @UiThread
  public ChannelVideosFragment_ViewBinding(ChannelVideosFragment target, View source) {
    this.target = target;

    target.videoSection = Utils.findRequiredViewAsType(source, R.id.video_section, "field 'videoSection'", LinearLayout.class);
    target.showSection = Utils.findRequiredViewAsType(source, R.id.show_section, "field 'showSection'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelVideosFragment target = this.target;
    // A cleared target means unbind already ran, so a second call throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoSection = null;
    target.showSection = null;
  }
}
