// Stand-in for the JW Player Android SDK's AdPauseEvent (no payload is read).
package com.longtailvideo.jwplayer.events;

public class AdPauseEvent {
}
