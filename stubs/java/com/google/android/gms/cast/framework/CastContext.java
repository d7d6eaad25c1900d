// Stand-in for the Cast framework's CastContext: there are no Cast devices or Play services here,
// so the cast state is what a run or a test sets with setCastState (e.g. CastState.CONNECTED).
package com.google.android.gms.cast.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class CastContext {
    private static CastContext shared;
    private final Context app;
    private final SessionManager sessionManager = new SessionManager(this);
    private final List<CastStateListener> listeners = new ArrayList<>();
    private int castState = CastState.NO_DEVICES_AVAILABLE;

    private CastContext(Context app) {
        this.app = app;
    }

    // One per application (a new one for each Robolectric test's application).
    public static synchronized CastContext getSharedInstance(Context context) {
        if (shared == null || shared.app != context.getApplicationContext()) {
            shared = new CastContext(context.getApplicationContext());
        }
        return shared;
    }

    public void addCastStateListener(CastStateListener listener) {
        listeners.add(listener);
    }

    public void removeCastStateListener(CastStateListener listener) {
        listeners.remove(listener);
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    public int getCastState() {
        return castState;
    }

    /** A device connects (CONNECTED) or goes away (any other state); listeners hear of each change. */
    public void setCastState(int state) {
        if (state == castState) return;
        castState = state;
        sessionManager.session = state == CastState.CONNECTED ? new CastSession() : null;
        for (CastStateListener listener : new ArrayList<>(listeners)) listener.onCastStateChanged(state);
    }
}
