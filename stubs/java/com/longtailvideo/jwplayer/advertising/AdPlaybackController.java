// Stand-in for a JW Player Android SDK internal (the ad playback controller the committed
// PlayerController consults; no ads are played here).
package com.longtailvideo.jwplayer.advertising;

import com.google.ads.interactivemedia.v3.api.AdsLoader;

public abstract class AdPlaybackController {
    public AdsLoader adsLoader;
    public AdSource adSource;
    public AdPlayer adPlayer;

    public abstract void completeContent();

    public interface AdSource {
        void onContentComplete();

        boolean hasPendingAds();

        boolean isEnabled();

        boolean isContentPlayable();
    }

    public interface AdPlayer {
        void resume();
    }
}
