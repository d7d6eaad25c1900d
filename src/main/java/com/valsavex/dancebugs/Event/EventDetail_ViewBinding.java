/*
 * Connects EventDetail's annotated view fields and click handlers to views found under a root
 * view, and undoes the connection in unbind. Each view is looked up by ID and cast where a typed
 * field needs it. Six of them get a debouncing listener that forwards the click to the matching
 * EventDetail method. Those six views are kept in fields so unbind can remove their listeners.
 * unbind may run once; after that the target is null and a second call throws
 * IllegalStateException.
 */
package com.valsavex.dancebugs.Event;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsavex.dancebugs.R;

public class EventDetail_ViewBinding implements Unbinder {
  private EventDetail target;

  private View liveScheduleView;

  private View fullScheduleView;

  private View myRoutinesView;

  private View eventProgramView;

  private View liveStreamView;

  private View backView;

  /**
   * Uses the activity window's decor view as the root, so setContentView must already have run, as
   * it does before ButterKnife.bind in EventDetail.onCreate.
   */
  public EventDetail_ViewBinding(EventDetail target) {
    this(target, target.getWindow().getDecorView());
  }

  public EventDetail_ViewBinding(final EventDetail target, View source) {
    this.target = target;

    View view;
    // Fails with the given description, which names the field and method, when the layout lacks
    // this ID.
    view = Utils.findRequiredView(source, R.id.liveSchedule_txt, "field 'liveSchedule' and method 'clickOnLiveSchedule'");
    target.liveSchedule = Utils.castView(view, R.id.liveSchedule_txt, "field 'liveSchedule'", TextView.class);
    liveScheduleView = view;
    // ButterKnife's DebouncingOnClickListener suppresses quick repeat clicks before calling
    // doClick, so a double tap does not start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOnLiveSchedule(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fullSchedule_txt, "field 'fullSchedule' and method 'clickOnFullSchedule'");
    target.fullSchedule = Utils.castView(view, R.id.fullSchedule_txt, "field 'fullSchedule'", TextView.class);
    fullScheduleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOnFullSchedule(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.myRoutines_txt, "field 'myRoutine' and method 'clickOnMyRoutines'");
    target.myRoutine = Utils.castView(view, R.id.myRoutines_txt, "field 'myRoutine'", TextView.class);
    myRoutinesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOnMyRoutines(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnEventProgram, "field 'btnEventProgram' and method 'openEventDocument'");
    target.btnEventProgram = Utils.castView(view, R.id.btnEventProgram, "field 'btnEventProgram'", TextView.class);
    eventProgramView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openEventDocument(v);
      }
    });
    // The container is bound as a field only, with no listener, so no view is kept for it.
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.frag_container, "field 'fragmentContainer'", FrameLayout.class);
    // liveStream_txt and back get listeners but no field. EventDetail looks up liveStream_txt with
    // findViewById when it needs it.
    view = Utils.findRequiredView(source, R.id.liveStream_txt, "method 'clickOnLiveStream'");
    liveStreamView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOnLiveStream(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'backToMediaList'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backToMediaList(v);
      }
    });
  }

  @Override
  public void unbind() {
    EventDetail target = this.target;
    // Guards against a second unbind after target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to the bound views first, then removes the listeners that
    // point back at the activity.
    target.liveSchedule = null;
    target.fullSchedule = null;
    target.myRoutine = null;
    target.btnEventProgram = null;
    target.fragmentContainer = null;

    liveScheduleView.setOnClickListener(null);
    liveScheduleView = null;
    fullScheduleView.setOnClickListener(null);
    fullScheduleView = null;
    myRoutinesView.setOnClickListener(null);
    myRoutinesView = null;
    eventProgramView.setOnClickListener(null);
    eventProgramView = null;
    liveStreamView.setOnClickListener(null);
    liveStreamView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
