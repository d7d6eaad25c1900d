// Stand-in for a JW Player Android SDK internal (URL helper; the stand-in keeps the source URL as given).
package com.longtailvideo.jwplayer.util;

public final class UrlUtils {
    public static String toOriginalSource(String url) {
        return url;
    }
}
