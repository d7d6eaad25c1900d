/*
 * Builds each row of the downloaded-videos list from the JSON objects in videos: a Glide-loaded
 * thumbnail, the entry name, and the video's length read from the downloaded file. Delete and play
 * taps are handed to the owning MyDownloadFragment with the row's position. The duration is read
 * only when external storage is mounted and the write permission is granted; otherwise the
 * layout's own duration text stays.
 */
package Adapter;

import Service.DownloadingUtil;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.valsavex.dancebugs.Fragments.MyDownloadFragment;
import com.valsavex.dancebugs.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadsAdapter extends ArrayAdapter<String> {
    private final Activity context;
    private final ArrayList videos;
    /**
     * Receives the deleteItem and playVideoAtIndex calls from the row controls.
     */
    MyDownloadFragment myDownloads;

    public DownloadsAdapter(Activity context, ArrayList videos, MyDownloadFragment myDownloads) {
        super(context, R.layout.fragment_my_download, videos);
        this.context = context;
        this.videos = videos;
        this.myDownloads = myDownloads;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        // The list is turned into JSON text and reparsed on every call, so its elements'
        // toString() must give JSON objects.
        String res = videos.toString();
        JSONObject download = new JSONObject();
        try {
            JSONArray array = new JSONArray(res);
            download = array.getJSONObject(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated each time and the view passed in for reuse is not used.
        View rowView = inflater.inflate(R.layout.download_video_list, null, true);
        // The font is loaded from assets again for every row.
        Typeface regularFont = Typeface.createFromAsset(context.getAssets(), "fonts/century-gothic.ttf");

        final TextView txtTitle = rowView.findViewById(R.id.entry_name);
        txtTitle.setTypeface(regularFont);

        ImageView thumbImage = rowView.findViewById(R.id.thumb_video_img);
        thumbImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        TextView delText = rowView.findViewById(R.id.delete_txt);
        delText.setTypeface(regularFont);

        final TextView durationTxt = rowView.findViewById(R.id.duration_text);
        durationTxt.setTypeface(regularFont);

        FrameLayout delLayout = rowView.findViewById(R.id.delete_layout);

        delLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title is read at tap time, after the try block below has set it to
                // ENTRYNAME; if that step failed, the layout's default text is passed.
                myDownloads.deleteItem(position, txtTitle.getText().toString());
            }
        });

        try {
            String photo = download.getString("THUMBSM");
            Glide.with(context).load(photo).into(thumbImage);

            txtTitle.setText(download.getString("ENTRYNAME"));

            if (isExternalStorageReadable()) {
                if (checkExternalStoragePermission()) {
                    Resources resources = this.getContext().getResources();
                    // The file is looked up under the name MediaPlayer saved it with: Movies/app-name/ID_HDVideo.mp4 or ID_SDVideo.mp4.
                    String filePath = DownloadingUtil.getExternalDirPath(context, Environment.DIRECTORY_MOVIES) + "/"
                            + resources.getString(R.string.app_name) + "/" + download.getString("ID") + ("1".equalsIgnoreCase(download.optString("hd_video")) ? "_HDVideo.mp4" : "_SDVideo.mp4");
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(filePath);
                    // The duration is in milliseconds; a null value or a missing file throws here,
                    // and the row is then shown without a duration.
                    long dur = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));

                    // Example: 3,725,000 ms gives 3725 s, so hours = 1, minutes = 125/60 = 2 and
                    // seconds = 3725 - 3720 = 5, shown as "01:02:05".
                    long seconds = dur / 1000;
                    long hours = seconds / 3600;
                    long minutes = (seconds - (hours * 3600)) / 60;
                    // %1$02d pads each part to at least two digits; a value above 99 prints in
                    // full.
                    durationTxt.setText(String.format("%1$02d", hours) + ":" + String.format("%1$02d", minutes)
                            + ":" + String.format("%1$02d", seconds - (hours * 3600 + minutes * 60)));
                }
            }
        } catch (JSONException | RuntimeException e) {
            e.printStackTrace();
        }

        ImageView playVideo = rowView.findViewById(R.id.play_video);
        playVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDownloads.playVideoAtIndex(position);
            }
        });
        return rowView;
    }

    /* Checks if external storage is available to at least read */
    public boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    /**
     * Tests WRITE_EXTERNAL_STORAGE rather than a read permission; the duration is skipped whenever
     * it is not granted.
     */
    private boolean checkExternalStoragePermission(){
        if (ContextCompat.checkSelfPermission(this.getContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED){
            return true;
        }
        else {
            return false;
        }
    }
}
