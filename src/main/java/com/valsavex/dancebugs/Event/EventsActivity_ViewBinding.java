/*
 * Assigns EventsActivity's four view fields by finding each required ID under a root view and
 * casting it to the field's type. unbind clears those fields again. It attaches no click
 * listeners. unbind works once, and a second call throws IllegalStateException.
 */
package com.valsavex.dancebugs.Event;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsavex.dancebugs.R;

public class EventsActivity_ViewBinding implements Unbinder {
  private EventsActivity target;

  public EventsActivity_ViewBinding(EventsActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public EventsActivity_ViewBinding(EventsActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.event_list, "field 'mRecyclerView'", RecyclerView.class);
    target.message_label = Utils.findRequiredViewAsType(source, R.id.message_label, "field 'message_label'", TextView.class);
    target.message_form = Utils.findRequiredViewAsType(source, R.id.message_form, "field 'message_form'", LinearLayout.class);
    target.view_all = Utils.findRequiredViewAsType(source, R.id.view_all, "field 'view_all'", TextView.class);
  }

  @Override
  public void unbind() {
    EventsActivity target = this.target;
    // The cleared target marks the bindings as released, and a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.message_label = null;
    target.message_form = null;
    target.view_all = null;
  }
}
