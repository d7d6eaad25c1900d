/*
 * Shows the contest information screen with a back button and a banner image. Glide loads the
 * banner from a fixed URL into imgBanner, and the request is tied to this activity's lifecycle
 * through Glide.with.
 */
package com.valsavex.dancebugs.Contests

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.valsavex.dancebugs.R
import kotlinx.android.synthetic.main.activity_contest_information.*

class ContestInformationActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contest_information)

        btnBack.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                onBackPressed()
            }
        })

        // The banner is loaded on every onCreate, so recreating the activity requests the image
        // again.
        Glide.with(this@ContestInformationActivity).load("https://cms.qz.com/wp-content/uploads/2019/12/The-power-of-dance-e1575906582595.jpg?quality=75&strip=all&w=410&h=231").into(imgBanner)
    }
}
