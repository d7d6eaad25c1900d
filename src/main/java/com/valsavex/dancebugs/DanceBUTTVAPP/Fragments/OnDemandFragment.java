/*
 * Shows a vertical list of TV channels and hands the signed-in user's subscribed channels to the
 * list adapter and to the application object. Creating the view resets both arrays, builds the
 * list around the channel array, then requests all channels under a loading dialog. When they
 * arrive, a second request fetches the user's channels; that reply replaces the subscription array
 * and redraws the list. Every resume repeats the subscription request.
 */
package com.valsavex.dancebugs.DanceBUTTVAPP.Fragments;

import Adapter.LoginStatus;

import Service.API;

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
import com.valsavex.dancebugs.DanceBUTTVAPP.Adapter.ChannelAdapter;
import com.valsavex.dancebugs.DanceBugApplication;
import com.valsavex.dancebugs.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnDemandFragment extends Fragment {
    /**
     * Kept so initComponents can look up the list inside the layout that onCreateView inflates.
     */
    private View rootView;
    private ACProgressFlower dialog;
    /**
     * All channels in reply order, filled by handleData and given to the adapter when it is built.
     */
    private JSONArray channels;
    /**
     * Replaced by a new array on each myChannels call, never appended to across calls.
     */
    private JSONArray subscribedChannels;
    private ChannelAdapter channelAdapter;

    public static OnDemandFragment newInstance() {
        return new OnDemandFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_on_demand, container, false);
        // initState must run before initComponents because the adapter is built from channels, and
        // both must run before loadData because the reply handlers use channelAdapter.
        initState();
        initComponents();
        loadData();
        return rootView;
    }

    public void initState(){
        // A recreated view starts from empty arrays, so channels from an earlier view are dropped.
        channels = new JSONArray();
        subscribedChannels = new JSONArray();
    }

    public void initComponents(){
        RecyclerView channelList = rootView.findViewById(R.id.channales_r);
        channelList.setHasFixedSize(true);
        channelList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        channelAdapter = new ChannelAdapter(getContext(), channels);

        channelAdapter.frame = "channels";

        channelList.setAdapter(channelAdapter);
    }

    public void loadData(){
        // A new dialog is built on each call; only the all-channels request shows it, and the
        // subscription request runs without one.
        dialog = new ACProgressFlower.Builder(getActivity()).direction(101)
                .themeColor(Color.WHITE)
                .text("Loading...")
                .fadeColor(Color.DKGRAY).build();
        if(dialog != null){
            dialog.show();
        }
        API.getTvChannelResponse(getActivity(), "channels", new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                // Closed before parsing so the dialog goes away even when the reply cannot be
                // read.
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }

                try {
                    // A missing or non-array "data" throws, is logged, and the subscription
                    // request is then not chained from here, leaving it to onResume.
                    handleData(response.getJSONArray("data"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }

            @Override
            public void onError(ANError anError) {
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                // On failure the channel list stays empty and no subscription request is chained.
                Crashlytics.logException(anError);
            }

        });
    }

    /**
     * Appends each element that is a JSON object and skips the others: for three elements with a
     * string in the middle, two channels are added and one exception is logged. The adapter is not
     * notified here; the redraw comes from myChannels.
     */
    public void handleData(JSONArray data){
        for(int i = 0; i < data.length(); i++){
            try {
                channels.put(data.getJSONObject(i));
            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
        // Chained after the channels are stored so that the single redraw in myChannels sees both
        // arrays.
        loadMyChannels();
    }
    public void loadMyChannels(){
        // The user ID is appended as a query value, so an ID of 42 gives "channels?usersID=42".
        String url = "channels?usersID=" + LoginStatus.getUsersID(getActivity());
        API.getTvChannelResponse(getActivity(), url, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Any value of "data" other than an array is treated as no subscriptions,
                    // clearing the stored list; a missing "data" key throws instead and leaves the
                    // list as it was.
                    if(response.get("data") instanceof JSONArray){
                        myChannels(response.getJSONArray("data"));
                    }else{
                        myChannels(new JSONArray());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }

            @Override
            public void onError(ANError anError) {
                // On failure the previous subscriptions and the list stay unchanged.
                Crashlytics.logException(anError);
            }
        });
    }

    /**
     * Rebuilds the subscription array from the reply, keeping only elements that are JSON objects,
     * then publishes it.
     */
    public void myChannels(JSONArray data){
        subscribedChannels = new JSONArray();
        for(int i = 0; i < data.length(); i++){
            try {
                JSONObject channelData = data.getJSONObject(i);
                subscribedChannels.put(channelData);
            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
        // The reply can arrive after the fragment has left its activity; the parsed list is then
        // dropped without touching the adapter or the application.
        if(getActivity() == null){
            return;
        }
        channelAdapter.subscribedChannels = subscribedChannels;
        ((DanceBugApplication)getActivity().getApplication()).setSubscribedChannel(subscribedChannels);
        channelAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs on the first resume right after onCreateView, so at start two subscription
        // requests can be in flight; each reply replaces the array independently.
        loadMyChannels();
    }
}
