// Stand-in for ExoPlayer's ExoPlayerFactory, removed in ExoPlayer 2.12 (the served 2.14.2 builds players with SimpleExoPlayer.Builder).
package com.google.android.exoplayer2;

import android.content.Context;

public final class ExoPlayerFactory {
    public static SimpleExoPlayer newSimpleInstance(Context context) {
        return new SimpleExoPlayer.Builder(context).build();
    }
}
