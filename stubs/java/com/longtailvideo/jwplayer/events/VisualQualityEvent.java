// Stand-in for the JW Player Android SDK's VisualQualityEvent (only its Reason enum is used).
package com.longtailvideo.jwplayer.events;

public class VisualQualityEvent {
    public enum Reason { AUTO }
}
