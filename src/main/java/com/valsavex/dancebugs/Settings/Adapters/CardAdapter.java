/*
 * Binds a JSON array of saved payment cards into a RecyclerView list whose first row is an
 * add-card tile and whose later rows each show one card. The list is one row longer than the
 * array, so row n reads array element n-1. Each holder sends clicks on the card body, the add-card
 * image button, and the make-default and add-new buttons to one listener with the adapter
 * position, and the caller tells them apart by view. Every row's height is set to seventy percent
 * of the screen width, which is measured once when the adapter is built.
 */
package com.valsavex.dancebugs.Settings.Adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsavex.dancebugs.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.MyViewHolder> {

    private Context mContext;
    private JSONArray cardData;
    /**
     * Screen width in pixels, read once in the constructor and used only to set each row's height
     * in onBindViewHolder.
     */
    private int deviceWidth;

    /**
     * Looks up each child view by id once per inflated row and registers itself as the click
     * listener of the card body and three buttons, so one onClick handles all of them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout cardContainer;
        RelativeLayout cardMainView;
        RelativeLayout newCardView;
        LinearLayout editCardView;
        LinearLayout metalImage;
        ImageView cardTypeImage;
        TextView cardNum1, cardNum2, cardNum3, cardNum4;
        TextView txtCardExpiry;
        TextView cardOwnerName;
        Button makeDefaultBtn, addNewBtn;
        ImageButton addCardButton;

        public MyViewHolder(View view) {
            super(view);

            cardContainer = view.findViewById(R.id.card_container_view);
            cardMainView = view.findViewById(R.id.card_main_view);
            cardMainView.setOnClickListener(this);
            newCardView = view.findViewById(R.id.new_card_view);
            addCardButton = view.findViewById(R.id.add_card_button);
            addCardButton.setOnClickListener(this);
            editCardView = view.findViewById(R.id.edit_card_view);
            metalImage = view.findViewById(R.id.metal_image_view);
            cardTypeImage = view.findViewById(R.id.card_type_image);
            cardNum1 = view.findViewById(R.id.card_number_1);
            cardNum2 = view.findViewById(R.id.card_number_2);
            cardNum3 = view.findViewById(R.id.card_number_3);
            cardNum4 = view.findViewById(R.id.card_number_4);
            txtCardExpiry = view.findViewById(R.id.txtCardExpiry);
            cardOwnerName = view.findViewById(R.id.card_owner_name);
            makeDefaultBtn = view.findViewById(R.id.make_default_button);
            makeDefaultBtn.setOnClickListener(this);
            addNewBtn = view.findViewById(R.id.add_new_button);
            addNewBtn.setOnClickListener(this);
            cardMainView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks that arrive before setOnItemClickListener is called are dropped. The reported
            // position counts the add-card row as 0, so the card's array index is position minus
            // one.
            if (listener != null) {
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener listener;
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    /**
     * The context is cast to Activity to read display metrics, so passing any other kind of
     * Context throws ClassCastException here. Because the width is read only once, a later
     * rotation does not change the row height this adapter uses.
     */
    public CardAdapter(Context mContext,JSONArray cardData) {
        this.mContext = mContext;
        this.cardData = cardData;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        deviceWidth = displayMetrics.widthPixels;
    }

    @Override
    public CardAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false leaves attaching the view to RecyclerView, while still
        // applying the parent's layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_management, parent, false);
        return new CardAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CardAdapter.MyViewHolder holder, int position) {
        try {
            ViewGroup.LayoutParams layoutParams_container = holder.cardContainer.getLayoutParams();
            // The int cast truncates; for example, a 1080 px wide screen gives 756 px rows, and a
            // 1081 px screen gives 756 px as well (756.7 truncated).
            int height = (int) (deviceWidth*0.7);
            layoutParams_container.height = height;
            holder.cardContainer.setLayoutParams(layoutParams_container);

            // Position 0 is always the add-card tile, whatever the data holds, so it never reads
            // the array and still shows when the array is empty.
            if (position == 0) {
                holder.newCardView.setVisibility(View.VISIBLE);
                holder.editCardView.setVisibility(View.GONE);
                holder.addNewBtn.setText("Add New");
                holder.addNewBtn.setVisibility(View.VISIBLE);

                // Row 0 hides the make-default button; card rows show it again, since holders are
                // recycled between the two kinds of row.
                holder.makeDefaultBtn.setVisibility(View.GONE);
                // This assumes the card_main_view background is a GradientDrawable. Each row
                // mutates its own copy, and every branch sets both color and stroke, or a recycled
                // row keeps the previous card's look.
                GradientDrawable shape = (GradientDrawable) holder.cardMainView.getBackground().mutate();
                shape.setColor(Color.parseColor("#989BAC"));
                shape.setStroke(4, Color.parseColor("#7b7779"));
            } else {
                // Throws JSONException if the element is not an object; the catch below then
                // leaves this row only partly bound.
                JSONObject jsonObject = cardData.getJSONObject(position-1);
                holder.newCardView.setVisibility(View.GONE);
                holder.editCardView.setVisibility(View.VISIBLE);
                holder.makeDefaultBtn.setVisibility(View.VISIBLE);
                GradientDrawable shape;

                // The card type must match VISA, DISCOVER or MASTER exactly, case included. Any
                // other value, lowercase spellings among them, falls to the last branch and gets
                // the amex logo and blue styling. A missing card_type key throws JSONException.
                if(jsonObject.getString("card_type").equals("VISA")) {
                    shape = (GradientDrawable) holder.cardMainView.getBackground().mutate();
                    shape.setColor(Color.WHITE);
                    // A default card (default_card equal to 1) gets a green border, and any other
                    // value a grey one. Each branch repeats this rule because each one sets the
                    // fill first.
                    if(jsonObject.getInt("default_card") == 1)
                        shape.setStroke(4, Color.parseColor("#00ff7f"));
                    else
                        shape.setStroke(4, Color.parseColor("#7b7779"));
                    holder.cardTypeImage.setImageResource(R.drawable.visa);
                    holder.cardNum1.setTextColor(Color.BLACK);
                    holder.cardNum2.setTextColor(Color.BLACK);
                    holder.cardNum3.setTextColor(Color.BLACK);
                    holder.cardNum4.setTextColor(Color.BLACK);
                    holder.cardOwnerName.setTextColor(Color.BLACK);
                    holder.txtCardExpiry.setTextColor(Color.BLACK);
                }
                else if(jsonObject.getString("card_type").equals("DISCOVER")) {
                    shape = (GradientDrawable) holder.cardMainView.getBackground().mutate();
                    shape.setColor(Color.WHITE);
                    if(jsonObject.getInt("default_card") == 1)
                        shape.setStroke(4, Color.parseColor("#00ff7f"));
                    else
                        shape.setStroke(4, Color.parseColor("#7b7779"));
                    holder.cardTypeImage.setImageResource(R.drawable.discover);
                    holder.cardNum1.setTextColor(Color.BLACK);
                    holder.cardNum2.setTextColor(Color.BLACK);
                    holder.cardNum3.setTextColor(Color.BLACK);
                    holder.cardNum4.setTextColor(Color.BLACK);
                    holder.cardOwnerName.setTextColor(Color.BLACK);
                    holder.txtCardExpiry.setTextColor(Color.BLACK);
                }
                else if(jsonObject.getString("card_type").equals("MASTER")) {
                    // Mastercard rows use a dark blue fill, but the number fields stay black while
                    // the owner name and expiry turn white.
                    shape = (GradientDrawable) holder.cardMainView.getBackground().mutate();
                    shape.setColor(Color.parseColor("#1b296c"));
                    if(jsonObject.getInt("default_card") == 1)
                        shape.setStroke(4, Color.parseColor("#00ff7f"));
                    else
                        shape.setStroke(4, Color.parseColor("#7b7779"));
                    holder.cardTypeImage.setImageResource(R.drawable.mastercard);
                    holder.cardNum1.setTextColor(Color.BLACK);
                    holder.cardNum2.setTextColor(Color.BLACK);
                    holder.cardNum3.setTextColor(Color.BLACK);
                    holder.cardNum4.setTextColor(Color.BLACK);
                    holder.cardOwnerName.setTextColor(Color.WHITE);
                    holder.txtCardExpiry.setTextColor(Color.WHITE);
                }
                else {
                    shape = (GradientDrawable) holder.cardMainView.getBackground().mutate();
                    shape.setColor(Color.parseColor("#0071CA"));
                    if(jsonObject.getInt("default_card") == 1)
                        shape.setStroke(4, Color.parseColor("#00ff7f"));
                    else
                        shape.setStroke(4, Color.parseColor("#7b7779"));
                    holder.cardTypeImage.setImageResource(R.drawable.amex);
                    holder.cardNum1.setTextColor(Color.WHITE);
                    holder.cardNum2.setTextColor(Color.WHITE);
                    holder.cardNum3.setTextColor(Color.WHITE);
                    holder.cardNum4.setTextColor(Color.WHITE);
                    holder.cardOwnerName.setTextColor(Color.WHITE);
                    holder.txtCardExpiry.setTextColor(Color.WHITE);
                }

                // Both the text and the enabled state are set on every bind, so a recycled holder
                // never keeps the previous card's disabled DEFAULT button.
                if(jsonObject.getInt("default_card") == 1) {
                    holder.makeDefaultBtn.setText("DEFAULT");
                    holder.makeDefaultBtn.setEnabled(false);
                }
                else {
                    holder.makeDefaultBtn.setText("Make Default");
                    holder.makeDefaultBtn.setEnabled(true);
                }
                // Only the fourth number field gets text here, and it shows card_number exactly as
                // stored; the other three number fields get only a color.
                holder.cardNum4.setText(jsonObject.getString("card_number"));
                holder.cardOwnerName.setText(String.format("%s %s", jsonObject.getString("first_name"), jsonObject.getString("last_name")));
                // For example, month "4" and year "27" give "Expires: 4 / 27"; the values are
                // shown as stored, without padding.
                holder.txtCardExpiry.setText(String.format("Expires: %s / %s", jsonObject.getString("card_expiry_month"), jsonObject.getString("card_expiry_year")));
                // The text is set to Edit and then the button is hidden, so on card rows this
                // button never shows.
                holder.addNewBtn.setText("Edit");
                holder.addNewBtn.setVisibility(View.GONE);
            }

        }
        catch (JSONException error) {
            // A JSON error stops binding where it happened, and the row keeps anything set before
            // that point, including values left from a recycled row.
            error.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        Log.d("getItemCount: ", String.valueOf(cardData.length()+1));
        // The extra row is the add-card tile, so an empty array still gives one row. The count is
        // logged on every call.
        return cardData.length()+1;
    }
}
