/*
 * Lists the live streams that are currently on air. Creating the view binds views, resets the
 * stream array, builds a vertical list around it and requests "stream" under a loading dialog;
 * each object in the reply's "data" array is appended and the list is redrawn once.
 */
package com.valsavex.dancebugs.DanceBUTTVAPP.Fragments;

import Service.API;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.crashlytics.android.Crashlytics;
import com.valsavex.dancebugs.DanceBUTTVAPP.Adapter.LiveStreamAdapter;
import com.valsavex.dancebugs.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnNowFragment extends Fragment {
    private ACProgressFlower dialog;
    LiveStreamAdapter liveStreamAdapter;
    /**
     * Streams in reply order, filled by handleData and handed to the adapter when it is built.
     */
    JSONArray currentStreams;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_on_now, container, false);
        ButterKnife.bind(this, rootView);
        initState();
        initComponents(rootView);
        loadData();
        return rootView;
    }

    public void initState(){
        currentStreams = new JSONArray();
    }

    public void initComponents(View v){
        RecyclerView liveStreamList = v.findViewById(R.id.on_now_r);
        liveStreamList.setHasFixedSize(true);

        liveStreamAdapter = new LiveStreamAdapter(getContext(), currentStreams);
        liveStreamList.setAdapter(liveStreamAdapter);
        liveStreamList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        liveStreamAdapter.setOnItemClickListener(new LiveStreamAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
    }

    public void loadData(){
        dialog = new ACProgressFlower.Builder(getActivity()).direction(101)
                .themeColor(Color.WHITE)
                .text("Loading...")
                .fadeColor(Color.DKGRAY).build();
        if(dialog != null){
            dialog.show();
        }

        API.getTvChannelResponse(getActivity(), "stream", new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                // Closed before parsing so the dialog goes away even when the reply cannot be
                // read.
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }

                try {
                    // A missing or non-array "data" throws, is logged, and the list stays empty.
                    handleData(response.getJSONArray("data"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }

            @Override
            public void onError(ANError anError) {
                // On failure the error is logged and the list stays empty.
                dialog.dismiss();
                Crashlytics.logException(anError);

            }
        });
    }

    /**
     * The try surrounds the whole loop, so the first element that is not an object ends it: for
     * [object, "x", object] only the first stream is appended.
     */
    public void handleData(JSONArray data){
        try{
            for(int i = 0; i < data.length(); i++){
                currentStreams.put(data.getJSONObject(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        // Runs after a parse failure too, so the streams appended before it still appear.
        liveStreamAdapter.notifyDataSetChanged();
    }
}
