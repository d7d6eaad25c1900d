/*
 * Shows a short toast centred with no offset. BaseFragment uses it to report failure messages from
 * requests.
 */
package com.bridatro.dancebugstudio.helpers;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class UIHelper {

    public static void showShortToastInCenter(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
