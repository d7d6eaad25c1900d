/*
 * Runnable that applies a status code to the object reached through owner.zzex once run. A zero
 * code sets zzdr to zzo.zzar, calls two zzak helpers with true and calls onConnected on every
 * listener in zzek. Any other code sets zzo.zzaq and passes the code to each listener's zza, then
 * calls zzn.
 */
package com.google.android.gms.cast;

import java.util.Iterator;

final class zzaz implements Runnable {
	private final zzax owner;
	private final int statusCode;

	@Override
	public final void run() {
        if (statusCode == 0) {
            owner.zzex.zzdr = zzo.zzar;
            zzak.access$8000(owner.zzex, true);
            zzak.access$8100(owner.zzex, true);
            // The lock on zzek is held while iterating, so code that also locks that collection
            // cannot change it mid-loop.
            synchronized (owner.zzex.zzek) {
                Iterator<zzp> listeners = owner.zzex.zzek.iterator();
                while (listeners.hasNext()) {
                    listeners.next().onConnected();
                }
            }
        } else {
            owner.zzex.zzdr = zzo.zzaq;
            synchronized (owner.zzex.zzek) {
                Iterator<zzp> listeners = owner.zzex.zzek.iterator();
                while (listeners.hasNext()) {
                    listeners.next().zza(statusCode);
                }
            }
            // zzn runs after the lock on zzek is released.
            owner.zzex.zzn();
        }
	}

	zzaz(zzax owner, int statusCode) {
		this.owner = owner;
		this.statusCode = statusCode;
	}
}
