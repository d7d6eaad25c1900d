/*
 * Downloads a file from a URL into a folder named after the app under the Downloads directory,
 * then opens it in whatever app handles its type. A horizontal progress dialog shows while the
 * download runs. downloadAndViewDoc prepares the folder and hands off to downloadProgress, whose
 * listeners update and dismiss the dialog. On completion, on Android 10 and later a copy is also
 * published to the shared Downloads collection through MediaStore, and then viewDocFile launches a
 * viewer through FileProvider. A download error ends in a toast.
 */
package Service;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.prilaren.si.R;
import com.crashlytics.android.Crashlytics;
import com.valsavex.dancebugs.CustomDialog.Alert;

import java.io.File;
import java.io.OutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

public class DownloadingUtil {
  public static void downloadAndViewDoc(final Context context, final String videoURL, final String docFileName) {
    Resources resources = context.getResources();
    File file =
        new File(
            getExternalDirPath(context, Environment.DIRECTORY_DOWNLOADS),
            resources.getString(R.string.app_name));

    // mkdirs returns false both when the folder already exists and when it cannot be made, so
    // canWrite decides: an existing writable folder still downloads, and anything else shows a
    // warning and stops.
    if (!file.mkdirs()) {
      if (!file.canWrite()) {

        Log.e("onMediaPlayer", "Directory not created");

        Alert.alert(
            context,
            "Warning",
            context.getString(com.valsavex.dancebugs.R.string.DontWritableDoc));
        return;
      }
      downloadProgress(context, videoURL, file.getAbsolutePath(), docFileName);
    } else {
      downloadProgress(context, videoURL, file.getAbsolutePath(), docFileName);
    }
  }

  public static File getExternalDirPath(Context context, String type) {
 // Android 10 and later get the app-specific external folder for the type; earlier versions get
 // the shared public folder.
 return  Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? context.getExternalFilesDir(type)  :Environment.getExternalStoragePublicDirectory(type);
  }

  private static void downloadProgress(final Context context, String url, String dirPath, String filename) {
    final String fileName = dirPath + "/" + filename;
    // The dialog cannot be dismissed by back or by an outside touch, so it stays until the
    // completion or error callback dismisses it.
    final ProgressDialog mProgressDialog = new ProgressDialog(context);
    mProgressDialog.setMessage(
        context.getString(com.valsavex.dancebugs.R.string.downloadMessage));
    mProgressDialog.setCancelable(false);
    mProgressDialog.setCanceledOnTouchOutside(false);
    mProgressDialog.setIndeterminate(false);

    mProgressDialog.setMax(100);
    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    mProgressDialog.show();
    String ua = Utils.getUserAgent();
    AndroidNetworking.download(url, dirPath, filename)
        .addHeaders("User-Agent", ua)
        .setTag("downloadDocument")
        .setPriority(Priority.MEDIUM)
        .build()
        .setDownloadProgressListener(
            new DownloadProgressListener() {

              @Override
              public void onProgress(long bytesDownloaded, long totalBytes) {

                // totalBytes can be 0 when the size is unknown, and skipping then avoids dividing
                // by zero; for example, 512 of 2048 bytes gives 25.
                if (totalBytes != 0L) {
                  Long progress = (bytesDownloaded * 100) / totalBytes;
                  mProgressDialog.setProgress(progress.intValue());
                }
              }
            })
        .startDownload(
            new DownloadListener() {
              @Override
              public void onDownloadComplete() {
                if (mProgressDialog.isShowing()) {
                  mProgressDialog.dismiss();
                }

                if (isExternalStorageWritable()) {

                  String sourcePath = dirPath + "/" + filename;
                  File source = new File(sourcePath);
                  if (source.exists()) {
                    File destFileName = new File(sourcePath);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                      // Publish a copy of the file in the shared Downloads collection
                      ContentValues cv = new ContentValues(3);
                      cv.put(MediaStore.Downloads.TITLE, filename);
                      // Takes the MIME type from the file extension, so pdf gives application/pdf;
                      // an unknown extension leaves the type null.
                      cv.put(MediaStore.Downloads.MIME_TYPE, MimeTypeMap.getSingleton().getMimeTypeFromExtension(FilenameUtils.getExtension(sourcePath)));
                      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // Places the entry in Download/<app name> in shared storage, matching the
                        // name of the private folder.
                        cv.put(MediaStore.Video.Media.RELATIVE_PATH, "Download/"+context.getString(R.string.app_name));
                        cv.put(MediaStore.Video.Media.DISPLAY_NAME, filename);

                      }else{
                        cv.put(MediaStore.Video.Media.DATA, destFileName.getAbsolutePath());
                      }
                        Uri uri = context.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, cv);

                      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        try {

                          OutputStream out = context.getContentResolver().openOutputStream(uri);
                          // Reads the whole downloaded file into memory and writes it to the new
                          // MediaStore entry; any failure is printed, and the viewer still opens.
                          byte[] inputData = FileUtils.readFileToByteArray(destFileName);
                          out.write(inputData);
                          out.close();
                        } catch (Exception e) {

                          e.printStackTrace();

                        }

                      }
                    }
                    // Opens the file at its download path, not the MediaStore copy.
                    viewDocFile(context, sourcePath);
                  }
                }
              }

              @Override
              public void onError(ANError anError) {
                if (mProgressDialog.isShowing()) {
                  mProgressDialog.dismiss();
                }
                Crashlytics.logException(anError);

                Toast.makeText(context, "Download failed", Toast.LENGTH_LONG).show();
              }
            });
  }

  /**
   * Returns true only when external storage is mounted read-write; with read-only media it returns
   * false, and the completion handler then opens nothing.
   */
  private static boolean isExternalStorageWritable() {
    String state = Environment.getExternalStorageState();
    if (Environment.MEDIA_MOUNTED.equals(state)) {
      return true;
    }
    return false;
  }

  private static void viewDocFile(Context context, String filePath) {

    try {
      // The authority must match a FileProvider declared for the app, and the file's folder must
      // be covered by its paths; otherwise getUriForFile throws and the catch prints the error
      // without opening anything.
      Uri path =
          FileProvider.getUriForFile(
              context,
              "com.valsavex.dancebugs.provider",
              new File(filePath));
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      // The read grant lets the receiving viewer open the content URI without holding storage
      // permission.
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      intent.setDataAndType(
          path,
          MimeTypeMap.getSingleton()
              .getMimeTypeFromExtension(FilenameUtils.getExtension(filePath)));
      context.startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
