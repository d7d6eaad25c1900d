// Stand-in for a JW Player Android SDK internal (timeline callback, used by the committed PlayerController).
package com.longtailvideo.jwplayer.listeners;

import com.google.android.exoplayer2.Timeline;

public interface TimelineListener {
    void onTimelineChanged(Timeline timeline, Object manifest);
}
