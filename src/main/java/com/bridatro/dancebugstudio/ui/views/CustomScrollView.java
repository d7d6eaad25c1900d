/*
 * A ScrollView that leaves every gesture to its children during interception and consumes every
 * event it receives directly.
 */
package com.bridatro.dancebugstudio.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {
    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Feeds down and cancel events to the scroll handling but never intercepts,
    // so child views keep receiving the whole gesture.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Only ACTION_DOWN and ACTION_CANCEL go to the base onTouchEvent. getAction keeps pointer
        // index bits, so secondary pointer events fall to default.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                super.onTouchEvent(motionEvent);
                return false;
            case MotionEvent.ACTION_MOVE:
                return false;
            case MotionEvent.ACTION_CANCEL:
                 super.onTouchEvent(motionEvent);
                 return false;
            case MotionEvent.ACTION_UP:
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Returning true whatever the base class reports keeps this view the target for the rest
        // of a gesture it receives.
        super.onTouchEvent(motionEvent);
        return true;
    }
}
