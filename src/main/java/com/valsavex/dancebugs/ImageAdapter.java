/*
 * Binds index-aligned lists of entry names, thumbnail URLs, subscriptions and subscription
 * statuses into grid cells inflated from grid_release, one cell per name. Each bind sets the title
 * text and font, loads the thumbnail with Glide, and shows or hides an overlay view based on that
 * position's status. Taps on the image or the overlay go to the listener registered through
 * setOnItemClickListener, which receives the cell view and its position.
 */
package com.valsavex.dancebugs;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {
    private Context mContext;
    /**
     * These lists are read by adapter position. The length of entryNames sets the item count, so
     * whenever thumbs is non-empty, thumbs and subscriptions need an entry at every index below
     * that count.
     */
    private ArrayList thumbs, entryNames, subscriptions;
    /**
     * Holds a status for each position: 0 shows the overlay and any other value hides it.
     * Positions past the end of the list leave the overlay as the recycled holder last had it.
     */
    private ArrayList<Integer> subscriptionsStatus;
    /**
     * Stays null until setOnItemClickListener runs; taps on a cell do nothing while it is null.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public ImageAdapter(Context context, ArrayList names, ArrayList thumbs, ArrayList subscription, ArrayList<Integer> subscription_status, int count) {
        this.mContext = context;
        this.entryNames = names;
        this.thumbs = thumbs;
        this.subscriptions = subscription;
        this.subscriptionsStatus = subscription_status;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private Context getContext() {
        return mContext;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_release, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {

        TextView nameTextView = viewHolder.nameTextView;
        // toString() is called because the lists are raw, so elements of any type are accepted.
        nameTextView.setText(entryNames.get(position).toString());

        // The font is loaded from assets on every bind rather than once per adapter.
        Typeface font = Typeface.createFromAsset(mContext.getAssets(), "fonts/century-gothic.ttf");
        nameTextView.setTypeface(font);


        ImageView imageView = viewHolder.thumbImageView;
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The click handler captures the position from this bind, so a tap reports the index the
        // cell had when it was last bound.
        viewHolder.thumbImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(viewHolder.itemView, position);
                }
            }
        });

        viewHolder.overlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(viewHolder.itemView, position);
                }
            }
        });

        // When thumbs is empty, the image and overlay steps are both skipped, and a recycled cell
        // keeps its previous picture and overlay visibility.
        if (thumbs.size() != 0) {
            // An empty URL clears the view through Glide so that a recycled cell does not show an
            // older thumbnail or receive a late result from an older load.
            if (thumbs.get(position).toString().length() > 0) {
                Glide.with(mContext)
                        .load(thumbs.get(position).toString())
                        .into(imageView);
            } else {
                Glide.with(mContext).clear(imageView);
            }

            String subscription = subscriptions.get(position).toString();
            // This guard lets the status list be shorter than the name list without throwing; the
            // cells beyond its end are simply left unchanged.
            if (subscriptionsStatus.size() > position) {
                switch (subscriptionsStatus.get(position)) {
                    case 0:
                        viewHolder.overlayView.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        viewHolder.overlayView.setVisibility(View.GONE);
                        break;
                    default:
                        viewHolder.overlayView.setVisibility(View.GONE);
                }
            }

        }

    }

    @Override
    public int getItemCount() {
        return entryNames.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Looks up the three child views once per inflated cell so that onBindViewHolder can reuse
     * them on every rebind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbImageView;
        public TextView nameTextView;
        private View overlayView;

        public ViewHolder(View itemView) {
            super(itemView);

            nameTextView = itemView.findViewById(R.id.rls_txtTitle);
            thumbImageView = itemView.findViewById(R.id.rls_img);
            overlayView = itemView.findViewById(R.id.rls_img_overlay);


        }
    }


}
