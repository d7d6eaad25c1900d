// Stand-in for the JW Player Android SDK's PauseEvent (no payload is read).
package com.longtailvideo.jwplayer.events;

public class PauseEvent {
}
