// Stand-in for the JW Player Android SDK's PlayEvent (no payload is read).
package com.longtailvideo.jwplayer.events;

public class PlayEvent {
}
