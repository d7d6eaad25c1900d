/*
 * Robolectric tests that walk the dance event app screen by screen, the way a user would: login,
 * the events list, event detail, live and full schedules, My Routines with its reminders, adding
 * entries through studios, and the organiser's event management. Static helpers log in, open an
 * event, tap views, draw list rows and pick spinner items; the tests chain these and then read
 * back views, toasts, dialogs, alarms and notifications. Many tests edit the JSON state served by
 * Run.backend() to set up a case, then restore each edited field in a finally block, because that
 * state outlives a single test. The live schedule tests wrap their bodies in liveNow, which moves
 * today's start times close to the current clock so that advancing the main looper reaches each
 * rotation.
 */
package com.valsavex.dancebugs.Event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Adapter.ComingUpAdapter;
import Adapter.CompetitionsAdapter2;
import Service.Common;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.core.PlaybackState;
import com.sun.net.httpserver.HttpServer;
import com.valsavex.dancebugs.Event.AddRoutine.Entries;
import com.valsavex.dancebugs.Event.AddRoutine.Studios;
import com.valsavex.dancebugs.Fragments.JWPlayerViewFragment;
import com.valsavex.dancebugs.LoginActivity;
import com.valsavex.dancebugs.MainActivity;
import com.valsavex.dancebugs.R;
import com.valsavex.dancebugs.Run;
import com.valsavex.dancebugs.StartUp;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    /**
     * The two test accounts; liveEvents gives GUARDIAN the password "Guardian1!" and gives any
     * other user "Comp1!".
     */
    public static final String GUARDIAN = "guardian@dancebug.test", COMP = "comp@dancebug.test";

    /**
     * Runs once, before any test in the class; later helpers call Run.backend() again to reach the
     * server's JSON state and its URL.
     */
    @BeforeClass
    public static void backend() {
        Run.backend(); // before the application builds its HTTP client
    }

    // ---- moving through the app as a user does ----

    /** Login, then the home tile "Live Event Info": MainActivity with the loaded events list. */
    public static MainActivity liveEvents(String user) {
        // Launches the login screen, signs in and takes the StartUp home screen that follows.
        StartUp home = Run.login((LoginActivity) Run.launch(), user, user.equals(GUARDIAN) ? "Guardian1!" : "Comp1!");
        // Calls the home tile's click handler directly, with no view, as the tile itself would.
        home.openEvent(null);
        MainActivity main = Run.next(home, MainActivity.class);
        RecyclerView list = main.findViewById(R.id.event_list);
        // The events arrive over HTTP after the activity starts, so the list has no adapter until
        // they are loaded.
        Run.waitUntil(() -> list.getAdapter() != null);
        return main;
    }

    /** Taps the events list row, then the event in EventsActivity. */
    public static EventDetail openEvent(MainActivity main, int row) {
        // The row picks the competition in MainActivity; EventsActivity is then always tapped at
        // its first row, so the row number alone chooses the event.
        click(main.findViewById(R.id.event_list), row);
        EventsActivity events = Run.next(main, EventsActivity.class);
        click(events.findViewById(R.id.event_list), 0);
        return Run.next(events, EventDetail.class);
    }

    public static EventDetail openEvent(String user, int row) {
        return openEvent(liveEvents(user), row);
    }

    public static void click(RecyclerView list, int row) {
        // A RecyclerView creates view holders only during layout, so it is measured and laid out
        // at a 1080x1920 size first. A row outside that area has no holder, and the lookup returns
        // null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    /** A tap; ButterKnife's click guard re-arms on the next main-looper turn. */
    public static void tap(View v) {
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Taps the view with the given id and returns the activity that the tap started, of the given
     * class.
     */
    public static <T extends Activity> T tap(Activity from, int id, Class<T> next) {
        tap(from.findViewById(id));
        return Run.next(from, next);
    }

    /** The row a list shows at position i. */
    static View row(ListView list, int i) {
        // Calls getView with no recycled view, so the result is a newly bound row, not the child
        // on screen. Binding can have effects of its own: the My Routines tests draw rows in order
        // to get their reminders scheduled.
        return list.getAdapter().getView(i, null, list);
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Picks an item of a MaterialSpinner's dropdown (the dropdown leaves out the item already selected). */
    static void pick(MaterialSpinner spinner, int index) {
        // Positions after the selected item shift down by one in the dropdown. With item 0
        // selected, picking index 2 clicks position 1; with item 2 selected, picking index 1
        // clicks position 1.
        spinner.getListView().performItemClick(null, index > spinner.getSelectedIndex() ? index - 1 : index, 0);
    }

    /** The message of the alert shown last (waits for it). */
    public static String dialogMessage() {
        // Waits until the latest dialog is an AlertDialog that is showing, then reads its standard
        // message view.
        Run.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Searches the server's "events" array for a matching eventsID and returns that same object,
     * so a property set on it changes what the app loads next. An unknown id fails the test with
     * the id as the message.
     */
    public static JsonObject event(String id) {
        for (JsonElement e : Run.backend().state().getAsJsonArray("events")) {
            if (e.getAsJsonObject().get("eventsID").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new AssertionError(id);
    }

    /**
     * Depth-first search in child order that returns the first view of the type, the root
     * included, or null when none matches.
     */
    static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Returns the file URL of the first playlist item of the first JWPlayerView found under the
     * view.
     */
    static String playing(View v) {
        return find(v, JWPlayerView.class).getConfig().getPlaylist().get(0).getFile();
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    // ---- C1, C2 ----

    @Test
    public void eventListOpensEventDetail() {
        MainActivity main = liveEvents(GUARDIAN);
        // The backend serves two events; row 0 is Toronto (event 101) and row 1 is Montreal.
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.event_list)).getAdapter().getItemCount());
        EventDetail detail = openEvent(main, 0);
        assertEquals("Star Dance Cup Toronto", text(detail, R.id.event_title));
        assertEquals("May 16, 2025 - May 18, 2025", text(detail, R.id.event_date));
        assertEquals("Meridian Hall", text(detail, R.id.event_venue));
    }

    @Test
    public void eventDetailShowsPromoMapStreamProgramAndTopic() {
        EventDetail detail = openEvent(GUARDIAN, 0);
        // Opening the detail subscribes the device to a messaging topic named by the event id and
        // stores that id.
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("101"));
        assertEquals("101", Common.getEventID(detail));
        // promo type 1: the video with the director-message button
        View promo = detail.findViewById(R.id.frag_container);
        assertEquals(View.VISIBLE, promo.findViewById(R.id.jwlinear).getVisibility());
        assertEquals(View.VISIBLE, promo.findViewById(R.id.btnDirectorMessage).getVisibility());
        assertTrue(playing(promo.findViewById(R.id.jwlinear)).endsWith("/files/video.mp4"));
        // The map button starts a view intent whose query is the venue followed by the city.
        tap(promo.findViewById(R.id.btnViewOnMap));
        Intent map = shadowOf(detail).getNextStartedActivity();
        assertEquals("http://maps.google.com/maps?q=Meridian Hall, Toronto", map.getData().toString());
        // live stream
        tap(detail.findViewById(R.id.liveStream_txt));
        assertEquals("EVENT PROMO", text(detail, R.id.liveStream_txt));
        assertTrue(detail.getSupportFragmentManager().findFragmentById(R.id.frag_container) instanceof JWPlayerViewFragment);
        // programme: downloaded, then opened (the device has storage and the user allowed writing)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(detail.findViewById(R.id.btnEventProgram));
        // A one-slot array lets the lambda store the intent it found. Each poll pops one started
        // intent, and only the one with a MIME type, the PDF viewer, ends the wait.
        Intent[] view = new Intent[1];
        Run.waitUntil(() -> (view[0] = shadowOf(detail).getNextStartedActivity()) != null && view[0].getType() != null);
        assertEquals(Intent.ACTION_VIEW, view[0].getAction());
        assertEquals("application/pdf", view[0].getType());
        assertTrue(view[0].getData().toString().endsWith("program.pdf"));
    }

    @Test
    public void programThatFailsToDownloadTakesItsProgressDialogAway() {
        // Points event 101 at a file the backend does not serve; the finally block puts the saved
        // path back for later tests.
        JsonObject event = event("101");
        String program = event.get("app_program_path").getAsString();
        event.addProperty("app_program_path", "{base}/files/missing.pdf");
        try {
            EventDetail detail = openEvent(GUARDIAN, 0);
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            tap(detail.findViewById(R.id.btnEventProgram));
            // Taken right after the tap, before the download result, so that the dialog checked
            // below is the progress dialog shown for this download.
            Dialog progress = ShadowDialog.getLatestDialog();
            Run.waitUntil(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(progress.isShowing());
        } finally {
            event.addProperty("app_program_path", program);
        }
    }

    @Test
    public void protectedStreamAsksPasswordComparedByMd5() {
        // Row 1 is the Montreal event, whose stream is protected by a password.
        EventDetail detail = openEvent(GUARDIAN, 1);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.imgPromoPoster).getVisibility()); // promo type 0: the poster
        TextView stream = detail.findViewById(R.id.liveStream_txt);
        password(stream, "dance2025"); // its md5 is not the event's
        assertEquals("Incorrect password", ShadowToast.getTextOfLatestToast());
        // After a wrong password the stream is not shown, so the label still offers the live
        // stream.
        assertEquals("LIVE STREAM", stream.getText().toString());
        password(stream, "Dance2025");
        assertEquals("Password correct", ShadowToast.getTextOfLatestToast());
        assertEquals("EVENT PROMO", stream.getText().toString());
        // With the stream open, a tap goes back to the promo and the label returns to "LIVE
        // STREAM".
        tap(stream);
        assertEquals("LIVE STREAM", stream.getText().toString());
        // remembered for this user and event: no second question
        Dialog asked = ShadowDialog.getLatestDialog();
        tap(stream);
        assertEquals(asked, ShadowDialog.getLatestDialog());
        assertEquals("EVENT PROMO", stream.getText().toString());
    }

    @Test
    public void eventDetailWithNoStoredEventClosesWithAMessage() {
        // nothing stored (say logged out since): a reminder's tap still opens the event
        EventDetail detail = Robolectric.buildActivity(EventDetail.class).setup().get();
        assertTrue(detail.isFinishing());
        assertEquals("something went wrong. Please try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void promoWithoutAPosterPlaysAndAReturnFromTheStreamStopsTheOldPlayer() {
        // remove returns the poster element so that the finally block can put it back unchanged.
        JsonElement poster = event("101").remove("promo_video_poster");
        try {
            EventDetail detail = openEvent(GUARDIAN, 0);
            View promo = detail.findViewById(R.id.frag_container);
            assertEquals(View.VISIBLE, promo.findViewById(R.id.jwlinear).getVisibility());
            JWPlayerView old = find(promo.findViewById(R.id.jwlinear), JWPlayerView.class);
            // The old player is started so that the test can tell whether leaving the promo
            // stopped it: it must end up IDLE.
            old.play();
            tap(detail.findViewById(R.id.liveStream_txt));
            tap(detail.findViewById(R.id.liveStream_txt)); // back to the promo: a new view, a new player
            assertTrue(find(detail.findViewById(R.id.jwlinear), JWPlayerView.class) != old);
            assertEquals(PlaybackState.IDLE, old.getState());
        } finally {
            event("101").add("promo_video_poster", poster);
        }
    }

    @Test
    public void promoRecreatedBySystemKeepsItsEvent() {
        openEvent(GUARDIAN, 0); // stores the event
        // Built with no intent, so the activity has to read the event stored by the openEvent call
        // above; recreate then runs it through a destroy and rebuild, as after a configuration
        // change.
        ActivityController<EventDetail> controller = Robolectric.buildActivity(EventDetail.class).setup();
        controller.recreate();
        View promo = controller.get().findViewById(R.id.frag_container);
        assertEquals(View.VISIBLE, promo.findViewById(R.id.jwlinear).getVisibility());
        assertTrue(playing(promo.findViewById(R.id.jwlinear)).endsWith("/files/video.mp4"));
        tap(promo.findViewById(R.id.btnViewOnMap));
        assertEquals("http://maps.google.com/maps?q=Meridian Hall, Toronto", shadowOf(controller.get()).getNextStartedActivity().getData().toString());
    }

    /**
     * Taps the stream label to get the password dialog, types the password into its field and
     * confirms with the positive button.
     */
    static void password(TextView stream, String password) {
        tap(stream);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.passwordEditText)).setText(password);
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    // ---- C3, C4 ----

    @Test
    public void liveScheduleShowsOnStageComingUpAndOnStageButtonForCompetition() {
        // The competition account sees an on-stage button on each coming-up row, which the
        // guardian account's tests never use.
        liveNow(() -> {
            LiveSchedule live = tap(openEvent(COMP, 0), R.id.liveSchedule_txt, LiveSchedule.class);
            // Under liveNow, 101 started a minute ago, so it is on stage and the coming-up list
            // begins with 102.
            assertEquals("101 Shine", text(stage(live), R.id.entryName_txt));
            ListView coming = live.findViewById(R.id.comingUp_list);
            assertEquals(5, coming.getAdapter().getCount());
            // Position 1 of the coming-up list holds the third routine of the day, 103 Thunder.
            View third = row(coming, 1);
            assertEquals("103 Thunder", text(third, R.id.entryName_txt));
            try {
                tap(third.findViewById(R.id.onStage_txt));
                // The tap sends the on-stage change to the server asynchronously, so the test
                // polls the event's "onstage" value; the finally block clears it for later tests.
                Run.waitUntil(() -> event("101").get("onstage").getAsString().equals("103"));
            } finally {
                event("101").addProperty("onstage", "");
            }
        });
    }

    @Test
    public void fullScheduleFiltersByDaySearchesAndJumpsToTheEntrysDay() {
        FullSchedul full = tap(openEvent(GUARDIAN, 0), R.id.fullSchedule_txt, FullSchedul.class);
        ListView list = full.findViewById(R.id.schedules_list);
        MaterialSpinner days = full.findViewById(R.id.spinner);
        Run.waitUntil(() -> list.getAdapter() != null);
        // The day spinner lists the days and then "All Entries" third; the list starts on today.
        assertEquals("All Entries", days.getItems().get(2));
        assertEquals(8, list.getAdapter().getCount()); // today: six routines, two breaks
        // The second day (tomorrow) holds only routine 107.
        pick(days, 1);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("107 Bloom", text(row(list, 0), R.id.entryName_txt));
        ((EditText) full.findViewById(R.id.search_editbox)).setText("echo");
        // Typing a search switches the spinner to "All Entries" so that matches from every day are
        // listed.
        assertEquals(2, days.getSelectedIndex());
        assertEquals("104 Echo", text(row(list, 0), R.id.entryName_txt));
        // Tapping a search result jumps back to the entry's day (today for 104), with its full
        // eight rows.
        list.performItemClick(row(list, 0), 0, 0);
        assertEquals(0, days.getSelectedIndex());
        assertEquals(8, list.getAdapter().getCount());
    }

    // ---- C5 to C7 ----

    static final String TORONTO = "Star Dance Cup Toronto";

    /** Routine 107 (tomorrow 10:00), as Entries stores it. */
    static JSONObject bloom(int period) throws Exception {
        // start_day is tomorrow's date as MM-dd-yyyy; the period is how many minutes before the
        // start the reminder fires, so period 30 gives an alarm at 09:30 tomorrow.
        String day = new SimpleDateFormat("MM-dd-yyyy").format(start(0));
        return new JSONObject().put("entrycode", "107").put("entryname", "Bloom").put("starttime", "10:00:00")
                .put("dancers", "Ava Parent").put("position", 4).put("start_day", day).put("period", period);
    }

    /** Tomorrow 10:00 plus the given minutes. */
    static java.util.Date start(int minutes) {
        // Calendar is lenient by default, so a negative minute rolls back into the previous hour:
        // start(-30) is 09:30 tomorrow and start(-15) is 09:45.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 1);
        c.set(Calendar.HOUR_OF_DAY, 10);
        c.set(Calendar.MINUTE, minutes);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    static MyRoutines myRoutines(JSONObject routine) throws Exception {
        MainActivity main = liveEvents(GUARDIAN);
        // My Routines keeps its list as JSON keyed by event name; storing it before opening the
        // screen gives the screen this one routine for Toronto.
        Common.setRoutineList(main, new JSONObject().put(TORONTO, new JSONArray().put(routine)).toString());
        return tap(openEvent(main, 0), R.id.myRoutines_txt, MyRoutines.class);
    }

    static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    static int storedPeriod() throws Exception {
        // Reads the reminder period that the screen saved back for Toronto's first routine.
        return new JSONObject(Common.getRoutineList(app())).getJSONArray(TORONTO).getJSONObject(0).getInt("period");
    }

    @Test
    public void routineReminderFiresNotificationThatOpensTheEvent() throws Exception {
        MyRoutines mine = myRoutines(bloom(30));
        View row = row(mine.findViewById(R.id.myRoutines_list), 0);
        assertEquals("107 - Bloom", text(row, R.id.item_txt));
        assertEquals(View.VISIBLE, row.findViewById(R.id.spinner).getVisibility());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        // A 30-minute period puts the trigger at start(-30), 09:30 tomorrow.
        assertEquals(start(-30).getTime(), alarm.getTriggerAtMs());
        // Fires the reminder's PendingIntent at once; idling the main looper lets its receiver
        // post the notification.
        alarm.operation.send();
        ShadowLooper.idleMainLooper();
        Notification shown = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("107 - Bloom", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Start Time : 10:00:00", shown.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel(shown.getChannelId()));
        // The tap on the notification can start several intents; the last one, the screen shown on
        // top, must be EventDetail.
        Intent[] opens = shadowOf(shown.contentIntent).getSavedIntents();
        assertEquals(EventDetail.class.getName(), opens[opens.length - 1].getComponent().getClassName());
    }

    @Test
    public void reminderTimeFollowsThePeriodAndNoneCancelsIt() throws Exception {
        MyRoutines mine = myRoutines(bloom(30));
        MaterialSpinner period = row(mine.findViewById(R.id.myRoutines_list), 0).findViewById(R.id.spinner);
        pick(period, 1); // "15 mins"
        // Choosing 15 minutes moves the alarm to 09:45 tomorrow and saves 15 as the period.
        assertEquals(start(-15).getTime(), alarms().peekNextScheduledAlarm().getTriggerAtMs());
        assertEquals(15, storedPeriod());
        PendingIntent reminder = alarms().peekNextScheduledAlarm().operation;
        pick(period, 2); // "none": the reminder no longer fires
        assertNull(alarms().peekNextScheduledAlarm());
        // With "none" the old PendingIntent is cancelled, so sending it throws; the saved period
        // becomes 0.
        assertThrows(PendingIntent.CanceledException.class, reminder::send);
        assertEquals(0, storedPeriod());
        row(mine.findViewById(R.id.myRoutines_list), 0); // the row drawn again keeps "none"
        assertNull(alarms().peekNextScheduledAlarm());
    }

    @Test
    public void deletingARoutineLeavesTheRemindersOfTheOthersOnly() throws Exception {
        MainActivity main = liveEvents(GUARDIAN);
        JSONArray routines = new JSONArray().put(bloom(30));
        // Routine 107 with a 30-minute period, then twenty more rows numbered 108 to 127 with a
        // 15-minute period.
        for (int i = 0; i < 20; i++) routines.put(bloom(15).put("entrycode", String.valueOf(108 + i)));
        Common.setRoutineList(main, new JSONObject().put(TORONTO, routines).toString());
        MyRoutines mine = tap(openEvent(main, 0), R.id.myRoutines_txt, MyRoutines.class);
        ListView list = mine.findViewById(R.id.myRoutines_list);
        // Drawing every row schedules one reminder per routine, 21 in all, before the delete.
        for (int i = 0; i < 21; i++) row(list, i);
        tap(row(list, 0).findViewById(R.id.delete_layout)); // the others move up, the last ones off screen
        assertEquals("108 - Bloom", text(row(list, 0), R.id.item_txt));
        // After deleting 107 the twenty others keep their reminders, and the earliest now fires at
        // 09:45, the 15-minute period.
        assertEquals(20, alarms().getScheduledAlarms().size());
        assertEquals(start(-15).getTime(), alarms().peekNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void theSameRowInTwoEventsKeepsBothReminders() throws Exception {
        MainActivity main = liveEvents(GUARDIAN);
        // The same entry code at position 0 under two event names, with different periods.
        Common.setRoutineList(main, new JSONObject().put(TORONTO, new JSONArray().put(bloom(30))).put("Star Dance Cup Montreal", new JSONArray().put(bloom(15))).toString());
        row(tap(openEvent(main, 0), R.id.myRoutines_txt, MyRoutines.class).findViewById(R.id.myRoutines_list), 0);
        row(tap(openEvent(main, 1), R.id.myRoutines_txt, MyRoutines.class).findViewById(R.id.myRoutines_list), 0);
        // Two alarms remain, so the reminder for one event does not replace the reminder for the
        // other.
        assertEquals(2, alarms().getScheduledAlarms().size());
    }

    @Test
    public void studiosListSearchesAndOpensTheStudiosEntries() throws Exception {
        MyRoutines mine = myRoutines(bloom(30));
        Studios studios = tap(mine, R.id.addRoutines_txt, Studios.class);
        ListView list = studios.findViewById(R.id.studio_list);
        Run.waitUntil(() -> list.getAdapter() != null);
        // The backend lists two studios; the search below leaves only the one matching "pointe".
        assertEquals(2, list.getAdapter().getCount());
        ((EditText) studios.findViewById(R.id.search_editbox)).setText("pointe");
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(row(list, 0), 0, 0);
        // The studio id is passed to the entries screen as the "studiosId" extra.
        assertEquals("22", shadowOf(studios).getNextStartedActivity().getStringExtra("studiosId"));
    }

    /** Event 101's My Routines, Add, the first studio (Rhythm Dance Studio): its entries, loaded. */
    static Entries rhythmEntries() {
        // Opens event 101, then My Routines, then Add; clicking row 0 opens that studio's Entries
        // screen, whose list loads asynchronously.
        Studios studios = tap(tap(openEvent(GUARDIAN, 0), R.id.myRoutines_txt, MyRoutines.class), R.id.addRoutines_txt, Studios.class);
        ListView list = studios.findViewById(R.id.studio_list);
        Run.waitUntil(() -> list.getAdapter() != null);
        list.performItemClick(row(list, 0), 0, 0);
        Entries entries = Run.next(studios, Entries.class);
        ListView rows = entries.findViewById(R.id.entry_list);
        Run.waitUntil(() -> rows.getAdapter() != null);
        return entries;
    }

    @Test
    public void entriesAddOneThenAllToMyRoutines() throws Exception {
        Entries entries = rhythmEntries();
        ListView rows = entries.findViewById(R.id.entry_list);
        // Rhythm Dance Studio has four entries, with 107 Bloom as the fourth.
        assertEquals(4, rows.getAdapter().getCount());
        tap(entries.findViewById(R.id.add_all_text));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn)); // add all, thought better of
        View bloom = row(rows, 3);
        assertEquals("107 - Bloom", text(bloom, R.id.item_txt));
        tap(bloom.findViewById(R.id.add_txt));
        // Confirming the add stores 107 under Toronto with a 30-minute default period and removes
        // it from the list, leaving three.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.add_btn));
        JSONArray mine = new JSONObject(Common.getRoutineList(entries)).getJSONArray(TORONTO);
        assertEquals(1, mine.length());
        assertEquals("107", mine.getJSONObject(0).getString("entrycode"));
        assertEquals(30, mine.getJSONObject(0).getInt("period"));
        assertEquals(3, rows.getAdapter().getCount());
        // Adding also links guardian 11 to studio 21 on the server, which the test waits for since
        // the request runs asynchronously.
        Run.waitUntil(() -> Run.backend().state().getAsJsonArray("guardian_studios").toString().contains("{\"guardiansid\":\"11\",\"studioid\":\"21\""));
        tap(entries.findViewById(R.id.add_all_text));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.add_btn));
        // Confirming "add all" returns to My Routines, which then lists all four routines.
        MyRoutines back = Run.next(entries, MyRoutines.class);
        assertEquals(4, ((ListView) back.findViewById(R.id.myRoutines_list)).getAdapter().getCount());
    }

    @Test
    public void entriesAddTheRoutineTappedInASearch() throws Exception {
        // The fourth routine in the server's list is 104 Echo; moving it to tomorrow lets it be
        // added, and the finally block moves it back.
        JsonObject echo = Run.backend().state().getAsJsonArray("routines").get(3).getAsJsonObject();
        echo.addProperty("day", 1); // tomorrow: still open to add
        try {
            Entries entries = rhythmEntries();
            ListView rows = entries.findViewById(R.id.entry_list);
            EditText search = entries.findViewById(R.id.search_editbox);
            search.setText("ava"); // 101 Shine, 102 Firefly, 107 Bloom
            // Row 2 of the "ava" results is 107 Bloom; once added it drops out, leaving 101 and
            // 102, with 102 at row 1.
            tap(row(rows, 2).findViewById(R.id.add_txt));
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.add_btn));
            assertEquals(2, rows.getAdapter().getCount());
            assertEquals("102 - Firefly", text(row(rows, 1), R.id.item_txt));
            search.setText("mia"); // 102 Firefly, 104 Echo
            // Row 1 of the "mia" results is 104 Echo; the stored order (107, then 104) shows that
            // each tap added the routine shown in the filtered row, not the one at that position
            // in the full list.
            tap(row(rows, 1).findViewById(R.id.add_txt));
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.add_btn));
            assertEquals("102 - Firefly", text(row(rows, 0), R.id.item_txt));
            JSONArray mine = new JSONObject(Common.getRoutineList(entries)).getJSONArray(TORONTO);
            assertEquals("107", mine.getJSONObject(0).getString("entrycode"));
            assertEquals("104", mine.getJSONObject(1).getString("entrycode"));
        } finally {
            echo.addProperty("day", 0);
        }
    }

    // ---- C8 ----

    @Test
    public void manageEventSetsOnStageEditsBreakAndMessagesStudios() {
        // For the competition account the My Routines button opens ManageEvent instead.
        ManageEvent manage = tap(openEvent(COMP, 0), R.id.myRoutines_txt, ManageEvent.class);
        MaterialSpinner breaks = manage.findViewById(R.id.break_spinner), studios = manage.findViewById(R.id.spnStudios);
        // Both spinners fill from the server asynchronously; their item lists stay null until
        // then.
        Run.waitUntil(() -> breaks.getItems() != null && studios.getItems() != null);
        assertEquals("Lunch Break 09:30:00", breaks.getItems().get(0).toString());
        assertEquals("All Studios", studios.getItems().get(0).toString());
        // The second break (awards) is edited below; the finally block restores its start time and
        // length.
        JsonObject awards = Run.backend().state().getAsJsonArray("breaks").get(1).getAsJsonObject();
        try {
            ((EditText) manage.findViewById(R.id.entryNumber_etxt)).setText("103");
            tap(manage.findViewById(R.id.onStageNow_txt));
            assertEquals("Entry 103 is now on stage", dialogMessage());
            assertEquals("103", event("101").get("onstage").getAsString());
            // Picking the awards break fills the form with its length of 15.
            pick(breaks, 1);
            assertEquals("15", text(manage, R.id.length_etxt));
            ((EditText) manage.findViewById(R.id.startTime_etxt)).setText("10:45:00");
            ((EditText) manage.findViewById(R.id.length_etxt)).setText("20");
            tap(manage.findViewById(R.id.update_txt));
            assertEquals("The break was updated", dialogMessage());
            assertEquals("10:45:00", awards.get("starttime").getAsString());
            ((android.widget.RadioButton) manage.findViewById(R.id.rbStudios)).setChecked(true);
            pick(studios, 1);
            ((EditText) manage.findViewById(R.id.subject_etxt)).setText("Awards moved");
            ((EditText) manage.findViewById(R.id.messageBody_etxt)).setText("Awards start at 10:45");
            tap(manage.findViewById(R.id.send_txt));
            // The send asks for confirmation first; the positive button sends it.
            tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
            assertEquals("Your message was sent", dialogMessage());
            // The check matches the stored notification's fields as a text fragment, so it depends
            // on their order in the server's JSON.
            assertTrue(Run.backend().state().getAsJsonArray("notifications").toString()
                    .contains("\"send_to\":\"studios\",\"subject\":\"Awards moved\",\"message\":\"Awards start at 10:45\",\"studios_id\":\"21\""));
        } finally {
            event("101").addProperty("onstage", "");
            awards.addProperty("starttime", "10:30:00");
            awards.addProperty("length", "15");
        }
    }

    /** The stand-in answers the path with a gateway's HTML error page until the returned server drops it. */
    static HttpServer htmlError(String path) throws Exception {
        // Reads the private "http" field of backend.Server by reflection to reach the running
        // HttpServer that serves the app.
        java.lang.reflect.Field field = backend.Server.class.getDeclaredField("http");
        field.setAccessible(true);
        HttpServer http = (HttpServer) field.get(Run.backend());
        // The added context answers every request on the path with a 502 HTML page; the caller
        // must remove the context by path, in a finally block, to restore normal replies.
        http.createContext(path, x -> {
            byte[] page = "<html><body><h1>502 Bad Gateway</h1></body></html>".getBytes("UTF-8");
            x.getResponseHeaders().set("Content-Type", "text/html");
            // Passing the page length sends a fixed-length body, so the client reads exactly these
            // bytes.
            x.sendResponseHeaders(502, page.length);
            x.getResponseBody().write(page);
            x.close();
        });
        return http;
    }

    @Test
    public void manageEventWithoutBreaksAndOnHtmlErrorPages() throws Exception {
        HttpServer http = htmlError("/rest/api/app-push-notifications");
        try {
            // Event row 1 is Montreal, which has no breaks, so the update below has nothing to
            // edit.
            ManageEvent manage = tap(openEvent(COMP, 1), R.id.myRoutines_txt, ManageEvent.class); // Montreal: no breaks
            MaterialSpinner studios = manage.findViewById(R.id.spnStudios);
            Run.waitUntil(() -> studios.getItems() != null);
            tap(manage.findViewById(R.id.update_txt));
            assertEquals("This break cannot be edited", dialogMessage());
            ((EditText) manage.findViewById(R.id.subject_etxt)).setText("Doors");
            ((EditText) manage.findViewById(R.id.messageBody_etxt)).setText("Open at 8");
            tap(manage.findViewById(R.id.send_txt));
            tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
            // Nothing is checked after the send: the test requires only that the app handles the
            // HTML reply without throwing.
            Run.settle();
        } finally {
            http.removeContext("/rest/api/app-push-notifications");
        }
        htmlError("/rest/api/shop/lookup/studios");
        try {
            // Built with no intent, so the screen uses the event stored by the earlier navigation;
            // with an HTML reply its studios spinner stays empty.
            ManageEvent again = Robolectric.buildActivity(ManageEvent.class).setup().get();
            Run.settle();
            assertNull(((MaterialSpinner) again.findViewById(R.id.spnStudios)).getItems());
        } finally {
            http.removeContext("/rest/api/shop/lookup/studios");
        }
    }

    // ---- rules of the live schedule ----

    /** Event 101's rows of today start around now: 101 a minute ago, 102 in three minutes, the next a minute apart. */
    public static void liveNow(Runnable body) {
        // Keeps each edited row with its original start time so that the finally block can put
        // every row back.
        Map<JsonObject, String> saved = new HashMap<>();
        LocalTime time = LocalTime.now().minusMinutes(1);
        for (String kind : new String[] {"routines", "breaks"}) {
            for (JsonElement e : Run.backend().state().getAsJsonArray(kind)) {
                JsonObject x = e.getAsJsonObject();
                // Only event 101's rows for today, routines first and then breaks, in the order
                // the server holds them.
                if (x.get("eventsID").getAsString().equals("101") && x.get("day").getAsInt() == 0) {
                    saved.put(x, x.get("starttime").getAsString());
                    x.addProperty("starttime", time.format(DateTimeFormatter.ofPattern("HH:mm:ss")));
                    // The first row gets now minus one minute and the next gets four minutes
                    // later; each row after that is one minute after the one before. At 12:00:30
                    // that gives 11:59:30, 12:03:30, 12:04:30, and so on.
                    time = time.plusMinutes(saved.size() == 1 ? 4 : 1);
                }
            }
        }
        try {
            body.run();
        } finally {
            saved.forEach((x, start) -> x.addProperty("starttime", start));
        }
    }

    /** The on-stage card once the screen has loaded. */
    public static ViewGroup stage(LiveSchedule live) {
        ViewGroup card = live.findViewById(R.id.onStage_lin);
        // The card is filled only after the schedule loads, so the wait ends once it has a child
        // view.
        Run.waitUntil(() -> card.getChildCount() > 0);
        return card;
    }

    @Test
    public void onStageCardRotatesAtTheNextEntrysStartTime() {
        liveNow(() -> {
            LiveSchedule live = tap(openEvent(GUARDIAN, 0), R.id.liveSchedule_txt, LiveSchedule.class);
            ViewGroup card = stage(live);
            assertEquals("101 Shine", text(card, R.id.entryName_txt));
            ListView coming = live.findViewById(R.id.comingUp_list);
            // Scrolling the coming-up list checks that the rotation still updates the list when
            // the next entry is not on screen.
            coming.setSelection(2); // 102 scrolled off the top
            ShadowLooper.idleMainLooper();
            JsonObject firefly = Run.backend().state().getAsJsonArray("routines").get(1).getAsJsonObject();
            // Milliseconds from now until 102's start; idling to one second before that must leave
            // 101 on the card.
            long left = Duration.between(LocalTime.now(), LocalTime.parse(firefly.get("starttime").getAsString())).toMillis();
            ShadowLooper.idleMainLooper(left - 1000, TimeUnit.MILLISECONDS);
            assertEquals("101 Shine", text(card, R.id.entryName_txt));
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS); // the card moves on 5 s after the start
            assertEquals(1, card.getChildCount());
            assertEquals("102 Firefly", text(card, R.id.entryName_txt));
            // After the rotation the list begins with 103 and still holds five rows, refilled from
            // the remaining schedule.
            assertEquals("103 Thunder", text(row(coming, 0), R.id.entryName_txt));
            assertEquals(5, coming.getAdapter().getCount());
        });
    }

    /** Runs the screen's clock to the given seconds after the start of a row of today. */
    static void idleUntil(JsonObject row, int seconds) {
        // Example: a start 30 s away with seconds 10 idles the main looper for 40,000 ms.
        long left = Duration.between(LocalTime.now(), LocalTime.parse(row.get("starttime").getAsString())).toMillis();
        ShadowLooper.idleMainLooper(left + seconds * 1000L, TimeUnit.MILLISECONDS);
    }

    @Test
    public void aReloadLeavesOneRotationPending() {
        liveNow(() -> {
            LiveSchedule live = tap(openEvent(GUARDIAN, 0), R.id.liveSchedule_txt, LiveSchedule.class);
            ViewGroup card = stage(live);
            // A reload, as a data push would cause, before the first rotation; the checks after it
            // need exactly one entry on the card and exactly one move on, from 101 to 102.
            LocalBroadcastManager.getInstance(live).sendBroadcast(new Intent("live-schedule-change")); // as a data push does
            Run.settle();
            idleUntil(Run.backend().state().getAsJsonArray("routines").get(1).getAsJsonObject(), 10);
            assertEquals(1, card.getChildCount());
            assertEquals("102 Firefly", text(card, R.id.entryName_txt));
            ListView coming = live.findViewById(R.id.comingUp_list);
            assertEquals("103 Thunder", text(row(coming, 0), R.id.entryName_txt));
        });
    }

    @Test
    public void scheduleWithNothingBehindTheListReloadsAfterARotation() {
        JsonObject lunch = Run.backend().state().getAsJsonArray("breaks").get(0).getAsJsonObject();
        JsonObject awards = Run.backend().state().getAsJsonArray("breaks").get(1).getAsJsonObject();
        liveNow(() -> {
            // With 106 on stage, only the two breaks remain behind it in the coming-up list.
            event("101").addProperty("onstage", "106"); // 106 Nova, then the two breaks
            try {
                LiveSchedule live = tap(openEvent(GUARDIAN, 0), R.id.liveSchedule_txt, LiveSchedule.class);
                assertEquals("106 Nova", text(stage(live), R.id.entryName_txt));
                event("101").addProperty("onstage", "0"); // the server moves on to the lunch break,
                // The server data changes here only; the app learns of it only by reloading the
                // schedule after the rotation to lunch.
                awards.addProperty("length", "20"); // and the awards run five minutes longer
                idleUntil(lunch, 10);
                // The expected text is the awards start plus the new 20-minute length as HH:mm,
                // which the list shows only after that reload.
                String back = "start back time : " + LocalTime.parse(awards.get("starttime").getAsString()).plusMinutes(20).format(DateTimeFormatter.ofPattern("HH:mm"));
                ListView coming = live.findViewById(R.id.comingUp_list);
                Run.waitUntil(() -> text(row(coming, 0), R.id.dancer_txt).equals(back));
                assertEquals("Lunch Break", text(stage(live), R.id.entryName_txt));
            } finally {
                event("101").addProperty("onstage", "");
                awards.addProperty("length", "15");
            }
        });
    }

    @Test
    public void rowsDrawnAfterAnotherKeepNothingOfIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A routine row and a break row with empty fields; each is drawn with no recycled view.
        ComingUpAdapter coming = new ComingUpAdapter(activity, new ArrayList<>(Arrays.asList(
                new JSONObject().put("entrycode", "103").put("entryname", "Thunder").put("dancers", "Ava").put("studio_name", "Pointe"),
                new JSONObject().put("entryname", "Lunch Break").put("start_back_time", "").put("dancers", "").put("studio_name", ""))), new JSONArray());
        coming.getView(0, null, null);
        View lunch = coming.getView(1, null, null);
        assertEquals("Lunch Break", text(lunch, R.id.entryName_txt));
        // The break row's on-stage view must carry an empty tag, not the routine code of the row
        // drawn before it.
        assertEquals("", lunch.findViewById(R.id.onStage_txt).getTag());
        String logo = Run.backend().url() + "/files/logo.png";
        // The second event has no name and no logo; the same holder is bound to both events in
        // turn.
        CompetitionsAdapter2 events = new CompetitionsAdapter2(activity, new JSONArray().put(new JSONObject().put("events_name", "Star Dance Cup").put("logo", logo)).put(new JSONObject()));
        CompetitionsAdapter2.ViewHolder holder = events.onCreateViewHolder(new FrameLayout(activity), 0);
        events.onBindViewHolder(holder, 0);
        // The logo loads asynchronously from the backend URL, so the test waits for the drawable
        // first.
        Run.waitUntil(() -> holder.logo.getDrawable() != null);
        events.onBindViewHolder(holder, 1); // the holder recycled for an item with neither
        assertEquals("", holder.title.getText().toString());
        assertNull(holder.logo.getDrawable());
    }

    @Test
    public void liveScheduleMessageReplyShowsNoSchedule() {
        // The eighth routine in the server's list belongs to Montreal; moving it to tomorrow
        // leaves Montreal nothing for today, and the finally block moves it back.
        JsonObject montreal = Run.backend().state().getAsJsonArray("routines").get(7).getAsJsonObject();
        montreal.addProperty("day", 1); // nothing on today's schedule
        try {
            LiveSchedule live = tap(openEvent(GUARDIAN, 1), R.id.liveSchedule_txt, LiveSchedule.class);
            // With nothing scheduled for today the screen shows its no-schedule view and adds
            // nothing to the on-stage card.
            Run.waitUntil(() -> live.findViewById(R.id.noschedule).getVisibility() == View.VISIBLE);
            assertEquals(0, ((ViewGroup) live.findViewById(R.id.onStage_lin)).getChildCount());
        } finally {
            montreal.addProperty("day", 0);
        }
    }
}
