/*
 * Lists attended events from a JSONArray, one row per object, each with a logo image, a "city,
 * province" line and a start date. Views are looked up once per holder and refilled by position on
 * each bind. A tap on the logo goes to the optional listener, together with the row view and its
 * current adapter position.
 */
package com.valsavex.dancebugs.Shop.Adapter;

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

public class EventAdapter extends RecyclerView.Adapter<EventAdapter.ViewHolder> {
    /**
     * Null until set; logo taps are ignored while it is null.
     */
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    private Context mContext;
    /**
     * Kept by reference; each element becomes one row, read again on every bind.
     */
    private JSONArray attendedEvents;

    public EventAdapter(Context context, JSONArray attendedEvents) {
        mContext = context;
        this.attendedEvents = attendedEvents;
    }

    private Context getContext() {
        return mContext;
    }

    @Override
    public EventAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attended_event, parent, false);
        EventAdapter.ViewHolder viewHolder = new EventAdapter.ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(EventAdapter.ViewHolder holder, int position) {
        ImageView logoView = holder.comp_logo;
        TextView locationView = holder.event_location;
        TextView dateView = holder.event_date;

        try {
            JSONObject jsonObject = attendedEvents.getJSONObject(position);
            // City and province are joined with a comma and a space, so "Lyon" and "Rhône" show as
            // "Lyon, Rhône". startDate is shown as stored, with no formatting.
            locationView.setText(jsonObject.getString("city") + ", " + jsonObject.getString("province"));
            dateView.setText(jsonObject.getString("startDate"));
            String logo = jsonObject.getString("competition_logos");
            // An empty logo URL skips the Glide load, so the image view keeps whatever a recycled
            // row last showed.
            if (logo.length() > 0) Glide.with(mContext).load(logo).into(logoView);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return attendedEvents.length();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView comp_logo;
        private TextView event_location;
        private TextView event_date;

        public ViewHolder(View itemView) {
            super(itemView);

            comp_logo = itemView.findViewById(R.id.comp_logo);
            event_location = itemView.findViewById(R.id.event_location);
            event_date = itemView.findViewById(R.id.event_date);

            // Only the logo is clickable, but the listener receives the whole row view.
            comp_logo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        int position = getAdapterPosition();
                        // NO_POSITION means the holder has no place in the adapter at the moment,
                        // for example during removal, so the tap is dropped.
                        if (position != RecyclerView.NO_POSITION) {
                            listener.onItemClick(itemView, position);
                        }
                    }
                }
            });
        }
    }
}
