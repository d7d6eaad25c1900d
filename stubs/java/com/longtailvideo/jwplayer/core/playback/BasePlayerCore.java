// Stand-in for a JW Player Android SDK internal (the player-core base class of the committed PlayerController).
package com.longtailvideo.jwplayer.core.playback;

import com.google.android.exoplayer2.text.Cue;
import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.core.PlaybackState;
import com.longtailvideo.jwplayer.media.audio.AudioTrack;
import com.longtailvideo.jwplayer.player.PlayerAdapter;

import java.util.List;

public abstract class BasePlayerCore {
    PlayerConfig config;
    Reporter reporter;
    String providerId, streamUrl, mediaUrl, playlistJson;
    int currentIndex;
    boolean loaded;

    BasePlayerCore(PlayerConfig config) {
        this.config = config;
    }

    String getProviderId() {
        return providerId;
    }

    public void setConfig(PlayerConfig config) {
        this.config = config;
    }

    public void load(String id, String mediaUrl, String type, String item, String originalSource, boolean playImmediate, float startTime, boolean muteStart, float rate) {
        providerId = id;
        streamUrl = mediaUrl;
        this.mediaUrl = originalSource != null ? originalSource : mediaUrl;
        playlistJson = item;
        loaded = playImmediate;
    }

    public abstract void attachPlayer(PlayerAdapter adapter);

    public abstract void play();

    public abstract void pause();

    public abstract void stop();

    public abstract void seek(float time);

    public abstract void setPlaybackRate(float rate);

    public abstract boolean setFullscreen(boolean fullscreen);

    public abstract void setCurrentQuality(int index);

    public abstract void setCurrentAudioTrack(int index);

    public abstract void mute(boolean mute);

    public abstract boolean isAudioFile();

    public abstract void setSubtitlesTrack(int index);

    public abstract long getPosition();

    public abstract long getDuration();

    public abstract long getCurrentPosition();

    public abstract int getBufferPercentage();

    public abstract void seekTo(long position);

    public abstract void onCues(List<Cue> cues);

    public abstract void onFirstFrame();

    /** Where the core reports playback to (the SDK's analytics side). */
    public interface Reporter {
        void onPlayerAttached();

        void reportState(String providerId, PlaybackState state);

        void reportContentLoaded(String providerId);

        void setPlaybackStarted(boolean started);

        void reportSeeked(String providerId, double position);

        void reportError(String providerId, Exception e);

        void reportDefaultPosition(String providerId, double position);

        void reportPlaybackRate(String providerId, float rate);

        void reportAudioTracks(String providerId, List<AudioTrack> audioTracks, int selected);
    }
}
