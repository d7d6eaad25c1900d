/*
 * Drives a single media player adapter for content playback. load prepares the host, attachPlayer
 * adds this object to the adapter's listeners, and the adapter's state, timeline, size, rate and
 * cue callbacks come back here to be turned into reporter events. The fields playerAdapter,
 * trackManager, the DVR values and the ad flags tie these calls together: most queries do nothing
 * until attachPlayer has run, and unload undoes it. Live streams are shown as negative durations
 * and positions. IMA DAI, FreeWheel and the ad playback controller can each step in during play,
 * load and completion before content goes on.
 */
package com.longtailvideo.jwplayer.core.playback;

import android.net.Uri;
import android.os.Handler;

import com.google.ads.interactivemedia.v3.api.StreamRequest;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import com.google.android.exoplayer2.text.Cue;
import com.longtailvideo.jwplayer.advertising.AdBreakSource;
import com.longtailvideo.jwplayer.advertising.AdPlaybackController;
import com.longtailvideo.jwplayer.advertising.dai.AdStreamInfo;
import com.longtailvideo.jwplayer.advertising.dai.ImaDaiController;
import com.longtailvideo.jwplayer.cast.CastSession2;
import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.core.PlaybackState;
import com.longtailvideo.jwplayer.core.dispatch.EventDispatcher;
import com.longtailvideo.jwplayer.events.IdleEvent;
import com.longtailvideo.jwplayer.events.PauseEvent;
import com.longtailvideo.jwplayer.events.PlayEvent;
import com.longtailvideo.jwplayer.events.ReadyEvent;
import com.longtailvideo.jwplayer.events.VisualQualityEvent;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.freewheel.FwController;
import com.longtailvideo.jwplayer.fullscreen.FullscreenHandler;
import com.longtailvideo.jwplayer.listeners.AdListener;
import com.longtailvideo.jwplayer.listeners.PlaybackParamsListener;
import com.longtailvideo.jwplayer.listeners.StateListener;
import com.longtailvideo.jwplayer.listeners.TimelineListener;
import com.longtailvideo.jwplayer.listeners.VideoSizeListener;
import com.longtailvideo.jwplayer.media.adaptive.QualityLevel;
import com.longtailvideo.jwplayer.media.adaptive.QualityLevelFactory;
import com.longtailvideo.jwplayer.media.ads.dai.ImaDaiSettings;
import com.longtailvideo.jwplayer.media.audio.AudioTrack;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;
import com.longtailvideo.jwplayer.media.source.MediaUrlType;
import com.longtailvideo.jwplayer.player.ExoPlayerAdapter;
import com.longtailvideo.jwplayer.player.PlayerAdapter;
import com.longtailvideo.jwplayer.player.PlayerHost;
import com.longtailvideo.jwplayer.player.QualityTrackManager;
import com.longtailvideo.jwplayer.settings.player.PlayerSettings;
import com.longtailvideo.jwplayer.util.UrlUtils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

/**
 * Acts as the listener for its own adapter: its listener interfaces are added to the adapter in
 * attachPlayer and removed in unload, so adapter callbacks arrive only between those two calls.
 */
public final class PlayerController extends BasePlayerCore implements VideoSizeListener, StateListener, AdListener, TimelineListener, PlaybackParamsListener {

    public final EventDispatcher eventDispatcher;
    public final PlayerHost playerHost;
    public ImaDaiController imaDaiManager;
    public FwController freewheel;
    public AdPlaybackController adController;
    /**
     * Start offset in milliseconds for the next load, or -1 when no start time was given; load
     * sets it and notifyLoad passes it to the host.
     */
    long startTimeMs = -1;
    /**
     * Last known speed, updated from onPlaybackParametersChanged and passed to the host on each
     * load, so a reload keeps the current rate.
     */
    float playbackRate = 1.0f;
    /**
     * Set by seek and cleared by reportSeekFinished, which reports the seek when the player next
     * reaches READY or ENDED.
     */
    private boolean seekPending;
    private final PlayerCallback callback;
    private final Handler mainHandler;
    private final FullscreenHandler fullscreenHandler;
    private final CastSession2 castSession;
    private PlayerSettings mediaSettings;
    private QualityTrackManager trackManager;
    /**
     * Accessed through the synchronized accessors below; load stores its muteStart argument here,
     * and play clears it after notifying the callback.
     */
    private boolean buffering;
    /**
     * Subtitle choice from setSubtitlesTrack, reapplied in attachPlayer; -1 means none, and unload
     * resets it.
     */
    private int subtitleTrackIndex = -1;
    // State
    public boolean playWhenReady = true;
    private PlayerAdapter playerAdapter;
    private EventTracker eventTracker;
    // DVR
    private boolean hasLiveWindow;
    private boolean isLive;
    /**
     * Default position of the first timeline window in milliseconds, taken in onTimelineChanged.
     */
    private long defaultPositionMs;
    /**
     * End-relative offset set by seek, negative when behind the live edge; -1 marks the live edge
     * and is what getPosition returns before any DVR seek.
     */
    private long dvrPositionMs = -1;
    /**
     * When false, -25000 is handled like any other negative seek offset instead of jumping to the
     * live edge.
     */
    private boolean liveSeekEnabled = true;
    // Ads
    public boolean adRequestPending = false;
    public boolean pendingPlay = false;

