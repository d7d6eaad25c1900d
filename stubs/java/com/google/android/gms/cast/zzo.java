// Stand-in for a Cast SDK internal (connection state constants used by the committed zzaz.java).
package com.google.android.gms.cast;

final class zzo {
    static final int zzaq = 1; // disconnected
    static final int zzar = 2; // connected
}
