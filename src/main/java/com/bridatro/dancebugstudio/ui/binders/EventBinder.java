/*
 * Fills one event row from an EventModel: the base binder inflates row_item_events, ViewHolder
 * caches the image and two text views, and bindView writes the logo, competition name and start
 * date into them. A tap on the row goes to the listener given at construction, along with the row
 * position and the event, so the screen decides what to open.
 */
package com.bridatro.dancebugstudio.ui.binders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bridatro.dancebugstudio.R;
import com.bridatro.dancebugstudio.entities.EventModel;
import com.bridatro.dancebugstudio.interfaces.RecyclerViewItemClickListener;
import com.bridatro.dancebugstudio.ui.viewbinders.abstracts.RecyclerViewBinder;
import com.nostra13.universalimageloader.core.ImageLoader;

public class EventBinder extends RecyclerViewBinder<EventModel> {

    private RecyclerViewItemClickListener itemClickListener;

    public EventBinder(RecyclerViewItemClickListener itemClickListener) {
        super(R.layout.row_item_events);
        this.itemClickListener = itemClickListener;
    }

    @Override
    public BaseViewHolder createViewHolder(View rowView) {
        return new ViewHolder(rowView);
    }

    @Override
    public void bindView(EventModel entity, int position, Object holder, Context context) {
        ViewHolder _h = (ViewHolder) holder;
        ImageLoader.getInstance().displayImage(entity.getLogoImgPath(), _h.rvEventImage);
        _h.eventTitle.setText(entity.getCompetitionName());
        _h.eventDate.setText(entity.getStartDate());
        // The click listener is set again on every bind because a recycled row would otherwise
        // keep the listener, and with it the position and event, of the row it showed before.
        _h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed, and taps then do nothing.
                if (itemClickListener != null) {
                    itemClickListener.onRecyclerViewItemClick(v.getId(), position, entity);
                }
            }
        });
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.rvEventImage)
        ImageView rvEventImage;
        @BindView(R.id.event_title)
        TextView eventTitle;
        @BindView(R.id.event_date)
        TextView eventDate;

        ViewHolder(View view) {
            super(view);
            rvEventImage = view.findViewById(R.id.rvEventImage);
            eventTitle = view.findViewById(R.id.event_title);
            eventDate = view.findViewById(R.id.event_date);
            ButterKnife.bind(this, view);
        }
    }
}
