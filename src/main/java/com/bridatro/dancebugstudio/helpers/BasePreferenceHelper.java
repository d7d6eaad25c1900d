/*
 * Gives typed access to one private SharedPreferences file named "preferences". Apart from
 * getSharedPreferences, which hands out the file itself, each accessor reads or writes one key
 * through the PreferenceHelper base methods, passing the stored context and the file name. The
 * user object is kept as a JSON string, encoded and decoded with the shared configured Gson so
 * both directions use the same settings.
 */
package com.bridatro.dancebugstudio.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.bridatro.dancebugstudio.entities.ResponseWrapper;
import com.bridatro.dancebugstudio.retrofit.GsonFactory;

public class BasePreferenceHelper extends PreferenceHelper {

    /**
     * Every accessor opens the file through this context, given once at construction.
     */
    private Context context;
    private static final String FILENAME = "preferences";

    /**
     * These strings are the stored key names; renaming one leaves values already saved under the
     * old name unreadable by these accessors.
     */
    protected static final String KEY_LOGIN_STATUS = "islogin";
    protected static final String KEY_USER = "key_user";
    protected static final String KEY_USER_TOKEN = "KEY_USER_TOKEN";
    protected static final String NotificationCount = "NotificationCount";
    protected static final String Firebase_TOKEN = "Firebasetoken";

    public SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
    }

    public BasePreferenceHelper(Context context) {
        this.context = context;
    }

    public void setLoginStatus(boolean isLogin) {
        putBooleanPreference(context, FILENAME, KEY_LOGIN_STATUS, isLogin);
    }

    public boolean isLogin() {
        return getBooleanPreference(context, FILENAME, KEY_LOGIN_STATUS);
    }

    /**
     * Decodes the JSON written by putUser with the same configured Gson, so field naming matches
     * in both directions.
     */
    public ResponseWrapper getUser() {
        Gson gson = GsonFactory.getConfiguredGson();
        String userJson = getStringPreference(context, FILENAME, KEY_USER);
        ResponseWrapper user = gson.fromJson(userJson, ResponseWrapper.class);
        return user;
    }

    public void putUser(ResponseWrapper user) {
        Gson gson = GsonFactory.getConfiguredGson();
        String userJson = gson.toJson(user);
        putStringPreference(context, FILENAME, KEY_USER, userJson);
    }

    public String getUserToken() {
        return getStringPreference(context, FILENAME, KEY_USER_TOKEN);
    }

    public void setUserToken(String userToken) {
        putStringPreference(context, FILENAME, KEY_USER_TOKEN, userToken);
    }

    public String getFirebase_TOKEN() {
        return getStringPreference(context, FILENAME, Firebase_TOKEN);

    }

    public void setFirebase_TOKEN(String firebaseToken) {
        putStringPreference(context, FILENAME, Firebase_TOKEN, firebaseToken);
    }

    public int getNotificationCount() {

        return getIntegerPreference(context, FILENAME, NotificationCount);
    }

    public void setNotificationCount(int NotiCount) {
        putIntegerPreference(context, FILENAME, NotificationCount, NotiCount);
    }
}
