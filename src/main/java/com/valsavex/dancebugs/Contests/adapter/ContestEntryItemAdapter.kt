/*
 * Backs a list of strings with rows that each hold a PlayerView. Each view gets a new ExoPlayer,
 * which is prepared muted and paused. getView inflates a row or reuses a recycled one, then
 * launchPlayer releases the player that view held, builds a new one and attaches it. The player
 * field is overwritten on every launch, so it always points at the most recently built player, and
 * pauseVideo acts on that player only.
 */
package com.valsavex.dancebugs.Contests.adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

import com.valsavex.dancebugs.R
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultAllocator
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

class ContestEntryItemAdapter(val mContext: Context, entryCollection: ArrayList<String>) :
    ArrayAdapter<String>(
        mContext,
        R.layout.fragment_contest_entry,
        entryCollection
    ) {
    /**
     * Every row is prepared from this one address. A row's string item only decides whether a
     * player is built for it.
     */
    var videoFileName: String =
        "https://media.example/media/videos/vid/ssd1//R15-5351-01/3/33bf87277b1423a813eafc741a17199d.mp4"

    /**
     * Every call builds a new player for its row and releases only the one that row's (recycled)
     * view held before, so each row keeps a working player.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view: View? = null
        // A recycled row is reused when one is given. Inflating with a null parent means the
        // layout's root params are not applied.
        if (convertView == null) {
            var inflater = LayoutInflater.from(mContext)
            view = inflater!!.inflate(R.layout.fragment_contest_entry, null)
        } else {
            view = convertView
        }

        // Add prepared playlist to player.
        val item = getItem(position)
        // A null item leaves the row without a new player, but the view is still returned.
        if (item != null) {
            var playerView = view!!.findViewById<PlayerView>(R.id.exo_player_view)
            launchPlayer(progressiveSource(videoFileName, mContext), playerView)

        }
        return view!!
    }

    /**
     * Builds a single-file progressive source over a DefaultDataSourceFactory, which serves both
     * http(s) and local Uris. The user agent comes from Util.getUserAgent.
     */
    private fun progressiveSource(source: String, context: Context): MediaSource {
        return ProgressiveMediaSource.Factory(
            DefaultDataSourceFactory(context, Util.getUserAgent(context, "ExoPlayer"))
        )
            .createMediaSource(Uri.parse(source))
    }

    /**
     * Refers only to the player of the last row that getView built. Earlier rows' players are
     * reachable only through their own PlayerView.
     */
    var player: SimpleExoPlayer? = null
    /**
     * Stops playback on the player in the field. Players in other rows keep their state.
     */
    fun pauseVideo() {
        if (player != null) {
            player!!.setPlayWhenReady(false)
        }
    }


    /**
     * mediaSource must be non-null, because prepare dereferences it with !!.
     */
    private fun launchPlayer(mediaSource: MediaSource?, playerView: PlayerView) {
        // release the player this row's view held before (a recycled row), not another row's
        playerView.player?.release()

        // create TrackSelector
        val trackSelectionFactory = AdaptiveTrackSelection.Factory()
        val trackSelector = DefaultTrackSelector(mContext, trackSelectionFactory)

        // create a LoadControl
        val loadControl = DefaultLoadControl.Builder()
            .setAllocator(DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE))
            .setBufferDurationsMs(
                360000,
                600000,
                1000,
                DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS
            )
            .setPrioritizeTimeOverSizeThresholds(false)
            .setTargetBufferBytes(C.LENGTH_UNSET)
            .createDefaultLoadControl()

        // create a BandwidthMeter
        val bandwidthMeter = DefaultBandwidthMeter.Builder(mContext).build()

        // create render and players
        val renderersFactory = DefaultRenderersFactory(mContext)
        // The builder receives only the context and a renderers factory, so every other player
        // setting is the builder's default.
        player = SimpleExoPlayer.Builder(mContext, DefaultRenderersFactory(mContext))
            .build()
        playerView.setPlayer(player)
        if (player != null) {

            // setting player into playerView
            playerView.setPlayer(player)

            // set media source
            player!!.prepare(mediaSource!!)

            // do not start playback automatically
            player!!.setPlayWhenReady(false)
            // prevent audio by default
            player!!.setVolume(0f)
            // audioComponent can be null, hence the safe call. setVolume above already mutes the
            // player either way.
            val audioComponent = player!!.audioComponent
            audioComponent?.volume = 0f

            // player listeners
            player!!.addListener(object : Player.EventListener {

                // Errors are only printed. Nothing is retried or released here.
                override fun onPlayerError(error: ExoPlaybackException) {
                    error.printStackTrace()

                }

                override fun onPlayerStateChanged(
                    playWhenReady: Boolean,
                    playbackState: Int
                ) {
                }
            })
        }
    }

    private fun releasePlayer() {
        if (player != null) {
            player!!.release()
        }
        player = null
    }

}
