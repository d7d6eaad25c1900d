/*
 * Shows an event's full schedule, fetched from the server, as a list that can be narrowed to one
 * day or searched across every entry. loading requests the schedule. initDropdown turns the
 * response's top-level keys into spinner items, adds a trailing All Entries item, and flattens
 * each day's ENTRIES into allEntires. getEntriesForday, the search listeners and the item-tap
 * handler each decide what goes into listData, then call initListView to rebuild the adapter. The
 * search and tap paths read state that only exists once initDropdown has run.
 */
package com.valsavex.dancebugs.Event;

import Adapter.ComingUpAdapter;

import Service.API;
import Service.Common;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.crashlytics.android.Crashlytics;
import com.valsavex.dancebugs.CustomDialog.Alert;
import com.valsavex.dancebugs.R;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FullSchedul extends AppCompatActivity {

    /**
     * Raw server response: each top-level key is a day label whose value holds an ENTRIES object
     * of entry objects.
     */
    private JSONObject fullSchedules;
    private String selectedDay;
    /**
     * Reassigned to a new list by every initEntries call, so lists returned earlier are never
     * mutated by later calls.
     */
    ArrayList schedulesForDay;
    /**
     * Rows the list view currently shows; the tap handler indexes into it by position, so it must
     * be set before each initListView call.
     */
    ArrayList listData;
    ACProgressFlower dialog;
    private JSONArray myRoutines;
    /**
     * Spinner position of the trailing All Entries item once initDropdown has run, -1 before that.
     */
    int lastOfIndex = -1;
    private String searchTextString;
    /**
     * Every day's entries in key order, filled by initDropdown; searching always filters this
     * list, not a single day.
     */
    ArrayList allEntires;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_schedul);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // myRoutines is read here, before any adapter that receives it is built.
        initState();
        initComponents();
        loading();
    }

    public void initState() {
        myRoutines = Common.myRoutines(this);
    }

    public void initComponents() {
        EditText search = findViewById(R.id.search_editbox);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                MaterialSpinner dateSelector = findViewById(R.id.spinner);
                dateSelector.setSelectedIndex(lastOfIndex);
                searchTextString = s.toString();
                if (allEntires != null && allEntires.size() > 0) {
                    listData = Common.updateSearchArray(searchTextString, "entrycode", "entryname",
                            "dancers", allEntires);
                    initListView();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // On regaining focus the stored search text is applied again, because tapping a
                // result switches the list to one day and clears focus.
                if (b) {
                    MaterialSpinner dateSelector = findViewById(R.id.spinner);
                    dateSelector.setSelectedIndex(lastOfIndex);
                    if (searchTextString != null) {
                        if (allEntires != null && allEntires.size() > 0) {
                            listData = Common.updateSearchArray(searchTextString, "entrycode", "entryname",
                                    "dancers", allEntires);
                            initListView();
                        }
                    }
                }
            }
        });

    }

    public void loading() {
        dialog = new ACProgressFlower.Builder(this)
                .direction(101)
                .themeColor(Color.WHITE)
                .text("Loading...")
                .fadeColor(Color.DKGRAY).build();
        if (dialog != null) {
            dialog.show();
        }
        JSONObject json = new JSONObject();
        // Posts an empty JSON body; the list is only built in the success callback, and a failure
        // leaves the screen empty apart from the toast.
        API.getResponse(FullSchedul.this, "events/full_schedule.php", json, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                dismissDialog(dialog);

                initDropdown(response);
            }

            @Override
            public void onError(ANError error) {
                dismissDialog(dialog);
                Toast.makeText(FullSchedul.this, "Check your connectivity", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog that is still showing when the activity is destroyed before the request
        // returns.
        dismissDialog(dialog);
    }

    /**
     * The null and isShowing checks skip dialogs never built or already closed; any exception from
     * dismiss is printed and swallowed.
     */
    private void dismissDialog(ACProgressFlower mDialog) {
        try {
            if (mDialog != null) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initDropdown(JSONObject json) {
        // A response with a message key is treated as a refusal: fullSchedules stays null and no
        // spinner or list is built.
        if (json.has("message")) {
            Alert.alert(FullSchedul.this, "", "Not allowed Full Schedule");
            return;
        }

        fullSchedules = json;
        ArrayList<String> dates = new ArrayList<String>();
        allEntires = new ArrayList();
        Iterator<String> keys = fullSchedules.keys();
        while (keys.hasNext()) {
            String each = keys.next();
            dates.add(each);
            try {
                // A day without a readable ENTRIES object is logged and adds nothing to
                // allEntires, but still keeps its spinner item.
                JSONObject entries = fullSchedules.getJSONObject(each).getJSONObject("ENTRIES");
                ArrayList data = initEntries(entries);
                for (int i = 0; i < data.size(); i++) {
                    allEntires.add(data.get(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }

        }
        // All Entries goes last, so each day's spinner position equals its place in key order,
        // which the tap handler counts on.
        dates.add("All Entries");
        lastOfIndex = (dates.size() - 1);

        MaterialSpinner dateSelector = findViewById(R.id.spinner);
        dateSelector.setItems(dates);
        dateSelector.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                selectedDay = dates.get(position);
                getEntriesForday(selectedDay);
            }
        });

        // Starts on the first day; an empty response leaves All Entries as the only item.
        selectedDay = dates.get(0).toString();
        getEntriesForday(selectedDay);
    }

    public void getEntriesForday(String date) {
        listData = new ArrayList();
        if (date.equals("All Entries")) {
            // All Entries shows the allEntires list itself rather than a copy.
            listData = allEntires;
        }
        Iterator<String> keys = fullSchedules.keys();
        while (keys.hasNext()) {
            String each = keys.next();
            try {
                // Case-insensitive substring match, so picking Day 1 also matches a key Day 10,
                // and the last matching key's entries win; a day matching no key gets an empty
                // list.
                if (each.toLowerCase().contains(date.toLowerCase())) {
                    JSONObject entries = fullSchedules.getJSONObject(each).getJSONObject("ENTRIES");
                    listData = initEntries(entries);
                }
            } catch (JSONException e) {
                Crashlytics.logException(e);
                e.printStackTrace();
            }
        }
        initListView();
    }

    /**
     * Collects each value of the ENTRIES object that is itself a JSON object, in key order, and
     * logs and skips the rest; the returned list is the schedulesForDay field.
     */
    public ArrayList initEntries(JSONObject entries) {
        schedulesForDay = new ArrayList();
        Iterator<String> keys = entries.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                JSONObject event = entries.getJSONObject(key);
                schedulesForDay.add(event);
            } catch (JSONException e) {
                Crashlytics.logException(e);
                e.printStackTrace();
            }

        }
        return schedulesForDay;
    }

    public void initListView() {
        // A new adapter is built on every call, pairing the current rows with myRoutines.
        ComingUpAdapter listAdapter = new ComingUpAdapter(this, listData, myRoutines);
        ListView myScheduleList = findViewById(R.id.schedules_list);
        myScheduleList.setAdapter(listAdapter);
        myScheduleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Entries are matched by their JSON text, so of two identical entries the one in
                // the earlier day is chosen.
                String selectedItem = listData.get(position).toString();

                Iterator<String> keys = fullSchedules.keys();

                // Find the day holding the tapped entry and switch the list to that day
                int dayIndex = 0;
                while (keys.hasNext()) {
                    String each = keys.next();

                    try {
                        JSONObject fullSchedule = fullSchedules.getJSONObject(each);
                        schedulesForDay = initEntries(fullSchedule.getJSONObject("ENTRIES"));

                        for (int i = 0; i < schedulesForDay.size(); i++) {
                            String currentItem = schedulesForDay.get(i).toString();

                            if (currentItem.equals(selectedItem)) {
                                MaterialSpinner dateSelector = findViewById(R.id.spinner);
                                dateSelector.setSelectedIndex(dayIndex);
                                listData = schedulesForDay;
                                initListView();
                                // Scrolls to the tapped entry's position within its own day, which
                                // is i here, not its position in the previous list.
                                myScheduleList.setSelection(i);
                                EditText search = findViewById(R.id.search_editbox);
                                search.clearFocus();
                                return;
                            }
                        }
                    } catch (JSONException e) {
                        Crashlytics.logException(e);
                        // The inner search indexes days in the order fullSchedules.keys() yields
                        // them, which matches the order of the dropdown items built in
                        // initDropdown. So dayIndex equals the spinner position of the day that holds
                        // the tapped entry.
                        e.printStackTrace();
                    }
                    // Incremented even when a day fails to parse, because such days still have
                    // spinner items and skipping them would shift every later index.
                    dayIndex += 1;
                }
            }
        });

    }

    /**
     * The View parameter fits the layout onClick handler signature; the method only finishes the
     * activity.
     */
    public void backToMediaList(View v) {
        FullSchedul.this.finish();
    }

}
