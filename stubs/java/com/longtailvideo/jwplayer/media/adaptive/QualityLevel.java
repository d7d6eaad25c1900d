// Stand-in for the JW Player Android SDK's QualityLevel (a video rendition), ordered by bitrate.
package com.longtailvideo.jwplayer.media.adaptive;

public class QualityLevel implements Comparable<QualityLevel> {
    private final int width, height, bitrate;
    private final String label;
    private int trackIndex, playlistPosition;

    QualityLevel(int width, int height, int bitrate, String label) {
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
        this.label = label;
    }

    public void setTrackIndex(int trackIndex) {
        this.trackIndex = trackIndex;
    }

    public void setPlaylistPosition(int playlistPosition) {
        this.playlistPosition = playlistPosition;
    }

    public boolean matches(int width, int height, int bitrate) {
        return this.width == width && this.height == height && this.bitrate == bitrate;
    }

    @Override
    public int compareTo(QualityLevel other) {
        return Integer.compare(bitrate, other.bitrate);
    }
}
