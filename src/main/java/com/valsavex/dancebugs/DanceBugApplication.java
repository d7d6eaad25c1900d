/*
 * Process-wide application object. onCreate sets up networking and remote-config defaults. The
 * instance holds session state that screens read and change through its accessors: the active
 * footer tab, plus the user's favourite videos, subscribed shows and subscribed channels as
 * JSONArrays. List entries are matched by their id fields: tv_videosID, tv_showsID and
 * tv_channelsID. The setters store the caller's array itself, so later changes the caller makes to
 * that array change this state too. Only getDefaultTracker is synchronized; changes to the lists
 * are not guarded against concurrent access.
 */
package com.valsavex.dancebugs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.interceptors.HttpLoggingInterceptor;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import Service.BackendSetting;
import iknow.android.utils.BaseUtils;
import okhttp3.OkHttpClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DanceBugApplication extends MultiDexApplication {

    private static final String TAG = DanceBugApplication.class.getSimpleName();

    private static GoogleAnalytics sAnalytics;
    private static Tracker sTracker;

    /**
     * Empty until setActivatedFooterTab is called.
     */
    private String activatedFooterTab = "";
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    /**
     * Start empty so the update and lookup methods work before any setter runs.
     */
    private JSONArray favorites = new JSONArray();
    private JSONArray subscribedShows = new JSONArray();
    private JSONArray subscribedChannels = new JSONArray();


    @Override
    public void onCreate() {
        super.onCreate();

        MultiDex.install(this);

        BaseUtils.init(this);

        // The private preferences file is opened once, and the editor is created from it here.
        preferences = getSharedPreferences("app_preference_key", Context.MODE_PRIVATE);
        editor = preferences.edit();

        // BackendSetting configures the OkHttp builder before it is built, so AndroidNetworking
        // requests go through that client.
        AndroidNetworking.initialize(getApplicationContext(), BackendSetting.apply(new OkHttpClient.Builder()).build());
        // Network log, in debug builds only: BODY level logs full request and response bodies.
        if (BuildConfig.DEBUG) {
            AndroidNetworking.enableLogging();
            AndroidNetworking.enableLogging(HttpLoggingInterceptor.Level.BODY);
        }

        // force update
        final FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Defaults for the force-update keys are registered first, so reads return them until a
        // fetch succeeds. fetchAndActivate runs only after the defaults task has completed
        // successfully.
        Map<String, Object> defaultConfigMap = new HashMap<>();
        defaultConfigMap.put("force_update_required", false);
        defaultConfigMap.put("force_update_current_version", "1.1.1");
        defaultConfigMap.put("force_update_store_url", "https://play.google.com/store/apps/details?id=com.valsavex.dancebugs&hl=en");

        firebaseRemoteConfig.setDefaultsAsync(defaultConfigMap).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
                        @Override
                        public void onComplete(@NonNull Task<Boolean> task) {
                            if (task.isSuccessful()) {
                                Log.d(TAG, "remote config is fetched.");
                                firebaseRemoteConfig.activate();
                            }
                        }
                    });
                }
            }
        });
    }

    public synchronized Tracker getDefaultTracker() {
        return sTracker;
    }

    /**
     * Installs MultiDex when the base context is attached, which happens before onCreate.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public String getActivatedFooterTab() {
        return activatedFooterTab;
    }

    public void setActivatedFooterTab(String tab) {
        activatedFooterTab = tab;
    }

    public JSONArray getFavoriteVideos() {
        return favorites;
    }

    public void setFavoriteVideos(JSONArray favorites) {
        this.favorites = favorites;
    }

    /**
     * A true flag appends the video without checking for an existing entry. A false flag removes
     * every entry whose tv_videosID matches. A JSONException on one entry skips only that entry.
     */
    public void updateFavoriteVidoes(JSONObject object, boolean favorite) {
        if (favorite) {
            favorites.put(object);
        } else {
            for (int i = 0; i < favorites.length(); i++) {
                try {
                    JSONObject jsonObject = favorites.getJSONObject(i);
                    if (jsonObject.getString("tv_videosID").equals(object.getString("tv_videosID"))) {
                        // Removing shifts the following entries down, so i steps back to check
                        // the entry that took this place.
                        favorites.remove(i);
                        i--;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setSubscribedChannel(JSONArray subscribedChannels) {
        this.subscribedChannels = subscribedChannels;
    }

    /**
     * Kept in step with the subscribe toggles: a true flag appends the channel, a false flag
     * removes every entry with its tv_channelsID.
     */
    public void updateSubscribedChannels(JSONObject channel, boolean subscribed) {
        if (subscribed) {
            subscribedChannels.put(channel);
        } else {
            // Walks backwards, so removing an entry does not shift the entries still to be
            // checked.
            for (int i = subscribedChannels.length() - 1; i >= 0; i--) {
                if (subscribedChannels.optJSONObject(i).optString("tv_channelsID").equals(channel.optString("tv_channelsID"))) {
                    subscribedChannels.remove(i);
                }
            }
        }
    }

    /**
     * Scans the whole list without stopping at the first match. A missing tv_videosID, on the
     * video or on any entry, ends the scan and returns whatever was found up to that point.
     */
    public boolean isFavorite(JSONObject video) {
        boolean fv = false;
        String v_id;
        try {
            v_id = video.getString("tv_videosID");
            for (int i = 0; i < favorites.length(); i++) {
                JSONObject jsonObject = favorites.getJSONObject(i);

                if (jsonObject.getString("tv_videosID").equals(v_id)) {
                    fv = true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return fv;
    }

    /**
     * Same scan as isFavorite, over subscribedShows and keyed on tv_showsID.
     */
    public boolean isShowSubscribed(JSONObject show) {
        boolean fv = false;
        String v_id;
        try {
            v_id = show.getString("tv_showsID");
            for (int i = 0; i < subscribedShows.length(); i++) {
                JSONObject jsonObject = subscribedShows.getJSONObject(i);

                if (jsonObject.getString("tv_showsID").equals(v_id)) {
                    fv = true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return fv;
    }

    public JSONArray getSubscribedShows() {
        return subscribedShows;
    }

    public void setSubscribedShows(JSONArray subscribedShows) {
        this.subscribedShows = subscribedShows;
    }

    /**
     * Returns a button label, not a boolean: "- Unsubscribe" when any entry has the channel's
     * tv_channelsID, otherwise "+ Subscribe". An entry without the key is skipped and the scan
     * continues.
     */
    public String isChannelSubscribed(JSONObject channel){
        String channelString = "+ Subscribe";
        for (int i = 0; i < subscribedChannels.length(); i++) {
            try {
                JSONObject jsonObject = subscribedChannels.getJSONObject(i);
                if (jsonObject.getString("tv_channelsID").equals(channel.getString("tv_channelsID"))) {
                    channelString = "- Unsubscribe";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return channelString;
    }

}
