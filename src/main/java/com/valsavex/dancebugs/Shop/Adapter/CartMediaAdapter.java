/*
 * Lists a cart event's media entries as rows with a name, a thumbnail loaded through Glide, and
 * badges for video and photo. CartAdapter creates one per event row from that event's entries
 * array and hands it the JSONArray to read by position. Thumbnail taps reach OnItemClickListener
 * with the row view and its position.
 */
package com.valsavex.dancebugs.Shop.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valsavex.dancebugs.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartMediaAdapter extends RecyclerView.Adapter<CartMediaAdapter.ViewHolder> {
    private JSONArray entries;
    private OnItemClickListener listener;
    private Context mContext;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public CartMediaAdapter(Context context, JSONArray entries) {
        this.mContext = context;
        this.entries = entries;

    }

    private Context getContext() {
        return mContext;
    }

    @NonNull
    @Override
    public CartMediaAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_cart_media, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull CartMediaAdapter.ViewHolder holder, int position) {
        // Get the data model based on position
        ImageView thumb = holder.thumb;
        TextView name = holder.name;
        TextView hd_video = holder.hd_video;
        TextView hi_photo = holder.hi_photo;

        try{
            // Each entry needs name, thumbanil, is_video and is_photo. A missing key throws
            // JSONException, which is caught and skips the rest of that row.
            JSONObject data = this.entries.getJSONObject(position);

            name.setText(data.getString("name"));
            String thumbURL = data.getString("thumbanil");
            // An empty URL skips loading and leaves the thumbnail as it was.
            if(thumbURL.length() > 0){
                Glide.with(this.mContext)
                        .load(thumbURL)
                        .into(thumb);
            }


            // A flag of 1 shows the badge and any other value hides it, so every successful bind
            // sets both badges explicitly.
            if(data.getInt("is_video") == 1){
                hd_video.setVisibility(View.VISIBLE);
            }else{
                hd_video.setVisibility(View.GONE);
            }

            if(data.getInt("is_photo") == 1){
                hi_photo.setVisibility(View.VISIBLE);
            }else {
                hi_photo.setVisibility(View.GONE);
            }

        }catch (JSONException e){
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return this.entries.length();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumb;
        private TextView name;
        private TextView hd_video;
        private TextView hi_photo;

        public ViewHolder(View itemView){
            super(itemView);

            thumb = itemView.findViewById(R.id.thumb);
            name = itemView.findViewById(R.id.name);
            hd_video = itemView.findViewById(R.id.hd_video);
            hi_photo = itemView.findViewById(R.id.res_photo);
            // Passes the whole itemView, not the thumbnail, and drops taps that arrive while the
            // position is NO_POSITION.
            thumb.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   if(listener != null) {
                       int POS = getAdapterPosition();
                       if(POS != RecyclerView.NO_POSITION) {
                           listener.onItemClick(itemView, POS);
                       }
                   }
               }
            });
        }
    }

}
