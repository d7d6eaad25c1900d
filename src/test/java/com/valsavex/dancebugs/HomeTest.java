/*
 * Checks the home screen StartUp and how MainActivity routes a "selected" label to a screen, for
 * the guardian, studio, competition and multi-role accounts that SessionTest signs in. The
 * expected drawer lists are constants, and MainActivity's drawer is the same list with "Home"
 * added at the top. main builds a MainActivity for a label. selected pops the next intent an
 * activity started and checks it targets MainActivity, so a test can tap a tile or drawer row and
 * compare the label it carried. settle moves the main looper forward around
 * DrawerLayout.computeScroll so that drawer slides finish before the next step.
 */
package com.valsavex.dancebugs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Service.NavItem;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valsavex.dancebugs.Contests.ContestListFragment;
import com.valsavex.dancebugs.CustomDialog.SelectUserTypeDialog;
import com.valsavex.dancebugs.Fragments.AddMediaFragment;
import com.valsavex.dancebugs.Fragments.DanceBugTVArchieve;
import com.valsavex.dancebugs.Fragments.LiveEventFragment;
import com.valsavex.dancebugs.Fragments.MediaListFragment;
import com.valsavex.dancebugs.Fragments.MessageCenterFragment;
import com.valsavex.dancebugs.Fragments.ShopFragment;
import com.valsavex.dancebugs.Fragments.TVAPPFragment;
import com.valsavex.dancebugs.Settings.ArchiveSubscription;
import com.valsavex.dancebugs.Settings.CardManagement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The home screen (tiles, drawer, logo) and MainActivity's routing of the labels (B1-B5). */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The guardian's drawer in display order. The studio list below has neither "Shop" nor "Purple
     * Membership".
     */
    static final List<String> GUARDIAN_MENU = Arrays.asList("Add Videos & Photos", "Photo and Video", "Live Event Info", "Message Center", "Shop",
            "DanceBUG Channel", "DanceBUG TV APP", "Purple Membership", "Credit Cards", "Logout");
    static final List<String> STUDIO_MENU = Arrays.asList("Add Videos & Photos", "Photo and Video", "Live Event Info", "Message Center",
            "DanceBUG Channel", "DanceBUG TV APP", "Credit Cards", "Logout");

    @BeforeClass
    public static void backend() {
        Run.backend();
    }

    static List<String> drawer(Activity activity) {
        // Reads each row's subtitle in adapter order; every row must be a NavItem, or the cast
        // throws.
        ListView list = activity.findViewById(R.id.navList);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            labels.add(((NavItem) list.getItemAtPosition(i)).mSubtitle);
        }
        return labels;
    }

    static List<String> withHome(List<String> labels) {
        // Works on a copy so the shared constant lists are never changed.
        List<String> all = new ArrayList<>(labels);
        all.add(0, "Home");
        return all;
    }

    static MainActivity main(String selected) {
        // setup takes the activity through create, start and resume. The route test still waits
        // afterwards, because its fragment can appear later.
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("selected", selected)).setup().get();
    }

    static String selected(Activity from) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call sees a
        // newer start. If nothing was started, the call on the null intent throws and the test
        // fails.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        return started.getStringExtra("selected");
    }

    @Test
    public void tilesByUserTypeOpenTheirSections() {
        StartUp home = SessionTest.login("guardian@dancebug.test", "Guardian1!");
        int[] tiles = {R.id.btnLiveEvent, R.id.btnMedia, R.id.btnShop, R.id.btnTV, R.id.btnContest, R.id.btnWinners};
        String[] labels = {"Live Event Info", "Photo and Video", "Shop", "DanceBUG Channel", "Contests", "Winners"};
        for (int i = 0; i < tiles.length; i++) {
            assertEquals(View.VISIBLE, home.findViewById(tiles[i]).getVisibility());
            // The tap must start MainActivity with the tile's label. Because selected pops each
            // intent, every pass of the loop sees only its own tap.
            home.findViewById(tiles[i]).performClick();
            assertEquals(labels[i], selected(home));
        }
        // The guardian gets no upload tile.
        assertEquals(View.GONE, home.findViewById(R.id.btnUploadVideo).getVisibility());

        for (String[] account : new String[][]{{"studio@dancebug.test", "Studio1!"}, {"comp@dancebug.test", "Comp1!"}}) {
            StartUp other = SessionTest.loginAgain(account[0], account[1]);
            assertEquals(View.GONE, other.findViewById(R.id.btnShop).getVisibility());
            // Neither other account sees Shop; the upload tile is visible only for the studio
            // account, whose login name starts with "studio".
            assertEquals(account[0].startsWith("studio") ? View.VISIBLE : View.GONE, other.findViewById(R.id.btnUploadVideo).getVisibility());
            assertEquals(View.VISIBLE, other.findViewById(R.id.btnTV).getVisibility());
        }
    }

    @Test
    public void drawerLabelsByUserType() {
        StartUp home = SessionTest.login("guardian@dancebug.test", "Guardian1!");
        assertEquals(GUARDIAN_MENU, drawer(home));
        // MainActivity opened on Contests shows the guardian list with "Home" first.
        assertEquals(withHome(GUARDIAN_MENU), drawer(main("Contests")));

        assertEquals(STUDIO_MENU, drawer(SessionTest.loginAgain("studio@dancebug.test", "Studio1!")));
        assertEquals(withHome(STUDIO_MENU), drawer(main("Contests")));
        assertEquals(STUDIO_MENU, drawer(SessionTest.loginAgain("comp@dancebug.test", "Comp1!")));

        // Several roles: Switch User, the rest by the role chosen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An account with several roles goes to SelectUserTypeDialog after login, and the guardian
        // button there leads to StartUp.
        SelectUserTypeDialog roles = Run.next(SessionTest.enter(login, "multi@dancebug.test", "Multi1!"), SelectUserTypeDialog.class);
        roles.findViewById(R.id.button_guardian).performClick();
        List<String> multi = new ArrayList<>(GUARDIAN_MENU);
        // "Logout" is last, so inserting at its index puts "Switch User" just before it.
        multi.add(multi.indexOf("Logout"), "Switch User");
        assertEquals(multi, drawer(Run.next(roles, StartUp.class)));
        assertEquals(withHome(multi), drawer(main("Contests")));
    }

    @Test
    public void homeDrawerSendsEachLabelToMainActivity() {
        StartUp home = SessionTest.login("guardian@dancebug.test", "Guardian1!");
        for (String label : GUARDIAN_MENU) {
            // "Logout" is left out of this loop; only the other labels are expected to start
            // MainActivity.
            if (!label.equals("Logout")) {
                SessionTest.clickDrawer(home, label);
                assertEquals(label, selected(home));
            }
        }
    }

    @Test
    public void mainActivityOpensTheScreenOfEachLabel() {
        SessionTest.login("guardian@dancebug.test", "Guardian1!");
        // Each route gives a label, the fragment class expected for it, and the tag
        // getCurrentFragment finds it by. Contests and Winners share ContestListFragment under
        // different tags.
        Object[][] routes = {
                {"Add Videos & Photos", AddMediaFragment.class, "AddMedia"}, {"Photo and Video", MediaListFragment.class, "MediaList"},
                {"Live Event Info", LiveEventFragment.class, "LiveEvent"}, {"Message Center", MessageCenterFragment.class, "MessageCenter"},
                {"Shop", ShopFragment.class, "Shop"}, {"DanceBUG TV APP", TVAPPFragment.class, "TvAPP"},
                {"Purple Membership", ArchiveSubscription.class, "ArchiveSubscription"}, {"Credit Cards", CardManagement.class, "CardManagement"},
                {"Contests", ContestListFragment.class, "Contests"}, {"Winners", ContestListFragment.class, "Winners"},
                {"DanceBUG Channel", DanceBugTVArchieve.class, "DTV"}};
        for (Object[] route : routes) {
            MainActivity main = main((String) route[0]);
            // The fragment can be added after setup returns, so the test waits for the tag before
            // checking the class.
            Run.waitUntil(() -> main.getCurrentFragment((String) route[2]) != null);
            assertEquals(route[1], main.getCurrentFragment((String) route[2]).getClass());
        }
        MainActivity home = main("Home");
        // "Home" shows no fragment; it starts StartUp instead.
        assertEquals(StartUp.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        MainActivity switchUser = main("Switch User");
        Intent dialog = shadowOf(switchUser).getNextStartedActivity();
        assertEquals(SelectUserTypeDialog.class.getName(), dialog.getComponent().getClassName());
        // "Switch User" starts SelectUserTypeDialog, handing it session data in a "data" extra
        // that holds a token field.
        assertTrue(dialog.getStringExtra("data").contains("\"token\""));
    }

    /** Lets the drawer's slide finish (the frames a device would draw) so its listener hears it. */
    static void settle(Activity activity) {
        // Moves the clock forward so the slide's scroll runs, applies the resulting position with
        // computeScroll, then idles again so the callbacks it posted run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((DrawerLayout) activity.findViewById(R.id.drawerLayout)).computeScroll();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void mainActivityDrawerShowsTheChosenScreenAndBackReturns() {
        SessionTest.login("guardian@dancebug.test", "Guardian1!");
        MainActivity main = main("Contests");
        main.popSideMenu();
        // The drawer must be fully open before its row is clicked.
        settle(main);
        SessionTest.clickDrawer(main, "Add Videos & Photos");
        settle(main);
        Fragment added = main.getCurrentFragment("AddMedia");
        assertTrue(added instanceof AddMediaFragment);
        // Opening from Contests and then picking Add Videos & Photos leaves two back-stack
        // entries.
        assertEquals(2, main.getSupportFragmentManager().getBackStackEntryCount());

        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        // The first back press pops AddMedia and leaves the activity open; the second one finishes
        // it.
        assertFalse(main.isFinishing());
        assertNull(main.getCurrentFragment("AddMedia"));
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void logoReturnsHomeOnlyFromAScreen() {
        StartUp home = SessionTest.login("guardian@dancebug.test", "Guardian1!");
        home.findViewById(R.id.containerLogo).performClick();
        // On the home screen itself the logo starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());

        MainActivity main = main("Contests");
        main.findViewById(R.id.containerLogo).performClick();
        Intent back = shadowOf(main).getNextStartedActivity();
        assertNotNull(back);
        assertEquals(StartUp.class.getName(), back.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP makes the return to StartUp drop the activities stacked above
        // it.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void homeOpensInALocaleWithNoCountry() {
        Locale locale = Locale.getDefault();
        // A language with no country must still open home with the media tile visible, and the
        // currency symbol must come out as "$".
        Locale.setDefault(new Locale("en"));
        try {
            StartUp home = SessionTest.login("guardian@dancebug.test", "Guardian1!");
            assertEquals(View.VISIBLE, home.findViewById(R.id.btnMedia).getVisibility());
            assertEquals("$", com.bridatro.dancebugstudio.global.AppConstants.CURRENCY_SYMBOL);
        } finally {
            // Puts the JVM default locale back, so later tests are not run in "en" alone.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aMessageWhileTheScreenIsStoppedOpensTheMessageCenter() {
        SessionTest.login("guardian@dancebug.test", "Guardian1!");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("selected", "Contests")).setup();
        // The activity is stopped before the broadcast, so the message arrives while the screen is
        // not visible.
        main.pause().stop();
        // sendBroadcastSync delivers to the registered receivers before it returns.
        LocalBroadcastManager.getInstance(main.get()).sendBroadcastSync(new Intent("message-arrived"));
        main.restart().start().resume();
        ShadowLooper.idleMainLooper();
        // After restart, start and resume, the screen has to switch to the Message Center.
        assertTrue(main.get().getCurrentFragment("MessageCenter") instanceof MessageCenterFragment);
    }

    @Test
    public void drawerChannelOpensWhenItsAnswerComesAfterTheDrawerClosed() {
        SessionTest.login("guardian@dancebug.test", "Guardian1!");
        MainActivity main = main("Contests");
        main.popSideMenu();
        settle(main);
        SessionTest.clickDrawer(main, "DanceBUG Channel");
        ((DrawerLayout) main.findViewById(R.id.drawerLayout)).closeDrawer(Gravity.LEFT, false);
        Run.waitUntil(() -> main.getCurrentFragment("DTV") != null);
        assertTrue(main.getCurrentFragment("DTV") instanceof DanceBugTVArchieve);
    }
}
