/*
 * Binds views from a fragment's layout to that fragment's fields and click handlers, and later
 * undoes the binding. The constructor looks up each view in the source view, and a missing view
 * makes the lookup fail. It keeps the two clickable views so that unbind can detach their
 * listeners, and unbind can succeed only once.
 */
package com.valsavex.dancebugs.Fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsavex.dancebugs.R;

public class MyDownloadFragment_ViewBinding implements Unbinder {
  private MyDownloadFragment target;

  /**
   * Kept so that unbind can remove this view's click listener.
   */
  private View storageInfoView;

  private View actionBoundsView;

  public MyDownloadFragment_ViewBinding(final MyDownloadFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the footer field and its click handler.
    view = Utils.findRequiredView(source, R.id.storageInfo_view, "field 'footer' and method 'disappearFooter'");
    target.footer = Utils.castView(view, R.id.storageInfo_view, "field 'footer'", RelativeLayout.class);
    storageInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.disappearFooter(p0);
      }
    });
    target.storageInfo_txt = Utils.findRequiredViewAsType(source, R.id.storage_info, "field 'storageInfo_txt'", TextView.class);
    target.listViewer = Utils.findRequiredViewAsType(source, R.id.downloads_list, "field 'listViewer'", ListView.class);
    target.jwLayout = Utils.findRequiredViewAsType(source, R.id.jwlinear, "field 'jwLayout'", RelativeLayout.class);
    // This view gets a handler but no target field, so actionBoundsView is the only reference to
    // it.
    view = Utils.findRequiredView(source, R.id.action_bounds, "method 'toggleMenu'");
    actionBoundsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleMenu();
      }
    });
  }

  @Override
  public void unbind() {
    MyDownloadFragment target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.footer = null;
    target.storageInfo_txt = null;
    target.listViewer = null;
    target.jwLayout = null;

    storageInfoView.setOnClickListener(null);
    storageInfoView = null;
    actionBoundsView.setOnClickListener(null);
    actionBoundsView = null;
  }
}
