/*
 * Runs the app's start, login, role choice, password reset, sign-up, token refresh, subscription
 * price, update prompt, logout and startup-defaults flows against the in-process backend. Helpers
 * drive the login form, the latest alert dialog and the navigation drawer the way a user would.
 * Sessions are read back through Common and LoginStatus, which is how each test checks what a flow
 * stored or cleared. Most tests enter through Run.launch, which opens the login screen only while
 * no session is stored.
 */
package com.valsavex.dancebugs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Adapter.LoginStatus;
import Service.BackendSetting;
import Service.Common;
import Service.NavItem;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.androidnetworking.AndroidNetworking;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sun.net.httpserver.HttpServer;
import com.valsavex.dancebugs.CustomDialog.SelectUserTypeDialog;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Start, login, account and session jobs (A1-A10, L1, L2) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @BeforeClass
    public static void backend() {
        Run.backend();
    }

    /**
     * The cast holds only when no session is stored; with one, the splash opens the home screen
     * instead.
     */
    static StartUp login(String user, String password) {
        return Run.login((LoginActivity) Run.launch(), user, password);
    }

    /** Fills the login form and taps Login. */
    static LoginActivity enter(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.username)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        // Returns before the network answer arrives; callers wait for a toast, an alert or a
        // started activity.
        login.login(null);
        return login;
    }

    /** Another account logs in on the login screen (which logout or a missing session opens). */
    static StartUp loginAgain(String user, String password) {
        // Built directly rather than through the splash, which would skip to home while a session
        // is stored.
        return Run.login(Robolectric.buildActivity(LoginActivity.class).setup().get(), user, password);
    }

    static void clickAlert(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling lets handlers the button posts to the main looper run before the caller checks
        // the result.
        ShadowLooper.idleMainLooper();
    }

    static String alertMessage() {
        // Yields null when no dialog was shown or it has no standard message view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    static void clickDrawer(Activity activity, String label) {
        ListView list = activity.findViewById(R.id.navList);
        for (int i = 0; i < list.getCount(); i++) {
            // Matches the item's subtitle exactly; the first match is clicked, and no match fails
            // the test.
            if (((NavItem) list.getItemAtPosition(i)).mSubtitle.equals(label)) {
                list.performItemClick(null, i, 0);
                return;
            }
        }
        throw new AssertionError("no drawer item " + label);
    }

    @Test
    public void splashOpensLoginWhenSignedOutAndHomeWhenSignedIn() {
        Activity first = Run.launch();
        assertTrue(first instanceof LoginActivity);
        Run.login((LoginActivity) first, "guardian@dancebug.test", "Guardian1!");
        assertTrue(Run.launch() instanceof StartUp);
    }

    @Test
    public void loginStoresTheSessionOfEachUserType() throws Exception {
        // The trailing space is trimmed before login, as the stored username without it shows.
        StartUp home = login("guardian@dancebug.test ", "Guardian1!");
        JSONObject info = Common.getUserInfo(home);
        assertEquals("guardian@dancebug.test", info.getString("username"));
        assertEquals("11", info.getString("guardianid"));
        assertEquals("GUARDIAN", Common.getUsertype(home));
        assertTrue(LoginStatus.getUserLoggedInStatus(home));
        assertEquals("1", LoginStatus.getUsersID(home));
        // The token saved on its own must be the same one held in the stored login response.
        assertEquals(Common.getToken(home), Common.getLoginResponse(home).getString("token"));

        // A second login replaces the first session: type, studio id and users id all change.
        StartUp studio = loginAgain("studio@dancebug.test", "Studio1!");
        assertEquals("STUDIO", Common.getUsertype(studio));
        assertEquals("21", Common.getUserInfo(studio).getString("studiosid"));
        assertEquals("2", LoginStatus.getUsersID(studio));
        // Enter on the password field logs in too.
        LoginActivity form = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.username)).setText("comp@dancebug.test");
        EditText password = form.findViewById(R.id.password);
        password.setText("Comp1!");
        // Enter on the password field submits the form without a call to login.
        password.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("COMPETITION", Common.getUsertype(Run.next(form, StartUp.class)));
    }

    @Test
    public void failedLoginsKeepTheUserOnTheLoginScreen() throws Exception {
        LoginActivity login = enter((LoginActivity) Run.launch(), "guardian@dancebug.test", "wrong");
        Run.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());

        // A server whose accepted login carries no token, then no server at all.
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", x -> {
            byte[] body = "{\"status\":1,\"message\":\"ok\",\"data\":{}}".getBytes();
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        other.start();
        String backend = System.getProperty("dancebugs.backend");
        // The property is switched only while the networking client is rebuilt, so the client
        // targets the throwaway server and later readers see the real backend again.
        System.setProperty("dancebugs.backend", "http://127.0.0.1:" + other.getAddress().getPort());
        AndroidNetworking.initialize(login, BackendSetting.apply(new OkHttpClient.Builder()).build());
        System.setProperty("dancebugs.backend", backend);
        login.login(null);
        Run.settle();
        other.stop(0);
        // With the throwaway server stopped this attempt cannot connect; the test then waits for
        // the alert text.
        login.login(null);
        Run.waitUntil(() -> "Invalid Login Information".equals(alertMessage()));

        // After all three failures nothing was started and no session or user info was kept.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(LoginStatus.getUserLoggedInStatus(login));
        assertNull(Common.getUserInfo(login));
    }

    @Test
    public void severalRolesAskForTheRoleThenUseIt() throws Exception {
        LoginActivity login = enter((LoginActivity) Run.launch(), "multi@dancebug.test", "Multi1!");
        // An account with several roles goes to the role picker first and is not yet marked logged
        // in.
        SelectUserTypeDialog roles = Run.next(login, SelectUserTypeDialog.class);
        assertFalse(LoginStatus.getUserLoggedInStatus(login));
        for (int id : new int[]{R.id.button_guardian, R.id.button_studio, R.id.button_competition}) {
            assertEquals(View.VISIBLE, roles.findViewById(id).getVisibility());
        }
        String loginToken = Common.getToken(roles);
        roles.findViewById(R.id.button_studio).performClick();
        StartUp home = Run.next(roles, StartUp.class);
        assertEquals("STUDIO", Common.getUsertype(home));
        assertEquals("22", Common.getUserInfo(home).getString("studioid"));
        assertFalse(Common.getUserInfo(home).has("guardianid"));
        // Choosing a role issues a new token, and only that role's id is stored.
        assertNotEquals(loginToken, Common.getToken(home));
        assertTrue(LoginStatus.getUserLoggedInStatus(home));

        // A role whose id is missing or "0" has no button.
        Intent partial = new Intent(home, SelectUserTypeDialog.class).putExtra("data", "{\"data\":{\"guardians\":\"12\",\"studios\":\"0\"}}");
        SelectUserTypeDialog two = Robolectric.buildActivity(SelectUserTypeDialog.class, partial).setup().get();
        assertEquals(View.VISIBLE, two.findViewById(R.id.button_guardian).getVisibility());
        assertEquals(View.INVISIBLE, two.findViewById(R.id.button_studio).getVisibility());
        assertEquals(View.GONE, two.findViewById(R.id.button_competition).getVisibility());
    }

    @Test
    public void forgotPasswordNeedsAUsernameThenShowsTheServersAnswer() {
        LoginActivity login = (LoginActivity) Run.launch();
        // An empty username is rejected locally with an alert before any request.
        login.fogortPassword(null);
        assertEquals("Please enter username", alertMessage());
        ((EditText) login.findViewById(R.id.username)).setText("guardian@dancebug.test");
        login.fogortPassword(null);
        Run.waitUntil(() -> alertMessage().contains("reset your password to guardian@dancebug.test"));
    }

    @Test
    public void createAnAccountThenLogInWithIt() {
        LoginActivity login = (LoginActivity) Run.launch();
        login.createAccount(null);
        SignUp signUp = Run.next(login, SignUp.class);
        signUp.signUp(null);
        // Submitting the empty form flags the first name as Required.
        assertEquals("Required", ((EditText) signUp.findViewById(R.id.first_name)).getError().toString());
        ((EditText) signUp.findViewById(R.id.first_name)).setText("Nora");
        ((EditText) signUp.findViewById(R.id.last_name)).setText("Dancer");
        ((EditText) signUp.findViewById(R.id.email)).setText("nora@dancebug.test");
        ((EditText) signUp.findViewById(R.id.password)).setText("Nora123!");
        signUp.signUp(null);
        Run.waitUntil(() -> "Account created".equals(alertMessage()));
        // Dismissing the success alert with the negative button finishes the sign-up screen,
        // returning to login.
        clickAlert(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(signUp.isFinishing());

        StartUp home = Run.login(login, "nora@dancebug.test", "Nora123!");
        assertEquals("GUARDIAN", Common.getUsertype(home));
    }

    @Test
    public void homeRefreshesAMissingToken() {
        StartUp home = login("guardian@dancebug.test", "Guardian1!");
        // An empty stored token makes a new home screen fetch one; the prefs are read through the
        // first home's context.
        Common.saveToken(home, "");
        Robolectric.buildActivity(StartUp.class).setup();
        Run.waitUntil(() -> !Common.getToken(home).isEmpty());
    }

    @Test
    public void homeStoresSubscriptionPrices() throws Exception {
        StartUp home = login("guardian@dancebug.test", "Guardian1!");
        // Prices arrive asynchronously after home opens and are stored as strings, for example
        // 9.99 monthly and 99.99 annual.
        Run.waitUntil(() -> Common.getSubscriptionTypes(home) != null);
        assertEquals("9.99", Common.getSubscriptionTypes(home).getString("subscription_monthly_price"));
        assertEquals("99.99", Common.getSubscriptionTypes(home).getString("subscription_annual_price"));
    }

    @Test
    public void newerVersionInRemoteConfigOffersTheUpdate() {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        Map<String, Object> values = new HashMap<>();
        values.put("force_update_required", true);
        // 1.5.15 is newer than the app's 1.5.14, so home shows the update dialog; its positive
        // button opens the store URL.
        values.put("force_update_current_version", "1.5.15");
        values.put("force_update_store_url", "https://store.example/dancebug");
        config.setServerValues(values);
        config.fetchAndActivate();
        try {
            StartUp home = login("guardian@dancebug.test", "Guardian1!");
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            clickAlert(DialogInterface.BUTTON_POSITIVE);
            Intent store = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("https://store.example/dancebug", store.getDataString());

            // Versions are compared numerically: 1.10.0 beats 1.5.14 although it sorts lower as
            // text, and 1.5.9 does not although 9 sorts after 1; only the non-1.5 entries expect a
            // dialog.
            for (String version : new String[] {"1.6.0", "1.10.0", "2.0", "1.5.14", "1.5.9"}) {
                values.put("force_update_current_version", version);
                config.setServerValues(values);
                config.fetchAndActivate();
                // Clearing recorded dialogs makes a non-null latest dialog mean this new home
                // showed one.
                ShadowDialog.reset();
                Robolectric.buildActivity(StartUp.class).setup();
                assertEquals(version, !version.startsWith("1.5."), ShadowDialog.getLatestDialog() != null);
            }
        } finally {
            // Empty server values restore the defaults so later tests start with no forced update.
            config.setServerValues(new HashMap<>());
            config.fetchAndActivate();
        }
    }

    @Test
    public void logoutFromEitherDrawerResetsAllButDownloads() throws Exception {
        StartUp home = login("guardian@dancebug.test", "Guardian1!");
        // Downloaded-video records must survive logout while every session value is cleared.
        Common.setDownloadVideos(home, "[{\"file\":\"routine.mp4\"}]");
        clickDrawer(home, "Logout");
        LoginActivity login = Run.next(home, LoginActivity.class);
        assertFalse(LoginStatus.getUserLoggedInStatus(login));
        assertNull(Common.getUserInfo(login));
        assertEquals("", Common.getToken(login));
        assertEquals("[{\"file\":\"routine.mp4\"}]", Common.getDownloadVideos(login));

        Run.login(login, "studio@dancebug.test", "Studio1!");
        // MainActivity has its own drawer, so logout is checked from there too, opened on the
        // Contests section.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("selected", "Contests")).setup().get();
        clickDrawer(main, "Logout");
        Run.next(main, LoginActivity.class);
        assertNull(Common.getUserInfo(main));
        assertEquals("[{\"file\":\"routine.mp4\"}]", Common.getDownloadVideos(main));
    }

    @Test
    public void appInitSetsUpdateDefaultsAndTheAppFont() {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        // With no server values, remote config reports the app's defaults: no forced update and
        // the public store page.
        assertFalse(config.getBoolean("force_update_required"));
        assertEquals("https://play.google.com/store/apps/details?id=com.valsavex.dancebugs&hl=en", config.getString("force_update_store_url"));
        TextView version = Run.launch().findViewById(R.id.versionName);
        assertEquals("v1.5.14", version.getText().toString());
        // A font other than the platform default shows the application applied its own typeface.
        assertNotEquals(Typeface.DEFAULT, version.getTypeface());
        assertTrue(RuntimeEnvironment.getApplication() instanceof DanceBugApplication);
    }
}
