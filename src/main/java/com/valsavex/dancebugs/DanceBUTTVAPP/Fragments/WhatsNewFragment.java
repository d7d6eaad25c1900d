/*
 * Runs the what's-new screen: a horizontal feed of recent videos, a horizontal continue-watching
 * row, and a player and an info panel added as child fragments. Creating the view hides it, builds
 * both lists, adds the child fragments and starts two requests. The feed reply reveals the view
 * and loads its first video into the player and panel; the history reply fills the watching row.
 * Tapping a feed item fetches that video's full record and loads it, tapping a watched item opens
 * ShowMainActivity, and the player callbacks report likes and watched time for the id kept by the
 * last update.
 */
package com.valsavex.dancebugs.DanceBUTTVAPP.Fragments;

import Adapter.ContinueWatchAdapter;
import Adapter.LoginStatus;

import Service.API;
import Service.Common;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.crashlytics.android.Crashlytics;
import com.valsavex.dancebugs.DanceBUTTVAPP.Activities.ShowMainActivity;
import com.valsavex.dancebugs.DanceBUTTVAPP.Adapter.VideoAdapter;
import com.valsavex.dancebugs.Fragments.JWPlayerViewFragment;
import com.valsavex.dancebugs.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WhatsNewFragment extends Fragment implements JWPlayerViewFragment.playListener {
    /**
     * Feed videos in reply order; an adapter position is used directly as an index here.
     */
    private JSONArray mediasOfWhatsNew;
    /**
     * Videos the user is watching, in reply order, indexed the same way by the continue-watching
     * row.
     */
    private JSONArray mediasOfWatched;
    /**
     * Asks for the video list ordered by its first column, descending.
     */
    static String videos_url = "videos?order[0][column]=0&order[0][dir]=desc";
    ACProgressFlower dialog;
    VideoAdapter videoAdapter;
    ContinueWatchAdapter continueAdapter;
    JWPlayerViewFragment playerViewFragment;
    /**
     * Id of the video last loaded by updateVideoPlayer; null until the first load, and used by
     * playVideo and stopWatching.
     */
    private String tv_videosId;
    View mainView;
    InfoSectionFragment infoSectionFragment;
    /**
     * Reapplied to the info panel on each resume.
     */
    private JSONObject currentVideoData;
    public static WhatsNewFragment newInstance() {
        return new WhatsNewFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_whats_new, container, false);
        // Stays hidden until the what's-new request answers, with or without a list.
        mainView.setVisibility(View.INVISIBLE);
        ButterKnife.bind(this,mainView);
        // The arrays must exist before the adapters are built, and the child fragments must exist
        // before loadData, whose replies update them.
        initState();
        initComponents();
        initFragment();
        loadData();
        return mainView;
    }

    public void initState(){
        mediasOfWhatsNew = new JSONArray();
        mediasOfWatched = new JSONArray();
    }

    public void initComponents(){
        RecyclerView whatsNewList = mainView.findViewById(R.id.whats_new_r);
        whatsNewList.setHasFixedSize(true);
        videoAdapter = new VideoAdapter(getContext(), mediasOfWhatsNew);
        whatsNewList.setAdapter(videoAdapter);
        whatsNewList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        videoAdapter.frame = "videoFeed";

        videoAdapter.setOnItemClickListener(new VideoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                try {
                    // The position indexes the same array that handleData fills.
                    getVideoData(mediasOfWhatsNew.getJSONObject(position));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });

        RecyclerView continueWatchList = mainView.findViewById(R.id.continue_watch_r);
        continueWatchList.setHasFixedSize(true);
        continueAdapter = new ContinueWatchAdapter(getContext(), mediasOfWatched);
        continueWatchList.setAdapter(continueAdapter);
        continueWatchList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        continueAdapter.setOnItemClickListener(new ContinueWatchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), ShowMainActivity.class);
                Bundle bundle = new Bundle();
                // If the item has no "tv_videosID", getString throws before anything is put, the
                // bundle stays empty, and the activity still starts.
                String episodeID = "";
                try {
                    episodeID = mediasOfWatched.getJSONObject(position).getString("tv_videosID");
                    bundle.putString("show",
                            mediasOfWatched.getJSONObject(position).toString());
                    bundle.putString("tv_videosID", episodeID);
                    bundle.putString("frame", "player");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    public void initFragment(){
        Bundle playerBundle = new Bundle();
        // The player starts with empty URLs and autostart on; the first real video comes from
        // handleData's call to updateVideoPlayer.
        playerBundle.putString("videourl", "");
        playerBundle.putString("thumburl", "");
        playerBundle.putBoolean("autostart", true);
        playerViewFragment = JWPlayerViewFragment.newInstance();
        playerViewFragment.setArguments(playerBundle);

        Bundle infoBundle = new Bundle();
        infoBundle.putBoolean("isChannel", true);
        infoSectionFragment = new InfoSectionFragment();
        infoSectionFragment.setArguments(infoBundle);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.frag_container, playerViewFragment);
        ft.add(R.id.info_container, infoSectionFragment);
        // commitAllowingStateLoss does not throw if the activity has already saved its state.
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    public void loadData(){
        dialog = new ACProgressFlower.Builder(getActivity()).direction(101)
                .themeColor(Color.WHITE)
                .text("Loading...")
                .fadeColor(Color.DKGRAY).build();
        if(dialog != null){
            dialog.show();
        }
        // The feed and history requests run independently, and their replies can arrive in either
        // order.
        API.getTvChannelResponse(getActivity(), videos_url, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                // The view is revealed on any reply; when "data" is not an array nothing more
                // happens.
                mainView.setVisibility(View.VISIBLE);
                try {
                    if(response.get("data") instanceof JSONArray){
                        handleData(response.getJSONArray("data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError anError) {
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                mainView.setVisibility(View.VISIBLE);
                Crashlytics.logException(anError);
            }

        });

        // A users ID of 42 gives "videos?usersID=42&users_relation=watching".
        String historyURL = "videos?usersID=" + LoginStatus.getUsersID(getActivity()) + "&users_relation=watching";
        API.getTVHistoryResponse(getActivity(), historyURL, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if(response.get("data") instanceof JSONArray){
                        handleDataOfWatching(response.getJSONArray("data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }

            @Override
            public void onError(ANError anError) {
                Crashlytics.logException(anError);
            }
        });
    }

    /**
     * Appends each feed video and then loads the first one into the player and panel. With an
     * empty list, getJSONObject(0) throws, is logged, and the player keeps its empty URLs; the
     * adapter is still notified either way.
     */
    public void handleData(JSONArray data){
        mainView.setVisibility(View.VISIBLE);
        try {
            for(int i = 0; i < data.length(); i++){
                mediasOfWhatsNew.put(data.getJSONObject(i));
            }

            updateVideoPlayer(mediasOfWhatsNew.getJSONObject(0));

        } catch (JSONException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        videoAdapter.notifyDataSetChanged();
        videoAdapter.selected = 0;
    }

    /**
     * The try surrounds the whole loop, so the first element that is not an object ends it and
     * only the items before it are shown.
     */
    public void handleDataOfWatching(JSONArray data){

        try {
            for(int i = 0; i < data.length(); i++){
                mediasOfWatched.put(data.getJSONObject(i));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        continueAdapter.notifyDataSetChanged();
    }

    /**
     * Works in two steps: the list item supplies only the id, so a "tv_videosID" of 7 requests
     * "videos/7", and the first object of that reply's "data" is loaded into the player and panel.
     */
    public void getVideoData(JSONObject mdata){
        try{
            String url = "videos/" + mdata.getString("tv_videosID");
            API.getTvChannelResponse(getActivity(), url, new JSONObjectRequestListener() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        JSONObject data = response.getJSONArray("data").getJSONObject(0);
                        updateVideoPlayer(data);
                    }catch (JSONException je){
                        je.printStackTrace();
                        Crashlytics.logException(je);
                    }
                }

                @Override
                public void onError(ANError anError) {
                    Crashlytics.logException(anError);
                }
            });
        }catch (JSONException e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    public void updateVideoPlayer(JSONObject data){
        // A reply that arrives after the user left the screen has no player or panel to update.
        if (!isAdded()) return;
        try {
            // The record is stored and shown in the panel before the URLs are read, so a record
            // without "video_url" still updates the panel while the player and tv_videosId keep
            // the previous video.
            currentVideoData = data;
            infoSectionFragment.updateData(data);
            String url = data.getString("video_url");
            String thumburl = data.getString("thumb_url");
            playerViewFragment.updateVideo(url, thumburl, null);
            // Kept after the switch, which reports the seconds watched of the previous video, for
            // the like and watching calls made by the player callbacks.
            tv_videosId = data.getString("tv_videosID");

        } catch (JSONException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Records a like for tv_videosId, which is null if no video has been loaded yet.
     */
    @Override
    public void playVideo() {
        infoSectionFragment.updateVideoLike();
        Common.calVideoLikeAPI(getActivity(), tv_videosId);
    }

    @Override
    public void stopWatching(String watchedTime) {
        // Reports the watched time against tv_videosId.
        Common.callWatchingAPI(getActivity(), tv_videosId, watchedTime);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards resume to the player, then reapplies the last loaded details, if any, to the
        // info panel.
        playerViewFragment.onResume();
        if(currentVideoData != null){
            infoSectionFragment.updateData(currentVideoData);
        }
    }

    @Override
    public void onPause() {
        // The player is paused before this fragment's own pause runs.
        playerViewFragment.onPause();
        super.onPause();
    }
}
