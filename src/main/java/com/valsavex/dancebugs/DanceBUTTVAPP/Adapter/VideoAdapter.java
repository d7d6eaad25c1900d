/*
 * Lists videos from a JSON array, each with its name, thumbnail and the logo of its channel read
 * from the nested "tv_channels" object. The public frame field picks the mode. "favourite" hides
 * the channel logo and keeps a favourite button that unfavourites and removes the video; any other
 * value hides the favourite button. Play taps report to the external listener, mark the row as
 * selected and redraw the list, and binding hides the selected row's play button. Removal tells
 * the server through API.favoriteVideo and hands the shortened array to the application.
 */
package com.valsavex.dancebugs.DanceBUTTVAPP.Adapter;

import Service.API;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.valsavex.dancebugs.DanceBugApplication;
import com.valsavex.dancebugs.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {
    private Context mContext;
    private JSONArray favoriteVideos;
    private OnItemClickListener listener;
    /**
     * Row whose play button is hidden. It starts at 0, so the first row's button is hidden until a
     * play tap selects another row.
     */
    public int selected;
    /**
     * Read on every bind, so it must be set before the first row is bound.
     */
    public String frame;

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public VideoAdapter(Context context, JSONArray item) {
        mContext = context;
        favoriteVideos = item;
    }

    private Context getContext() {
        return mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View itemView = inflater.inflate(R.layout.item_whats_new, parent, false);

        // Return a new holder instance
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        final TextView name = viewHolder.name;
        final TextView episode_name = viewHolder.episode_name;
        final ImageView thumb = viewHolder.thumb;
        final ImageView channel_logo = viewHolder.channel_logo;
        channel_logo.setClipToOutline(true);
        final ImageView favourite = viewHolder.favourite;

        // "favourite" rows drop the channel logo, and all other rows drop the favourite button.
        if (frame.equals("favourite")) {
            channel_logo.setVisibility(View.GONE);
        } else { //video
            favourite.setVisibility(View.GONE);
        }

        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        try {
            JSONObject obj = favoriteVideos.getJSONObject(position);
            name.setText(obj.getString("name"));
            JSONObject object = obj.getJSONObject("tv_channels");
            String thumb_url = obj.getString("thumb_url");
            // An empty thumb_url skips loading and leaves the thumbnail view as it was.
            if(thumb_url.length() > 0)
                Glide.with(mContext).load(thumb_url).into(thumb);
            Glide.with(mContext).load(object.getString("logo_url")).into(channel_logo);
        } catch (JSONException e) {
            // Row read failures are reported to Crashlytics as well as printed.
            Crashlytics.logException(e);
            e.printStackTrace();
        }

        ImageButton playIcon = viewHolder.playIcon;
        if (selected == position) {
            playIcon.setVisibility(View.INVISIBLE);
        } else {
            playIcon.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Reports the video to API.favoriteVideo before removing it, since that call needs the row's
     * object. The remaining steps match ShowAdapter.removeAt: remove, notify, rebind the following
     * rows, and end with setFavoriteVideos on the application.
     */
    public void removeAt(int position) {
        try {
            API.favoriteVideo(mContext,favoriteVideos.getJSONObject(position));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        favoriteVideos.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, favoriteVideos.length());
        ((DanceBugApplication)getContext().getApplicationContext()).setFavoriteVideos(favoriteVideos);
    }

    @Override
    public int getItemCount() {
        return favoriteVideos.length();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView episode_name;
        private ImageView thumb;
        private ImageButton playIcon;
        private ImageView channel_logo;
        private ImageView favourite;

        public ViewHolder(final View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            episode_name = itemView.findViewById(R.id.episode_name);
            thumb = itemView.findViewById(R.id.thumb);
            playIcon = itemView.findViewById(R.id.play_icon);
            channel_logo = itemView.findViewById(R.id.channel_logo);
            favourite = itemView.findViewById(R.id.favouriteIcon);

            favourite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            removeAt(position);
                        }
                    }
                }
            });
            playIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            listener.onItemClick(itemView, position);
                        }
                        // Records NO_POSITION (-1) when the tap came while the position was
                        // unknown, which hides no button. The full redraw restores the previously
                        // hidden button.
                        selected = position;
                        notifyDataSetChanged();
                    }
                }
            });
         }
    }
}
