/*
 * Lists episodes from a JSON array, showing a thumbnail, the name, an "E"-prefixed id, the
 * description and a progress bar of how much was watched. A play button on each row reports the
 * tap to the external listener, records that row as selected and redraws the whole list. The
 * selected row's play button is hidden. selected is shared between the click handler and binding,
 * and -1 means no row is selected.
 */
package com.valsavex.dancebugs.DanceBUTTVAPP.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valsavex.dancebugs.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EpisodeAdapter extends RecyclerView.Adapter<EpisodeAdapter.ViewHolder> {
    private Context mContext;
    private JSONArray medias;
    private OnItemClickListener listener;
    /**
     * Index of the row whose play button is hidden; -1 matches no row.
     */
    public int selected = -1;

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public EpisodeAdapter(Context context, JSONArray item) {
        mContext = context;
        medias = item;
    }

    private Context getContext() {
        return mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View itemView = inflater.inflate(R.layout.episode_item, parent, false);

        // Return a new holder instance
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        final TextView episode_name = viewHolder.episode_name;
        final TextView season_number = viewHolder.season_number;
        final TextView description = viewHolder.description;
        final ImageView thumb = viewHolder.thumb;
        final ProgressBar seekBar = viewHolder.seekBar;

        try {
            JSONObject object = medias.getJSONObject(position);
            String thumb_url = object.getString("thumb_url");
            // An empty thumb_url clears the row, so a recycled row drops the previous row's
            // image.
            if(thumb_url.length() > 0)
                Glide.with(mContext).load(thumb_url).into(thumb);
            else
                Glide.with(mContext).clear(thumb);

            episode_name.setText(object.getString("name"));
            // Labels the row with its id; e.g. id "7" shows "E7".
            season_number.setText("E" + object.getString("id"));
            description.setText(object.getString("description"));

            // Both values are strings in the JSON and are parsed to whole numbers in
            // getTimeWatched.
            int progress = getTimeWatched(object.getString("video_duration"), object.getString("time_watched"));
            seekBar.setProgress(progress);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ImageButton playIcon = viewHolder.playIcon;
        // Both branches set visibility because rows are recycled. INVISIBLE keeps the button's
        // space, so the row layout doesn't shift.
        if (selected == position) {
            playIcon.setVisibility(View.INVISIBLE);
        } else {
            playIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the watched share as a whole percent for the progress bar, rounding down: 150 of 600
     * gives 15000 / 600 = 25. A zero duration returns 0 before the division, so it never divides
     * by zero.
     */
    public int getTimeWatched(String total_time,String current_time) {
        int nTotalTime = Integer.parseInt(total_time);
        if (nTotalTime == 0) {
            return 0;
        }
        int nCurrentTime = Integer.parseInt(current_time);
        return (nCurrentTime * 100) / nTotalTime;
    }

    @Override
    public int getItemCount() {
        return medias.length();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView episode_name;
        private TextView season_number;
        private TextView description;
        private ImageView thumb;
        private ImageButton playIcon;
        private ProgressBar seekBar;

        public ViewHolder(final View itemView) {
            super(itemView);
            episode_name = itemView.findViewById(R.id.episode_name);
            thumb = itemView.findViewById(R.id.thumb);
            playIcon = itemView.findViewById(R.id.play_icon);
            seekBar = itemView.findViewById(R.id.seek_bar);
            season_number = itemView.findViewById(R.id.number_season);
            description = itemView.findViewById(R.id.description);

            playIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            listener.onItemClick(itemView, position);
                        }
                        // Runs even when the position was unknown, leaving selected at NO_POSITION
                        // (-1) so no button is hidden. notifyDataSetChanged redraws every row, so
                        // the previously selected row shows its button again.
                        selected = position;
                        notifyDataSetChanged();
                    }
                }
            });
         }
    }
}
