/*
 * Lists a studio's routine entries for the current event that are not already among the user's
 * saved routines, filters them by search text, and saves one entry or all of them into a locally
 * stored JSON map keyed by event name. onCreate reads the user, event and saved routines, wires
 * the search box, then loading fetches entries; the response goes through initEntries, which
 * filters, sorts and shows them. An add opens the addToMyRoutines dialog, whose add button merges
 * the choice into the stored map and passes it to saveRoutines. The addAll flag, set by
 * AddAllRoutines, switches both steps between single and bulk mode.
 */
package com.valsavex.dancebugs.Event.AddRoutine;

import Adapter.EntryAdapter;
import Adapter.RoutinesInDialogAdapter;

import Service.API;
import Service.Common;
import Service.Fonts;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.crashlytics.android.Crashlytics;
import com.valsavex.dancebugs.CustomDialog.Alert;
import com.valsavex.dancebugs.Event.MyRoutines;
import com.valsavex.dancebugs.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Entries extends AppCompatActivity {
    /**
     * Rebuilt by every initListView call, so it always wraps the current listdata.
     */
    EntryAdapter adapter;
    /**
     * Raw lists of JSONObject: entries holds every unsaved entry after sorting; listdata is what
     * the list shows, and a search replaces it with a new filtered list built from entries.
     */
    private ArrayList entries, listdata;
    private ListView listViewer;
    private String eventName, userType, studiosid, searchTextString;
    /**
     * Stored routine map, event name to array of entries, reloaded each time the add dialog opens;
     * the add button writes into this same object.
     */
    private JSONObject jsonRoutine, userInfo;
    /**
     * Saved routines read once in initState; compared as JSON text to leave out entries already
     * saved.
     */
    private JSONArray myRoutines;
    private ACProgressFlower dialog;
    /**
     * True only between AddAllRoutines and the add dialog closing; both the add button and
     * saveRoutines branch on it.
     */
    private Boolean addAll=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entries);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // initState must come first: loading sends credentials from userInfo, and initEntries
        // compares against myRoutines.
        initState();
        initComponents();
        loading();

    }

    public void initState() {
        userInfo = Common.getUserInfo(this);
        userType = Common.getUsertype(this);

        try {
            // If the event has no events_name, the exception is logged and eventName stays null.
            eventName = Common.get_event(this).getString("events_name");
        } catch (JSONException e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }

        myRoutines = Common.myRoutines(this);
    }

    public void initComponents() {
        EditText searchEntry = findViewById(R.id.search_editbox);
        searchEntry.setTypeface(Fonts.getRegularFont(this));

        searchEntry.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing is ignored until a non-empty entry list has loaded; each change rebuilds
                // listdata from the full entries list, so list positions then index the filtered
                // list.
                if (entries != null && entries.size() > 0) {
                    searchTextString = s.toString();
                    listdata = Common.updateSearchArray(searchTextString, "entrycode", "entryname", "dancers", entries);
                    initListView();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        TextView routines_text=findViewById(R.id.routines_text);
        routines_text.setTypeface(Fonts.getBoldFont(this));

        TextView add_all_text=findViewById(R.id.add_all_text);
        add_all_text.setTypeface(Fonts.getRegularFont(this));

    }

    public void loading() {
        Intent intent = getIntent();
        // Requires the launching intent to carry the studiosId extra that Studios puts on a row
        // tap.
        studiosid = intent.getExtras().getString("studiosId");

        String eventID = Common.getEventID(this);

        dialog = new ACProgressFlower.Builder(this)
                .direction(101)
                .themeColor(Color.WHITE)
                .text("Loading...")
                .fadeColor(Color.DKGRAY).build();
        if (dialog != null)
            dialog.show();

        JSONObject jsonObject = new JSONObject();
        // The request carries the stored username and password with the event and studio ids; a
        // JSONException here is only logged and the request is still sent.
        try {
            jsonObject.put("username", userInfo.getString("username"));
            jsonObject.put("password", userInfo.getString("password"));
            jsonObject.put("eventsid", eventID);
            jsonObject.put("studiosid", studiosid);
            jsonObject.put("apikey", "YOUR_API_KEY");
        } catch (JSONException e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }

        API.getResponse(this, "events/routines_studio.php", jsonObject, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                // The spinner is dismissed on both outcomes; on error nothing is shown and the
                // list stays empty.
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();

                try {
                    // A response without an ENTRIES object is logged and leaves the screen empty.
                    initEntries(response.getJSONObject("ENTRIES"));
                } catch (JSONException e) {
                    Crashlytics.logException(e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError anError) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();


                Crashlytics.logException(anError);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Closes a spinner still showing when the activity ends during a request.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    public void initEntries(JSONObject response) {
        entries = new ArrayList();

        for (Iterator<String> iter = response.keys(); iter.hasNext(); ) {
            String key = iter.next();
            try {
                JSONObject entry = response.getJSONObject(key);
                // The added period field is part of the text compared on the next line, so an
                // entry is dropped only when a saved copy has the same fields and values
                // serialised in the same order.
                entry.put("period", 30);

                // Whole-text containment: the entry's full JSON string must appear somewhere
                // inside the saved routines' JSON text.
                if (!myRoutines.toString().contains(entry.toString()))
                    entries.add(entry);
            } catch (JSONException e) {
                Crashlytics.logException(e);
                e.printStackTrace();
            }
        }

        // Ascending by integer position. If a lookup fails the values stay partly at 0: o1 at 3
        // and o2 without position gives 3 vs 0, so o1 sorts after o2; if o1 lacks it, p2 is never
        // read and they compare equal.
        Collections.sort(entries, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject o1, JSONObject o2) {
                Integer p1 = 0, p2 = 0;
                try {
                    p1 = o1.getInt("position");
                    p2 = o2.getInt("position");
                } catch (JSONException e) {
                    Crashlytics.logException(e);
                }

                return p1.compareTo(p2);
            }
        });

        // listdata aliases entries here, so removing from listdata before any search also removes
        // from entries.
        listdata = entries;
        initListView();
    }



    public void initListView() {
        // A new adapter rather than a change notice, so a replaced or shortened listdata shows at
        // once.
        adapter = new EntryAdapter(this, listdata, this);
        listViewer = findViewById(R.id.entry_list);
        listViewer.setAdapter(adapter);
    }

    /**
     * position is an index into the list shown by the adapter, so the add handler reads
     * listdata.get(position).
     */
    public void addToMyRoutines(final int position) {
        LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.addroutine_dialog, null);

        TextView title = alertLayout.findViewById(R.id.dialog_title);
        title.setTypeface(Fonts.getRegularFont(this));

        TextView evnetNameInAlert = alertLayout.findViewById(R.id.eventNameInDialog);
        evnetNameInAlert.setTypeface(Fonts.getRegularFont(Entries.this));
        evnetNameInAlert.setText(eventName);

        TextView cancel_btn = alertLayout.findViewById(R.id.cancel_btn);
        cancel_btn.setTypeface(Fonts.getRegularFont(this));

        TextView add_btn = alertLayout.findViewById(R.id.add_btn);
        add_btn.setTypeface(Fonts.getRegularFont(this));

        jsonRoutine = new JSONObject();
        ArrayList routines = new ArrayList();

        try {
            // The stored list is JSON text; when absent or empty, jsonRoutine stays an empty
            // object and the add takes the first-save branch.
            if (Common.getRoutineList(this) != null && Common.getRoutineList(this).length() > 0)
                jsonRoutine = new JSONObject(Common.getRoutineList(this));

            // Copies saved routines into a list to preview in the dialog; with none, the dialog's
            // list gets no adapter.
            for (int i = 0; i < myRoutines.length(); i++)
                routines.add(myRoutines.getJSONObject(i));
        } catch (JSONException e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }

        if (routines.size() != 0) {
            RoutinesInDialogAdapter routineInAlert = new RoutinesInDialogAdapter(this, routines);
            ListView routineList = alertLayout.findViewById(R.id.dialog_list);
            routineList.setAdapter(routineInAlert);
        }

        // This local dialog hides the loading-spinner field of the same name.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(alertLayout);
        dialog.show();
        // However the dialog closes (Cancel, back, or after an add), an add-all ends with it.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                addAll = false;
            }
        });

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // First save for this event creates its array; otherwise the new entries are
                // appended to the stored one.
                if (!jsonRoutine.has(eventName)) {
                    JSONObject newRoutine = new JSONObject();
                    JSONObject newAllRoutineJson = jsonRoutine;
                    JSONArray newEventRoutineList = new JSONArray();

                    // Add-all takes every entry, ignoring any search filter; a single add takes
                    // the shown row, and an out-of-range position leaves the array empty, which is
                    // still saved.
                    if(addAll){
                        if (entries != null && entries.size() > 0)
                            newEventRoutineList = Common.convertArrayListToJSONArray(entries);
                    }else {
                        if (listdata != null && listdata.size() > position)
                            newEventRoutineList.put(listdata.get(position));
                    }

                    try {
                        // newAllRoutineJson is jsonRoutine itself, so this updates the map kept in
                        // the field.
                        newAllRoutineJson.put(eventName, newEventRoutineList);
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                        e.printStackTrace();
                    }

                    saveRoutines(newAllRoutineJson.toString(),position);
                } else {
                    JSONObject tempAllRoutineJson = jsonRoutine;
                    JSONArray tempEventRoutineList = new JSONArray();

                    try {
                        // The array returned is the one held in the map, so appending to it
                        // updates the map directly.
                        tempEventRoutineList = tempAllRoutineJson.getJSONArray(eventName);

                        if(addAll){
                            for(int i=0;i<entries.size();i++){
                                JSONObject tempEntry=(JSONObject) entries.get(i);
                                // Matches entrycode as a quoted string in the saved routines'
                                // text: entrycode 12 is skipped when the text holds
                                // "entrycode":"12".
                                if(!myRoutines.toString().contains("\"entrycode\":\""+tempEntry.getString("entrycode")+"\"")){
                                    tempEventRoutineList.put(tempEntry);
                                }
                            }

                            tempAllRoutineJson.put(eventName, tempEventRoutineList);
                            saveRoutines(tempAllRoutineJson.toString(),position);
                            // addAll is cleared after saveRoutines has read it as true; in the
                            // first-save branch the dialog's dismiss clears it.
                            addAll =false;

                        }else{
                            JSONObject tempEntry=(JSONObject) listdata.get(position);

                            // A single add checks the event's stored array instead, and on a match
                            // shows an alert and saves nothing.
                            if (!tempEventRoutineList.toString().contains("\"entrycode\":\""+tempEntry.getString("entrycode")+"\"")) {
                                tempEventRoutineList.put(listdata.get(position));
                                tempAllRoutineJson.put(eventName, tempEventRoutineList);
                                saveRoutines(tempAllRoutineJson.toString(), position);
                            } else {
                                Alert.alert(Entries.this, "", "This entry is already in this routine list.");
                            }
                        }
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                        e.printStackTrace();
                    }
                }

                // Runs after every add click, including a rejected duplicate or a failed save.
                setStudioId();

                // Dismissing fires the listener that clears addAll.
                dialog.dismiss();
            }
        });
    }

    /**
     * Overwrites the whole stored map with data and flags a refresh. Bulk mode goes straight to
     * MyRoutines; otherwise the added row is removed and, once no rows remain, MyRoutines opens.
     * Example: with one row left, adding it empties listdata and returns.
     */
    public void saveRoutines(String data,int position) {
        Common.setRoutineList(this, data);
        Common.setRefresh_bool(true);
        Toast.makeText(this, "successfully added", Toast.LENGTH_SHORT).show();

        if(addAll) {
            Intent i = new Intent(this, MyRoutines.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }else {
            // Guards the remove; position must still index listdata.
            if (listdata.size() > 0) {
                listdata.remove(position);
                initListView();
            }

            if (listdata.size() == 0) {
                Intent i = new Intent(this, MyRoutines.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        }
    }

    /**
     * Position 0 is only a placeholder for the bulk path, which reads entries and never position.
     */
    public void AddAllRoutines(View v){
        addAll=true;
        addToMyRoutines(0);
    }

    public void setStudioId(){
        // Only GUARDIAN users report the chosen studio; the response is only logged and failures
        // only reported to Crashlytics.
        if(userType.equals("GUARDIAN")){
            JSONObject jsonObject=new JSONObject();
            try {
                jsonObject.put("guardiansid",userInfo.getString("guardianid"));
                jsonObject.put("studioid",studiosid);
            } catch (JSONException e) {
                Crashlytics.logException(e);
            }

            API.getResponse(this, "events/setstudio.php", jsonObject, new JSONObjectRequestListener() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.i("response",response.toString());
                }

                @Override
                public void onError(ANError anError) {
                    Crashlytics.logException(anError);
                }
            });
        }
    }

    public void backToMediaList(View v) {
        // CLEAR_TOP removes activities above an existing MyRoutines in the task instead of
        // stacking another copy.
        Intent i = new Intent(Entries.this, MyRoutines.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }
}
