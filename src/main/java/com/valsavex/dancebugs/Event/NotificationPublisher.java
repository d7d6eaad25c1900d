/*
 * Posts the Notification carried in the received intent under the NOTIFICATION key, using the id
 * from NOTIFICATION_ID.
 */
package com.valsavex.dancebugs.Event;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class NotificationPublisher extends BroadcastReceiver {

    public static String NOTIFICATION_ID = "notification-id";
    public static String NOTIFICATION = "notification";
    public static final int ID = 0;

    @Override
    public void onReceive(Context context, Intent intent) {

        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = intent.getParcelableExtra(NOTIFICATION);

        Bundle extras = intent.getExtras();
        // With no extras the id is ID, which is 0. A missing key also reads as 0, because getInt
        // defaults to 0.
        int id= extras != null ? extras.getInt(NOTIFICATION_ID) : ID;
        notificationManager.notify(id, notification);
    }

}
