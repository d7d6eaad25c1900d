/*
 * Tracks ad playback and player viewability through player events and runs a callback after an
 * unbroken two-second stretch of a viewable, playing ad. The constructor passes this object to
 * playerCore's a once per listener type, and a() passes it to b. Play and viewable events post a
 * delayed task on one Handler. Pause, hidden and complete events clear it, and a flag limits the
 * callback to once per ad.
 */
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

	private Handler handler = new Handler();
	// player currently viewable
	private boolean viewable = true;
	// callback already run for the current ad
	private boolean callbackRun = false;
	private f playerCore = null;
	private Runnable callback = null;
	// ad currently playing
	private boolean adPlaying = false;

	public a(f playerCore, Runnable runnable) {
		this.playerCore = playerCore;
		if (this.playerCore != null) {
			this.playerCore.a((VideoPlayerEvents.OnViewableListener) this);
			this.playerCore.a((AdvertisingEvents.OnAdPlayListener) this);
			this.playerCore.a((AdvertisingEvents.OnAdCompleteListener) this);
			this.playerCore.a((AdvertisingEvents.OnAdPauseListener) this);
		}
		callback = runnable;
	}

	@Override
	public final void onViewable(ViewableEvent event) {
		boolean isViewable = event.getViewability();
		// Only a change acts. Turning viewable while an ad plays restarts the full delay, so 1.5 s
		// viewable, hidden, then viewable again still needs another 2 s.
		if (isViewable != viewable) {
			if (!isViewable) {
				cancelCountdown();
			}
			else if (adPlaying) {
				startCountdown();
			}
		}
		viewable = isViewable;
	}

	private void startCountdown() {
		if (!callbackRun) {
			handler.postDelayed(new Runnable() {
				@Override
				public final void run() {
					// Rechecked when the task fires because two plays with no pause between them
					// post two countdowns. The first sets the flag and the second returns.
					if (a.this.callbackRun) {
						return;
					}
					a.this.callbackRun = true;
					if (a.this.callback != null) {
						a.this.callback.run();
					}
				}
			}, 2000);
		}
	}

	private void cancelCountdown() {
		// Passing null removes every pending post on this handler, and only countdowns are posted
		// here.
		handler.removeCallbacksAndMessages(null);
	}

	public final void a() {
		if (playerCore != null) {
			playerCore.b((VideoPlayerEvents.OnViewableListener) this);
			playerCore.b((AdvertisingEvents.OnAdPlayListener) this);
			playerCore.b((AdvertisingEvents.OnAdCompleteListener) this);
			playerCore.b((AdvertisingEvents.OnAdPauseListener) this);
		}
	}

	@Override
	public final void onAdPause(AdPauseEvent arg0) {
		adPlaying = false;
		cancelCountdown();
	}

	@Override
	public final void onAdPlay(AdPlayEvent arg0) {
		adPlaying = true;
		if (viewable) {
			startCountdown();
		}
	}

	@Override
	public final void onAdComplete(AdCompleteEvent arg0) {
		cancelCountdown();
		// Resetting the flag lets the next ad run the callback again.
		callbackRun = false;
	}
}
