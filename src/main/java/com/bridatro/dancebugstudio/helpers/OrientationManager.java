package com.bridatro.dancebugstudio.helpers;

import android.content.Context;
import android.content.res.Configuration;
import android.view.OrientationEventListener;

/**
 * Turns the device sensor's rotation into portrait/landscape changes. One instance serves the app;
 * setting a listener replaces the previous screen's listener.
 */
public class OrientationManager extends OrientationEventListener {

    private static OrientationManager instance;
    private OrientationChangedListener listener;
    private int orientation = Configuration.ORIENTATION_UNDEFINED;

    private OrientationManager(Context context) {
        super(context);
    }

    public static OrientationManager getInstance(Context context) {
        if (instance == null) {
            instance = new OrientationManager(context.getApplicationContext());
        }
        return instance;
    }

    public void setOrientationChangedListener(OrientationChangedListener listener) {
        this.listener = listener;
        orientation = Configuration.ORIENTATION_UNDEFINED;
    }

    @Override
    public void onOrientationChanged(int degrees) {
        // The device lies flat: no orientation to report.
        if (degrees == ORIENTATION_UNKNOWN) return;
        int newOrientation = (degrees > 45 && degrees < 135) || (degrees > 225 && degrees < 315)
                ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
        // Only changes are reported; the sensor calls this many times a second.
        if (newOrientation != orientation) {
            orientation = newOrientation;
            listener.onOrientationChanged(orientation);
        }
    }

    public interface OrientationChangedListener {
        void onOrientationChanged(int orientation);
    }
}
