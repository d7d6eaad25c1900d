/*
 * Lists the channels returned for the logged-in user. onCreate builds an empty JSONArray, hands it
 * to a ChannelAdapter in "subscriptions" mode, adds the footer fragment, and requests
 * "channels?usersID=..." from the API. The response's data entries are appended to that array and
 * the list is refreshed. A progress dialog covers the request, and stopping the activity clears
 * the application's activated footer tab.
 */
package com.valsavex.dancebugs.DanceBUTTVAPP.Activities;

import Adapter.LoginStatus;

import Service.API;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.crashlytics.android.Crashlytics;
import com.valsavex.dancebugs.DanceBUTTVAPP.Adapter.ChannelAdapter;
import com.valsavex.dancebugs.DanceBUTTVAPP.Fragments.FooterFragment;
import com.valsavex.dancebugs.DanceBugApplication;
import com.valsavex.dancebugs.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionActivity extends AppCompatActivity {
    private ChannelAdapter channelAdapter;
    /**
     * The same instance is given to ChannelAdapter; handleData appends to it and then notifies the
     * adapter.
     */
    private JSONArray subcriptions;
    private ACProgressFlower dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        ButterKnife.bind(this);
        initState();
        initComponent();
        initFragments();
        loadSubscriptions();
    }

    public void initState(){
        subcriptions = new JSONArray();
    }
    public void initComponent() {

        RecyclerView rv = findViewById(R.id.channales_r);
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        channelAdapter = new ChannelAdapter(this, subcriptions);
        // Set before the adapter is attached to the RecyclerView.
        channelAdapter.frame = "subscriptions";
        rv.setAdapter(channelAdapter);
    }

    public void initFragments() {
        FooterFragment footerFragment = new FooterFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.footer_container, footerFragment);
        // A plain commit with no back-stack entry, so it must run while fragment transactions are
        // still allowed, as it does from onCreate.
        fragmentTransaction.commit();
    }

    public void loadSubscriptions(){
        //start loading dialog.
        dialog = new ACProgressFlower.Builder(this)
                .direction(101)
                .themeColor(Color.WHITE)
                .text("Loading...")
                .fadeColor(Color.DKGRAY).build();
        // Both callbacks dismiss the dialog if it is still showing, so it closes on success and on
        // error.
        if(dialog != null)  dialog.show();

        String userID = LoginStatus.getUsersID(this);
        String url = "channels?usersID="+ userID;

        API.getTvChannelResponse(this, url, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                try {
                    JSONArray array_of_subcriptions = response.getJSONArray("data");
                    handleData(array_of_subcriptions);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);

                }
            }

            @Override
            public void onError(ANError anError) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Crashlytics.logException(anError);

            }
        });
    }

    public void handleData(JSONArray array_of_subcriptions) {
        // Each element is parsed in its own try, so one bad entry is logged and skipped while the
        // rest are still added. Entries are appended, so a second call would list channels twice.
        for(int i = 0; i < array_of_subcriptions.length(); i++){
            try {
                JSONObject subcription = array_of_subcriptions.getJSONObject(i);
                subcriptions.put(subcription);
            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.logException(e);

            }
        }
        // Refreshes once after the loop, even when data was empty.
        channelAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.action_bounds,R.id.action_back})
    public void back(View view) {
        finish();
    }

    @Override
    public void onStop() {
        // onStop runs whenever the activity leaves the foreground, not only on finish, so the tab
        // is cleared each time.
        DanceBugApplication app = ((DanceBugApplication)getApplication());
        app.setActivatedFooterTab("");
        super.onStop();
    }
}
