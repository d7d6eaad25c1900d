// Stand-in for a JW Player Android SDK internal (guesses a stream's type from its URL).
package com.longtailvideo.jwplayer.media.source;

import android.net.Uri;

public final class MediaUrlType {
    public static String inferMediaType(Uri uri) {
        String path = String.valueOf(uri.getPath());
        return path.endsWith(".m3u8") ? "hls" : path.endsWith(".mpd") ? "dash" : "progressive";
    }
}
