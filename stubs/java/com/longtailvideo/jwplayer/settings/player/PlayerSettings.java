// Stand-in for a JW Player Android SDK internal (media settings that follow the playback rate; used by the committed PlayerController).
package com.longtailvideo.jwplayer.settings.player;

import com.longtailvideo.jwplayer.listeners.PlaybackParamsListener;

public interface PlayerSettings extends PlaybackParamsListener {
}
