// Stand-in for a JW Player Android SDK internal (the stream an IMA DAI request returned).
package com.longtailvideo.jwplayer.advertising.dai;

public class AdStreamInfo {
    public String url;
    public boolean isLive;
}
