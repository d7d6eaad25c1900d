/*
 * Shows subscriptions from a JSON array in a RecyclerView, with a header row at position 0, a
 * footer row at the last position, and one item row per array element between them. Every row
 * inflates the same layout and binding toggles which of its three sections is visible. The list of
 * type labels passed in fills each holder's spinner and also supplies the time text added to the
 * next billing date. Clicks on the update-payment and renew buttons reach a single listener with
 * the adapter position.
 */
package com.valsavex.dancebugs.Settings.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsavex.dancebugs.R;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionAdapter extends  RecyclerView.Adapter<SubscriptionAdapter.ViewHolder>{
    private Context mContext;
    /**
     * The empty list set here is replaced in the constructor. Elements are raw objects and are
     * used only through toString.
     */
    private ArrayList subscriptionTypes = new ArrayList<>();
    private JSONArray subscriptions;

    public SubscriptionAdapter(Context context, ArrayList arraylist, JSONArray jsonarray) {
        mContext = context;
        subscriptionTypes = arraylist;
        subscriptions = jsonarray;
    }

    /**
     * Each holder loads the type labels into its spinner when it is created, not on each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout subscriptionHeader, subscriptionFooter, subscriptionItem;
        TextView subscriptionTitle, subscriptionType, subscriptionStatus, subscriptionExpires, subscriptionNext;
        Button subscriptionUpdatePaymentBtn, subscriptionRenewBtn;
        MaterialSpinner subscriptionTypeSpinner;

        public ViewHolder(View view) {
            super(view);

            subscriptionHeader = view.findViewById(R.id.subscription_header);
            subscriptionFooter = view.findViewById(R.id.subscription_footer);
            subscriptionItem = view.findViewById(R.id.subscription_item);
            subscriptionTitle = view.findViewById(R.id.subscription_item_title);
            subscriptionType = view.findViewById(R.id.subscription_item_type);
            subscriptionStatus = view.findViewById(R.id.subscription_item_status);
            subscriptionExpires = view.findViewById(R.id.subscription_item_expires);
            subscriptionNext = view.findViewById(R.id.subscription_item_next);
            subscriptionUpdatePaymentBtn = view.findViewById(R.id.subscription_updatepayment_button);
            subscriptionUpdatePaymentBtn.setOnClickListener(this);
            subscriptionRenewBtn = view.findViewById(R.id.subscription_renew_button);
            subscriptionRenewBtn.setOnClickListener(this);
            subscriptionTypeSpinner = view.findViewById(R.id.subscription_type_selector);
            subscriptionTypeSpinner.setItems(subscriptionTypes);
            subscriptionTypeSpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {

                @Override
                public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                    // Picking an entry only shows its label as the spinner text; the choice is not
                    // stored in the data or reported to the click listener.
                    subscriptionTypeSpinner.setText(subscriptionTypes.get(position).toString());
                }
            });
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private SubscriptionAdapter.OnItemClickListener listener;
    public void setOnItemClickListener(SubscriptionAdapter.OnItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public SubscriptionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.subscription_item, parent, false);
        return new SubscriptionAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SubscriptionAdapter.ViewHolder holder, int position) {
        try {
            // Rows are laid out by position: 0 is the header, length+1 is the footer, and anything
            // between reads array element position-1. For example, with 3 subscriptions there are
            // 5 rows, rows 1 to 3 read elements 0 to 2, and row 4 is the footer.
            if (position == 0) {
                holder.subscriptionHeader.setVisibility(View.VISIBLE);
                holder.subscriptionFooter.setVisibility(View.GONE);
                holder.subscriptionItem.setVisibility(View.GONE);
            } else if (position == subscriptions.length()+1) {
                holder.subscriptionHeader.setVisibility(View.GONE);
                holder.subscriptionFooter.setVisibility(View.VISIBLE);
                holder.subscriptionItem.setVisibility(View.GONE);
            } else {
                holder.subscriptionHeader.setVisibility(View.GONE);
                holder.subscriptionFooter.setVisibility(View.GONE);
                holder.subscriptionItem.setVisibility(View.VISIBLE);

                JSONObject jsonObject = subscriptions.getJSONObject(position-1);
                int activeSubscription = jsonObject.getInt("active_subscription");
                int subscriptionType = jsonObject.getInt("subscription_type");
                String expDate = jsonObject.getString("expire_date");
                String strCurrentDate = expDate;
                // expire_date must be in yyyy-MM-dd form, or parse throws ParseException, which
                // the catch below handles. Both formats use the device's default locale.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Date newDate = format.parse(strCurrentDate);

                format = new SimpleDateFormat("EEE, MMMM dd yyyy");
                String expire_date = format.format(newDate);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(newDate);
                // The next date shown is the day after expiry. Calendar handles month and year
                // rollover.
                calendar.add(Calendar.DATE, 1);
                String tomorrow_date = format.format(calendar.getTime());

                holder.subscriptionExpires.setText(expire_date);
                // subscription_type is 1-based in the data and is shifted to a 0-based label
                // index. For example, 1 selects label 0, while 0 (now -1) or an index past the end
                // of the list leaves the spinner text blank.
                subscriptionType--;
                if(subscriptionType != -1 && subscriptionTypes.size() > subscriptionType) {
                    holder.subscriptionTypeSpinner.setText(subscriptionTypes.get(subscriptionType).toString());
                }
                else {
                    holder.subscriptionTypeSpinner.setText("");
                }
                // Only active_subscription equal to 1 counts as active; any other value is shown
                // as expired.
                if(activeSubscription == 1) {
                    holder.subscriptionTitle.setText("Current Subscription");
                    holder.subscriptionStatus.setText("Active");
                    holder.subscriptionStatus.setTextColor(mContext.getResources().getColor(R.color.yellow));
                    holder.subscriptionUpdatePaymentBtn.setVisibility(View.VISIBLE);
                    // The time text is the part after the first "at" in label 0, or in label 1
                    // when the type index is 1. For example, "Monthly at 9pm" gives " at 9pm". The
                    // label must contain "at", or indexing [1] throws an unchecked exception that
                    // the catch below does not handle.
                    String nextDate = tomorrow_date + " at" + subscriptionTypes.get(0).toString().split("at")[1];
                    if(subscriptionType == 1)
                        nextDate = tomorrow_date + " at" + subscriptionTypes.get(1).toString().split("at")[1];

                    holder.subscriptionNext.setText(nextDate);
                    holder.subscriptionRenewBtn.setText("Renew Now");
                } else {
                    holder.subscriptionTitle.setText("Past Subscription");
                    holder.subscriptionStatus.setText("Expired");
                    holder.subscriptionStatus.setTextColor(mContext.getResources().getColor(R.color.red));
                    holder.subscriptionUpdatePaymentBtn.setVisibility(View.GONE);
                    holder.subscriptionNext.setText("N/A Canceled");
                    holder.subscriptionRenewBtn.setText("Purchase Subscription");
                    holder.subscriptionRenewBtn.setTextSize(12);
                }

                // Only type index 0 is called Purple Membership; every other index, -1 included,
                // is called Monthly.
                if(subscriptionType == 0) {
                    holder.subscriptionType.setText("Purple Membership");
                } else {
                    holder.subscriptionType.setText("Monthly Purple Membership");
                }
            }


        }
        catch (JSONException | ParseException error) {
            // Either exception ends binding partway, and the row keeps whatever was set before the
            // failure.
            error.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The two extra rows are the header and footer, so an empty array still gives two rows.
        return subscriptions.length()+2;
    }
}
