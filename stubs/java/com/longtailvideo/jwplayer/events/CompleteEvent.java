// Stand-in for the JW Player Android SDK's CompleteEvent (no payload is read).
package com.longtailvideo.jwplayer.events;

public class CompleteEvent {
}
