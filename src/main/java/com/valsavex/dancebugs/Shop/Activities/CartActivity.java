/*
 * Shows the shopping cart: it loads the cart from the shop API, then the guardian's record, and
 * only after both does it build the RecyclerView adapter listing event rows, the membership row
 * and the totals section. Server prices are kept in pro_price and sub_price, and
 * calculateTotalPrice turns them into the subTotal, tax and total strings handed to
 * CheckoutActivity. Deleting a row, adding a membership, and applying or removing a coupon each
 * call the server, and a successful reply usually runs refreshData, which reloads the cart and
 * pushes the new data into the existing adapter. A FooterFragment drives the help and price-list
 * callbacks, which toggle overlays inside mainContainer.
 */
package com.valsavex.dancebugs.Shop.Activities;

import Adapter.LoginStatus;

import Service.API;
import Service.Common;
import Service.Utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.crashlytics.android.Crashlytics;
import com.valsavex.dancebugs.CustomDialog.Alert;
import com.valsavex.dancebugs.R;
import com.valsavex.dancebugs.Shop.Adapter.CartAdapter;
import com.valsavex.dancebugs.Shop.FooterFragment;
import com.valsavex.dancebugs.datamodel.CouponCodeModel;
import com.valsavex.dancebugs.datamodel.TotalSectionItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridatro.dancebugstudio.helpers.UIHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the footer's help and price-list callbacks, which share mainContainer's third child
 * slot and the help panel.
 */
public class CartActivity extends AppCompatActivity implements FooterFragment.helpListener, FooterFragment.priceListListener {
    @BindView(R.id.mainContainer)
    RelativeLayout mainContainer;

    @BindView(R.id.help)
    LinearLayout helpView;

    /**
     * Price table from Common.getSubscriptionTypes, read for subscription_annual_price and
     * subscription_monthly_price; when it is null, subscriptionTypes stays empty.
     */
    public JSONObject subTypeValues;
    /**
     * subTotal, total and tax hold strings from Utils.round2Decimal, set in calculateTotalPrice
     * and sent unchanged to CheckoutActivity; they stay null until a cart response has been
     * priced.
     */
    public String subTotal;
    public String total;
    public String tax;
    /**
     * Shipping text from the cart response; an empty value is stored as "0", and checkout treats
     * only that exact string as no shipping.
     */
    public String shipping = "0";
    /**
     * Expiry date of the guardian's active subscription, filled by handleSubscriptionRes; empty
     * until that reply arrives.
     */
    public String expDate = "";

    /**
     * Membership type: 1 selects the annual price and 2 the monthly one, matching spinner
     * positions 0 and 1. It is taken from subscription_in_cart, then overwritten by any active
     * subscription in the guardian record, and reset to 1 when the cart reports 0.
     */
    public int currentType = 1;

    /**
     * Spinner labels, index 0 yearly and index 1 monthly, built once in initFragments.
     */
    public ArrayList<String>  subscriptionTypes;
    /**
     * True while the cart holds a subscription with a nonzero subscription_in_cart; it turns on
     * spinner-driven repricing and lets checkout proceed with no event rows.
     */
    public boolean isSubscriptionAdded = false;

    private CartAdapter cartAdapter;
    /**
     * Each request stores its progress spinner here, replacing the previous reference; its
     * callbacks dismiss whatever this field holds when they run.
     */
    private ACProgressFlower dialog;
    /**
     * Only cart rows that carry a non-empty event object; handleRes replaces it as a whole, and it
     * is passed to the adapter on every build or update.
     */
    private JSONArray eventsInCart = new JSONArray();
    private JSONArray billAddress;
    private JSONArray shipAddress;
    private JSONObject subscriptionData;
    private JSONObject taxInfo;
    private JSONObject cartData;
    /**
     * pro_price is the cart amount (sub_total, replaced by totalCard when present), and sub_price
     * is a membership price added on top; calculateTotalPrice prices their sum.
     */
    private double pro_price;
    private double sub_price;


