/*
 * Exercises the media list, the media player and My Downloads against a backend Server whose JSON
 * state the tests edit directly. The static field starts it when the class loads. Before and after
 * each test, restore() copies users, codes and streams back from stubs/backend/seed.json and then
 * calls Run.paid(), so edits such as own() or an added stream do not carry over. The "media" array
 * is not restored, which is why the test that changes it undoes the change in finally. open signs
 * in and returns the MediaListFragment tagged "MediaList". row scrolls a RecyclerView and waits
 * for the holder. rows reads what the user sees. tapEntry taps one thumbnail in a row's inner
 * strip, and dialog and press act on the latest dialog.
 */
package com.valsavex.dancebugs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import Service.Common;

import backend.Server;

import cn.xm.weidongjian.progressbuttonlib.ProgressButton;

import com.bridatro.dancebugstudio.global.AppConstants;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastState;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.core.PlaybackState;
import com.valsavex.dancebugs.Fragments.MediaListFragment;
import com.valsavex.dancebugs.Shop.Activities.CartActivity;
import com.valsavex.dancebugs.Trimmer.TrimmerActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** D1 "Photo and Video" (the media list), D2 the media player and D5 my downloads, from the app's start against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {

    /**
     * Set when the class loads, earlier than any test method or Application. The tests read and
     * change its state() and build URLs from its url().
     */
    static final Server server = Run.backend();

    /** The backend setting must be in place before the first Application of the JVM builds its HTTP client. */
    @BeforeClass
    public static void backend() {
    }

    /** The device has its shared storage mounted; the accounts are as seeded. */
    @Before
    public void storage() throws Exception {
        // The downloads are saved and read under getExternalFilesDir, which depends on this
        // storage state.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Also runs before each test, so a test begins from the seed even if an earlier class
        // changed the shared server.
        restore();
    }

    /** Puts back the accounts, codes and streams as seeded (paid flag, owned media, used codes). */
    @After
    public void restore() throws Exception {
        // The seed path is relative to the working directory, so the tests must run from the
        // module's root.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")), "UTF-8")).getAsJsonObject();
        // Only these three keys are replaced with the seed's elements; media and any other keys
        // keep whatever a test left there.
        for (String key : new String[]{"users", "codes", "streams"}) server.state().add(key, seed.get(key));
        Run.paid();
    }

    /** Test data: the account owns this media ("v:<entry id>" video, "p:<entry id>" photos). */
    static void own(String usersId, String what) {
        // Matches on the users_id string. An unknown id changes nothing. The matching user must
        // have an "owned" array, or getAsJsonArray returns null and add throws.
        for (JsonElement u : server.state().getAsJsonArray("users"))
            if (u.getAsJsonObject().get("users_id").getAsString().equals(usersId)) u.getAsJsonObject().getAsJsonArray("owned").add(what);
    }

    /** Launch, log in, tap the "Photo and Video" tile: the media list in MainActivity. */
    static MediaListFragment open(String user, String password) {
        StartUp home = Run.login((LoginActivity) Run.launch(), user, password);
        // Calls the media tile's click handler directly, with a null view.
        home.openMedia(null);
        MainActivity main = Run.next(home, MainActivity.class);
        Run.settle();
        // Looked up by tag after settling. This returns null if the fragment has not been added by
        // then.
        return (MediaListFragment) main.getSupportFragmentManager().findFragmentByTag("MediaList");
    }

    static View row(View list, int position) {
        RecyclerView rv = (RecyclerView) list;
        // scrollToPosition only asks for a layout; the holder exists once layout binds it, hence
        // the wait. Nested strips are also read through this method.
        rv.scrollToPosition(position);
        Run.waitUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The rows of a media list as the user sees them: event names, "LOAD MORE" for the footer (the end marker shows nothing). */
    static List<String> rows(MediaListFragment f, int listId) {
        View list = f.getView().findViewById(listId);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < ((RecyclerView) list).getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            TextView name = row.findViewById(R.id.event_name);
            // A row without event_name must be a TextView (the "LOAD MORE" footer), and its text
            // is taken. A row with a name counts only while its header is visible, so rows whose
            // header is hidden add nothing.
            if (name == null) names.add(((TextView) row).getText().toString());
            else if (row.findViewById(R.id.header).getVisibility() == View.VISIBLE) names.add(name.getText().toString());
        }
        return names;
    }

    /** Taps entry k of row i of a media list. */
    static void tapEntry(MediaListFragment f, int listId, int i, int k) {
        // Goes two levels down: row i of the outer list, then position k of that row's
        // event_medias strip, then the thumbnail that takes the tap.
        row(row(f.getView().findViewById(listId), i).findViewById(R.id.event_medias), k).findViewById(R.id.rls_img).performClick();
        Run.settle();
    }

    static MediaPlayer play(MediaListFragment f, int listId, int i, int k) {
        tapEntry(f, listId, i, k);
        // The entry tap must start MediaPlayer from the host activity.
        return Run.next(f.getActivity(), MediaPlayer.class);
    }

    static Dialog dialog() {
        // This is the latest dialog of any kind, so callers read it straight after the action that
        // opens it.
        return ShadowDialog.getLatestDialog();
    }

    static String message() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Presses a button of the latest (androidx) alert. */
    static void press(int which) {
        ((AlertDialog) dialog()).getButton(which).performClick();
        // The latest dialog must be an androidx AlertDialog or the cast fails. Settling lets the
        // button's follow-up work finish.
        Run.settle();
    }

    static int visibility(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void photoAndVideoListsTheGuardiansCompsPageByPage() {
        MediaListFragment f = open("guardian@dancebug.test", "Guardian1!");
        // The first page holds two comps, with the footer at index 2.
        assertEquals(List.of("Star Dance Cup Toronto", "Star Dance Cup Toronto - Day 2", "LOAD MORE"), rows(f, R.id.compMedia));
        row(f.getView().findViewById(R.id.compMedia), 2).performClick();
        Run.settle();
        // Tapping the footer adds Montreal, and the footer moves to index 3.
        assertEquals(List.of("Star Dance Cup Toronto", "Star Dance Cup Toronto - Day 2", "Star Dance Cup Montreal", "LOAD MORE"), rows(f, R.id.compMedia));
        row(f.getView().findViewById(R.id.compMedia), 3).performClick();
        Run.settle();
        // The second tap finds nothing more, so the footer goes away.
        assertEquals(List.of("Star Dance Cup Toronto", "Star Dance Cup Toronto - Day 2", "Star Dance Cup Montreal"), rows(f, R.id.compMedia));
    }

    @Test
    public void studioOpensOnRecitalsAndCompetitionOnComps() {
        MediaListFragment f = open("studio@dancebug.test", "Studio1!");
        // A studio sees the recital list first, with one recital and the footer.
        assertEquals(List.of("Rhythm Spring Recital", "LOAD MORE"), rows(f, R.id.recitalMedia));
        assertEquals(0x80FFFFFF, ((ColorDrawable) f.getView().findViewById(R.id.recital_text).getBackground()).getColor());
    }

    @Test
    public void competitionSeesOnlyComps() {
        MediaListFragment f = open("comp@dancebug.test", "Comp1!");
        // The competition account has no recital section; its comps show two rows with the same
        // event name.
        assertEquals(View.GONE, f.getView().findViewById(R.id.recitalLayout).getVisibility());
        assertEquals(List.of("Star Dance Cup Toronto", "Star Dance Cup Toronto", "LOAD MORE"), rows(f, R.id.compMedia));
    }

    @Test
    public void backFromMyDownloadsShowsTheListAndItsTabsLoad() {
        // Gives account "1" (the guardian) the photos of entry 3001 before login.
        own("1", "p:3001");
        MediaListFragment f = open("guardian@dancebug.test", "Guardian1!");
        f.getView().findViewById(R.id.comps_text).performClick();
        Run.settle();
        f.getView().findViewById(R.id.my_downloads).performClick();
        Run.settle();
        f.getActivity().onBackPressed();
        Run.settle();
        // Coming back from My Downloads puts the list on the recital tab, whose rows load again.
        assertEquals(List.of("Rhythm Spring Recital", "LOAD MORE"), rows(f, R.id.recitalMedia));
        f.getView().findViewById(R.id.comps_text).performClick();
        Run.settle();
        // Switching to comps must load them too, not leave the list empty.
        assertEquals(List.of("Star Dance Cup Toronto", "Star Dance Cup Toronto - Day 2", "LOAD MORE"), rows(f, R.id.compMedia));
    }

    @Test
    public void expiredShowsOnlyOnTheLockedEntries() {
        // Account "1" owns the video of entry 501, so only the other entry in the strip stays
        // locked.
        own("1", "v:501");
        MediaListFragment f = open("guardian@dancebug.test", "Guardian1!");
        View strip = row(f.getView().findViewById(R.id.compMedia), 0).findViewById(R.id.event_medias);
        assertEquals(View.GONE, row(strip, 0).findViewById(R.id.rls_img_overlay).getVisibility());
        // The locked cell shows its overlay and the owned cell does not.
        assertEquals(View.VISIBLE, row(strip, 1).findViewById(R.id.rls_img_overlay).getVisibility());
    }

    @Test
    public void searchKeepsTheEntriesWhoseNameMatches() {
        MediaListFragment f = open("guardian@dancebug.test", "Guardian1!");
        EditText search = f.getView().findViewById(R.id.search_editbox);
        search.setText("shine");
        Run.settle();
        // The search is case-insensitive here: "shine" keeps only the comp that has a matching
        // entry, and its strip shrinks to that single entry.
        assertEquals(List.of("Star Dance Cup Toronto", "LOAD MORE"), rows(f, R.id.compMedia));
        assertEquals(1, ((RecyclerView) row(f.getView().findViewById(R.id.compMedia), 0).findViewById(R.id.event_medias)).getAdapter().getItemCount());
        search.setText("");
        Run.settle();
        // Clearing the search brings back both comps.
        assertEquals(List.of("Star Dance Cup Toronto", "Star Dance Cup Toronto - Day 2", "LOAD MORE"), rows(f, R.id.compMedia));
    }

    @Test
    public void aRecycledCellOfAnEntryWithoutThumbnailShowsNoPicture() {
        // Reads the second entry of the third media item from the server state and blanks its
        // small thumbnail. Since restore() leaves media alone, finally removes the property.
        JsonObject firefly = server.state().getAsJsonArray("media").get(2).getAsJsonObject().getAsJsonArray("ENTRY").get(1).getAsJsonObject();
        firefly.addProperty("THUMBSM", "");
        try {
            MediaListFragment f = open("guardian@dancebug.test", "Guardian1!");
            RecyclerView strip = row(f.getView().findViewById(R.id.compMedia), 0).findViewById(R.id.event_medias);
            ImageView thumb = row(strip, 0).findViewById(R.id.rls_img);
            // Waits for the first cell's thumbnail to load, so the cell has a picture to lose.
            Run.waitUntil(() -> thumb.getDrawable() != null);
            strip.getAdapter().bindViewHolder(strip.findViewHolderForAdapterPosition(0), 1); // the cell reused for the next entry
            Run.settle();
            // Rebound to the entry whose THUMBSM is empty, the cell must clear the image instead
            // of keeping the old one.
            assertNull(thumb.getDrawable());
        } finally {
            firefly.remove("THUMBSM");
        }
    }

    @Test
    public void lockedEntryOffersExtensionAndRenewal() {
        // Sets extension_available to "1" on the first user in the seed's order, so the
        // locked-entry dialog offers an extension.
        server.state().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("extension_available", "1");
        MediaListFragment f = open("guardian@dancebug.test", "Guardian1!");
        // Loads the second page first, so that the reload after the extension is seen to go back
        // to page one.
        row(f.getView().findViewById(R.id.compMedia), 2).performClick();
        Run.settle();
        tapEntry(f, R.id.compMedia, 0, 0);
        assertEquals("Get Purple Membership", ((TextView) dialog().findViewById(R.id.txtRenew)).getText().toString());
        dialog().findViewById(R.id.btnExtent).performClick();
        RecyclerView comps = f.getView().findViewById(R.id.compMedia);
        Run.waitUntil(() -> {
            // Each poll moves a second of looper time forward, for work the extension posts with a
            // delay.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // Three items means two comps plus the footer, that is, the first page again.
            return comps.getAdapter().getItemCount() == 3;
        });
        assertEquals(List.of("Star Dance Cup Toronto", "Star Dance Cup Toronto - Day 2", "LOAD MORE"), rows(f, R.id.compMedia));
        tapEntry(f, R.id.compMedia, 0, 0);
        dialog().findViewById(R.id.btnRenew).performClick();
        // "Renew" must lead to the cart.
        Run.next(f.getActivity(), CartActivity.class);
    }

    @Test
    public void protectedLiveStreamAsksForItsPasswordOnce() {
        MediaListFragment f = open("guardian@dancebug.test", "Guardian1!");
        f.getView().findViewById(R.id.live_text).performClick();
        Run.settle();
        // The first stream on the live tab is password-protected.
        tapEntry(f, R.id.streamMedia, 0, 0);
        ((EditText) dialog().findViewById(R.id.passwordEditText)).setText("guess");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Incorrect password", ShadowToast.getTextOfLatestToast());
        // A wrong password shows a toast and starts no player.
        assertNull(shadowOf(f.getActivity()).getNextStartedActivity());
        tapEntry(f, R.id.streamMedia, 0, 0);
        ((EditText) dialog().findViewById(R.id.passwordEditText)).setText("Live2025");
        press(AlertDialog.BUTTON_POSITIVE);
        MediaPlayer player = Run.next(f.getActivity(), MediaPlayer.class);
        assertEquals("live", player.getIntent().getStringExtra("mediaType"));
        // The right password opens the player in "live" mode with its button row hidden.
        assertEquals(View.GONE, visibility(player, R.id.containerButtons));
        tapEntry(f, R.id.streamMedia, 0, 0);
        // A third tap opens the player straight away, without a dialog.
        Run.next(f.getActivity(), MediaPlayer.class);
    }

    @Test
    public void eachProtectedStreamAsksForItsOwnPasswordAlsoWhileSearching() {
        // A deep copy, so the added stream shares no objects with the first one. It gets its own
        // name, its own password and its own prompt.
        JsonObject montreal = server.state().getAsJsonArray("streams").get(0).getAsJsonObject().deepCopy();
        montreal.addProperty("NAME", "Star Dance Cup Montreal - Live");
        montreal.addProperty("protected_password", "71cf44bed741eb04f4045993bfd4a5d7"); // md5 of Other2025
        montreal.addProperty("protected_message", "Enter the Montreal password");
        server.state().getAsJsonArray("streams").add(montreal);
        MediaListFragment f = open("guardian@dancebug.test", "Guardian1!");
        f.getView().findViewById(R.id.live_text).performClick();
        EditText search = f.getView().findViewById(R.id.search_editbox);
        search.setText("Live"); // typed while the streams load
        Run.settle();
        // With "Live" typed in the search box, the copy sits at index 1 of the filtered list and
        // must ask with its own prompt.
        tapEntry(f, R.id.streamMedia, 1, 0);
        assertEquals("Enter the Montreal password", ((TextView) dialog().findViewById(R.id.dialog_title)).getText().toString());
        // Cancelling starts nothing.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertNull(shadowOf(f.getActivity()).getNextStartedActivity());
        search.setText("");
        Run.settle();
        tapEntry(f, R.id.streamMedia, 1, 0);
        ((EditText) dialog().findViewById(R.id.passwordEditText)).setText("Live2025");
        press(AlertDialog.BUTTON_POSITIVE);
        // The first stream's password does not open the copy.
        assertEquals("Incorrect password", ShadowToast.getTextOfLatestToast());
        tapEntry(f, R.id.streamMedia, 1, 0);
        ((EditText) dialog().findViewById(R.id.passwordEditText)).setText("Other2025");
        press(AlertDialog.BUTTON_POSITIVE);
        // The player that opens is for the stream whose own password was entered.
        assertEquals("Star Dance Cup Montreal - Live", Run.next(f.getActivity(), MediaPlayer.class).getIntent().getStringExtra("name"));
        tapEntry(f, R.id.streamMedia, 0, 0);
        // Unlocking the copy leaves the first stream locked, still showing its own prompt.
        assertEquals("Enter the stream password", ((TextView) dialog().findViewById(R.id.dialog_title)).getText().toString());
    }

    /** The media list in a MainActivity whose lifecycle the test drives. */
    static ActivityController<MainActivity> mediaList() {
        StartUp home = Run.login((LoginActivity) Run.launch(), "guardian@dancebug.test", "Guardian1!");
        home.openMedia(null);
        // Built from the intent that StartUp started, keeping the controller so the test can drive
        // pause and resume.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        Run.settle();
        return main;
    }

    @Test
    public void aRefreshLoadsTheFirstPageAgainAndAnOfflineTapShowsTheListOnceBackOnline() {
        ActivityController<MainActivity> main = mediaList();
        MediaListFragment f = (MediaListFragment) main.get().getSupportFragmentManager().findFragmentByTag("MediaList");
        row(f.getView().findViewById(R.id.compMedia), 2).performClick();
        Run.settle();
        Common.setRefresh_bool(true);
        // With the refresh flag set, a pause and resume must make the comps tab reload from page
        // one, dropping the second page loaded above.
        main.pause().resume();
        f.getView().findViewById(R.id.comps_text).performClick();
        Run.settle();
        assertEquals(List.of("Star Dance Cup Toronto", "Star Dance Cup Toronto - Day 2", "LOAD MORE"), rows(f, R.id.compMedia));

        ConnectivityManager cm = (ConnectivityManager) f.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network means offline. The network info is kept aside so it can be
        // restored afterwards.
        shadowOf(cm).setActiveNetworkInfo(null);
        f.getView().findViewById(R.id.live_text).performClick();
        Run.settle();
        // An offline tap on the live tab leaves the content container invisible.
        assertEquals(View.INVISIBLE, f.getView().findViewById(R.id.container).getVisibility());
        shadowOf(cm).setActiveNetworkInfo(online);
        f.getView().findViewById(R.id.live_text).performClick();
        Run.settle();
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.container).getVisibility());
        // Back online, the same tap shows the container with two stream rows.
        assertEquals(2, ((RecyclerView) f.getView().findViewById(R.id.streamMedia)).getAdapter().getItemCount());
    }

    @Test
    public void noLiveStreamSaysSo() {
        // No streams at all; restore() puts the seeded ones back after the test.
        server.state().add("streams", new JsonArray());
        MediaListFragment f = open("guardian@dancebug.test", "Guardian1!");
        f.getView().findViewById(R.id.live_text).performClick();
        Run.settle();
        assertEquals("There is no live stream. \n Please check back later.", ((TextView) f.getView().findViewById(R.id.message_label)).getText().toString());
    }

    @Test
    public void paidEntryPlaysDownloadsAndSharesToTheTrimmer() throws Exception {
        // Sets the paid flag for users_id "1" after the reset in restore().
        Run.paid("1");
        MediaListFragment f = open("guardian@dancebug.test", "Guardian1!");
        // The download needs READ_MEDIA_IMAGES granted.
        shadowOf(f.getActivity().getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        MediaPlayer player = play(f, R.id.compMedia, 0, 0);
        assertEquals("101 - Shine", ((TextView) player.findViewById(R.id.entryName)).getText().toString());
        JWPlayerView view = player.findViewById(R.id.playerView);
        view.performClick();
        assertEquals(PlaybackState.PLAYING, view.getState());

        ProgressButton download = player.findViewById(R.id.btnDownload);
        download.performClick();
        // The button text becomes "View" once the download completes.
        Run.waitUntil(() -> download.getText().toString().equals("View"));
        // One more second of looper time lets the progress label reach 100%.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("Download  100.0%", ((TextView) player.findViewById(R.id.download_progress)).getText().toString());
        // The file is saved in the Movies folder under DanceBUG, named by the entry id 501 with an
        // _HDVideo suffix. It must be as long as the file the server sends.
        File saved = new File(player.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "DanceBUG/501_HDVideo.mp4");
        assertEquals(new File("stubs/backend/files/video.mp4").length(), saved.length());
        // The record of downloads lists entry 501 first.
        assertEquals("501", new JSONArray(Common.getDownloadVideos(player)).getJSONObject(0).getString("ID"));
        download.performClick();
        // Tapping the same button again opens the saved file with ACTION_VIEW and the video/mp4
        // type.
        Intent view2 = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view2.getAction());
        assertEquals("video/mp4", view2.getType());

        // Every media source now reports a duration of 150000 ms, and the share action must pass
        // that duration on to TrimmerActivity.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150000, 0));
        player.findViewById(R.id.btnShare).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent trim = shadowOf(player).getNextStartedActivity();
        assertEquals(TrimmerActivity.class.getName(), trim.getComponent().getClassName());
        assertEquals(150000, trim.getIntExtra(AppConstants.EXTRA_INPUT_VIDEO_DURATION, 0));
    }

    @Test
    public void studioOpensARecitalEntryWithJudgeVideosOnItsMainVideo() throws Exception {
        MediaListFragment f = open("studio@dancebug.test", "Studio1!");
        JSONObject entry = new JSONObject().put("ENTRYNAME", "Opening Number").put("ID", "3001").put("VIDEOURL", server.url() + "/files/video.mp4")
                .put("VJ", new JSONArray("[{\"Link\": \"a.mp4\"}, {\"Link\": \"b.mp4\"}]"));
        Intent intent = new Intent(f.getActivity(), MediaPlayer.class).putExtra("mediaType", "recital").putExtra("currentVideoIndex", 0)
                .putExtra("entries", new JSONArray().put(entry).toString());
        MediaPlayer player = Robolectric.buildActivity(MediaPlayer.class, intent).setup().get();
        // In recital mode the judge view stays hidden, even though the entry has judge videos.
        assertEquals(View.GONE, visibility(player, R.id.judgeView));
        JWPlayerView view = player.findViewById(R.id.playerView);
        view.performClick();
        assertEquals(PlaybackState.PLAYING, view.getState());
    }

    @Test
    public void entryWithoutVideoShowsItsMessageAndNoDownload() {
        // Owning photos of entry 3002 puts it in the recital list. It has no video, so the player
        // shows a message and no download button.
        own("1", "p:3002");
        MediaListFragment f = open("guardian@dancebug.test", "Guardian1!");
        assertEquals(List.of("Rhythm Spring Recital", "LOAD MORE"), rows(f, R.id.recitalMedia));
        MediaPlayer player = play(f, R.id.recitalMedia, 0, 0);
        assertEquals(View.VISIBLE, visibility(player, R.id.messageView));
        assertEquals(View.GONE, visibility(player, R.id.btnDownload));
    }

    @Test
    public void studioGetsTheJudgeVideosOfComps() {
        MediaListFragment f = open("studio@dancebug.test", "Studio1!");
        f.getView().findViewById(R.id.comps_text).performClick();
        Run.settle();
        MediaPlayer player = play(f, R.id.compMedia, 0, 0);
        assertEquals(View.VISIBLE, visibility(player, R.id.judgeView));
        // A studio opening a comp entry gets the judge view with only the first judge button and
        // no button row.
        assertEquals(View.GONE, visibility(player, R.id.judge2));
        assertEquals(View.GONE, visibility(player, R.id.containerButtons));
        player.findViewById(R.id.judge1).performClick();
        Run.settle();
        assertEquals(PlaybackState.PLAYING, ((JWPlayerView) player.findViewById(R.id.playerView)).getState());
        // Playing the judge video leaves the player playing and dims ambient_audio to half
        // opacity.
        assertEquals(0.5f, player.findViewById(R.id.ambient_audio).getAlpha(), 0);
    }

    @Test
    public void castDevicePlaysTheEntriesInTurn() {
        MediaListFragment f = open("studio@dancebug.test", "Studio1!");
        f.getView().findViewById(R.id.comps_text).performClick();
        Run.settle();
        MediaPlayer player = play(f, R.id.compMedia, 0, 0);
        // A connected cast state on the shared context brings up the list of entries to cast.
        CastContext.getSharedInstance(player).setCastState(CastState.CONNECTED);
        Run.settle();
        ListView list = player.findViewById(R.id.video_list);
        assertEquals("102 - Firefly", list.getAdapter().getItem(1).toString());
        JWPlayerView view = player.findViewById(R.id.playerView);
        view.performClick();
        // When the current video completes, the player moves to the entry at index 1 and keeps
        // playing.
        view.complete();
        Run.settle();
        assertEquals("102 - Firefly", ((TextView) player.findViewById(R.id.entryName)).getText().toString());
        assertEquals(PlaybackState.PLAYING, view.getState());
    }

    @Test
    public void myDownloadsListsPlaysAndDeletesTheSavedVideos() {
        Run.paid("1");
        MediaListFragment f = open("guardian@dancebug.test", "Guardian1!");
        shadowOf(f.getActivity().getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MediaPlayer player = play(f, R.id.compMedia, 0, 0);
        ProgressButton download = player.findViewById(R.id.btnDownload);
        download.performClick();
        Run.waitUntil(() -> download.getText().toString().equals("View"));
        File saved = new File(player.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "DanceBUG/501_HDVideo.mp4");
        // Gives the saved path a duration of 150000 ms. That is 150 s, or 2 min 30 s, so the list
        // shows "00:02:30".
        ShadowMediaMetadataRetriever.addMetadata(saved.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "150000");
        // The player is closed before going back to the list.
        player.finish();

        f.getView().findViewById(R.id.my_downloads).performClick();
        Run.settle();
        View screen = f.getActivity().getSupportFragmentManager().findFragmentByTag("MyDownloads").getView();
        ListView list = screen.findViewById(R.id.downloads_list);
        assertEquals("101 - Shine", ((TextView) list.getChildAt(0).findViewById(R.id.entry_name)).getText().toString());
        assertEquals("00:02:30", ((TextView) list.getChildAt(0).findViewById(R.id.duration_text)).getText().toString());
        list.getChildAt(0).findViewById(R.id.play_video).performClick();
        Run.settle();
        ViewGroup jw = screen.findViewById(R.id.jwlinear);
        assertEquals(View.VISIBLE, jw.getVisibility());
        // Play shows the jwlinear panel, and its first child must be a JWPlayerView that is
        // playing.
        assertEquals(PlaybackState.PLAYING, ((JWPlayerView) jw.getChildAt(0)).getState());
        list.getChildAt(0).findViewById(R.id.delete_layout).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(saved.exists());
        // Confirming the delete removes the file and empties the list.
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void myDownloadsListsAnEntryWhoseFileIsGone() {
        MediaListFragment f = open("guardian@dancebug.test", "Guardian1!");
        shadowOf(f.getActivity().getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Writes a download record while no file exists on disk. The entry must still be listed,
        // with an empty duration.
        Common.setDownloadVideos(f.getActivity(), "[{\"ID\": \"501\", \"ENTRYNAME\": \"101 - Shine\", \"THUMBSM\": \"\", \"hd_video\": \"1\"}]");
        f.getView().findViewById(R.id.my_downloads).performClick();
        Run.settle();
        ListView list = f.getActivity().getSupportFragmentManager().findFragmentByTag("MyDownloads").getView().findViewById(R.id.downloads_list);
        assertEquals("101 - Shine", ((TextView) list.getChildAt(0).findViewById(R.id.entry_name)).getText().toString());
        assertEquals("", ((TextView) list.getChildAt(0).findViewById(R.id.duration_text)).getText().toString());
    }
}
