/*
 * Binds a list of strings to upcoming-contest rows in a RecyclerView, one row per entry, using the
 * same row layout as the ongoing list. Each row loads one fixed remote image through Picasso,
 * sized to the x180 dimension, center-cropped and rounded at the top. The holder looks up the name
 * and date views, but they are left untouched. Row taps go to the caller's listener with the
 * clicked view's id and the bound position.
 */
package com.valsavex.dancebugs.Contests.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsavex.dancebugs.R;
import com.bridatro.dancebugstudio.interfaces.RecyclerViewItemClickListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class UpcomingContestAdapter extends RecyclerView.Adapter<UpcomingContestAdapter.ViewHolder> {



    /**
     * Holds the caller's list by reference, so the row count follows any later edits to that list
     * once the adapter is notified.
     */
    private ArrayList<String> itemCollection;
    private RecyclerViewItemClickListener itemClickListener;

    public UpcomingContestAdapter(ArrayList<String> itemCollection, RecyclerViewItemClickListener itemClickListener) {
        super();
        this.itemCollection = itemCollection;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_item_contest, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The image context comes from the image view. resizeDimen reads the width and height from
        // dimension resources before centerCrop and the top-corner rounding are applied.
        Picasso.with(holder.imgContest.getContext())
                .load("https://cms.qz.com/wp-content/uploads/2019/12/The-power-of-dance-e1575906582595.jpg?quality=75&strip=all&w=410&h=231")
                .resizeDimen(R.dimen.x180, R.dimen.x180)
                .centerCrop()
                .transform(new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.TOP))
                .into(holder.imgContest);

        // A new click listener is attached on every bind, replacing the one left on a recycled
        // row. It passes the position captured at bind time rather than the holder's current
        // position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onRecyclerViewItemClick(v.getId(), position, "");
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemCollection.size();
    }

    /**
     * Caches the image, name and date views of one row so that rebinding does not search the view
     * tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgContest;
        private TextView txtContestName;
        private TextView txtContestDate;
        public ViewHolder(View view) {
            super(view);
            imgContest = view.findViewById(R.id.imgContest);
            txtContestName = view.findViewById(R.id.txtContestName);
            txtContestDate = view.findViewById(R.id.txtContestDate);
        }
    }

}