    @BindView(R.id.containerCoupon)
    LinearLayout containerCoupon;
    @BindView(R.id.edtCoupon)
    EditText edtCoupon;
    @BindView(R.id.btnApply)
    Button btnApply;
    @BindView(R.id.containerAppliedCoupon)
    LinearLayout containerAppliedCoupon;
    @BindView(R.id.txtCoupon)
    TextView txtCoupon;
    @BindView(R.id.btnRemoveCoupon)
    TextView btnRemoveCoupon;
    @BindView(R.id.containerCouponFields)
    LinearLayout containerCouponFields;
    @BindView(R.id.txtDiscountPrice)
    TextView txtDiscountPrice;

    /**
     * Server id of the applied coupon, set by showAppliedCouponView and used as the path segment
     * of the DELETE request; empty until a coupon is shown.
     */
    private String couponCodeID = "";


    @BindView(R.id.checkout)
    Button checkout;

    /**
     * Rows of the server's totals_section, decoded with Gson and handed to the adapter.
     */
    ArrayList<TotalSectionItem> listdata = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Binding must follow setContentView so the @BindView fields resolve in the inflated
        // layout, and it must precede initFragments, which sets listeners on btnApply and
        // btnRemoveCoupon.
        ButterKnife.bind(this);
        initFragments();
    }

    /**
     * Builds the list only once both the cart and the guardian's subscriptions have loaded;
     * handleSubscriptionRes calls this even when its parsing fails, and a failed subscriptions
     * request calls it too. cartAdapter is null until then.
     */
    public void initRecyclerView() {
        cartAdapter = new CartAdapter(CartActivity.this, eventsInCart, subTypeValues, subscriptionTypes, subscriptionData, taxInfo, pro_price, listdata);
        // shipping may carry cents, such as "5.50". It is "0" when the server sends an empty
        // shipping_price.
        cartAdapter.SHIPPING = Double.parseDouble(shipping);
        cartAdapter.setOnItemClickListener(new CartAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The local total and list change before the server is asked; e.g. pro_price 60
                // minus a row priced 25 leaves 35, repriced at once. The row is read before
                // remove(position), so its price and shoppingCartID are still available, and a
                // status-1 reply later replaces this state through refreshData.
                if (view.getId() == R.id.btnDelete) {
                    JSONObject singleObj;
                    try {
                        singleObj = eventsInCart.getJSONObject(position);
                        double singleObjPrice = singleObj.getDouble("price");
                        pro_price = pro_price - singleObjPrice;
                        calculateTotalPrice();
                        eventsInCart.remove(position);
                        cartAdapter.notifyDataSetChanged();
                        deleteFromCart(singleObj.getInt("shoppingCartID"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (view.getId() == R.id.add_subscription_button) {
                    try {
                        if (subscriptionData.has("subscription_in_cart")) {
                            currentType = subscriptionData.getInt("subscription_in_cart");
                        }

                        // if there is no subscription type found in app temp. keep it default to 1
                        if (currentType == 0) {
                            currentType = 1;
                        }

                        // The button's tag carries the subscription type string sent to the
                        // server; currentType is only refreshed here from the cart data and is not
                        // sent.
                        String subscriptionType = (String) view.getTag();

                        onAddPurpleSubscription(subscriptionType);
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                        e.printStackTrace();
                    }
                }
            }
        });
        cartAdapter.setOnMaterialSpinnerChangeListener(new CartAdapter.OnMaterialSpinnerChangeListener() {
            @Override
            public void onMaterialSpinnerChanged(View view, int position, int currentPosition) {
                if (view.getId() == R.id.subscription_type_selector) {
                    String s = "";
                    // Spinner positions start at 0 and types at 1, so position 0 gives type 1
                    // (annual) and position 1 gives type 2 (monthly).
                    currentType = (position + 1);
                    cartAdapter.updateCurrentType(currentType);
                    cartAdapter.notifyItemChanged(currentPosition);
                    // Only a membership already in the cart is repriced; e.g. moving to position 1
                    // loads subscription_monthly_price into sub_price and recomputes the totals.
                    // Any other type leaves sub_price as it was.
                    if (isSubscriptionAdded){
                        try {
                            if (currentType == 1) {
                                s = "subscription_annual_price";
                                sub_price = subTypeValues.getDouble(s);
                            }
                            else if( currentType == 2 ){
                                s = "subscription_monthly_price";
                                sub_price = subTypeValues.getDouble(s);
                            }
                            calculateTotalPrice();
                        } catch (JSONException e){
                            Crashlytics.logException(e);
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        RecyclerView recyclerView = findViewById(R.id.cart_rec);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setAdapter(cartAdapter);
        recyclerView.setLayoutManager(mLayoutManager);
    }

    /**
     * Posts the chosen type to the cart, shows the server's message whatever the status, and
     * reloads the cart only when status is 1.
     */
    public void onAddPurpleSubscription(String type) {
        dialog = new ACProgressFlower.Builder(CartActivity.this)
                .direction(101)
                .themeColor(Color.WHITE)
                .text("")
                .fadeColor(Color.DKGRAY).build();
        if( dialog != null ) {
            dialog.show();
        }
        API.addPurpleSubscription(CartActivity.this, "cart", type, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if( dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                try {
                    int status = response.getInt("status");
                    String message = response.getString("message");
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();

                    if (status == 1) {
                        refreshData();
                    }
                } catch (JSONException e) {
                    Crashlytics.logException(e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError anError) {
                if( dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                Crashlytics.logException(anError);
                Toast.makeText(getApplicationContext(), "Action Failed!", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Reloads the cart after a change. It parses like loadData but zeroes sub_price, skips
     * restoring cc_codes and does not chain loadSubscriptions, so it only updates an adapter that
     * already exists.
     */
    private void refreshData(){
        dialog = new ACProgressFlower.Builder(CartActivity.this)
                .direction(101)
                .themeColor(Color.WHITE)
                .text("")
                .fadeColor(Color.DKGRAY).build();
        if( dialog != null ) {
            dialog.show();
        }
        API.getShopResponse(this, "cart",
                new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if( dialog != null && dialog.isShowing()){
                            dialog.dismiss();
                        }
                        cartData = response;
                        JSONArray data;
                        try {
                            if (response.has("shipping_price")) {
                                pro_price = Float.parseFloat(response.getString("sub_total"));
                                sub_price = 0; // sub_total already holds the membership in the cart
                                shipping = response.getString("shipping_price").length() > 0 ? response.getString("shipping_price") : "0";
                                calculateTotalPrice();
                            }

                            if (response.has("bill_addresses")) {
                                billAddress = response.getJSONArray("bill_addresses");
                            }
                            if (response.has("ship_addresses")) {
                                shipAddress = response.getJSONArray("ship_addresses");
                            }
                            if (response.has("subscription")) {
                                subscriptionData = response.getJSONObject("subscription");
                                isSubscriptionAdded = true;
                                if (subscriptionData.has("subscription_in_cart")) {
                                    currentType = subscriptionData.getInt("subscription_in_cart");
                                }

                                // if there is no subscription type found in app temp. keep it default to 1
                                if (currentType == 0) {
                                    currentType = 1;
                                    // A zero type means no membership is really in the cart, so
                                    // checkout and spinner repricing treat it as absent.
                                    isSubscriptionAdded = false;
                                }
                            }
                            if (response.has("tax_obj")) {
                                taxInfo = response.getJSONObject("tax_obj");
                            }
                            if (response.has("totalCard")) {
                                // totalCard is read last among the price fields, so it replaces
                                // the sub_total-based pro_price, and the totals are worked out
                                // again from it.
                                pro_price = response.getDouble("totalCard");
                                calculateTotalPrice();
                            }
                            // A totals_section replaces listdata as a whole; when the key is
                            // missing, the previous list is kept.
                            if( response.has("totals_section")){
                                JSONArray section = response.getJSONArray("totals_section");
                                Gson gson = new Gson();
                                Type listType = new TypeToken<ArrayList<TotalSectionItem>>() {}.getType();
                                listdata = gson.fromJson(section.toString(), listType);
                            }

                            // eventsInCart is rebuilt only when data is present; otherwise the old
                            // rows stay and go to the adapter again.
                            if (response.has("data")) {
                                data = response.getJSONArray("data");
                                handleRes(data);
                            }

                            // The adapter gets fresh references for everything, including
                            // subTypeValues and subscriptionTypes, which only initFragments sets.
                            // Before the guardian's subscriptions have returned there is no
                            // adapter yet; initRecyclerView then reads these same fields.
                            if (cartAdapter != null) {
                                cartAdapter.updateData(eventsInCart, subTypeValues, subscriptionTypes, subscriptionData, taxInfo, pro_price, listdata);
                                cartAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        if( dialog != null && dialog.isShowing()){
                            dialog.dismiss();
                        }
                        Crashlytics.logException(anError);
                    }
                });
    }

    /**
     * Runs once from onCreate after binding. It adds the footer, builds the spinner labels, wires
     * the coupon controls and starts the first cart load.
     */
    public void initFragments() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isActivity", true);
        bundle.putBoolean("isPriceList", false);
        bundle.putBoolean("isCart", false);
        Fragment headerFragment = new FooterFragment();
        headerFragment.setArguments(bundle);
        FragmentTransaction headerTransaction = getSupportFragmentManager().beginTransaction();
        headerTransaction.add(R.id.footer_container, headerFragment);
        headerTransaction.commit();
        String s = "";
        sub_price = 0;

        subscriptionTypes = new ArrayList<>();
        // Labels embed the stored price text; e.g. an annual price "99" gives "Yearly at $99 /
        // Year". If the monthly key is missing, the exception stops the block after the yearly
        // label has been added.
        subTypeValues = Common.getSubscriptionTypes(this);
        if (subTypeValues != null) {
            try {
                s = "subscription_annual_price";
                String annualPrice = subTypeValues.getString(s);
                subscriptionTypes.add(0, "Yearly at $" + annualPrice + " / Year");
                s = "subscription_monthly_price";
                String monthlyPrice = subTypeValues.getString(s);
                subscriptionTypes.add(1, "Monthly at $" + monthlyPrice + " / Month");
            } catch (JSONException e) {
                Crashlytics.logException(e);
                e.printStackTrace();
            }
        }
        loadData();

        // btnApply's selected state acts as a two-step toggle: selected means the entry fields are
        // hidden, so the first tap only reveals them and relabels the button, and later taps
        // submit.
        btnApply.setSelected( true );
        btnApply.setOnClickListener(view -> {
            if (view.isSelected()) {
                containerCouponFields.setVisibility(View.VISIBLE);
                btnApply.setText("Apply Coupon");
                btnApply.setSelected(false);
            } else {
                // Blank or whitespace-only input is refused; otherwise the untrimmed text becomes
                // the path segment of the request.
                if (edtCoupon.getText().toString().trim().isEmpty())
                    UIHelper.showShortToastInCenter(CartActivity.this, "Cannot apply empty coupon");
                else
                    callCouponService(edtCoupon.getText().toString());
            }
        });

        btnRemoveCoupon.setOnClickListener(view -> {
            callDeleteCouponService();
        });
    }

    /**
     * Removes the applied coupon with a DELETE to cc_codes/{couponCodeID}, sending the session
     * cookie, token and user-agent headers. A nonzero status restores the collapsed "Add Coupon"
     * state, clears the fields and reloads the cart, while a zero status only shows the message.
     */
    private void callDeleteCouponService() {
        dialog = new ACProgressFlower.Builder(CartActivity.this)
                .direction(101)
                .themeColor(Color.WHITE)
                .text("")
                .fadeColor(Color.DKGRAY).build();
        if( dialog != null ) {
            dialog.show();
        }
        AndroidNetworking.delete(API.shop_url + "cc_codes/" + couponCodeID)
                .addHeaders("Cookie", LoginStatus.getCookieManager(CartActivity.this))
                .addHeaders("token", Common.getToken(CartActivity.this))
                .addHeaders("User-Agent", Utils.getUserAgent())
                .setPriority(Priority.MEDIUM)
                .build().getAsObject(CouponCodeModel.class, new ParsedRequestListener<CouponCodeModel>() {
            @Override
            public void onResponse(CouponCodeModel response) {
                if( dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                if (response.getStatus() != 0) {
                    containerCoupon.setVisibility(View.VISIBLE);
                    containerCouponFields.setVisibility(View.GONE);
                    btnApply.setSelected(true);
                    btnApply.setText("Add Coupon");
                    containerAppliedCoupon.setVisibility(View.GONE);
                    txtCoupon.setText("");
                    txtDiscountPrice.setText("");
                    edtCoupon.setText("");
                    UIHelper.showShortToastInCenter(CartActivity.this, response.getMessage());
                    refreshData();
                } else {
                    UIHelper.showShortToastInCenter(CartActivity.this, response.getMessage());
                }
            }

            @Override
            public void onError(ANError anError) {
                if( dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                Crashlytics.logException(anError);
            }
        });
    }

    /**
     * Applies a coupon with a POST to cc_codes/{code}. A couponError with error_code 1 asks the
     * user to confirm, and only then posts again with update_cart=1; every other case, with or
     * without couponError, is decided by status alone.
     */
    private void callCouponService(String couponCode) {
        dialog = new ACProgressFlower.Builder(CartActivity.this)
                .direction(101)
                .themeColor(Color.WHITE)
                .text("")
                .fadeColor(Color.DKGRAY).build();
        if( dialog != null ) {
            dialog.show();
        }
        AndroidNetworking.post(API.shop_url + "cc_codes/" + couponCode)
                .addHeaders("Cookie", LoginStatus.getCookieManager(CartActivity.this))
                .addHeaders("token", Common.getToken(CartActivity.this))
                .addHeaders("User-Agent", Utils.getUserAgent())
                .setPriority(Priority.MEDIUM)
                .build().getAsObject(CouponCodeModel.class, new ParsedRequestListener<CouponCodeModel>() {
            @Override
            public void onResponse(CouponCodeModel response) {
                if( dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                if (response.getCouponError() != null)
                    if (response.getCouponError().getError_code() == 1) {
                        // The confirmed request reads getDiscount for the amount shown, whereas
                        // the direct paths below read getCouponAmount.
                        Alert.alert(CartActivity.this, "CONFIRMATION", response.getCouponError().getMessage(), "CANCEL", "Yes,UPGRADE", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The repeat request sends update_cart=1 as a form field; no new
                                // spinner is shown for it, because the first one was already
                                // dismissed above.
                                AndroidNetworking.post(API.shop_url + "cc_codes/" + couponCode)
                                        .addHeaders("Cookie", LoginStatus.getCookieManager(CartActivity.this))
                                        .addHeaders("token", Common.getToken(CartActivity.this))
                                        .addHeaders("User-Agent", Utils.getUserAgent())
                                        .addHeaders("Content-Type", "form-data")
                                        .addBodyParameter("update_cart", "1")
                                        .setPriority(Priority.MEDIUM)
                                        .build().getAsObject(CouponCodeModel.class, new ParsedRequestListener<CouponCodeModel>() {
                                    @Override
                                    public void onResponse(CouponCodeModel response) {
                                        if( dialog != null && dialog.isShowing()){
                                            dialog.dismiss();
                                        }
                                        if (response.getStatus() != 0) {
                                            showAppliedCouponView(response.getData().getCcCode().getCcCodesId(), response.getData().getCcCode().getCouponCode(), response.getData().getCcCode().getDiscount());
                                            refreshData();
                                        } else {
                                            UIHelper.showShortToastInCenter(CartActivity.this, response.getMessage());
                                        }
                                    }

                                    @Override
                                    public void onError(ANError anError) {
                                        if( dialog != null && dialog.isShowing()){
                                            dialog.dismiss();
                                        }
                                        Crashlytics.logException(anError);
                                    }
                                });
                            }
                        });
                    } else {
                        // Any error_code other than 1 falls through to the same status check as a
                        // response with no couponError.
                        if (response.getStatus() != 0) {
                            showAppliedCouponView(response.getData().getCcCode().getCcCodesId(), response.getData().getCcCode().getCouponCode(), response.getData().getCcCode().getCouponAmount());
                            refreshData();
                        } else {
                            UIHelper.showShortToastInCenter(CartActivity.this, response.getMessage());
                        }
                    }
                else {
                    if (response.getStatus() != 0) {
                        showAppliedCouponView(response.getData().getCcCode().getCcCodesId(), response.getData().getCcCode().getCouponCode(), response.getData().getCcCode().getCouponAmount());
                        refreshData();
                    } else {
                        UIHelper.showShortToastInCenter(CartActivity.this, response.getMessage());
                    }
                }
            }

            @Override
            public void onError(ANError anError) {
                if( dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                Crashlytics.logException(anError);
            }
        });
    }

    /**
     * Switches the coupon area to its applied state and keeps the id for later removal; e.g. a
     * discount "5" is shown as "-$5", the amount text shown as received.
     */
    private void showAppliedCouponView(String ccCodesId, String couponCode, String discount) {
        this.couponCodeID = ccCodesId;
        containerCoupon.setVisibility(View.GONE);
        containerAppliedCoupon.setVisibility(View.VISIBLE);
        txtCoupon.setText(couponCode);
        txtDiscountPrice.setText("-$" + discount);
    }

    /**
     * First cart load. It reads prices, rows, addresses, membership, tax, totals and any applied
     * coupon into fields, then chains loadSubscriptions, which builds the list. On a network error
     * it only closes the spinner and logs, and loadSubscriptions is not reached.
     */
    private void loadData() {
        dialog = new ACProgressFlower.Builder(CartActivity.this)
                .direction(101)
                .themeColor(Color.WHITE)
                .text("")
                .fadeColor(Color.DKGRAY).build();
        if( dialog != null ) {
            dialog.show();
        }
        API.getShopResponse(this, "cart",
                new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if( dialog != null && dialog.isShowing()){
                            dialog.dismiss();
                        }
                        cartData = response;
                        JSONArray data;
                        try {
                            // Order matters for the price: sub_total gives a first total, and a
                            // later totalCard replaces pro_price and reprices.
                            if (response.has("shipping_price")) {
                                pro_price = Float.parseFloat(response.getString("sub_total"));
                                shipping = response.getString("shipping_price").length() > 0 ? response.getString("shipping_price") : "0";
                                calculateTotalPrice();
                            }
                            if (response.has("data")) {
                                data = response.getJSONArray("data");
                                handleRes(data);
                            }
                            if (response.has("bill_addresses")) {
                                billAddress = response.getJSONArray("bill_addresses");
                            }
                            if (response.has("ship_addresses")) {
                                shipAddress = response.getJSONArray("ship_addresses");
                            }
                            if (response.has("subscription")) {
                                subscriptionData = response.getJSONObject("subscription");
                                isSubscriptionAdded = true;
                                if (subscriptionData.has("subscription_in_cart")) {
                                    currentType = subscriptionData.getInt("subscription_in_cart");
                                }

                                // if there is no subscription type found in app temp. keep it default to 1
                                if (currentType == 0) {
                                    currentType = 1;
                                    isSubscriptionAdded = false;
                                }
                            }

                            if(response.has("tax_obj")) {
                                taxInfo = response.getJSONObject("tax_obj");
                            }

                            if (response.has("totalCard")) {
                                pro_price = response.getDouble("totalCard");
                                calculateTotalPrice();
                            }
                            if( response.has("totals_section")){
                                JSONArray section = response.getJSONArray("totals_section");
                                Gson gson = new Gson();
                                Type listType = new TypeToken<ArrayList<TotalSectionItem>>() {}.getType();
                                listdata = gson.fromJson(section.toString(), listType);
                            }
                            if (response.has("cc_codes")) {
                                JSONArray jsonArray = response.getJSONArray("cc_codes");

                                Type listType = new TypeToken<ArrayList<CouponCodeModel.CcCode>>() {
                                }.getType();
                                ArrayList<CouponCodeModel.CcCode> cc_codes = new Gson().fromJson(jsonArray.toString(), listType);
                                // Only the first listed coupon is shown, with its getDiscount
                                // value as the amount.
                                if (!cc_codes.isEmpty()) {
                                    showAppliedCouponView(cc_codes.get(0).getCcCodesId(), cc_codes.get(0).getCouponCode(), cc_codes.get(0).getDiscount());
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This call follows the catch, so the guardian lookup still runs when
                        // parsing stopped part way.
                        loadSubscriptions();
                    }

                    @Override
                    public void onError(ANError anError) {
                        if( dialog != null && dialog.isShowing()){
                            dialog.dismiss();
                        }
                        Crashlytics.logException(anError);
                    }
                });
    }

    /**
     * Fetches guardians/{guardianid}, using the stored user info, and passes the reply to
     * handleSubscriptionRes. It uses its own local spinner, so the shared dialog field is
     * untouched. If the user info has no guardianid, the exception is logged and no request is
     * made.
     */
    public void loadSubscriptions() {
        try {
            JSONObject json = Common.getUserInfo(this);
            String guardianId = json.getString("guardianid");
            final ACProgressFlower dialog = new ACProgressFlower.Builder(CartActivity.this)
                    .direction(101)
                    .themeColor(Color.WHITE)
                    .text("Loading...")
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
            API.getRequest(this, "guardians/" + guardianId, new JSONObjectRequestListener() {
                @Override
                public void onResponse(JSONObject response) {
                    if (dialog.isShowing())
                        dialog.dismiss();
                    handleSubscriptionRes(response);
                }

                @Override
                public void onError(ANError anError) {
                    Crashlytics.logException(anError);
                    if (dialog.isShowing())
                        dialog.dismiss();
                    initRecyclerView();
                }
            });
        } catch (JSONException e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds eventsInCart from scratch, keeping rows whose event object has at least one key;
     * e.g. three rows, where one has "event": {} and one has no event, give a one-row list. A row
     * that fails to parse is logged and skipped.
     */
    private void handleRes(JSONArray data) {
        eventsInCart = new JSONArray();
        for (int i = 0; i < data.length(); i++) {
            try {
                JSONObject singleObj = data.getJSONObject(i);
                if (singleObj.has("event")) {
                    JSONObject event = singleObj.getJSONObject("event");
                    if (event.length() > 0) {
                        eventsInCart.put(singleObj);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    /**
     * Scans the guardian's subscriptions for entries with active_subscription 1 and takes their
     * expire_date and subscription_type; with several active entries the last one wins. This
     * overrides the type read from the cart before the list is built.
     */
    private void handleSubscriptionRes(JSONObject response) {
        try {
            int status = response.getInt("status");
            if (status == 1 && response.has("data")) {
                JSONArray data = response.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject singleSubscription = data.getJSONObject(i);
                    if (singleSubscription.getInt("active_subscription") == 1) {
                        // setup main active subscription
                        this.expDate = singleSubscription.getString("expire_date");
                        this.currentType = singleSubscription.getInt("subscription_type");
                    }
                }
            }
        } catch (JSONException e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }
        initRecyclerView();
    }

    /**
     * Prices pro_price plus sub_price at the percent in the first entry of the cart's tax array.
     * E.g. 45 plus 0 at 8 percent: subTotal from 45, tax 45*8/100 = 3.6, total 45 + 3.6 = 48.6,
     * each passed through Utils.round2Decimal. The total adds the unrounded tax. getInt truncates
     * a percent such as 7.5 to 7. Without a tax array the JSONException is logged and tax stays 0.
     */
    private void calculateTotalPrice() {
        this.subTotal = Utils.round2Decimal(pro_price + sub_price);
        double tax = 0;
        try {
            int taxPercent = cartData.getJSONArray("tax").getJSONObject(0).getInt("percent");
            tax = ((pro_price + sub_price) * taxPercent) / 100;
        } catch (JSONException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        this.tax = Utils.round2Decimal(tax);
        this.total = Utils.round2Decimal(pro_price + tax + sub_price);
    }

    /**
     * Deletes one row by shoppingCartID sent as a query parameter and shows the server message
     * whatever the status; a status-1 reply reloads the cart so server totals replace the local
     * edit.
     */
    private void deleteFromCart(int shoppingCartId) {
        dialog = new ACProgressFlower.Builder(CartActivity.this)
                .direction(101)
                .themeColor(Color.WHITE)
                .text("")
                .fadeColor(Color.DKGRAY).build();
        if( dialog != null ) {
            dialog.show();
        }
        API.deleteFromCart(this, "cart?" + "shoppingCartID=" + shoppingCartId,
                new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if( dialog != null && dialog.isShowing()){
                            dialog.dismiss();
                        }
                        Log.i("response", response.toString());
                        try {
                            int status = response.getInt("status");
                            String message = response.getString("message");
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();

                            if (status == 1) {
                                refreshData();
                            }
                        } catch (JSONException e) {
                            Crashlytics.logException(e);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        if( dialog != null && dialog.isShowing()){
                            dialog.dismiss();
                        }
                        Log.i("error", String.valueOf(anError.getErrorBody()));
                        Crashlytics.logException(anError);
                    }
                });
    }

    /**
     * Checkout opens when a membership is added or at least one event row remains. Prices go
     * across as the strings set by calculateTotalPrice, and isShipping is true for any shipping
     * text other than exactly "0", so "0.00" counts as shipping. If either address array was never
     * set, toString throws, the catch only prints it, and no screen opens.
     */
    @OnClick(R.id.checkout)
    public void onClickCheckout(View view) {
        try {

            if( !isSubscriptionAdded  && eventsInCart.length() <= 0 ){
                Toast.makeText(getApplicationContext(), "Your cart is empty", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(this, CheckoutActivity.class);
                intent.putExtra("subTotal", subTotal);
                intent.putExtra("total", total);
                intent.putExtra("tax", tax);
                intent.putExtra("billAd", billAddress.toString());
                intent.putExtra("shipAd", shipAddress.toString());
                intent.putExtra("isSubscriptionAdded", isSubscriptionAdded);
                intent.putExtra("isShipping", (shipping != null && !shipping.equals("0")) ? true : false );
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.back)
    public void back(View view) {
        finish();
    }

    @OnClick(R.id.close)
    public void closeHelpView(View view) {
        helpView.setVisibility(View.GONE);
    }

    /**
     * Index 2 of mainContainer is the overlay slot: the price list is added only while no view
     * sits there, and any view at that index is removed otherwise. The help panel is hidden first
     * so the two never show together.
     */
    @Override
    public void onClickPriceList() {
        if (helpView.getVisibility() == View.VISIBLE) {
            helpView.setVisibility(View.GONE);
        }
        if (mainContainer.getChildAt(2) == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.price_list, null);
            // Clickable so taps on the overlay stop there instead of reaching the cart beneath it.
            layout.setClickable(true);
            FrameLayout iconClose = layout.findViewById(R.id.close_icon);

            iconClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes whatever view sits at index 2, which is the panel added below while
                    // nothing else has taken that slot.
                    mainContainer.removeViewAt(2);
                }
            });
            // The layout was inflated without a parent, so the full-size params are supplied here
            // at addView.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mainContainer.addView(layout, layoutParams);
        } else {
            mainContainer.removeViewAt(2);
        }
    }

    @Override
    public void onClickHelp() {
        // remove the price list view if it is visible
        if (mainContainer.getChildAt(2) != null) {
            mainContainer.removeViewAt(2);
        }
        if (helpView.getVisibility() == View.VISIBLE) {
            helpView.setVisibility(View.GONE);
        } else {
            // Made clickable so touches on the open help panel stop at it instead of reaching the
            // views beneath.
            helpView.setClickable(true);
            helpView.setVisibility(View.VISIBLE);
        }
    }
}
