/*
 * Hosts one JW player inside this fragment's layout and reports playback milestones to a
 * playListener. onCreateView picks the listener and inflates the containers. onViewCreated then
 * reads the clip from the arguments unless updateVideo already stored one, and initJWPlayer builds
 * the player and adds it to jwPlayerContainer. After that, updateVideo reports the seconds watched
 * of the old clip, reloads the player with a new one-item config and can seek. The firstPlayed
 * flag makes playVideo fire once per clip; completion and every updateVideo clear it. The
 * fragment's resume, pause and destroy callbacks are passed on to the player.
 */
package com.valsavex.dancebugs.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.valsavex.dancebugs.R;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.events.CompleteEvent;
import com.longtailvideo.jwplayer.events.PlayEvent;
import com.longtailvideo.jwplayer.events.PlaylistItemEvent;
import com.longtailvideo.jwplayer.events.SetupErrorEvent;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Plays one video (args "videourl", "thumburl", "autostart") in a JW player, like Event.PromoViewFragment.
 * The playListener is the parent fragment, or the activity when the "player" arg is set; a host
 * that is not a listener gets no callbacks.
 */
public class JWPlayerViewFragment extends Fragment {

    /**
     * Holds the JWPlayerView that initJWPlayer creates; it must exist before initJWPlayer runs,
     * because addView targets it.
     */
    LinearLayout jwPlayerContainer;
    /**
     * Shown when player setup fails and hidden again when a playlist item loads.
     */
    LinearLayout errorView;
    private JWPlayerView jwPlayerView;
    /**
     * Clip and poster for the first setup. They come from the arguments in onViewCreated, or from
     * updateVideo if it ran while the player was still null.
     */
    private String videoUrl;
    private String thumbUrl;
    /**
     * Null until onCreateView finds a host that implements playListener, and null again after
     * onDetach; every callback checks it first.
     */
    private playListener mListener;
    /**
     * True once playVideo has been reported for the current clip, so later play events such as a
     * resume after pause do not report again.
     */
    private boolean firstPlayed = false;

    /**
     * Gives the fragment an empty Bundle, so getArguments is non-null. "player" and "autostart"
     * then read false and "videourl" reads null until the caller fills them.
     */
    public static JWPlayerViewFragment newInstance() {
        JWPlayerViewFragment fragment = new JWPlayerViewFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * playVideo fires on the first play of a clip. stopWatching receives the whole seconds reached
     * in the outgoing clip, as a decimal string.
     */
    public interface playListener {
        void playVideo();
        void stopWatching(String watched);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getParentFragment() instanceof playListener) {
            mListener = (playListener) getParentFragment();
        }
        // This check runs second, so when "player" is true and the activity is a listener, the
        // activity replaces a listening parent fragment.
        if (getArguments() != null && getArguments().getBoolean("player") && getActivity() instanceof playListener) {
            mListener = (playListener) getActivity();
        }
        View view = inflater.inflate(R.layout.fragment_jwplayer_view, container, false);
        jwPlayerContainer = view.findViewById(R.id.jwlinear);
        errorView = view.findViewById(R.id.messageView);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // updateVideo may have set the clip before the view existed.
        if (videoUrl == null && getArguments() != null) {
            videoUrl = getArguments().getString("videourl");
            thumbUrl = getArguments().getString("thumburl");
        }
        initJWPlayer();
    }

    private void initJWPlayer() {
        // Requires the fragment's view to exist, since the listeners and addView below use
        // errorView and jwPlayerContainer.
        jwPlayerView = new JWPlayerView(getActivity(), playerConfig(videoUrl, thumbUrl));
        jwPlayerView.addOnPlaylistItemListener(new VideoPlayerEvents.OnPlaylistItemListener() {
            @Override
            public void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
                errorView.setVisibility(View.GONE);
            }
        });
        jwPlayerView.addOnPlayListener(new VideoPlayerEvents.OnPlayListener() {
            @Override
            public void onPlay(PlayEvent playEvent) {
                // Only the first play of a clip reaches the host; the flag is set before the
                // callback runs.
                if (mListener != null && !firstPlayed) {
                    firstPlayed = true;
                    mListener.playVideo();
                }
            }
        });
        jwPlayerView.addOnCompleteListener(new VideoPlayerEvents.OnCompleteListener() {
            @Override
            public void onComplete(CompleteEvent completeEvent) {
                // Clearing the flag lets a replay after the end report playVideo again.
                firstPlayed = false;
            }
        });
        jwPlayerView.addOnSetupErrorListener(new VideoPlayerEvents.OnSetupErrorListener() {
            @Override
            public void onSetupError(SetupErrorEvent setupErrorEvent) {
                errorView.setVisibility(View.VISIBLE);
            }
        });
        jwPlayerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        jwPlayerContainer.addView(jwPlayerView);
    }

    /**
     * Before the player exists, this only stores url and poster for onViewCreated, and videoSeek
     * is dropped. Afterwards it reports the outgoing clip when at least one second was watched,
     * reruns setup and seeks videoSeek seconds, e.g. "90" seeks to 90000 ms. A non-null videoSeek
     * must parse as a long.
     */
    public void updateVideo(String url, String poster, String videoSeek) {
        this.firstPlayed = false;
        if (jwPlayerView == null) {
            videoUrl = url;
            thumbUrl = poster;
            return;
        }
        // A position of 1500 ms becomes "1", which is above zero and goes to stopWatching. A
        // position of 800 ms becomes "0", and nothing is reported.
        if (mListener != null && Integer.parseInt(getTimeWatched()) > 0) {
            mListener.stopWatching(getTimeWatched());
        }
        jwPlayerView.setup(playerConfig(url, poster));
        if (videoSeek != null) {
            jwPlayerView.seek(Long.parseLong(videoSeek) * 1000L);
        }
    }

    /**
     * Wraps one clip in a one-item playlist. Autostart follows the "autostart" argument and is
     * false when there are no arguments.
     */
    public PlayerConfig playerConfig(String url, String poster) {
        PlaylistItem playlistItem = new PlaylistItem(url);
        playlistItem.setImage(poster);
        List<PlaylistItem> videos = new ArrayList<>();
        videos.add(playlistItem);
        return new PlayerConfig.Builder()
                .playlist(videos)
                .autostart(getArguments() != null && getArguments().getBoolean("autostart"))
                .build();
    }

    /**
     * Truncates the player position from milliseconds to whole seconds, e.g. 61999 ms gives "61".
     * Requires jwPlayerView to be set.
     */
    public String getTimeWatched() {
        return String.format("%d", TimeUnit.MILLISECONDS.toSeconds(jwPlayerView.getPosition()));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference, so callbacks that arrive after detaching go nowhere.
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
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
        // Releases the player before the fragment's own teardown runs.
        if (jwPlayerView != null) {
            jwPlayerView.onDestroy();
        }
        super.onDestroy();
    }
}
