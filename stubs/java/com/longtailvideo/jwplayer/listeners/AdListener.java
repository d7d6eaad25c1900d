// Stand-in for a JW Player Android SDK internal (AdListener, a marker type the committed PlayerController uses).
package com.longtailvideo.jwplayer.listeners;

public interface AdListener {
}
