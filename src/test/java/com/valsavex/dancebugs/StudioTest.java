/*
 * Exercises the studio module opened from the main app: its login form, a studio user's events, an
 * event's routines, a routine's videos, choosing and deleting a video, and playing one. studio()
 * signs in to the main app and opens the module; every screen then shows in the module's main
 * frame, and rows() waits until the fragment of the wanted class is there with a list of the
 * expected length. The event list, the routine list and a routine's video list all use the same
 * list id, and the video list is a routine list screen with one row, which videos() relies on.
 * Backend checks read the server state straight after the app's requests.
 */
package com.valsavex.dancebugs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bridatro.dancebugstudio.activities.MainActivity;
import com.bridatro.dancebugstudio.fragments.EventListFragment;
import com.bridatro.dancebugstudio.fragments.LoginFragment;
import com.bridatro.dancebugstudio.fragments.RoutineListFragment;
import com.bridatro.dancebugstudio.fragments.VideoPlayFragment;
import com.bridatro.dancebugstudio.helpers.BasePreferenceHelper;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StudioTest {

    /** The application reads the backend setting when it is created, before a test's body runs. */
    @BeforeClass
    public static void backend() {
        Run.backend();
    }

    /** Signs in to the app and opens the studio module as StartUp.openUploadVideo does. */
    private static MainActivity studio(String user, String password) {
        // openUploadVideo is called directly with no view, so the module opens for any signed-in
        // user, the guardian included.
        StartUp home = Run.login((LoginActivity) Run.launch(), user, password);
        home.openUploadVideo(null);
        return Run.next(home, MainActivity.class);
    }

    private static Fragment shown(MainActivity studio) {
        return studio.getSupportFragmentManager().findFragmentById(R.id.mainFrameLayout);
    }

    /** Waits until the given screen shows its list with that many rows. */
    private static RecyclerView rows(MainActivity studio, Class<? extends Fragment> screen, int count) {
        // Waits for the fragment class, its view, the adapter's row count and laid-out children,
        // since callers tap getChildAt rows, which exist only after layout.
        Run.waitUntil(() -> screen.isInstance(shown(studio)) && shown(studio).getView() != null
                && list(studio).getAdapter() != null && list(studio).getAdapter().getItemCount() == count && list(studio).getChildCount() > 0);
        return list(studio);
    }

    private static RecyclerView list(MainActivity studio) {
        return shown(studio).requireView().findViewById(R.id.rvEvents);
    }

    /** A studio user's event 101, routine at the given row: its videos. */
    private static RecyclerView videos(MainActivity studio, int routine) {
        // Event row 0 has four routines; tapping one of them shows its videos, a routine list
        // screen with one row.
        rows(studio, EventListFragment.class, 2).getChildAt(0).performClick();
        rows(studio, RoutineListFragment.class, 4).getChildAt(routine).performClick();
        return rows(studio, RoutineListFragment.class, 1);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void studioLoginStoresTheUserAndOpensItsEvents() {
        // The guardian's sign-in does not carry into the module, which shows its own login form.
        MainActivity studio = studio("guardian@dancebug.test", "Guardian1!");
        assertTrue(shown(studio) instanceof LoginFragment);
        ((EditText) studio.findViewById(R.id.username)).setText("studio@dancebug.test");
        ((EditText) studio.findViewById(R.id.password)).setText("Studio1!");
        studio.findViewById(R.id.btnLogin).performClick();
        assertEquals("Star Dance Cup", text(rows(studio, EventListFragment.class, 2).getChildAt(0), R.id.event_title));
        BasePreferenceHelper prefs = new BasePreferenceHelper(studio);
        // A studio login stores the user with studio id "21" and a non-empty token in the module's
        // preferences.
        assertEquals("21", prefs.getUser().getStudios_id());
        assertTrue(prefs.getUserToken().length() > 0);
        // Back on the event list closes the module's activity.
        studio.onBackPressed();
        assertTrue(studio.isFinishing());
    }

    @Test
    public void loginFormNeedsUserNameAndPassword() {
        MainActivity studio = studio("guardian@dancebug.test", "Guardian1!");
        EditText user = studio.findViewById(R.id.username), password = studio.findViewById(R.id.password);
        // A user name of only spaces counts as empty and gets the user name error.
        user.setText("  ");
        password.setText("Studio1!");
        studio.findViewById(R.id.btnLogin).performClick();
        assertEquals("Please Enter a User Name", user.getError());
        user.setText("studio@dancebug.test");
        password.setText("");
        studio.findViewById(R.id.btnLogin).performClick();
        assertEquals("Please Enter a Password", password.getError());
        Run.settle();
        assertTrue(shown(studio) instanceof LoginFragment);
        // Neither failed attempt leaves the form or stores a studio id.
        assertTrue(TextUtils.isEmpty(new BasePreferenceHelper(studio).getUser().getStudios_id()));
    }

    @Test
    public void studioUserOpensTheStudioFromItsTile() {
        StartUp home = Run.login((LoginActivity) Run.launch(), "studio@dancebug.test", "Studio1!");
        // The upload tile shows for a studio user and opens the module straight onto its event
        // list.
        assertEquals(View.VISIBLE, home.findViewById(R.id.btnUploadVideo).getVisibility());
        home.findViewById(R.id.btnUploadVideo).performClick();
        rows(Run.next(home, MainActivity.class), EventListFragment.class, 2);
    }

    @Test
    public void studioUserSeesItsEventsAndAnEventsRoutines() {
        MainActivity studio = studio("studio@dancebug.test", "Studio1!");
        rows(studio, EventListFragment.class, 2).getChildAt(0).performClick();
        RecyclerView routines = rows(studio, RoutineListFragment.class, 4);
        assertEquals("Shine", text(routines.getChildAt(0), R.id.txtRoutineTitle));
        // The second routine's row shows its id, 502, and its count of video files, one.
        assertEquals("Routine ID: 502", text(routines.getChildAt(1), R.id.txtRoutineId));
        assertEquals("Video files: 1", text(routines.getChildAt(1), R.id.txtNumberOfVideos));
    }

    @Test
    public void useThisVideoMakesItTheRoutinesDefault() {
        MainActivity studio = studio("studio@dancebug.test", "Studio1!");
        View row = videos(studio, 1).getChildAt(0);
        assertEquals("Use This Video", text(row, R.id.btnMakeDefault));
        // Making the second routine's video the default changes its button to "Selected Video"
        // once the list reloads, and the backend's routine records video 5021 as its default.
        row.findViewById(R.id.btnMakeDefault).performClick();
        Run.waitUntil(() -> text(rows(studio, RoutineListFragment.class, 1).getChildAt(0), R.id.btnMakeDefault).equals("Selected Video"));
        JsonObject firefly = Run.backend().state().getAsJsonArray("routines").get(1).getAsJsonObject();
        assertEquals("5021", firefly.get("default_video").getAsString());
    }

    @Test
    public void aDeletedVideoIsGoneAndTheRoutineSaysItHasNone() {
        MainActivity studio = studio("studio@dancebug.test", "Studio1!");
        // The second event has a single routine with a single video; deleting it empties the list,
        // shows the no-videos message, and sets that routine's video count in the backend to "0".
        rows(studio, EventListFragment.class, 2).getChildAt(1).performClick();
        rows(studio, RoutineListFragment.class, 1).getChildAt(0).performClick();
        rows(studio, RoutineListFragment.class, 1).getChildAt(0).findViewById(R.id.btnDeleteVideo).performClick();
        Run.waitUntil(() -> list(studio).getAdapter().getItemCount() == 0);
        TextView none = studio.findViewById(R.id.txtNoData);
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals("No videos found", none.getText().toString());
        assertEquals("0", Run.backend().state().getAsJsonArray("routines").get(7).getAsJsonObject().get("video").getAsString());
    }

    @Test
    public void theDefaultVideoIsMarkedAndNotSentAgain() {
        MainActivity studio = studio("studio@dancebug.test", "Studio1!");
        // The first routine's video is already its default, so the tap only shows a toast.
        View row = videos(studio, 0).getChildAt(0);
        assertEquals("Selected Video", text(row, R.id.btnMakeDefault));
        row.findViewById(R.id.btnMakeDefault).performClick();
        assertEquals("Already a default video", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRoutineVideoPlaysAndTogglesFullscreen() {
        MainActivity studio = studio("studio@dancebug.test", "Studio1!");
        videos(studio, 1).getChildAt(0).performClick();
        // VideoPlayFragment is an activity started from the video row, so Run.next finds it as the
        // next activity.
        VideoPlayFragment play = Run.next(studio, VideoPlayFragment.class);
        assertEquals("Firefly", ((TextView) play.findViewById(R.id.txtHeading)).getText().toString());
        PlayerView player = play.findViewById(R.id.playerView);
        assertTrue(player.getPlayer().getPlayWhenReady());
        assertTrue(player.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString().endsWith("/files/video.mp4"));
        // Fullscreen hides the title bar and asks for landscape; the first back returns to
        // portrait and keeps the screen, the second back closes it.
        play.findViewById(R.id.exo_fullscreen_icon).performClick();
        assertEquals(View.GONE, play.findViewById(R.id.containerTitleBar).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, play.getRequestedOrientation());
        play.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, play.getRequestedOrientation());
        assertFalse(play.isFinishing());
        play.onBackPressed();
        assertTrue(play.isFinishing());
    }

    @Test
    public void aRoutineVideoPlaysAgainWhenTheUserComesBackToIt() {
        MainActivity studio = studio("studio@dancebug.test", "Studio1!");
        videos(studio, 1).getChildAt(0).performClick();
        Intent open = shadowOf(studio).getNextStartedActivity();
        // Builds the player screen from the intent the tap started, so the lifecycle can be driven
        // step by step.
        ActivityController<VideoPlayFragment> play = Robolectric.buildActivity(VideoPlayFragment.class, open).setup();
        PlayerView view = play.get().findViewById(R.id.playerView);
        Player before = view.getPlayer();
        // Going to the background and back gives the view a new player, which plays the same file
        // at once.
        play.pause().stop().restart().start().resume();
        assertNotSame(before, view.getPlayer());
        assertTrue(view.getPlayer().getPlayWhenReady());
        assertTrue(view.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString().endsWith("/files/video.mp4"));
    }
}
