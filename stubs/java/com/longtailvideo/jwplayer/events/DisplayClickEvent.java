// Stand-in for the JW Player Android SDK's DisplayClickEvent (no payload is read).
package com.longtailvideo.jwplayer.events;

public class DisplayClickEvent {
}
