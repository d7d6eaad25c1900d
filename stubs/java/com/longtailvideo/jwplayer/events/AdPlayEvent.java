// Stand-in for the JW Player Android SDK's AdPlayEvent (no payload is read).
package com.longtailvideo.jwplayer.events;

public class AdPlayEvent {
}
