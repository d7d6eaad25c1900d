/*
 * Home-screen activity: on creation it sends users with no stored profile to the login screen.
 * Otherwise it hides tiles by user type, builds the side-drawer menu, forwards push-notification
 * extras, fetches a token and subscription prices, and asks the update checker about a newer
 * version. Tile taps and drawer picks mostly go through openDrawerOption, which opens MainActivity
 * with the chosen label in the "selected" extra, so the mainMenus labels double as routing keys.
 * userType and the progress dialog are set in onCreate before the drawer or logout code reads
 * them. Logout chains a messaging-token fetch, the logout request and a local reset that ends at
 * the login screen.
 */
package com.valsavex.dancebugs;

import Adapter.DrawerListAdapter;
import Adapter.LoginStatus;

import Service.API;
import Service.Common;
import Service.ForceUpdateChecker;
import Service.NavItem;
import Service.Utils;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.OkHttpResponseAndJSONObjectRequestListener;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.crashlytics.android.Crashlytics;
import com.valsavex.dancebugs.CustomDialog.Alert;
import com.valsavex.dancebugs.Fragments.DanceBugTVArchieve;
import com.valsavex.dancebugs.Fragments.DanceBugTv;
import com.valsavex.dancebugs.datamodel.DanceBUGTVModel;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.bridatro.dancebugstudio.global.AppConstants;

