// Stand-in for the Cast framework's CastSession: a connection to a Cast device (there is no device
// here; CastContext.setCastState opens and closes sessions).
package com.google.android.gms.cast.framework;

public class CastSession {
}
