/*
 * Shows the routines saved on the device for the current event and lets the user delete them or
 * add more. Every event's routines are stored together in one JSON string, keyed by event name.
 * Each change replaces this event's array, writes the whole string back, and reloads the list.
 * Deleting a routine also cancels its scheduled reminder.
 */
package com.valsavex.dancebugs.Event;

import Adapter.MyRoutinesAdapter;

import Service.Common;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.crashlytics.android.Crashlytics;
import com.valsavex.dancebugs.Event.AddRoutine.Studios;
import com.valsavex.dancebugs.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyRoutines extends AppCompatActivity {

    /**
     * Holds the routines for every event as read from storage, so saving one event rewrites the
     * others unchanged.
     */
    private JSONObject jsonRoutine;
    /**
     * Holds only this event's routine objects, and its positions are the list rows passed to
     * deleteItem.
     */
    private ArrayList arrayList;
    private String eventName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_routines);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        TextView title = findViewById(R.id.title);
        TextView addRoutines_txt = findViewById(R.id.addRoutines_txt);

        SpannableString spanString = new SpannableString("+ Add Routines To Get Notificatinos");
        // The text is 35 characters long, so the span covers 0 to 14 and underlines only "+ Add
        // Routines".
        spanString.setSpan(new UnderlineSpan(), 0, spanString.length()-21, 0);
        addRoutines_txt.setText(spanString);

        JSONObject event = new JSONObject();
        // The event name is used as the storage key for this event's routines.
        event = Common.get_event(this);
        try{
            eventName = event.getString("events_name");
            title.setText(eventName);
        }catch (Exception e){
            Crashlytics.logException(e);
            e.printStackTrace();
        }

        initRoutinesList();
    }

    public void initRoutinesList(){
        jsonRoutine = new JSONObject();
        JSONArray routines = new JSONArray();
        arrayList = new ArrayList();

        // With nothing stored, the fields are reset and the method returns before a new adapter is
        // set.
        if(Common.getRoutineList(this).length() == 0 ){
            return;
        }

        try{
            jsonRoutine = new JSONObject(Common.getRoutineList(this));

            // If the event has no entry, an empty list is shown.
            if(jsonRoutine.has(eventName)){
                routines = jsonRoutine.getJSONArray(eventName);

                for(int inc = 0 ; inc < routines.length(); inc ++){

                    JSONObject jsonObject = routines.getJSONObject(inc);
                    arrayList.add(jsonObject);

                }
            }
        }catch (JSONException e){
            Crashlytics.logException(e);
            e.printStackTrace();
        }

        MyRoutinesAdapter adapter = new MyRoutinesAdapter(this,arrayList,this);
        ListView routinesList = findViewById(R.id.myRoutines_list);
        routinesList.setAdapter(adapter);
    }

    public void deleteItem(int index){

        // the deleted routine's reminder goes with it; the others keep theirs, keyed by routine
        LocalNotificationService.notificationCancel(this, LocalNotificationService.routineId(eventName, (JSONObject) arrayList.get(index)));
        arrayList.remove(index);
        // keep the routines stored for the other events
        JSONObject jsonObject = jsonRoutine;
        // Builds the event's new array from the routines that remain after the removal.
        JSONArray routines = new JSONArray(arrayList);

        try{
            jsonObject.put(eventName,routines);
        }catch (JSONException e){
            Crashlytics.logException(e);
            e.printStackTrace();
        }

        // After saving, the list is rebuilt from storage, so it shows exactly what was written.
        Common.setRoutineList(this,jsonObject.toString());
        initRoutinesList();
    }

    /**
     * Replaces this event's whole array and saves it, but does not rebuild the visible list.
     */
    public void savePeriod(JSONArray array){
        try{
            jsonRoutine.put(eventName, array);
        }catch (JSONException e){
            Crashlytics.logException(e);
            e.printStackTrace();
        }

        Common.setRoutineList(this,jsonRoutine.toString());
    }

    public void backToMediaList(View v){
        finish();
    }

    public void clickOnAddRoutines(View v){

        Intent intent = new Intent(this, Studios.class);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The refresh flag is shared app state, and it is cleared after one reload so later
        // resumes skip reloading.
        if(Common.getRefresh_bool()) {
            initRoutinesList();
            Common.setRefresh_bool(false);
        }
    }

}
