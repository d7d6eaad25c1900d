/*
 * Drives the app's message handling under Robolectric: messages stored per event and listed in the
 * Message Center, pushes handed to FirebaseMessaging.deliver, notification-tray taps that carry
 * title and body extras, and the dialog that the tray's click action opens. The helpers hold the
 * shared steps. home() signs the guardian in. inFront sets the activity that the shadow
 * ActivityManager reports as the top task; the push test expects the app to start MainActivity or
 * to update the visible screen depending on it. push sends a message, and started polls for the
 * next activity launched from the application. Every test relies on the backend set up once for
 * the class, before any activity exists.
 */
package com.valsavex.dancebugs.FirebaseService;

import static com.valsavex.dancebugs.Event.EventsTest.GUARDIAN;
import static com.valsavex.dancebugs.Event.EventsTest.dialogMessage;
import static com.valsavex.dancebugs.Event.EventsTest.event;
import static com.valsavex.dancebugs.Event.EventsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Service.Common;
import Service.NavItem;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.valsavex.dancebugs.Event.EventDetail;
import com.valsavex.dancebugs.Event.EventsTest;
import com.valsavex.dancebugs.Event.LiveSchedule;
import com.valsavex.dancebugs.Event.LocalNotificationService;
import com.valsavex.dancebugs.Fragments.MessageCenterFragment;
import com.valsavex.dancebugs.LoginActivity;
import com.valsavex.dancebugs.MainActivity;
import com.valsavex.dancebugs.R;
import com.valsavex.dancebugs.Run;
import com.valsavex.dancebugs.StartUp;

