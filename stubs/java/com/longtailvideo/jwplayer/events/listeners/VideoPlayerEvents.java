// Stand-in for the JW Player Android SDK's VideoPlayerEvents listener interfaces.
package com.longtailvideo.jwplayer.events.listeners;

import com.longtailvideo.jwplayer.events.BufferChangeEvent;
import com.longtailvideo.jwplayer.events.CompleteEvent;
import com.longtailvideo.jwplayer.events.DisplayClickEvent;
import com.longtailvideo.jwplayer.events.ErrorEvent;
import com.longtailvideo.jwplayer.events.FullscreenEvent;
import com.longtailvideo.jwplayer.events.IdleEvent;
import com.longtailvideo.jwplayer.events.PauseEvent;
import com.longtailvideo.jwplayer.events.PlayEvent;
import com.longtailvideo.jwplayer.events.PlaylistItemEvent;
import com.longtailvideo.jwplayer.events.ReadyEvent;
import com.longtailvideo.jwplayer.events.SetupErrorEvent;
import com.longtailvideo.jwplayer.events.ViewableEvent;

public interface VideoPlayerEvents {
    interface OnPlayListener { void onPlay(PlayEvent event); }

    interface OnPauseListener { void onPause(PauseEvent event); }

    interface OnCompleteListener { void onComplete(CompleteEvent event); }

    interface OnSetupErrorListener { void onSetupError(SetupErrorEvent event); }

    interface OnPlaylistItemListener { void onPlaylistItem(PlaylistItemEvent event); }

    interface OnFullscreenListener { void onFullscreen(FullscreenEvent event); }

    interface OnErrorListener { void onError(ErrorEvent event); }

    interface OnBufferChangeListener { void onBufferChange(BufferChangeEvent event); }

    interface OnReadyListener { void onReady(ReadyEvent event); }

    interface OnDisplayClickListener { void onDisplayClick(DisplayClickEvent event); }

    interface OnIdleListener { void onIdle(IdleEvent event); }

    interface OnViewableListener { void onViewable(ViewableEvent event); }
}
