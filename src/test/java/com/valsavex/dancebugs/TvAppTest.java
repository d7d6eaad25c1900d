/*
 * Runs the TV part of the app in Robolectric against a backend whose JSON state the tests seed,
 * read and change directly. Before each test, seededTv restores the seeded collections and lets
 * ButterKnife take clicks again. Each test logs in, opens the TV fragment from the home drawer and
 * drives its screens through the helpers below. The helpers find items by id, lay out list rows,
 * wait for text or list counts, and find the activity controller by reflection. Several tests hold
 * the backend object's lock so that replies arrive only after a screen is left. Others check the
 * backend state after a tap, using item and marked.
 */
package com.valsavex.dancebugs;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.valsavex.dancebugs.DanceBUTTVAPP.Activities.ChannelActivity;
import com.valsavex.dancebugs.DanceBUTTVAPP.Activities.FavouriteActivity;
import com.valsavex.dancebugs.DanceBUTTVAPP.Activities.LiveStreamActivity;
import com.valsavex.dancebugs.DanceBUTTVAPP.Activities.ShowMainActivity;
import com.valsavex.dancebugs.DanceBUTTVAPP.Activities.SubscriptionActivity;
import com.valsavex.dancebugs.DanceBUTTVAPP.Fragments.OnDemandFragment;
import com.valsavex.dancebugs.DanceBUTTVAPP.Fragments.WhatsNewFragment;
import com.valsavex.dancebugs.Fragments.TVAPPFragment;

import java.io.FileReader;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import Service.Common;
import Service.NavItem;

/** The TV app (G3-G12), opened from the drawer's "DanceBUG TV APP" label. */
@RunWith(RobolectricTestRunner.class)
public class TvAppTest {

    /**
     * Run.backend() is called once before the tests; the same object is later used as a lock and
     * as the source of state().
     */
    @BeforeClass
    public static void backend() {
        Run.backend();
    }

    /** The seeded channels, shows, videos and watch history again (tests change them). */
    @Before
    public void seededTv() throws Exception {
        // Without this, a click debounced by the previous test could leave this test's first
        // ButterKnife click ignored.
        clicksOn();
        // The path is relative to the working directory the tests run in.
        JsonObject seed = JsonParser.parseReader(new FileReader("stubs/backend/seed.json")).getAsJsonObject();
        // The seed swap holds the same lock the tests hold to keep the backend from answering, so
        // it does not overlap a reply.
        synchronized (Run.backend()) {
            // Only these four keys are restored; a test that removes or replaces one of them gets
            // it back here.
            for (String key : new String[]{"channels", "shows", "videos", "watching"}) {
                Run.backend().state().add(key, seed.get(key));
            }
        }
    }

    /** A channel, show or video of the backend by its id. */
    static JsonObject item(String collection, String id) {
        // Linear search; the id field name is built from the collection, so "videos" gives
        // "tv_videosID". The first match wins.
        for (com.google.gson.JsonElement e : Run.backend().state().getAsJsonArray(collection)) {
            if (e.getAsJsonObject().get("tv_" + collection + "ID").getAsString().equals(id)) return e.getAsJsonObject();
        }
        // No match fails the test, naming the collection and id.
        throw new AssertionError(collection + " " + id);
    }

    /** Adds a user to an item's users (its subscribers or favorites). */
    static void mark(String collection, String id, String list, String user) {
        // Appends even if the user is already there, so calling it twice adds a duplicate. It
        // takes no lock and is meant to be called before the app is opened.
        item(collection, id).getAsJsonArray(list).add(user);
    }

    /** Whether user 1 (the guardian) is among them. */
    static boolean marked(String collection, String id, String list) {
        synchronized (Run.backend()) {
            // Matches only an element that is exactly the string "1". The lock keeps this read
            // from overlapping a backend reply that changes the array.
            return item(collection, id).getAsJsonArray(list).toString().contains("\"1\"");
        }
    }

    /** Logs in and opens the TV app from the home drawer's "DanceBUG TV APP" label. */
    static TVAPPFragment openTvApp(String user, String password) {
        // Run.launch() must return the login screen; Run.login returns the home screen opened
        // after logging in.
        return openTvApp(Run.login((LoginActivity) Run.launch(), user, password));
    }