import java.util.ArrayList;
import java.util.Currency;
import java.util.Locale;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class StartUp extends AppCompatActivity implements ForceUpdateChecker.OnUpdateNeededListner {

    private static final String TAG = "StartUp";
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Tile containers filled by ButterKnife in onCreate; they must stay non-private so the
     * generated binder can assign them directly.
     */
    @BindView(R.id.btnLiveEvent)
    FrameLayout btnLiveEvent;
    @BindView(R.id.btnMedia)
    FrameLayout btnMedia;
    @BindView(R.id.btnShop)
    FrameLayout btnShop;
    @BindView(R.id.btnUploadVideo)
    FrameLayout btnUploadVideo;
    @BindView(R.id.btnTV)
    FrameLayout btnTV;
    @BindView(R.id.btnContest)
    FrameLayout btnContest;
    @BindView(R.id.btnWinners)
    FrameLayout btnWinners;

    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private RelativeLayout mDrawerPane;
    private String Tag;
    Fragment fragment;

    /**
     * Rebuilt by bindDrawerLayout and handed to the drawer adapter; selectItemFromDrawer looks
     * clicks up by position in this same list, so its order must match what the adapter shows.
     */
    ArrayList<NavItem> mNavItems = new ArrayList<NavItem>();
    /**
     * Drawer labels in display order; every label except Logout is sent as the "selected" extra to
     * MainActivity, so renaming one changes what MainActivity receives.
     */
    private String[] mainMenus = new String[]{"Add Videos & Photos", "Photo and Video", "Live Event Info", "Message Center", "Shop", "DanceBUG Channel", "DanceBUG TV APP", "Purple Membership", "Credit Cards", "Switch User", "Logout"};
    private String userType;
    /**
     * Built once by initProgress; Logout shows it and the logout callbacks dismiss it through
     * hideLoader.
     */
    private ACProgressFlower dialog;
    private Boolean isSubmenu = false;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_start_up);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Binding has to follow setContentView and come before the btn fields are read below.
        ButterKnife.bind(this);
        // The shop's prices are in dollars whatever the device's locale (as MediaOfEventActivity
        // sets it); the symbol goes into a shared global read elsewhere.
        AppConstants.CURRENCY_SYMBOL = Currency.getInstance(Locale.CANADA).getSymbol(Locale.CANADA);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);


        // Without stored user info the session is wiped and login opens; the return matters
        // because the drawer setup below reads the same user info and userType.
        if (Common.getUserInfo(this) == null) {
            Common.resetAll(this);
            LoginStatus.clearLoggedInUserName(this);
            startActivity(new Intent(StartUp.this, LoginActivity.class));
            finish();
            return;
        }
        // The dialog must exist before any drawer click can reach Logout, which calls
        // dialog.show() without a null check.
        initProgress();
        // userType is compared with equals below, so it must be non-null for a logged-in user.
        userType = Common.getUsertype(this);

        // COMPETITION and STUDIO users lose the Shop tile, matching the Shop filter in
        // bindDrawerLayout; only STUDIO users see the upload tile.
        if (userType.equals("COMPETITION") || userType.equals("STUDIO")) {
            btnShop.setVisibility(View.GONE);
        }
        if (userType.equals("STUDIO")) {
            btnUploadVideo.setVisibility(View.VISIBLE);
        } else {
            btnUploadVideo.setVisibility(View.GONE);
        }
        // Order matters: bindDrawerLayout needs userType, and notificationHandler may immediately
        // start MainActivity on top of this screen.
        bindDrawerLayout();
        initComponents();
        notificationHandler();
        checkToken();

        loadSubscriptionTypes();
        // The checker calls back onUpdateNeeded on this activity when it decides an update is
        // required.
        ForceUpdateChecker.with(this).onUpdateNeeded(this).check();

    }


    /**
     * Builds the loader without showing it; callers show it and hideLoader dismisses it.
     */
    private void initProgress() {
        dialog = new ACProgressFlower.Builder(this)
                .direction(101)
                .themeColor(Color.WHITE)
                .text("Loading...")
                .fadeColor(Color.DKGRAY).build();
    }

    /**
     * Tolerates a dialog that was never shown or is already gone, so both success and error paths
     * can call it.
     */
    private void hideLoader() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    /**
     * Layout click handler that toggles the drawer: whether it is open is checked on the left
     * edge, while opening and closing act on the pane view itself.
     */
    public void popSideMenu(View view) {

        if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {

            mDrawerLayout.closeDrawer(mDrawerPane);

        } else {

            mDrawerLayout.openDrawer(mDrawerPane);

        }

    }


    public void initComponents() {


    }

    /**
     * Only the title and body extras are kept; other keys are ignored. Any non-null extras bundle
     * leads to storeMessages, even with both values empty, but Message Center opens only when at
     * least one of them has text. Example: extras {title: "Hi"} stores ("Hi", "") and opens
     * MainActivity on Message Center.
     */
    public void notificationHandler() {
        Bundle bundle = getIntent().getExtras();
        String title = "", body = "";
        if (bundle != null) {
            for (String key : getIntent().getExtras().keySet()) {
                Object value = getIntent().getExtras().get(key);
                if (key.equals("title"))
                    title = value.toString();
                if (key.equals("body"))
                    body = value.toString();
            }
            Common.storeMessages(this, title, body);
        }
        if (title.length() != 0 || body.length() != 0) {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            intent.putExtra("selected", "Message Center");
            // CLEAR_TOP removes any activities above an existing MainActivity in the task before
            // it receives this intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

    }

    /**
     * Asks for a token only when none is stored; the token field of the reply is saved for later
     * requests such as logout, and a missing field or network error is only logged.
     */
    public void checkToken() {
        if (Common.getToken(this).equals("")) {
            API.postRequest(this, "https://www.app.example/rest/api/login", new JSONObjectRequestListener() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        String token = response.getString("token");
                        Common.saveToken(StartUp.this, token);
                    } catch (JSONException e) {
                        Crashlytics.logException(e);
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(ANError error) {
                    Crashlytics.logException(error);
                }
            });
        }

    }

    public void openEvent(View view) {

        openDrawerOption("Live Event Info");

    }

    // MEDIA
    public void openMedia(View view) {

        openDrawerOption("Photo and Video");

    }

    // Shop
    public void openShop(View view) {

        openDrawerOption("Shop");

    }

    /**
     * Fetches monthly and annual subscription prices; the data object is stored only when status
     * is 1 and data is present, so any other reply leaves the earlier stored values as they were.
     */
    public void loadSubscriptionTypes() {

        API.getRequest(this, "info?get_fields=subscription_monthly_price,subscription_annual_price", new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject data;
                    if (response.getInt("status") == 1 && response.has("data")) {
                        data = response.getJSONObject("data");
                        //Saving Subscription Types
                        Common.saveSubscriptionTypes(StartUp.this, data);
                    }

                } catch (JSONException e) {
                    Crashlytics.logException(e);
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(ANError error) {
                Crashlytics.logException(error);
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears every notification of this app each time the home screen comes to the front,
        // including the one that led here.
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    @Override
    public void onUpdateNeeded(final String updateUrl) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("New version available")
                .setMessage("Please update your DanceBUG app to the newest version to ensure you have access to all functionality.  You may have issues with the currently installed version.")
                .setPositiveButton("Update",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                redirectStore(updateUrl);
                            }
                        })
                .setNegativeButton("No, thanks",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
    }

    private void redirectStore(String updateUrl) {
        // ACTION_VIEW lets the system choose which app opens the update URL.
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    public void openTv(View view) {
        openDrawerOption("DanceBUG Channel");
    }

    /**
     * Unlike the other tiles, this opens the dancebugstudio MainActivity directly instead of going
     * through openDrawerOption.
     */
    public void openUploadVideo(View view) {
        Intent intent = new Intent(this, com.bridatro.dancebugstudio.activities.MainActivity.class);
        startActivity(intent);
    }

    /**
     * "Contests" is not among the mainMenus labels, so this tile reaches a MainActivity section
     * that has no drawer entry here.
     */
    public void openContest(View view) {
        openDrawerOption("Contests");
    }

    /**
     * Single route for most tiles and drawer items: MainActivity chooses what to show from the
     * "selected" string, so that string is the contract between the two screens.
     */
    private void openDrawerOption(String option) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("selected", option);
        startActivity(intent);
    }

    public void openContestWinners(View view) {

        openDrawerOption("Winners");

    }


    /**
     * Rebuilds the drawer list from scratch. Worked case for a STUDIO user with no fragments and
     * no multi-role data: 10 labels, minus Shop gives 9, minus Purple Membership gives 8, minus
     * Switch User gives 7. A regular user with multi-role data keeps all 10, plus Home when
     * fragments exist.
     */
    public void bindDrawerLayout() {

        // Clearing first lets this run again without duplicating entries.
        mNavItems.clear();

        View homeButton = findViewById(R.id.containerLogo);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The logo navigates only while a fragment is attached; on the bare start screen a
                // tap does nothing. CLEAR_TOP returns to the existing StartUp and drops whatever
                // is above it.
                if (isFragmentAdded()) {
                    Intent intent = new Intent(StartUp.this, StartUp.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                }
            }
        });


        // When called from onCreate this depends on fragments the manager already holds, for
        // example ones restored from saved state.
        if (isFragmentAdded()) {
            mNavItems.add(new NavItem("Home", 0));
        }


        for (int i = 0; i < mainMenus.length; i++) {
            // Shop is filtered with case-sensitive equals here, while the Purple Membership
            // removal below compares the user type ignoring case.
            if (userType.equals("COMPETITION") || userType.equals("STUDIO")) {

                if (!mainMenus[i].equals("Shop")) {
                    mNavItems.add(new NavItem(mainMenus[i], 0));
                }
            } else {
                mNavItems.add(new NavItem(mainMenus[i], 0));
            }
        }

        if (userType.equalsIgnoreCase("COMPETITION") || userType.equalsIgnoreCase("STUDIO"))
            mNavItems.remove(new NavItem("Purple Membership", 0));

        // Non-null here because onCreate already returned early when user info was missing.
        JSONObject userInfo = Common.getUserInfo(this);
        if (userInfo.has("loginObject")) {
            try {
                // Switch User stays only when the stored login data shows more than one role; a
                // parse failure leaves it in the list.
                if (!isMultiRoleUser(userInfo.getJSONObject("loginObject"))) {
                    mNavItems.remove(new NavItem("Switch User", 0));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        mDrawerLayout = findViewById(R.id.drawerLayout);
        mDrawerPane = findViewById(R.id.drawerPane);
        mDrawerList = findViewById(R.id.navList);
        DrawerListAdapter adapter = new DrawerListAdapter(this, mNavItems);
        mDrawerList.setAdapter(adapter);

        mDrawerList.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mNavItems directly, which holds because the adapter was given
                // this same list.
                selectItemFromDrawer(position);
            }
        });

    }


    /**
     * Pops down to and including entry 0 before adding, so the back stack holds at most this one
     * transaction afterwards; analytics gets the fragment's class name as the screen name.
     */
    public void fragmentTransaction(Fragment fragment, final String tag) {

        popBackStackTillEntry(0);

        mFirebaseAnalytics.setCurrentScreen(StartUp.this, fragment.getClass().getSimpleName(), fragment.getClass().getSimpleName());

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, fragment, tag);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

    }

    /**
     * By operator precedence this is three and-pairs joined by or: true when data exists and
     * contains any of guardians, studios or competition. Example: data {studios: [...]} returns
     * true; no data key returns false.
     */
    private boolean isMultiRoleUser(JSONObject allObjectData) throws JSONException {

        return allObjectData.has("data") && allObjectData.getJSONObject("data").has("guardians") ||
                allObjectData.has("data") && allObjectData.getJSONObject("data").has("studios") ||
                allObjectData.has("data") && allObjectData.getJSONObject("data").has("competition");
    }

    /**
     * Marks the row checked, then routes by label: Logout shows the loader before the asynchronous
     * logout chain, Home relaunches StartUp with CLEAR_TOP, and anything else goes to
     * MainActivity. The drawer closes after every choice.
     */
    private void selectItemFromDrawer(int position) {

        mDrawerList.setItemChecked(position, true);

        String subtitle = mNavItems.get(position).mSubtitle;

        switch (subtitle) {
            case "Logout":
                dialog.show();
                callLogOutApi();
                break;
            case "Home":
                Intent intent = new Intent(this, StartUp.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            default:
                openDrawerOption(subtitle);
                break;
        }

        mDrawerLayout.closeDrawer(Gravity.LEFT);

    }

    /**
     * First step of logout: fetches the messaging token as the device id. If the fetch fails only
     * the loader is hidden and the user stays logged in; on success the token is passed on to
     * callLogoutService.
     */
    private void callLogOutApi() {

        final JSONObject parameters = new JSONObject();
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            // failure token
                            hideLoader();
                        } else {
                            try {
                                parameters.put("device_id", task.getResult());
                                callLogoutService(parameters, task.getResult());
                            } catch (JSONException e) {
                                e.printStackTrace();
                                hideLoader();
                            }

                        }
                    }
                });

    }

    /**
     * Sends the logout request with the session cookie, stored token and device id as headers plus
     * a device_id form field. Both outcomes end in the same local reset: unsubscribe from the last
     * topic if one is stored, wipe stored data and user name, then open login with CLEAR_TOP and
     * NEW_TASK and finish this screen.
     */
    private void callLogoutService(JSONObject parameters, String device_id) {
        String defaultUserAgent = Utils.getUserAgent();
        AndroidNetworking.post("https://www.app.example/rest/api/logout")
                .addHeaders("Cookie", LoginStatus.getCookieManager(this))
                .addHeaders("User-Agent", defaultUserAgent)
                .setTag("test")
                .addHeaders("token", Common.getToken(this))
                .setPriority(Priority.HIGH)
                .addHeaders("device_id", device_id)
                .addUrlEncodeFormBodyParameter("device_id", device_id)
                .build()
                .getAsOkHttpResponseAndJSONObject(new OkHttpResponseAndJSONObjectRequestListener() {
                    @Override
                    public void onResponse(Response okHttpResponse, JSONObject response) {

                        hideLoader();
                        try {

                            // Skipped when no topic was stored; it is done ahead of the reset
                            // below.
                            if (Common.getLastTopic(StartUp.this).length() > 0) {
                                FirebaseMessaging.getInstance().unsubscribeFromTopic(Common.getLastTopic(StartUp.this));
                            }
                            Common.resetAll(StartUp.this);
                            LoginStatus.clearLoggedInUserName(StartUp.this);
                            Intent intent = new Intent(StartUp.this, LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        hideLoader();
                        Crashlytics.logException(anError);
                        // On error the local reset runs only inside this button handler, so logout
                        // completes only once the user taps the alert.
                        Alert.alert(StartUp.this, "ERROR", "Invalid Information", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                if (Common.getLastTopic(StartUp.this).length() > 0) {
                                    FirebaseMessaging.getInstance().unsubscribeFromTopic(Common.getLastTopic(StartUp.this));
                                }
                                Common.resetAll(StartUp.this);
                                LoginStatus.clearLoggedInUserName(StartUp.this);
                                Intent intent = new Intent(StartUp.this, LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                            }
                        });
                    }
                });
    }

    private void getDanceBUGTVURL(final boolean isCheck) {
        dialog.show();
        API.getDanceBUGTVResponse(this, DanceBUGTVModel.class, new ParsedRequestListener<DanceBUGTVModel>() {
            @Override
            public void onResponse(DanceBUGTVModel response) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (response.getStatus() == 1) {
                    if (response.getData().getDbtv() != null) {
                        if (response.getData().getDbtv().getShow_type().equalsIgnoreCase("archive")) {
                            fragment = DanceBugTVArchieve.newInstance(response.getData());
                        } else {
                            fragment = DanceBugTv.newInstance(response.getData().getDbtv(), false);
                        }
                        if (isCheck) {
                            Tag = "DTV";
                        } else {
                            popBackStackTillEntry(0);
                            fragmentTransaction(fragment, "DTV");
                        }
                    }
                }
            }

            @Override
            public void onError(ANError anError) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Crashlytics.logException(anError);
            }
        });
    }

    /**
     * Pops the entry at index number and everything above it. Example: with 3 entries, number 0
     * pops all three and number 2 pops only the top; with 1 entry, number 1 returns without change
     * because count <= number.
     */
    public void popBackStackTillEntry(int number) {
        if (getSupportFragmentManager() == null) {
            return;
        }
        if (getSupportFragmentManager().getBackStackEntryCount() <= number) {
            return;
        }
        FragmentManager.BackStackEntry entry = getSupportFragmentManager().getBackStackEntryAt(number);
        if (entry != null) {
            getSupportFragmentManager().popBackStack(entry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * findFragmentByTag returns null when no fragment with that tag is attached.
     */
    public Fragment getCurrentFragment(String frgTag) {
        return getSupportFragmentManager().findFragmentByTag(frgTag);

    }

    /**
     * True when the fragment manager holds any fragment; this decides both the Home drawer item
     * and whether the logo click navigates.
     */
    public boolean isFragmentAdded() {
        return !(getSupportFragmentManager().getFragments().isEmpty());
    }

}
