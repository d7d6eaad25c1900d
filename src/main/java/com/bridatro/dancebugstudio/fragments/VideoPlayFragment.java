/*
 * Plays one routine video in an activity. onCreate reads a JSON-encoded video and a title from the
 * launching intent, shows them in a title bar and starts an ExoPlayer on the video's path. Both
 * the full-screen button and device rotation switch between two layouts: landscape, where the
 * player fills the screen and the title bar and system bars are hidden, and portrait, where the
 * player is 200 dp tall and the title bar is shown. isOnFullScreen records which layout is active.
 * The player is released in onPause or onStop with its position saved, and onResume rebuilds it
 * and seeks back.
 */
package com.bridatro.dancebugstudio.fragments;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;
import com.bridatro.dancebugstudio.R;
import com.bridatro.dancebugstudio.entities.RoutineModel;
import com.bridatro.dancebugstudio.helpers.OrientationManager;
import com.bridatro.dancebugstudio.helpers.UIHelper;

public class VideoPlayFragment extends AppCompatActivity {

    public static final String TAG = "VideoPlayFragment";

    PlayerView playerView;
    SimpleExoPlayer player = null;
    ImageView btnBack, btnFullScreen;
    RelativeLayout containerTitleBar;
    TextView txtHeading, txtSubText;

    /**
     * Set from the "video" intent extra by getIntentData during onCreate, replacing any value
     * passed to setVideo; onCreate and onResume read its path and event details, so that extra
     * must hold the model's JSON.
     */
    RoutineModel.Video video;
    /**
     * True right after makeVideoLandscape and false after makeVideoPortrait; the full-screen
     * button and onBackPressed branch on it.
     */
    boolean isOnFullScreen = false;
    private OrientationManager orientationManager;
    private String title = "";
    /**
     * Playback position in milliseconds, saved whenever a player is released and used by onResume
     * to seek the rebuilt one.
     */
    private long position;

    public void setVideo(RoutineModel.Video video) {
        this.video = video;
    }

    public static VideoPlayFragment newInstance(RoutineModel.Video video) {

        VideoPlayFragment videoPlayFragment = new VideoPlayFragment();
        videoPlayFragment.setVideo(video);
        return videoPlayFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_video_play);

        ButterKnife.bind(this);

        playerView = findViewById(R.id.playerView);
        btnBack = findViewById(R.id.btnBack);
        txtHeading = findViewById(R.id.txtHeading);
        txtSubText = findViewById(R.id.txtSubText);
        containerTitleBar = findViewById(R.id.containerTitleBar);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Has to run before the two lines below, which read the title and video it fills in.
        getIntentData();
        txtHeading.setText(title);
        launchPlayer(progressiveSource(video.getVideo_path(), this));

        initOrientationListener();

        txtSubText.setText(video.getEvents_details());
    }

    private void initOrientationListener() {
        // The icon lives in the player view's own controller layout, so it is found through
        // playerView rather than the activity layout.
        btnFullScreen = playerView.findViewById(R.id.exo_fullscreen_icon);
        btnFullScreen.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isOnFullScreen) {
                    makeVideoPortrait();
                } else {
                    makeVideoLandscape();
                }
            }

        });

        // Physical rotation drives the same two layout methods as the button; any orientation
        // value other than landscape is handled as portrait.
        orientationManager = OrientationManager.getInstance(this);
        orientationManager.setOrientationChangedListener(orientation -> {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                makeVideoLandscape();
            } else {
                makeVideoPortrait();
            }
        });
        orientationManager.enable();
    }

    private void getIntentData() {
        Log.e(TAG, "onCreate: " + getIntent().getStringExtra("video"));
        video = new Gson().fromJson(getIntent().getStringExtra("video"), RoutineModel.Video.class);
        title = getIntent().getStringExtra("title");
    }

    private void makeVideoLandscape() {
        btnFullScreen.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.exo_controls_fullscreen_exit));
        // Immersive sticky mode with these flags hides the status and navigation bars; a swipe
        // brings them back only briefly.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // The cast requires playerView's parent in fragment_video_play to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        playerView.setLayoutParams(params);
        isOnFullScreen = true;

        containerTitleBar.setVisibility(View.GONE);
    }

    private void makeVideoPortrait() {
        btnFullScreen.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.exo_controls_fullscreen_enter));
        // Setting SYSTEM_UI_FLAG_VISIBLE drops the immersive flags set in makeVideoLandscape.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().show();
        }
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // 200 dp in pixels, truncated by the cast: at density 2.625 this is 525 px.
        params.height = (int) (200 * getApplicationContext().getResources().getDisplayMetrics().density);
        playerView.setLayoutParams(params);
        isOnFullScreen = false;

        containerTitleBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

        }
    }


    /**
     * Builds a single-file, non-adaptive source for the URL, read through a default data source
     * factory whose user agent is made from the app and the string ExoPlayer.
     */
    private MediaSource progressiveSource(String url, Context context) {
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(context,
                Util.getUserAgent(context, "ExoPlayer"));

        return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(url));
    }

    /**
     * Releasing any old player first also saves its position; the new player is bound to
     * playerView, prepared with the source and set to start once ready.
     */
    private void launchPlayer(MediaSource mediaSource) {
        releasePlayerIfPlaying();
        player = ExoPlayerFactory.newSimpleInstance(this);
        playerView.setPlayer(player);
        player.prepare(mediaSource);
        player.setPlayWhenReady(true);

        player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            }

            @Override
            public void onPlayerError(ExoPlaybackException e) {
                // A playback error is only logged and reported through UIHelper; nothing here
                // retries playback.
                e.printStackTrace();
                UIHelper.showShortToastInCenter(VideoPlayFragment.this, "Playback Error");
            }

        });
    }

    /**
     * player is set to null even when it was already null, so repeated calls are harmless. The
     * position reached is kept for onResume.
     */
    private void releasePlayerIfPlaying() {
        if (player != null) {
            position = player.getCurrentPosition();
            player.release();
        }
        player = null;
    }

    /**
     * A player released in onPause or onStop is built again here, at the position it had reached.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (player == null) {
            // launchPlayer's release step finds player null here and leaves position untouched, so
            // the saved value reaches the seek below.
            launchPlayer(progressiveSource(video.getVideo_path(), this));
            player.seekTo(position);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Up to API 23 the player is released in onPause. From API 24 it is released in onStop.
        if (Util.SDK_INT <= 23) {
            releasePlayerIfPlaying();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // From API 24 a paused activity can stay visible in multi-window mode, so waiting for
        // onStop keeps the video playing while it is shown.
        if (Util.SDK_INT > 23) {
            releasePlayerIfPlaying();
        }
    }

    @Override
    public void onBackPressed() {

        // In full screen, back only returns to portrait; a second press, with isOnFullScreen now
        // false, closes the activity.
        if (isOnFullScreen)
            makeVideoPortrait();
        else
            super.onBackPressed();
    }
}
