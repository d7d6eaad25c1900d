/*
 * Connects PhotoPreviewActivity's four view fields and its three click handlers to views under a
 * source view. The left and right arrows forward to onClickLeftArrow and onClickRightArrow, and
 * action_bounds forwards to back, each through a debouncing listener. The clicked views are held
 * in fields so that unbind can detach them. The one-argument constructor searches the activity
 * window's decor view.
 */
package com.valsavex.dancebugs.Shop.Activities;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsavex.dancebugs.R;

public class PhotoPreviewActivity_ViewBinding implements Unbinder {
  private PhotoPreviewActivity target;

  private View view2131362377;

  private View view2131362664;

  private View view2131361852;

  @UiThread
  public PhotoPreviewActivity_ViewBinding(PhotoPreviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoPreviewActivity_ViewBinding(final PhotoPreviewActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if its id is missing or the view is not of the stated type,
    // naming the field in the message.
    target.entryName = Utils.findRequiredViewAsType(source, R.id.entry_name, "field 'entryName'", TextView.class);
    // viewPager and thumbView must be set here before the activity's initViewPager runs, since
    // that method uses both.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.thumbView = Utils.findRequiredViewAsType(source, R.id.thumb_rec, "field 'thumbView'", RecyclerView.class);
    target.counts = Utils.findRequiredViewAsType(source, R.id.counts, "field 'counts'", TextView.class);
    view = Utils.findRequiredView(source, R.id.left_A, "method 'onClickLeftArrow'");
    view2131362377 = view;
    // The debouncing listener sits between the tap and the handler, so very fast repeated taps do
    // not all reach the arrow handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLeftArrow(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_A, "method 'onClickRightArrow'");
    view2131362664 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRightArrow(p0);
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
    PhotoPreviewActivity target = this.target;
    // unbind clears target first, so any later call fails here with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.entryName = null;
    target.viewPager = null;
    target.thumbView = null;
    target.counts = null;

    // Listeners are removed before the references are dropped, so the views stop pointing at the
    // activity.
    view2131362377.setOnClickListener(null);
    view2131362377 = null;
    view2131362664.setOnClickListener(null);
    view2131362664 = null;
    view2131361852.setOnClickListener(null);
    view2131361852 = null;
  }
}
