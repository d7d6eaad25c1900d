/*
 * Shows one TV show. It reads the show JSON and the starting episode from the launching intent,
 * then fetches the channel logo and the show's details from the API. It fills the header and an
 * episode list, merges the user's watch history into that list, and only then starts the requested
 * episode in the player fragment. The episodes array is handed to EpisodeAdapter and edited in
 * place before each notifyDataSetChanged. tv_videosID names the episode currently loaded, and the
 * player fragment's playVideo and stopWatching callbacks report likes and progress for it.
 */
package com.valsavex.dancebugs.DanceBUTTVAPP.Activities;

import Adapter.LoginStatus;

import Service.API;
import Service.Common;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.valsavex.dancebugs.DanceBUTTVAPP.Adapter.EpisodeAdapter;
import com.valsavex.dancebugs.DanceBUTTVAPP.Fragments.FooterFragment;
import com.valsavex.dancebugs.DanceBUTTVAPP.Fragments.InfoSectionFragment;
import com.valsavex.dancebugs.Fragments.JWPlayerViewFragment;
import com.valsavex.dancebugs.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowMainActivity extends AppCompatActivity implements JWPlayerViewFragment.playListener{
    @BindView(R.id.fragment_container)
    FrameLayout video_container;
    @BindView(R.id.container)
    LinearLayout container;
    @BindView(R.id.channel_logo)
    ImageView channel_logo;
    @BindView(R.id.channel_name)
    TextView channel_name;
    @BindView(R.id.show_name)
    TextView show_name;
    @BindView(R.id.number_season)
    TextView season_number;
    @BindView(R.id.show_cover)
    ImageView show_cover;
    @BindView(R.id.number_episodes)
    TextView numberOfEpisodes;

    private JSONObject dataOfShow;
    /**
     * Episode objects from the show response, each given a time_watched value. This instance is
     * passed to the adapter in initComponent and later changed in place.
     */
    private JSONArray episodes;
    private EpisodeAdapter episodeAdapter;
    private ACProgressFlower dialog;
    JWPlayerViewFragment playerViewFragment;
    InfoSectionFragment infoSectionFragment;
    private String tv_showsID;
    /**
     * Starts as the episode requested by the intent. updateVideoPlayer overwrites it with
     * whichever episode is loaded, and playVideo and stopWatching send it to the API.
     */
    private String tv_videosID;
    /**
     * Replaced in initState by the intent's "frame" extra. Only "player" shows the video area from
     * the start; any other value shows the cover.
     */
    private String frame = "show";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_main);
        // Views are bound before initState because the channel response writes to channel_logo.
        // initState must run before initComponent and initFragment, which read frame and episodes,
        // and before loadData, which needs tv_showsID.
        ButterKnife.bind(this);
        container.setVisibility(View.VISIBLE);
        initState();
        initComponent();
        initFragment();
        loadData();
    }


    public void initState() {
        Bundle extras = getIntent().getExtras();
        try {
            // If parsing fails, the catch only prints the trace and skips the rest of this block,
            // such as the channel request. The extras below are still read.
            dataOfShow = new JSONObject(extras.getString("show"));
            tv_showsID = dataOfShow.getString("tv_showsID");
            loadChannelData(dataOfShow.getString("tv_channelsID"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tv_videosID = extras.getString("tv_videosID");
        frame = extras.getString("frame");
        episodes = new JSONArray();

    }

    public void initComponent(){
        if(frame.equals("player")){
            video_container.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the hidden view's space in the layout.
            show_cover.setVisibility(View.INVISIBLE);
        }
        else{
            video_container.setVisibility(View.INVISIBLE);
            show_cover.setVisibility(View.VISIBLE);
        }
        //RecyclerView for episodes
        RecyclerView rv = findViewById(R.id.episodes_r);
        rv.setHasFixedSize(true);
        episodeAdapter = new EpisodeAdapter(this,episodes);
        rv.setAdapter(episodeAdapter);
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The clicked position indexes straight into episodes, so it relies on row positions
        // matching positions in that array. The chosen episode replaces whatever is playing.
        episodeAdapter.setOnItemClickListener(new EpisodeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int index) {
                try {
                    JSONObject dataOfSelectedEpisode = episodes.getJSONObject(index);
                    updateVideoPlayer(dataOfSelectedEpisode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    public void initFragment(){
        Bundle videoInfo = new Bundle();
        // The player starts with empty video and thumbnail URLs. The real ones arrive later
        // through updateVideo once an episode is loaded.
        videoInfo.putString("videourl","");
        videoInfo.putString("thumburl","");
        videoInfo.putBoolean("player",true);

        playerViewFragment = JWPlayerViewFragment.newInstance();
        playerViewFragment.setArguments(videoInfo);
        Bundle infoBundle = new Bundle();
        // The info fragment receives exactly one flag: "isEpisode" in player mode, "isShow"
        // otherwise.
        if(frame.equals("player")) infoBundle.putBoolean("isEpisode", true);
        else infoBundle.putBoolean("isShow", true);
        infoSectionFragment = new InfoSectionFragment();
        infoSectionFragment.setArguments(infoBundle);
        FooterFragment footerFragment = new FooterFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fragment_container, playerViewFragment);
        fragmentTransaction.add(R.id.info_container, infoSectionFragment);
        fragmentTransaction.add(R.id.footer_container, footerFragment);
        // Kept off the back stack, so back closes the screen. commitAllowingStateLoss lets the
        // commit proceed even after state was saved, so this transaction may not be restored.
        fragmentTransaction.commitAllowingStateLoss();


    }

    public void loadChannelData(String tv_channelID) {
        String url = "channels/"+tv_channelID;
        API.getTvChannelResponse(this, url, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                // A reply after the screen was closed has no views to fill.
                if (isDestroyed()) return;
                try {
                    // Only the first element of the data array is used. The logo becomes visible
                    // only after a successful parse, so on any error it keeps the layout's
                    // visibility.
                    JSONObject channelInfo = response.getJSONArray("data").getJSONObject(0);
                    // Clipping to the outline trims the logo to the view's outline shape.
                    channel_logo.setClipToOutline(true);
                    Glide.with(ShowMainActivity.this).load(channelInfo.getString("logo_url")).into(channel_logo);
                    channel_logo.setVisibility(View.VISIBLE);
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

    public void loadData() {
        //start loading dialog.
        dialog = new ACProgressFlower.Builder(this)
                .direction(101)
                .themeColor(Color.WHITE)
                .text("Loading...")
                .fadeColor(Color.DKGRAY).build();
        // A new dialog is built on each call. Both callbacks dismiss it if it is still showing, so
        // it closes on success and on failure.
        if(dialog != null)  dialog.show();
        String url = "shows/"+tv_showsID;
        API.getTvChannelResponse(this, url, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (isDestroyed()) return;
                try {
                    // The show endpoint returns a list, and only its first entry is treated as the
                    // show.
                    JSONObject data = response.getJSONArray("data").getJSONObject(0);
                    handleData(data);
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

    public void handleData(JSONObject data) {
        container.setVisibility(View.VISIBLE);
        //Load Information of show
        try {
            channel_name.setText(data.getString("channel_name"));
            show_name.setText(data.getString("name"));
            // The season label is the length of the seasons array, so three entries give "3
            // Season". The episode label uses the server's videos_count string as is, so "12"
            // gives "12 Episodes"; it is not computed from the videos listed below.
            season_number.setText(data.getJSONArray("seasons").length() + " Season");
            Glide.with(this).load(data.getString("logo_url")).into(show_cover);
            numberOfEpisodes.setText(data.getString("videos_count")+" Episodes");

            //Load recent episodes
            JSONArray videos = data.getJSONArray("videos");
            for(int i = 0; i < videos.length(); i++){
                JSONObject tempObj = videos.getJSONObject(i);
                // Empty objects are skipped. Every kept episode gets time_watched "0", so
                // updateVideoPlayer can read that key even when no history entry matches.
                if(tempObj.length() > 0){
                    tempObj.put("time_watched", "0");
                    episodes.put(tempObj);
                }
            }
            // getHistory only starts a request. The list refreshes now with zero progress and
            // again once history is merged. A JSONException earlier skips both calls and leaves
            // episodes partly filled.
            getHistory();
            episodeAdapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
            Crashlytics.logException(e);

        }

        // In player mode the info fragment waits for updateVideoPlayer to pass an episode. This
        // runs even when parsing above failed.
        if(!frame.equals("player")) {
            infoSectionFragment.updateData(data);
        }
    }
    public void getHistory() {
        String userID = LoginStatus.getUsersID(this);
        // History is requested per user with users_relation=watching and is not limited to this
        // show. Entries are matched to episodes by tv_videosID.
        String url = "videos?usersID="+ userID+"&users_relation=watching";
        API.getTVHistoryResponse(this, url, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray array_of_history = response.getJSONArray("data");
                    handleDataOfWatching(array_of_history);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                    handleDataOfWatching(new JSONArray());
                }
            }

            @Override
            public void onError(ANError anError) {
                Crashlytics.logException(anError);
                // With no history the requested episode still starts, from the beginning.
                handleDataOfWatching(new JSONArray());
            }
        });
    }

    public void handleDataOfWatching(JSONArray array_of_history) {
        try {
            // Every episode is compared with every history entry, and when several entries share
            // an id the last one's time_watched wins. For example, an episode with tv_videosID
            // "42" and a history entry "42" with time_watched "120" ends with "120".
            for(int i = 0; i < episodes.length(); i++){
                JSONObject episode = episodes.getJSONObject(i);
                for(int j = 0; j < array_of_history.length();j++){
                    JSONObject history = array_of_history.getJSONObject(j);
                    if(episode.getString("tv_videosID").equals(history.getString("tv_videosID"))){
                        episode.put("time_watched",history.getString("time_watched"));
                    }
                }
            }
            episodeAdapter.notifyDataSetChanged();

            // Starting the requested episode here, after the merge, lets the player receive the
            // stored time_watched. If no episode matches, nothing is loaded and the layout chosen
            // by frame stays.
            for(int i = 0; i < episodes.length(); i++){
                JSONObject episode = episodes.getJSONObject(i);
                if(episode.getString("tv_videosID").equals(tv_videosID)){
                    updateVideoPlayer(episode);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Crashlytics.logException(e);

        }
    }

    public void updateVideoPlayer(JSONObject video){
        // The history reply may come after the screen was closed.
        if (isDestroyed()) return;
        // This always switches to the player layout, even when frame was not "player".
        show_cover.setVisibility(View.INVISIBLE);
        video_container.setVisibility(View.VISIBLE);
        try {
            infoSectionFragment.isShow = false;
            infoSectionFragment.updateData(video);
            String videourl = video.getString("video_url");
            String thumburl = video.getString("thumb_url");
            String time_watched = video.getString("time_watched");
            // time_watched is the string from the episode object, either "0" or the merged history
            // value.
            playerViewFragment.updateVideo(videourl,thumburl,time_watched);
            // Recorded after the switch, which reports the previous episode's seconds watched, so
            // later like and progress calls refer to this episode.
            tv_videosID = video.getString("tv_videosID");
        } catch (JSONException e) {
            e.printStackTrace();
            Crashlytics.logException(e);

        }

    }


    /**
     * Both action_bounds and action_back close the activity.
     */
    @OnClick({R.id.action_bounds,R.id.action_back})
    public void back(View view) {
        finish();
    }

    @Override
    public void playVideo() {
        infoSectionFragment.updateVideoLike();
        Common.calVideoLikeAPI(ShowMainActivity.this,tv_videosID);

    }

    @Override
    public void stopWatching(String time_watched) {
        Common.callWatchingAPI(this, tv_videosID, time_watched);
    }
}