    static TVAPPFragment openTvApp(StartUp home) {
        ListView drawer = home.findViewById(R.id.navList);
        for (int i = 0; i < drawer.getCount(); i++) {
            // The loop does not stop at the first match, so every row with this subtitle is
            // clicked.
            if (((NavItem) drawer.getItemAtPosition(i)).mSubtitle.equals("DanceBUG TV APP")) {
                // Position and id are both passed as i; no row view is given.
                drawer.performItemClick(null, i, i);
            }
        }
        MainActivity main = Run.next(home, MainActivity.class);
        // The fragment is added later, so the test waits for the "TvAPP" tag before reading it.
        Run.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("TvAPP") != null);
        return (TVAPPFragment) main.getSupportFragmentManager().findFragmentByTag("TvAPP");
    }

    static TVAPPFragment openTvApp() {
        // The guardian is user 1, the id marked() checks for.
        return openTvApp("guardian@dancebug.test", "Guardian1!");
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T child(Fragment parent, int container) {
        // Unchecked cast: a wrong type fails with ClassCastException where the caller assigns it,
        // and an empty container gives null.
        return (T) parent.getChildFragmentManager().findFragmentById(container);
    }

    /** A list's row, laid out. */
    static View row(RecyclerView list, int position) {
        // The list is measured and laid out at 4000x4000 so it binds every row that fits. A
        // position outside that space has no view holder, and the call fails with
        // NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 4000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static RecyclerView list(View root, int id, int rows) {
        RecyclerView list = root.findViewById(id);
        // Waits for this exact count, not at least this many.
        Run.waitUntil(() -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    /** ButterKnife takes clicks again (a test that ends right after one drops the post that re-enables them). */
    static void clicksOn() throws Exception {
        // The static "enabled" flag of ButterKnife's debouncing listener is set through
        // reflection; the null target is used because the field is static.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Clicks a view (ButterKnife clicks are enabled again only once the main looper runs). */
    static void click(View view) {
        view.performClick();
        // Settling runs the main-looper post that re-enables ButterKnife clicks, so the next click
        // in the same test is taken.
        Run.settle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void waitForText(View root, int id, String expected) {
        // Waits for an exact match of the whole text.
        Run.waitUntil(() -> text(root, id).equals(expected));
    }

    static DanceBugApplication app(Fragment fragment) {
        return (DanceBugApplication) fragment.getActivity().getApplication();
    }

    @Test
    public void tvAppOpensFromTheDrawerWithTheUsersFavouritesAndShows() {
        // Marked before opening, so the app's first load gets one favourite video and one
        // subscribed show.
        mark("videos", "102", "favorites", "1");
        mark("shows", "11", "subscribers", "1");
        TVAPPFragment tv = openTvApp();
        Run.waitUntil(() -> app(tv).getFavoriteVideos().length() == 1 && app(tv).getSubscribedShows().length() == 1);
        assertTrue(app(tv).getFavoriteVideos().toString().contains("\"tv_videosID\":\"102\""));
        assertTrue(app(tv).getSubscribedShows().toString().contains("\"tv_showsID\":\"11\""));
        // What's New is the first child shown; the On Demand tap swaps in OnDemandFragment.
        assertTrue(child(tv, R.id.fragment_container) instanceof WhatsNewFragment);

        click(tv.getView().findViewById(R.id.on_demand_text));
        assertTrue(child(tv, R.id.fragment_container) instanceof OnDemandFragment);
    }

    @Test
    public void favouritesAreTheLoggedInUsersByTheCookiesId() {
        // Video 101 is a favourite of user 3 and video 102 of user 1. Logging in as the competitor
        // must give only 101, so the user is taken from the logged-in id, not user 1.
        mark("videos", "101", "favorites", "3");
        mark("videos", "102", "favorites", "1");
        TVAPPFragment tv = openTvApp("comp@dancebug.test", "Comp1!");
        Run.waitUntil(() -> app(tv).getFavoriteVideos().length() == 1);
        assertTrue(app(tv).getFavoriteVideos().toString().contains("\"tv_videosID\":\"101\""));
    }

    @Test
    public void leavingBeforeTheListsAnswerStillKeepsThem() {
        mark("videos", "102", "favorites", "1");
        StartUp home = Run.login((LoginActivity) Run.launch(), "guardian@dancebug.test", "Guardian1!");
        TVAPPFragment tv;
        // Opening and leaving the TV app both happen while the lock is held, so the list replies
        // come after the fragment is gone.
        synchronized (Run.backend()) { // the backend answers only once the TV app is left
            tv = openTvApp(home);
            tv.getParentFragmentManager().popBackStackImmediate();
        }
        DanceBugApplication app = (DanceBugApplication) home.getApplication();
        // The application still stores the favourites even though the fragment that asked for them
        // was popped.
        Run.waitUntil(() -> app.getFavoriteVideos().length() == 1);
        // Drains the remaining posts; the test fails only if handling the late replies throws.
        Run.settle();
    }

    @Test
    public void demoModePasswordTurnsDemoOnAndOff() {
        TVAPPFragment tv = openTvApp();
        // The first entry is rejected and leaves demo unset (""). The next two give "1" and then
        // "0", so each correct entry flips the mode.
        String[] entries = {"demo", "Dem0!", "Dem0!"};
        String[] demo = {"", "1", "0"};
        for (int i = 0; i < entries.length; i++) {
            // The dialog opens on a long press of the logo.
            tv.getView().findViewById(R.id.logo).performLongClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) findEdit(dialog.getWindow().getDecorView())).setText(entries[i]);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Run.settle();
            assertEquals(demo[i], Common.getDemo(tv.getActivity()));
            // Each round must leave the fragment's two child fragments in place.
            assertEquals(2, tv.getChildFragmentManager().getFragments().size());
            // Only after the wrong entry does the latest dialog show the error message.
            if (i == 0) assertEquals("Incorrect Password", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
        }
    }

    /**
     * Depth-first, in child order: returns the first EditText found, or null if there is none.
     */
    static View findEdit(View view) {
        if (view instanceof EditText) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findEdit(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void whatsNewPlaysTheNewestVideoCountingTheViewAndTheSecondsWatched() {
        TVAPPFragment tv = openTvApp();
        Fragment whatsNew = child(tv, R.id.fragment_container);
        View info = child(whatsNew, R.id.info_container).getView();
        // The newest video, 103, is the one shown first.
        waitForText(info, R.id.video_name, "Finals Week: Solos");
        assertEquals("Competition Replays", text(info, R.id.channel_name));
        RecyclerView videos = list(whatsNew.getView(), R.id.whats_new_r, 3);
        assertEquals("Studio Life: Episode 2", text(row(videos, 1), R.id.name));

        JWPlayerView player = ChannelTest.player(child(whatsNew, R.id.frag_container).getView());
        assertEquals(com.longtailvideo.jwplayer.core.PlaybackState.PLAYING, player.getState());
        // The player loads video 103's file.
        assertTrue(player.getConfig().getPlaylist().get(0).getFile().endsWith("/files/video.mp4?v=103"));
        assertEquals("26 Views", text(info, R.id.view_count));
        // Playing counts a view: both the label and the backend's video_views read 26.
        Run.waitUntil(() -> item("videos", "103").get("video_views").getAsString().equals("26"));

        // Seeking to 7000 ms and then switching to video 102 stores 7 seconds for video 103 under
        // user 1: 7000 / 1000 = 7, as the string "7".
        player.seek(7000);
        row(videos, 1).findViewById(R.id.play_icon).performClick();
        waitForText(info, R.id.video_name, "Studio Life: Episode 2");
        assertTrue(player.getConfig().getPlaylist().get(0).getFile().endsWith("/files/video.mp4?v=102"));
        Run.waitUntil(() -> Run.backend().state().getAsJsonObject("watching").toString().equals("{\"1\":{\"103\":\"7\"}}"));
    }

    @Test
    public void heartTogglesTheFavouriteVideo() {
        TVAPPFragment tv = openTvApp();
        Fragment info = child(child(tv, R.id.fragment_container), R.id.info_container);
        waitForText(info.getView(), R.id.video_name, "Finals Week: Solos");
        click(info.getView().findViewById(R.id.heart_icon));
        // The first tap adds the favourite both in the backend and in the application's list.
        Run.waitUntil(() -> marked("videos", "103", "favorites") && app(tv).getFavoriteVideos().length() == 1);
        click(info.getView().findViewById(R.id.heart_icon));
        // The second tap removes it from both.
        Run.waitUntil(() -> !marked("videos", "103", "favorites") && app(tv).getFavoriteVideos().length() == 0);
    }

    @Test
    public void continueWatchingOpensTheShowAtTheEpisodeWhereItStopped() {
        // Watch history: user 1 stopped at 60 seconds into video 101.
        Run.backend().state().add("watching", JsonParser.parseString("{\"1\":{\"101\":\"60\"}}"));
        TVAPPFragment tv = openTvApp();
        Fragment whatsNew = child(tv, R.id.fragment_container);
        View watched = row(list(whatsNew.getView(), R.id.continue_watch_r, 1), 0);
        assertEquals("Studio Life: Episode 1", text(watched, R.id.name));
        // The row's progress reads 50 for those 60 seconds.
        assertEquals(50, ((ProgressBar) watched.findViewById(R.id.seek_bar)).getProgress());

        watched.findViewById(R.id.play_icon).performClick();
        ShowMainActivity show = Run.next(tv.getActivity(), ShowMainActivity.class);
        View root = show.findViewById(android.R.id.content);
        RecyclerView episodes = list(root, R.id.episodes_r, 2);
        assertEquals("Studio Life", text(root, R.id.show_name));
        assertEquals("DanceBUG Originals", text(root, R.id.channel_name));
        assertEquals("2 Season", text(root, R.id.number_season));
        assertEquals("2 Episodes", text(root, R.id.number_episodes));
        View info = show.findViewById(R.id.info_container);
        waitForText(info, R.id.video_name, "Studio Life: Episode 1");
        assertEquals(50, ((ProgressBar) row(episodes, 0).findViewById(R.id.seek_bar)).getProgress());
        JWPlayerView player = ChannelTest.player(show.findViewById(R.id.fragment_container));
        // The show page starts the episode at the stored point: 60 s is 60000 ms.
        assertEquals(60000, player.getPosition());

        row(episodes, 1).findViewById(R.id.play_icon).performClick();
        assertEquals("Studio Life: Episode 2", text(info, R.id.video_name));
        // Another episode starts from 0, not from the stored point.
        assertEquals(0, player.getPosition());

        show.onBackPressed();
        // Back closes the show page.
        assertTrue(show.isFinishing());
    }

    @Test
    public void showPageStartsTheEpisodeWhenTheHistoryFails() {
        Run.backend().state().add("watching", JsonParser.parseString("{\"1\":{\"101\":\"60\"}}"));
        TVAPPFragment tv = openTvApp();
        View watched = row(list(child(tv, R.id.fragment_container).getView(), R.id.continue_watch_r, 1), 0);
        // Another user's id in the cookie: the history list answers 403.
        String cookie = Adapter.LoginStatus.getCookieManager(tv.getActivity()).replace("mobi_usersID=1", "mobi_usersID=3");
        // commit() writes synchronously, so the click below already sends the swapped cookie.
        Adapter.LoginStatus.getSharedPreferences(tv.getActivity()).edit().putString("cookie", cookie).commit();
        watched.findViewById(R.id.play_icon).performClick();
        ShowMainActivity show = Run.next(tv.getActivity(), ShowMainActivity.class);
        waitForText(show.findViewById(R.id.info_container), R.id.video_name, "Studio Life: Episode 1");
        // Even without the history, video 101's file is loaded.
        assertTrue(ChannelTest.player(show.findViewById(R.id.fragment_container)).getConfig().getPlaylist().get(0).getFile().endsWith("?v=101"));
    }

    /** The controller that made the activity (Run.next builds every screen with one). */
    static org.robolectric.android.controller.ActivityController<?> controller(android.app.Activity activity) throws Exception {
        // Reads ShadowActivity's private "controller" field; NoSuchFieldException is thrown if the
        // Robolectric version in use names it differently.
        java.lang.reflect.Field field = org.robolectric.shadows.ShadowActivity.class.getDeclaredField("controller");
        field.setAccessible(true);
        return (org.robolectric.android.controller.ActivityController<?>) field.get(org.robolectric.Shadows.shadowOf(activity));
    }

    @Test
    public void showPageClosedBeforeItsRepliesArrive() throws Exception {
        Run.backend().state().add("watching", JsonParser.parseString("{\"1\":{\"101\":\"60\"}}"));
        TVAPPFragment tv = openTvApp();
        View watched = row(list(child(tv, R.id.fragment_container).getView(), R.id.continue_watch_r, 1), 0);
        // The show page is opened and destroyed while the lock is held, so its replies reach a
        // destroyed activity.
        synchronized (Run.backend()) { // the backend answers only once the show page is closed
            watched.findViewById(R.id.play_icon).performClick();
            controller(Run.next(tv.getActivity(), ShowMainActivity.class)).pause().stop().destroy();
        }
        // Passes as long as delivering the late replies throws nothing.
        Run.settle();
    }

    @Test
    public void failedVideoListsCloseLoadingAndShowWhatsNew() {
        // seededTv restores the key for the next test.
        Run.backend().state().remove("videos"); // every video list answers 500
        TVAPPFragment tv = openTvApp();
        // What's New still appears, visible, after the lists fail.
        Run.waitUntil(() -> child(tv, R.id.fragment_container) != null && child(tv, R.id.fragment_container).getView().getVisibility() == View.VISIBLE);
        // Every dialog, including the loading one, must end up closed.
        Run.waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing));
    }

    /** Opens On Demand and waits for the channels with their subscribe labels. */
    static RecyclerView onDemand(TVAPPFragment tv) {
        click(tv.getView().findViewById(R.id.on_demand_text));
        // Waits for both channels; the settle then lets the subscribe labels be bound.
        RecyclerView channels = list(child(tv, R.id.fragment_container).getView(), R.id.channales_r, 2);
        Run.settle();
        return channels;
    }

    @Test
    public void onDemandSubscribeAndUnsubscribeFlipLabelsAndCounts() {
        // Channel 2 has users 4 and 1, so it shows 2 Subscribers and Unsubscribe for user 1.
        // Channel 1 has no subscribers.
        mark("channels", "2", "subscribers", "4");
        mark("channels", "2", "subscribers", "1");
        RecyclerView channels = onDemand(openTvApp());
        View first = row(channels, 0), second = row(channels, 1);
        assertEquals("DanceBUG Originals", text(first, R.id.channel_name));
        assertEquals("+ Subscribe", text(first, R.id.subscribe));
        assertEquals("0 Subscribers", text(first, R.id.number_subscribed));
        assertEquals("- Unsubscribe", text(second, R.id.subscribe));
        assertEquals("2 Subscribers", text(second, R.id.number_subscribed));

        first.findViewById(R.id.subscribe).performClick();
        // The label and count change at once on the tap, before the backend is checked below.
        assertEquals("- Unsubscribe", text(first, R.id.subscribe));
        assertEquals("1 Subscribers", text(first, R.id.number_subscribed));
        Run.waitUntil(() -> marked("channels", "1", "subscribers"));
        second.findViewById(R.id.subscribe).performClick();
        assertEquals("+ Subscribe", text(second, R.id.subscribe));
        // Unsubscribing lowers the count from 2 to 1.
        assertEquals("1 Subscribers", text(second, R.id.number_subscribed));
        Run.waitUntil(() -> !marked("channels", "2", "subscribers"));
        channels.getAdapter().notifyDataSetChanged(); // the rows drawn again keep the taps' labels and counts
        assertEquals("1 Subscribers", text(row(channels, 0), R.id.number_subscribed));
        assertEquals("+ Subscribe", text(row(channels, 1), R.id.subscribe));
        assertEquals("1 Subscribers", text(row(channels, 1), R.id.number_subscribed));
    }

    @Test
    public void channelPageStoppedBeforeItsRepliesArrive() throws Exception {
        TVAPPFragment tv = openTvApp();
        View first = row(onDemand(tv), 0);
        synchronized (Run.backend()) { // the backend answers only once the channel page is stopped
            first.findViewById(R.id.channel_name).performClick();
            controller(Run.next(tv.getActivity(), ChannelActivity.class)).pause().stop();
        }
        Run.settle();
    }

    @Test
    public void channelPagePlaysItsVideosAndOpensItsShows() {
        // User 1 subscribes to channel 1 beforehand, so the channel page opens with Unsubscribe.
        mark("channels", "1", "subscribers", "1");
        TVAPPFragment tv = openTvApp();
        row(onDemand(tv), 0).findViewById(R.id.channel_name).performClick();
        ChannelActivity channel = Run.next(tv.getActivity(), ChannelActivity.class);
        assertEquals("DanceBUG Originals", text(channel.findViewById(android.R.id.content), R.id.channel_name));
        TextView subscribe = channel.findViewById(R.id.subscribe);
        assertEquals("- Unsubscribe", subscribe.getText().toString());
        Run.waitUntil(() -> channel.getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null);
        Fragment videos = channel.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        View info = child(videos, R.id.info_container).getView();
        assertEquals("Studio Life: Episode 1", text(info, R.id.video_name));
        // The second row of the video feed plays episode 2 in the same info panel.
        row(list(videos.getView(), R.id.video_feed_r, 2), 1).findViewById(R.id.play_icon).performClick();
        waitForText(info, R.id.video_name, "Studio Life: Episode 2");

        View show = row(list(videos.getView(), R.id.shows_r, 1), 0);
        show.findViewById(R.id.info_icon).performClick();
        // The info icon opens a dialog naming the show.
        assertEquals("Studio Life", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.show_name));

        click(subscribe);
        // The page's label flips at once; the backend is checked afterwards.
        assertEquals("+ Subscribe", subscribe.getText().toString());
        Run.waitUntil(() -> !marked("channels", "1", "subscribers"));

        // The show page (G8) from its cover: the cover, and the heart subscribes to the show.
        show.findViewById(R.id.show_cover).performClick();
        ShowMainActivity page = Run.next(channel, ShowMainActivity.class);
        waitForText(page.findViewById(android.R.id.content), R.id.number_episodes, "2 Episodes");
        assertEquals(View.VISIBLE, page.findViewById(R.id.show_cover).getVisibility());
        click(page.findViewById(R.id.heart_icon));
        Run.waitUntil(() -> marked("shows", "11", "subscribers"));
    }

    @Test
    public void channelListAndPageAgreeOnTheSubscription() {
        TVAPPFragment tv = openTvApp();
        View first = row(onDemand(tv), 0);
        first.findViewById(R.id.subscribe).performClick();
        Run.waitUntil(() -> marked("channels", "1", "subscribers"));
        first.findViewById(R.id.channel_name).performClick();
        ChannelActivity channel = Run.next(tv.getActivity(), ChannelActivity.class);
        TextView subscribe = channel.findViewById(R.id.subscribe);
        assertEquals("- Unsubscribe", subscribe.getText().toString());
        click(subscribe);
        Run.waitUntil(() -> !marked("channels", "1", "subscribers"));
        // Opening the page again from the same, now stale row still shows Subscribe, matching the
        // backend.
        first.findViewById(R.id.channel_name).performClick();
        assertEquals("+ Subscribe", text(Run.next(tv.getActivity(), ChannelActivity.class).findViewById(android.R.id.content), R.id.subscribe));
    }

    @Test
    public void emptyChannelPageOpens() {
        // Empty video and show lists: the channel page must still build its fragment and close the
        // loading dialog.
        Run.backend().state().add("videos", new com.google.gson.JsonArray());
        Run.backend().state().add("shows", new com.google.gson.JsonArray());
        TVAPPFragment tv = openTvApp();
        row(onDemand(tv), 0).findViewById(R.id.channel_name).performClick();
        ChannelActivity channel = Run.next(tv.getActivity(), ChannelActivity.class);
        assertNotNull(channel.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void liveTabListsTheStreamsOnNow() {
        TVAPPFragment tv = openTvApp();
        click(tv.getView().findViewById(R.id.live_text));
        LiveStreamActivity live = Run.next(tv.getActivity(), LiveStreamActivity.class);
        View stream = row(list(live.findViewById(android.R.id.content), R.id.on_now_r, 1), 0);
        assertEquals("Star Dance Cup Toronto", text(stream, R.id.channel_name));
        assertEquals("Toronto, ON", text(stream, R.id.channel_location));
        // One stream is on now, with its name, location and date shown.
        assertEquals("May 16, 2025", text(stream, R.id.channel_date));
    }

    @Test
    public void subscriptionsListTheUsersChannelsAndUnsubscribeRemovesOne() {
        // Only channel 2 has user 1 as a subscriber, so the list has a single row.
        mark("channels", "2", "subscribers", "1");
        TVAPPFragment tv = openTvApp();
        click(child(tv, R.id.footer_container).getView().findViewById(R.id.subscriptions));
        SubscriptionActivity subscriptions = Run.next(tv.getActivity(), SubscriptionActivity.class);
        RecyclerView channels = list(subscriptions.findViewById(android.R.id.content), R.id.channales_r, 1);
        assertEquals("Competition Replays", text(row(channels, 0), R.id.channel_name));
        assertEquals("- Unsubscribe", text(row(channels, 0), R.id.subscribe));
        row(channels, 0).findViewById(R.id.subscribe).performClick();
        // Unsubscribing removes the row at once; the backend is checked after.
        assertEquals(0, channels.getAdapter().getItemCount());
        Run.waitUntil(() -> !marked("channels", "2", "subscribers"));
    }

    @Test
    public void favouritesPlayAndRemoveVideosAndShows() {
        // One favourite video (102) and one subscribed show (12) for user 1.
        mark("videos", "102", "favorites", "1");
        mark("shows", "12", "subscribers", "1");
        TVAPPFragment tv = openTvApp();
        click(child(tv, R.id.footer_container).getView().findViewById(R.id.fabourite));
        FavouriteActivity favourites = Run.next(tv.getActivity(), FavouriteActivity.class);
        View root = favourites.findViewById(android.R.id.content);
        RecyclerView videos = list(root, R.id.videos, 1), shows = list(root, R.id.shows, 1);
        assertEquals("Studio Life: Episode 2", text(row(videos, 0), R.id.name));

        row(videos, 0).findViewById(R.id.play_icon).performClick();
        // Playing a favourite makes the player container visible and loads video 102's file.
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.fragment_container).getVisibility());
        JWPlayerView player = ChannelTest.player(favourites.findViewById(R.id.fragment_container));
        assertTrue(player.getConfig().getPlaylist().get(0).getFile().endsWith("/files/video.mp4?v=102"));

        row(videos, 0).findViewById(R.id.favouriteIcon).performClick();
        // The heart removes the video from the list at once and from the backend after.
        assertEquals(0, videos.getAdapter().getItemCount());
        Run.waitUntil(() -> !marked("videos", "102", "favorites"));

        row(shows, 0).findViewById(R.id.show_cover).performClick();
        ShowMainActivity show = Run.next(favourites, ShowMainActivity.class);
        waitForText(show.findViewById(android.R.id.content), R.id.show_name, "Finals Week");
        // The show's heart empties the shows list.
        row(shows, 0).findViewById(R.id.favouriteIcon).performClick();
        assertEquals(0, shows.getAdapter().getItemCount());
    }

    @Test
    public void footerSearchTogglesAndTheActiveTabStays() {
        TVAPPFragment tv = openTvApp();
        View footer = child(tv, R.id.footer_container).getView();
        click(footer.findViewById(R.id.search));
        assertEquals(View.VISIBLE, footer.findViewById(R.id.search_layout).getVisibility());
        // The search button toggles the search bar between VISIBLE and GONE.
        click(footer.findViewById(R.id.search));
        assertEquals(View.GONE, footer.findViewById(R.id.search_layout).getVisibility());

        click(footer.findViewById(R.id.subscriptions));
        SubscriptionActivity subscriptions = Run.next(tv.getActivity(), SubscriptionActivity.class);
        click(subscriptions.findViewById(R.id.subscriptions));
        // Tapping the tab that is already open starts no activity.
        assertNull(org.robolectric.Shadows.shadowOf(subscriptions).getNextStartedActivity());
        click(subscriptions.findViewById(R.id.fabourite));
        // The favourites tab opens FavouriteActivity from the subscriptions page.
        Run.next(subscriptions, FavouriteActivity.class);
    }
}
