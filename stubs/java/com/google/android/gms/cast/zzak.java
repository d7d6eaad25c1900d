// Stand-in for a Cast SDK internal (the Cast API client the committed zzaz.java updates and notifies).
package com.google.android.gms.cast;

import java.util.ArrayList;
import java.util.List;

final class zzak {
    int zzdr = zzo.zzaq;
    final List<zzp> zzek = new ArrayList<>();
    private boolean connected, appConnected;

    // Drops the connection after a failed connect.
    void zzn() {
        connected = false;
        appConnected = false;
    }

    static void access$8000(zzak client, boolean connected) {
        client.connected = connected;
    }

    static void access$8100(zzak client, boolean appConnected) {
        client.appConnected = appConnected;
    }
}
