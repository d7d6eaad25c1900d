/*
 * Binds a JSON array of events to cards in the same layout as CompetitionsAdapter, but reads every
 * field with opt methods, so missing keys give empty text instead of stopping the bind. The title
 * and logo come from the item's events_name and logo. When the item holds an "events" array with
 * exactly one element, that event's name, formatted date, location, venue and logo take their
 * place. Row taps go, with the current adapter position, to the listener set through
 * setOnItemClickListener.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompetitionsAdapter2 extends RecyclerView.Adapter<CompetitionsAdapter2.ViewHolder> {

    private Context mContext;
    private JSONArray mDatasets;
    /**
     * Stays null until set; taps are then dropped.
     */
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public CompetitionsAdapter2(Context context, JSONArray mDatasets) {
        mContext = context;
        this.mDatasets = mDatasets;
    }

    @Override
    public CompetitionsAdapter2.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.competitions_list,parent,false);
        ViewHolder holder = new ViewHolder(contactView);
        return holder;
    }

    @Override
    public void onBindViewHolder(CompetitionsAdapter2.ViewHolder holder, int position) {
        TextView txtTitle = holder.title;
        ImageView logo = holder.logo;
        logo.setScaleType(ImageView.ScaleType.CENTER_CROP);

        try {
            JSONObject data = mDatasets.getJSONObject(position);

            if (data != null) {
                // optString gives an empty string for a missing key, which the checks below treat
                // as no title or no logo.
                String eventsName = data.optString("events_name");
                String logoUrl = data.optString("logo");

                // Set the title text if it's not empty
                if (eventsName != null && !eventsName.isEmpty()) {
                    txtTitle.setText(eventsName);
                } else {
                    txtTitle.setText("");
                }

                // Load the logo image if it's not empty
                if (logoUrl != null && !logoUrl.isEmpty()) {
                    Glide.with(mContext)
                            .load(logoUrl)
                            .into(logo);
                } else {
                    // a recycled row drops the logo of the item it showed before
                    Glide.with(mContext).clear(logo);
                }

                // optJSONArray returns null when "events" is missing or is not an array, so an
                // item whose "events" is an object keeps its own title and logo.
                JSONArray eventsArray = data.optJSONArray("events");
                // a single event replaces the title and logo set above
                if (eventsArray != null && eventsArray.length() > 0 && eventsArray.length() <= 1) {
                    JSONObject event = eventsArray.optJSONObject(0);
                    if (event != null) {
                        txtTitle.setText(event.optString("events_name") + "\n" + Utils.convertDateFormat(event.optString("date"), null) + "\n"
                                + event.optString("location") + "\n" + event.optString("venue"));

                        String eventLogoUrl = event.optString("logo");
                        // If the event has no logo, the item's logo loaded above stays in place.
                        if (eventLogoUrl != null && !eventLogoUrl.isEmpty()) {
                            Glide.with(mContext)
                                    .load(eventLogoUrl)
                                    .into(logo);
                        }
                    }
                }
            }

        } catch (JSONException e) {
            // Only getJSONObject on the dataset can throw here; a non-object element leaves the
            // holder's views unchanged.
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
                        int position = getAdapterPosition();
                        // A row no longer bound reports NO_POSITION and the tap is not passed on.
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
