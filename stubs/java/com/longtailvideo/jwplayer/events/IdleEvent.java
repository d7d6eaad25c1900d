// Stand-in for the JW Player Android SDK's IdleEvent (no payload is read).
package com.longtailvideo.jwplayer.events;

public class IdleEvent {
}
