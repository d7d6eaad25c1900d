// Stand-in for the JW Player Android SDK's AdCompleteEvent (no payload is read).
package com.longtailvideo.jwplayer.events;

public class AdCompleteEvent {
}
