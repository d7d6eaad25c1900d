/*
 * Sends the user from a gallery button, through a storage permission check, to a one-video picker,
 * and then hands the chosen video to TrimmerActivity. A tap calls requestStoragePermission, which
 * uses Dexter to ask for both storage permissions. Only when both are granted does callVideoPicker
 * open the picker with request code 233. onActivityResult catches that code and passes the first
 * returned Uri to showTrimmerView. videoPaths is shared between the picker and the result handler.
 * If a permission is denied permanently, or Dexter reports an error, a toast is shown and the
 * app's system settings page opens.
 */
package com.valsavex.dancebugs.Contests

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity

import com.valsavex.dancebugs.R
import com.valsavex.dancebugs.Trimmer.TrimmerActivity
import com.bridatro.dancebugstudio.global.AppConstants
import com.bridatro.dancebugstudio.helpers.UIHelper
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.DexterError
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.PermissionRequestErrorListener
import com.karumi.dexter.listener.multi.MultiplePermissionsListener

import droidninja.filepicker.FilePickerBuilder

class ContestSubmissionActivity : AppCompatActivity() {
    /**
     * Holds the Uris from the last picker result. It is passed back to the picker as its
     * already-selected files, so reopening the picker shows the previous choice.
     */
    private var videoPaths = ArrayList<Uri>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contest_submission)

        val btnGallery = findViewById<FrameLayout>(R.id.btnGallery)

        // Each tap runs the whole permission check again, and the picker opens only from the
        // granted callback.
        btnGallery.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                requestStoragePermission()
            }
        })
    }

    /**
     * Opens this app's system details page, addressed by packageName, where the user can grant
     * permissions that were permanently denied. The NEW_TASK, NO_HISTORY and EXCLUDE_FROM_RECENTS
     * flags keep that screen out of this app's back stack and the recents list.
     */
    private fun openSettings() {
        val intent = Intent()
        intent.action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        intent.data = Uri.fromParts("package", packageName, null)
        startActivity(intent)
    }

    /**
     * on Activity result to process result
     * @param requestCode
     * @param resultCode
     * @param data
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        /*When Selection of video Done*/
        if (requestCode == 233 && resultCode == Activity.RESULT_OK && data != null) {
            // The list is replaced rather than appended to, so only the latest selection is kept.
            // A missing extra gives an empty list.
            videoPaths = ArrayList()
            videoPaths.addAll(data.getParcelableArrayListExtra<Uri>("SELECTED_PHOTOS") ?: emptyList())
            try {
                // With an empty list, get(0) throws IndexOutOfBoundsException, which is caught
                // here, so no trimmer starts.
                showTrimmerView(videoPaths.get(0))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Show trimming View
     * @param filePath
     */
    private fun showTrimmerView(filePath: Uri) {
        // Starts TrimmerActivity with the chosen Uri and a duration of 0, both under AppConstants
        // keys.
        val intent = Intent(this, TrimmerActivity::class.java)
        intent.putExtra(AppConstants.EXTRA_INPUT_VIDEO_URI, filePath)
        intent.putExtra(AppConstants.EXTRA_INPUT_VIDEO_DURATION, 0)
        startActivity(intent)

    }


    private fun callVideoPicker() {
        val supportedFileTypesArray: Array<String> = arrayOf(".mp4,.mov")
        // setMaxCount(1) limits the pick to one video, which matches onActivityResult reading only
        // the first Uri. Request code 233 routes the result back there.
        FilePickerBuilder.getInstance().setMaxCount(1)
            .setSelectedFiles(videoPaths)
            .setActivityTheme(R.style.AppTheme)
            .setActivityTitle("Please select Video")
            .enableVideoPicker(true)
            .enableImagePicker(false)
            .addFileSupport("Videos", supportedFileTypesArray)
            .enableCameraSupport(false)
            .showGifs(false)
            .showFolderView(false)
            .enableSelectAll(false)
            .withOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .pickPhoto(this, 233)
    }


    /**
     * Call to Check for Permission
     */
    private fun requestStoragePermission() {
        // Dexter checks both storage permissions together and asks only for those not yet held.
        // onSameThread makes the listener callbacks run on the thread that calls check().
        Dexter.withContext(this)
            .withPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ).withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                    // check if all permissions are granted
                    if (report.areAllPermissionsGranted()) {
                        // The picker opens only when both permissions are granted. In that case
                        // the report holds no denials, so neither branch below runs.
                        callVideoPicker()
                    }// check for permanent denial of any permission
                    if (report.isAnyPermissionPermanentlyDenied()) {
                        // A permanently denied permission shows no system dialog again, so the
                        // user is sent to the app's settings to grant it there.
                        UIHelper.showShortToastInCenter(
                            this@ContestSubmissionActivity,
                            "Required Storage Permission to processed"
                        )
                        openSettings()
                    } else if (report.getDeniedPermissionResponses()
                            .size > 0
                    ) {
                        // A denial is not asked again at once; the next tap on the gallery button
                        // asks again.
                        UIHelper.showShortToastInCenter(
                            this@ContestSubmissionActivity,
                            "Required Storage Permission to processed"
                        )
                    }
                }

                override fun onPermissionRationaleShouldBeShown(
                    permissions: List<PermissionRequest?>?,
                    token: PermissionToken?
                ) {
                    // Continuing at once shows the system permission dialog again without a custom
                    // rationale screen.
                    token!!.continuePermissionRequest()
                }
            }).withErrorListener(object : PermissionRequestErrorListener {
                /**
                 * on Error to show error message and open the app settings
                 * @param error
                 */
                override fun onError(error: DexterError?) {
                    // Handled the same way as a permanent denial.
                    UIHelper.showShortToastInCenter(
                        this@ContestSubmissionActivity,
                        "Required Storage Permission to processed"
                    )
                    openSettings()
                }
            }).onSameThread()
            .check()
    }

}
