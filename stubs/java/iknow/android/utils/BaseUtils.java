// Stand-in for the video-trimmer project's iknow.android.utils.BaseUtils: keeps the application context.
package iknow.android.utils;

import android.content.Context;

public class BaseUtils {
    private static Context context;

    public static void init(Context context) {
        BaseUtils.context = context.getApplicationContext();
    }
}
