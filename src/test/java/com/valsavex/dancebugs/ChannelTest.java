/*
 * Robolectric tests of the channel tile. Each test can set the backend's dbtv show_type before
 * logging in. openChannel taps the tile and waits for MainActivity to show the fragment tagged
 * DTV: DanceBugTv for "live" and DanceBugTVArchieve otherwise. Helpers find the JWPlayerView by
 * walking the view tree and read the window's keep-screen-on flag, so tests can check how
 * playback, pause, completion and errors change it. After each test show_type is reset to archive.
 */
package com.valsavex.dancebugs;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastState;
import com.google.gson.JsonObject;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.core.PlaybackState;
import com.valsavex.dancebugs.Fragments.DanceBugTVArchieve;
import com.valsavex.dancebugs.Fragments.DanceBugTv;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The "DanceBUG Channel" tile: the live stream (G1) or the archive list (G2). */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {

    @BeforeClass
    public static void backend() {
        // Sets up the backend once for the class, before any activity starts.
        Run.backend();
    }

    static JsonObject dbtv() {
        // Tests change show_type through this object before opening the channel.
        return Run.backend().state().getAsJsonObject("info").getAsJsonObject("dbtv");
    }

    @Before
    public void clicksOn() throws Exception {
        TvAppTest.clicksOn();
    }

    @After
    public void archiveAgain() {
        // Tests that never set show_type, such as the archive ones, therefore see the archive
        // list.
        dbtv().addProperty("show_type", "archive");
    }

    /** Logs in and taps the home screen's channel tile; returns the fragment MainActivity shows. */
    static Fragment openChannel(MainActivity[] main) {
        // main is a one-slot array, so the caller also gets the MainActivity back, for window
        // flags and recreation.
        StartUp home = Run.login((LoginActivity) Run.launch(), "guardian@dancebug.test", "Guardian1!");
        home.findViewById(R.id.btnTV).performClick();
        main[0] = Run.next(home, MainActivity.class);
        // Waits until a fragment tagged DTV exists, then settles pending work so its view is built
        // before returning it.
        Run.waitUntil(() -> main[0].getSupportFragmentManager().findFragmentByTag("DTV") != null);
        Run.settle();
        return main[0].getSupportFragmentManager().findFragmentByTag("DTV");
    }

    /**
     * Depth-first search that returns the first JWPlayerView in the tree, counting the root
     * itself, or null if there is none.
     */
    static JWPlayerView player(View root) {
        if (root instanceof JWPlayerView) return (JWPlayerView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                JWPlayerView found = player(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static boolean screenKeptOn(MainActivity main) {
        // A nonzero FLAG_KEEP_SCREEN_ON bit in the window attributes means the screen is held on.
        return (main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void liveChannelPlaysTheStreamKeepingTheScreenOn() {
        dbtv().addProperty("show_type", "live");
        MainActivity[] main = new MainActivity[1];
        Fragment tv = openChannel(main);
        assertTrue(tv instanceof DanceBugTv);
        View root = tv.getView();
        assertEquals("DanceBUG Channel", text(root, R.id.txtTitle));
        assertEquals("Dance, all day", text(root, R.id.txtSubText));
        assertEquals(View.VISIBLE, root.findViewById(R.id.btnMediaRoute).getVisibility());
        JWPlayerView player = player(root);
        assertTrue(player.getConfig().getPlaylist().get(0).getFile().endsWith("/files/video.mp4"));
        assertTrue(player.getConfig().getPlaylist().get(0).getImage().endsWith("/files/photo.jpg"));

        // The first click plays and holds the screen on. The second click pauses and releases it.
        // A third click resumes, and completion releases it again.
        player.performClick();
        assertEquals(PlaybackState.PLAYING, player.getState());
        assertTrue(screenKeptOn(main[0]));
        player.performClick();
        assertFalse(screenKeptOn(main[0]));
        player.performClick();
        player.complete();
        assertFalse(screenKeptOn(main[0]));

        // Leaving the screen ends a cast session.
        CastContext cast = CastContext.getSharedInstance(main[0]);
        // Forces a connected cast state before leaving the screen, so the test can see that
        // popping the back stack disconnects it.
        cast.setCastState(CastState.CONNECTED);
        main[0].getSupportFragmentManager().popBackStackImmediate();
        assertEquals(CastState.NOT_CONNECTED, cast.getCastState());
    }

    @Test
    public void streamErrorShowsTheMessageView() {
        dbtv().addProperty("show_type", "live");
        MainActivity[] main = new MainActivity[1];
        Fragment tv = openChannel(main);
        View root = tv.getView();
        JWPlayerView player = player(root);
        player.performClick();
        // An error sent with the message "null" switches to the message view, hides the jwlinear
        // player container and releases the screen flag.
        player.error("null");
        assertEquals(View.VISIBLE, root.findViewById(R.id.messageView).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.jwlinear).getVisibility());
        assertFalse(screenKeptOn(main[0]));

        // A new stream brings the player back.
        ((DanceBugTv) tv).updateVideo(player.getConfig().getPlaylist().get(0).getFile(), null);
        Run.settle();
        assertEquals(View.GONE, root.findViewById(R.id.messageView).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.jwlinear).getVisibility());
    }

    @Test
    public void archiveListsTheShowsAndPlaysOne() {
        MainActivity[] main = new MainActivity[1];
        Fragment archive = openChannel(main);
        assertTrue(archive instanceof DanceBugTVArchieve);
        View root = archive.getView();
        assertEquals("DanceBUG Channel", text(root, R.id.txtTitle));
        assertEquals("Dance, all day", text(root, R.id.txtSubtitle));
        assertEquals("Watch the best routines of the season", text(root, R.id.txtFooterText));
        RecyclerView list = root.findViewById(R.id.rvShows);
        // The archive has two shows; row 1 is Best Solos.
        assertEquals(2, list.getAdapter().getItemCount());
        View row = TvAppTest.row(list, 1);
        assertEquals("Best Solos", text(row, R.id.txtTitle));

        row.performClick();
        Run.settle();
        // The last fragment in the manager's list is taken as the one on top.
        Fragment top = main[0].getSupportFragmentManager().getFragments().get(main[0].getSupportFragmentManager().getFragments().size() - 1);
        assertTrue(top instanceof DanceBugTv);
        assertTrue(player(top.getView()).getConfig().getPlaylist().get(0).getFile().endsWith("/files/video.mp4"));
        // Clicking action_bounds leaves the video, and the archive becomes the top fragment again.
        TvAppTest.click(top.getView().findViewById(R.id.action_bounds));
        java.util.List<Fragment> shown = main[0].getSupportFragmentManager().getFragments();
        assertTrue(shown.get(shown.size() - 1) instanceof DanceBugTVArchieve);
    }

    /** Recreates the activity as the system does (its fragments made anew from their saved state); returns the new one. */
    static MainActivity recreate(MainActivity main) throws Exception {
        org.robolectric.android.controller.ActivityController<?> controller = TvAppTest.controller(main);
        // recreate destroys the activity and builds a new one from saved state. The old
        // MainActivity must not be used afterwards.
        controller.recreate();
        return (MainActivity) controller.get();
    }

    @Test
    public void archiveAndItsVideoComeBackWhenTheScreenIsRecreated() throws Exception {
        MainActivity[] main = new MainActivity[1];
        // Opens the second show first, so the video fragment is on top when state is saved.
        TvAppTest.row(openChannel(main).getView().findViewById(R.id.rvShows), 1).performClick();
        Run.settle();
        MainActivity again = recreate(main[0]);
        java.util.List<Fragment> shown = again.getSupportFragmentManager().getFragments();
        // After recreation the top fragment still plays the same file, and action_bounds still
        // leads back to the archive, checked through its footer text.
        View video = shown.get(shown.size() - 1).getView();
        assertEquals("DanceBUG Channel", text(video, R.id.txtTitle));
        assertTrue(player(video).getConfig().getPlaylist().get(0).getFile().endsWith("/files/video.mp4"));
        TvAppTest.click(video.findViewById(R.id.action_bounds));
        shown = again.getSupportFragmentManager().getFragments();
        assertEquals("Watch the best routines of the season", text(shown.get(shown.size() - 1).getView(), R.id.txtFooterText));
    }
}
