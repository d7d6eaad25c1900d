// Stand-in for a JW Player Android SDK internal (the player's cast session; a play call while a
// cast is pending goes to the receiver instead).
package com.longtailvideo.jwplayer.cast;

public class CastSession2 {
    public boolean castPending;
}
