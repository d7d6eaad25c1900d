// Stand-in for the JW Player Android SDK's ImaDaiSettings (IMA dynamic ad insertion stream settings).
package com.longtailvideo.jwplayer.media.ads.dai;

public class ImaDaiSettings {
    public enum StreamType { HLS, DASH }

    private final String assetKey, apiKey, cmsId, videoId;
    private final StreamType streamType;

    public ImaDaiSettings(String assetKey, String apiKey, String cmsId, String videoId, StreamType streamType) {
        this.assetKey = assetKey;
        this.apiKey = apiKey;
        this.cmsId = cmsId;
        this.videoId = videoId;
        this.streamType = streamType;
    }

    public String getAssetKey() {
        return assetKey;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getCmsId() {
        return cmsId;
    }

    public String getVideoId() {
        return videoId;
    }

    public StreamType getStreamType() {
        return streamType;
    }
}
