// Stand-in for a Cast SDK internal (a connection listener the committed zzaz.java notifies).
package com.google.android.gms.cast;

interface zzp {
    void onConnected();

    void zza(int statusCode);
}
