/*
 * Feeds a RecyclerView with TV show archive entries, one row per entry holding a thumbnail and a
 * title. RecyclerView gets holders from onCreateViewHolder, fills them through onBindViewHolder
 * and takes the row count from getItemCount. A tap on a row goes to the listener given at
 * construction, along with the tapped entry. The list is held by reference, so it must be non-null
 * before the first layout.
 */
package Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.valsavex.dancebugs.R;
import com.valsavex.dancebugs.datamodel.DanceBUGTVModel;
import com.bridatro.dancebugstudio.interfaces.RecyclerViewItemClickListener;
import com.bridatro.dancebugstudio.ui.viewbinders.abstracts.RecyclerViewBinder;

import java.util.List;

public class TVShowsAdapter extends RecyclerView.Adapter<TVShowsAdapter.ViewHolder> {

    RecyclerViewItemClickListener itemClickListener;
    Context context;
    private List<DanceBUGTVModel.Data.Archive> showCollections;

    public TVShowsAdapter(Context context, RecyclerViewItemClickListener itemClickListener, List<DanceBUGTVModel.Data.Archive> showCollections) {
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.showCollections = showCollections;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating against parent with attachToRoot false gives the row the parent's layout
        // params and leaves adding it to RecyclerView.
        View view = inflater.inflate(R.layout.row_item_tv_shows, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Glide fetches the thumbnail in the background and sets it on the image view when it
        // arrives.
        Glide.with(context)
                .load(showCollections.get(position).getVideo_thumbnail())
                .into(holder.imgThumbnail);

        // Concatenating with an empty string turns a null name into the text "null" instead of
        // throwing.
        holder.txtTitle.setText("" + showCollections.get(position).getName());

        holder.itemView.setOnClickListener(view -> {
            // position is the index captured when this row was bound. The listener gets the
            // clicked view's id, that index and the entry at it.
            itemClickListener.onRecyclerViewItemClick(view.getId(), position, showCollections.get(position));
        });

    }



    @Override
    public int getItemCount() {
        return showCollections.size();
    }


    static class ViewHolder extends RecyclerViewBinder.BaseViewHolder {

        @BindView(R.id.imgThumbnail)
        ImageView imgThumbnail;
        @BindView(R.id.txtTitle)
        TextView txtTitle;

        ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through TVShowsAdapter$ViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }
}
