package Service;

import android.content.Context;
import android.content.res.AssetManager;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ApiKeyManager {

    /**
     * Returns the Google API key
     * @param context the Context from which to call this method
     * @return the Google API key or null if there is a problem retrieving it
     */
    @Nullable
    public static String getGoogleApiKey(Context context) {
        return getProperty(context, "KGOOGLE_API_KEY");
    }

    /**
     * Returns the Time Zone API key
     * @param context the Context from which to call this method
     * @return the Time Zone API key or null if there is a problem retrieving it
     */
    @Nullable
    public static String getTimezoneApiKey(Context context) {
        return getProperty(context, "TIMEZONE_API_KEY");
    }

    /**
     * Returns the value of a property in config.properties
     * @param context the Context from which to call this method
     * @param propertyName the name of the property
     * @return the value of the property or null
     */
    @Nullable
    private static String getProperty(Context context, String propertyName) {

        String propertyValue = null;
        Properties properties = new Properties();
        // config.properties is read again on every call; nothing is cached between lookups.
        AssetManager assetManager = context.getAssets();

        try {

            // The stream is never closed here, so each call leaves the asset stream open until it
            // is collected.
            InputStream inputStream = assetManager.open("config.properties");
            properties.load(inputStream);
            // Yields null when config.properties has no entry with this name, the same result as a
            // read failure.
            propertyValue = properties.getProperty(propertyName);

        } catch (IOException e) {
            // There is a problem retrieving the property
            // Print the stack trace and return null
            e.printStackTrace();
            return null;
        }

        return propertyValue;
    }
}
