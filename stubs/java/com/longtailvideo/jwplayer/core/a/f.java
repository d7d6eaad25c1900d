// Stand-in for a JW Player Android SDK internal (the obfuscated player core that the committed b/a.java registers with).
package com.longtailvideo.jwplayer.core.a;

import com.longtailvideo.jwplayer.events.listeners.AdvertisingEvents;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;

public interface f {
    void a(VideoPlayerEvents.OnViewableListener listener);

    void a(AdvertisingEvents.OnAdPlayListener listener);

    void a(AdvertisingEvents.OnAdCompleteListener listener);

    void a(AdvertisingEvents.OnAdPauseListener listener);

    void b(VideoPlayerEvents.OnViewableListener listener);

    void b(AdvertisingEvents.OnAdPlayListener listener);

    void b(AdvertisingEvents.OnAdCompleteListener listener);

    void b(AdvertisingEvents.OnAdPauseListener listener);
}
