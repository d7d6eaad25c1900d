/*
 * Shows a channel's video feed and its show list, both passed in the fragment arguments as JSON
 * array strings under "videos" and "shows". onCreateView runs three steps in order. initState
 * parses the strings, initFragments places a player fragment and an info fragment for the first
 * video into child containers, and initComponents builds a horizontal list for each array or hides
 * that section when the array is null. Tapping a video calls updateVideoPlayer, which swaps the
 * player's video, stores its id in tv_videosId and refreshes the info panel from a channel API
 * response. The player reports back through playVideo and stopWatching, which both send
 * tv_videosId, so that id must be set before playback starts.
 */
package com.valsavex.dancebugs.DanceBUTTVAPP.Fragments;

import Service.API;
import Service.Common;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.crashlytics.android.Crashlytics;
import com.valsavex.dancebugs.DanceBUTTVAPP.Activities.ShowMainActivity;
import com.valsavex.dancebugs.DanceBUTTVAPP.Adapter.ShowAdapter;
import com.valsavex.dancebugs.DanceBUTTVAPP.Adapter.VideoAdapter;
import com.valsavex.dancebugs.Fragments.JWPlayerViewFragment;
import com.valsavex.dancebugs.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing playListener lets the child player fragment report play and stop events back to
 * this fragment.
 */
public class ChannelVideosFragment extends Fragment implements JWPlayerViewFragment.playListener {

    /**
     * These two section layouts are hidden by initComponents when their array is missing.
     */
    @BindView(R.id.video_section) LinearLayout videoSection;
    @BindView(R.id.show_section) LinearLayout showSection;

    /**
     * Parsed forms of the argument strings, or null when an argument was absent; adapters and
     * click handlers index into them by list position.
     */
    private JSONArray mediasOfVideoFeed;
    private JSONArray mediasOfShows;
    /**
     * Raw JSON strings copied from the arguments before parsing.
     */
    private String dataOfVideos;
    private String dataOfShows;

    /**
     * Both are created in initFragments only when a video feed was supplied; updateVideoPlayer and
     * playVideo call into them.
     */
    JWPlayerViewFragment playerViewFragment;
    InfoSectionFragment infoSectionFragment;

    public static ChannelVideosFragment newInstance() { return new ChannelVideosFragment(); }

