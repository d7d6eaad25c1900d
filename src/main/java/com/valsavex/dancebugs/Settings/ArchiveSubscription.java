/*
 * Shows the user's subscriptions, fetched from the server, in a RecyclerView and routes the row
 * buttons. onCreateView builds two price labels from the stored subscription types, then calls
 * loadSubscriptions. That method reads the guardian id from the stored user info and requests
 * guardians/{id}. On any reply that reaches onResponse, it builds the adapter with the labels and
 * the data array. Renew opens CartActivity; update payment pushes CardManagement, but only when
 * the host is MainActivity.
 */
package com.valsavex.dancebugs.Settings;

import Service.API;
import Service.Common;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.crashlytics.android.Crashlytics;
import com.valsavex.dancebugs.CustomDialog.Alert;
import com.valsavex.dancebugs.MainActivity;
import com.valsavex.dancebugs.R;
import com.valsavex.dancebugs.Settings.Adapters.SubscriptionAdapter;
import com.valsavex.dancebugs.Shop.Activities.CartActivity;
import com.valsavex.dancebugs.StartUp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * "Purple Membership": the guardian's subscriptions (guardians/{id}). "Renew Now" / "Purchase
 * Subscription" open the cart, "Update payment" opens the Credit Cards screen.
 */
public class ArchiveSubscription extends Fragment {

    private RecyclerView subscriptionList;
    /**
     * Index 0 is the yearly label and index 1 the monthly one. The list stays empty when no
     * subscription types are stored.
     */
    private ArrayList<String> subscriptionTypes = new ArrayList<>();

    public static ArchiveSubscription newInstance() {
        return new ArchiveSubscription();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_archive_subscription, container, false);
        subscriptionList = view.findViewById(R.id.subscription_list);
        subscriptionList.setLayoutManager(new LinearLayoutManager(getActivity()));
        view.findViewById(R.id.action_bounds).setOnClickListener(v -> toggleMenu());

        // Same labels and order (yearly = type 1, monthly = type 2) as CartActivity.
        JSONObject subTypeValues = Common.getSubscriptionTypes(getActivity());
        // optString returns "" for a missing price. For example, an annual price of 49.99 gives
        // "Yearly at $49.99 / Year".
        if (subTypeValues != null) {
            subscriptionTypes.add("Yearly at $" + subTypeValues.optString("subscription_annual_price") + " / Year");
            subscriptionTypes.add("Monthly at $" + subTypeValues.optString("subscription_monthly_price") + " / Month");
        }
        loadSubscriptions();
        return view;
    }

    private void loadSubscriptions() {
        final ACProgressFlower dialog = new ACProgressFlower.Builder(getActivity())
                .direction(101)
                .themeColor(Color.WHITE)
                .text("Loading...")
                .fadeColor(Color.DKGRAY).build();
        dialog.show();
        // optString gives "" for a missing id, and the path is then just "guardians/".
        String guardianId = Common.getUserInfo(getActivity()).optString("guardianid");
        API.getRequest(getActivity(), "guardians/" + guardianId, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (dialog.isShowing())
                    dialog.dismiss();
                // Starts empty, so the list is still built, with no rows, after a failed status, a
                // message reply or a parse error.
                JSONArray subscriptions = new JSONArray();
                try {
                    // The data is used only when status is 1 and a "data" key exists. Otherwise
                    // any message is shown in an alert. A missing "status" throws and is logged.
                    if (response.getInt("status") == 1 && response.has("data")) {
                        subscriptions = response.getJSONArray("data");
                    } else if (response.has("message")) {
                        Alert.alert(getActivity(), "ERROR", response.getString("message"));
                    }
                } catch (JSONException e) {
                    Crashlytics.logException(e);
                    e.printStackTrace();
                }
                // Runs after the try block, so a JSON error still leads to a list being set.
                initListView(subscriptions);
            }

            @Override
            public void onError(ANError anError) {
                // On a network error no adapter is set, so the list stays blank.
                Crashlytics.logException(anError);
                if (dialog.isShowing())
                    dialog.dismiss();
            }
        });
    }

    private void initListView(JSONArray subscriptions) {
        SubscriptionAdapter adapter = new SubscriptionAdapter(getActivity(), subscriptionTypes, subscriptions);
        adapter.setOnItemClickListener(new SubscriptionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The id of the clicked child view decides the action; any other id does nothing.
                if (view.getId() == R.id.subscription_renew_button) {
                    startActivity(new Intent(getActivity(), CartActivity.class));
                } else if (view.getId() == R.id.subscription_updatepayment_button && getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).addFragmentTransaction(CardManagement.newInstance(), "CardManagement");
                }
            }
        });
        subscriptionList.setAdapter(adapter);
    }

    /**
     * Does nothing when the host is neither MainActivity nor StartUp.
     */
    public void toggleMenu() {
        if (getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).popSideMenu();
        else if (getActivity() instanceof StartUp)
            ((StartUp) getActivity()).popSideMenu(null);
    }
}
