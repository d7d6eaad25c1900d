// Stand-in for a JW Player Android SDK internal (the FreeWheel ads controller; no ads are played here).
package com.longtailvideo.jwplayer.freewheel;

public interface FwController {
    void onContentLoaded();

    void onBeforeComplete();

    void onContentPlay();
}
