/*
 * Plays one entry's video from a list passed in through the intent extras. Around that it offers
 * judge commentary tracks, a Google Cast playlist mode, saving the video to the device gallery,
 * and handing it to a trimmer for sharing. onCreate reads the extras into shared fields (entry,
 * videoUrl, judge, isVideo, isHDVideo), then builds the judge buttons and loads the player in that
 * order, since each step reads what the one before it set. A cast state listener swaps the
 * thumbnail fragment for a video list fragment, and list picks and player completion events both
 * advance currentVideoIndex through playNextVideo. Downloads run through downloadProgress, which
 * stores the file under the app folder in Movies, registers it with MediaStore and, when the share
 * dialog set shouldShare, opens the trimmer.
 */
package com.valsavex.dancebugs;

import Service.Common;
import Service.DownloadingUtil;
import Service.Utils;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentTransaction;
import androidx.mediarouter.app.MediaRouteButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.xm.weidongjian.progressbuttonlib.ProgressButton;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.crashlytics.android.Crashlytics;
import com.valsavex.dancebugs.CustomDialog.Alert;
import com.valsavex.dancebugs.Fragments.PhotoFragment;
import com.valsavex.dancebugs.Fragments.VideoListFragment;
import com.valsavex.dancebugs.Provider.KeepScreenOnHandler;
import com.valsavex.dancebugs.Trimmer.TrimmerActivity;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.bridatro.dancebugstudio.global.AppConstants;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.events.CompleteEvent;
import com.longtailvideo.jwplayer.events.PauseEvent;
import com.longtailvideo.jwplayer.events.PlayEvent;
import com.longtailvideo.jwplayer.events.SetupErrorEvent;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for both fragments it hosts: PhotoFragment reports thumbnail picks through
 * onThumbSelected and VideoListFragment reports playlist picks through onItemSelected.
 */
