/*
 * Shows the photos of the entry handed over through Common.getPassDict as a thumbnail grid, a
 * full-screen swipe viewer and a zoom overlay, and lets the user save a photo to the gallery or
 * share it to another app. onCreateView runs initState and then loadPhotos, which posts the
 * entry's ID type and ID with the stored user credentials; photoLoadSuccess turns the first object
 * of the reply into PHOTOURL, THUMBURL and FULLURL lists, caches them in photoD under the entry ID
 * and builds the grid. Tapping a thumbnail tells the host activity and opens initPhotoViewer,
 * which copies the cached lists into photos and fullPhotos. The zoom, download and share paths
 * read those fields and positionOfPhoto, so they only work once a viewer has been opened.
 * ButterKnife binds the viewer layout's buttons to the @OnClick methods of this fragment.
 */
package com.valsavex.dancebugs.Fragments;

import Adapter.GalleryAdapter;
import Adapter.LoginStatus;
import Adapter.SwipeAdapter;

import Service.Common;
import Service.DownloadingUtil;
import Service.Utils;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.crashlytics.android.Crashlytics;
import com.valsavex.dancebugs.CustomDialog.Alert;
import com.valsavex.dancebugs.ExifHelper;
import com.valsavex.dancebugs.MediaPlayer;
import com.valsavex.dancebugs.R;
import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must implement OnFragmentInteractionListener, since onAttach throws otherwise.
 * The viewer's close handler also casts the activity to MediaPlayer.
 */
public class PhotoFragment extends Fragment {
    /**
     * Set in onAttach and null again after onDetach; the grid's item click calls it.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * rootview is the inflated fragment layout. photoViewer is the most recent full-screen viewer
     * and is replaced on each initPhotoViewer call; getItem and colsePhotoViewer read it.
     */
    private View rootview, photoViewer;

    /**
     * entry holds IDTYPE, ID and an optional ENTRYNAME. photoD caches, per entry ID, an object
     * whose PHOTOURL, THUMBURL and FULLURL values are the ArrayLists themselves. It is rebuilt
     * empty by initState, so the cache lasts only until the next onCreateView.
     */
    private JSONObject entry, photoD;
    /**
     * Raw lists of URL strings. Items of the reply that lack a key are skipped for that list, so
     * the same index in photos, fullPhotos and galleryThumb names the same photo only when every
     * item carried all three keys.
     */
    private ArrayList photos, fullPhotos, galleryThumb;
    /**
     * Index into photos and fullPhotos used by downloads and shares; set when the viewer opens and
     * updated while pages scroll.
     */
    private int positionOfPhoto;

    private String entryName;

    /**
     * Screen width in pixels; grid columns are a fifth of it.
     */
    private int width;
    /**
     * Key into photoD for the current entry.
     */
    private String idNumber;
    /**
     * share_image is the bitmap of the photo at shareUrl, filled in by imagetarget, and stays null
     * while that photo is still loading.
     */
    private Bitmap share_image;
    private String shareUrl;
    /**
     * Holds the package prefix and app name of a share that waits for its bitmap, or null.
     */
    private String[] pendingShare;
    /**
     * Progress spinner shared by full-photo loading and downloads; each use builds a new one into
     * this field.
     */
    private ACProgressFlower dialog;

    ProgressBar progBar;


