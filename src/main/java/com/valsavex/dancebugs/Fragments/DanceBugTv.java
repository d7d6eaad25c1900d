/*
 * Plays a single stream in a JW Player view inside a fragment, with a Cast button, titles from a
 * Dbtv model and Firebase analytics events. onCreateView binds the views, takes a playListener
 * from the parent fragment (or the activity when asked), and fetches the cast session manager.
 * onViewCreated then reads the arguments, and initTv builds the player, the keep-screen-on handler
 * and the cast button. Player events drive the state: play sets isplaying and notifies the
 * listener once per video, completion resets that, and errors swap the player for the error view.
 * onConfigurationChanged goes fullscreen by orientation while playing, and otherwise exits
 * fullscreen and locks portrait.
 */
package com.valsavex.dancebugs.Fragments;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;
import androidx.mediarouter.app.MediaRouteButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.valsavex.dancebugs.CustomDialog.Alert;
import com.valsavex.dancebugs.MainActivity;
import com.valsavex.dancebugs.Provider.KeepScreenOnHandler;
import com.valsavex.dancebugs.StartUp;
import com.valsavex.dancebugs.datamodel.DanceBUGTVModel;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.bridatro.dancebugstudio.R;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.events.PlayEvent;
import com.longtailvideo.jwplayer.events.PlaylistItemEvent;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DanceBugTv extends Fragment {

    @BindView(com.valsavex.dancebugs.R.id.jwlinear)
    LinearLayout jwPlayerContainer;
    @BindView(com.valsavex.dancebugs.R.id.messageView)
    RelativeLayout errorView;
    @BindView(com.valsavex.dancebugs.R.id.btnMediaRoute)
    MediaRouteButton btnMediaRoute;
    @BindView(R.id.action_settings)
    ImageView actionSettings;
    @BindView(com.valsavex.dancebugs.R.id.txtTitle)
    TextView txtTitle;
    @BindView(com.valsavex.dancebugs.R.id.txtSubText)
    TextView txtSubText;


    private FirebaseAnalytics mFirebaseAnalytics;
    private playListener mListener;
    private CastSession mCastSession;
    private SessionManager mSessionManager;
    private CastContext mCastContext;

    /**
     * True from a play event until pause or completion; onConfigurationChanged reads it to choose
     * between fullscreen and the portrait lock.
     */
    private boolean isplaying=false;
    /**
     * Replaced in initTv by the model's stream URL before initJWPlayer reads it.
     */
    private String videoUrl ="http://stream.example/i/live/master.m3u8";
    private JWPlayerView jwPlayerView;
    /**
     * Ensures playVideo fires only once per loaded video; completion and updateVideo reset it.
     */
    private boolean firstPlayed=false;
    private DanceBUGTVModel.Data.Dbtv danceBUGTVModel;

    private boolean shouldShowBackButton =false;


    /**
     * Model (as JSON) and back-button flag are kept in the arguments, so a fragment recreated by
     * the system reads them back in onViewCreated.
     */
    public static DanceBugTv newInstance(DanceBUGTVModel.Data.Dbtv danceBUGTVModel,
                                         boolean shouldShowBackButton) {
        Bundle args = new Bundle();
        DanceBugTv fragment = new DanceBugTv();
        args.putString("dbtv", new Gson().toJson(danceBUGTVModel));
        args.putBoolean("back", shouldShowBackButton);
        fragment.setArguments(args);
        return fragment;
    }

    private void initCastManager() {
        // Connects the route button to the Cast framework so it shows available cast devices.
        CastButtonFactory.setUpMediaRouteButton(getActivity().getApplicationContext(), btnMediaRoute);
        mCastContext = CastContext.getSharedInstance(getActivity());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires arguments created by newInstance; "back" defaults to false if absent.
        danceBUGTVModel = new Gson().fromJson(getArguments().getString("dbtv"), DanceBUGTVModel.Data.Dbtv.class);
        shouldShowBackButton = getArguments().getBoolean("back");
        initTv();
    }

    private void initTv() {
        // The same flag decides in toggleMenu whether a tap goes back or opens the side menu.
        if (shouldShowBackButton){
            actionSettings.setImageResource(com.valsavex.dancebugs.R.drawable.back);
        }else {
            actionSettings.setImageResource(com.valsavex.dancebugs.R.drawable.menu);
        }
        // Analytics must exist before the logAnalyticsEvents call below, and videoUrl before
        // initViews, which is why the steps run in this order.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        txtTitle.setText(danceBUGTVModel.getTitle()+"");
        txtSubText.setText(danceBUGTVModel.getSubtext()+"");
        this.videoUrl=danceBUGTVModel.getStream_url();
        logAnalyticsEvents("user_enter_stream_screen");
        initViews();
    }

    private void initViews() {
        // Any exception is printed and swallowed, and the steps after it are skipped; for example,
        // if initJWPlayer throws, there is no keep-screen-on handler and no cast button.
        try {
            initJWPlayer();
            if (getActivity()!=null&&getActivity().getWindow()!=null) {
                new KeepScreenOnHandler(jwPlayerView, getActivity().getWindow());
            }
            initCastManager();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private void logAnalyticsEvents(String event){
        // Every event is logged under the single name tv_event, told apart by the event_type
        // parameter.
        Bundle params = new Bundle();
        params.putString("screen_name","dance_bug_tv");
        params.putString("event_type",event);
        mFirebaseAnalytics.logEvent("tv_event",params);
    }

    public void onAttachToParentFragment(Fragment context) {
        try {
            // A null parent fragment casts without error and leaves mListener null; a parent that
            // is not a playListener is logged and rethrown.
            mListener = (playListener) context;
        } catch (ClassCastException e) {
            Crashlytics.logException(e);
            throw new ClassCastException(context.toString() + " must implement OnFragmentInteractionListener");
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
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), com.valsavex.dancebugs.R.style.AppDarkTheme);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        onAttachToParentFragment(getParentFragment());
        // When the "player" argument is true, the activity replaces the parent fragment as
        // listener.
        if (getArguments() != null && getArguments().getBoolean("player")) {
            onAttachToParentActivity(getActivity());
        }
        View rootView = localInflater.inflate(com.valsavex.dancebugs.R.layout.fragment_dance_bug_tv, parent, false);
        ButterKnife.bind(this, rootView);
        // onResume reads mSessionManager, so it must be set here before the fragment resumes.
        mSessionManager = CastContext.getSharedInstance(getActivity()).getSessionManager();
        return rootView;
    }

    /**
     * Bound to action_bounds, not the action_settings icon; in back mode, only a MainActivity host
     * reacts.
     */
    @OnClick(com.valsavex.dancebugs.R.id.action_bounds)
    public void toggleMenu(){
        if (shouldShowBackButton){
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        }else {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).popSideMenu();
            } else if (getActivity() instanceof StartUp) {
                ((StartUp) getActivity()).popSideMenu(null);
            }
        }
    }

    private void initJWPlayer(){
        // Only this first config carries the model's poster image; configs built by updateVideo
        // have none.
        jwPlayerView = new JWPlayerView(getActivity(), playerConfig(videoUrl,danceBUGTVModel.getPoster()));
        jwPlayerView.addOnPlaylistItemListener(new VideoPlayerEvents.OnPlaylistItemListener() {
            @Override
            public void onPlaylistItem(PlaylistItemEvent event) {
                // A new playlist item, e.g. from updateVideo, clears an error view that a
                // playback error showed and brings the player back.
                if (errorView.getVisibility()==View.VISIBLE){
                    errorView.setVisibility(View.GONE);
                    jwPlayerContainer.setVisibility(View.VISIBLE);
                }
            }
        });

        jwPlayerView.addOnPlayListener(new VideoPlayerEvents.OnPlayListener() {
            @Override
            public void onPlay(PlayEvent event) {
                playCurrentVideo();
            }
        });

        // Clearing isplaying makes a later configuration change exit fullscreen and lock portrait.
        jwPlayerView.addOnPauseListener(pauseEvent -> {
            isplaying=false;
        });

        jwPlayerView.addOnCompleteListener(event -> {
            // Resetting firstPlayed makes a replay notify the listener again.
            isplaying=false;
            firstPlayed=false;
            if (jwPlayerView.getFullscreen()) {
                jwPlayerView.setFullscreen(false, false);
            }
        });

        // Only entering fullscreen changes the system UI flags; leaving it does not restore them
        // here.
        jwPlayerView.addOnFullscreenListener(event -> {
            if (event.getFullscreen()) {
                getActivity().getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        });

        jwPlayerView.addOnErrorListener(event -> {
            // When the error message is exactly the text "null", the user also gets an alert that
            // no stream is available.
            if (event.getMessage().equals("null")){
                Alert.alert(getActivity(),"","Currently there is no Stream Video");
            }
            errorView.setVisibility(View.VISIBLE);
            jwPlayerContainer.setVisibility(View.GONE);
            Crashlytics.logException(event.getException());
            logAnalyticsEvents("playback_error");
        });

        // Views are swapped only if the player is still showing, but the error is logged on every
        // setup failure.
        jwPlayerView.addOnSetupErrorListener(event -> {
            if (jwPlayerContainer.getVisibility()==View.VISIBLE){
                errorView.setVisibility(View.VISIBLE);
                jwPlayerContainer.setVisibility(View.GONE);
            }
            logAnalyticsEvents("playback_error");
        });
        jwPlayerView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        jwPlayerContainer.addView(jwPlayerView);
    }

    private void playCurrentVideo() {
        // Lifts the portrait lock that onConfigurationChanged may have set, so the device can
        // rotate while playing.
        isplaying=true;
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        if (mListener != null) {
            if (!firstPlayed) {
                firstPlayed = true;
                mListener.playVideo();
            }
        }
    }

    /**
     * Reports time watched, then loads a new URL. For example, at position 95400 ms the listener
     * gets stopWatching("95"); seekTo "30" then seeks to 30000 ms. A zero-second position is not
     * reported, and jwPlayerView must already exist.
     */
    public void updateVideo(String newVideoUrl,String seekTo) {
        firstPlayed=false;
        if (mListener != null) {
            if (Integer.parseInt(getTimeWatched()) > 0) {
                mListener.stopWatching(getTimeWatched());
            }
        }
        jwPlayerView.setup(playerConfig(newVideoUrl));
        if (seekTo!=null) {
            jwPlayerView.seek(getSeek(seekTo));
        }
    }

    /**
     * Builds a one-item playlist with autostart off, so the user must press play.
     */
    public PlayerConfig playerConfig(String url) {
        PlaylistItem item = new PlaylistItem(url);
        List<PlaylistItem> list = new ArrayList<>();
        list.add(item);
        PlayerConfig config = new PlayerConfig.Builder()
                .playlist(list)
                .autostart(false)
                .build();
        return config;
    }

    public PlayerConfig playerConfig(String url,String image) {
        PlaylistItem item = new PlaylistItem(url);
        item.setImage(image);
        List<PlaylistItem> list = new ArrayList<>();
        list.add(item);
        PlayerConfig config = new PlayerConfig.Builder()
                .playlist(list)
                .autostart(false)
                .build();
        return config;
    }

    public String getTimeWatched() {
        // Truncates to whole seconds: 1999 ms gives "1".
        return String.format("%d", TimeUnit.MILLISECONDS.toSeconds(jwPlayerView.getPosition()));
    }

    public long getSeek(String seek){
        // Takes whole seconds; a non-numeric string throws NumberFormatException.
        return Long.parseLong(seek)*1000;
    }

    public Point windowSize() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        try {
            // getRealSize includes the system bars; getSize is the fallback on platforms lacking
            // that method.
            display.getRealSize(point);
        } catch (NoSuchMethodError err) {
            display.getSize(point);
        }
        return point;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, play and stop callbacks go nowhere because both check mListener for null.
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (jwPlayerView!=null)
            jwPlayerView.onResume();
        // The cast session is held only between resume and pause.
        mCastSession = mSessionManager.getCurrentCastSession();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (jwPlayerView!=null)
            jwPlayerView.onPause();
        mCastSession = null;
    }

    @Override
    public void onDestroy() {
        if (jwPlayerView!=null)
            jwPlayerView.onDestroy();
        if (mSessionManager != null) {
            // Passing true also stops playback on the cast receiver when the fragment is
            // destroyed.
            mSessionManager.endCurrentSession(true);
        }
        logAnalyticsEvents("user_exit_stream_screen");
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // While playing, rotating to landscape enters fullscreen and rotating to portrait leaves
        // it. When not playing, fullscreen is closed and the activity is locked to portrait.
        if (jwPlayerView!=null){
            if (isplaying){
                jwPlayerView.setFullscreen(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE,
                        true);
            }else {
                if (jwPlayerView.getFullscreen()){
                    jwPlayerView.setFullscreen(false,
                            false);
                }
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Callbacks for the host: playVideo once per loaded video, and stopWatching with whole seconds
     * watched as a decimal string.
     */
    public interface playListener {
        public void playVideo();
        public void stopWatching(String timeinterval);
    }
}
