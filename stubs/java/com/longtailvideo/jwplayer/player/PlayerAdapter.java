// Stand-in for a JW Player Android SDK internal (the media-player adapter the committed PlayerController drives).
package com.longtailvideo.jwplayer.player;

import com.google.android.exoplayer2.Format;
import com.longtailvideo.jwplayer.listeners.MetadataListener;
import com.longtailvideo.jwplayer.listeners.PlaybackParamsListener;
import com.longtailvideo.jwplayer.listeners.StateListener;
import com.longtailvideo.jwplayer.listeners.TimelineListener;
import com.longtailvideo.jwplayer.listeners.VideoSizeListener;

import java.util.List;

public interface PlayerAdapter {
    Listeners getListeners();

    List<Format> getFormats(int trackType);

    int getSelectedIndex(int trackType);

    void setSelectedTrack(int trackType, int index);

    void updateTrackSelection();

    void enableSubtitles();

    void release();

    void seekTo(long positionMs);

    void seekToDefaultPosition();

    void setPlayWhenReady(boolean playWhenReady);

    void setPlaybackRate(float rate);

    void setVolume(float volume);

    long getCurrentPosition();

    long getDuration();

    int getBufferPercentage();

    interface Listeners {
        void addListener(StateListener listener);

        void addListener(PlaybackParamsListener listener);

        void addListener(VideoSizeListener listener);

        void addListener(TimelineListener listener);

        void removeListener(StateListener listener);

        void removeListener(PlaybackParamsListener listener);

        void removeListener(VideoSizeListener listener);

        void removeListener(TimelineListener listener);

        void setMetadataListener(MetadataListener listener);
    }
}
