/*
 * Shows a finished order. onCreate locks the screen to portrait, inflates the layout and binds the
 * views, then initState reads the order JSON from the intent extras. initState fills in the order
 * number and a two-decimal total, then initComponents puts the products array into a vertical
 * list. The back control just closes this screen, while the complete-order control returns to
 * StartUp.
 */
package com.valsavex.dancebugs.Shop.Activities;

import Service.Utils;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valsavex.dancebugs.R;
import com.valsavex.dancebugs.Shop.Adapter.OrderSummaryAdapter;
import com.valsavex.dancebugs.StartUp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompleteOrderActivity extends AppCompatActivity {

    @BindView(R.id.order_number)
    TextView orderNumber;
    @BindView(R.id.order_total)
    TextView orderTotal;

    private JSONArray products;
    private OrderSummaryAdapter orderSummaryAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_order);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Binding has to follow setContentView so the annotated views exist, and come before
        // initState, which writes into them.
        ButterKnife.bind(this);
        initState();
    }

    public void initState(){
        // The extras must hold an "order_data" string that is a JSON object with code, grandTotal
        // and products keys; a missing key throws JSONException, which is only logged.
        Bundle data = new Bundle(getIntent().getExtras());
        try{
            JSONObject order = new JSONObject(data.getString("order_data"));
            orderNumber.setText("Order Number: "+ order.getString("code"));
            // grandTotal is read as a string and parsed, e.g. "12.5" becomes 12.5f and is shown
            // through round2Decimal.
            float totalPrice = Float.parseFloat(order.getString("grandTotal"));
            orderTotal.setText("$"+ Utils.round2Decimal(totalPrice));
            products = order.getJSONArray("products");
            // The list is built only after products is assigned, so an order that fails to parse
            // leaves the list without an adapter.
            initComponents();
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    public void initComponents(){
        orderSummaryAdapter = new OrderSummaryAdapter(this,products);
        orderSummaryAdapter.setOnItemClickListener(new OrderSummaryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
        RecyclerView rv = findViewById(R.id.cart_rec);
        rv.setHasFixedSize(true);
        rv.setAdapter(orderSummaryAdapter);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(layoutManager);
    }

    @OnClick(R.id.action_bounds)
    public void back(View v){
        finish();
    }

    @OnClick(R.id.complete_order)
    public void backToMain(View v){
        Intent intent = new Intent(this, StartUp.class);
        // With CLEAR_TOP, if StartUp is already in the task, the activities above it, this one
        // included, are finished rather than a new StartUp being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

}
