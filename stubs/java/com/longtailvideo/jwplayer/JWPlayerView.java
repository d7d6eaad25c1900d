// Stand-in for the JW Player Android SDK's JWPlayerView: it loads playlist items, keeps the playback
// state and position (milliseconds) and fires the listeners the app adds, but decodes no media; it
// shows the item's poster image. A run or a test ends the item with complete() or fails it with error().
package com.longtailvideo.jwplayer;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.core.PlaybackState;
import com.longtailvideo.jwplayer.events.BufferChangeEvent;
import com.longtailvideo.jwplayer.events.CompleteEvent;
import com.longtailvideo.jwplayer.events.DisplayClickEvent;
import com.longtailvideo.jwplayer.events.ErrorEvent;
import com.longtailvideo.jwplayer.events.FullscreenEvent;
import com.longtailvideo.jwplayer.events.PauseEvent;
import com.longtailvideo.jwplayer.events.PlayEvent;
import com.longtailvideo.jwplayer.events.PlaylistItemEvent;
import com.longtailvideo.jwplayer.events.ReadyEvent;
import com.longtailvideo.jwplayer.events.SetupErrorEvent;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class JWPlayerView extends FrameLayout {
    private final ImageView poster;
    private final Map<Class<?>, List<Object>> listeners = new HashMap<>();
    private PlayerConfig config = new PlayerConfig.Builder().build();
    private PlaylistItem item;
    private PlaybackState state = PlaybackState.IDLE;
    private boolean fullscreen, ready;
    private long positionMs, playingSince;

    public JWPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        poster = new ImageView(context);
        poster.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(poster, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The whole display is the play/pause control.
        setOnClickListener(v -> {
            fire(VideoPlayerEvents.OnDisplayClickListener.class, l -> l.onDisplayClick(new DisplayClickEvent()));
            if (state == PlaybackState.PLAYING) pause(); else play();
        });
    }

    public JWPlayerView(Context context, PlayerConfig config) {
        this(context, (AttributeSet) null);
        setup(config);
    }

    public void setup(PlayerConfig config) {
        this.config = config;
        if (!config.getPlaylist().isEmpty()) load(config.getPlaylist().get(0));
    }

    public PlayerConfig getConfig() {
        return config;
    }

    public void load(PlaylistItem item) {
        this.item = item;
        state = PlaybackState.IDLE;
        positionMs = 0;
        poster.setImageDrawable(null);
        if (item.getImage() != null && !item.getImage().isEmpty()) {
            Glide.with(getContext().getApplicationContext()).load(item.getImage()).into(poster);
        }
        // Like the SDK, setup results arrive after the call, so listeners added right after it hear them.
        post(() -> {
            fire(VideoPlayerEvents.OnPlaylistItemListener.class, l -> l.onPlaylistItem(new PlaylistItemEvent()));
            if (!hasFile()) {
                fire(VideoPlayerEvents.OnSetupErrorListener.class, l -> l.onSetupError(new SetupErrorEvent("No playable sources found")));
                return;
            }
            if (!ready) {
                ready = true;
                fire(VideoPlayerEvents.OnReadyListener.class, l -> l.onReady(new ReadyEvent()));
            }
            if (config.getAutostart()) play();
        });
    }

    private boolean hasFile() {
        return item != null && item.getFile() != null && !item.getFile().trim().isEmpty();
    }

    public void play() {
        // Here play() goes straight from IDLE or PAUSED to PLAYING and reports a full buffer at
        // once, while the SDK's player passes through BUFFERING as the media loads.
        if (!hasFile() || state == PlaybackState.PLAYING) return;
        playingSince = SystemClock.uptimeMillis();
        state = PlaybackState.PLAYING;
        fire(VideoPlayerEvents.OnBufferChangeListener.class, l -> l.onBufferChange(new BufferChangeEvent(100)));
        fire(VideoPlayerEvents.OnPlayListener.class, l -> l.onPlay(new PlayEvent()));
    }

    public void pause() {
        if (state != PlaybackState.PLAYING) return;
        positionMs = getPosition();
        state = PlaybackState.PAUSED;
        fire(VideoPlayerEvents.OnPauseListener.class, l -> l.onPause(new PauseEvent()));
    }

    public void stop() {
        positionMs = 0;
        state = PlaybackState.IDLE;
    }

    public void seek(long positionMs) {
        this.positionMs = positionMs;
        playingSince = SystemClock.uptimeMillis();
    }

    public long getPosition() {
        return state == PlaybackState.PLAYING ? positionMs + SystemClock.uptimeMillis() - playingSince : positionMs;
    }

    public PlaybackState getState() {
        return state;
    }

    /** The playing item reaches its end (there is no media to run out, so a run or a test calls this). */
    public void complete() {
        if (state != PlaybackState.PLAYING) return;
        positionMs = 0;
        state = PlaybackState.COMPLETE;
        fire(VideoPlayerEvents.OnCompleteListener.class, l -> l.onComplete(new CompleteEvent()));
    }

    /** Playback fails with the given message (a run or a test calls this). */
    public void error(String message) {
        state = PlaybackState.IDLE;
        fire(VideoPlayerEvents.OnErrorListener.class, l -> l.onError(new ErrorEvent(message, new Exception(message))));
    }

    public boolean getFullscreen() {
        return fullscreen;
    }

    public void setFullscreen(boolean fullscreen, boolean allowRotation) {
        // allowRotation is ignored in this stub, while the SDK uses it to let the screen rotate
        // along with fullscreen.
        if (this.fullscreen == fullscreen) return;
        this.fullscreen = fullscreen;
        fire(VideoPlayerEvents.OnFullscreenListener.class, l -> l.onFullscreen(new FullscreenEvent(fullscreen)));
    }

    /**
     * Empty in this stub, while the SDK's onResume restores the player when the activity resumes.
     */
    public void onResume() {
    }

    public void onPause() {
        pause();
    }

    /**
     * Here this only stops playback, while the SDK's onDestroy also releases the player's
     * resources.
     */
    public void onDestroy() {
        stop();
    }

    public void addOnPlayListener(VideoPlayerEvents.OnPlayListener listener) {
        add(VideoPlayerEvents.OnPlayListener.class, listener);
    }

    public void addOnPauseListener(VideoPlayerEvents.OnPauseListener listener) {
        add(VideoPlayerEvents.OnPauseListener.class, listener);
    }

    public void addOnCompleteListener(VideoPlayerEvents.OnCompleteListener listener) {
        add(VideoPlayerEvents.OnCompleteListener.class, listener);
    }

    public void addOnSetupErrorListener(VideoPlayerEvents.OnSetupErrorListener listener) {
        add(VideoPlayerEvents.OnSetupErrorListener.class, listener);
    }

    public void addOnPlaylistItemListener(VideoPlayerEvents.OnPlaylistItemListener listener) {
        add(VideoPlayerEvents.OnPlaylistItemListener.class, listener);
    }

    public void addOnFullscreenListener(VideoPlayerEvents.OnFullscreenListener listener) {
        add(VideoPlayerEvents.OnFullscreenListener.class, listener);
    }

    public void addOnErrorListener(VideoPlayerEvents.OnErrorListener listener) {
        add(VideoPlayerEvents.OnErrorListener.class, listener);
    }

    public void addOnBufferChangeListener(VideoPlayerEvents.OnBufferChangeListener listener) {
        add(VideoPlayerEvents.OnBufferChangeListener.class, listener);
    }

    public void addOnReadyListener(VideoPlayerEvents.OnReadyListener listener) {
        add(VideoPlayerEvents.OnReadyListener.class, listener);
    }

    public void addOnDisplayClickListener(VideoPlayerEvents.OnDisplayClickListener listener) {
        add(VideoPlayerEvents.OnDisplayClickListener.class, listener);
    }

    private <T> void add(Class<T> type, T listener) {
        listeners.computeIfAbsent(type, k -> new ArrayList<>()).add(listener);
    }

    private <T> void fire(Class<T> type, Consumer<T> event) {
        List<Object> registered = listeners.get(type);
        if (registered == null) return;
        for (Object listener : new ArrayList<>(registered)) event.accept(type.cast(listener));
    }
}
