// Stand-in for a Cast SDK internal (the connection callback whose result the committed zzaz.java applies).
package com.google.android.gms.cast;

final class zzax {
    final zzak zzex;

    zzax(zzak client) {
        zzex = client;
    }
}
