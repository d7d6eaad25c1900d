/*
 * Stores login state in the app's default SharedPreferences: a user name, a logged-in flag and a
 * cookie string. Writers use commit, so each value is saved before the call returns. Readers fall
 * back to false or "" when nothing was saved, and getUsersID reads the user id out of the stored
 * cookie.
 */
package Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class LoginStatus {
    static final String PREF_LOGGEDIN_USER_NAME = "logged_in_username";
    static final String PREF_USER_LOGGEDIN_STATUS = "logged_in_status";



    public static SharedPreferences getSharedPreferences(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }



    public static void setLoggedInUserName(Context ctx, String userName) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(PREF_LOGGEDIN_USER_NAME, userName);
        editor.commit();
    }

    public static void setUserLoggedInStatus(Context ctx, boolean status, String cookie) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putBoolean(PREF_USER_LOGGEDIN_STATUS, status);
        editor.putString("cookie",cookie);
        editor.commit();
    }

    public static boolean getUserLoggedInStatus(Context ctx) {
        return getSharedPreferences(ctx).getBoolean(PREF_USER_LOGGEDIN_STATUS, false);
    }

    public static String getCookieManager(Context ctx) {
        return getSharedPreferences(ctx).getString("cookie", "");
    }


    /** clears the stored user name and login status **/
    public static void clearLoggedInUserName(Context ctx) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.remove(PREF_LOGGEDIN_USER_NAME);
        editor.remove(PREF_USER_LOGGEDIN_STATUS);
        editor.commit();
    }

    public static String getUsersID(Context context)
    {
        // Everything after the first "mobi_usersID=" is returned; for example, "a=1;
        // mobi_usersID=42" gives "42". If the marker is missing, the split has only one part and
        // index 1 throws.
        String cookie = LoginStatus.getCookieManager(context);
        String usersID = cookie.split("mobi_usersID=")[1];
        return usersID;
    }

}
