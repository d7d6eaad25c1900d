// Stand-in for a JW Player Android SDK internal (an ad source made of scheduled ad breaks).
package com.longtailvideo.jwplayer.advertising;

public interface AdBreakSource extends AdPlaybackController.AdSource {
}
