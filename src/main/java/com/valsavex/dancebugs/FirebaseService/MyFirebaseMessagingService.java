/*
 * Handles incoming Firebase Cloud Messaging messages and keeps saved routine reminders in step
 * with the event schedule. A message with a notification payload plays the default notification
 * sound and is stored through Common. When an event is selected, it is then either broadcast as
 * "message-arrived" to a MainActivity already on top, or MainActivity is opened on its "Message
 * Center" page. A data-only message only pings the live schedule page.
 * updateNotificationForRoutines fetches the full schedule, initEntries flattens the reply into
 * entries, and changeNotificationPeriod copies new start times into the routine list kept in
 * Common and reschedules the matching local notifications.
 */
package com.valsavex.dancebugs.FirebaseService;

import Adapter.LoginStatus;

import Service.Common;
import Service.Utils;

import android.app.ActivityManager;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.crashlytics.android.Crashlytics;
import com.valsavex.dancebugs.Event.LocalNotificationService;
import com.valsavex.dancebugs.Event.MyRoutines;
import com.valsavex.dancebugs.MainActivity;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onNewToken(String s) {

        super.onNewToken(s);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        if (remoteMessage.getNotification() != null){

            // Check if message contains a notification payload.
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());

            // The sound is wrapped in its own catch, so a ringtone failure cannot stop the message
            // from being stored and routed below.
            try{
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
                r.play();
            }catch (Exception e){
                e.printStackTrace();
            }

            // Stored before routing, so the Message Center has the message whichever branch runs
            // next, including when no event is selected.
            Common.storeMessages(this, remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());

            ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(getApplicationContext().ACTIVITY_SERVICE);
            // The first in the list of RunningTasks is always the foreground task.
            ActivityManager.RunningTaskInfo foregroundTaskInfo = am.getRunningTasks(1).get(0);
            // The short class name is package-relative, for example ".MainActivity", so the
            // comparisons below depend on where the activity class sits in the package.
            ComponentName topActivity = foregroundTaskInfo.topActivity;


            // An empty event id means no event is selected; the message is then only stored and
            // nothing is shown or broadcast.
            if (Common.getEventID(this).length() > 0){
                if (topActivity.getShortClassName().equals(".MainActivity")){

                    // MainActivity is already in front, so a local broadcast lets it refresh in
                    // place instead of being launched again.
                    Intent intent = new Intent("message-arrived");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

                } else{

                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("selected", "Message Center");
                    // NEW_TASK is needed to start an activity from a service context. CLEAR_TOP
                    // reuses an existing MainActivity in the task rather than stacking another,
                    // and the "selected" extra picks the page it shows.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }


            }

        }else{
            // Messages without a notification payload are treated as schedule changes and only
            // notify the live schedule page.
            moveToLiveOrFullPage();
        }
    }

    /**
     * Returns at once when no routines are saved, since there is nothing to reschedule. Otherwise
     * it posts the selected event id with an api key. A reply goes through initEntries and then
     * pings the live schedule page; a failure is logged to Crashlytics and nothing is changed.
     */
    public void updateNotificationForRoutines(){
        if (Common.getRoutineList(this).length() == 0){
            return;
        }
        String event_id = Common.getEventID(this);
        JSONObject scheduleDict = new JSONObject();
        try {
            scheduleDict.put("eventsid", event_id );
            scheduleDict.put("apikey", "YOUR_API_KEY" );
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String userAgent = Utils.getUserAgent();

        AndroidNetworking.post("https://www.media-portal.example/rest/mobi/events/full_schedule.php")
                .addHeaders("Cookie", LoginStatus.getCookieManager(getApplicationContext()))
                .addHeaders("User-Agent", userAgent)
                .addJSONObjectBody(scheduleDict)
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        // initEntries runs to completion on this callback, so the routine list is
                        // already saved when the live schedule page is told to reload.
                        initEntries(response);

                        /* Notify the live schedule page if it is showing */
                        moveToLiveOrFullPage();
                    }
                    @Override
                    public void onError(ANError anError) {
                        Log.i("error", String.valueOf(anError.getErrorBody()));
                        Crashlytics.logException(anError);
                    }
                });
    }

    /**
     * Expects a reply whose top-level values are objects, each holding an "ENTRIES" object keyed
     * per entry, and gathers every entry object into one list regardless of key. For example
     * {"A":{"ENTRIES":{"1":{..},"2":{..}}},"B":{"ENTRIES":{"3":{..}}}} yields three entries. A
     * top-level value without ENTRIES is skipped by the outer catch, and a single unreadable entry
     * by the inner one.
     */
    public void initEntries(JSONObject data){
        Iterator eventslist = data.keys();
        ArrayList<JSONObject> entriesList = new ArrayList<>();

        while(eventslist.hasNext()) {

            String event_key = (String) eventslist.next();

            try {
                JSONObject eachEvent = data.getJSONObject(event_key);
                JSONObject entriesEvents = eachEvent.getJSONObject("ENTRIES");

                Iterator entriesIT = entriesEvents.keys();
                while(entriesIT.hasNext()) {
                    String entrie_key = (String) entriesIT.next();
                    try {
                        JSONObject entrieEvent = entriesEvents.getJSONObject(entrie_key);
                        entriesList.add(entrieEvent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        JSONObject dictItem = new JSONObject();
        JSONArray notifArray = new JSONArray();
        try {
            JSONObject eventDict = Common.get_event(this);
            String eventName = eventDict.getString("events_name");
            JSONObject eventListDict = null;
            // The routine list is one JSON string keyed by event name, each value an array of
            // routine objects. If the current event has no key, or parsing fails, the empty array
            // stays and the next step returns without doing anything.
            eventListDict = new JSONObject(Common.getRoutineList(this));
            if (eventListDict.has(eventName)){
                notifArray = eventListDict.getJSONArray(eventName);
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        changeNotificationPeriod(entriesList, notifArray);

    }

    /**
     * Compares every schedule entry with every saved routine by "entryname", ignoring case. On
     * each match it copies "startTimeItem" and "start_day" into the routine, writes the whole
     * routine list back under the event name, and reschedules that routine's notification with its
     * "period". A JSON error on one entry abandons only the routines left to check for that entry.
     */
    public void changeNotificationPeriod(ArrayList dataArray, JSONArray notifArray){
        if (notifArray.length() == 0){ return;}
        JSONArray entriesArray = Common.convertArrayListToJSONArray(dataArray);

        for (int j = 0; j < entriesArray.length(); j ++){
            try {
                JSONObject json_data_entries = entriesArray.getJSONObject(j);
                for (int a = 0; a < notifArray.length(); a ++){
                    JSONObject jsonObject = notifArray.getJSONObject(a);
                    // Case is ignored on both sides, so an entry named "Tap Solo" updates a
                    // routine saved as "tap solo"; an entry matching several routines updates each
                    // of them.
                    if (json_data_entries.getString("entryname").toLowerCase().equals(jsonObject.getString("entryname").toLowerCase())){
                        jsonObject.put("startTimeItem", json_data_entries.getString("startTimeItem"));
                        jsonObject.put("start_day", json_data_entries.getString("start_day"));
                        notifArray.put(a, jsonObject);

                        MyRoutines myRoutines = new MyRoutines();
                        JSONObject eventListDict = null;
                        eventListDict = new JSONObject(Common.getRoutineList(this));
                        String eventName = null;
                        eventName = Common.get_event(this).getString("events_name");
                        try {
                            eventListDict.put(eventName, notifArray);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Saved on every match rather than once at the end, so updates made before
                        // a later JSON error are already stored.
                        Common.setRoutineList(this, eventListDict.toString());

                        // Change Notification periods
                        Notification notification = LocalNotificationService.getNotification(this, jsonObject.getString("entryname"), json_data_entries.getString("startTimeItem"), LocalNotificationService.routineId(eventName, jsonObject));
                        // The routine's reminder id is passed to both calls, and the start time and
                        // day come from the schedule entry just copied into the routine, so the
                        // stored data and the scheduled notification agree.
                        LocalNotificationService.scheduleNotification(this, notification, jsonObject.getInt("period"), json_data_entries.getString("startTimeItem"), json_data_entries.getString("start_day"), LocalNotificationService.routineId(eventName, jsonObject));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return;
    }


    /**
     * Broadcasts "live-schedule-change" only when an event is selected and the live schedule
     * activity is on top. Any exception, including one from the task lookup, is caught and logged
     * to Crashlytics, so callers never see a failure from here.
     */
    public void moveToLiveOrFullPage(){
        try {
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(getApplicationContext().ACTIVITY_SERVICE);
        // The first in the list of RunningTasks is always the foreground task.
        ActivityManager.RunningTaskInfo foregroundTaskInfo = am.getRunningTasks(1).get(0);
        ComponentName topActivity = foregroundTaskInfo.topActivity;


        if (Common.getEventID(this).length() > 0){
            if (topActivity.getShortClassName().equals(".Event.LiveSchedule")){

                Intent intent = new Intent("live-schedule-change");
                intent.putExtra("message", "This is my message!");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

            }
        }

    }catch (Exception e){
        e.printStackTrace();
        Crashlytics.logException(e);
    }
    }

    /**
     * Schedule a job using FirebaseJobDispatcher.
     */
    private void scheduleJob() {
        // The job names only MyJobService and a tag; no triggers or constraints are set on the
        // builder.
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
        Job myJob = dispatcher.newJobBuilder()
                .setService(MyJobService.class)
                .setTag("my-job-tag")
                .build();
        dispatcher.schedule(myJob);
    }

    /**
     * Logs the message and stores it as a schedule change.
     */
    private void handleNow(String message) {
        Log.d(TAG, message);

        Common.putInScheduleChanges(message);
    }
}
