/*
 * Hosts the app's main screen: a navigation drawer whose entries swap fragments into one content
 * frame, plus logout and user switching. onCreate reads the launch extra "selected" and opens the
 * matching screen at once. Later drawer taps only record a pending fragment and tag in shared
 * fields, and the drawer toggle shows that fragment once the drawer finishes closing. The drawer
 * list is rebuilt from the stored user type and login info on every resume. A local
 * "message-arrived" broadcast jumps to a new message center screen, and Back finishes the activity
 * once only one back stack entry remains.
 */
package com.valsavex.dancebugs;

import Adapter.DrawerListAdapter;
import Adapter.LoginStatus;

import Service.API;
import Service.Common;
import Service.NavItem;
import Service.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseAndJSONObjectRequestListener;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.crashlytics.android.Crashlytics;
import com.valsavex.dancebugs.Contests.ContestListFragment;
import com.valsavex.dancebugs.CustomDialog.Alert;
import com.valsavex.dancebugs.CustomDialog.SelectUserTypeDialog;
import com.valsavex.dancebugs.Fragments.AddMediaFragment;
import com.valsavex.dancebugs.Fragments.DanceBugTVArchieve;
import com.valsavex.dancebugs.Fragments.DanceBugTv;
import com.valsavex.dancebugs.Fragments.LiveEventFragment;
import com.valsavex.dancebugs.Fragments.MediaListFragment;
import com.valsavex.dancebugs.Fragments.MessageCenterFragment;
import com.valsavex.dancebugs.Fragments.ShopFragment;
import com.valsavex.dancebugs.Fragments.TVAPPFragment;
import com.valsavex.dancebugs.Settings.ArchiveSubscription;
import com.valsavex.dancebugs.Settings.CardManagement;
import com.valsavex.dancebugs.datamodel.DanceBUGTVModel;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    private static final String TAG = "MainActivity";

    private DrawerLayout mDrawerLayout;
    private RelativeLayout mDrawerPane;
    ArrayList<NavItem> mNavItems = new ArrayList<NavItem>();
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Labels for the top-level drawer; they must match the case labels in displayView and
     * selectItemFromDrawer exactly, since both switch on the label text.
     */
    private String[] mainMenus = {"Home", "Add Videos & Photos", "Photo and Video", "Live Event Info", "Message Center", "Shop", "DanceBUG Channel", "DanceBUG TV APP", "Purple Membership", "Credit Cards", "Switch User", "Logout"};
    private int[] mainMenusIcons = {R.drawable.add_video_and_photos, R.drawable.photos_and_videos, R.drawable.live_event_info, R.drawable.message_center, R.drawable.shop, R.drawable.dance_bug_tv, R.drawable.purple_membership, R.drawable.credit_card, R.drawable.logout};
    /**
     * Labels used in place of mainMenus while isSubmenu is true; "Home" appears twice, and either
     * one starts StartUp.
     */
    private String[] subMenus = {"Home", "Personal Information", "Dancers", "Users & Passwords", "Purple Membership", "Credit Cards", "Home", "Logout"};
    /**
     * When true, draglayout builds the drawer from subMenus, and selectItemFromDrawer leaves the
     * drawer open and then clears the flag.
     */
    private Boolean isSubmenu = false;
    /**
     * Pending screen. displayView adds it at once, while a drawer tap only stores it here with
     * Tag, and onDrawerClosed reads the pair, so both must be set before the drawer closes.
     */
    Fragment fragment;
    /**
     * Fragment manager tag for the pending fragment; getCurrentFragment looks screens up by these
     * tags, so each screen keeps one fixed tag such as "MediaList" or "DTV".
     */
    private String Tag;
    private ACProgressFlower dialog;
    /**
     * Role string read once in onCreate; draglayout compares it to "COMPETITION" and "STUDIO", so
     * it must be set before the first draglayout call.
     */
    private String userType;

    /**
     * Called from onResume so the flags are applied again each time the screen returns. On KitKat
     * and later the navigation bar is hidden in sticky immersive mode, so a swipe shows it briefly
     * and it hides again by itself.
     */
    public void FullScreencall() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Bundle bundle = getIntent().getExtras();
        String selected = bundle.getString("selected");
        userType = Common.getUsertype(this);

        // The loader is built before displayView because the Logout and Channel cases show it
        // straight away, and userType is read above because draglayout depends on it.
        initProgress();
        displayView(savedInstanceState, selected);
        // Stays registered for the whole life of the activity; onDestroy removes it.
        LocalBroadcastManager.getInstance(this).
                registerReceiver(mMessageReceiver,
                        new IntentFilter("message-arrived"));
    }

    /**
     * Builds the one loading dialog shared by the channel request and logout; each path shows it
     * and dismisses it when its request ends.
     */
    private void initProgress() {
        dialog = new ACProgressFlower.Builder(this)
                .direction(101)
                .themeColor(Color.WHITE)
                .text("Loading...")
                .fadeColor(Color.DKGRAY).build();
    }

    /**
     * True when the login payload's data object holds any of the keys guardians, studios or
     * competition. && binds tighter than ||, so each key check is paired with its own has("data")
     * test, and a payload with no data key gives false.
     */
    private boolean isMultiRoleUser(JSONObject jsonObject) throws JSONException {
        return (jsonObject.has("data") && jsonObject.getJSONObject("data").has("guardians") || (jsonObject.has("data") && jsonObject.getJSONObject("data").has("studios")) || (jsonObject.has("data") && jsonObject.getJSONObject("data").has("competition")));
    }

    /**
     * Rebuilds the drawer list, its click handler and its toggle from current state. Items come
     * from subMenus or mainMenus by isSubmenu. Shop is skipped and Purple Membership removed for
     * COMPETITION or STUDIO users. Switch User is removed when the stored login object is not
     * multi-role.
     */
    public void draglayout() {
        mNavItems.clear();

        // Tapping the logo returns to StartUp only when some fragment has been added;
        // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing StartUp in the task
        // instead of stacking a new one.
        findViewById(R.id.containerLogo).setOnClickListener(v -> {
            if (isFragmentAdded()) {
                Intent intent = new Intent(MainActivity.this, StartUp.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        if (isSubmenu) {
            for (int i = 0; i < subMenus.length; i++) {
                mNavItems.add(new NavItem(subMenus[i], 0));

            }
        } else {
            for (int i = 0; i < mainMenus.length; i++) {
                // This filter compares case-sensitively, while the Purple Membership removal below
                // ignores case. A user type of "studio" keeps Shop but still loses Purple
                // Membership.
                if (userType.equals("COMPETITION") || (userType.equals("STUDIO"))) {
                    if (!mainMenus[i].equals("Shop")) {
                        mNavItems.add(new NavItem(mainMenus[i], 0));
                    }

                } else {
                    mNavItems.add(new NavItem(mainMenus[i], 0));
                }
            }
        }
        if (userType.equalsIgnoreCase("COMPETITION") || userType.equalsIgnoreCase("STUDIO")) {
            mNavItems.remove(new NavItem("Purple Membership", 0));
        }
        // A stored user info object without loginObject leaves Switch User in the list; a JSON
        // error while reading it only prints the trace and keeps the list as built.
        JSONObject jsonObject = Common.getUserInfo(this);
        if (jsonObject.has("loginObject")) {
            try {
                if (!isMultiRoleUser(jsonObject.getJSONObject("loginObject"))) {
                    mNavItems.remove(mNavItems.remove(new NavItem("Switch User", 0)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mDrawerLayout = findViewById(R.id.drawerLayout);
        mDrawerPane = findViewById(R.id.drawerPane);
        mDrawerList = findViewById(R.id.navList);
        // A fresh adapter over mNavItems is set on each call, so the list always shows the items
        // just built.
        DrawerListAdapter adapter = new DrawerListAdapter(this, mNavItems);
        mDrawerList.setAdapter(adapter);
        mDrawerList.setOnItemClickListener((parent, view, position, id) -> selectItemFromDrawer(position));
        // draglayout runs again on every resume: drop the previous toggle so a close shows the fragment once.
        if (mDrawerToggle != null) mDrawerLayout.removeDrawerListener(mDrawerToggle);
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

            }

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                // Show the fragment chosen in the drawer once it has closed
                if (fragment != null) {
                    MainActivity.this.fragmentTransaction(fragment, Tag);
                }
            }
        };
        mDrawerLayout.addDrawerListener(mDrawerToggle);
    }

    /**
     * Used as the guard for the logo tap; true when the support fragment manager holds at least
     * one fragment.
     */
    public boolean isFragmentAdded() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        return !fragments.isEmpty();
    }


    /**
     * Runs only on a fresh start, when bundle is null; after recreation the fragment manager
     * restores its own fragments, so nothing is added twice. Each fragment case adds its screen
     * with add and then builds the drawer.
     */
    private void displayView(Bundle bundle, String selected) {


        if (bundle == null) {
            switch (selected) {
                // Home opens StartUp and builds no drawer here; onResume still builds it.
                case "Home":
                    Intent intent = new Intent(MainActivity.this, StartUp.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
                case "Add Videos & Photos":
                    fragment = AddMediaFragment.newInstance();
                    addFragmentTransaction(fragment, "AddMedia");
                    draglayout();
                    break;

                case "Photo and Video":
                // Unknown labels land on the media list. Java runs default only when no case
                // matches, wherever it sits, so "Contests" and the later labels still reach their
                // own cases.
                default:
                    fragment = MediaListFragment.newInstance();
                    addFragmentTransaction(fragment, "MediaList");
                    draglayout();
                    break;

                case "Contests":
                    fragment = ContestListFragment.newInstance();
                    addFragmentTransaction(fragment, "Contests");
                    draglayout();
                    break;

                // Winners reuses the contest list fragment, told apart from Contests only by its
                // tag.
                case "Winners":
                    fragment = ContestListFragment.newInstance();
                    addFragmentTransaction(fragment, "Winners");
                    draglayout();
                    break;
                case "DanceBUG TV APP":
                    fragment = TVAPPFragment.newInstance();
                    addFragmentTransaction(fragment, "TvAPP");
                    draglayout();
                    break;

                case "Purple Membership":
                    fragment = ArchiveSubscription.newInstance();
                    addFragmentTransaction(fragment, "ArchiveSubscription");
                    draglayout();
                    break;
                case "Live Event Info":
                    fragment = LiveEventFragment.newInstance();
                    addFragmentTransaction(fragment, "LiveEvent");
                    draglayout();
                    break;
                case "Message Center":
                    fragment = MessageCenterFragment.newInstance();
                    addFragmentTransaction(fragment, "MessageCenter");
                    draglayout();
                    break;
                case "Shop":
                    fragment = ShopFragment.newInstance();
                    addFragmentTransaction(fragment, "Shop");
                    draglayout();
                    break;
                // The channel screen needs a server response first, so getDanceBUGTVURL adds it
                // later; false makes that callback clear the back stack and add it as the only
                // entry.
                case "DanceBUG Channel":
                    getDanceBUGTVURL(false);
                    draglayout();
                    break;
                // Settings only switches the drawer to subMenus; no fragment is added.
                case "Settings":
                    isSubmenu = true;
                    draglayout();
                    break;
                case "Credit Cards":
                    fragment = CardManagement.newInstance();
                    addFragmentTransaction(fragment, "CardManagement");
                    draglayout();
                    break;

                // Logout shows the loader and adds no fragment; the next screen is LoginActivity,
                // opened once logout completes.
                case "Logout":
                    dialog.show();
                    callLogOutApi();

                    break;
                // The stored login object is passed as a JSON string extra named "data"; if it
                // cannot be read, the trace is printed and nothing opens.
                case "Switch User":
                    try {
                        Intent switchUser = new Intent(MainActivity.this, SelectUserTypeDialog.class);
                        switchUser.putExtra("data", Common.getUserInfo(this).getJSONObject("loginObject").toString());
                        startActivity(switchUser);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        FullScreencall();

        // Rebuilds the drawer so changes in the stored login info show up in the Switch User
        // entry.
        draglayout();
    }

    @Override
    protected void onDestroy() {
        // Registered in onCreate; a destroyed screen must not take the next message.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    /**
     * Fetches the channel info. On status 1 with a non-null dbtv block it builds the archive
     * screen when show_type is "archive" in any case, or the live screen otherwise. Any other
     * status, or a null dbtv, only dismisses the loader, and errors go to Crashlytics with no
     * message shown to the user.
     */
    private void getDanceBUGTVURL(boolean isAssigned) {
        dialog.show();
        API.getDanceBUGTVResponse(MainActivity.this, DanceBUGTVModel.class, new ParsedRequestListener<DanceBUGTVModel>() {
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

                        // When isAssigned is true the call came from the drawer, so Tag is set and
                        // onDrawerClosed shows the fragment, or it is shown here when the drawer
                        // has already closed. Otherwise the call came from launch, so the whole
                        // back stack is cleared before the channel fragment is added as the only
                        // entry.
                        if (isAssigned) {
                            Tag = "DTV";
                            if (!mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                                fragmentTransaction(fragment, Tag);
                            }
                        } else {
                            popBackStackTillEntry(0);
                            addFragmentTransaction(fragment, "DTV");
                        }
                    }
                }
            }

            @Override
            public void onError(ANError e) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Crashlytics.logException(e);
            }
        });

    }

    /**
     * Handles a drawer tap by label. Fragment screens are not shown here: each case stores a new
     * fragment and Tag only when no fragment with that tag is visible, and onDrawerClosed performs
     * the replace after closeDrawer below.
     */
    private void selectItemFromDrawer(int position) {
        mDrawerList.setItemChecked(position, true);
        // The label comes from the NavItem at the tapped position, so the position must index the
        // same mNavItems list the adapter was built on.
        String selected = mNavItems.get(position).mSubtitle;
        JSONObject jsonObject = Common.getUserInfo(this);
        if (jsonObject.has("loginObject")) {
            try {
                // Same Switch User pruning as draglayout, done before the switch reads the label.
                if (!isMultiRoleUser(jsonObject.getJSONObject("loginObject"))) {
                    mNavItems.remove(mNavItems.remove(new NavItem("Switch User", 0)));

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        switch (selected) {
            case "Home":
                Intent intent = new Intent(MainActivity.this, StartUp.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            // These submenu labels rebuild the drawer and set isSubmenu; the end of this method
            // then resets it to false and leaves the drawer open.
            case "Personal Information":
                draglayout();
                isSubmenu = true;
                break;
            case "Dancers":
                draglayout();
                isSubmenu = true;
                break;
            case "Users & Passwords":
                draglayout();
                isSubmenu = true;
                break;
            case "Settings":
                draglayout();
                isSubmenu = true;

                break;

            case "Credit Cards":
                Fragment cardManagement = getCurrentFragment("CardManagement");
                if (cardManagement == null || !cardManagement.isVisible()) {
                    fragment = CardManagement.newInstance();
                    Tag = "CardManagement";
                }
                break;

            case "Shop":
                Fragment shopFrag = getCurrentFragment("Shop");
                if (shopFrag == null || !shopFrag.isVisible()) {
                    fragment = ShopFragment.newInstance();
                    Tag = "Shop";
                }
                break;
            case "Add Videos & Photos":
                Fragment addMedia = getCurrentFragment("AddMedia");
                if (addMedia == null || !addMedia.isVisible()) {
                    fragment = AddMediaFragment.newInstance();
                    Tag = "AddMedia";
                }
                break;
            case "Photo and Video":
                Fragment mediaList = getCurrentFragment("MediaList");
                if (mediaList == null || !mediaList.isVisible()) {
                    fragment = MediaListFragment.newInstance();
                    Tag = "MediaList";
                }
                break;
            case "Live Event Info":
                Fragment liveEvent = getCurrentFragment("LiveEvent");
                if (liveEvent == null || !liveEvent.isVisible()) {
                    fragment = LiveEventFragment.newInstance();
                    Tag = "LiveEvent";
                }
                break;
            case "Message Center":
                Fragment msgCenter = getCurrentFragment("MessageCenter");
                if (msgCenter == null || !msgCenter.isVisible()) {
                    fragment = MessageCenterFragment.newInstance();
                    Tag = "MessageCenter";
                }
                break;

            case "Purple Membership":
                Fragment purpleMembership = getCurrentFragment("ArchiveSubscription");
                if (purpleMembership == null || !purpleMembership.isVisible()) {
                    fragment = ArchiveSubscription.newInstance();
                    Tag = "ArchiveSubscription";
                }
                break;

            // The channel case sets Tag inside the network callback instead, passing true so the
            // fragment waits for the drawer to close.
            case "DanceBUG Channel":
                Fragment DTV = getCurrentFragment("DTV");
                if (DTV == null || !DTV.isVisible()) {
                    getDanceBUGTVURL(true);
                }
                break;
            case "DanceBUG TV APP":
                Fragment TvAPP = getCurrentFragment("TvAPP");
                if (TvAPP == null || !TvAPP.isVisible()) {
                    fragment = TVAPPFragment.newInstance();
                    Tag = "TvAPP";
                }
                break;

            case "Logout":
                dialog.show();
                callLogOutApi();
                break;
            case "Switch User":
                try {
                    Intent switchUser = new Intent(MainActivity.this, SelectUserTypeDialog.class);
                    switchUser.putExtra("data", Common.getUserInfo(this).getJSONObject("loginObject").toString());
                    startActivity(switchUser);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
        // Example: tapping Shop leaves isSubmenu false, so the drawer closes and onDrawerClosed
        // replaces the frame with the new ShopFragment.
        if (!isSubmenu) {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            isSubmenu = false;
        }
    }

    /**
     * Dismisses the shared loader only when it is showing, so every logout exit can call it
     * without checking first.
     */
    private void hideLoader() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * Logout first asks Firebase Messaging for the device token, and the server call waits for it;
     * a failed token task only hides the loader and leaves the user logged in.
     */
    private void callLogOutApi() {
        JSONObject device_id_value = new JSONObject();
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                try {
                    device_id_value.put("device_id", task.getResult());
                    callLogoutService(device_id_value, task.getResult());
                } catch (JSONException e) {
                    e.printStackTrace();
                    hideLoader();
                }
            } else {
                hideLoader();
            }
        });

    }

    /**
     * Posts the logout with the session cookie, user agent and token, and sends the device token
     * both as a header and as a form field. Success and error end in the same local cleanup:
     * unsubscribe from the last topic when one is stored, reset stored data, clear the saved user
     * name and open LoginActivity. On error this waits until the user dismisses the alert.
     */
    private void callLogoutService(JSONObject device_id_value, String device_id) {
        final String userAgent = Utils.getUserAgent();
        AndroidNetworking.post("https://www.app-service.example/rest/api/logout")
                .addHeaders("Cookie", LoginStatus.getCookieManager(MainActivity.this))
                .addHeaders("User-Agent", userAgent)
                .setTag("test")
                .addHeaders("token", Common.getToken(this))
                .setPriority(Priority.HIGH)
                .addHeaders("device_id", device_id)
                .addUrlEncodeFormBodyParameter("device_id", device_id)
                .build()
                .getAsOkHttpResponseAndJSONObject(new OkHttpResponseAndJSONObjectRequestListener() {
                    @Override
                    public void onResponse(Response response, JSONObject resp) {
                        hideLoader();
                        try {
                            if (Common.getLastTopic(MainActivity.this).length() > 0) {
                                FirebaseMessaging.getInstance().unsubscribeFromTopic(Common.getLastTopic(MainActivity.this));
                            }
                            Common.resetAll(MainActivity.this);
                            LoginStatus.clearLoggedInUserName(MainActivity.this);
                            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        hideLoader();
                        Crashlytics.logException(anError);
                        Alert.alert(MainActivity.this, "ERROR", "Invalid Information", (alertDialog, which) -> {
                            alertDialog.dismiss();
                            if (Common.getLastTopic(MainActivity.this).length() > 0) {
                                FirebaseMessaging.getInstance().unsubscribeFromTopic(Common.getLastTopic(MainActivity.this));
                            }
                            Common.resetAll(MainActivity.this);
                            LoginStatus.clearLoggedInUserName(MainActivity.this);
                            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                            startActivity(intent);
                        });

                    }
                });
    }


    /**
     * Returns null when no fragment carries the tag; the drawer handler treats null the same as
     * not visible.
     */
    public Fragment getCurrentFragment(String tagname) {
        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(tagname);
        return currentFragment;
    }

    public void fragmentTransaction(Fragment fragment1, String tag) {

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace removes the current fragment from content_frame. This is used for drawer
        // navigation and pushed messages; a message can arrive while the screen is stopped, after
        // its state was saved, so the commit allows that state loss.
        fragmentTransaction.replace(R.id.content_frame, fragment1, tag);
        // Each replace is pushed on the back stack, so Back restores the previous screen while
        // more than one entry remains, as onBackPressed requires.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Adds on top of the frame's current fragments instead of replacing them, and records the
     * fragment class name as the analytics screen. It uses commit, which throws
     * IllegalStateException when the activity state has already been saved.
     */
    public void addFragmentTransaction(Fragment fragment1, String tag) {
        mFirebaseAnalytics.setCurrentScreen(this, fragment1.getClass().getSimpleName(),
                fragment1.getClass().getSimpleName());
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.content_frame, fragment1, tag);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Toggles the drawer pane: opens it when the left drawer is closed and closes it when open.
     */
    public void popSideMenu() {
        if (!mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            mDrawerLayout.openDrawer(mDrawerPane);
        } else {
            mDrawerLayout.closeDrawer(mDrawerPane);
        }

    }

    /**
     * Pops entry entryIndex and every entry above it. Example: with 3 entries, entryIndex 0 pops
     * all 3 and leaves the stack empty; with 0 entries, or entryIndex at or past the count,
     * nothing happens.
     */
    public void popBackStackTillEntry(int entryIndex) {
        if (getSupportFragmentManager() == null) {
            return;
        }
        if (getSupportFragmentManager().getBackStackEntryCount() <= entryIndex) {
            return;
        }
        FragmentManager.BackStackEntry entry = getSupportFragmentManager().getBackStackEntryAt(entryIndex);
        if (entry != null) {
            getSupportFragmentManager().popBackStack(entry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * Registered in onCreate, and unregistered in onDestroy, for the local "message-arrived"
     * broadcast. When it arrives, it switches straight to a new message center screen, whatever is
     * showing, and sets Tag so later lookups find it.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MessageCenterFragment fragment1 = MessageCenterFragment.newInstance();
            MainActivity.this.Tag = "MessageCenter";
            MainActivity.this.fragmentTransaction(fragment1, MainActivity.this.Tag);
        }
    };

    /**
     * Example: with 2 back stack entries, Back pops to the first; with 1 entry the activity
     * finishes instead of popping, so Back never leaves the frame empty.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            super.onBackPressed();
        } else {
            finish();
        }
    }

}
