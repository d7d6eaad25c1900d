/*
 * Shows saved payment cards from a JSONArray as RecyclerView rows and reports taps on a card face
 * to an optional listener. The constructor reads the screen width from the context, which must be
 * an Activity. Each bind sizes the row to half that width and picks background, stroke, logo and
 * text colours from card_type and default_card. It then fills in the number, owner and expiry
 * text. A tap on the card face goes from the view holder to the listener with the holder's current
 * adapter position.
 */
package com.valsavex.dancebugs.Shop.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsavex.dancebugs.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckoutCartAdapter extends RecyclerView.Adapter<CheckoutCartAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Holds one JSONObject per row, read by index at bind time. The array is kept by reference, so
     * a caller that changes it must notify the adapter.
     */
    private JSONArray cardData;
    /**
     * Screen width in pixels. It is measured once in the constructor and reused for every row
     * height.
     */
    private int deviceWidth;
    /**
     * Null until setOnItemClickListener is called; taps are ignored while it is null.
     */
    private CheckoutCartAdapter.OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public CheckoutCartAdapter(Context context, JSONArray cardData) {
        this.mContext = context;
        this.cardData = cardData;

        // Casting the context means it must be an Activity; any other Context throws
        // ClassCastException here.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        deviceWidth = displayMetrics.widthPixels;
    }

    public void setOnItemClickListener(CheckoutCartAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public CheckoutCartAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_card_management_checkout, parent, false);

        return new CheckoutCartAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CheckoutCartAdapter.MyViewHolder holder, int position) {

        try {
            // Only the height is changed, to half the screen width. For example, a 1080 px wide
            // screen gives rows 540 px tall.
            ViewGroup.LayoutParams params = holder.cardContainerView.getLayoutParams();
            params.height = (int) (deviceWidth * 0.50);
            holder.cardContainerView.setLayoutParams(params);

            JSONObject cardDataObject = cardData.getJSONObject(position);
            holder.editCardView.setVisibility(View.VISIBLE);

            // card_type chooses the colour scheme. VISA and DISCOVER get a white face with black
            // text, MASTER gets a dark blue face with white text, and every other value falls to
            // the last branch. A missing card_type key throws, and the catch below ends the bind.
            if (cardDataObject.getString("card_type").equals("VISA")) {
                // This cast requires the card_main_view background to be a GradientDrawable. It is
                // mutated so that recolouring this card leaves the other cards' backgrounds alone.
                GradientDrawable gradientDrawable = (GradientDrawable) holder.cardMainView.getBackground().mutate();

                gradientDrawable.setColor(Color.WHITE);

                // A default_card equal to 1 gives the 4 px stroke its first colour, and any other
                // integer gives the second. A non-integer value throws JSONException.
                if (cardDataObject.getInt("default_card") == 1)
                    gradientDrawable.setStroke(4, Color.parseColor("#00ff7f"));
                else
                    gradientDrawable.setStroke(4, Color.parseColor("#7b7779"));

                holder.cardTypeImage.setImageResource(R.drawable.visa);

                holder.cardNumber1.setTextColor(Color.BLACK);
                holder.cardNumber2.setTextColor(Color.BLACK);
                holder.cardNumber3.setTextColor(Color.BLACK);
                holder.cardNumber4.setTextColor(Color.BLACK);
                holder.cardOwnerName.setTextColor(Color.BLACK);
                holder.txtCardExpiry.setTextColor(Color.BLACK);
            } else if (cardDataObject.getString("card_type").equals("DISCOVER")) {
                GradientDrawable gradientDrawable = (GradientDrawable) holder.cardMainView.getBackground().mutate();

                gradientDrawable.setColor(Color.WHITE);

                if (cardDataObject.getInt("default_card") == 1)
                    gradientDrawable.setStroke(4, Color.parseColor("#00ff7f"));
                else
                    gradientDrawable.setStroke(4, Color.parseColor("#7b7779"));

                holder.cardTypeImage.setImageResource(R.drawable.discover);

                holder.cardNumber1.setTextColor(Color.BLACK);
                holder.cardNumber2.setTextColor(Color.BLACK);
                holder.cardNumber3.setTextColor(Color.BLACK);
                holder.cardNumber4.setTextColor(Color.BLACK);
                holder.cardOwnerName.setTextColor(Color.BLACK);
                holder.txtCardExpiry.setTextColor(Color.BLACK);
            } else if (cardDataObject.getString("card_type").equals("MASTER")) {
                GradientDrawable gradientDrawable = (GradientDrawable) holder.cardMainView.getBackground().mutate();

                gradientDrawable.setColor(Color.parseColor("#1b296c"));

                if (cardDataObject.getInt("default_card") == 1)
                    gradientDrawable.setStroke(4, Color.parseColor("#00ff7f"));
                else
                    gradientDrawable.setStroke(4, Color.parseColor("#7b7779"));

                holder.cardTypeImage.setImageResource(R.drawable.mastercard);

                holder.cardNumber1.setTextColor(Color.WHITE);
                holder.cardNumber2.setTextColor(Color.WHITE);
                holder.cardNumber3.setTextColor(Color.WHITE);
                holder.cardNumber4.setTextColor(Color.WHITE);
                holder.cardOwnerName.setTextColor(Color.WHITE);
                holder.txtCardExpiry.setTextColor(Color.WHITE);
            } else {
                GradientDrawable gradientDrawable = (GradientDrawable) holder.cardMainView.getBackground().mutate();

                gradientDrawable.setColor(Color.parseColor("#0071CA"));

                if (cardDataObject.getInt("default_card") == 1)
                    gradientDrawable.setStroke(4, Color.parseColor("#00ff7f"));
                else
                    gradientDrawable.setStroke(4, Color.parseColor("#7b7779"));

                holder.cardTypeImage.setImageResource(R.drawable.amex);

                holder.cardNumber1.setTextColor(Color.WHITE);
                holder.cardNumber2.setTextColor(Color.WHITE);
                holder.cardNumber3.setTextColor(Color.WHITE);
                holder.cardNumber4.setTextColor(Color.WHITE);
                holder.cardOwnerName.setTextColor(Color.WHITE);
                holder.txtCardExpiry.setTextColor(Color.WHITE);
            }

            // Only the fourth number view receives text here; the other three keep the text the
            // layout gives them.
            holder.cardNumber4.setText(cardDataObject.getString("card_number"));

            // Joins first and last name with one space, so first_name "Jo" and last_name "Ray"
            // show as "Jo Ray".
            holder.cardOwnerName.setText(String.format("%s %s", cardDataObject.getString("first_name"), cardDataObject.getString("last_name")));

            // Month and year are inserted exactly as stored, so any zero padding comes from the
            // data.
            holder.txtCardExpiry.setText(String.format("Expires: %s / %s", cardDataObject.getString("card_expiry_month"), cardDataObject.getString("card_expiry_year")));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        Log.d("getItemCount: ", String.valueOf(cardData.length() + 1));
        // The row count is exactly the array length.
        return cardData.length();
    }

    /**
     * An inner (non-static) class, so onClick can reach the adapter's listener field. Its
     * annotated fields are filled by the generated ViewBinding class.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        @BindView(R.id.card_main_view)
        RelativeLayout cardMainView;

        @BindView(R.id.card_container_view)
        LinearLayout cardContainerView;

        @BindView(R.id.metal_image_view)
        LinearLayout metalImageView;

        @BindView(R.id.card_type_image)
        ImageView cardTypeImage;

        @BindView(R.id.card_number_1)
        TextView cardNumber1;

        @BindView(R.id.card_number_2)
        TextView cardNumber2;

        @BindView(R.id.card_number_3)
        TextView cardNumber3;

        @BindView(R.id.card_number_4)
        TextView cardNumber4;

        @BindView(R.id.txtCardExpiry)
        TextView txtCardExpiry;

        @BindView(R.id.card_owner_name)
        TextView cardOwnerName;

        @BindView(R.id.edit_card_view)
        LinearLayout editCardView;

        MyViewHolder(View itemView) {
            super(itemView);

            // Binding must come before the next line, because cardMainView stays null until bind
            // fills it.
            ButterKnife.bind(this, itemView);
            // Only the card face reports taps; other parts of the row do not.
            cardMainView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Passes the holder's current adapter position rather than the position it was
                // bound with, so the value reflects later inserts and removals.
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
