// Stand-in for a JW Player Android SDK internal (the event dispatcher the committed PlayerController registers with).
package com.longtailvideo.jwplayer.core.dispatch;

import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.player.QualityTrackManager;

public abstract class EventDispatcher {
    public QualityTrackManager trackManager;

    public abstract void addListener(VideoPlayerEvents.OnPauseListener listener);

    public abstract void addListener(VideoPlayerEvents.OnPlayListener listener);

    public abstract void addListener(VideoPlayerEvents.OnIdleListener listener);
}
