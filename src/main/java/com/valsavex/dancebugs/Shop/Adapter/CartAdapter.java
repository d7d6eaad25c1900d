/*
 * Shows a shopping cart as a list with one row per cart event, followed by a single footer row
 * that holds a subscription picker, price sections, shipping, subtotal and a derived hts amount.
 * Event rows read from eventsInCart, and each one hosts a nested CartMediaAdapter list of that
 * event's entries. The footer reads subscriptionData, listOfsections, totalCard and the public
 * SHIPPING field. The caller supplies data through the constructor or updateData and receives user
 * actions through two callbacks: OnItemClickListener for both the delete buttons and the footer's
 * subscription button, and OnMaterialSpinnerChangeListener for spinner picks. currentType and
 * isSubAdd live on the adapter and are recomputed from subscriptionData when the footer binds.
 */
package com.valsavex.dancebugs.Shop.Adapter;

import Service.Utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.valsavex.dancebugs.R;
import com.valsavex.dancebugs.datamodel.TotalSectionItem;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.ViewHolder> {

    /**
     * Added to totalCard for the footer subtotal and shown as the shipping amount. It is public so
     * the caller can set it before a rebind, and a nonzero value reveals the shipping row.
     */
    public double SHIPPING = 0;
    private CartMediaAdapter cartMediaAdapter;
    private JSONArray eventsInCart;
    private Context mContext;
    /**
     * getItemViewType returns FOOTER for the position one past the last event and CELL otherwise.
     * onCreateViewHolder inflates item_cart_event for CELL and cart_footer for anything else.
     */
    private int VIEW_TYPE_FOOTER = 0;
    private int VIEW_TYPE_CELL = 1;
    /**
     * Multiplier applied to the subtotal for the footer's hts amount; a subtotal of 100.00 gives
     * 13.0.
     */
    private double HTS = 0.13;
    private OnItemClickListener listener;
    private OnMaterialSpinnerChangeListener changeListener;
    private ArrayList<String> subscriptionTypes;
    private JSONObject subscriptionData;
    private ArrayList<TotalSectionItem> listOfsections;
    private JSONObject taxInfo;
    private JSONObject subTypeValues;
    /**
     * Cart total supplied by the caller. The footer adds SHIPPING to it and does not sum the event
     * prices itself.
     */
    private double totalCard = 0.00;
    private String expDate = "";
    /**
     * 1-based subscription type. The footer selects spinner index currentType - 1, so 1 picks the
     * first item and 2 the second.
     */
    private int currentType = 1;
    /**
     * Decides whether the footer button offers Remove/Change instead of Add. Footer binding
     * overwrites it whenever subscriptionData has current_applied_price or subscription_in_cart.
     */
    private boolean isSubAdd = false;


    /**
     * Receives clicks from every row's delete button and from the footer's subscription button,
     * and the View argument tells them apart. For the footer button, the view's tag carries "-1"
     * for remove or the chosen 1-based type.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int pos);
    }

    /**
     * index is the spinner's 0-based item index, and pos is the footer's adapter position.
     */
    public interface OnMaterialSpinnerChangeListener {
        void onMaterialSpinnerChanged(View v, int index, int pos);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnMaterialSpinnerChangeListener(OnMaterialSpinnerChangeListener listener) {
        this.changeListener = listener;
    }

    public CartAdapter(Context context, JSONArray eventsInCart,JSONObject subTypeValues,ArrayList<String> subTypes,JSONObject subscriptionData,JSONObject taxInfo,double totalCard,ArrayList<TotalSectionItem> sectionItems) {
        this.mContext = context;
        this.eventsInCart = eventsInCart;
        this.subTypeValues = subTypeValues;
        this.subscriptionTypes = subTypes;
        // A cart without subscription data binds its footer from an empty object.
        this.subscriptionData = subscriptionData != null ? subscriptionData : new JSONObject();
        this.taxInfo = taxInfo;
        this.totalCard = totalCard;
        this.listOfsections = sectionItems;

        // Checks the parameter, not the field, so a null argument skips this block and currentType
        // keeps its default of 1.
        if (subscriptionData != null) {
            try {
                if (subscriptionData.has("subscription_in_cart")) {
                    this.currentType = subscriptionData.getInt("subscription_in_cart");
                    // A stored 3 becomes 1 while 2 stays 2. A 0 also maps to 1, so the spinner
                    // selects the first item rather than index -1.
                    if (this.currentType == 0 || this.currentType > 2) {
                        this.currentType = 1;
                    }
                }
            } catch (Exception e) {
                Crashlytics.logException(e);
                e.printStackTrace();
            }
        }

    }

    /**
     * Lasts only until the footer binds with subscriptionData holding current_applied_price or
     * subscription_in_cart, because binding overwrites isSubAdd from those keys.
     */
    public void toggleAddSubscription(boolean v) {
        this.isSubAdd = v;
    }

    /**
     * Takes effect at the next footer bind, which selects spinner index v - 1. A later updateData
     * whose subscriptionData has subscription_in_cart replaces it.
     */
    public void updateCurrentType(int v) {
        this.currentType = v;
    }

    /**
     * Replaces every data source in place. It doesn't notify the RecyclerView, so the caller must
     * do that. A null subscriptionData is taken as empty, as in the constructor.
     */
    public void updateData(JSONArray data,JSONObject subTypeValues,ArrayList<String> subTypes,JSONObject subscriptionData,JSONObject taxInfo,double totalCard,ArrayList<TotalSectionItem> sectionItems) {
        this.eventsInCart = data;
        this.subTypeValues = subTypeValues;
        this.subscriptionTypes = subTypes;
        this.subscriptionData = subscriptionData != null ? subscriptionData : new JSONObject();
        this.taxInfo = taxInfo;
        this.totalCard = totalCard;
        this.listOfsections = sectionItems;

        try {
            // Same clamp as in the constructor. Without the key, currentType keeps its previous
            // value, including one set by updateCurrentType.
            if (this.subscriptionData.has("subscription_in_cart")) {
                this.currentType = this.subscriptionData.getInt("subscription_in_cart");
                if (this.currentType == 0 || this.currentType > 2) {
                    this.currentType = 1;
                }
            }
        } catch (JSONException e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public CartAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == VIEW_TYPE_CELL) {
            view = inflater.inflate(R.layout.item_cart_event, parent, false);
        }
        else {
            view = inflater.inflate(R.layout.cart_footer, parent, false);
        }
        ButterKnife.bind(this, view);
        CartAdapter.ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull CartAdapter.ViewHolder holder, int position) {
       // The footer reads subscriptionData without a null check; the constructor and updateData
       // never leave it null.
       if(position == this.eventsInCart.length()) {
           try {
               if (this.subscriptionData.has("expire_date_message")) {
                   this.expDate = this.subscriptionData.getString("expire_date_message");
               }
               // A current_applied_price of "purple" marks the subscription as added. A
               // subscription_in_cart key, checked next, overrides that: any nonzero value means
               // added and 0 means not.
               if (this.subscriptionData.has("current_applied_price")) {
                   this.isSubAdd = this.subscriptionData.getString("current_applied_price").equals("purple");
               }
               if(this.subscriptionData.has("subscription_in_cart")) {
                   this.isSubAdd = true;
                   if(this.subscriptionData.getInt("subscription_in_cart") == 0){
                       this.isSubAdd = false;
                   };
               }
               if(this.subscriptionData.has("message")) {
                   holder.subMessage.setText(this.subscriptionData.getString("message"));
               }

               // Only hides the section; nothing in this adapter sets it back to visible.
               if(this.subscriptionData.has("show_subscription")) {
                   if(!this.subscriptionData.getBoolean("show_subscription")) {
                       holder.purpleSubscription.setVisibility(View.GONE);
                   }
               }
           } catch (JSONException e) {
               Crashlytics.logException(e);
               e.printStackTrace();
           }
           // expDate keeps its last value when the key is absent, so the previous message is shown
           // again.
           holder.subExpDate.setText(this.expDate);
           holder.subscriptionTypeSpinner.requestLayout();
           holder.subscriptionTypeSpinner.setItems(this.subscriptionTypes);
           // Sets the spinner text to the picked type and forwards the 0-based index together with
           // the footer's adapter position.
           holder.subscriptionTypeSpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
               @Override
               public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                       holder.subscriptionTypeSpinner.setText(subscriptionTypes.get(position));

                           if(changeListener != null) {
                               int POS = holder.getAdapterPosition();
                               changeListener.onMaterialSpinnerChanged(holder.subscriptionTypeSpinner, position, POS);
                           }
               }
           });
           holder.subscriptionTypeSpinner.setOnNothingSelectedListener(new MaterialSpinner.OnNothingSelectedListener() {
               @Override
               public void onNothingSelected(MaterialSpinner spinner) {

               }
           });
           // A subscription_in_cart of 2 selects index 1 here.
           holder.subscriptionTypeSpinner.setSelectedIndex(this.currentType - 1);
           // With a subscription added, the label is "Remove" when the cart's type equals the
           // selected index + 1 and "Change" otherwise; a cart type of 2 with index 0 selected
           // gives Change. If isSubAdd is set but the key is absent, the label stays as it was.
           if(this.isSubAdd) {
               try {
                   if (subscriptionData.has("subscription_in_cart")) {
                       if(subscriptionData.getInt("subscription_in_cart") == holder.subscriptionTypeSpinner.getSelectedIndex() + 1) {
                           holder.subscriptionAddButton.setText("Remove");
                       }
                       else {
                           holder.subscriptionAddButton.setText("Change");
                       }
                   }
               } catch (JSONException e) {
                   e.printStackTrace();
               }
           }
           else  {
               holder.subscriptionAddButton.setText("Add");
           }
           // The tag encodes the action for the listener: "-1" when the label reads remove (any
           // case), otherwise the selected index + 1 as a string, so index 1 gives "2".
           holder.subscriptionAddButton.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   if(listener != null) {
                       int POS = holder.getAdapterPosition();
                       if(holder.subscriptionAddButton.getText().toString().equalsIgnoreCase("remove")) {
                           holder.subscriptionAddButton.setTag("-1");
                       }
                       else {
                           holder.subscriptionAddButton.setTag(String.valueOf(holder.subscriptionTypeSpinner.getSelectedIndex() + 1));
                       }
                       listener.onItemClick(holder.subscriptionAddButton, POS);
                   }
               }
           });


           // Sections are joined into one label TextView and one value TextView. The first section
           // replaces the text and later ones append after a newline, so sections "Coupon" and
           // "Discount" yield "Coupon\nDiscount". An empty list leaves whatever text the views
           // had.
           for (int i = 0; i < this.listOfsections.size(); i++) {

               TextView label = holder.coupon_discunt_label;
               TextView value = holder.coupon_discunt;
               if (i == 0) {
                   label.setText(this.listOfsections.get(i).getName());
                   value.setText(this.listOfsections.get(i).getDisplay_value());
               }
               else {
                   String name = label.getText().toString() + "\n" + this.listOfsections.get(i).getName();
                   String val = value.getText().toString() + "\n" + this.listOfsections.get(i).getDisplay_value();
                   label.setText(name);
                   value.setText(val);
               }

           }

           // Only shows the row; a zero leaves its visibility as the layout set it.
           if(SHIPPING != 0) {
               holder.shipping_R.setVisibility(View.VISIBLE);
           }

           String this_shipping = Utils.round2Decimal(SHIPPING);
           holder.shipping.setText(String.format("$%s",this_shipping));

           // With totalCard 50.00 and SHIPPING 10.00 the subtotal is 60.00 and hts is 60 × 0.13 =
           // 7.8. Each amount is shown as "$" plus Utils.round2Decimal of the value.
           double sub_total = totalCard + SHIPPING;
           String this_sub_total = Utils.round2Decimal(sub_total);
           holder.sub_total.setText(String.format("$%s",this_sub_total));

           double hts = sub_total * HTS;
           String this_hts = Utils.round2Decimal(hts);
           holder.hts.setText(String.format("$%s",this_hts));

       }// end IF Footer
       else{
           // Delete clicks are dropped when getAdapterPosition returns NO_POSITION, which happens
           // when the holder has no current position, such as during removal.
           holder.btnDelete.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   if(listener != null) {
                       int POS = holder.getAdapterPosition();
                       if(POS != RecyclerView.NO_POSITION) {
                           listener.onItemClick(holder.btnDelete, POS);
                       }
                   }
               }
           });

           // Get the data model based on position
           TextView event_name = holder.event_name;
           TextView location = holder.location;
           TextView date = holder.date;
           TextView price = holder.price;
           TextView originalPrice = holder.originalPrice;
           RecyclerView recyclerView = holder.recyclerView;

           // Starts empty, so a JSON failure below still gives the nested list an adapter with no
           // rows.
           JSONArray entries = new JSONArray();

           try{
               JSONObject data = this.eventsInCart.getJSONObject(position);

               JSONObject event = data.getJSONObject("event");

                   // entries arrive either as an array or as an object wrapping another entries
                   // array, and both forms end up in the same JSONArray.
                   if (data.get("entries") instanceof JSONArray) {
                       entries = data.getJSONArray("entries");
                   }
                   else {
                       JSONObject de = data.getJSONObject("entries");
                       entries = de.getJSONArray("entries");
                   }


               // Location, date and prices are filled only when the event has a name. A missing
               // key among them throws and leaves the later fields unset.
               if(event.has("name")){
                   event_name.setText(event.getString("name"));
                   location.setText(event.getString("city")+", "+event.getString("province"));
                   date.setText(event.getString("startDate"));
                   price.setText("$"+Utils.round2Decimal(data.getDouble("price")));
                   // Compares the rounded strings, so prices that differ only beyond what
                   // round2Decimal keeps show no original price. When they match, originalPrice
                   // keeps whatever text it already had.
                   if(!Utils.round2Decimal(data.getDouble("price")).equals(Utils.round2Decimal(data.getDouble("original_price")))){
                       originalPrice.setText("$"+Utils.round2Decimal(data.getDouble("original_price")));
                 }
               }

           }catch (JSONException e){
               e.printStackTrace();
           }

            //region Cart Media List item recycler view set up
           cartMediaAdapter = new CartMediaAdapter(this.mContext,entries);
           cartMediaAdapter.setOnItemClickListener(new CartMediaAdapter.OnItemClickListener() {
               @Override
               public void onItemClick(View v, int pos) {

               }
           });

           // Attach the adapter to the recyclerview to populate the items
           recyclerView.setHasFixedSize(true);
           recyclerView.setAdapter(cartMediaAdapter);
           // Set layout manager to position the items
           recyclerView.setLayoutManager(new LinearLayoutManager(this.mContext, RecyclerView.VERTICAL, false));
           //endregion
       }
    }

    /**
     * The footer occupies position eventsInCart.length(), which the +1 in getItemCount reserves.
     * An empty cart still shows the footer at position 0.
     */
    @Override
    public int getItemViewType(int position) {
        //Footer View with new spinner
        return (position == this.eventsInCart.length()) ? VIEW_TYPE_FOOTER : VIEW_TYPE_CELL;
    }

    @Override
    public int getItemCount() {
        return this.eventsInCart.length() + 1;
    }

    /**
     * One holder type serves both layouts. Fields whose ids are not in the inflated layout are
     * null, because findViewById returns null on a miss, so cell code must touch only cell views
     * and footer code only footer views.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView event_name;
        private TextView location;
        private TextView date;
        private TextView price;
        private TextView originalPrice;
        private TextView tax;
        private RecyclerView recyclerView;
        private LinearLayout remove;
        private Button btnDelete;
        private RelativeLayout shipping_R;
        private TextView sub_total;
        private TextView sub_total1;
        private TextView shipping;
        private TextView hts;
        private TextView coupon_discunt;
        private TextView coupon_discunt_label;
        private TextView total;
        private LinearLayout price_view;
        private MaterialSpinner subscriptionTypeSpinner;
        private Button subscriptionAddButton;
        private TextView subExpDate;
        private TextView subMessage;
        private LinearLayout purpleSubscription;

        public ViewHolder(View itemView){
            super(itemView);

            event_name = itemView.findViewById(R.id.event_name);
            location = itemView.findViewById(R.id.location);
            date = itemView.findViewById(R.id.date);
            price = itemView.findViewById(R.id.price);
            originalPrice = itemView.findViewById(R.id.originalPrice);
            recyclerView = itemView.findViewById(R.id.cart_media_rec);
            remove = itemView.findViewById(R.id.remove);
            btnDelete = itemView.findViewById(R.id.btnDelete);
            // footer views
            subscriptionTypeSpinner = itemView.findViewById(R.id.subscription_type_selector);
            sub_total = itemView.findViewById(R.id.sub_total);
            shipping_R = itemView.findViewById(R.id.shipping_r);
            shipping = itemView.findViewById(R.id.shipping);
            hts = itemView.findViewById(R.id.hts);
            coupon_discunt = itemView.findViewById(R.id.coupon_discunt);
            coupon_discunt_label = itemView.findViewById(R.id.coupon_discunt_label);
            total = itemView.findViewById(R.id.total);
            price_view = itemView.findViewById(R.id.price_view);
            subExpDate = itemView.findViewById(R.id.subscription_expired);
            subscriptionAddButton = itemView.findViewById(R.id.add_subscription_button);
            subMessage = itemView.findViewById(R.id.subscription_message);
            purpleSubscription = itemView.findViewById(R.id.purple_subscription);
        }
    }

}
