/*
 * Plays one contest video, whose URL arrives through the fragment arguments, in a player view and
 * keeps the player in step with the fragment's lifecycle. newInstance stores the URL.
 * onViewCreated reads it back, loads the player, registers buffer, ready, complete and
 * display-click listeners, and starts playback. The fragment must be hosted by
 * ContestEntryPlayerActivity, because completion casts the activity and asks it for the next
 * video. onResume, onPause and onDestroyView forward to the player, and an orientation change
 * resizes the player and switches full screen on or off.
 */
package com.valsavex.dancebugs.Contests

import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.valsavex.dancebugs.R
import com.longtailvideo.jwplayer.JWPlayerView
import com.longtailvideo.jwplayer.events.BufferChangeEvent
import com.longtailvideo.jwplayer.events.CompleteEvent
import com.longtailvideo.jwplayer.events.DisplayClickEvent
import com.longtailvideo.jwplayer.events.ReadyEvent
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem
import kotlin.math.roundToInt

class ContestEntryFragment : Fragment() {
    /**
     * Fallback value: onViewCreated keeps it only when the arguments have no "videoURL" entry or
     * hold null there.
     */
    private var videoFileName:String = " "
    var posterFileName:String = "https://cms.qz.com/wp-content/uploads/2019/12/The-power-of-dance-e1575906582595.jpg?quality=75&strip=all&w=410&h=231"

    companion object {
        /**
         * The URL goes into the arguments Bundle rather than a field, so it is still there when
         * the framework recreates the fragment; onViewCreated reads it under the same key.
         */
        fun newInstance(videoURL: String): ContestEntryFragment {
            val args = Bundle()
            args.putString("videoURL", videoURL)
            val fragment = ContestEntryFragment()
            fragment.setArguments(args)
            return fragment
        }
    }