    /**
     * Makes the content-loaded report and the FreeWheel notification happen once per load; load
     * resets it.
     */
    private boolean contentLoaded;

    /**
     * Registered with the event dispatcher in the constructor, so it follows the dispatched pause,
     * play and idle events.
     */
    public PlaybackStateTracker stateTracker = new PlaybackStateTracker();

    public PlayerController(Handler handler,
                            PlayerHost host,
                            EventDispatcher eventDispatcher,
                            PlayerConfig config,
                            FullscreenHandler fullscreenHandler,
                            PlayerCallback callback,
                            CastSession2 castSession,
                            PlayerSettings settings,
                            final Boolean liveSeekEnabled) {

        super(config);
        this.mainHandler = handler;
        this.playerHost = host;
        this.eventDispatcher = eventDispatcher;
        this.fullscreenHandler = fullscreenHandler;
        this.callback = callback;
        this.castSession = castSession;
        this.mediaSettings = settings;

        // Only the pause, play and idle listeners are added here; the tracker's onReady is not
        // registered by this constructor.
        if (eventDispatcher != null) {
            eventDispatcher.addListener((VideoPlayerEvents.OnPauseListener) stateTracker);
            eventDispatcher.addListener((VideoPlayerEvents.OnPlayListener) stateTracker);
            eventDispatcher.addListener((VideoPlayerEvents.OnIdleListener) stateTracker);
        }

        // A null flag leaves live seeking enabled.
        if (liveSeekEnabled == null) {
            this.liveSeekEnabled = true;
        } else {
            this.liveSeekEnabled = liveSeekEnabled;
        }
    }

    /**
     * Puts the tracker into the same state an idle event gives: not paused and not playing.
     */
    private void resetPlaybackState() {
        stateTracker.paused = false;
        stateTracker.notPlaying = true;
    }

    /**
     * Also clears the deferred play and the outstanding ad request, so a later play starts at once
     * instead of waiting for a stream callback.
     */
    public final void resetState() {
        resetPlaybackState();
        pendingPlay = false;
        adRequestPending = false;
    }

    @Override
    public final void setConfig(final PlayerConfig config) {
        // Keeps the host's configuration in step with the copy held by the base class.
        super.setConfig(config);
        playerHost.setConfig(config);
    }

    /**
     * Registers this object as the host's ad listener before the load request. The host gets the
     * stream and media URLs, the current index, the start offset and the playback rate;
     * resetPosition is passed through unchanged.
     */
    private void notifyLoad(final boolean resetPosition) {
        this.playerHost.setAdListener(this);
        this.playerHost.loadMedia(streamUrl, resetPosition, startTimeMs, true, currentIndex, mediaUrl, playbackRate);
    }

    /**
     * Tears down everything tied to the current adapter. The live and DVR fields return to their
     * non-live defaults, the host unloads and drops its ad listener, and this object's listeners
     * and the event tracker are removed before the adapter reference is cleared.
     */
    private void unload(final boolean resetPosition) {
        hasLiveWindow = false;
        isLive = false;
        defaultPositionMs = 0;
        dvrPositionMs = -1;
        playerHost.unload(resetPosition);
        playerHost.setAdListener(null);

        // Skipped when no adapter is attached, so unload can run before attachPlayer or twice in a
        // row.
        if (playerAdapter != null) {
            playerAdapter.getListeners().removeListener((TimelineListener) this);
            playerAdapter.getListeners().removeListener((StateListener) this);
            playerAdapter.getListeners().removeListener((VideoSizeListener) this);
            playerAdapter.getListeners().removeListener(eventTracker);
            playerAdapter.getListeners().removeListener((PlaybackParamsListener) this);
            playerAdapter.getListeners().setMetadataListener(null);
            playerAdapter = null;
        }

        // Clearing the subtitle choice here means attachPlayer reapplies only a selection made
        // after the last unload.
        subtitleTrackIndex = -1;
    }

