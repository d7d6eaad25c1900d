/*
 * A HorizontalScrollView whose touch scrolling can be switched off with setEnableScrolling. While
 * scrolling is disabled, onTouchEvent returns false without handing the event to the scroll view,
 * so touches do not scroll it.
 */
package Adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class CustomScrollView extends HorizontalScrollView {

    public boolean isEnableScrolling() {
        return enableScrolling;
    }

    public void setEnableScrolling(boolean enableScrolling) {
        this.enableScrolling = enableScrolling;
    }

    /**
     * Starts true, so the view scrolls like a plain HorizontalScrollView until disabled.
     */
    private boolean enableScrolling = true;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (isEnableScrolling()) {
            return super.onTouchEvent(ev);
        }
        return false;
    }
}