    /**
     * Id of the video now in the player, sent with like and watch reports; it starts as the first
     * feed item's "tv_videosID" and is replaced on each tapped video.
     */
    private String tv_videosId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Arguments are read before anything else because all three init steps depend on these
        // strings.
        if(getArguments() != null){
            dataOfVideos = getArguments().getString("videos");
            dataOfShows = getArguments().getString("shows");
        }
        View view =  inflater.inflate(R.layout.fragment_channel_videos, container, false);
        ButterKnife.bind(this, view);
        // Order matters: initState fills the arrays that initFragments and initComponents read.
        initState();
        initFragments(view);
        initComponents(view);
        return view;

    }

    public void initState()
    {
        try {
            // If the videos string fails to parse, the exception skips the shows line too, so
            // mediasOfShows stays null and its section is hidden.
            mediasOfVideoFeed = dataOfVideos != null ? new JSONArray(dataOfVideos) : null;
            mediasOfShows = dataOfShows != null ? new JSONArray(dataOfShows) : null;
        } catch (JSONException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    public void initFragments(View view)
    {
        if(dataOfVideos != null){
            try {
                // The first item is the one loaded at start; for a feed [A, B], A plays, A fills
                // the info panel and tv_videosId takes A's "tv_videosID".
                JSONObject object = mediasOfVideoFeed.getJSONObject(0);
                tv_videosId = object.getString("tv_videosID");
                Bundle bundle = new Bundle();
                String videoURL = object.getString("video_url");
                String thumbURL = object.getString("thumb_url");
                bundle.putString("videourl", videoURL);
                bundle.putString("thumburl", thumbURL);
                playerViewFragment = JWPlayerViewFragment.newInstance();
                playerViewFragment.setArguments(bundle);
                Bundle bundleInfo = new Bundle();
                bundleInfo.putString("data", object.toString());
                // isChannel false makes InfoSectionFragment hide the channel name and logo.
                bundleInfo.putBoolean("isChannel", false);
                infoSectionFragment = new InfoSectionFragment();
                infoSectionFragment.setArguments(bundleInfo);
                // Both children go through the child fragment manager in one transaction, so they
                // share this fragment's lifecycle.
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.add(R.id.frag_container, playerViewFragment);
                transaction.add(R.id.info_container, infoSectionFragment);
                transaction.commit();
            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    public void initComponents(View view)
    {
        if(mediasOfVideoFeed != null) {
            RecyclerView videoFeedRecyclerView = view.findViewById(R.id.video_feed_r);
            videoFeedRecyclerView.setHasFixedSize(true);
            VideoAdapter videoFeedAdapter = new VideoAdapter(getContext(), mediasOfVideoFeed);
            videoFeedAdapter.frame = "videoFeed";
            videoFeedRecyclerView.setAdapter(videoFeedAdapter);
            // Both lists scroll horizontally, matching the show list below.
            videoFeedRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            videoFeedAdapter.setOnItemClickListener(new VideoAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    try {
                        // The tapped position indexes the same array the adapter was built from,
                        // so the item passed on is the one shown.
                        updateVideoPlayer(mediasOfVideoFeed.getJSONObject(position));
                    } catch (JSONException e){
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }
            });
        } else {
            videoSection.setVisibility(View.GONE);
        }
        if(mediasOfShows != null) {
            RecyclerView showsRecyclerView = view.findViewById(R.id.shows_r);
            showsRecyclerView.setHasFixedSize(true);
            ShowAdapter showAdapter = new ShowAdapter(getContext(), mediasOfShows, this);
            showsRecyclerView.setAdapter(showAdapter);
            showAdapter.frame = "showFeed";
            showsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            showAdapter.setOnItemClickListener(new ShowAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    //Show Screen (new Activity)
                    Intent i = new Intent(getActivity(), ShowMainActivity.class);
                    try {
                        // The show is passed to ShowMainActivity as a JSON string; if the lookup
                        // throws, the activity still starts, only without these extras.
                        i.putExtra("show", mediasOfShows.getJSONObject(position).toString());
                        i.putExtra("frame", "showSover");
                    } catch (JSONException e){
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                    startActivity(i);
                }
            });
        } else {
            showSection.setVisibility(View.GONE);
        }
    }

    /**
     * The player and tv_videosId update at once from the tapped item, while the info panel waits
     * for the asynchronous response to "videos/<id>". For example, an item whose tv_videosID is 42
     * requests "videos/42".
     */
    public void updateVideoPlayer(JSONObject object)
    {
        try {
            // A missing "tv_videosID" throws here, before the request, so the player and id stay
            // unchanged.
            String postfix = "videos/" + object.getString("tv_videosID");
            API.getTvChannelResponse(getActivity(), postfix, new JSONObjectRequestListener() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // Only the first entry of the response's "data" array is shown in the info
                        // panel.
                        JSONObject object = response.getJSONArray("data").getJSONObject(0);
                        infoSectionFragment.updateData(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }

                @Override
                public void onError(ANError anError) {
                    // Network errors are only logged, so the info panel keeps the previous video's
                    // details while the player shows the new one.
                    Crashlytics.logException(anError);
                }
            });
            String videoURL = object.getString("video_url");
            String thumbURL = object.getString("thumb_url");
            playerViewFragment.updateVideo(videoURL, thumbURL, null);
            tv_videosId = object.getString("tv_videosID");
        } catch (JSONException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Opens a full-screen, untitled dialog with a transparent window background, filled with the
     * name and description of the show at this position in mediasOfShows. The dialog is shown only
     * if both fields read without a JSONException, and the close icon dismisses it.
     */
    public void openInfoDialog(final int position) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.show_info_dialog);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        try {
            JSONObject object = mediasOfShows.getJSONObject(position);
            Log.i("selected", object.toString());
            TextView name = dialog.findViewById(R.id.show_name);
            name.setText(object.getString("name"));
            TextView desc = dialog.findViewById(R.id.description);
            desc.setText(object.getString("description"));
            ImageView imageView = dialog.findViewById(R.id.close_icon);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (JSONException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Called by the player on playback: it adds one to the view count in the info panel and calls
     * Common.calVideoLikeAPI for the current video id.
     */
    @Override
    public void playVideo() {
        infoSectionFragment.updateVideoLike();
        Common.calVideoLikeAPI(getActivity(), tv_videosId);
    }

    @Override
    public void stopWatching(String stopTime) {
        Common.callWatchingAPI(getActivity(), tv_videosId, stopTime);
    }
}