    @Override
    public final void attachPlayer(PlayerAdapter adapter) {
        playerAdapter = adapter;
        eventTracker = new EventTracker(playerAdapter, reporter, eventDispatcher, getProviderId());

        playerAdapter.getListeners().addListener((StateListener) this);
        playerAdapter.getListeners().addListener((PlaybackParamsListener) this);
        playerAdapter.getListeners().addListener(mediaSettings);

        playerAdapter.getListeners().addListener((VideoSizeListener) this);
        playerAdapter.getListeners().setMetadataListener(eventTracker);
        playerAdapter.getListeners().addListener(eventTracker);
        playerAdapter.getListeners().addListener((TimelineListener) this);

        // Handed to the dispatcher as well, replacing any manager from an earlier attach.
        trackManager = new QualityTrackManager(playerAdapter, reporter, getProviderId());
        if (eventDispatcher != null) {
            eventDispatcher.trackManager = trackManager;
        }

        // Track type 2 is text; this applies a subtitle choice made before the adapter existed.
        if (subtitleTrackIndex != -1) {
            trackManager.selectTrack(2, subtitleTrackIndex);
        }

        // Must come after playerAdapter is set, because mute does nothing without an adapter.
        mute(config.getMute());

        // Posted rather than called, so dispatchReady runs on the handler's thread after
        // attachPlayer returns.
        mainHandler.post(() -> dispatchReady());

        reporter.onPlayerAttached();
    }

    private void dispatchReady() {
        playerHost.setConfig(config);
    }

    final synchronized boolean isBuffering() {
        return buffering;
    }

