/*
 * Lists events with their media for a MediaListFragment: each row has a header with name and date
 * above a horizontal RecyclerView of thumbnails driven by an ImageAdapter. A "load more" footer
 * row is appended after the data unless the last object carries a "loadmore" key. getItemCount,
 * getItemViewType and onBindViewHolder all treat position == length as that footer. Footer taps
 * call mediaList.loadMore, thumbnail taps call mediaList.itemClick with the event position and
 * thumbnail index, and filterList swaps in a new array and rebinds every row.
 */
package Adapter;

import Service.Fonts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsavex.dancebugs.Fragments.MediaListFragment;
import com.valsavex.dancebugs.ImageAdapter;
import com.valsavex.dancebugs.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.ViewHolder> {

    private JSONArray mDataset;
    private Context mContext;
    /**
     * Footer is 0 and cell is 1; onCreateViewHolder inflates the media row only for 1 and treats
     * any other type as the footer.
     */
    private int VIEW_TYPE_FOOTER = 0, VIEW_TYPE_CELL = 1;
    private MediaListFragment mediaList;

    private Context getContext()
    {
        return this.mContext;
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * One holder class serves both layouts, so fields whose id is absent from the inflated
         * layout stay null, and binding must only touch the views that layout has.
         */
        public TextView nameTextView, dateTextView, loadMore;
        public RecyclerView eventMedias;
        public LinearLayout headerView;
        public ViewHolder(View view) {
            super(view);

            this.nameTextView = view.findViewById(R.id.event_name);
            this.dateTextView = view.findViewById(R.id.event_date);
            this.loadMore = view.findViewById(R.id.load_more);
            this.eventMedias = view.findViewById(R.id.event_medias);
            this.headerView = view.findViewById(R.id.header);
        }
    }

    public MediaAdapter(Context context, JSONArray myDataset, MediaListFragment mediaList) {
        mDataset = myDataset;
        mContext = context;
        this.mediaList = mediaList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == VIEW_TYPE_CELL) {
            View v = inflater.inflate(R.layout.item_media_list, parent, false);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        View v = inflater.inflate(R.layout.load_more_button, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Matches getItemViewType: with five events, positions 0 to 4 are events and position 5 is
        // the footer.
        if (position == mDataset.length()) {

            TextView loadMore = holder.loadMore;
            loadMore.setTypeface(Fonts.getRegularFont(this.mContext));
            loadMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mediaList.loadMore();
                }
            });
            return;
        }

        LinearLayout headerView = holder.headerView;
        TextView nameTextView = holder.nameTextView, dateTextView = holder.dateTextView;

        nameTextView.setTypeface(Fonts.getBoldFont(this.mContext));
        dateTextView.setTypeface(Fonts.getRegularFont(this.mContext));
        RecyclerView eventMedias = holder.eventMedias;

        ArrayList<String> eventName = new ArrayList<>(), images = new ArrayList<>(), messages = new ArrayList<>();
        ArrayList<Integer> status = new ArrayList<>();

        try {
             JSONObject object = mDataset.getJSONObject(position);

             // An object with "loadmore" keeps its row but hides the header, and the nested
             // adapter gets empty lists.
             if (!object.has("loadmore")) {

                 headerView.setVisibility(View.VISIBLE);
                 nameTextView.setText(object.getString("NAME"));
                 dateTextView.setText(object.getString("DATE"));

                 // Check if this event has one entry or a list of entries
                 JSONArray entries = new JSONArray();

                 // ENTRY may be an array of entries or a single object; both paths add to images
                 // and messages once per entry, so their indices line up.
                 if (object.get("ENTRY") instanceof JSONArray) {

                     entries = object.getJSONArray("ENTRY");

                     for (int j = 0; j < entries.length(); j++) {
                         JSONObject entry = entries.getJSONObject(j);
                         String entryName = entry.getString("ENTRYNAME");
                         String thumb = entry.getString("THUMBSM");

                         eventName.add(entryName);
                         images.add(thumb);

                         // MESSAGE is lowercased, and an empty string is added when it is absent,
                         // so messages keeps the same length as images.
                         if (entry.has("MESSAGE"))
                             messages.add(entry.getString("MESSAGE").toLowerCase());
                         else
                             messages.add("");

                         // status only grows when STATUS is present, so it can be shorter than the
                         // other lists.
                         if (entry.has("STATUS"))
                             status.add(entry.getInt("STATUS"));
                     }

                 } else {
                     JSONObject entry = object.getJSONObject("ENTRY");

                     images.add(entry.getString("THUMBSM"));

                     // A single entry has no shown name; adding an empty string keeps eventName
                     // the same length as images.
                     eventName.add("");
                     if (entry.has("MESSAGE"))
                         messages.add(entry.getString("MESSAGE").toLowerCase());
                     else
                         messages.add("");

                     if (entry.has("STATUS"))
                         status.add(entry.getInt("STATUS"));
                 }

             } else {
                 headerView.setVisibility(View.GONE);
             }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A new ImageAdapter and layout manager are built on every bind, so a recycled row always
        // shows the thumbnails of the event now at that position.
        final ImageAdapter adapter = new ImageAdapter(this.mContext, eventName, images, messages, status, position);
        eventMedias.setAdapter(adapter);
        eventMedias.setLayoutManager(new LinearLayoutManager(this.mContext, LinearLayoutManager.HORIZONTAL, false));

        adapter.setOnItemClickListener(new ImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int index) {
                // position is captured at bind time; filterList's notifyDataSetChanged rebinds
                // every row, so the captured positions are renewed after the data changes.
                mediaList.itemClick(position, index);
            }
        });
    }

    public void filterList(JSONArray filteredList) {
        mDataset = filteredList;
        notifyDataSetChanged();
    }

    public int getItemViewType(int position) {
        return (position == mDataset.length()) ? VIEW_TYPE_FOOTER : VIEW_TYPE_CELL;
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        boolean addLoadMore = true;

        try {
            // Reads the last object. On an empty array the lookup throws, the catch keeps
            // addLoadMore true, and the count is 1, which is just the footer.
            addLoadMore = !mDataset.getJSONObject(mDataset.length() - 1).has("loadmore");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return addLoadMore ? mDataset.length() + 1 : mDataset.length();
    }
}
