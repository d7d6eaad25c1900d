/*
 * Binds a list of strings to contest rows in a RecyclerView, with one row for each list entry.
 * Every row loads the same remote image with Picasso, then resizes it, center-crops it and rounds
 * its top corners. The name and date views are looked up in the holder but are not filled in here.
 * A tap on a row reports the clicked view's id and the row position to the listener supplied by
 * the caller.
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

public class OnGoingContestAdapter extends RecyclerView.Adapter<OnGoingContestAdapter.ViewHolder> {

    /**
     * The adapter keeps a reference to the caller's list, so getItemCount reflects later changes
     * once the adapter is notified.
     */
    private final ArrayList<String> itemCollection;
    private final RecyclerViewItemClickListener itemClickListener;

    public OnGoingContestAdapter(ArrayList<String> itemCollection, RecyclerViewItemClickListener itemClickListener) {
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

        // Both target sizes are read from the x180 dimension resource, and centerCrop fills that
        // square. The transformation then rounds only the top corners, with radius 10 and margin
        // 0.
        Picasso.with(holder.imgContest.getContext())
                .load("https://cms.qz.com/wp-content/uploads/2019/12/The-power-of-dance-e1575906582595.jpg?quality=75&strip=all&w=410&h=231")
                .resizeDimen(R.dimen.x180, R.dimen.x180)
                .centerCrop()
                .transform(new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.TOP))
                .into(holder.imgContest);

        // Each bind sets a new listener, which replaces the old one on a recycled view. The
        // position is captured when the row is bound, and no item from the list is passed as data.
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
     * Looks up the row's views from row_item_contest once per holder, so binding does not call
     * findViewById again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imgContest;
        private final TextView txtContestName;
        private final TextView txtContestDate;

        public ViewHolder(View view) {
            super(view);
            imgContest = view.findViewById(R.id.imgContest);
            txtContestName = view.findViewById(R.id.txtContestName);
            txtContestDate = view.findViewById(R.id.txtContestDate);
        }
    }
}
