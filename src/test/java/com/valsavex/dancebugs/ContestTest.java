/*
 * Robolectric tests of the contest screens. Home tiles open MainActivity with the ongoing and
 * upcoming lists and a drawer. The first ongoing row opens ContestEntryPlayerActivity, whose
 * ViewPager2 holds one player fragment per entry. ContestSubmissionActivity asks for storage
 * through Dexter, runs the file picker and hands the picked video to TrimmerActivity. Helpers log
 * in as the guardian, tap tiles, and find each page's JWPlayerView by the fragment tag ViewPager2
 * gives it. The main looper is idled for fixed times so posted delays, such as the like heart
 * hiding, run before each check.
 */
package com.valsavex.dancebugs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bridatro.dancebugstudio.global.AppConstants;
import com.karumi.dexter.DexterActivity;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.core.PlaybackState;
import com.valsavex.dancebugs.Contests.ContestEntryPlayerActivity;
import com.valsavex.dancebugs.Contests.ContestInformationActivity;
import com.valsavex.dancebugs.Contests.ContestSubmissionActivity;
import com.valsavex.dancebugs.Trimmer.TrimmerActivity;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;

import droidninja.filepicker.FilePickerActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContestTest {

    /** The application reads the backend setting when it is created, before a test's body runs. */
    @BeforeClass
    public static void backend() {
        Run.backend();
    }

    /** Taps a home tile; returns the screen it opens. */
    private static MainActivity tile(StartUp home, int tile) {
        home.findViewById(tile).performClick();
        // Both tiles used in these tests open MainActivity, which Run.next returns as the started
        // screen.
        return Run.next(home, MainActivity.class);
    }

    private static StartUp home() {
        return Run.login((LoginActivity) Run.launch(), "guardian@dancebug.test", "Guardian1!");
    }

    /** The "Contests" list's first ongoing contest, tapped: the entry player. */
    private static ContestEntryPlayerActivity player(StartUp home) {
        MainActivity list = tile(home, R.id.btnContest);
        ((RecyclerView) list.findViewById(R.id.rvOnGoing)).getChildAt(0).performClick();
        return Run.next(list, ContestEntryPlayerActivity.class);
    }

    private static JWPlayerView entry(ContestEntryPlayerActivity player, int page) {
        // Idles a second so the pager creates the page's fragment; if the fragment is missing, the
        // lookup below throws.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // FragmentStateAdapter tags each page's fragment "f" plus its item id, which equals the
        // position when the adapter uses default ids.
        Fragment fragment = player.getSupportFragmentManager().findFragmentByTag("f" + page);
        return fragment.requireView().findViewById(R.id.playerView);
    }

    @Test
    public void contestAndWinnerTilesShowTheContestRows() {
        StartUp home = home();
        MainActivity list = tile(home, R.id.btnWinners);
        // Five ongoing rows and five upcoming rows come from the backend.
        assertEquals(5, ((RecyclerView) list.findViewById(R.id.rvOnGoing)).getAdapter().getItemCount());
        assertEquals(5, ((RecyclerView) list.findViewById(R.id.rvUpcoming)).getAdapter().getItemCount());
        DrawerLayout drawer = list.findViewById(R.id.drawerLayout);
        list.findViewById(R.id.btnLeft).performClick();
        // Idles a second so the drawer's open animation can run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        drawer.computeScroll(); // the slide's last frame, which a device would draw
        assertTrue(drawer.isDrawerVisible(list.findViewById(R.id.drawerPane)));
        // The same home screen can still open the contest player, and its pager must be shown.
        assertTrue(player(home).findViewById(R.id.view_pager).isShown());
    }

    @Test
    public void entryPlayerPlaysAnEntryLikesItAndOpensInfoAndSubmission() {
        ContestEntryPlayerActivity player = player(home());
        JWPlayerView video = entry(player, 0);
        // The first page starts playing by itself once it is created.
        assertEquals(PlaybackState.PLAYING, video.getState());
        player.findViewById(R.id.btnLike).performClick();
        View heart = player.getSupportFragmentManager().findFragmentByTag("f0").requireView().findViewById(R.id.imgLiked);
        assertEquals(View.VISIBLE, heart.getVisibility());
        // The heart hides again within 1.1 s of the like.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, heart.getVisibility());
        // Two taps on the video show the heart again, as the like button does.
        video.performClick();
        video.performClick();
        assertEquals(View.VISIBLE, heart.getVisibility());
        player.findViewById(R.id.btnInfo).performClick();
        assertTrue(Run.next(player, ContestInformationActivity.class).findViewById(R.id.imgBanner).isShown());
        player.findViewById(R.id.btnSubmitEntry).performClick();
        Run.next(player, ContestSubmissionActivity.class);
    }

    @Test
    public void aFinishedEntryPagesToTheNextAndTheLastEndsThePlaylist() {
        ContestEntryPlayerActivity player = player(home());
        ViewPager2 pager = player.findViewById(R.id.view_pager);
        // Completing page 0 moves the pager to page 1, which then plays.
        entry(player, 0).complete();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(PlaybackState.PLAYING, entry(player, 1).getState());
        // Jumps to page 9 without smooth scrolling. Completing that page does not advance the
        // pager; it finishes the activity and shows a toast.
        pager.setCurrentItem(9, false);
        entry(player, 9).complete();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(9, pager.getCurrentItem());
        assertTrue(player.isFinishing());
        assertEquals("Playlist Complete!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void submittingAsksForStoragePicksAVideoAndOpensTheTrimmer() {
        ContestSubmissionActivity submit = Robolectric.buildActivity(ContestSubmissionActivity.class).setup().get();
        submit.findViewById(R.id.btnGallery).performClick();
        DexterActivity ask = Run.next(submit, DexterActivity.class);
        ShadowActivity.PermissionsRequest asked = shadowOf(ask).getLastRequestedPermission();
        // Dexter requests two permissions. The test grants both in the shadow app and delivers two
        // 0 (PERMISSION_GRANTED) results.
        assertEquals(2, asked.requestedPermissions.length);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        ask.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {0, 0});
        ShadowLooper.idleMainLooper();
        Intent pick = shadowOf(submit).getNextStartedActivityForResult().intent;
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, pick).setup().get();
        Uri video = Uri.fromFile(new File(submit.getCacheDir(), "dance.mp4"));
        // Answers the picker's own request with the cached file's Uri, then passes the picker's
        // result back as the answer to the submission screen's request.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(video));
        shadowOf(submit).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Intent trim = shadowOf(submit).getNextStartedActivity();
        // On that result the submission screen starts the trimmer with the picked Uri under
        // EXTRA_INPUT_VIDEO_URI.
        assertEquals(TrimmerActivity.class.getName(), trim.getComponent().getClassName());
        assertEquals(video, trim.getParcelableExtra(AppConstants.EXTRA_INPUT_VIDEO_URI));
    }

    @Test
    public void aRecreatedPlayerLikesItsShownPageAndClosingReleasesThePlayer() {
        // Builds the player directly, without a login, and recreates it once page 0 exists, so the
        // like is checked on the page the new activity restores.
        ActivityController<ContestEntryPlayerActivity> controller = Robolectric.buildActivity(ContestEntryPlayerActivity.class).setup();
        entry(controller.get(), 0);
        ContestEntryPlayerActivity player = controller.recreate().get();
        JWPlayerView video = entry(player, 0);
        player.findViewById(R.id.btnLike).performClick();
        View heart = player.getSupportFragmentManager().findFragmentByTag("f0").requireView().findViewById(R.id.imgLiked);
        assertEquals(View.VISIBLE, heart.getVisibility());
        // Tearing the activity down and idling past the heart's delay leaves the player idle.
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertEquals(PlaybackState.IDLE, video.getState());
    }

    /** Denies the storage permissions on the dialog the gallery button opens. */
    private static void denyStorage(ContestSubmissionActivity submit) {
        submit.findViewById(R.id.btnGallery).performClick();
        DexterActivity ask = Run.next(submit, DexterActivity.class);
        ShadowActivity.PermissionsRequest asked = shadowOf(ask).getLastRequestedPermission();
        // Clears earlier started activities, so a later getNextStartedActivity sees only what the
        // denial starts.
        shadowOf(submit).clearNextStartedActivities();
        // -1 is PERMISSION_DENIED, given for both permissions.
        ask.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {-1, -1});
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aDeniedStoragePermissionIsAskedOnTheNextTapAndAPermanentDenialOpensSettings() {
        ContestSubmissionActivity submit = Robolectric.buildActivity(ContestSubmissionActivity.class).setup().get();
        for (String permission : new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE}) {
            shadowOf(submit.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        // With the rationale flag on, the denial counts as temporary: no activity starts and a
        // toast asks for the permission.
        denyStorage(submit);
        assertNull(shadowOf(submit).getNextStartedActivity());
        assertEquals("Required Storage Permission to processed", ShadowToast.getTextOfLatestToast());

        for (String permission : new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE}) {
            shadowOf(submit.getPackageManager()).setShouldShowRequestPermissionRationale(permission, false);
        }
        // With the rationale flag off, the denial counts as permanent and the app's settings page
        // opens.
        denyStorage(submit);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(submit).getNextStartedActivity().getAction());
    }
}
