/*
 * Binds a JSON array of partly watched videos to cards that show the name, a Glide-loaded
 * thumbnail and a progress bar of the share already watched. getTimeWatched turns the
 * video_duration and time_watched strings into a whole percentage for the bar. Only the play icon
 * reports taps, passing the row's current adapter position to the listener set by
 * setOnItemClickListener.
 */
package Adapter;

import Service.Utils;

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

public class ContinueWatchAdapter extends RecyclerView.Adapter<ContinueWatchAdapter.ViewHolder>{

    private Context mContext;
    private JSONArray medias;
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public ContinueWatchAdapter(Context context, JSONArray medias) {
        mContext = context;
        this.medias = medias;
    }

    private Context getContext(){
        return mContext;
    }

    @Override
    public ContinueWatchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.continue_w_item,parent,false);
        ViewHolder holder = new ViewHolder(contactView);
        return holder;
    }

    @Override
    public void onBindViewHolder(ContinueWatchAdapter.ViewHolder holder, int position)
    {
        TextView txtTitle = holder.nameTextView;
        ImageView thumb = holder.thumbImageView;
        ProgressBar seekBar = holder.seekBar;
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);

        try {
            JSONObject data = medias.getJSONObject((position));
            txtTitle.setText(data.getString("name"));

            String thumb_url = data.getString("thumb_url");
            if(thumb_url.length() > 0) {
                Glide.with(mContext)
                        .load(thumb_url)
                        .into(thumb);
            } else {
                // An empty thumb_url clears the image so a recycled holder does not keep the
                // previous video's thumbnail.
                Glide.with(mContext).clear(thumb);
            }

            // A missing name, thumb_url or duration key throws before this line, and the bar keeps
            // its last value.
            seekBar.setProgress(getTimeWatched(data.getString("video_duration"), data.getString("time_watched")));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both strings pass through Utils.emptyToZero before parsing, and a zero duration returns 0
     * before any division. Example: duration "600" and watched "150" give 150*100/600 = 25;
     * integer division truncates, so 5 watched of 600 gives 0.
     */
    public int getTimeWatched(String wholeTime, String time) {
        wholeTime = Utils.emptyToZero(wholeTime);
        int originalTime = Integer.parseInt(wholeTime);

        if(originalTime == 0)
            return 0;

        time = Utils.emptyToZero(time);
        int watchedTime = Integer.parseInt(time);

        return watchedTime * 100 / originalTime;

    }

    @Override
    public int getItemCount() {
        return medias.length();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    public class  ViewHolder extends RecyclerView.ViewHolder {

        private TextView nameTextView;
        private ImageView thumbImageView;
        private ImageButton playIcon;
        private ProgressBar seekBar;

        public ViewHolder(View itemView) {
            super(itemView);
            nameTextView = itemView.findViewById(R.id.name);
            thumbImageView = itemView.findViewById(R.id.thumb);
            playIcon = itemView.findViewById(R.id.play_icon);
            seekBar = itemView.findViewById(R.id.seek_bar);

            // Only the play icon is tappable; taps elsewhere on the card are not reported.
            playIcon.setOnClickListener(new View.OnClickListener(){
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
