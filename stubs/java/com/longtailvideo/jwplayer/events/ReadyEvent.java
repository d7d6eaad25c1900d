// Stand-in for the JW Player Android SDK's ReadyEvent (no payload is read).
package com.longtailvideo.jwplayer.events;

public class ReadyEvent {
}
