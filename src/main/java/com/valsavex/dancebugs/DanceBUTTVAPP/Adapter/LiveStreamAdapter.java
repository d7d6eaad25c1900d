/*
 * Lists live streams from a JSON array, one row per object, showing its name, location and date.
 * The thumbnail comes from the nested "entry" object. Row taps are passed to the external listener
 * with the holder's current adapter position. The adapter only reads the array and never changes
 * it.
 */
package com.valsavex.dancebugs.DanceBUTTVAPP.Adapter;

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

public class LiveStreamAdapter extends RecyclerView.Adapter<LiveStreamAdapter.ViewHolder> {
    private Context mContext;
    private JSONArray mDatasets;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public LiveStreamAdapter(Context context, JSONArray object) {
        mContext = context;
        mDatasets = object;
    }

    @Override
    public LiveStreamAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View itemView = inflater.inflate(R.layout.live_stream_item, parent, false);

        // Return a new holder instance
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        final TextView channelName = viewHolder.channelName;
        final TextView channelLocation = viewHolder.channelLocation;
        final TextView channelDate = viewHolder.channelDate;
        final TextView watching = viewHolder.watching;

        final ImageView logo = viewHolder.logo;
        // FIT_XY stretches the thumbnail to fill the logo view, ignoring its aspect ratio.
        logo.setScaleType(ImageView.ScaleType.FIT_XY);

        try {
            JSONObject result = mDatasets.getJSONObject(position);
            // The thumbnail key sits one level down in "entry", while name, location and date are
            // on the row object itself. If "entry" is missing, the exception is thrown here, so
            // none of the fields below are set for that row.
            JSONObject object = result.getJSONObject("entry");

            Glide.with(mContext).load(object.getString("THUMBSM")).into(logo);
            channelName.setText(result.getString("name"));
            channelLocation.setText(result.getString("location"));
            channelDate.setText(result.getString("date"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return mDatasets.length();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView channelName;
        public TextView channelLocation;
        public TextView channelDate;
        public TextView watching;
        public ImageView logo;

        public ViewHolder(final View itemView) {
            super(itemView);
            channelName = itemView.findViewById(R.id.channel_name);
            channelLocation = itemView.findViewById(R.id.channel_location);
            channelDate = itemView.findViewById(R.id.channel_date);
            watching = itemView.findViewById(R.id.watching);
            logo = itemView.findViewById(R.id.channel_logo);
            // Taps while the holder's position is unknown (NO_POSITION) are dropped; with no
            // listener set, taps do nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            listener.onItemClick(itemView, position);
                        }
                    }
                }
            });
                }
    }
}
