// Stand-in for a JW Player Android SDK internal (forwards fullscreen requests to a listener).
package com.longtailvideo.jwplayer.fullscreen;

public class FullscreenHandler {
    public Listener listener;

    public interface Listener {
        void onFullscreenRequested();

        void onFullscreenExitRequested();
    }
}