public class MediaPlayer extends AppCompatActivity implements PhotoFragment.OnFragmentInteractionListener, VideoListFragment.playlistListener {
    @BindView(R.id.containerButtons)
    LinearLayout containerButtons;
    @BindView(R.id.title)
    TextView eventName;
    @BindView(R.id.ambient_audio)
    ImageView ambient;
    @BindView(R.id.releaseDate)
    TextView eventDate;
    @BindView(R.id.messageViewText)
    TextView messageViewText;
    @BindView(R.id.messageView)
    LinearLayout messageView;
    @BindView(R.id.btnDownload)
    ProgressButton btnDownload;
    @BindView(R.id.entryName)
    TextView txtEntryName;
    @BindView(R.id.download_snackbar)
    RelativeLayout footer;
    @BindView(R.id.playerView)
    JWPlayerView playerView;
    @BindView(R.id.media_route_button)
    MediaRouteButton mMediaRouteButton;
    /**
     * Judge buttons in use, one to three, assigned only by initComponents when the judge panel is
     * shown; playJudge and playAmbient walk this array to set each button's alpha.
     */
    ImageView JUDGES[];
    private CastContext mCastContext;
    private CastStateListener castStateListener;
    /**
     * Request code shared by requestWritePermission and onRequestPermissionsResult so the result
     * can be matched to the storage request.
     */
    private final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Set once a thumbnail is picked; from then on onConfigurationChanged stops forcing portrait
     * while nothing is playing.
     */
    public boolean photoViewerFlag = false;
    VideoListFragment videoListFragment;
    PhotoFragment photoFragment;
    private Handler progressHandler;
    private Runnable progressRunnable;
    /**
     * Judge tracks from the entry's VJ array, each object holding a Link; starts empty so the
     * length checks work when the entry has none.
     */
    private JSONArray judge = new JSONArray();
    /**
     * isVideo turns false when the entry's VIDEOURL is empty; isCast records whether the cast
     * video list is showing, which the completion listener needs to auto-advance; isplaying
     * follows the player's play, pause and complete events.
     */
    private boolean isVideo = true, isHDVideo, isCast, isplaying = false, downloaded = false;
    private String mediaType;
    private String videoUrl, vThumb;
    /**
     * Last download percentage, written by the progress listener and read later by progressUpdate;
     * it holds whole numbers because the division is done on longs.
     */
    private float progress = 0;
    /**
     * Set by the share dialog's Download button so the next completed download goes on to the
     * trimmer instead of showing a toast; cleared after each completion or error.
     */
    private boolean shouldShare = false;
    /**
     * Parallel lists with one URL and one thumbnail per entry, in entry order, so a single index
     * selects both; missing fields are stored as empty strings.
     */
    private ArrayList videos, vThumbs;
    /**
     * Index of the shown entry within entries; it comes from the intent and changes on cast list
     * picks and cast auto-advance.
     */
    private int currentVideoIndex;
    private JSONArray entries;
    private JSONObject entry;
    /**
     * Name and ID of the shown entry; entryId forms the download file name, so it must be
     * refreshed whenever the entry changes.
     */
    private String entryName, entryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_media_player);
        // Binding must come before initState, which writes to the bound title and entry-name
        // views.
        ButterKnife.bind(this);
        mCastContext = CastContext.getSharedInstance(this);
        // initState fills the entry fields that initComponents and initVideoView read, so these
        // calls must stay in this order.
        initState();
        initHandler();
        initComponents();
        initVideoView();
        // Each click checks the disk again: an existing file for this entry opens in a viewer,
        // otherwise a new download starts.
        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkDownloaded()) {
                    moveToDownloads(v);
                } else {
                    downloadVideo(v);
                }
            }
        });

        // Cast is set up only when the entry has a main video URL.
        if(isVideo) {
            CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), mMediaRouteButton);

            mCastContext.addCastStateListener(castStateListener = new CastStateListener() {
                @Override
                public void onCastStateChanged(int state) {
                    // A connected session swaps the thumbnail pane for the video list, passing all
                    // entries and the current index so the list can mark it; any other state
                    // brings the thumbnail fragment back.
                    if (state == CastState.CONNECTED) {

                        // Only on a fresh start; after a restore the fragment manager already
                        // holds the restored fragment.
                        if (savedInstanceState == null) {
                            isCast=true;
                            Bundle args = new Bundle();
                            args.putString("entries", entries.toString());
                            args.putInt("startdId", currentVideoIndex);
                            videoListFragment = VideoListFragment.newInstance();
                            videoListFragment.setArguments(args);

                            FragmentTransaction transaction;
                            transaction = getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.frag_container, videoListFragment);
                            transaction.addToBackStack(null);
                            // commitAllowingStateLoss is used because the cast callback can arrive
                            // after the activity has saved its state, where a plain commit would
                            // throw.
                            transaction.commitAllowingStateLoss();

                        }

                    } else {

                        if (savedInstanceState == null) {
                            // Skipped while finishing so no fragment is added to an activity that
                            // is going away.
                            if (!isFinishing()) {
                                isCast=false;
                                photoFragment = PhotoFragment.newInstance();
                                FragmentTransaction transaction;
                                transaction = getSupportFragmentManager().beginTransaction();
                                transaction.replace(R.id.frag_container, photoFragment);
                                transaction.addToBackStack(null);
                                transaction.commitAllowingStateLoss();
                            }
                        }
                    }
                }
            });
        }

        new KeepScreenOnHandler(playerView,getWindow());
        if(isVideo == false) {
            btnDownload.setVisibility(View.GONE);
        }

        // Live streams get no download or share buttons and no thumbnail fragment; mediaType must
        // be present in the extras because it is compared here directly.
        if (mediaType.equals("live")) {
            /* If a live event is now streaming
             * We want to hide the download button.
             */
            containerButtons.setVisibility(View.GONE);
        } else {
            initFragments(savedInstanceState);
            // Turns the download button into View when this entry's file already exists.
            checkDownloaded();

            containerButtons.setVisibility(View.VISIBLE);
        }
        String userType = Common.getUsertype(this);
        // Runs last so it overrides the button visibility chosen above for every media type.
        if (userType.equals("COMPETITION") || userType.equals("STUDIO")) {
            /* Competition and studio users get no download buttons.
             */
            containerButtons.setVisibility(View.GONE);
        }
    }


    /**
     * initialization fields
     */
    private void initState() {
        new KeepScreenOnHandler(playerView,getWindow());
        // Expected extras are mediaType, currentVideoIndex, entries as a JSON array string, name
        // and date.
        Bundle bundle = getIntent().getExtras();
        mediaType = bundle.getString("mediaType");
        currentVideoIndex = bundle.getInt("currentVideoIndex");
        try {
            entries = new JSONArray(bundle.getString("entries"));
            // Any parse failure below jumps to the catch, so every field after the failing key
            // keeps its default; for example isVideo stays true and videoUrl stays null.
            entry = entries.getJSONObject(currentVideoIndex);
            if(entry.has("VJ")) {
                judge = entry.getJSONArray("VJ");
                if (judge == null) {
                    judge = new JSONArray();
                }
            }
            if (entry.has("VIDEOURL")) {
                videoUrl = entry.getString("VIDEOURL");
                // An empty URL means the entry has no main video, only judge tracks or nothing at
                // all.
                if(videoUrl.equals("")) {
                    isVideo = false;
                }
            }
            if(entry.has("THUMBSM")) {
                vThumb = entry.getString("THUMBSM");
            }

            if (entry.has("ENTRYNAME")) {
                entryName = entry.getString("ENTRYNAME");
                txtEntryName.setText(entry.getString("ENTRYNAME"));
            }

            if (entry.has("ID")) {
                entryId = entry.getString("ID");
            }
            if (entry.has("hd_video")) {
                // Only the string "1", in any case, marks the entry as HD, which selects the
                // _HDVideo or _SDVideo file name.
                isHDVideo = (entry.getString("hd_video").equalsIgnoreCase("1")) ? true : false;
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }
        eventName.setText(bundle.getString("name"));
        eventDate.setText(bundle.getString("date"));

        // Asking on entry means a later download is less likely to stop at the permission check in
        // downloadVideo.
        if (!checkExternalStoragePermission()) {
            requestWritePermission();
        }

        // This only warns; playback still goes on when storage is not mounted.
        if(!isExternalStorageWritable()) {
            Alert.alert(this,"ERROR",getString(R.string.DontWritable));
        }
    }

    private void initHandler() {
        progressHandler = new Handler();
        // One runnable reused for every progress event; each post refreshes the button and footer
        // text with whatever progress holds when it runs.
        progressRunnable = new Runnable() {
            @Override
            public void run() {

                progressUpdate();
            }
        };
    }

    /**
     * Initialization of View Components
     */
    private void initComponents() {
        RelativeLayout judgeView = findViewById(R.id.judgeView);
        String userType = Common.getUsertype(this);
        // The judge panel shows only for competition or studio users on comp media; in every other
        // case JUDGES stays unassigned.
        if(!(userType.equals("COMPETITION") || userType.equals("STUDIO")) || !mediaType.equals("comp")) {
            judgeView.setVisibility(View.GONE);
        } else {
            judgeView.setVisibility(View.VISIBLE);

            ImageView judge1 = findViewById(R.id.judge1);
            ImageView judge2 = findViewById(R.id.judge2);
            ImageView judge3 = findViewById(R.id.judge3);

            // At most three buttons are used; two judges hide the third, and one or zero judges
            // leave only the first, so a VJ array of length 2 gives JUDGES of size 2.
            if(judge.length() >= 3) {
                JUDGES = new ImageView[3];
                JUDGES[0] = judge1;
                JUDGES[1] = judge2;
                JUDGES[2] = judge3;
            } else if(judge.length() == 2) {
                JUDGES = new ImageView[2];
                JUDGES[0] = judge1;
                JUDGES[1] = judge2;
                judge3.setVisibility(View.GONE);
            } else {
                JUDGES = new ImageView[1];
                JUDGES[0] = judge1;
                judge2.setVisibility(View.GONE);
                judge3.setVisibility(View.GONE);
            }
        }

        // Without a main video there is no ambient track to switch back to.
        if(!isVideo) {
            ambient.setVisibility(View.GONE);
        }

        if(mediaType.equals("live"))
        {
            btnDownload.setVisibility(View.GONE);
        }
    }

    /**
     * initialization of Video view component
     */
    private void initVideoView() {
        // With nothing to play the message shows and no player listeners are attached.
        if(!isVideo && judge.length() == 0) {
            messageView.setVisibility(View.VISIBLE);
            return;
        }
        videos = new ArrayList();
        vThumbs = new ArrayList();
        // Built from every entry, not just the current one, so playNextVideo can load any index.
        if (entries != null) {
            for (int i = 0; i < entries.length(); i++) {
                try {
                    JSONObject entry = entries.getJSONObject(i);

                    String videoUrl = "";
                    if (entry.has("VIDEOURL")) {
                        videoUrl = entry.getString("VIDEOURL");
                    }
                    videos.add(videoUrl);


                    String thumb = "";
                    if (entry.has("THUMBSM")) thumb = entry.getString("THUMBSM");
                    vThumbs.add(thumb);

                } catch (JSONException e) {
                    Crashlytics.logException(e);
                    e.printStackTrace();
                }
            }
        }
        // Three cases: a main URL plays directly; competition or studio users on comp media with
        // two or more judges start on the first judge instead; with no main URL the first judge
        // track plays.
        if(videoUrl != null && !videoUrl.equals("")) {
            String userType = Common.getUsertype(this);
            if (userType.equals("COMPETITION") || userType.equals("STUDIO")) {
                // On comp media with more than one judge, the first judge's video opens in place of
                // the main video by simulating a click on judge1.
                if (judge.length() > 1 && mediaType.equals("comp")) {
                    findViewById(R.id.judge1).callOnClick();
                } else {
                    playerView.load(playlistItem(videoUrl,vThumb));
                }
            } else {
                playerView.load(playlistItem(videoUrl,vThumb));
            }
        } else {
            if(judge.length() == 0) {
                messageView.setVisibility(View.VISIBLE);
                return;
            }

            String link;
            String vThumb;
            try {
                // The first judge link takes the place of the main video, and its poster comes
                // from vThumbs at the current index.
                link = judge.getJSONObject(0).getString("Link");
                vThumb = vThumbs.get(currentVideoIndex).toString();
            } catch (Exception e) {
                Crashlytics.logException( e );
                e.printStackTrace();
                return;
            }
            playerView.load(playlistItem(link, vThumb));
            // No main video means the ambient button has nothing to load.
            ambient.setVisibility( View.GONE );

        }

        playerView.addOnPlayListener(new VideoPlayerEvents.OnPlayListener() {
            @Override
            public void onPlay(PlayEvent playEvent) {
                isplaying = true;
                // Starting playback unlocks rotation so that turning the device can switch to
                // fullscreen through onConfigurationChanged.
                MediaPlayer.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

            }
        });

        playerView.addOnPauseListener(new VideoPlayerEvents.OnPauseListener() {
            @Override
            public void onPause(PauseEvent pauseEvent) {
                isplaying = false;
            }
        });


        playerView.addOnSetupErrorListener(new VideoPlayerEvents.OnSetupErrorListener() {
            @Override
            public void onSetupError(SetupErrorEvent setupErrorEvent) {
                String userType = Common.getUsertype(MediaPlayer.this);
                // Competition and studio users see no message; for others a setup error is shown
                // as the event not streaming yet.
                if (!(userType.equals("COMPETITION") || userType.equals("STUDIO"))) {
                    messageViewText.setText("This event is not currently streaming.  Please check back later");
                    messageView.setVisibility(View.VISIBLE);
                }
                Log.d("video error",setupErrorEvent.getMessage());
            }
        });
        playerView.addOnCompleteListener(new VideoPlayerEvents.OnCompleteListener() {
            @Override
            public void onComplete(CompleteEvent completeEvent) {
                isplaying = false;
                // Leaving fullscreen on completion returns the user to the page with the list.
                if(playerView.getFullscreen()) {

                    playerView.setFullscreen(false, false);
                }
                // Auto-advance happens only in cast mode, where the video list fragment exists;
                // with 5 entries and index 3 it moves to 4, and after index 4 playback stops.
                if(isCast) {
                    if(currentVideoIndex < videos.size() - 1) {
                        currentVideoIndex++;
                        videoListFragment.changeSelectedItem(currentVideoIndex);
                        playNextVideo(currentVideoIndex);
                    }
                }
            }
        });
    }

    /**
     * Initialize Fragments for RecyclerView thumbnails
     * @param savedInstanceState Bundle param for Fragment param
     */
    private void initFragments(Bundle savedInstanceState) {
        // add rather than replace, because this fills the empty container; a restored activity
        // already has its fragment.
        if (savedInstanceState == null) {
            photoFragment = PhotoFragment.newInstance();
            FragmentTransaction transaction;
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.frag_container, photoFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }


    /**
     * Get selected thumbnail
     * @param index current Index
     */
    @Override
    public void onThumbSelected(int index) {
        photoViewerFlag = true;
        // Pausing here also clears isplaying, so rotating while the photo is open does not toggle
        // the player's fullscreen.
        if(isplaying && playerView != null) {
            playerView.pause();
            isplaying = false;
        }
    }

    /**
     * This event handle for cast feature
     * @param index int param for index value to select
     */
    @Override
    public void onItemSelected(int index) {
        // Called by the cast video list; the index refers to the same entries array that was
        // passed to that fragment.
        currentVideoIndex = index;
        playNextVideo(currentVideoIndex);
    }

    /**
     * Playing next video
     * @param index play selected video
     */
    private void playNextVideo(int index) {
        try {
            // getString throws for a missing key, so an entry without ENTRYNAME, ID or VIDEOURL
            // leaves the later fields holding the previous entry's values.
            entry = entries.getJSONObject(index);
            entryName = entry.getString("ENTRYNAME");
            entryId = entry.getString("ID");
            if (entry.has("hd_video")) {
                isHDVideo = (entry.getString("hd_video").equalsIgnoreCase("1")) ? true : false;
            }
            videoUrl = entry.getString("VIDEOURL");
            isVideo = videoUrl.equals("") ? false : true;
            txtEntryName.setText(entry.getString("ENTRYNAME"));
        } catch (JSONException e) {
            Crashlytics.logException( e );
            e.printStackTrace();
        }
        // Autostart makes the new item play as soon as it loads, which the cast auto-advance
        // relies on.
        playerView.getConfig().setAutostart(true);
        // Refreshes the download button for the entryId and HD flag just read.
        checkDownloaded();
        if (!isVideo) {
            messageView.setVisibility( View.VISIBLE );
        } else {
            messageView.setVisibility( View.GONE );
        }

        // Loads from the prebuilt lists by index rather than from videoUrl, so the right item
        // plays even when the JSON reads above failed.
        playerView.load( playlistItem( videos.get( index ).toString(), vThumbs.get( index ).toString() ) );
    }

    public boolean isExternalStorageWritable() {
        // Only MEDIA_MOUNTED counts; a read-only mount returns false.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals( state )) {
            return true;
        }
        return false;
    }

    /**
     * Playing selected Judge video
     * @param index int value to select judge video
     */
    private void playJudge(int index) {
        String link = "";
        try {
            // On a JSON error link stays empty, and an item with an empty URL is still loaded.
            link = judge.getJSONObject( index ).getString( "Link" );
        } catch (JSONException e) {
            Crashlytics.logException( e );
            e.printStackTrace();
        }
        if(playerView.getVisibility() == View.INVISIBLE) {
            playerView.setVisibility(View.VISIBLE);
        }
        playerView.load( playlistItem( link, "" ) );
        // play is called right after load so the judge track starts at once.
        playerView.play();
    }

    /**
     * PlaylistItem for Playing video
     * @param url string param for video url
     * @param thumbUrl string param for thumb url
     * @return PlaylistItem object
     */
    private PlaylistItem playlistItem(String url, String thumbUrl) {
        // The thumbnail becomes the item's poster image; judge and ambient tracks pass empty
        // strings.
        PlaylistItem playlistItem = new PlaylistItem( url );
        playlistItem.setImage( thumbUrl );

        return playlistItem;
    }

    /**
     * Downloading Progress handle to download Video
     * @param downloadUrl string param for video url
     * @param path string param for video downloaded destination directory
     * @param fileName string param for video downloaded name
     * @param downloads JSONArray param
     * @param jsonObject JSONObject param for current Video
     */
    private void downloadProgress(String downloadUrl, final String path, final String fileName, final JSONArray downloads, JSONObject jsonObject) {
        String agent = Utils.getUserAgent();
        // The app's user agent is sent as a header, and the request is tagged downloadVideo in the
        // networking library.
        AndroidNetworking.download(downloadUrl, path, fileName).addHeaders("User-Agent",agent)
                .setTag("downloadVideo")
                .setPriority(Priority.MEDIUM)
                .build()
                .setDownloadProgressListener(new DownloadProgressListener() {
                    private int prevProgress = 0;

                    @Override
                    public void onProgress(long bytesDownloaded, long totalBytes) {
                        // Long arithmetic keeps whole percents: 3,000 of 12,000 bytes gives 25,
                        // shown as "Download  25.0%"; the text is refreshed half a second later
                        // through progressRunnable.
                        progress = (100 * bytesDownloaded) / totalBytes;
                        progressHandler.postDelayed(progressRunnable, 500);
                    }
                })
                .startDownload(new DownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        btnDownload.animFinish();
                        btnDownload.setText("View");

                        ImageView arrow_r = findViewById(R.id.arrow_right);
                        arrow_r.setVisibility(View.VISIBLE);
                        // The current entry is appended to the saved-videos JSON list, which
                        // Common stores as a string.
                        downloads.put(jsonObject); // update Saved Videos
                        String jsonVideos = downloads.toString();
                        Common.setDownloadVideos(MediaPlayer.this, jsonVideos);
                        if (isExternalStorageWritable()) {
                            Uri uri;
                            String filePath = path + "/" + fileName;
                            File file = new File(filePath);
                            // The file is checked before MediaStore is touched; if it is missing,
                            // only a toast is shown.
                            if (file.exists()) {
                                ContentValues values = new ContentValues(3);
                                values.put(MediaStore.Video.Media.TITLE, fileName);
                                values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                                // From Android 10 the row is placed by relative path and display
                                // name and the bytes are copied into it below; earlier versions
                                // point the DATA column at the downloaded file.
                                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q) {
                                    values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES+"/"+getString( R.string.app_name ));
                                    values.put( MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                                } else {
                                    values.put( MediaStore.Video.Media.DATA, file.getAbsolutePath());
                                }
                                ContentResolver contentResolver = getContentResolver();
                                uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                                // On Android 10 and later the new MediaStore item holds no data
                                // until the file is copied into its output stream; copy failures
                                // are only printed.
                                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q) {
                                    try {
                                        OutputStream mOutputStream = getContentResolver().openOutputStream(uri);
                                        FileUtils.copyFile(file, mOutputStream);
                                        mOutputStream.close();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Asks the media scanner to index the item so it appears in the
                                // gallery.
                                Intent mediaScanIntent = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,uri);
                                sendBroadcast(mediaScanIntent);
                                // When the share dialog started this download, the trimmer opens
                                // on the MediaStore URI in place of the success toast.
                                if (shouldShare) {
                                    shareVideoFile( uri );
                                }  else {
                                    Toast.makeText(MediaPlayer.this, "The video was successfully downloaded to your photo gallery. Click circle checkbox icon to view in photo gallery.", Toast.LENGTH_LONG).show();
                                }
                                shouldShare = false;
                            } else {
                                Toast.makeText(MediaPlayer.this, "Download success, but not found the downloaded video.", Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Reset so that a later, unrelated download does not open the trimmer.
                        shouldShare = false;
                        Crashlytics.logException(anError);
                        Toast.makeText(MediaPlayer.this, "Download failed", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Footer Slide down after download
     */
    private void SlideToDown() {
        // Moves the footer down by 5.2 times its own height, with no horizontal change.
        TranslateAnimation slide = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,0.0f,TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 5.2f);

        slide.setDuration(400);
        // Fill-after keeps the footer at its end position until onAnimationEnd replaces the
        // animation with real layout parameters.
        slide.setFillAfter(true);
        slide.setFillEnabled(true);
        footer.startAnimation(slide);

        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The animation is cleared, the footer keeps its size with bottom alignment, and
                // it is made invisible so it no longer takes touches.
                footer.clearAnimation();
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(footer.getWidth(), footer.getHeight());
                lp.setMargins(0, footer.getWidth(), 0, 0);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                footer.setLayoutParams(lp);
                footer.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Current downloading progress
     */
    private void progressUpdate() {
        // progress is a float, so the text reads like "Download  42.0%"; at exactly 100 the label
        // becomes View.
        btnDownload.setText(String.format("Download  %s%%", String.valueOf(progress)));
        if(progress == 100){
            btnDownload.setText("View");
        }
        // The footer shows the same percentage as the button.
        TextView progressText = findViewById(R.id.download_progress);
        progressText.setText(String.format("Download  %s%%", String.valueOf(progress)));
    }

    /**
     * Checking the permission to write external storage
     *
     * @return true if the storage permission is granted
     */
    private boolean checkExternalStoragePermission() {
        boolean result = true;
        // Up to Android 12L (API 32) the write storage permission is checked; newer versions check
        // READ_MEDIA_IMAGES instead.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            int result1 = ContextCompat.checkSelfPermission(MediaPlayer.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (result1 != PackageManager.PERMISSION_GRANTED) {
                result = false;
            }
        } else {
            int result2 = ContextCompat.checkSelfPermission(MediaPlayer.this, android.Manifest.permission.READ_MEDIA_IMAGES);
            if (result2 != PackageManager.PERMISSION_GRANTED) {
                result = false;
            }
        }

        return result;
    }

    /**
     * Requesting the permission to write external storage
     */
    private void requestWritePermission() {
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            // The request is made only when no rationale is due; when the system says a rationale
            // should be shown, nothing is requested here.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
            }
        } else {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_MEDIA_IMAGES)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, PERMISSION_REQUEST_CODE);
            }
        }
    }


    @OnClick(R.id.backBtn)
    public void backToMediaList(View view) {
        finish();
    }


    @OnClick({R.id.judge1, R.id.judge2, R.id.judge3})
    public void playJudge(View view) {
        // Download is hidden while a judge track plays because the download always fetches the
        // main videoUrl.
        playerView.stop();
        btnDownload.setVisibility(View.GONE);
        // The tapped button goes to full opacity and the others dim; its tag must parse to an
        // integer index into the judge array for the call below.
        for(ImageView judge: JUDGES) {
            if(view.getTag() == judge.getTag()) {
                judge.setAlpha(1.0f);
            } else {
                judge.setAlpha(0.5f);
            }
        }
        ambient.setAlpha(0.5f);
        this.playJudge(Integer.parseInt(view.getTag().toString()));
    }

    @OnClick(R.id.ambient_audio)
    public void playAmbient(View view) {
        // Switches back to the entry's main video, so download becomes available again; no
        // thumbnail is passed.
        btnDownload.setVisibility(View.VISIBLE);
        for(ImageView judge: JUDGES) {
            judge.setAlpha(0.5f);
        }
        ambient.setAlpha(1.0f);
        playerView.stop();
        playerView.load(playlistItem(videoUrl,""));
        if(playerView.getVisibility() == View.INVISIBLE) {
            playerView.setVisibility(View.VISIBLE);
        }

        playerView.play();
    }

    private boolean checkDownloaded() {
        // The expected file sits in the app folder under Movies in the app's external path, named
        // by getDownloadFileName, the same place downloadVideo writes to.
        String filePath = getDownloadedVideoFilePath(false);
        File file = new File(filePath);
        downloaded = file.exists();
        if (downloaded) {
            // For HD entries, a file name whose underscore-separated parts include SDVideo.mp4
            // does not count as downloaded.
            String[] fileSplits = getDownloadFileName().split("_");
            List<String> splits = Arrays.asList(fileSplits);
            if (isHDVideo) {
                if (splits.contains("SDVideo.mp4")) downloaded = false;
            }
            // A match only turns the button into a finished View button; its visibility is left
            // unchanged.
            if (downloaded) {
                btnDownload.animFinish();
                btnDownload.setText("View");
            }
        } else {
            // With no file, the button shows only if the entry has a main video.
            if(isVideo == false) {
                btnDownload.setVisibility(View.GONE);
            } else {
                btnDownload.setVisibility(View.VISIBLE);
            }
        }
        return downloaded;
    }

    public void downloadVideo(View view) {
        // Without storage permission only a warning shows; nothing is requested again here.
        if (!checkExternalStoragePermission()) {
            Alert.alert(this,"Warning",getString(R.string.DontGrantted));
            return;
        }
        footer.setVisibility(View.VISIBLE);
        btnDownload.start();
        btnDownload.setText(String.format("Download  %s%%", progress));
        footer.setVisibility(View.VISIBLE);
        TextView download_name = findViewById(R.id.download_name);

        try {
            JSONArray downloadVideos;
            // Reads the saved-videos list; a zero-length stored value starts a new array instead.
            if (Common.getDownloadVideos( this ).length() > 0) {
                downloadVideos = new JSONArray( Common.getDownloadVideos( getApplicationContext() ) );
            } else {
                downloadVideos = new JSONArray();
            }
            JSONObject jsonObject = this.entry;
            final String downloadUrl = this.videoUrl;
            // Uses the same name that checkDownloaded looks for, so the button turns to View for
            // this entry on the next check.
            final String fileName = getDownloadFileName();

            download_name.setText(entryName);

            Resources resource = getResources();

            File path = new File(DownloadingUtil.getExternalDirPath(this, Environment.DIRECTORY_MOVIES), resource.getString(R.string.app_name));  // folder name.

            // mkdirs returns false both on failure and when the folder already exists, so an
            // existing writable folder still leads to the download.
            if (!path.mkdirs()) {
                if(!path.canWrite()) {
                    // The folder could not be made and cannot be written, so the download is not
                    // started.
                    Log.e("onMediaPlayer", "Directory not created");
                    Alert.alert(this,"Warning",getString(R.string.DontWritable));
                } else {

                    String absolutePath = path.getAbsolutePath();
                    downloadProgress(downloadUrl, absolutePath, fileName, downloadVideos, jsonObject);
                }
            } else {
                String absolutePath = path.getAbsolutePath();
                downloadProgress(downloadUrl, absolutePath, fileName, downloadVideos, jsonObject);
            }
        } catch (JSONException e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }
    }

    public String getDownloadedVideoFilePath(boolean isUnknown) {
        File directory = new File(DownloadingUtil.getExternalDirPath(this, Environment.DIRECTORY_MOVIES),getResources().getString(R.string.app_name));
        return directory.getAbsolutePath() + "/" + getDownloadFileName();
    }

    public String getDownloadFileName() {
        // For example entryId 1234 gives 1234_HDVideo.mp4 when HD and 1234_SDVideo.mp4 otherwise.
        return isHDVideo ? entryId + "_HDVideo.mp4" : entryId + "_SDVideo.mp4";
    }

    @OnClick(R.id.btnShare)
    public void onShareButtonClicked(View view) {
        // Nothing happens when storage is not mounted.
        if (isExternalStorageWritable()) {
            File file = new File( getDownloadedVideoFilePath( false ) );
            if (file.exists()) {
                String absolutePath = getDownloadedVideoFilePath( false );
                ContentValues values = new ContentValues( 4 );
                // DATE_ADDED is stored in seconds, so the milliseconds are divided by 1000.
                long current = System.currentTimeMillis() / 1000;
                values.put( MediaStore.Video.Media.DATE_ADDED, current );
                values.put( MediaStore.Video.Media.MIME_TYPE, "video/mp4" );
                values.put( MediaStore.Video.Media.DATA, absolutePath );
                ContentResolver contentResolver = getApplicationContext().getContentResolver();
                Uri videoTable = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                // From Q on, MediaStore refuses a DATA path and the download already added the video.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) contentResolver.insert( videoTable, values );

                // The authority must match the app's FileProvider; the resulting content URI is
                // what the trimmer receives.
                Uri videoUri = FileProvider.getUriForFile( this, "com.valsavex.dancebugs.provider", file );

                shareVideoFile( videoUri );

            } else {
                // No file yet: the Download choice starts the download through the download button
                // and sets shouldShare, which downloadProgress reads on completion to open the
                // trimmer.
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                alertDialog.setTitle("Alert");
                alertDialog.setMessage("You must Download this routine before you share it");
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Download",
                        (dialog, which) -> {
                            dialog.dismiss();
                            btnDownload.callOnClick();
                            shouldShare = true;
                            Toast.makeText( this, "Video is being download for sharing. Please wait!!",Toast.LENGTH_LONG ).show();
                        });

                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "CANCEL",
                        (dialog, which) -> dialog.dismiss());
                alertDialog.show();
            }
        }
    }

    private void shareVideoFile(Uri uri) {
        // The file is prepared only to read its duration; create returns it already prepared. The
        // player is released before the trimmer opens, and the trimmer receives the duration
        // along with the URI.
        android.media.MediaPlayer mp = android.media.MediaPlayer.create( this, uri );
        int duration = mp.getDuration();
        mp.release();
        startTrimActivity( uri, duration );
    }

    private void startTrimActivity(@NonNull Uri uri, int videoDuration) {
        Intent intent = new Intent(this, TrimmerActivity.class);
        // The trimmer gets the URI and the duration in milliseconds as read by shareVideoFile.
        intent.putExtra( AppConstants.EXTRA_INPUT_VIDEO_URI,uri );
        intent.putExtra( AppConstants.EXTRA_INPUT_VIDEO_DURATION, videoDuration);
        startActivity( intent );
    }

    @OnClick(R.id.download_cancel)
    public void dissapearFooter(View view)
    {
        // Only hides the footer; a running download goes on.
        SlideToDown();
    }

    @OnClick(R.id.arrow_right)
    public void moveToDownloads(View view){
        try {
            // Opens the downloaded file in an external viewer through a FileProvider URI with read
            // access granted; any failure, such as no app for the type, is only printed.
            File file = new File( getDownloadedVideoFilePath( true ) );
            Uri photoUri = FileProvider.getUriForFile( this, "com.valsavex.dancebugs.provider", file );
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The MIME type comes from the file extension, which is always mp4 for these names.
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FilenameUtils.getExtension(getDownloadedVideoFilePath(true)));
            intent.setDataAndType(photoUri,mime);
            startActivity(intent);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Check if the only required permission has been granted
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Only the first result is checked; an empty array, as when the request is
            // interrupted, counts as denied.
            if (grantResults.length <= 0
                    || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText( this, "Permission denied", Toast.LENGTH_LONG ).show();
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Finishes directly, skipping the fragment back stack that initFragments and the cast
        // listener push to.
        this.finish();
    }

    @Override
    protected void onResume() {
        playerView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        playerView.onPause();
        super.onPause();
        // Ends any cast session and stops casting whenever the activity leaves the foreground.
        mCastContext.getSessionManager().endCurrentSession(true);
    }

    @Override
    protected void onDestroy() {
        playerView.onDestroy();
        mCastContext.getSessionManager().endCurrentSession(true);
        // The listener exists only when the entry had a main video, hence the null check.
        if (castStateListener != null) mCastContext.removeCastStateListener(castStateListener);
        super.onDestroy();
    }


    @Override
    public void onConfigurationChanged (Configuration configuration){
        // While playing, landscape enters fullscreen and portrait leaves it; when idle and no
        // photo has been picked, the screen is locked back to portrait.
        if(isplaying) {
            playerView.setFullscreen(
                    configuration.orientation == Configuration.ORIENTATION_LANDSCAPE, true);
        } else if(!photoViewerFlag){
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            playerView.setFullscreen(false, false);
        }
        super.onConfigurationChanged(configuration);
    }
}
