/*
 * Shows an event's promo as either a poster image or an embedded JW Player video, chosen from the
 * event JSON passed to newInstance. onCreateView picks the playListener (from the parent fragment,
 * and from the activity when the "player" argument is set) and binds the views. onViewCreated then
 * reads the JSON, shows either the poster or the player container, and builds the player. Player
 * callbacks keep isplaying and firstPlayed in step; these drive rotation handling in
 * onConfigurationChanged and the single playVideo notice to the listener. updateVideo lets the
 * host load another clip, first reporting the seconds watched of the current one.
 */
package com.valsavex.dancebugs.Event;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.valsavex.dancebugs.CustomDialog.Alert;
import com.valsavex.dancebugs.R;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.events.CompleteEvent;
import com.longtailvideo.jwplayer.events.ErrorEvent;
import com.longtailvideo.jwplayer.events.FullscreenEvent;
import com.longtailvideo.jwplayer.events.PauseEvent;
import com.longtailvideo.jwplayer.events.PlayEvent;
import com.longtailvideo.jwplayer.events.PlaylistItemEvent;
import com.longtailvideo.jwplayer.events.SetupErrorEvent;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class PromoViewFragment extends Fragment {

    @BindView(R.id.imgPromoPoster) ImageView imgPromoPoster;
    @BindView(R.id.jwlinear) LinearLayout jwPlayerContainer;
    @BindView(R.id.messageView) LinearLayout errorView;
    private JWPlayerView jwPlayerView;

    private String videoUrl;
    private String thumbUrl;

    /**
     * Event data supplied by newInstance, also kept in the arguments for a fragment the system
     * recreates; read by initViews and openGoogleMap.
     */
    private JSONObject eventDic;
    @BindView(R.id.btnDirectorMessage) TextView btnDirectorMessage;
    private playListener mListener;

    public static final String TAG = "PromoViewFragment";
    /**
     * True from a play event until the next pause or completion; onConfigurationChanged uses it to
     * choose between toggling fullscreen and forcing portrait.
     */
    private boolean isplaying = false;
    /**
     * Makes sure the listener's playVideo fires once per clip; cleared on completion and in
     * updateVideo.
     */
    private boolean firstPlayed = false;


    /**
     * The Bundle holds only the event, so the "player" flag read in onCreateView is false and only
     * the parent fragment is tried as the listener.
     */
    public static PromoViewFragment newInstance(JSONObject eventDic) {
        final Bundle args = new Bundle();
        args.putString("eventDic", String.valueOf(eventDic));
        final PromoViewFragment fragment = new PromoViewFragment();
        fragment.setArguments(args);
        fragment.setEventDic(eventDic);
        return fragment;
    }

    public void setEventDic(JSONObject eventDic){
        this.eventDic = eventDic;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    private void initViews(){

        try {
            if (eventDic == null) {
                eventDic = new JSONObject(getArguments().getString("eventDic"));
            }

            // Without promo_video_type, both views keep their layout visibility and the player is
            // still built, with null URL and poster.
            if (eventDic.has("promo_video_type")){

                // A missing path or poster key reads as empty.
                videoUrl = eventDic.optString("promo_video_path");
                thumbUrl = eventDic.optString("promo_video_poster");
                Glide.with(this).load(thumbUrl).into(imgPromoPoster);

                int type  = eventDic.getInt("promo_video_type");

                // Only type 1 shows the director-message button, which starts this same player.
                if (type == 1){ btnDirectorMessage.setVisibility(View.VISIBLE); }

                // 0 shows the poster only, 1 and 2 show the player, and any other value leaves
                // visibility as it is.
                switch (type){
                    case 0:
                        initPromoWithImage();
                        break;
                    case 1:
                    case 2:
                        initPromoWithVideoAndImage();
                        break;
                    default:
                        break;
                }

            }

            initJWPlayer();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @OnClick(R.id.btnViewOnMap)
    public void openGoogleMap(View v){

        try {
            if (eventDic.has("venuemaplink")){

                // venuemaplink only has to be non-empty; the map query itself is built from
                // venue_location.
                if(!eventDic.getString("venuemaplink").equals("")){

                    Uri mapUri = Uri.parse("http://maps.google.com/maps?q="+eventDic.getString("venue_location"));
                    Intent mapintent = new Intent(Intent.ACTION_VIEW, mapUri);
                    // Pinning the package sends the intent to the Maps app; if that app is absent,
                    // startActivity throws and the catch below swallows it.
                    mapintent.setPackage("com.google.android.apps.maps");
                    startActivity(mapintent);

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @OnClick(R.id.btnDirectorMessage)
    public void playDirectorMessage(View v) {

        // jwPlayerView stays null until onViewCreated has run initJWPlayer.
        if (jwPlayerView != null){
            jwPlayerView.play();
        }

    }

    private void initPromoWithVideoAndImage(){
        imgPromoPoster.setVisibility(View.GONE);
        jwPlayerContainer.setVisibility(View.VISIBLE);
    }

    private void initPromoWithImage(){
        imgPromoPoster.setVisibility(View.VISIBLE);
        jwPlayerContainer.setVisibility(View.GONE);
    }


    /**
     * Host callbacks: playVideo on the first play of a clip, and stopWatching with the seconds
     * watched when updateVideo replaces the clip.
     */
    public interface playListener {
        void playVideo();
        void stopWatching(String watched);
    }


    public void onAttachToParentFragment(Fragment fragment) {
        try {
            // A null parent fragment casts without error and leaves mListener null.
            mListener = (playListener) fragment;
        } catch (ClassCastException e) {
            Crashlytics.logException(e);
            throw new ClassCastException(fragment.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    public void onAttachToParentActivity(Context context) {
        try {
            mListener = (playListener) context;
        } catch (ClassCastException e) {
            Crashlytics.logException(e);
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Runs first, so when the activity is also asked for, its listener overwrites this one.
        onAttachToParentFragment(getParentFragment());

        if (getArguments() != null && getArguments().getBoolean("player")) {
            onAttachToParentActivity(getActivity());
        }

        View view = inflater.inflate(R.layout.fragment_event_promo_video, container, false);
        // Fields marked with BindView stay null until this call.
        ButterKnife.bind(this, view);

        return view;
    }

    private void initJWPlayer() {

        // Full display width in pixels (for example 1080 on a 1080x1920 screen), used below as the
        // player's fixed width.
        Double deviceWidth = (double) windowSize().x;

        // A view made again (back from the back stack) gets a new player; the old one is released.
        if (jwPlayerView != null) {
            jwPlayerView.onDestroy();
        }
        jwPlayerView = new JWPlayerView(getActivity(), playerConfig(videoUrl, thumbUrl));
        jwPlayerView.addOnPlaylistItemListener(new VideoPlayerEvents.OnPlaylistItemListener() {
            @Override
            public void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
                // Clears the error message only while the video layout is in use.
                if (jwPlayerContainer.getVisibility() == View.VISIBLE) {
                    errorView.setVisibility(View.GONE);
                }
            }
        });

        jwPlayerView.addOnPlayListener(new VideoPlayerEvents.OnPlayListener() {
            @Override
            public void onPlay(PlayEvent playEvent) {
                playCurrentVideo();

            }
        });

        jwPlayerView.addOnPauseListener(new VideoPlayerEvents.OnPauseListener() {
            @Override
            public void onPause(PauseEvent pauseEvent) {
                isplaying = false;
            }
        });

        jwPlayerView.addOnCompleteListener(new VideoPlayerEvents.OnCompleteListener() {
            @Override
            public void onComplete(CompleteEvent completeEvent) {
                isplaying = false;
                firstPlayed = false;
                // Leaves fullscreen when a clip ends, so the page layout comes back.
                if (jwPlayerView.getFullscreen()) {
                    jwPlayerView.setFullscreen(false, false);
                }
            }
        });

        jwPlayerView.addOnFullscreenListener(new VideoPlayerEvents.OnFullscreenListener() {
            @Override
            public void onFullscreen(FullscreenEvent fullscreenEvent) {
                if (fullscreenEvent.getFullscreen()) {
                    getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                }
            }
        });

        jwPlayerView.addOnErrorListener(new VideoPlayerEvents.OnErrorListener() {
            @Override
            public void onError(ErrorEvent errorEvent) {
                // Only a message whose text is exactly "null" shows the no-promo alert; every
                // error is logged.
                if (errorEvent.getMessage().equals("null")) {
                    Alert.alert(getActivity(), "", "Currently there is no Promo Video");
                }
                Crashlytics.logException(errorEvent.getException());
            }
        });

        jwPlayerView.addOnSetupErrorListener(new VideoPlayerEvents.OnSetupErrorListener() {
            @Override
            public void onSetupError(SetupErrorEvent setupErrorEvent) {
                // In video mode, a setup failure falls back to the poster and shows the error
                // message.
                if (jwPlayerContainer.getVisibility() == View.VISIBLE) {
                    errorView.setVisibility(View.VISIBLE);
                    initPromoWithImage();
                }
            }
        });

        // Fixed width from the display, height taken from the container.
        jwPlayerView.setLayoutParams(new LinearLayout.LayoutParams(deviceWidth.intValue(), ViewGroup.LayoutParams.MATCH_PARENT));
        jwPlayerContainer.addView(jwPlayerView);

    }

    private void playCurrentVideo() {
        isplaying = true;
        // Unlocks rotation during playback so that onConfigurationChanged can switch fullscreen
        // with the orientation.
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        if (mListener != null && !firstPlayed) {
            firstPlayed = true;
            mListener.playVideo();
        }
    }


    public void updateVideo(String url, String poster, String videoSeek) {
        this.firstPlayed = false;

        // Seconds watched are read before setup loads the new clip; a position under 1000 gives
        // "0" and reports nothing.
        if (mListener != null && Integer.parseInt(getTimeWatched()) > 0) {
            mListener.stopWatching(getTimeWatched());
        }
        jwPlayerView.setup(playerConfig(url, poster));

        if (videoSeek != null) {
            // videoSeek is in whole seconds; a non-numeric string makes getSeek throw
            // NumberFormatException.
            jwPlayerView.seek(getSeek(videoSeek));
        }

    }

    public PlayerConfig playerConfig(String url, String poster) {

        // One-item playlist; with autostart off, playback waits for the user or for
        // playDirectorMessage.
        PlaylistItem playlistItem = new PlaylistItem(url);
        playlistItem.setImage(poster);
        List<PlaylistItem> videos = new ArrayList<>();
        videos.add(playlistItem);

        return new PlayerConfig.Builder()
                .playlist(videos)
                .autostart(false)
                .build();
    }

    public String getTimeWatched() {
        // The position is treated as milliseconds and truncated: 95400.7 becomes 95400, then "95".
        return String.format("%d", TimeUnit.MILLISECONDS.toSeconds((long) jwPlayerView.getPosition()));
    }

    public long getSeek(String videoSeek) {
        // Converts seconds to milliseconds: "30" gives 30000.
        return Long.parseLong(videoSeek) * 1000L;
    }


    public Point windowSize() {

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();

        try {
            // getRealSize includes the system bars; the fallback covers platforms that lack it and
            // reports the usable area.
            display.getRealSize(size);
        } catch (NoSuchMethodError err) {
            display.getSize(size);
        }

        return size;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes the lifecycle on to the player, which exists only after onViewCreated.
        if (jwPlayerView != null) {
            jwPlayerView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (jwPlayerView != null) {
            jwPlayerView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // The player is torn down before the fragment's own teardown.
        if (jwPlayerView != null) {
            jwPlayerView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (jwPlayerView != null) {
            // While playing, landscape enters fullscreen and portrait leaves it.
            if (isplaying) {
                jwPlayerView.setFullscreen((newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE), true);
            }
            else {
                // exit full screen if we are still in full screen
                if (jwPlayerView.getFullscreen()) {
                    jwPlayerView.setFullscreen(false, false);
                }
                // When idle, rotation is undone by locking portrait; playCurrentVideo lifts the
                // lock again.
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        super.onConfigurationChanged(newConfig);
    }
}
