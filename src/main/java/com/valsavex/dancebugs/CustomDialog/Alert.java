/*
 * Shows simple modal alerts through three static overloads that follow one pattern: build an
 * AlertDialog, set its title and message, attach buttons, then show it. When the context is an
 * Activity that is finishing, the dialog is not shown, so no window is attached to an activity
 * that is going away. Any other context shows the dialog directly. The overloads differ only in
 * their buttons: a plain OK, an OK with a caller's listener, or custom positive and cancel
 * buttons.
 */
package com.valsavex.dancebugs.CustomDialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class Alert {
    /**
     *@param context        Current Context
     *@param dialogTitle    Title for dialog
     *@param dialogMessage  Message for the title dialog
     */
    public static void alert(Context context, String dialogTitle, String dialogMessage)
    {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(dialogTitle);
        alertDialog.setMessage(dialogMessage);
        // The OK button uses the negative button slot. Its listener is empty, so a tap only closes
        // the dialog, which AlertDialog does after any button press.
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        if (context instanceof Activity){
            if(!((Activity)context).isFinishing()) {
                alertDialog.show();
            }
        } else {
            alertDialog.show();
        }
    }
    /**
     * Works like the first overload, except that onOkClickListener runs when OK is tapped, and the
     * dialog then closes.
     */
    public static void alert(Context context, String dialogTitle, String dialogMessage, DialogInterface.OnClickListener onOkClickListener)
    {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(dialogTitle);
        alertDialog.setMessage(dialogMessage);
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
                "OK",
                onOkClickListener);
        if (context instanceof Activity){
            if(!((Activity)context).isFinishing()) {
                alertDialog.show();
            }
        } else {
            alertDialog.show();
        }
    }

    /**
     * @param context        Current Context
     * @param dialogTitle    Title for dialog
     * @param dialogMessage  Message for the title dialog
     */
    public static void alert(Context context,
                             String dialogTitle,
                             String dialogMessage,
                             String cancelTitle,
                             String positiveButtonTitle,
                             DialogInterface.OnClickListener onClickListener) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(dialogTitle);
        alertDialog.setMessage(dialogMessage);
        // Only the positive button runs onClickListener. The cancelTitle button gets an empty
        // listener, so cancelling just closes the dialog.
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, positiveButtonTitle, onClickListener);
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, cancelTitle,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        if (context instanceof Activity){
            if(!((Activity)context).isFinishing()) {
                alertDialog.show();
            }
        } else {
            alertDialog.show();
        }
    }
}
