// Stand-in for a JW Player Android SDK internal (video size callback, used by the committed PlayerController).
package com.longtailvideo.jwplayer.listeners;

public interface VideoSizeListener {
    void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
}
