// Stand-in for a JW Player Android SDK internal (MetadataListener, a marker type the committed PlayerController uses).
package com.longtailvideo.jwplayer.listeners;

public interface MetadataListener {
}
