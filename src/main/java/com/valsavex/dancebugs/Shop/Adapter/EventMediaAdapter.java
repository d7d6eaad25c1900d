/*
 * Lists competition entries from a JSONArray. Each row shows a thumbnail, "#code name", and photo
 * and video icons whose look depends on photo_val and video_val. The context must be a
 * MediaOfEventActivity, which holds the selected entry ids: bind reads them to draw the icons, and
 * icon taps update them through the select and unselect methods. Tapping an icon whose value is
 * not empty shows a toast instead of changing the selection. A tap on the thumbnail goes to the
 * optional listener.
 */
package com.valsavex.dancebugs.Shop.Adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valsavex.dancebugs.R;
import com.valsavex.dancebugs.Shop.Activities.MediaOfEventActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventMediaAdapter extends RecyclerView.Adapter<EventMediaAdapter.ViewHolder> {
    /**
     * Null until set; thumbnail taps are ignored while it is null.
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
     * One JSONObject per row; the array is kept by reference and read again on each bind and icon
     * tap.
     */
    private JSONArray entries;
    /**
     * Both select-all flags are set by the activity, which then selects every selectable entry.
     * Rows draw their icons from the activity's selection while binding, so rows already on screen
     * change only after the caller notifies the adapter.
     */
    public boolean isSelectAllPhoto, isSelectAllVideo;

    public EventMediaAdapter(Context context, JSONArray entries) {
        mContext = context;
        this.entries = entries;
    }

    private Context getContext() {
        return mContext;
    }

    @Override
    public EventMediaAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_media, parent, false);
        EventMediaAdapter.ViewHolder viewHolder = new EventMediaAdapter.ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(EventMediaAdapter.ViewHolder holder, int position) {
        ImageView thumbView = holder.thumb;
        TextView nameView = holder.name;
        ImageView photoIcon = holder.photoIcon;
        ImageView videoIcon = holder.videoIcon;

        // The listener is replaced on every bind and captures this bind's position. When tapped,
        // it reads the entry at that index.
        photoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = "";
                try {
                    // entriesID is the key the activity stores for selections. A missing key
                    // throws, and the tap only logs the exception.
                    int entryId = entries.getJSONObject(position).getInt("entriesID");
                    String photoVal = entries.getJSONObject(position).getString("photo_val");
                    // Only an empty photo_val can be selected. The view's selected flag, its
                    // drawable and the activity's selection change together, so a later rebind
                    // draws the same state.
                    if (photoVal.equals("")) {
                        if (!v.isSelected()) {
                            v.setSelected(true);
                            v.setBackground(mContext.getDrawable(R.drawable.camera_select));
                            ((MediaOfEventActivity)mContext).selectPhoto(entryId);
                        } else {
                            v.setSelected(false);
                            v.setBackground(mContext.getDrawable(R.drawable.camera));
                            ((MediaOfEventActivity)mContext).unSelectPhoto(entryId);
                        }
                    } else {
                        // For any non-empty value other than incart or purchased, message stays
                        // empty and the toast still shows.
                        if (photoVal.equals("incart")) {
                            message = "Already In Cart";
                        } else if (photoVal.equals("purchased")) {
                            message = "Already purchased";
                        }

                        Toast toast = Toast.makeText(mContext, message, Toast.LENGTH_SHORT);
                        // The toast is centred vertically with no offset.
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        videoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = "";
                try {
                    int entryId = entries.getJSONObject(position).getInt("entriesID");
                    String videoVal = entries.getJSONObject(position).getString("video_val");
                    // The same rule as for photos: only an empty video_val toggles selection, and
                    // other values show a toast.
                    if (videoVal.equals("")) {
                        if (!v.isSelected()) {
                            v.setSelected(true);
                            v.setBackground(mContext.getDrawable(R.drawable.video_select));
                            ((MediaOfEventActivity)mContext).selectVideo(entryId);
                        } else {
                            v.setSelected(false);
                            v.setBackground(mContext.getDrawable(R.drawable.video));
                            ((MediaOfEventActivity)mContext).unSelectVideo(entryId);
                        }
                    } else {
                        if (videoVal.equals("incart")) {
                            message = "Already In Cart";
                        } else if (videoVal.equals("purchased")) {
                            message = "Already purchased";
                        }

                        Toast toast = Toast.makeText(mContext, message, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        try {
            JSONObject jsonObject = entries.getJSONObject(position);
            // A row with entryCode "12" and name "Solo" shows "#12 Solo".
            nameView.setText("#" + jsonObject.getString("entryCode") + " " + jsonObject.getString("name"));
            String thumb = jsonObject.getString("thumb_image");
            // An empty thumb_image URL skips the Glide load, so a recycled row keeps its previous
            // image.
            if (thumb.length() > 0) Glide.with(mContext).load(thumb).into(thumbView);

            String photoVal = jsonObject.getString("photo_val");
            String videoVal = jsonObject.getString("video_val");
            // "No Photo" hides the icon with INVISIBLE rather than GONE, so it still takes up
            // space and the row does not shift.
            if (photoVal.equals("No Photo")) {
                photoIcon.setVisibility(View.INVISIBLE);
            } else {
                photoIcon.setVisibility(View.VISIBLE);
                if (photoVal.equals("purchased")) {
                    photoIcon.setBackground(mContext.getDrawable(R.drawable.camera_purch));
                } else if (photoVal.equals("incart")) {
                    photoIcon.setBackground(mContext.getDrawable(R.drawable.camera_incart));
                } else {
                    // Any other photo_val, including an empty one, is redrawn from the entries the
                    // activity holds as selected, so a rebound row keeps the user's selection.
                    if (((MediaOfEventActivity) mContext).isPhotoSelected(jsonObject.getInt("entriesID"))) {
                        photoIcon.setSelected(true);
                        photoIcon.setBackground(mContext.getDrawable(R.drawable.camera_select));
                    } else {
                        photoIcon.setSelected(false);
                        photoIcon.setBackground(mContext.getDrawable(R.drawable.camera));
                    }
                }
            }

            // The video icon has no hidden case; its visibility is left as the layout or an
            // earlier bind set it.
            if (videoVal.equals("purchased")) {
                videoIcon.setBackground(mContext.getDrawable(R.drawable.video_purch));
            } else if (videoVal.equals("incart")) {
                videoIcon.setBackground(mContext.getDrawable(R.drawable.video_incart));
            } else {
                // For any other video_val, the icon is drawn from the activity's selection, so a
                // rebound row keeps the user's choice.
                if (((MediaOfEventActivity) mContext).isVideoSelected(jsonObject.getInt("entriesID"))) {
                    videoIcon.setSelected(true);
                    videoIcon.setBackground(mContext.getDrawable(R.drawable.video_select));
                } else {
                    videoIcon.setSelected(false);
                    videoIcon.setBackground(mContext.getDrawable(R.drawable.video));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The row count is exactly the array length.
        return entries.length();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder and reused across binds.
         */
        private ImageView thumb, photoIcon, videoIcon;
        private TextView name;

        public ViewHolder(View itemView) {
            super(itemView);

            thumb = itemView.findViewById(R.id.thumb);
            name = itemView.findViewById(R.id.name);
            photoIcon = itemView.findViewById(R.id.camera_icon);
            videoIcon = itemView.findViewById(R.id.rec_icon);

            thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        int position = getAdapterPosition();
                        // NO_POSITION means the holder is not currently in the adapter, so the tap
                        // is dropped.
                        if (position != RecyclerView.NO_POSITION) {
                            listener.onItemClick(itemView, position);
                        }
                    }
                }
            });
        }
    }
}
