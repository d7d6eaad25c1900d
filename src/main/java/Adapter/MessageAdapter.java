/*
 * Shows one row per competition from a JSON array, with the competition name in bold taken from
 * each object's "name" key. onCreateViewHolder inflates message_view, and the ViewHolder finds its
 * views once. Row taps are forwarded with the adapter position to the OnItemClickListener set
 * through setOnItemClickListener.
 */
package Adapter;

import Service.Fonts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsavex.dancebugs.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    private JSONArray mDatasets;
    private Context mContext;
    /**
     * Stays null until it is set, and taps are ignored while it is null. The inner ViewHolder
     * reads it at tap time, so setting it after rows are shown still works.
     */
    private OnItemClickListener listener;

    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public MessageAdapter(Context context, JSONArray myDataset) {
        mContext = context;
        mDatasets = myDataset;
    }

    // Provide a reference to the views for each data item
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView competitionName, subject, body;
        public RecyclerView messages;

        public ViewHolder(View itemView) {
            super(itemView);

            this.competitionName = itemView.findViewById(R.id.competition_txt);
            this.messages = itemView.findViewById(R.id.messages);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int position = getAdapterPosition();
                        // NO_POSITION appears while the row is leaving or the data changed before
                        // layout, and the tap is then dropped.
                        if (position != RecyclerView.NO_POSITION) {
                            listener.onItemClick(itemView, position);
                        }
                    }
                }
            });
        }
    }

    @Override
    public MessageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.message_view, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(MessageAdapter.ViewHolder holder, int position) {

        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        TextView competitionName = holder.competitionName;
        competitionName.setTypeface(Fonts.getBoldFont(this.mContext));
        RecyclerView messages = holder.messages;

        // A missing "name" key leaves the previous text of a recycled holder in place, and the
        // error is only logged.
        try {
            JSONObject object = mDatasets.getJSONObject(position);
            competitionName.setText(object.getString("name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // One row per array element; the array is held by reference, so changes to it show up only
        // after a notify call.
        return mDatasets.length();
    }
}
