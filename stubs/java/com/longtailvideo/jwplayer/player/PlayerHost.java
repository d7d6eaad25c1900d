// Stand-in for a JW Player Android SDK internal (the host that loads media for the committed PlayerController).
package com.longtailvideo.jwplayer.player;

import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.listeners.AdListener;

public interface PlayerHost {
    void setConfig(PlayerConfig config);

    void setAdListener(AdListener listener);

    void loadMedia(String streamUrl, boolean resetPosition, long startPositionMs, boolean playWhenReady, int index, String mediaUrl, float playbackRate);

    void unload(boolean resetPosition);
}