import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @BeforeClass
    public static void backend() {
        Run.backend(); // before the application builds its HTTP client
    }

    /**
     * The launched activity is cast to LoginActivity, so the app must start on the login screen;
     * the guardian then signs in with the seeded password and the home screen StartUp comes back.
     */
    static StartUp home() {
        return Run.login((LoginActivity) Run.launch(), GUARDIAN, "Guardian1!");
    }

    /** The device's foreground task (what ActivityManager.getRunningTasks reports). */
    static void inFront(Activity activity) {
        // Only topActivity is filled in. A one-element list makes that activity the front one and
        // replaces any list set earlier, which is how the push test later moves the front screen
        // from EventDetail to MainActivity.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = activity.getComponentName();
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    static void push(String title, String body) throws Exception {
        // The message has an empty data map. With a null title and body it carries no text, and
        // the live-schedule test uses that as its reload signal.
        FirebaseMessaging.deliver(RuntimeEnvironment.getApplication(), new RemoteMessage(new HashMap<>(), title, body));
    }

    /** The next activity the app starts from anywhere (a service, the application). */
    static Intent started(Class<?> type) {
        // A one-element array lets the lambda hand the polled intent back, because a lambda can
        // only capture effectively final locals.
        Intent[] next = new Intent[1];
        // Each poll removes one intent from the application's started queue. Intents for other
        // classes, and implicit ones without a component, are passed over until one names the
        // requested class.
        Run.waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent() != null && next[0].getComponent().getClassName().equals(type.getName()));
        return next[0];
    }

    static RecyclerView messageList(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.message_list);
        // The list is found first, and the content frame must hold MessageCenterFragment, so a
        // caller fails here if MainActivity routed to another screen.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MessageCenterFragment);
        return list;
    }

    @Test
    public void messageCenterShowsStoredMessagesByEvent() throws Exception {
        StartUp home = home();
        // storeMessages files each message under the event set just before it. Switching events
        // between the two stores gives two rows: Toronto's at 0 and Montreal's at 1.
        Common.set_event(home, new JSONObject().put("events_name", "Star Dance Cup Toronto"));
        Common.storeMessages(home, "Welcome", "Doors open at 8");
        Common.set_event(home, new JSONObject().put("events_name", "Star Dance Cup Montreal"));
        Common.storeMessages(home, "Parking", "Use lot B");
        ListView drawer = home.findViewById(R.id.navList);
        int item = 0;
        while (!((NavItem) drawer.getAdapter().getItem(item)).mSubtitle.equals("Message Center")) item++;
        // The view argument is null; the drawer's listener only needs the position.
        drawer.performItemClick(null, item, 0);
        RecyclerView list = messageList(Run.next(home, MainActivity.class));
        assertEquals(2, list.getAdapter().getItemCount());
        EventsTest.click(list, 1);
        // The dialog shows the subject, then a middle line matched by .+ so that its changing
        // content is not pinned, then the body.
        assertTrue(dialogMessage().matches("Parking\n.+\nUse lot B"));
    }

    @Test
    public void pushIsStoredAndOpensOrRefreshesTheMessageCenter() throws Exception {
        MainActivity events = EventsTest.liveEvents(GUARDIAN);
        EventDetail detail = EventsTest.openEvent(events, 0);
        // The first event's detail screen is in front, so the push arrives while something other
        // than MainActivity is showing.
        inFront(detail);
        push("Schedule change", "Awards at 10:45");
        Intent open = started(MainActivity.class);
        // The app has to start MainActivity itself, with the "selected" extra naming the Message
        // Center.
        assertEquals("Message Center", open.getStringExtra("selected"));
        // Building MainActivity from that very intent shows the extra routes to the Message
        // Center, which holds just the pushed message.
        RecyclerView list = messageList(Robolectric.buildActivity(MainActivity.class, open).setup().get());
        assertEquals(1, list.getAdapter().getItemCount());
        EventsTest.click(list, 0);
        assertTrue(dialogMessage().matches("Schedule change\n.+\nAwards at 10:45"));
        // MainActivity in front: the message arrives in place of what it shows
        inFront(events);
        push("Doors", "Open at 8");
        // Lets the second delivery reach the list that is already shown before row 0 is opened.
        Run.settle();
        EventsTest.click(messageList(events), 0);
        // One dialog now lists both messages, newest first, separated by a blank line.
        assertTrue(dialogMessage().matches("Doors\n.+\nOpen at 8\n\nSchedule change\n.+\nAwards at 10:45"));
    }

    @Test
    public void dataPushReloadsTheOpenLiveSchedule() {
        EventsTest.liveNow(() -> {
            LiveSchedule live = EventsTest.tap(EventsTest.openEvent(GUARDIAN, 0), R.id.liveSchedule_txt, LiveSchedule.class);
            // Before any push, the schedule shows entry 101 on stage.
            assertEquals("101 Shine", text(EventsTest.stage(live), R.id.entryName_txt));
            event("101").addProperty("onstage", "104"); // the competition moved on meanwhile
            try {
                inFront(live);
                // A push with no title or body, while LiveSchedule is in front, must make it fetch
                // again, and the backend now answers 104.
                push(null, null);
                Run.waitUntil(() -> text(EventsTest.stage(live), R.id.entryName_txt).equals("104 Echo"));
                // the screen left and come back: its reload done, a second push reloads it again
                InstrumentationRegistry.getInstrumentation().callActivityOnPause(live);
                // After the pause and resume, a second reload must still happen; the test expects
                // 105 this time.
                InstrumentationRegistry.getInstrumentation().callActivityOnResume(live);
                Run.settle();
                event("101").addProperty("onstage", "105");
                push(null, null);
                Run.waitUntil(() -> text(EventsTest.stage(live), R.id.entryName_txt).equals("105 Sparks"));
            } catch (Exception e) {
                // push throws a checked exception, which cannot leave the lambda given to liveNow,
                // so it is rethrown as an assertion failure.
                throw new AssertionError(e);
            } finally {
                // Empties onstage in finally, so a failed wait does not leave 104 or 105 in the
                // backend for later tests.
                event("101").addProperty("onstage", "");
            }
        });
    }

    @Test
    public void trayTapExtrasOnHomeAreStoredAndOpenTheMessageCenter() {
        StartUp home = home();
        Intent tray = new Intent(home, StartUp.class).putExtra("title", "Results").putExtra("body", "Results are posted");
        // A fresh StartUp built with title and body extras plays the part of the system starting
        // it from the tray. It must store the message and go on to MainActivity.
        StartUp tapped = Robolectric.buildActivity(StartUp.class, tray).setup().get();
        MainActivity main = Run.next(tapped, MainActivity.class);
        assertEquals("Message Center", main.getIntent().getStringExtra("selected"));
        RecyclerView list = messageList(main);
        assertEquals(1, list.getAdapter().getItemCount());
        // Messages are stored as JSON text, and the title is kept under the "subject" key.
        assertTrue(Common.getMessages(main).contains("\"subject\":\"Results\""));
        EventsTest.click(list, 0); // stored before any event was opened: a named row
        // Row 0 reads "General" because the message was stored while no event had been set.
        assertEquals("General", text(list.getChildAt(0), R.id.competition_txt));
    }

    @Test
    public void homeClearsNotificationsWhenItResumes() {
        StartUp home = home();
        NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posts notification id 3, built by LocalNotificationService, as the one to be cleared.
        notifications.notify(3, LocalNotificationService.getNotification(home, "107 - Bloom", "10:00:00", 3));
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        // Pausing alone leaves the notification in the tray; only the resume that follows must
        // cancel it.
        assertEquals(1, shadowOf(notifications).size());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void trayTapWithTheDialogsClickActionShowsTitleAndBody() {
        Run.launch();
        // Two messages in a row show that each dialog takes its own extras, not those of an
        // earlier one.
        for (String[] m : new String[][] {{"Doors", "Open at 8"}, {"Awards", "At 10:45"}}) {
            // The action string is the click action the notification uses. Restricting it to the
            // app's package makes resolveActivity pick the manifest's activity that declares it.
            Intent tray = new Intent(".DialogActivity").setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra("title", m[0]).putExtra("body", m[1]);
            ActivityInfo opens = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(tray, 0).activityInfo;
            assertEquals(DialogActivity.class.getName(), opens.name);
            // buildActivity does not resolve actions, so the resolved class name is set on the
            // intent before the dialog is built.
            DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, tray.setClassName(opens.packageName, opens.name)).setup().get();
            assertEquals(m[0], text(dialog.getWindow().getDecorView(), R.id.messagTitle_text));
            assertEquals(m[1], text(dialog.getWindow().getDecorView(), R.id.messagebody_text));
        }
    }
}
