// Stand-in for the JW Player Android SDK's PlaybackState.
package com.longtailvideo.jwplayer.core;

public enum PlaybackState {
    IDLE, BUFFERING, PLAYING, PAUSED, COMPLETE
}
