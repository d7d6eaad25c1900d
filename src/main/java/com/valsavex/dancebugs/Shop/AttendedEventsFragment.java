/*
 * Loads the events a dancer attended from the shop API's "recent_events" request and shows them
 * newest first in a two-column grid. onCreateView binds the views and starts loadData, whose
 * callback hands the "data" array to handleData. handleData copies and sorts the events into
 * attendedEvents, then initComponents builds the adapter. The adapter and the click handler share
 * that one array, so a tapped position maps straight to its event. The help panel is toggled by
 * showHelp, called from outside, and hidden by the close icon.
 */
package com.valsavex.dancebugs.Shop;

import Service.API;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.crashlytics.android.Crashlytics;
import com.valsavex.dancebugs.R;
import com.valsavex.dancebugs.Shop.Activities.MediaOfEventActivity;
import com.valsavex.dancebugs.Shop.Adapter.EventAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**====================================================================
 * *  This class shows the list of all available events that
 * the dancer attended.
 */
public class AttendedEventsFragment extends Fragment {
    /**
     * Shown only when a response arrives without a "data" key.
     */
    @BindView(R.id.messageView)
    LinearLayout alertView;
    @BindView(R.id.events_rec)
    RecyclerView recyclerView;
    @BindView(R.id.help)
    LinearLayout helpView;

    /**
     * Set only after a successful response; stays null until then, and the click handler reads it
     * by adapter position.
     */
    private JSONArray attendedEvents;
    private EventAdapter eventAdapter;

    public AttendedEventsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attended_events, container, false);
        // Binding must come before loadData, because the response callback touches alertView and
        // recyclerView.
        ButterKnife.bind(this, view);
        loadData();
        return view;
    }

    private void loadData(){
        final ACProgressFlower dialog = new ACProgressFlower.Builder(getContext())
                .direction(101)
                .themeColor(Color.WHITE)
                .text("")
                .fadeColor(Color.DKGRAY).build();
        if (dialog != null)
            dialog.show();

        // The callback runs after the view exists; both branches dismiss the progress dialog
        // first.
        API.getShopResponse(getActivity(), "recent_events", new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if(dialog != null && dialog.isShowing())
                    dialog.dismiss();
                // A response lacking "data" shows the message view, but an empty "data" array
                // still builds an empty grid.
                if (response.has("data")) {
                    try {
                        handleData(response.getJSONArray("data"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                } else{
                    alertView.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onError(ANError anError) {
                // On a network error only the dialog is dismissed; no message view or list is
                // shown.
                Crashlytics.logException(anError);
                if(dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });

    }

    private void handleData(JSONArray response){
        // Only entries that read as JSON objects are copied; any other entry is logged and
        // skipped, so the result may be shorter than the response.
        attendedEvents = new JSONArray();
        for(int i = 0; i < response.length(); i++){
            try {
                JSONObject event = response.getJSONObject(i);
                attendedEvents.put(event);

            } catch (JSONException e) {
                Crashlytics.logException(e);
                e.printStackTrace();
            }
        }
        // Sorting before initComponents makes the adapter's positions follow the sorted order.
        attendedEvents = sortJsonArray(attendedEvents);
        initComponents();
    }

    /**
     * This method sorts the array of events descending by the value of
     * 'startDate' attribute.
     * @param array : JSONArray : has the list of events.
     * @return : JSONArray : contains ordered events
     */
    private JSONArray sortJsonArray(JSONArray array){
        List<JSONObject> jsonValues = new ArrayList<JSONObject>();

        try {
            for (int i = 0; i < array.length(); i++) {
                jsonValues.add(array.getJSONObject(i));
            }
            Collections.sort(jsonValues, new Comparator<JSONObject>() {

                @Override
                public int compare(JSONObject a, JSONObject b) {
                    // The dates must look like "March 05, 2019" to parse. Month names are the
                    // English ones the server sends, whatever the device's locale.
                    SimpleDateFormat format = new SimpleDateFormat("MMMM dd, yyyy", Locale.ENGLISH);
                    // A missing or unparsable startDate leaves the same current time in place.
                    // Such events sort as newest and land at the top.
                    Date aDate = new Date();
                    Date bDate = aDate;

                    // Each date is parsed on its own, so one that fails leaves the other's
                    // parsed date in place.
                    try {
                        aDate = format.parse(a.getString("startDate"));
                    } catch (JSONException | ParseException e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                    try {
                        bDate = format.parse(b.getString("startDate"));
                    } catch (JSONException | ParseException e) {
                        Crashlytics.logException(e);
                        e.printStackTrace();
                    }

                    // Reversed arguments give descending order: with a = "March 05, 2019" and b =
                    // "June 10, 2019", bDate is later, the result is positive, and the June event
                    // comes first.
                    return bDate.compareTo(aDate);
                }
            });
        }catch (JSONException e){
            Crashlytics.logException(e);
            e.printStackTrace();
        }

        // If reading an element fails, the objects collected before the failure are returned
        // unsorted.
        return new JSONArray(jsonValues);
    }

    private void initComponents(){
        //***Initialize Recycler view
        eventAdapter = new EventAdapter(getContext(), attendedEvents);
        eventAdapter.setOnItemClickListener(new EventAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent gotoMediaActivity = new Intent(getActivity(), MediaOfEventActivity.class);
                try {
                    // The adapter was given this same array, so the clicked position indexes the
                    // event shown.
                    JSONObject event = attendedEvents.getJSONObject(position);
                    gotoMediaActivity.putExtra("eventsID", event.getInt("eventsID"));
                    gotoMediaActivity.putExtra("studiosID", event.getInt("studiosID"));
                    gotoMediaActivity.putExtra("dancersID", event.getInt("dancersID"));
                    gotoMediaActivity.putExtra("dancer_name", event.getString("dancer_name"));
                    JSONObject competitionJson =  new JSONObject();
                    competitionJson.put("competition_logo", event.getString("competition_logos"));
                    competitionJson.put("name", event.getString("CompetitionName"));
                    JSONObject eventJson = new JSONObject();
                    // The location combines two fields, e.g. city "X" and province "Y" give "X,
                    // Y".
                    eventJson.put("location", event.getString("city")+", "+event.getString("province"));
                    eventJson.put("startDate", event.getString("startDate"));
                    gotoMediaActivity.putExtra("competition", competitionJson.toString());
                    gotoMediaActivity.putExtra("event", eventJson.toString());
                } catch (JSONException e) {
                    Crashlytics.logException(e);
                    e.printStackTrace();
                }
                // Starts even when a field was missing, carrying only the extras added before the
                // exception.
                startActivity(gotoMediaActivity);

            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(eventAdapter);
        //Determine the number of columns that will be shown in recycler view
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        // Two columns per row.
        recyclerView.setLayoutManager(layoutManager);
    }


    /**
     * Wired to the close icon by AttendedEventsFragment_ViewBinding.
     */
    @OnClick(R.id.close_icon)
    public void closeHelpView(View view){
        helpView.setVisibility(View.GONE);
    }


    /**------------------------------------------------
     * show the help descriptions
     */
    public void showHelp(){
        // Toggles: a visible panel is hidden, a hidden or gone one is shown.
        if(helpView.getVisibility() == View.VISIBLE)
            helpView.setVisibility(View.GONE);
        else {
            // A clickable panel consumes taps instead of passing them to views underneath.
            helpView.setClickable(true);
            helpView.setVisibility(View.VISIBLE);
        }
    }


}
