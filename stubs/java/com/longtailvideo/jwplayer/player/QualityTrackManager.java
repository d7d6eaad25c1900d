// Stand-in for a JW Player Android SDK internal (the quality, audio and caption track lists of the
// committed PlayerController; nothing is published, as the engine is not rebuilt).
package com.longtailvideo.jwplayer.player;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.util.MimeTypes;
import com.longtailvideo.jwplayer.core.playback.BasePlayerCore;
import com.longtailvideo.jwplayer.media.adaptive.QualityLevel;
import com.longtailvideo.jwplayer.media.audio.AudioTrack;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class QualityTrackManager {
    public PlayerAdapter playerAdapter;
    public final BasePlayerCore.Reporter reporter;
    public final String providerId;
    public boolean tracksInitialized, cuesHandled;
    public final List<QualityLevel> qualityLevels = new ArrayList<>();
    public final int[] selectedIndices = {-1, -1, -1};
    public final LinkedList<AudioTrack> audioTracks = new LinkedList<>();
    public final List<Format> textTracks = new ArrayList<>();
    public final List<Format> captions = new ArrayList<>();
    public int selectedTextIndex = -1, defaultTextIndex = -1, currentCaptionIndex = -1;
    public final FormatFilter textFormatFilter = QualityTrackManager::isTextFormat;

    public QualityTrackManager(PlayerAdapter playerAdapter, BasePlayerCore.Reporter reporter, String providerId) {
        this.playerAdapter = playerAdapter;
        this.reporter = reporter;
        this.providerId = providerId;
    }

    public void selectTrack(int trackType, int index) {
        selectedIndices[trackType] = index;
        playerAdapter.setSelectedTrack(trackType, index);
    }

    public void publishQualityLevels(List<QualityLevel> levels) {
    }

    public void setVisualQuality(boolean auto, QualityLevel level, String reason) {
    }

    public QualityLevel findQualityLevel(Format format) {
        for (QualityLevel level : qualityLevels) {
            if (level.matches(format.width, format.height, format.bitrate)) return level;
        }
        return null;
    }

    public void refreshTracks() {
    }

    public void updateTextTracks(List<Format> tracks, List<Format> formats, int selectedIndex) {
    }

    public void publishCaptions(List<Format> captions, int index) {
    }

    public static List<AudioTrack> serializeAudioTracks(LinkedList<AudioTrack> tracks) {
        return new ArrayList<>(tracks);
    }

    public static boolean isTextFormat(Format format) {
        return MimeTypes.isText(format.sampleMimeType);
    }

    public interface FormatFilter {
        boolean accepts(Format format);
    }
}
