// Stand-in for the JW Player Android SDK's PlaylistItemEvent (no payload is read).
package com.longtailvideo.jwplayer.events;

public class PlaylistItemEvent {
}
