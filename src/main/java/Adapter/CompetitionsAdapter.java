/*
 * Binds a JSON array of items to competition cards, each with a Glide-loaded logo and a title. An
 * item with an "events" object is a competition: with several events the card shows the
 * competition logo and name, otherwise the details of its single event. An item without "events"
 * is itself an event and shows its name, formatted date, location and venue. Row taps are passed,
 * with the row's current adapter position, to the listener set through setOnItemClickListener.
 */
package Adapter;

import Service.Utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valsavex.dancebugs.R;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompetitionsAdapter extends RecyclerView.Adapter<CompetitionsAdapter.ViewHolder> {

    private Context mContext;
    private JSONArray mDatasets;
    /**
     * Stays null until set; taps are then ignored.
     */
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public CompetitionsAdapter(Context context, JSONArray mDatasets) {
        mContext = context;
        this.mDatasets = mDatasets;
    }

    @Override
    public CompetitionsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.competitions_list,parent,false);
        ViewHolder holder = new ViewHolder(contactView);
        return holder;
    }

    @Override
    public void onBindViewHolder(CompetitionsAdapter.ViewHolder holder, int position) {
        TextView txtTitle = holder.title;
        ImageView logo = holder.logo;
        logo.setScaleType(ImageView.ScaleType.CENTER_CROP);

        try {
            JSONObject data = mDatasets.getJSONObject(position);
            JSONArray eventList = new JSONArray();

            if(data.has("events")) { // for competition

                // "events" is an object keyed by id; only its values are collected, in the order
                // keys() returns them.
                JSONObject childObject = data.getJSONObject("events");
                Iterator<String> iterator = childObject.keys();
                while (iterator.hasNext()) {
                    eventList.put(childObject.getJSONObject(iterator.next()));
                }

                // Example: two events show comp_logo and competition_name, while one event shows
                // that event's details. An empty events object also reaches the else branch, where
                // getJSONObject(0) throws and the catch leaves the card's text and image
                // unchanged.
                if(eventList.length() > 1) {

                    Glide.with(mContext)
                            .load(data.getString("comp_logo"))
                            .into(logo);

                    txtTitle.setText(data.getString("competition_name"));

                } else {

                    JSONObject event = eventList.getJSONObject(0);

                    Glide.with(mContext)
                            .load(event.getString("logo"))
                            .into(logo);

                    txtTitle.setText(event.getString("events_name") + "\n" + Utils.convertDateFormat(event.getString("date"), null) + "\n"
                            + event.getString("location") + "\n" + event.getString("venue"));

                }

            } else {

                Glide.with(mContext)
                        .load(data.getString("logo"))
                        .into(logo);

                txtTitle.setText(data.getString("events_name") + "\n" + Utils.convertDateFormat(data.getString("date"), null) + "\n"
                        + data.getString("location") + "\n" + data.getString("venue"));

            }



        } catch (JSONException e) {
            // A missing key stops binding at that point and leaves the rest of the views
            // unchanged; on a recycled holder they keep the previous item's content.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() { return mDatasets.length(); }

    public class  ViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public ImageView logo;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.comp_title);
            logo = itemView.findViewById(R.id.logo_image);
            itemView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is read at tap time, so it reflects inserts or removals
                        // made since binding; NO_POSITION means the row is no longer bound.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            listener.onItemClick(itemView, position);
                        }
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }
}