     override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_contest_entry, container, false)
    }

    /**
     * Wraps videoPath in the single PlaylistItem that JWPlayerView.load takes.
     */
    private fun getVideoPlayItem(videoPath: String, thumb:String): PlaylistItem {
        return PlaylistItem(videoPath)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws IllegalStateException if the fragment was created without
        // arguments, so instances should come from newInstance.
        videoFileName = requireArguments().getString("videoURL", videoFileName)
        requireView().findViewById<JWPlayerView>(R.id.playerView).load(getVideoPlayItem(videoFileName, posterFileName))
        // Setup Buffer Handler
        requireView().findViewById<JWPlayerView>(R.id.playerView).addOnBufferChangeListener(object : VideoPlayerEvents.OnBufferChangeListener {
            // The progress bar shows for any buffer value below 100, for example 40, and is hidden
            // at 100; INVISIBLE keeps its space in the layout. A null event throws at the !!
            // check.
            override fun onBufferChange(event: BufferChangeEvent?) {
                if(requireView().findViewById<ProgressBar>(R.id.progressBar)!=null) {
                    if (event!!.bufferPercent!=100){
                        if(requireView().findViewById<ProgressBar>(R.id.progressBar)!=null)
                            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                    }else{
                        if(requireView().findViewById<ProgressBar>(R.id.progressBar)!=null)
                            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.INVISIBLE
                    }
                }
            }
        })

        requireView().findViewById<JWPlayerView>(R.id.playerView).addOnReadyListener(object : VideoPlayerEvents.OnReadyListener {
            // Asks for playback again once the player reports ready, because the direct playVideo
            // call below may come before the loaded item is ready.
            override fun onReady(readyEvent: ReadyEvent?) {
                playVideo()
            }
        })

        playVideo()

        requireView().findViewById<JWPlayerView>(R.id.playerView).config.autostart=true

        requireView().findViewById<JWPlayerView>(R.id.playerView).addOnCompleteListener(object : VideoPlayerEvents.OnCompleteListener {
            // The cast throws ClassCastException under any other host activity; that activity
            // moves its pager to the next entry or leaves after the last one.
            override fun onComplete(event: CompleteEvent?) {
                //Actions taken upon video playback completion
                (activity as ContestEntryPlayerActivity).playNextVideo()
            }
        })

        //Double Tap to Show Like
        requireView().findViewById<JWPlayerView>(R.id.playerView).addOnDisplayClickListener(object : DoubleClickListener() {
            // Runs when two display clicks land less than 500 ms apart, as decided by
            // DoubleClickListener.
            override fun onDoubleClick(displayEvent: DisplayClickEvent) {
                showLiked()
            }
        })
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The cast needs the player's parent to be a FrameLayout.
            // RelativeLayout.LayoutParams.MATCH_PARENT is the constant inherited from
            // ViewGroup.LayoutParams, so it means the same thing here.
            val params: FrameLayout.LayoutParams =requireView().findViewById<JWPlayerView>(R.id.playerView).getLayoutParams() as FrameLayout.LayoutParams
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT
            params.height =  RelativeLayout.LayoutParams.MATCH_PARENT
            requireView().findViewById<JWPlayerView>(R.id.playerView).setLayoutParams(params)
            showFullScreen()
        } else {
            val params: FrameLayout.LayoutParams = requireView().findViewById<JWPlayerView>(R.id.playerView).getLayoutParams() as FrameLayout.LayoutParams
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT
            // getDimension returns pixels as a Float, and roundToInt rounds it: 250.6 becomes 251.
            params.height = resources.getDimension(R.dimen.x250).roundToInt()
            params.gravity= Gravity.CENTER
            requireView().findViewById<JWPlayerView>(R.id.playerView).setLayoutParams(params)
            clearFullScreen()
        }
        super.onConfigurationChanged(newConfig)
    }

    /**
     * FLAG_FULLSCREEN hides the status bar and SYSTEM_UI_FLAG_HIDE_NAVIGATION hides the navigation
     * bar. Without an immersive flag, the navigation bar comes back on the next touch.
     */
    private fun showFullScreen() {
        requireActivity().window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        val decorView: View = requireActivity().window.decorView
        val uiOptions: Int = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        decorView.systemUiVisibility = uiOptions
    }

    private fun clearFullScreen() {
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        val decorView: View = requireActivity().window.decorView
        // SYSTEM_UI_FLAG_VISIBLE is 0, so this clears every system UI flag set earlier, including
        // hide-navigation.
        val uiOptions: Int = View.SYSTEM_UI_FLAG_VISIBLE
        decorView.systemUiVisibility = uiOptions
    }

    /**
     * Called both on a double tap and from the activity's like button.
     */
    fun showLiked(){
        requireView().findViewById<ImageView>(R.id.imgLiked).visibility = View.VISIBLE
        // The like icon stays visible for 1000 ms and then is removed from layout with GONE, unless
        // the page has been closed by then.
        Handler().postDelayed({
            activity?.runOnUiThread{
                view?.findViewById<ImageView>(R.id.imgLiked)?.visibility = View.GONE
            }
        }, 1000)
    }

    /**
     * Releases player resources before the fragment's view, which holds the player, is destroyed.
     */
    override fun onDestroyView() {
        releasePlayer()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // requireView throws if the view is gone, so this only works between onViewCreated and
        // onDestroyView. Returning to the page resumes the player and restarts playback.
        if(requireView().findViewById<JWPlayerView>(R.id.playerView)!=null)
            requireView().findViewById<JWPlayerView>(R.id.playerView).onResume()
        if(requireView().findViewById<JWPlayerView>(R.id.playerView)!=null)
            requireView().findViewById<JWPlayerView>(R.id.playerView).play()
    }

    override fun onPause() {
        // The player is paused before super.onPause so it stops while the fragment is still
        // resumed.
        if(requireView().findViewById<JWPlayerView>(R.id.playerView)!=null)
            requireView().findViewById<JWPlayerView>(R.id.playerView).onPause()
        super.onPause()
    }

    /**
     * Turns single display clicks into a double-click callback by comparing each click time with
     * the previous one. lastClickTime starts at 0, so the first click never fires. With a click at
     * t=1000 and a second at t=1300, the gap is 300 < 500 and onDoubleClick runs.
     */
    abstract class DoubleClickListener : VideoPlayerEvents.OnDisplayClickListener {
        var lastClickTime: Long = 0

        override fun onDisplayClick(displayEvent: DisplayClickEvent) {
            val clickTime = System.currentTimeMillis()
            if (clickTime - lastClickTime < DOUBLE_CLICK_TIME_DELTA) {
                onDoubleClick(displayEvent)
                lastClickTime = 0
            }
            lastClickTime = clickTime
        }

        abstract fun onDoubleClick(displayEvent: DisplayClickEvent)

        companion object {
            private const val DOUBLE_CLICK_TIME_DELTA: Long = 500//milliseconds
        }
    }

    /**
     * Called by the activity while the user scrolls between pages.
     */
    fun pauseVideo(){
        if(requireView().findViewById<JWPlayerView>(R.id.playerView)!=null)
            requireView().findViewById<JWPlayerView>(R.id.playerView).pause()
    }

    fun playVideo(){
        if(requireView().findViewById<JWPlayerView>(R.id.playerView)!=null)
            requireView().findViewById<JWPlayerView>(R.id.playerView).play()
    }

    // Runs from onDestroyView, while the fragment's view is still there
    private fun releasePlayer() {
        if(view?.findViewById<JWPlayerView>(R.id.playerView)!=null)
            view?.findViewById<JWPlayerView>(R.id.playerView)?.onDestroy()
    }
}
