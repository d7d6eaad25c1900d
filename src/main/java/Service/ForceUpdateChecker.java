/*
 * Decides from Firebase Remote Config whether the installed build must be updated and, if so,
 * passes the configured store URL to a listener. Callers either construct the checker directly or
 * go through with(context), optionally set the listener, then call check. check reads only values
 * already activated in Remote Config. The installed version name comes from the package manager,
 * with letters, '|' and '-' stripped before the comparison.
 */
package Service;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/** 1. From the console, go to Remote Config section and add following 3 parameters - > 1.
 *
 * <p>1. force_update_current_version (type: String, default: Your current app version) 2.
 * force_update_store_url (type: String, default: Your app market url) 3. force_update_required
 * (type: Boolean, default: false) 2. Make sure to fetch and activate Remote Config parameters
 * before calling "check()" method.
 */
public class ForceUpdateChecker {
  private static final String TAG = "ForceUpdateChecker";

  public static final String KEY_UPDATE_REQUIRED = "force_update_required";
  public static final String KEY_CURRENT_VERSION = "force_update_current_version";
  public static final String KEY_UPDATE_URL = "force_update_store_url";

  private OnUpdateNeededListner onUpdateNeededListner;
  private Context context;

  public interface OnUpdateNeededListner {
    void onUpdateNeeded(String updateUrl);
  }

  public ForceUpdateChecker(
      @NonNull Context context, @Nullable OnUpdateNeededListner onUpdateNeededListner) {
    this.context = context;
    this.onUpdateNeededListner = onUpdateNeededListner;
  }


  /**
   * Collects the context and the optional listener; its check() builds the checker, runs the check
   * in one step and returns the checker.
   */
  public static class Builder {
    private Context context;
    private OnUpdateNeededListner onUpdateNeededListner;

    public Builder(@NonNull Context context) {
      this.context = context;
    }

    public Builder onUpdateNeeded(OnUpdateNeededListner onUpdateNeededListner) {
      this.onUpdateNeededListner = onUpdateNeededListner;
      return this;
    }

    public ForceUpdateChecker build() {
      return new ForceUpdateChecker(context, onUpdateNeededListner);
    }

    public ForceUpdateChecker check() {
      ForceUpdateChecker forceUpdateChecker = build();
      forceUpdateChecker.check();
      return forceUpdateChecker;
    }
  }

  public static Builder with(@NonNull Context context) {
    return new Builder(context);
  }

  public void check() {
    FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
    // Nothing happens unless force_update_required is true.
    if (remoteConfig.getBoolean(KEY_UPDATE_REQUIRED)) {
      String currentVersion = remoteConfig.getString(KEY_CURRENT_VERSION);
      String appVersion = getAppVersion(context);
      String updateUrl = remoteConfig.getString(KEY_UPDATE_URL);
      try {
        String currentVersionString = remoteConfig.getString (KEY_CURRENT_VERSION);
        // The dotted parts compare as numbers from the left; a missing part counts as 0, so "3.10" is newer than "3.9.1".
        String[] currentVersionParts = currentVersionString.split ("\\.");
        String appVersionString = ForceUpdateChecker.this.getAppVersion (context);

        String[] appVersionParts = appVersionString.split ("\\.");
        // compare stays 0 while the parts match, so the loop stops at the first part that differs.
        int compare = 0;
        for (int i = 0; compare == 0 && i < Math.max (appVersionParts.length, currentVersionParts.length); i++)
          compare = Integer.compare (i < appVersionParts.length ? Integer.parseInt (appVersionParts[i]) : 0,
                  i < currentVersionParts.length ? Integer.parseInt (currentVersionParts[i]) : 0);
        // The listener fires only when the installed version is lower. For example, installed 3.9
        // against remote 3.10 gives compare(9, 10) = -1 at the second part, while an equal or
        // newer install does nothing.
        if (compare < 0)

        if (onUpdateNeededListner != null) {
          onUpdateNeededListner.onUpdateNeeded(updateUrl);
        }


      }catch (Exception e){
        e.printStackTrace ();
        // Reached when a part is not a number, for example an empty version name; any textual
        // difference between the two strings then triggers the listener, whichever version is
        // newer.
        if (!TextUtils.equals(currentVersion, appVersion)) {
          if (onUpdateNeededListner != null) {
            onUpdateNeededListner.onUpdateNeeded(updateUrl);
          }
        }
      }
    }
  }

  /**
   * Returns an empty string when the package cannot be found; stripping turns 1.2-beta into 1.2.
   */
  private String getAppVersion(Context context) {
    String result = "";

    try {

      result = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

// To remove letters, '|' and '-' from the version name
      result = result.replaceAll("[a-zA-Z|-]", "");
    } catch (PackageManager.NameNotFoundException e) {
      Crashlytics.logException(e);

      e.printStackTrace();
    }
    return result;
  }
}
