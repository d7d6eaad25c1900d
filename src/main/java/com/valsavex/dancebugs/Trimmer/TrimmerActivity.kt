/*
 * Receives a video URI through the launching intent and hands it to the trimmer view, along with a
 * timestamped output file. It then waits for that view's callbacks through VideoTrimListener.
 * onStartTrim shows the progress view. onFinishTrim either shares the trimmed file or shows a
 * failure toast, and onCancel hides progress and shows an error. A successful trim shares the file
 * through a FileProvider content URI and a chooser, then closes the activity.
 */
package com.valsavex.dancebugs.Trimmer

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.StrictMode
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.valsavex.dancebugs.R
import com.valsavex.dancebugs.Trimmer.widget.VideoTrimListener
import com.bridatro.dancebugstudio.global.AppConstants
import kotlinx.android.synthetic.main.activity_trimmer_view.*
import java.io.File

class TrimmerActivity : AppCompatActivity(), VideoTrimListener{


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trimmer_view)
        // Replaces the VM policy with one built without any detections, so no VM-level violations
        // are reported.
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build());

        val videoToTrim: Uri? = intent?.getParcelableExtra(AppConstants.EXTRA_INPUT_VIDEO_URI)
        val  videoDuration : Int? = intent?.getIntExtra(AppConstants.EXTRA_INPUT_VIDEO_DURATION, 0)

        videoToTrim?.let {
            videoTrimmerView.apply {
                setVideoMinTimeSec(10)
                setVideoMinTimeSec(10)
                setOnTrimVideoListener(this@TrimmerActivity)
                // Output goes to the app-specific external files directory, and mkdirs makes sure
                // it exists before the view writes there.
                val outDir = getExternalFilesDir(null)!!
                outDir.mkdirs()
                // The millisecond timestamp keeps repeated trims from overwriting each other, for
                // example trimmedVideo_1700000000000.mp4.
                val newOutFile = File(outDir, "trimmedVideo_" + System.currentTimeMillis() + ".mp4")
                setDestFile(newOutFile)
                initVideoByURI(videoToTrim)

            }
        } ?: run {
            // Without an input URI there is nothing to trim, so the activity closes, and the
            // return skips wiring the button below.
            finish()
            return
        }

        action_settings.setOnClickListener {
            finish()
        }
    }



    override fun onStartTrim() {
        trimmingProgressView.visibility = View.VISIBLE
    }

    override fun onFinishTrim(file: File?) {
        // A null file signals a failed trim.
        file?.let {
            trimmingProgressView.visibility = View.GONE
            shareFile(it)
        }?: Toast.makeText(this@TrimmerActivity, "failed trimming", Toast.LENGTH_SHORT).show()
    }

    override fun onCancel() {
        trimmingProgressView.visibility = View.GONE
        Toast.makeText(this@TrimmerActivity, "error while previewing video", Toast.LENGTH_SHORT).show()
    }

    private fun shareFile(videoFile: File) {
        // Produces a content URI that other apps can read once they are granted permission.
        val uri = FileProvider.getUriForFile(this, "com.valsavex.dancebugs.provider", videoFile)
        val firstShareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "video/mp4"
            putExtra(
                Intent.EXTRA_SUBJECT,
                "Find out more videos on videohub.example"
            )

            putExtra(
                Intent.EXTRA_TEXT,
                "Find out more videos on videohub.example"
            )
            // grant permission
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            putExtra(Intent.EXTRA_STREAM,uri)
        }

        val chooserIntent = Intent.createChooser(firstShareIntent, "Share Video")

        // Grants the URI to every app the chooser could resolve, in addition to the flag on the
        // intent.
        val resInfoList = packageManager.queryIntentActivities(chooserIntent, PackageManager.MATCH_DEFAULT_ONLY)
        for (resolveInfo in resInfoList) {
            val packageName = resolveInfo.activityInfo.packageName
            // grant permission
            this.grantUriPermission(
                packageName,
                uri,
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }

        startActivity(chooserIntent)
        // Closes the trimmer once the chooser is launched.
        finish()
    }

}