    /**
     * Takes no arguments: the entry comes from Common.getPassDict, not from a Bundle.
     */
    public static PhotoFragment newInstance() {
        return new PhotoFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Must run before loadPhotos, which needs entry, photoD and width.
        initState();
        rootview = inflater.inflate(R.layout.fragment_photo, container, false);
        progBar = rootview.findViewById(R.id.progressBar_cyslic);
        progBar.setIndeterminate(true);
        progBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.MULTIPLY);
        loadPhotos();
        return rootview;
    }

    /**
     * When no entry was passed it returns before creating photoD and galleryThumb; loadPhotos then
     * also returns early because it checks entry too.
     */
    public void initState() {

        Point size = Utils.windowSize(getActivity());
        width = size.x;

        entry = Common.getPassDict();
        if (entry == null) return;

        photoD = new JSONObject();
        galleryThumb = new ArrayList();
    }

    public void loadPhotos() {
        if (entry == null) return;
        try {

            // getString throws when IDTYPE or ID is absent; the outer catch logs it and hides the
            // spinner.
            String idType = entry.getString("IDTYPE");
            idNumber = entry.getString("ID");
            if (entry.has("ENTRYNAME")) {
                entryName = entry.getString("ENTRYNAME");
            }
            // Cache hit: reuse the stored thumbnail list and skip the network. The cast holds
            // because photoLoadSuccess put the ArrayList object itself into the JSONObject.
            if (photoD.has(idNumber)) { // if the thumbnail already exist for that entry --> show it
                galleryThumb = (ArrayList) photoD.getJSONObject(idNumber).get("THUMBURL");
                initGridView();
                return;
            }

            // The inner try means a missing username or password is only printed, and the request
            // is still sent with the fields put so far. The guardian id is sent under the key
            // guardiansid.
            JSONObject userInfo = Common.getUserInfo(getActivity());
            JSONObject tasks = new JSONObject();
            try {
                tasks.put("apikey", "YOUR_API_KEY");
                tasks.put("username", userInfo.getString("username"));
                tasks.put("password", userInfo.getString("password"));
                if (userInfo.has("compid")) tasks.put("compid", userInfo.getString("compid"));
                if (userInfo.has("studioid")) tasks.put("studioid", userInfo.getString("studioid"));
                if (userInfo.has("guardianid")) tasks.put("guardiansid", userInfo.getString("guardianid"));
                tasks.put("IDTYPE", idType);
                tasks.put("ID", idNumber);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Shown until the reply or the error arrives.
            progBar.setVisibility(View.VISIBLE);
            String userAgent = Utils.getUserAgent();

            // The reply is read as a JSON array and only its first object is used.
            AndroidNetworking.post("https://www.app-backend.example/rest/mobi/metadata/photo_entry.php")
                    .addHeaders("Cookie", LoginStatus.getCookieManager(getActivity()))
                    .addHeaders("User-Agent", userAgent)
                    .addJSONObjectBody(tasks)
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .getAsJSONArray(new JSONArrayRequestListener() {
                        @Override
                        public void onResponse(JSONArray response) {
                            progBar.setVisibility(View.INVISIBLE);
                            if (response instanceof JSONArray) {
                                try {
                                    // An empty array makes getJSONObject(0) throw; it is logged
                                    // and no grid is built.
                                    photoLoadSuccess(response.getJSONObject(0));
                                } catch (JSONException e) {
                                    Crashlytics.logException(e);
                                    e.printStackTrace();
                                }
                            }
                        }
                        @Override
                        public void onError(ANError anError) {
                            // On a network error the grid stays as it was.
                            Crashlytics.logException(anError);
                            progBar.setVisibility(View.INVISIBLE);
                        }
                    });
        } catch (Exception e) {
            Crashlytics.logException(e);
            e.printStackTrace();
            progBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Rebuilds the grid on every call. Old children are removed first so that repeated calls do
     * not stack several grids.
     */
    public void initGridView() {
        LinearLayout thumbView = rootview.findViewById(R.id.thumbView);
        if (thumbView.getChildCount() > 0) {
            thumbView.removeAllViews();
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(20, 20, 20, 20);

        // getActivity is null once the fragment is detached, for example when the reply arrives
        // after the user left; no grid is built then.
        if (getActivity() != null) {
            GridView gridView = new GridView(getActivity());
            GalleryAdapter adapter = new GalleryAdapter(getActivity(), galleryThumb);
            gridView.setAdapter(adapter);

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // Lets the full-screen viewer rotate; the close handler locks portrait again.
                    getActivity().setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    mListener.onThumbSelected(position);
                    initPhotoViewer(position);
                }
            });

            gridView.setLayoutParams(params);
            // For example, on a 1080 px wide screen columns are 216 px wide, and AUTO_FIT puts
            // four of them in the 1040 px left inside the 20 px margins.
            gridView.setColumnWidth(new Double(width * 0.2).intValue());
            gridView.setNumColumns(GridView.AUTO_FIT);
            gridView.setVerticalSpacing(10);
            gridView.setGravity(Gravity.CENTER);
            gridView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bgColor));
            thumbView.addView(gridView);
        }
    }

    /**
     * Does nothing when PHOTOURLS is present but not an array. When the key is missing, get throws
     * and the exception is logged.
     */
    public void photoLoadSuccess(JSONObject res) {
        try {
            if (res.get("PHOTOURLS") instanceof JSONArray) {
                JSONArray photosRes = res.getJSONArray("PHOTOURLS");
                ArrayList photoURL = new ArrayList();
                ArrayList galleryThunb = new ArrayList();
                ArrayList fullPhotos = new ArrayList();
                JSONObject photo;

                // Each item adds only the keys it has, so the three lists can end up with
                // different lengths.
                for (int i =0; i < photosRes.length(); i++) {
                    photo = photosRes.getJSONObject(i);
                    if (photo.has("PHOTOURL")) {
                        photoURL.add(photo.getString("PHOTOURL"));
                    }
                    if (photo.has("THUMBURL")) {
                        galleryThunb.add(photo.getString("THUMBURL"));
                    }
                    if (photo.has("FULLURL")) {
                        fullPhotos.add(photo.getString("FULLURL"));
                    }
                }
                // The grid is shown from the new thumbnails before they are cached.
                galleryThumb = galleryThunb;
                initGridView();

                JSONObject thisEnt = new JSONObject();
                thisEnt.put("PHOTOURL", photoURL);
                thisEnt.put("THUMBURL", galleryThunb);
                thisEnt.put("FULLURL",fullPhotos);

                // Read back by loadPhotos on a cache hit and by initPhotoViewer when a thumbnail
                // is tapped.
                photoD.put(idNumber, thisEnt);

            }
        } catch (JSONException e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Opens a full-screen pager over the entry's photos at the tapped index and adds it as an
     * overlay on the activity.
     */
    public void initPhotoViewer(final int position) {
        // Cleared again by the close handler.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The permission is only requested when it is missing and no rationale is to be shown. The
        // request is not awaited: downloadFullImage checks the permission again before saving.
        if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)
        {
            if(!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }

        positionOfPhoto = position;

        // When photoD has no entry for idNumber yet, getJSONObject throws, photos stays this empty
        // list and fullPhotos keeps its previous value.
        photos = new ArrayList();
        try {
            photos = (ArrayList) photoD.getJSONObject(idNumber).get("PHOTOURL");
            fullPhotos = (ArrayList) photoD.getJSONObject(idNumber).get("FULLURL");
        } catch (JSONException e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Inflated without a parent; its size comes from params when it is added to the activity.
        photoViewer = getLayoutInflater().inflate(R.layout.photo_gallery,null);
        // Connects the @OnClick methods of this fragment (close, download, share) to the new
        // viewer's views, so they act on the latest viewer.
        ButterKnife.bind(this,photoViewer);

        final ViewPager viewPager = photoViewer.findViewById(R.id.viewPager);

        /*** Add Swipe Function here ***/
        SwipeAdapter swipeAdapter = new SwipeAdapter(getContext(), photos, this);
        viewPager.setAdapter(swipeAdapter);
        // false jumps straight to the tapped photo without a scroll animation.
        viewPager.setCurrentItem(position, false);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // The position given here is the leftmost page in view, so once a swipe settles it
                // equals the page being shown.
                positionOfPhoto = i;
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        photoViewer.findViewById(R.id.leftarrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only moves back when not already on the first page.
                if(viewPager.getCurrentItem()>0){
                    viewPager.setCurrentItem(getItem(-1));
                }
            }
        });
        photoViewer.findViewById(R.id.rightarrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An index one past the last page is clamped by ViewPager to the last page.
                if(viewPager.getCurrentItem()<photos.size()){
                    viewPager.setCurrentItem(getItem(+1));
                }
            }
        });

        photoViewer.findViewById(R.id.photoViewer_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restores the portrait lock that the thumbnail tap lifted.
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                photoViewer.setVisibility(View.GONE);
                ((ViewGroup) photoViewer.getParent()).removeView(photoViewer);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                ((MediaPlayer) getActivity()).photoViewerFlag = false;
            }
        });
        // The viewer is added to the activity's content, not to this fragment's layout. Each call
        // adds a new overlay, and closing removes it.
        getActivity().addContentView(photoViewer,params);
    }

    /**
     * Current page plus an offset, for example page 3 with -1 gives 2. It reads the pager of the
     * most recent viewer.
     */
    public int getItem(int i) {
        return ((ViewPager) photoViewer.findViewById(R.id.viewPager)).getCurrentItem() + i;
    }

    /**
     * Bound by ButterKnife to a second close icon; it reuses the close button's handler so both
     * controls do the same teardown.
     */
    @OnClick(R.id.ic_close_photoViewer)
    public void colsePhotoViewer(View view) {
        photoViewer.findViewById(R.id.photoViewer_close).callOnClick();
    }

    /**
     * Opens a zoomable overlay for one photo. It needs photos and fullPhotos, which are filled by
     * initPhotoViewer.
     */
    public void loadingFullPhoto(final int position) {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        final View zoomingView = getLayoutInflater().inflate(R.layout.zooming_photo,null);

        final PhotoView imageView = zoomingView.findViewById(R.id.zoomingPhoto);
        // Allows zooming in up to twenty times.
        imageView.setMaximumScale(20);
        // An empty FULLURL at this index falls back to the PHOTOURL of the same index.
        if (fullPhotos.get(position).toString().length() > 0) {
            String fullURL = fullPhotos.get(position).toString();

            // The spinner appears only for the full-size load and is dismissed when the bitmap is
            // ready.
            dialog = new ACProgressFlower.Builder(getActivity())
                    .direction(101)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.setCanceledOnTouchOutside(false);
            if(dialog != null){
                dialog.show();
            }

            // Glide.with(this) ties the request to the fragment's lifecycle. A CustomTarget is
            // used so the spinner can be dismissed when the bitmap arrives, before the bitmap is
            // set on the view.
            Glide.with(this)
                    .asBitmap()
                    .load(fullURL)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            if(dialog != null){
                                if(dialog.isShowing()){
                                    dialog.dismiss();
                                }
                            }
                            imageView.setImageBitmap(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });

        } else {
            // The preview URL is loaded straight into the view, with no spinner.
            Glide.with(this).load(photos.get(position).toString()).into(imageView);
        }

        // Closing hides the overlay and removes it from its parent, leaving the viewer below it.
        zoomingView.findViewById(R.id.close_zoom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zoomingView.setVisibility(View.GONE);
                ((ViewGroup) zoomingView.getParent()).removeView(zoomingView);
            }
        });

        // Each zoom adds another overlay to the activity. The close button removes it.
        getActivity().addContentView(zoomingView,params);
    }

    @OnClick(R.id.download_this_image)
    public void downloadFullImage(View view) {

        // Saving is gated on WRITE_EXTERNAL_STORAGE, which the viewer asks for, up to API 32 and
        // on READ_MEDIA_IMAGES from API 33, as MediaPlayer does for videos.
        if(ContextCompat.checkSelfPermission(getActivity(), Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2 ? Manifest.permission.WRITE_EXTERNAL_STORAGE : Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED){
            // Without the permission only a warning is shown and nothing is downloaded.
            Alert.alert(getActivity(),
                "Warning",
                "You have not granted access for the SnapStage app to save to your Device Storage. Please grant access under the SnapStage app icon in your phone settings menu.");
        }
        else {
            downloadImageNew();
        }
    }

    /**
     * Picks the full-size URL for the current page, or the preview URL when FULLURL is empty, and
     * starts the download into the app's pictures folder.
     */
    private void downloadImageNew() {
        String downloadUrlOfImage;

        if (fullPhotos.get(positionOfPhoto).toString().length() > 0) {
            downloadUrlOfImage = fullPhotos.get(positionOfPhoto).toString();
        } else {
            downloadUrlOfImage = photos.get(positionOfPhoto).toString();
        }

        // Dismissed by either callback of the download listener.
        dialog = new ACProgressFlower.Builder(getActivity())
                .direction(101)
                .themeColor(Color.WHITE)
                .text("Downloading...")
                .fadeColor(Color.DKGRAY).build();
        dialog.setCanceledOnTouchOutside(false);
        if(dialog != null){
            dialog.show();
        }

        // The name is entryName, an underscore, the device-locale date and time with spaces
        // removed, and .jpg. Its exact form depends on the locale and can contain commas or
        // colons. When no ENTRYNAME was given, the prefix is the text null.
        String name = entryName + "_" + DateFormat.getDateTimeInstance().format(new Date()).replace(" ","") + ".jpg";
        // The folder is named after the app and sits inside the pictures directory that
        // DownloadingUtil returns.
        final File dirPath = DownloadingUtil.getExternalDirPath(getContext(), Environment.DIRECTORY_PICTURES);
        final File destinationFolder = new File(dirPath, getActivity().getResources().getString(R.string.app_name));

        // mkdirs returns false when the folder already exists, so canWrite decides in that case.
        // The download starts only when one of the two is true.
        if (destinationFolder.mkdirs() || destinationFolder.canWrite()) {
            initDownloadingImage(downloadUrlOfImage, destinationFolder.getAbsolutePath(), name);
        } else {
            Log.e("onMediaPlayer", "Directory not created");
            Alert.alert(getContext(),"Warning",getString(R.string.DontWritable));
        }
    }

    /**
     * Downloads the image to the given folder and file and, when external storage is mounted,
     * stamps EXIF dates and adds the file to the media store. The tag names the request so it can
     * be cancelled by tag.
     */
    private void initDownloadingImage(String downloadLink, final String destinationFolderPath, final String fileName) {
        String userAgent = Utils.getUserAgent();
        AndroidNetworking.download(downloadLink, destinationFolderPath, fileName)
                .addHeaders("User-Agent", userAgent)
                .setTag("downloadPhoto")
                .setPriority(Priority.MEDIUM)
                .build()
                .startDownload(new DownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        // The spinner is dismissed before any further work, on success and on
                        // error alike.
                        if (dialog != null) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                        // When storage is not mounted, the file stays in the folder with no toast
                        // and no gallery entry.
                        if (isExternalStorageWritable()) {

                            String filePath = destinationFolderPath + "/" + fileName;
                            File fileFullPath = new File(filePath);
                            try {

                                // Also taken when the fragment has lost its context, since every
                                // step below needs one.
                                if (!fileFullPath.exists() || getContext() == null) {
                                    Toast.makeText(getContext(),"Download success, but cannot found the downloaded photo.",Toast.LENGTH_LONG).show();
                                } else {

                                    //-----------------------Set current date/time for device photo----------------------------------------
                                    try {
                                        // Sets all three EXIF date fields to now. Locale.ENGLISH
                                        // keeps the digits ASCII in the colon-separated EXIF form.
                                        // An IOException is only printed and registration goes on.
                                        ExifHelper exif = new ExifHelper(fileFullPath);
                                        exif.setAttribute(ExifInterface.TAG_DATETIME, new SimpleDateFormat("yyyy:MM:dd hh:mm:ss", Locale.ENGLISH).format(new Date()));
                                        exif.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, new SimpleDateFormat("yyyy:MM:dd hh:mm:ss", Locale.ENGLISH).format(new Date()));
                                        exif.setAttribute(ExifInterface.TAG_DATETIME_DIGITIZED, new SimpleDateFormat("yyyy:MM:dd hh:mm:ss", Locale.ENGLISH).format(new Date()));
                                        exif.saveAttributes();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                    // 3 is only the initial capacity; more columns are put on
                                    // newer APIs.
                                    ContentValues content = new ContentValues(3);
                                    content.put(MediaStore.Images.Media.TITLE, fileName);
                                    content.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

                                    // From API 29 the entry is described by RELATIVE_PATH under
                                    // Pictures/app name and a display name, and the date columns
                                    // get locale-formatted strings. Below that, the DATA column
                                    // points at the downloaded file itself.
                                    if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q){
                                        content.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES+"/"+getContext().getResources().getString(R.string.app_name));
                                        content.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                                        content.put(MediaStore.Images.Media.DATE_ADDED, DateFormat.getDateTimeInstance().format(new Date()));
                                        content.put(MediaStore.Images.Media.DATE_TAKEN, DateFormat.getDateTimeInstance().format(new Date()));
                                        content.put(MediaStore.MediaColumns.DATE_MODIFIED, DateFormat.getDateTimeInstance().format(new Date()));
                                    }
                                    else{
                                        content.put(MediaStore.Images.ImageColumns.DATA, fileFullPath.getAbsolutePath());
                                    }
                                    // Creates the gallery row and returns its content URI.
                                    final Uri uri = getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, content);

                                    // From API 29 the new row is a separate file, so the
                                    // downloaded bytes are copied into it; the downloaded file
                                    // stays in the app folder. Failures are only printed.
                                    if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q)
                                    {
                                        try
                                        {
                                            OutputStream out = getContext().getContentResolver().openOutputStream(uri);
                                            out.write (FileUtils.readFileToByteArray(fileFullPath));
                                            out.close ();

                                        } catch (Exception e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }

                                    // The URI is turned back into a file path by the Trimmer
                                    // FileUtils helper for the scan; the callback only logs the
                                    // result.
                                    MediaScannerConnection.scanFile(getContext(), new String[]{com.valsavex.dancebugs.Trimmer.widget.FileUtils.INSTANCE.getPath(getContext(),uri)},
                                            null,
                                            new MediaScannerConnection.OnScanCompletedListener() {
                                                public void onScanCompleted(String path, Uri uri) {
                                                    Log.i("ExternalStorage", "Scanned " + path + ":");
                                                    Log.i("ExternalStorage", "-> uri=" + uri);
                                                }
                                            });
                                    // Tell the media scanner about the new file so that it is immediately available to the user.
                                    getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                                    Toast.makeText(getContext(),"Download success!!",Toast.LENGTH_LONG).show();
                                }

                            }catch (Exception ex){
                                ex.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // On failure the spinner is dismissed, the error is logged and a toast
                        // reports the failure.
                        if (dialog != null) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                        Crashlytics.logException(anError);
                        Toast.makeText(getContext(),"Download failed",Toast.LENGTH_LONG).show();
                    }
                });
    }

    /* Checks if external storage is available for read and write */
    public boolean isExternalStorageWritable() {
        // Only MEDIA_MOUNTED counts; a read-only mount gives false.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    public void downloadFinished() {
        Toast.makeText(getActivity()," This image has been saved to your photo gallery. ",Toast.LENGTH_LONG).show();
    }

    /**
     * The share buttons pass a package-name prefix and a display name to socialSahre.
     */
    @OnClick(R.id.shareFB)
    public void shareToFaceBook(View view) {
        socialSahre("com.facebook.katana", "FaceBook");
    }

    @OnClick(R.id.shareTwitter)
    public void shareToTwitter(View view) {
        socialSahre("com.twitter.android", "Twitter");
    }

    @OnClick(R.id.shareInst)
    public void shareToInstagram(View view) {
        socialSahre("com.instagram.android", "Instagram");
    }


    /**
     * Traced: the first tap for a new photo calls getImageOfPhotoViewer, which starts a Picasso
     * load and returns null. The share is then stored in pendingShare, and when the bitmap arrives
     * imagetarget calls this method again with the same arguments. Now the URL matches and
     * share_image is set, so the share is sent. When Picasso answers from its cache during into(),
     * share_image is already set on return and the share goes out at once.
     */
    public void socialSahre(String packageNameString, String appNameString) {
        try {
            // While the photo is still loading the share is kept in pendingShare, and imagetarget
            // shares it when the bitmap arrives.
            Bitmap image = getImageOfPhotoViewer(positionOfPhoto);
            if (image == null) pendingShare = new String[]{packageNameString, appNameString};
            if (image != null) {
                boolean found = false;
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                // A fixed message is sent along with the image.
                String shareBody = "This is share message";
                share.putExtra(Intent.EXTRA_TEXT, shareBody);
                // getImageUri writes the bitmap to a file and returns a content URI for it, or
                // null when writing fails.
                share.putExtra(Intent.EXTRA_STREAM, getImageUri(getActivity(), image));
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // Check if "packageName" app is installed
                PackageManager packageManager = getActivity().getPackageManager();
                // Lists the activities that accept an image send; the first whose package name
                // starts with the prefix becomes the explicit target.
                List<ResolveInfo> resInfo = packageManager.queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY);

                for (ResolveInfo info : resInfo) {
                    if (info.activityInfo.packageName.startsWith(packageNameString)) {
                        share.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                        found = true;
                        break;
                    }
                }

                // Without a matching app only an alert is shown.
                if (!found) {
                    Alert.alert(getActivity(), "", appNameString + " app isn't found");
                    return;
                }
                else{
                    startActivity(share);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * For a URL other than the last one it resets share_image and pendingShare, so that a share
     * waiting for an earlier photo is not sent with this one, and then starts a load. For the same
     * URL it returns the bitmap already held, or null while it is still loading.
     */
    public Bitmap getImageOfPhotoViewer(int i) {
        // Picasso delivers the bitmap through imagetarget, at once from its cache or later, so a
        // photo other than the one held in share_image is loaded first; until then this is null.
        if (!photos.get(i).toString().equals(shareUrl)) {
            shareUrl = photos.get(i).toString();
            share_image = null;
            pendingShare = null;
            Picasso.with(getActivity()).load(shareUrl).into(imagetarget);
        }
        return share_image;
    }

    /**
     * This is kept in a field because Picasso holds only a weak reference to a Target. The loaded
     * bitmap is written into share_image, and a share waiting for it is sent.
     */
    private Target imagetarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // Stored first, so the socialSahre call below finds the bitmap through
            // getImageOfPhotoViewer.
            share_image = bitmap;
            if (pendingShare != null) {
                String[] share = pendingShare;
                // Cleared before the call so that a later load does not repeat this share.
                pendingShare = null;
                socialSahre(share[0], share[1]);
            }
        }

        @Override
        public void onBitmapFailed(Drawable drawable) {
            // Clearing shareUrl makes the next share tap start a new load; the waiting share is
            // dropped.
            shareUrl = null;
            pendingShare = null;
        }

        @Override
        public void onPrepareLoad(Drawable drawable) {

        }
    };

    /**
     * Writes the bitmap as a quality-100 JPEG. The authority has to match the FileProvider the app
     * declares, or getUriForFile throws. When the file cannot be opened, the IOException is logged
     * and null is returned.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        // The file is shareImage.jpg in the app's external files folder, so every share
        // overwrites the same file; it is shared through the FileProvider.
        File file = new File(inContext.getExternalFilesDir(null), "shareImage.jpg");
        Uri uri = null;
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(file);
            inImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            uri = FileProvider.getUriForFile(inContext, "com.valsavex.dancebugs.provider", file);
        } catch (IOException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return uri;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that lacks the interface fails at once with a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
        else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The detached activity is no longer referenced through the listener.
        mListener = null;
    }

    /**
     * Lets the host react to a thumbnail tap; it receives the tapped index in the grid.
     */
    public interface OnFragmentInteractionListener {
        void onThumbSelected(int position);
    }

}
