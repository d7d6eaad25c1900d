// Stand-in for a JW Player Android SDK internal (the state and metadata tracker the committed
// PlayerController attaches; the engine is not rebuilt, so it records nothing).
package com.longtailvideo.jwplayer.core.playback;

import com.longtailvideo.jwplayer.core.dispatch.EventDispatcher;
import com.longtailvideo.jwplayer.listeners.MetadataListener;
import com.longtailvideo.jwplayer.listeners.StateListener;
import com.longtailvideo.jwplayer.player.PlayerAdapter;

class EventTracker implements StateListener, MetadataListener {
    EventTracker(PlayerAdapter adapter, BasePlayerCore.Reporter reporter, EventDispatcher dispatcher, String providerId) {
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    }

    @Override
    public void onPlayerError(Exception e) {
    }
}
