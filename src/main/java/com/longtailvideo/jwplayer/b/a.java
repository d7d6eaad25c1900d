package com.longtailvideo.jwplayer.b;

import android.os.Handler;

import com.longtailvideo.jwplayer.core.a.f;
import com.longtailvideo.jwplayer.events.AdCompleteEvent;
import com.longtailvideo.jwplayer.events.AdPauseEvent;
import com.longtailvideo.jwplayer.events.AdPlayEvent;
import com.longtailvideo.jwplayer.events.ViewableEvent;
import com.longtailvideo.jwplayer.events.listeners.AdvertisingEvents;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;

// Runs the callback once an ad has been playing while viewable for two seconds.
public final class a implements AdvertisingEvents.OnAdCompleteListener, AdvertisingEvents.OnAdPauseListener,
		AdvertisingEvents.OnAdPlayListener, VideoPlayerEvents.OnViewableListener {

	/**
	 * Created on the constructing thread, so that thread needs a Looper, and the delayed callback
	 * runs there.
	 */
	private Handler a_3 = new Handler();
	// player currently viewable
	private boolean b = true;
	// callback already run for the current ad
	private boolean c = false;
	private f d = null;
	private Runnable e = null;
	// ad currently playing
	private boolean f = false;

	public a(f playerCore, Runnable runnable) {
		d = playerCore;
		if (d != null) {
			d.a((VideoPlayerEvents.OnViewableListener) this);
			d.a((AdvertisingEvents.OnAdPlayListener) this);
			d.a((AdvertisingEvents.OnAdCompleteListener) this);
			d.a((AdvertisingEvents.OnAdPauseListener) this);
		}
		e = runnable;
	}

	@Override
	public final void onViewable(ViewableEvent event) {
		boolean isViewable = event.getViewability();
		// Only a change in viewability acts: losing it cancels the pending countdown, regaining it
		// during an ad starts a new one.
		if (isViewable != b) {
			if (!isViewable) {
				c();
			}
			else if (f) {
				b();
			}
		}
		b = isViewable;
	}

	/**
	 * Each call queues a fresh two-second countdown; a countdown that is later cancelled starts
	 * over from zero.
	 */
	private void b() {
		if (!c) {
			a_3.postDelayed(new Runnable() {
				@Override
				public final void run() {
					// Checked again when the timer fires so the callback runs at most once per ad,
					// even if several countdowns were queued.
					if (a.this.c) {
						return;
					}
					a.this.c = true;
					if (a.this.e != null) {
						a.this.e.run();
					}
				}
			}, 2000);
		}
	}

	/**
	 * Removes every pending callback and message on this handler.
	 */
	private void c() {
		a_3.removeCallbacksAndMessages(null);
	}

	/**
	 * Unregisters the four listeners added in the constructor; a pending countdown is not
	 * cancelled.
	 */
	public final void a() {
		if (d != null) {
			d.b((VideoPlayerEvents.OnViewableListener) this);
			d.b((AdvertisingEvents.OnAdPlayListener) this);
			d.b((AdvertisingEvents.OnAdCompleteListener) this);
			d.b((AdvertisingEvents.OnAdPauseListener) this);
		}
	}

	@Override
	public final void onAdPause(AdPauseEvent arg0) {
		f = false;
		c();
	}

	@Override
	public final void onAdPlay(AdPlayEvent arg0) {
		f = true;
		if (b) {
			b();
		}
	}

	@Override
	public final void onAdComplete(AdCompleteEvent arg0) {
		c();
		// Reset only on completion, so a pause and resume within the same ad never runs the
		// callback again.
		c = false;
	}
}
