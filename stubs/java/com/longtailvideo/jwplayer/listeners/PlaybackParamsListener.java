// Stand-in for a JW Player Android SDK internal (playback-rate callback, used by the committed PlayerController).
package com.longtailvideo.jwplayer.listeners;

import com.google.android.exoplayer2.PlaybackParameters;

public interface PlaybackParamsListener {
    void onPlaybackParametersChanged(PlaybackParameters parameters);
}