    private synchronized void setBuffering(boolean buffering) {
        this.buffering = buffering;
    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == Player.STATE_READY) {
            reportSeekFinished();
            // A pause is reported only when the last of the tracker's pause, play and idle events
            // was a pause and the player is not set to play.
            if (stateTracker.paused && !stateTracker.notPlaying && !playWhenReady) {
                reporter.reportState(getProviderId(), PlaybackState.PAUSED);
            }
            // FreeWheel hears only about the first READY after each load.
            if (!contentLoaded) {
                contentLoaded = true;
                reporter.reportContentLoaded(getProviderId());
                if (freewheel != null) {
                    freewheel.onContentLoaded();
                }
            }

            // check if we actually started playing anything
            if (playWhenReady) {
                callback.onPlaying();

                // The manager may still point at an earlier adapter, so it is given the current
                // one before any track query.
                trackManager.playerAdapter = playerAdapter;
                // build the quality, audio and text track lists once per item
                if (!trackManager.tracksInitialized) {
                    // Type indices 0, 1 and 2 select video, audio and text formats throughout this
                    // class.
                    List<Format> videoFormats = playerAdapter.getFormats(0);
                    List<Format> audioFormats = playerAdapter.getFormats(1);
                    List<Format> textFormats = playerAdapter.getFormats(2);
                    if (videoFormats.size() > 0 || audioFormats.size() > 0) {
                        if (videoFormats.size() > 0) {
                            // An automatic level is added only when there is more than one video
                            // format to choose from.
                            if (videoFormats.size() > 1) {
                                QualityLevel autoLevel = QualityLevelFactory.constructAutoQualityLevel();
                                autoLevel.setTrackIndex(0);
                                trackManager.qualityLevels.add(autoLevel);
                            }
                            // Each format becomes a level with its width, height and bitrate; its
                            // playlist position records its index in the adapter's format list.
                            for (int i = 0; i < videoFormats.size(); i++) {
                                Format format = videoFormats.get(i);
                                QualityLevel level = QualityLevelFactory.constructSimpleQualityLevel(format.width,
                                        format.height, format.bitrate);
                                level.setPlaylistPosition(i);
                                trackManager.qualityLevels.add(level);
                            }
                            // After sorting into descending natural order, the track indices are
                            // renumbered 0 to n-1, which overwrites the auto level's first index
                            // of 0; for example, three formats give four levels numbered 0 to 3 in
                            // sorted order.
                            Collections.sort(trackManager.qualityLevels);
                            Collections.reverse(trackManager.qualityLevels);
                            for (int i = 0; i < trackManager.qualityLevels.size(); i++) {
                                trackManager.qualityLevels.get(i).setTrackIndex(i);
                            }
                            // The adapter's current video selection is mapped back to a level
                            // through its format; a negative index skips the initial visual
                            // quality report.
                            trackManager.selectedIndices[0] = trackManager.playerAdapter.getSelectedIndex(0);
                            trackManager.publishQualityLevels(trackManager.qualityLevels);
                            if (trackManager.selectedIndices[0] >= 0) {
                                trackManager.setVisualQuality(true,
                                        trackManager.findQualityLevel(videoFormats.get(trackManager.selectedIndices[0])),
                                        "initial choice");
                            }
                        } else {
                            // With no video formats, the level list is published without any video
                            // level, and a placeholder level with zero size and bitrate is
                            // reported as the visual quality.
                            trackManager.publishQualityLevels(trackManager.qualityLevels);
                            trackManager.setVisualQuality(true,
                                    QualityLevelFactory.constructSimpleQualityLevelLabel(0, 0, 0, "0"),
                                    "initial choice");
                        }
                        // The audio track at the adapter's selected index becomes the default
                        // track.
                        trackManager.selectedIndices[1] = trackManager.playerAdapter.getSelectedIndex(1);
                        for (int i = 0; i < audioFormats.size(); i++) {
                            Format format = audioFormats.get(i);
                            AudioTrack track = new AudioTrack();
                            track.setDefaultTrack(i == trackManager.selectedIndices[1]);
                            track.setLanguage(format.language);
                            // The group id is the MIME type without its audio/ prefix, so
                            // audio/mp4a-latm gives mp4a-latm.
                            track.setGroupId(format.sampleMimeType.replace("audio/", ""));
                            // The display name falls back from label to language to format id,
                            // then to a fixed placeholder.
                            if (format.label != null) {
                                track.setName(format.label);
                            } else if (format.language != null) {
                                track.setName(format.language);
                            } else if (format.id != null) {
                                track.setName(format.id);
                            } else {
                                track.setName("Unknown Audiotrack");
                            }
                            track.setAutoSelect(true);
                            trackManager.audioTracks.add(track);
                        }
                        LinkedList<AudioTrack> audioTracks = trackManager.audioTracks;
                        trackManager.reporter.reportAudioTracks(trackManager.providerId,
                                QualityTrackManager.serializeAudioTracks(audioTracks), trackManager.selectedIndices[1]);
                        trackManager.playerAdapter.updateTrackSelection();
                        trackManager.refreshTracks();
                        // A text track the adapter already selected is kept only if the manager's
                        // text format filter accepts it; otherwise both text indices are set to
                        // -1.
                        int textIndex = trackManager.playerAdapter.getSelectedIndex(2);
                        if (textIndex != -1) {
                            Format format = textFormats.get(textIndex);
                            if (trackManager.textFormatFilter.accepts(format)) {
                                trackManager.selectedIndices[2] = textIndex;
                                trackManager.selectedTextIndex = textIndex;
                                trackManager.playerAdapter.enableSubtitles();
                            } else {
                                trackManager.selectedTextIndex = -1;
                                trackManager.selectedIndices[2] = -1;
                            }
                        }
                        trackManager.updateTextTracks(trackManager.textTracks, textFormats, trackManager.selectedTextIndex);
                        // Without captions, the manager's default text index is applied to the
                        // adapter instead of publishing a caption list.
                        if (trackManager.captions.size() > 0) {
                            trackManager.publishCaptions(trackManager.captions, trackManager.currentCaptionIndex);
                        } else {
                            trackManager.selectedIndices[2] = trackManager.defaultTextIndex;
                            trackManager.playerAdapter.setSelectedTrack(2, trackManager.selectedIndices[2]);
                        }
                        // Set last, so the whole block runs once per manager unless something
                        // resets the flag.
                        trackManager.tracksInitialized = true;
                    }
                }
                reporter.reportState(getProviderId(), PlaybackState.PLAYING);
                reporter.setPlaybackStarted(true);

                // Tells the DAI controller that content is playing once PLAYING has been reported.
                if (imaDaiManager != null) {
                    imaDaiManager.setContentPlaying(true);
                }
            }
            // Equivalent to playWhenReady || this.playWhenReady: a READY state can switch the
            // field on but never off.
            this.playWhenReady = playWhenReady || (!playWhenReady && this.playWhenReady);
            return;
        }

