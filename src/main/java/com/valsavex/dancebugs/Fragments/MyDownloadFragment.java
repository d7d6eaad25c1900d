/*
 * Lists downloaded videos from a stored JSON array and lets the user play or delete them.
 * loadVideos refills the videos list and sets a new DownloadsAdapter, which receives this
 * fragment. It also writes the count and the free space of the movies directory into the footer.
 * deleteItem and playVideoAtIndex take an index into videos. Deleting removes the file and the
 * entry, saves the shorter array and reloads. Playing creates the JW player inside jwLayout on
 * first use, then reuses it for later clips.
 */
package com.valsavex.dancebugs.Fragments;

import Adapter.DownloadsAdapter;

import Service.Common;
import Service.DownloadingUtil;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valsavex.dancebugs.CustomDialog.Alert;
import com.valsavex.dancebugs.MainActivity;
import com.valsavex.dancebugs.R;
import com.valsavex.dancebugs.StartUp;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The videos MediaPlayer downloaded (prefs "mydownloads" + the files it saved under
 * Movies/app_name/ID_HDVideo.mp4 or ID_SDVideo.mp4): play one in a JW player, or delete it.
 */
public class MyDownloadFragment extends Fragment {

    /**
     * These fields are set by ButterKnife.bind in onCreateView and cannot be used before it.
     */
    @BindView(R.id.storageInfo_view)
    RelativeLayout footer;
    @BindView(R.id.storage_info)
    TextView storageInfo_txt;
    @BindView(R.id.downloads_list)
    ListView listViewer;
    @BindView(R.id.jwlinear)
    RelativeLayout jwLayout;

    /**
     * Same order as the stored array, so its positions are the indexes that deleteItem and
     * playVideoAtIndex receive.
     */
    private ArrayList<JSONObject> videos = new ArrayList<>();
    /**
     * Null until the first playVideoAtIndex call.
     */
    private JWPlayerView jwPlayerView;

    public static MyDownloadFragment newInstance() {
        return new MyDownloadFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_download, container, false);
        ButterKnife.bind(this, view);
        loadVideos();
        return view;
    }

    private void loadVideos() {
        // Clearing first keeps a reload from duplicating entries. On a parse error, the entries
        // read before the failure remain.
        videos.clear();
        try {
            JSONArray downloads = new JSONArray(Common.getDownloadVideos(getActivity()));
            for (int i = 0; i < downloads.length(); i++) {
                videos.add(downloads.getJSONObject(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        listViewer.setAdapter(new DownloadsAdapter(getActivity(), videos, this));
        File dir = DownloadingUtil.getExternalDirPath(getActivity(), Environment.DIRECTORY_MOVIES);
        // Usable bytes are divided by 1048576 and truncated, e.g. 2147483648 bytes shows "2048 MB
        // free". The value is 0 when the directory is unavailable.
        long freeMb = dir == null ? 0 : dir.getUsableSpace() / (1024 * 1024);
        storageInfo_txt.setText(String.format("%d videos downloaded, %d MB free", videos.size(), freeMb));
    }

    /** The file MediaPlayer.getDownloadedVideoFilePath names for this entry. */
    private File videoFile(JSONObject video) {
        // An "hd_video" of "1" in any case picks the HD name; anything else, including a missing
        // key, picks the SD name. For example, ID 42 with hd_video "1" gives 42_HDVideo.mp4 in the
        // app_name folder under the movies directory.
        String name = video.optString("ID") + ("1".equalsIgnoreCase(video.optString("hd_video")) ? "_HDVideo.mp4" : "_SDVideo.mp4");
        File dir = new File(DownloadingUtil.getExternalDirPath(getActivity(), Environment.DIRECTORY_MOVIES), getString(R.string.app_name));
        return new File(dir, name);
    }

    @OnClick(R.id.storageInfo_view)
    public void disappearFooter(View view) {
        footer.setVisibility(View.GONE);
    }

    @OnClick(R.id.action_bounds)
    public void toggleMenu() {
        if (getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).popSideMenu();
        else if (getActivity() instanceof StartUp)
            ((StartUp) getActivity()).popSideMenu(null);
    }

    public void deleteItem(final int index, String title) {
        // Only the DELETE button runs this lambda. It removes the file and the entry, saves the
        // remaining array, then rebuilds the list, which shifts every later entry down by one
        // index.
        Alert.alert(getActivity(), "Delete", "Delete " + title + " from your downloads?", "CANCEL", "DELETE", (dialog, which) -> {
            videoFile(videos.get(index)).delete();
            videos.remove(index);
            Common.setDownloadVideos(getActivity(), new JSONArray(videos).toString());
            loadVideos();
        });
    }

    public void playVideoAtIndex(int index) {
        JSONObject video = videos.get(index);
        // Plays the local copy through a file URI, with the entry's THUMBSM value as the poster
        // image.
        PlaylistItem item = new PlaylistItem(Uri.fromFile(videoFile(video)).toString());
        item.setImage(video.optString("THUMBSM"));
        // The first call builds the player with a one-item playlist and adds it at full size.
        // Later calls load the new item into the same player.
        if (jwPlayerView == null) {
            ArrayList<PlaylistItem> playlist = new ArrayList<>();
            playlist.add(item);
            jwPlayerView = new JWPlayerView(getActivity(), new PlayerConfig.Builder().playlist(playlist).build());
            jwLayout.addView(jwPlayerView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            jwPlayerView.load(item);
        }
        // The layout is made visible on every play and is not hidden again here.
        jwLayout.setVisibility(View.VISIBLE);
        jwPlayerView.play();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (jwPlayerView != null) {
            jwPlayerView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        if (jwPlayerView != null) {
            jwPlayerView.onDestroy();
        }
        super.onDestroy();
    }
}
