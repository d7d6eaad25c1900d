/*
 * Shows the signed-in user's favourite videos and subscribed shows in two horizontal lists, with a
 * hidden player area above them. onCreate binds the views and builds both adapters over two
 * JSONArrays. It then adds an empty player fragment and the footer, and starts two requests keyed
 * by the user id from LoginStatus. Each response appends its items to the array its adapter was
 * built with and notifies that adapter. Picking a video reveals the player and loads that video;
 * picking a show opens ShowMainActivity with the show's JSON. Leaving or stopping the screen
 * clears the application's active footer tab.
 */
package com.valsavex.dancebugs.DanceBUTTVAPP.Activities;

import Adapter.LoginStatus;

import Service.API;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.crashlytics.android.Crashlytics;
import com.valsavex.dancebugs.DanceBUTTVAPP.Adapter.ShowAdapter;
import com.valsavex.dancebugs.DanceBUTTVAPP.Adapter.VideoAdapter;
import com.valsavex.dancebugs.DanceBUTTVAPP.Fragments.FooterFragment;
import com.valsavex.dancebugs.DanceBugApplication;
import com.valsavex.dancebugs.Fragments.JWPlayerViewFragment;
import com.valsavex.dancebugs.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavouriteActivity extends AppCompatActivity {

    VideoAdapter videoAdapter;
    ShowAdapter showAdapter;

    @BindView(R.id.fragment_container)
    FrameLayout videoPlayer;
    @BindView(R.id.video_section)
    LinearLayout video_section;
    @BindView(R.id.show_section)
    LinearLayout show_section;

    JWPlayerViewFragment playerViewFragment;

    /**
     * Created empty at construction so the adapters can be built before any data arrives; the
     * responses append to these arrays and never replace them.
     */
    private JSONArray favoriteVidoes = new JSONArray();
    private JSONArray favoriteShows = new JSONArray();

    private ACProgressFlower dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite);
        ButterKnife.bind(this);
        initComponents();
        initFragments();
        loadFavorites();
        loadSubscribedShows();
    }

    public void initComponents() {
        // The player container stays hidden until updateVideoPlayer is called from a video click.
        videoPlayer.setVisibility(View.GONE);
        RecyclerView recyclerView = findViewById(R.id.videos);
        recyclerView.setHasFixedSize(true);
        videoAdapter = new VideoAdapter(this, favoriteVidoes);
        recyclerView.setAdapter(videoAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        videoAdapter.selected = -1;
        videoAdapter.frame = "favourite";
        videoAdapter.setOnItemClickListener(new VideoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    // The clicked position is looked up in favoriteVidoes, the array this adapter
                    // was built over; a bad index is printed and nothing plays.
                    updateVideoPlayer(favoriteVidoes.getJSONObject(position));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        RecyclerView recyclerView2 = findViewById(R.id.shows);
        recyclerView2.setHasFixedSize(true);
        showAdapter = new ShowAdapter(this, favoriteShows, null);
        recyclerView2.setAdapter(showAdapter);
        recyclerView2.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        showAdapter.frame = "favourite";
        showAdapter.setOnItemClickListener(new ShowAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Passes the show as a JSON string under "show" and sets "frame" to "show". If
                // reading the item fails, neither extra is set, but the activity is still started.
                Intent intent = new Intent(FavouriteActivity.this, ShowMainActivity.class);
                try {
                    intent.putExtra("show", favoriteShows.getJSONObject(position).toString());
                    intent.putExtra("frame", "show");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                startActivity(intent);
            }
        });
    }

    /**
     * The player starts with empty video and thumbnail URLs, and updateVideoPlayer supplies real
     * ones later. This must run before any video click, because updateVideoPlayer uses
     * playerViewFragment.
     */
    public void initFragments() {
        Bundle bundle = new Bundle();
        bundle.putString("videourl", "");
        bundle.putString("thumburl", "");

        playerViewFragment = JWPlayerViewFragment.newInstance();
        playerViewFragment.setArguments(bundle);
        FooterFragment footerFragment = new FooterFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fragment_container, playerViewFragment);
        fragmentTransaction.add(R.id.footer_container, footerFragment);
        fragmentTransaction.commit();
    }

    /**
     * Only this method creates the dialog; loadSubscribedShows reuses it, which is why onCreate
     * calls this one first. Whichever response or error arrives first dismisses it.
     */
    public void loadFavorites() {
        dialog = new ACProgressFlower.Builder(this)
                .direction(101)
                .themeColor(Color.WHITE)
                .text("Loading...")
                .fadeColor(Color.DKGRAY).build();
        if (dialog != null) {
            dialog.show();
        }
        // Asks for the user's videos filtered to the favourites relation.
        API.getTvChannelResponse(this, "videos?usersID=" + LoginStatus.getUsersID(this) + "&users_relation=favorites", new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

                try {
                    // Only a JSONArray under "data" is used; any other value leaves the list
                    // unchanged, and a missing "data" key throws and is logged.
                    if (response.get("data") instanceof JSONArray) {
                        handleFavoritesData(response.getJSONArray("data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }

            @Override
            public void onError(ANError error) {
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                Crashlytics.logException(error);
            }
        });
    }

    public void loadSubscribedShows() {
        // Same endpoint family with only the user id, and no relation filter.
        API.getTvChannelResponse(this, "shows?usersID=" + LoginStatus.getUsersID(this), new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                // The favourites callback may already have dismissed the shared dialog; the
                // isShowing check avoids a second dismiss.
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

                try {
                    if (response.get("data") instanceof JSONArray) {
                        handleSubscribedData(response.getJSONArray("data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }

            @Override
            public void onError(ANError error) {
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                Crashlytics.logException(error);
            }
        });
    }

    /**
     * Appends rather than replaces, so calling it again adds duplicate entries. An unreadable
     * element is logged and skipped, the rest are still added, and the adapter is notified once
     * after the loop.
     */
    public void handleFavoritesData(JSONArray data) {
        for (int i = 0; i < data.length(); i++) {
            try {
                JSONObject item = data.getJSONObject(i);
                favoriteVidoes.put(item);
            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
        videoAdapter.notifyDataSetChanged();
    }

    public void handleSubscribedData(JSONArray data) {
        for (int i = 0; i < data.length(); i++) {
            try {
                JSONObject item = data.getJSONObject(i);
                favoriteShows.put(item);
            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
        showAdapter.notifyDataSetChanged();
    }

    /**
     * Makes the player visible first. If "video_url" or "thumb_url" is missing, the container
     * stays shown but nothing new is loaded.
     */
    public void updateVideoPlayer(JSONObject video) {
        videoPlayer.setVisibility(View.VISIBLE);
        try {
            String videoUrl = video.getString("video_url");
            String thumbUrl = video.getString("thumb_url");
            playerViewFragment.updateVideo(videoUrl, thumbUrl, null);
        } catch (JSONException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Clears the application's active footer tab with an empty string before closing.
     */
    @OnClick({R.id.action_back, R.id.action_bounds})
    public void back(View view) {
        ((DanceBugApplication) getApplication()).setActivatedFooterTab("");
        finish();
    }

    /**
     * Clears the footer tab on every stop as well, so leaving by any route other than back also
     * resets it.
     */
    @Override
    public void onStop() {
        super.onStop();
        ((DanceBugApplication) getApplication()).setActivatedFooterTab("");
    }
}