        if (playbackState == Player.STATE_BUFFERING) {
            // BUFFERING is not reported while the buffering flag from load is set or while play is
            // not wanted.
            if (this.playWhenReady && !isBuffering()) {
                reporter.reportState(getProviderId(), PlaybackState.BUFFERING);
            }
            return;
        }
        if (playbackState == Player.STATE_ENDED) {
            reportSeekFinished();
            // With no ad integration, completion is reported directly; FreeWheel takes precedence
            // over the ad controller when both exist.
            if (adController == null && freewheel == null) {
                reporter.reportState(getProviderId(), PlaybackState.COMPLETE);
            } else if (freewheel != null) {
                freewheel.onBeforeComplete();
            } else {
                // The ads loader is told that content is complete before the ad source is checked
                // for pending ads.
                if (adController.adsLoader != null) {
                    adController.adsLoader.contentComplete();
                }
                // For a break source, completion waits while ads are still pending; for other
                // sources it waits only while an enabled source still has ads pending.
                if (adController.adSource instanceof AdBreakSource) {
                    adController.adSource.onContentComplete();
                    if (adController.adSource.hasPendingAds()) {
                        return;
                    }
                } else if (adController.adSource != null
                        && adController.adSource.isEnabled() && adController.adSource.hasPendingAds()) {
                    return;
                }
                // Reached only when no pending ads hold completion back.
                adController.completeContent();
            }
        }
    }

    /**
     * Reports the position after a pending seek in seconds; for example, 45500 ms becomes 45.5.
     * Inside a live window, getPosition gives the DVR offset instead of the player position.
     */
    private void reportSeekFinished() {
        if (seekPending) {
            seekPending = false;
            double pts = this.getPosition() / 1000.0d;
            reporter.reportSeeked(getProviderId(), pts);
        }
    }

    @Override
    public final void onPlayerError(Exception e) {
        boolean behindLiveWindow = false;
        if (e instanceof ExoPlaybackException) {
            ExoPlaybackException exoException = (ExoPlaybackException) e;
            if (exoException.type == ExoPlaybackException.TYPE_SOURCE) {
                Throwable cause = exoException.getSourceException();
                while (cause != null) {
                    if (cause instanceof BehindLiveWindowException) {
                        behindLiveWindow = true;
                        break;
                    }
                    cause = cause.getCause();
                }
            }
        }

        // Recovery releases the adapter, unloads with a position reset and loads again through
        // notifyLoad(true), so the callback never sees this error.
        if (behindLiveWindow) {
            // Live playlist has slid out of DVR window, reload and continue playing
            playerAdapter.release();
            unload(true);
            notifyLoad(true);
        } else {
            // this will log an error and send the error to an appropriate place
            reporter.reportError(getProviderId(), e);
            callback.onError(e);
        }
    }

    @Override
    public final void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        if (playerAdapter instanceof ExoPlayerAdapter) {
            ExoPlayerAdapter exoPlayer = (ExoPlayerAdapter) playerAdapter;
            List<Format> videoFormats = exoPlayer.getFormats(0);
            int checkedIndex = exoPlayer.getSelectedIndex(0);
            Format selected = exoPlayer.player.getVideoFormat();
            for (int i = 0; i < videoFormats.size(); i++) {
                Format format = videoFormats.get(i);
                // This is true when index i is not the index already selected,
                // so only a change to a different matching format is reported.
                boolean isOtherIndex = checkedIndex != i;
                if (format.height == selected.height &&
                        format.width == selected.width &&
                        format.bitrate == selected.bitrate &&
                        isOtherIndex) {
                    exoPlayer.selectedVideoIndex = i;
                    QualityLevel level = trackManager.findQualityLevel(selected);
                    if (level != null) {
                        trackManager.setVisualQuality(true, level, VisualQualityEvent.Reason.AUTO.name());
                    }
                    return;
                }
            }
        }
    }

    @Override
    public final void onTimelineChanged(Timeline timeline, Object manifest) {
        if (!timeline.isEmpty()) {
            Timeline.Window window = new Timeline.Window();
            timeline.getWindow(0, window);
            defaultPositionMs = window.getDefaultPositionMs();
            double pts = defaultPositionMs / 1000F;
            reporter.reportDefaultPosition(getProviderId(), pts);

            if (manifest instanceof HlsManifest) {
                HlsMediaPlaylist playlist = ((HlsManifest) manifest).mediaPlaylist;
                isLive = !playlist.hasEndTag;
            } else if (manifest instanceof DashManifest) {
                DashManifest dashManifest = (DashManifest) manifest;
                isLive = dashManifest.dynamic;
            } else {
                isLive = false;
            }
            hasLiveWindow = isLive && defaultPositionMs > 2 * 60 * 1000L;
        }
    }

    @Override
    public final void play() {
        if (adRequestPending) {
            pendingPlay = true;
            return;
        }

        // A buffering flag left by load is cleared on the next play, after the callback is told
        // that playback stopped.
        if (isBuffering()) {
            notifyCallbackStop();
            setBuffering(false);
        }

        if (freewheel != null) {
            freewheel.onContentPlay();
            return;
        }

        boolean contentAllowedToStart = true;
        boolean adAllowedToStart = true;

        if (castSession != null) {
            // The cast flag is cleared as it is read, so only the first play after a cast request
            // is blocked.
            boolean chromecastPending = castSession.castPending;
            castSession.castPending = false;
            contentAllowedToStart = !chromecastPending;
        }

        if (adController != null) {
            boolean videoAdStillPlaying = adController.adSource != null && !adController.adSource.isContentPlayable();
            if (videoAdStillPlaying && adController.adPlayer != null) {
                adController.adPlayer.resume();
            }
            adAllowedToStart = !videoAdStillPlaying;
        }

        if (contentAllowedToStart && adAllowedToStart) {
            if (playerAdapter != null) {
                playerAdapter.setPlayWhenReady(true);
            }

            // Covers play after stop: stop clears the adapter, so an item the base class still
            // marks as loaded comes back through unload and notifyLoad.
            if (playerAdapter == null && loaded) {
                unload(false);
                notifyLoad(true);
            }
        }
    }

    @Override
    public final void pause() {
        if (playerAdapter != null) {
            playerAdapter.setPlayWhenReady(false);
        }
    }

    @Override
    public final void load(String id, String mediaUrl, String type, String item, String originalSource, boolean playImmediate, float startTime, boolean muteStart, float rate) {
        super.load(id, mediaUrl, type, item, originalSource, playImmediate, startTime, muteStart, rate);
        playbackRate = rate;
        // Seconds become milliseconds truncated to int, so 12.5 becomes 12500, and -1 stays -1.
        startTimeMs = (startTime != -1) ? (int) (1000f * startTime) : -1;
        seekInProgress = false;

        if (imaDaiManager != null && !adRequestPending) {
            ImaDaiSettings settings = null;

            // Item-level DAI settings override the controller's own; a parse failure keeps the
            // controller's settings.
            if (imaDaiManager.daiSettings != null) {
                settings = imaDaiManager.daiSettings;
            }

            try {
                PlaylistItem playlistItem = PlaylistItem.parseJson(item);
                if (playlistItem.getImaDaiSettings() != null) {
                    settings = playlistItem.getImaDaiSettings();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (settings != null) {
                // On stream ready, the item JSON is rebuilt with the stream URL as its file, and
                // load is called again. adRequestPending is still true at that point, so the DAI
                // branch is skipped and the content path runs. A live stream passes loaded as true
                // and no original source, and a play requested during the wait is replayed
                // afterwards.
                ImaDaiController.AdStreamListener streamListener = new ImaDaiController.AdStreamListener() {
                    @Override
                    public void onStreamReady(AdStreamInfo streamInfo) {
                        String newUrl = streamInfo.url;
                        boolean isLive = streamInfo.isLive;

                        String content = "";
                        try {
                            PlaylistItem contentItem = PlaylistItem.parseJson(playlistJson);
                            contentItem.setFile(newUrl);
                            if (contentItem != null) {
                                content = contentItem.toJson().toString();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        boolean newLoaded = loaded;
                        String newOriginalSource = UrlUtils.toOriginalSource(PlayerController.this.mediaUrl);
                        if (isLive) {
                            newLoaded = true;
                            newOriginalSource = null;
                        }
                        // The start time goes back to seconds, and the current buffering flag is
                        // passed in the muteStart position.
                        PlayerController.this.load(PlayerController.this.getProviderId(), newUrl, MediaUrlType.inferMediaType(Uri.parse(newUrl)), content, newOriginalSource, newLoaded, startTimeMs != -1 ? startTimeMs / 1000f : -1, isBuffering(), playbackRate);

                        if (PlayerController.this.pendingPlay) {
                            PlayerController.this.pendingPlay = false;
                            PlayerController.this.play();
                        }
                    }
                };
                // Removing before adding keeps each listener registered once across repeated
                // loads.
                imaDaiManager.adsLoader.removeAdErrorListener(imaDaiManager);
                imaDaiManager.adsLoader.removeAdsLoadedListener(imaDaiManager);
                imaDaiManager.adsLoader.addAdErrorListener(imaDaiManager);
                imaDaiManager.adsLoader.addAdsLoadedListener(imaDaiManager);
                StreamRequest request;
                // An asset key selects a live stream request. Otherwise a CMS id plus a video id
                // selects a VOD request, formatted as DASH only when the settings ask for it and
                // as HLS in every other case.
                if (settings.getAssetKey() != null) {
                    request = imaDaiManager.sdkFactory.createLiveStreamRequest(settings.getAssetKey(), settings.getApiKey());
                } else if (settings.getCmsId() != null && settings.getVideoId() != null) {
                    request = imaDaiManager.sdkFactory.createVodStreamRequest(settings.getCmsId(), settings.getVideoId(), settings.getApiKey());
                    if (settings.getStreamType() == ImaDaiSettings.StreamType.DASH) {
                        request.setFormat(StreamRequest.StreamFormat.DASH);
                    } else {
                        request.setFormat(StreamRequest.StreamFormat.HLS);
                    }
                } else {
                    request = null;
                }
                imaDaiManager.adsLoader.requestStream(request);
                imaDaiManager.contentUrl = mediaUrl;
                imaDaiManager.streamListener = streamListener;
                imaDaiManager.playbackHandler.streamListener = streamListener;
                // Content loading waits for onStreamReady; nothing below runs for this call.
                adRequestPending = true;
                return;
            }
        }

        adRequestPending = false;

        // The muteStart argument doubles as the buffering flag; when it is false, the callback is
        // told at once that playback stopped.
        setBuffering(muteStart);
        if (!muteStart) {
            notifyCallbackStop();
        }
        // Per-load reporting state is reset, so the next READY reports content loaded and playback
        // start again.
        reporter.setPlaybackStarted(false);
        contentLoaded = false;
        seekPending = false;
        // The unload and reload happen only when the base class does not already consider the item
        // loaded.
        if (!loaded) {
            unload(true);
            notifyLoad(false);
        } else {
            reporter.reportContentLoaded(getProviderId());
        }
    }

    @Override
    public final void stop() {
        pendingPlay = false;
        unload(true);
    }

    @Override
    public final void seek(float time) {
        seekPending = true;
        float loc = time * 1000f;
        if (loc >= 0) {
            double duration = getDuration();
            if (loc > duration) {
                loc = (float) duration;
            }
        } else if (loc != -25000f || !liveSeekEnabled) {
            // negative positions are offsets from the end of the live window
            if (((loc + 1f) % 1000.0f) == 0) {
                loc = Math.abs(getDuration()) - Math.abs(loc + 1f);
            } else {
                loc = Math.abs(getDuration()) - Math.abs(loc);
            }
        }
        // The live-edge marker is honoured only with a DVR window and live seeking enabled; it
        // resets the DVR offset and seeks to the default position.
        if (playerAdapter != null && loc < Integer.MAX_VALUE) {
            // -25000 with live seeking enabled jumps back to the live edge
            if (hasLiveWindow && loc == -25000f && liveSeekEnabled) {
                dvrPositionMs = -1;
                playerAdapter.seekToDefaultPosition();
                return;
            }
            // While a DAI seek is in progress, further seeks are dropped until the completion
            // listener clears the flag.
            if (seekInProgress) {
                return;
            }
            playerAdapter.seekTo((int) loc);
            // Playback resumes after a seek unless the tracker says paused. With a DAI seek
            // target, the player resumes regardless, and the paused state is saved and restored on
            // completion; a failure only clears the in-progress flag.
            boolean resume = !stateTracker.paused;
            if (imaDaiManager != null && imaDaiManager.seekTargetMs != -1) {
                resume = true;
                seekInProgress = true;
                stateTracker.savedPaused = stateTracker.paused;
                imaDaiManager.completionListener = new ImaDaiController.AdCompletionListener() {
                    @Override
                    public void onComplete() {
                        if (stateTracker.savedPaused != null) {
                            stateTracker.paused = stateTracker.savedPaused;
                            stateTracker.savedPaused = null;
                        }
                        seekInProgress = false;
                    }

                    @Override
                    public void onFailed() {
                        seekInProgress = false;
                    }
                };
            }
            playerAdapter.setPlayWhenReady(resume);
            // Negative distance from the end of the window; getPosition returns it while a live
            // window exists.
            dvrPositionMs = (long) (Math.abs(getDuration()) - loc) * -1L;
        }
    }

    /**
     * Set in seek for DAI seeks, and reset by load and by the completion listener's two callbacks.
     */
    boolean seekInProgress = false;

    @Override
    public final void setPlaybackRate(final float playbackRate) {
        if (playerAdapter != null) {
            playerAdapter.setPlaybackRate(playbackRate);
        }
    }

    @Override
    public final synchronized void onPlaybackParametersChanged(PlaybackParameters parameters) {
        if (parameters == null) {
            setPlaybackRate(1.0f);
            return;
        }
        playbackRate = parameters.speed;
        if (reporter != null) {
            reporter.reportPlaybackRate(getProviderId(), playbackRate);
        }
    }

    @Override
    public final boolean setFullscreen(final boolean fullscreen) {
        if (fullscreenHandler.listener != null) {
            if (fullscreen) {
                fullscreenHandler.listener.onFullscreenRequested();
            } else {
                fullscreenHandler.listener.onFullscreenExitRequested();
            }
        }
        return true;
    }

    @Override
    public final void setCurrentQuality(final int index) {
        trackManager.selectTrack(0, index);
    }

    @Override
    public final void setCurrentAudioTrack(final int index) {
        trackManager.selectTrack(1, index);
    }

    @Override
    public final void mute(final boolean mute) {
        if (playerAdapter != null) {
            playerAdapter.setVolume(mute ? 0.0f : 1.0f);
        }
    }

    @Override
    public final boolean isAudioFile() {
        List<Format> audioList = playerAdapter.getFormats(1);
        List<Format> videoList = playerAdapter.getFormats(0);
        List<Format> textList = playerAdapter.getFormats(2);
        return !audioList.isEmpty() && videoList.isEmpty() && textList.isEmpty();
    }

    @Override
    public final void setSubtitlesTrack(final int index) {
        if (trackManager != null) {
            trackManager.selectTrack(2, index);
        }
        //Save index because we can switch to subtitles even before player is ready
        subtitleTrackIndex = index;
    }

    @Override
    public final synchronized long getPosition() {
        long currentPositionMs = 0;
        if (playerAdapter != null) {
            if (hasLiveWindow) {
                currentPositionMs = dvrPositionMs;
            } else {
                currentPositionMs = playerAdapter.getCurrentPosition();
            }

        }
        return currentPositionMs;
    }

    @Override
    public final synchronized long getDuration() {
        long currentDur = 0;
        if (playerAdapter != null) {
            if (isLive && !hasLiveWindow) {
                return -1000L; // No DVR
            } else if (hasLiveWindow) {
                return playerAdapter.getDuration() * -1L;
            } else {
                return playerAdapter.getDuration();
            }
        }
        return currentDur;
    }

    @Override
    public final synchronized long getCurrentPosition() {
        long currentPosition = 0;
        if (playerAdapter != null) {
            currentPosition = playerAdapter.getCurrentPosition();
        }
        return currentPosition;
    }

    @Override
    public final int getBufferPercentage() {
        int buffer = 0;
        if (playerAdapter != null) {
            buffer = playerAdapter.getBufferPercentage();
        }
        return buffer;
    }

    @Override
    public final void seekTo(final long position) {
        if (playerAdapter != null) {
            playerAdapter.seekTo(position);
        } else {
            new Thread(() -> seekWhenReady(position)).start(); // if we seek before the playerAdapter finishes initializing (before ready/rendering to surface)
        }
    }

    /**
     * Polls every 200 ms until attachPlayer sets playerAdapter, then seeks the adapter it read, so
     * a later unload cannot null the reference between the check and the call. An interrupt ends
     * the wait without a seek.
     */
    private void seekWhenReady(long position) {
        try {
            PlayerAdapter adapter;
            while ((adapter = playerAdapter) == null) {
                Thread.sleep(200);
            }
            adapter.seekTo(position);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void notifyCallbackStop() {
        callback.onStopped();
    }


    @Override
    public final void onCues(List<Cue> cues) {
        if(trackManager != null) {
            int textIndex = trackManager.playerAdapter.getSelectedIndex(2);
            if ((textIndex != -1 ? QualityTrackManager.isTextFormat(trackManager.playerAdapter.getFormats(2).get(textIndex)) : false) && !trackManager.cuesHandled && cues != null && !cues.isEmpty()) {
                trackManager.cuesHandled = true;
                trackManager.selectedIndices[2] = -1;
                trackManager.playerAdapter.setSelectedTrack(2, trackManager.selectedIndices[2]);
                trackManager.refreshTracks();
                trackManager.updateTextTracks(trackManager.textTracks, trackManager.playerAdapter.getFormats(2), trackManager.selectedTextIndex);
                trackManager.publishCaptions(trackManager.captions, trackManager.currentCaptionIndex);

            }
        }

    }


    /**
     * No action on the first rendered frame.
     */
    @Override
    public final void onFirstFrame() {
    }

    /**
     * Lets the owner react to errors not recovered here, to stops from load and play, and to READY
     * with playback requested.
     */
    public interface PlayerCallback {
        void onError(Exception e);

        void onStopped();

        void onPlaying();
    }

    /**
     * Keeps track of playback state from the player events.
     */

    public final class PlaybackStateTracker implements
            VideoPlayerEvents.OnIdleListener,
            VideoPlayerEvents.OnPauseListener,
            VideoPlayerEvents.OnPlayListener,
            VideoPlayerEvents.OnReadyListener {

        // paused state saved while a DAI seek is in progress
        Boolean savedPaused = null;

        /**
         * paused and notPlaying together record the last of the pause, play and idle events: pause
         * gives true and false, play gives false and false, and idle gives false and true.
         */
        boolean paused = false;
        boolean notPlaying = true;

        /**
         * Created only from within the controller.
         */
        private PlaybackStateTracker() {
        }

        @Override
        public final void onPause(PauseEvent event) {
            notPlaying = false;
            paused = true;
        }

        @Override
        public final void onIdle(IdleEvent event) {
            notPlaying = true;
            paused = false;
        }

        @Override
        public final void onPlay(PlayEvent event) {
            paused = false;
            notPlaying = false;
        }

        /**
         * Clears paused without touching notPlaying; the controller's constructor does not
         * register this listener.
         */
        @Override
        public final void onReady(ReadyEvent event) {
            paused = false;
        }
    }

}
