/*
 * Pages through ten ContestEntryFragment instances, one video each, with a ViewPager2, and wires
 * the screen's buttons. When a fragment's video completes, it calls playNextVideo, which advances
 * the pager after 100 ms or leaves the screen on the last page. The like button and page scrolling
 * reach the fragment shown for a position through entry, which finds it by the tag the pager gives
 * it.
 */
package com.valsavex.dancebugs.Contests

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.valsavex.dancebugs.R
import com.bridatro.dancebugstudio.helpers.UIHelper
import kotlinx.android.synthetic.main.activity_contest_entry.*
import java.util.ArrayList

class ContestEntryPlayerActivity : AppCompatActivity() {
    /**
     * Filled once in onCreate. The adapter hands out these same instances, so their order is the
     * page order.
     */
    private var entryCollection: ArrayList<ContestEntryFragment> =  ArrayList()
    /**
     * Set after playNextVideo moves the pager and cleared on the next onPageSelected.
     */
    private var pageAutoChanged:Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contest_entry)

        entryCollection =  ArrayList()
        entryCollection.add(ContestEntryFragment.newInstance("https://videos.example/media/videos/vid/ssd1//R15-5351-01/0/96609e3ab756150ee5081ad92f230e20.mp4"))
        entryCollection.add(ContestEntryFragment.newInstance("https://videos.example/media/videos/vid/ssd1//R15-5351-01/1/d2594282f757689d4e423b5456057cfe.mp4"))
        entryCollection.add(ContestEntryFragment.newInstance("https://videos.example/media/videos/vid/ssd1//R15-5351-01/2/f66f4190a926130891079169b0ee2309.mp4"))
        entryCollection.add(ContestEntryFragment.newInstance("https://videos.example/media/videos/vid/ssd1//R15-5351-01/3/33bf87277b1423a813eafc741a17199d.mp4"))
        entryCollection.add(ContestEntryFragment.newInstance("https://videos.example/media/videos/vid/ssd1//R15-5351-01/4/fbff4cdad22e73728a77da696c2cbf40.mp4"))
        entryCollection.add(ContestEntryFragment.newInstance("https://videos.example/media/videos/vid/ssd1//R15-5351-01/5/9696faf5743811d10fb7f00f801965fe.mp4"))
        entryCollection.add(ContestEntryFragment.newInstance("https://videos.example/media/videos/vid/ssd1//R15-5351-01/6/65352b193f12e979e657963985d2a5f1.mp4"))
        entryCollection.add(ContestEntryFragment.newInstance("https://videos.example/media/videos/vid/ssd1//R15-5351-01/7/aee0179df6c98e684f5b1872b5494e80.mp4"))
        entryCollection.add(ContestEntryFragment.newInstance("https://videos.example/media/videos/vid/ssd1//R15-5351-01/8/693041afc5a7e4c3d887844fab8d4b61.mp4"))
        entryCollection.add(ContestEntryFragment.newInstance("https://videos.example/media/videos/vid/ssd1//R15-5351-01/9/6217ee6313f450cb4b0c3e052402533a.mp4"))
        // The adapter reads entryCollection, so the list must be filled before this line.
        view_pager.adapter = ViewPagerFragmentAdapter(this@ContestEntryPlayerActivity)
        view_pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                if(pageAutoChanged){
                    pageAutoChanged =false
                }
            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                // Pauses the fragment at the given position only on middle pages. With 10 entries,
                // positions 1 to 8 pause and positions 0 and 9 do not. A page with no fragment yet
                // gives null, and the call is skipped.
                if (position != 0 && position != entryCollection.size -1) {
                    entry(position)?.pauseVideo()
                }
            }
        })


        btnBack.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                onBackPressed()
            }
        })

        btnInfo.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                startActivity(Intent(this@ContestEntryPlayerActivity, ContestInformationActivity::class.java))
            }
        })


        btnLike.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The like goes to the fragment the pager shows at currentItem.
                entry(view_pager.currentItem)?.showLiked()
            }
        })

        btnSubmitEntry.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                startActivity(Intent(this@ContestEntryPlayerActivity, ContestSubmissionActivity::class.java))
            }
        })

    }

    /**
     * Example: at currentItem 3 of 10, 3 < 9, so after 100 ms the pager smooth-scrolls to 4. At
     * currentItem 9, the activity goes back and shows a toast.
     */
    fun playNextVideo(){
        // The synthetic view_pager can be null if the activity's views are gone when a fragment
        // completes late.
        if(view_pager!=null)
            if(view_pager.currentItem<entryCollection.size-1) {
                view_pager.postDelayed({view_pager.setCurrentItem(view_pager.currentItem + 1, true)
                    pageAutoChanged = true}, 100
                )
            }else{
                onBackPressed()
                UIHelper.showShortToastInCenter(this@ContestEntryPlayerActivity,"Playlist Complete!!")
            }
    }

    /**
     * The fragment the pager holds for a page (tagged "f" + position), or null if it has none.
     * After the activity is recreated the pager restores its own fragments and never asks for the
     * ones in entryCollection again.
     */
    private fun entry(position: Int): ContestEntryFragment? {
        return supportFragmentManager.findFragmentByTag("f$position") as ContestEntryFragment?
    }

    /**
     * Inner, so it can read the activity's entryCollection.
     */
    private inner class ViewPagerFragmentAdapter constructor(activity: FragmentActivity) :
        FragmentStateAdapter(activity) {
        override fun createFragment(position: Int): Fragment {
            // Returns the instances held in entryCollection; the pager tags each one "f" + position.
            return entryCollection[position]
        }

        /**
         * 10 for the list built in onCreate.
         */
        override fun getItemCount(): Int {
            return entryCollection.size
        }
    }
}
