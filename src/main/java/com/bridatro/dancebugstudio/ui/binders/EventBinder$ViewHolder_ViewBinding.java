/*
 * Butter Knife view binding for an event row's holder. The constructor finds the image, title and
 * date views in the row and stores them on the holder. It fails if any id is missing or is of
 * another view type. unbind clears those fields once, and a second call throws.
 */
package com.bridatro.dancebugstudio.ui.binders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridatro.dancebugstudio.R;

public class EventBinder$ViewHolder_ViewBinding implements Unbinder {
  private EventBinder.ViewHolder target;

  public EventBinder$ViewHolder_ViewBinding(EventBinder.ViewHolder target, View source) {
    this.target = target;

    target.rvEventImage = Utils.findRequiredViewAsType(source, R.id.rvEventImage, "field 'rvEventImage'", ImageView.class);
    target.eventTitle = Utils.findRequiredViewAsType(source, R.id.event_title, "field 'eventTitle'", TextView.class);
    target.eventDate = Utils.findRequiredViewAsType(source, R.id.event_date, "field 'eventDate'", TextView.class);
  }

  @Override
  public void unbind() {
    EventBinder.ViewHolder target = this.target;
    // this.target is cleared before the fields are, so any repeat call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvEventImage = null;
    target.eventTitle = null;
    target.eventDate = null;
  }
}
