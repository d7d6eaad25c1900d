// Stand-in for the Cast framework's SessionManager.
package com.google.android.gms.cast.framework;

public class SessionManager {
    private final CastContext castContext;
    CastSession session;

    SessionManager(CastContext castContext) {
        this.castContext = castContext;
    }

    public CastSession getCurrentCastSession() {
        return session;
    }

    /**
     * This stub ignores stopCasting, which in the Cast SDK also stops the receiver app.
     */
    public void endCurrentSession(boolean stopCasting) {
        if (session != null) castContext.setCastState(CastState.NOT_CONNECTED);
    }
}
