/*
 * Shows a list of TV channel rows from a JSON array, each with a background, logo, name,
 * description, subscriber count and a subscribe control whose meaning depends on the public frame
 * field. Binding reads the row's JSON object, and taps on the name or logo open ChannelActivity
 * with that object as a string extra. In the "channels" frame the control toggles the
 * subscription: it adjusts the shown count, the row's stored count, the application's subscribed
 * list, and the server through API.subscribeChannel. In any other frame the control removes the
 * row. frame must be set before rows are bound, and subscribedChannels, empty by default, decides
 * which rows show as subscribed.
 */
package com.valsavex.dancebugs.DanceBUTTVAPP.Adapter;

import Service.API;
import Service.Utils;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valsavex.dancebugs.DanceBUTTVAPP.Activities.ChannelActivity;
import com.valsavex.dancebugs.DanceBugApplication;
import com.valsavex.dancebugs.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Backing rows, one JSON object per channel. The adapter edits and removes entries on this
     * same array object, so the caller's array changes too.
     */
    private JSONArray mDatasets;
    private OnItemClickListener listener;

    /**
     * Channels the user already follows, matched by tv_channelsID in setSubscribeText; it is only
     * consulted in the "channels" frame.
     */
    public JSONArray subscribedChannels = new JSONArray();
    /**
     * Mode of the list: "channels" makes the control a subscribe toggle, and any other value makes
     * it a remove button. It is read on every bind and every click.
     */
    public String frame;


    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public ChannelAdapter(Context context, JSONArray object) {
        mContext = context;
        mDatasets = object;
    }

    @Override
    public ChannelAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View itemView = inflater.inflate(R.layout.channel_item, parent, false);

        // Return a new holder instance
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        final ImageView background = viewHolder.background;
        final TextView channelName = viewHolder.channelName;
        final TextView description = viewHolder.description;
        final ImageView logo = viewHolder.logo;
        // Clips the logo image to the view's outline, so a shaped background such as a rounded one
        // also shapes the image.
        logo.setClipToOutline(true);

        final TextView subscribe = viewHolder.subscribe;
        final TextView numOfSubscribed = viewHolder.numberOfSubscribed;
        JSONObject channel = null;

        // A missing key stops the remaining fields of this row from being set; the exception is
        // only printed.
        try {
            channel = mDatasets.getJSONObject(position);
            Glide.with(mContext).load(channel.getString("background_url")).into(background);
            Glide.with(mContext).load(channel.getString("logo_url")).into(logo);
            channelName.setText(channel.getString("name"));
            description.setText(channel.getString("description"));
            // The label is always the count followed by " Subscribers"; the click handler later
            // parses it back by splitting on the space.
            numOfSubscribed.setText(Utils.emptyToZero(channel.getString("subscribers_count")) + " Subscribers");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Name and logo taps capture the position this row was bound at; removeAt rebinds the
        // following rows so their captured positions stay current.
        channelName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterToChannel(position);
            }
        });
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterToChannel(position);
            }
        });
        subscribe.setText(setSubscribeText(channel));
        subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // frame is read when the control is tapped, not when the row was bound.
                if (frame.equals("channels")) {
                    // Recovers the current count from the label rather than from the data: "12
                    // Subscribers" splits to "12", giving 12.
                    int count = getCountOfSubscribers(numOfSubscribed.getText().toString().split(" ")[0]);
                    // The button text itself holds the subscription state; e.g. with "+ Subscribe"
                    // and 12 subscribers, a tap shows "- Unsubscribe" and "13 Subscribers".
                    if (subscribe.getText().equals("+ Subscribe")) {    // subscribe
                        subscribe.setText("- Unsubscribe");
                        count++;
                    } else {                                            // Unsubscribe
                        subscribe.setText("+ Subscribe");
                        count--;
                    }
                    numOfSubscribed.setText(count + " Subscribers");
                    // The row's data keeps the new count, so a row drawn again shows it.
                    try {
                        mDatasets.getJSONObject(position).put("subscribers_count", String.valueOf(count));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ((DanceBugApplication) mContext.getApplicationContext()).updateSubscribedChannels(mDatasets.optJSONObject(position), subscribe.getText().equals("- Unsubscribe"));
                    // The same call is made for both directions.
                    subscribeChannel(position);
                } else { //subscribed channel
                    if (position != -1) {
                        removeAt(position);
                    }
                }
            }
        });
    }

    /**
     * Opens ChannelActivity with the whole channel object serialized as the "channel" extra; if
     * the row can't be read, nothing is opened.
     */
    public void enterToChannel(int position) {
        JSONObject channel;
        try {
            channel = mDatasets.getJSONObject(position);

            Intent intent = new Intent(mContext, ChannelActivity.class);
            intent.putExtra("channel", channel.toString());
            mContext.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the control's label. In the "channels" frame it is "+ Subscribe" unless some entry
     * of subscribedChannels shares this channel's tv_channelsID; in any other frame it is always
     * "- Unsubscribe". The loop keeps scanning after a match, and an entry without the id is
     * printed and skipped.
     */
    public String setSubscribeText(JSONObject channel) {
        String mark = "- Unsubscribe";
        if (frame.equals("channels")) {
            mark = "+ Subscribe";
            for (int j = 0; j < subscribedChannels.length(); j++) {
                try {
                    if (subscribedChannels.getJSONObject(j).getString("tv_channelsID").equals(channel.getString("tv_channelsID"))) {
                        mark = "- Unsubscribe";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return mark;
    }

    /**
     * Looks up the row's tv_channelsID and passes it with the adapter's context to
     * API.subscribeChannel.
     */
    public void subscribeChannel(int position) {
        try {
            JSONObject object = mDatasets.getJSONObject(position);
            String channelId = object.getString("tv_channelsID");
            API.subscribeChannel(mContext, channelId);   //subscribe or unsubscribe
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the number taken from the subscriber label after passing it through
     * Utils.emptyToZero.
     */
    public int getCountOfSubscribers(String number) {
        return Integer.parseInt(Utils.emptyToZero(number));
    }

    /**
     * Drops a row outside the "channels" frame and sends its id to the server. The id and the
     * application update both read the entry at this position, so they must come before the row is
     * removed.
     */
    public void removeAt(int position) {
        String channelId = "";
        try {
            channelId = mDatasets.getJSONObject(position).getString("tv_channelsID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ((DanceBugApplication) mContext.getApplicationContext()).updateSubscribedChannels(mDatasets.optJSONObject(position), false);
        mDatasets.remove(position);
        notifyItemRemoved(position);
        // Rebinds the rows from this position onward so their click listeners pick up their new,
        // shifted positions.
        notifyItemRangeChanged(position, mDatasets.length());

        API.subscribeChannel(mContext, channelId);
    }

    @Override
    public int getItemCount() {
        return mDatasets.length();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView background;
        private TextView channelName;
        private TextView description;
        private ImageView logo;
        private TextView subscribe;
        private TextView numberOfSubscribed;

        public ViewHolder(final View itemView) {
            super(itemView);
            // Stores the holder on its view, so code holding only the view can reach the holder.
            itemView.setTag(this);
            background = itemView.findViewById(R.id.item_background);
            channelName = itemView.findViewById(R.id.channel_name);
            description = itemView.findViewById(R.id.description);
            logo = itemView.findViewById(R.id.channel_logo);
            subscribe = itemView.findViewById(R.id.subscribe);
            numberOfSubscribed = itemView.findViewById(R.id.number_subscribed);

            // Whole-row taps go to the external listener with the holder's current adapter
            // position. Taps are dropped while that position is unknown (NO_POSITION) or while no
            // listener is set.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
