// Stand-in for the JW Player Android SDK's ViewableEvent.
package com.longtailvideo.jwplayer.events;

public class ViewableEvent {
    private final boolean viewable;

    public ViewableEvent(boolean viewable) {
        this.viewable = viewable;
    }

    public boolean getViewability() {
        return viewable;
    }
}
