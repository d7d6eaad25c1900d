package com.bridatro.dancebugstudio.ui.views;

import android.content.Context;
import android.widget.VideoView;

/**
 * A VideoView that fills all the space it is given instead of keeping the video's aspect ratio,
 * so a splash video covers the whole screen.
 */
public class CustomVideoView extends VideoView {

    public CustomVideoView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}
