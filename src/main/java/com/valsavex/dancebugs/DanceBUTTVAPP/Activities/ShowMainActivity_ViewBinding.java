/*
 * Fills ShowMainActivity's eight view fields from the given root and sends clicks on action_bounds
 * and action_back to its back method. findRequiredViewAsType both finds and type-checks each view,
 * so a missing id or wrong view class fails during onCreate's ButterKnife.bind rather than on
 * first use. unbind nulls the fields, detaches both listeners, and may be called only once.
 */
package com.valsavex.dancebugs.DanceBUTTVAPP.Activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsavex.dancebugs.R;

public class ShowMainActivity_ViewBinding implements Unbinder {
  private ShowMainActivity target;

  private View view7f0a003c;

  private View view7f0a0034;

  public ShowMainActivity_ViewBinding(ShowMainActivity target) {
    // The decor view is used as the root, which works because ShowMainActivity sets its content
    // view before binding.
    this(target, target.getWindow().getDecorView());
  }

  public ShowMainActivity_ViewBinding(final ShowMainActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view is not of the given class, and the error
    // message names the field from the description string.
    target.video_container = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'video_container'", FrameLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    target.channel_logo = Utils.findRequiredViewAsType(source, R.id.channel_logo, "field 'channel_logo'", ImageView.class);
    target.channel_name = Utils.findRequiredViewAsType(source, R.id.channel_name, "field 'channel_name'", TextView.class);
    target.show_name = Utils.findRequiredViewAsType(source, R.id.show_name, "field 'show_name'", TextView.class);
    target.season_number = Utils.findRequiredViewAsType(source, R.id.number_season, "field 'season_number'", TextView.class);
    target.show_cover = Utils.findRequiredViewAsType(source, R.id.show_cover, "field 'show_cover'", ImageView.class);
    target.numberOfEpisodes = Utils.findRequiredViewAsType(source, R.id.number_episodes, "field 'numberOfEpisodes'", TextView.class);
    // Both views share the same back handler, wrapped in a debouncing listener that filters rapid
    // repeat taps.
    view = Utils.findRequiredView(source, R.id.action_bounds, "method 'back'");
    view7f0a003c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_back, "method 'back'");
    view7f0a0034 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ShowMainActivity target = this.target;
    // The target is copied locally before this.target is cleared, so the activity's fields can
    // still be nulled below. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.video_container = null;
    target.container = null;
    target.channel_logo = null;
    target.channel_name = null;
    target.show_name = null;
    target.season_number = null;
    target.show_cover = null;
    target.numberOfEpisodes = null;

    // Only the two clickable views are kept here, since the eight fields are cleared directly on
    // the activity above.
    view7f0a003c.setOnClickListener(null);
    view7f0a003c = null;
    view7f0a0034.setOnClickListener(null);
    view7f0a0034 = null;
  }
}
