/*
 * Shows a list of show covers from a JSON array, and each row shows either an info button or a
 * favourite button depending on the public frame field. Cover taps go to the external listener.
 * Info taps open the owning ChannelVideosFragment's info dialog for that position, and favourite
 * taps remove the show. Removal edits the array in place and then hands the whole array to the
 * application's setSubscribedShows, so the application receives the shortened list.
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
import com.valsavex.dancebugs.DanceBUTTVAPP.Fragments.ChannelVideosFragment;
import com.valsavex.dancebugs.DanceBugApplication;
import com.valsavex.dancebugs.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowAdapter extends RecyclerView.Adapter<ShowAdapter.ViewHolder> {
    private Context mContext;
    private JSONArray medias;
    private OnItemClickListener listener;
    /**
     * Must be set before the first row is created, because the holder constructor reads it:
     * "favourite" shows the favourite button, and any other value shows the info button. Changing
     * it later affects only holders created afterwards.
     */
    public String frame;
    /**
     * Receives info-button taps through openInfoDialog.
     */
    private ChannelVideosFragment channelVideosFragment;

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public ShowAdapter(Context context, JSONArray item, ChannelVideosFragment channelVideosFragment) {
        mContext = context;
        medias = item;
        this.channelVideosFragment = channelVideosFragment;
    }

    private Context getContext() {
        return mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View itemView = inflater.inflate(R.layout.item_show, parent, false);

        // Return a new holder instance
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        final ImageView showCover = viewHolder.showCover;

        try {
            JSONObject object = medias.getJSONObject(position);
            String logo_url = object.getString("logo_url");
            // An empty logo_url skips loading and leaves the cover view as it was.
            if(logo_url.length() > 0)
                Glide.with(mContext).load(logo_url).into(showCover);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes a show, rebinds the rows after it, then passes the shortened array to the
     * application. The favourite button calls it.
     */
    public void removeAt(int position) {
        medias.remove(position);
        notifyItemRemoved(position);
        // Later rows shift down by one position, so they are rebound to refresh their positions.
        notifyItemRangeChanged(position, medias.length());
        ((DanceBugApplication)getContext().getApplicationContext()).setSubscribedShows(medias);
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
        private ImageView showCover;
        private ImageView favourite;
        private TextView info_icon;


        public ViewHolder(final View itemView) {
            super(itemView);
            showCover = itemView.findViewById(R.id.show_cover);
            favourite = itemView.findViewById(R.id.favouriteIcon);
            info_icon = itemView.findViewById(R.id.info_icon);

            if (frame.equals("favourite")) {
                info_icon.setVisibility(View.GONE);
                favourite.setVisibility(View.VISIBLE);
            } else {
                favourite.setVisibility(View.GONE);
                info_icon.setVisibility(View.VISIBLE);
            }

            showCover.setOnClickListener(new View.OnClickListener() {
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
            info_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unlike the cover and favourite buttons, this button works without an item
                    // click listener.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        channelVideosFragment.openInfoDialog(position);
                    }
                }
            });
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
         }
    }
}
