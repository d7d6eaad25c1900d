// Stand-in for a JW Player Android SDK internal (player state callbacks, used by the committed PlayerController).
package com.longtailvideo.jwplayer.listeners;

public interface StateListener {
    void onPlayerStateChanged(boolean playWhenReady, int playbackState);

    void onPlayerError(Exception e);
}
