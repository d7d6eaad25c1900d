/*
 * Lists each order in a JSON array as a card with its title, location and a nested list of its
 * entries, followed by one footer row that shows the payment method. Positions 0 to length-1 are
 * cells and position length is the footer. With three orders the count is 4, and position 3 binds
 * the footer. Each cell bind builds a fresh CartMediaAdapter from that order's "entries" array and
 * attaches it to the card's inner RecyclerView.
 */
package com.valsavex.dancebugs.Shop.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsavex.dancebugs.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderSummaryAdapter extends RecyclerView.Adapter<OrderSummaryAdapter.ViewHolder> {

    private Context mContext;
    private JSONArray cartMedias;
    private OnItemClickListener listener;
    private CartMediaAdapter cartMediaAdapter;
    /**
     * Footer and cell type ids, read by getItemViewType and onCreateViewHolder to pick the layout.
     */
    private int VIEW_TYPE_FOOTER = 0;
    private int VIEW_TYPE_CELL = 1;

    public OrderSummaryAdapter(Context context, JSONArray cartMedias) {
        mContext = context;
        this.cartMedias = cartMedias;
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.listener = listener;
    }

    private Context getContext() {
        return mContext;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView event_name;
        private TextView location;
        private RecyclerView recyclerView;
        private TextView date;
        private TextView paymentMethod;

        /**
         * Both layouts share this holder, and findViewById yields null for any id the inflated
         * layout lacks, so which fields are usable depends on the layout.
         */
        public ViewHolder(View itemView){
            super(itemView);
            event_name = itemView.findViewById(R.id.event_name);
            location = itemView.findViewById(R.id.location);
            date = itemView.findViewById(R.id.date);
            recyclerView = itemView.findViewById(R.id.cart_media_rec);
            paymentMethod = itemView.findViewById(R.id.payment_method);
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Any type other than VIEW_TYPE_CELL gets the footer layout.
        if (viewType == VIEW_TYPE_CELL){
            view = inflater.inflate(R.layout.item_order_summary, parent, false);
        }else{
            view = inflater.inflate(R.layout.order_summary_footer, parent, false);
        }

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // The position after the last entry is the footer
        if(position == cartMedias.length()){
            viewHolder.paymentMethod.setText("VISA");
        }else{
            final TextView event_name = viewHolder.event_name;
            final TextView location = viewHolder.location;
            final RecyclerView recyclerView = viewHolder.recyclerView;
            // Starts empty, so a missing object or "entries" key leaves the inner list with no
            // rows. A failure before setText leaves the text views with their previous contents.
            JSONArray entries = new JSONArray();

            try {
                JSONObject obj = cartMedias.getJSONObject(position);
                entries = obj.getJSONArray("entries");
                event_name.setText(obj.getString("title"));
                location.setText(obj.getString("location"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // set data in adapter
            cartMediaAdapter = new CartMediaAdapter(mContext, entries);
            // Set On Click Listener
            cartMediaAdapter.setOnItemClickListener(new CartMediaAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int position) {

                }
            });

            // Attach recycler view to the adapter
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(cartMediaAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With a length-2 array, position 2 is the footer and positions 0 and 1 are cells.
        return (position == cartMedias.length() ? VIEW_TYPE_FOOTER : VIEW_TYPE_CELL);
    }

    @Override
    public int getItemCount() {
        // A null array gives no rows at all, not even the footer.
        return cartMedias == null ? 0 : cartMedias.length() +1;
    }
}
