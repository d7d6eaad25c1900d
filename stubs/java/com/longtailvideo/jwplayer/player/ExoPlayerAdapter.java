// Stand-in for a JW Player Android SDK internal (the ExoPlayer-backed adapter the committed PlayerController inspects).
package com.longtailvideo.jwplayer.player;

import com.google.android.exoplayer2.SimpleExoPlayer;

public abstract class ExoPlayerAdapter implements PlayerAdapter {
    public SimpleExoPlayer player;
    public int selectedVideoIndex;
}
