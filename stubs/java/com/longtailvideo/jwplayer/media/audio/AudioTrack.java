// Stand-in for the JW Player Android SDK's AudioTrack (an audio rendition).
package com.longtailvideo.jwplayer.media.audio;

public class AudioTrack {
    private String language, groupId, name;
    private boolean defaultTrack, autoSelect;

    public void setDefaultTrack(boolean defaultTrack) {
        this.defaultTrack = defaultTrack;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAutoSelect(boolean autoSelect) {
        this.autoSelect = autoSelect;
    }
}
