package com.google.android.gms.cast;

import java.util.Iterator;

final class zzaz implements Runnable {
	private final zzax zzey;
	private final int zzez;

	@Override
	public final void run() {
        // Status 0 takes the connected path; every other code notifies listeners with that code
        // and then calls zzn.
        if (zzez == 0) {
            zzey.zzex.zzdr = zzo.zzar;
            zzak.access$8000(zzey.zzex, true);
            zzak.access$8100(zzey.zzex, true);
            // Listeners are iterated while holding the zzek lock, so a listener that blocks holds
            // up any other thread waiting on that lock.
            synchronized (zzey.zzex.zzek) {
                Iterator<zzp> tempListeners = zzey.zzex.zzek.iterator();
                while (tempListeners.hasNext()) {
                    zzp tempListener = tempListeners.next();
                    tempListener.onConnected();
                }
            }
        } else {
            zzey.zzex.zzdr = zzo.zzaq;
            synchronized (zzey.zzex.zzek) {
                Iterator<zzp> tempListeners2 = zzey.zzex.zzek.iterator();
                while (tempListeners2.hasNext()) {
                    zzp tempListener2 = tempListeners2.next();
                    tempListener2.zza(zzez);
                }
            }
            // Runs only after every listener has received the nonzero status code.
            zzey.zzex.zzn();
        }
	}

	zzaz(zzax owner, int statusCode) {
		this.zzey = owner;
		this.zzez = statusCode;
	}
}
