/*
 * Shows one thumbnail image for each entry of a list, loading each one with Glide from the entry's
 * string form. A tap on a thumbnail goes to the listener set by setOnItemClickListener, together
 * with the row's current adapter position. The listener is read at tap time, so it can be set or
 * changed after rows already exist.
 */
package com.valsavex.dancebugs.Shop.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valsavex.dancebugs.R;

import java.util.ArrayList;

public class PhotoThumbAdapter extends RecyclerView.Adapter<PhotoThumbAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Raw list, so elements of any type are accepted; the toString of each is used as the image
     * URL.
     */
    private ArrayList thumbs;
    private PhotoThumbAdapter.OnItemClickListener listener;

    public PhotoThumbAdapter(Context context, ArrayList thumbs) {
        mContext = context;
        this.thumbs = thumbs;
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public void setOnItemClickListener(final PhotoThumbAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private ImageView thumb;

        public ViewHolder(View itemView){
            super(itemView);

            thumb = itemView.findViewById(R.id.thumb);
            thumb.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Triggers click upwards to the adapter on click
                    if (listener != null) {
                        // The position is taken at tap time, not at bind time, so rows shifted by
                        // inserts or removals report their current index. NO_POSITION, given while
                        // changes are pending, is dropped.
                        final int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            listener.onItemClick(itemView, position);
                        }
                    }
                }
            });
        }
    }


    @Override
    public PhotoThumbAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.photo_thumb_preview, parent, false);

        return new PhotoThumbAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PhotoThumbAdapter.ViewHolder viewHolder, int position) {
        String url = thumbs.get(position).toString();
        // Glide ties the request to mContext's lifecycle and replaces any earlier load into this
        // reused ImageView.
        Glide.with(mContext).load(url).into(viewHolder.thumb);
    }

    @Override
    public int getItemCount() {
        return thumbs.size();
    }
}
