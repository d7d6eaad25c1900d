/*
 * Binds a JSON array of events to RecyclerView rows that show a logo, name, date, location and
 * venue. onCreateViewHolder inflates the events_list layout, and the ViewHolder looks up its views
 * once. onBindViewHolder reads the object at the position, fills those views and loads the logo
 * URL with Glide. Row taps go through the ViewHolder to whichever OnItemClickListener is set at
 * that moment, passing the row view and its adapter position.
 */
package Adapter;

import Service.Fonts;
import Service.Utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valsavex.dancebugs.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventsListAdapter extends RecyclerView.Adapter<EventsListAdapter.ViewHolder> {

    private JSONArray mDatasets;
    private Context mContext;
    /**
     * Null until setOnItemClickListener is called; taps are ignored while it is null.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener {

        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.listener = listener;
    }

    // Provide a reference to the views for each data item
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * ViewHolder is an inner class, so its click handler reads the adapter's listener field at
         * tap time, and a listener set after rows exist still takes effect.
         */
        public TextView title, date, location, venue;
        public ImageView logo;

        public ViewHolder(View itemView) {
            super(itemView);

            this.title = itemView.findViewById(R.id.event_title);
            this.date = itemView.findViewById(R.id.event_date);
            this.location = itemView.findViewById(R.id.event_location);
            this.venue = itemView.findViewById(R.id.event_venue);
            this.logo = itemView.findViewById(R.id.logo_image);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int position = getAdapterPosition();
                        // getAdapterPosition returns NO_POSITION when the row is being removed or
                        // the data changed before a new layout pass; such taps are dropped instead
                        // of reporting a wrong index.
                        if (position != RecyclerView.NO_POSITION) {
                            listener.onItemClick(itemView, position);
                        }
                    }
                }
            });
        }
    }

    public EventsListAdapter(Context context, JSONArray myDataset) {
        mContext = context;
        mDatasets = myDataset;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public EventsListAdapter.ViewHolder  onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.events_list, parent, false);
        EventsListAdapter.ViewHolder vh = new EventsListAdapter.ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(EventsListAdapter.ViewHolder holder, int position) {

        // - get element from your dataset at this position
        // - replace the contents of the view with that element

        TextView title = holder.title;
        title.setTypeface(Fonts.getRegularFont(mContext));

        TextView date = holder.date;
        date.setTypeface(Fonts.getRegularFont(mContext));

        TextView location = holder.location;
        location.setTypeface(Fonts.getRegularFont(mContext));

        TextView venue = holder.venue;
        venue.setTypeface(Fonts.getRegularFont(mContext));

        ImageView logo = holder.logo;
        logo.setScaleType(ImageView.ScaleType.CENTER_CROP);

        try {
            // Keys are read in order, so a missing one throws and skips the fields after it, and
            // those views keep whatever the recycled holder last showed.
            JSONObject item = mDatasets.getJSONObject(position);

            Glide.with(mContext).load(item.getString("logo")).into(logo);

            title.setText(item.getString("competition_name"));

            // The raw "date" string is passed to Utils.convertDateFormat with null as the second
            // argument, and its result is what the row shows.
            date.setText(Utils.convertDateFormat(item.getString("date"), null));

            location.setText(item.getString("location"));

            venue.setText(item.getString("venue"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // The array is held by reference, so the row count follows its current length, with one
        // row per object and no header or footer.
        return mDatasets.length();
    }
}
