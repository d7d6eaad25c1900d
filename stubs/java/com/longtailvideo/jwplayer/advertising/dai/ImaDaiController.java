// Stand-in for a JW Player Android SDK internal (the IMA dynamic ad insertion controller the
// committed PlayerController uses; no ads are requested here).
package com.longtailvideo.jwplayer.advertising.dai;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.longtailvideo.jwplayer.media.ads.dai.ImaDaiSettings;

public abstract class ImaDaiController implements AdErrorEvent.AdErrorListener, AdsLoader.AdsLoadedListener {
    public AdsLoader adsLoader;
    public ImaDaiSettings daiSettings;
    public ImaSdkFactory sdkFactory;
    public String contentUrl;
    public AdStreamListener streamListener;
    public final PlaybackHandler playbackHandler = new PlaybackHandler();
    public long seekTargetMs = -1;
    public AdCompletionListener completionListener;

    public abstract void setContentPlaying(boolean playing);

    public static class PlaybackHandler {
        public AdStreamListener streamListener;
    }

    public interface AdStreamListener {
        void onStreamReady(AdStreamInfo streamInfo);
    }

    public interface AdCompletionListener {
        void onComplete();

        void onFailed();
    }
}
