/*
 * Drives a cascading lookup form in which each choice of season, competition, event, studio, entry
 * and dancer fetches the options for the next field, ending with a check of the dancer's date of
 * birth. loadData shows a progress spinner, requests a shop API path and sends the response's
 * "data" array to the handleX method picked by the option string. Each handleX fills its dropdown
 * and installs a click listener that clears all later fields and calls selectX. selectX maps the
 * chosen text back to an id and requests the next level, passing every id chosen so far in the
 * query. The ids and selected JSON objects live in fields shared across these steps, and onSearch
 * hands them to MediaOfEventActivity once all six fields and the date of birth are filled.
 */
package com.valsavex.dancebugs.Shop;

import Service.API;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.crashlytics.android.Crashlytics;
import com.valsavex.dancebugs.CustomDialog.Alert;
import com.valsavex.dancebugs.R;
import com.valsavex.dancebugs.Shop.Activities.MediaOfEventActivity;
import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllEventsFragment extends Fragment {
    ///////////////////////////////////////////////////////////////////////////
    // Fields
    @BindView(R.id.scrollview)
    ScrollView scrollView;
    @BindView(R.id.seasons)
    InstantAutoComplete season_spinner;
    @BindView(R.id.competition)
    InstantAutoComplete comp_spinner;
    @BindView(R.id.event)
    InstantAutoComplete event_spinner;
    @BindView(R.id.studio)
    InstantAutoComplete studio_spinner;
    @BindView(R.id.entry)
    InstantAutoComplete entry_spinner;
    @BindView(R.id.dancer)
    InstantAutoComplete dancer_spinner;
    @BindView(R.id.search)
    Button search;
    AlertDialog alertDialog;
    private View rootView;
    private Calendar myCalendar = Calendar.getInstance();
    /**
     * Last arrays returned for each level; selectX searches these, so they must match what the
     * matching dropdown currently lists.
     */
    private JSONArray seasons, competitions, events, studios, entries, dancers;
    /**
     * Ids resolved by selectX from the displayed text; each is 0 until first set and keeps its
     * previous value when no item name matches the text, and that value still goes into the next
     * request's query.
     */
    private int seasonsID, competitionsID, eventsID, studiosID, dancersID, entriesID;
    /**
     * Whole JSON objects of the chosen competition and event, serialised into the intent extras by
     * onSearch.
     */
    private JSONObject competition, event;
    private String comp_logo;
    @BindView(R.id.dancer_dob)
    EditText dancer_dob;
    // InputValidation
    InstantAutoComplete[] inputs;
    @BindView(R.id.help)
    LinearLayout helpView;
    /**
     * Date of birth string of the chosen dancer, set in selectDancer and compared against the
     * picked date in updateDob.
     */
    private String dob;
    private String dancer_name;


    ///////////////////////////////////////////////////////////////////////////
    // Constructor
    public AllEventsFragment() {

    }

    ///////////////////////////////////////////////////////////////////////////
    // Overridden Methods
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_all_events, container, false);
        ButterKnife.bind(this, rootView);
        // Listeners need the bound views, so binding must finish before initComponents runs.
        initComponents();
        // Starts the chain; the season response selects the first season and triggers the
        // competition request on its own.
        loadData("lookup/seasons", "season");
        return rootView;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Other Methods
    public void initComponents() {

        // Input Validation
        inputs = new InstantAutoComplete[]{season_spinner, comp_spinner, event_spinner, studio_spinner, entry_spinner, dancer_spinner};
        // Every dropdown gets the same focus and delete handling; the captured input is the field
        // itself, while v's tag gives its step number.
        for (InstantAutoComplete input : inputs) {
            input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Focusing a field empties it, so a new choice starts from blank text, and
                    // checks that all earlier steps are filled.
                    if (hasFocus) {
                        input.getText().clear();
                        // The view tag must be an integer string, otherwise parseInt throws; a tag
                        // of n checks inputs 0 to n-1, so a tag of 3 checks season, competition
                        // and event.
                        handleValidation(Integer.parseInt(v.getTag().toString()));
                    }
                }
            });

            input.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Delete wipes the whole text instead of one character; returning false still
                    // lets the view process the key.
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        input.getText().clear();
                    }
                    return false;
                }
            });
        }


        dancer_dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing 6 checks all six dropdowns before the date of birth can be entered.
                handleValidation(6);
                // The picker opens only when no validation dialog is on screen, so it never stacks
                // over a "select ... first" message.
                if (isAlertNotShowing()) {
                    new SpinnerDatePickerDialogBuilder()
                            .context(getActivity())
                            .callback(new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                    // Calendar months are 0-based, as the picker reports them;
                                    // myCalendar keeps the last picked date, which becomes the
                                    // picker's default next time.
                                    myCalendar.set(Calendar.YEAR, year);
                                    myCalendar.set(Calendar.MONTH, monthOfYear);
                                    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                    updateDob();
                                }
                            })
                            .spinnerTheme(R.style.NumberPickerStyle)
                            .showDaySpinner(true)
                            .defaultDate(myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH))
                            .build()
                            .show();
                }
            }
        });
    }

    private boolean isAlertNotShowing() {
        // alertDialog is null until the first validation dialog is created.
        return alertDialog == null || !(alertDialog.isShowing());
    }

    private void handleValidation(int input) {
        // Only the first empty field raises a dialog, because after show() the dialog is showing
        // and later iterations are suppressed; with competition and studio empty and input 6, only
        // "Please select a competition first." appears.
        for (int i = 0; i < input; i++) {
            if (inputs[i].getText().toString().equals("")) {
                if (isAlertNotShowing()) {
                    showDialog(i);
                }
            }
        }
    }

    private void showDialog(int type) {
        // A type outside 0 to 5 leaves the message empty.
        String message = "";
        switch (type) {
            case 0:
                message = "Please select a season first.";
                break;
            case 1:
                message = "Please select a competition first.";
                break;
            case 2:
                message = "Please select an event first.";
                break;
            case 3:
                message = "Please select a studio first.";
                break;
            case 4:
                message = "Please select an entry first.";
                break;
            case 5:
                message = "Please select a dancer first.";
                break;
        }

        // Replaces the field each time, so isAlertNotShowing always tracks the latest dialog.
        alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setMessage(message);
        // The OK handler does nothing; the dialog closes on the button press by itself.
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                });

        alertDialog.show();
    }

    private void clearInputs(int type) {
        // Clears every field after the given step and always the date of birth; clearInputs(2)
        // after an event choice clears studio, entry, dancer and the date. Stored ids and adapters
        // are not reset.
        for (int i = type + 1; i < inputs.length; i++) {
            inputs[i].setText("");
        }
        dancer_dob.setText("");
    }


    private void updateDob() {
        // Formats the picked date as yyyy-MM-dd so it can be compared as text with the dancer's
        // dob string.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(myCalendar.getTime());

        // No dancer chosen yet, or the dancer has no date of birth on record.
        if (!(dob != null && !dob.isEmpty())) {
            Alert.alert(getContext(), "Error", getString(R.string.empty_dob));
        } else {
            // The field is filled only on an exact string match; for a dob of "2010-04-07" the
            // user must pick 7 April 2010, and anything else shows the mismatch alert.
            if (!(dob.equals(date))) {
                Alert.alert(getContext(), "", getString(R.string.dob_error));
            } else {
                // A non-empty dancer_dob is what lets onSearch start the next screen.
                dancer_dob.setText(date);
            }
        }
    }

    /**
     * path is the request path with its query string; option chooses which handler receives the
     * "data" array. Each call opens its own progress spinner, which both callbacks dismiss.
     */
    public void loadData(String path, final String option) {
        final ACProgressFlower dialog = new ACProgressFlower.Builder(getContext())
                .direction(101)
                .themeColor(Color.WHITE)
                .text("")
                .fadeColor(Color.DKGRAY).build();
        if (dialog != null)
            dialog.show();

        API.getShopResponse(getContext(), path, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                try {

                    // An unknown option is ignored after the spinner closes.
                    switch (option) {
                        case "season":
                            // A response without a "data" array throws JSONException, which is
                            // logged and leaves the next dropdown unfilled.
                            handleSeasons(response.getJSONArray("data"));
                            break;
                        case "competition":
                            handleComp(response.getJSONArray("data"));
                            break;
                        case "event":
                            handleEvent(response.getJSONArray("data"));
                            break;
                        case "studio":
                            handleStudio(response.getJSONArray("data"));
                            break;
                        case "entry":
                            handleEntry(response.getJSONArray("data"));
                            break;
                        case "dancer":
                            handleDancer(response.getJSONArray("data"));
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }

            }

            @Override
            public void onError(ANError anError) {
                // On a failed request nothing is filled; the error is only logged, and the user
                // may pick again to retry.
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                Crashlytics.logException(anError);
            }
        });


    }

    /**
     * Fills the season dropdown and selects the first season.
     *
     * @param response JSONArray Array of seasons object
     */
    private void handleSeasons(JSONArray response) {



        List<String> list = new ArrayList<>();
        seasons = response;
        for (int i = 0; i < seasons.length(); i++) {
            try {
                // Seasons are shown by their "year" value, which selectSeason matches back to an
                // id.
                list.add(seasons.getJSONObject(i).getString("year"));
            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_list_item, list);
        season_spinner.setAdapter(adapter);
        // Shows the first season and selects it right away, so competitions load without a tap;
        // with no seasons there is nothing to select.
        if (!list.isEmpty()) {
            season_spinner.setText(list.get(0).toString());
            selectSeason();
        }
        // The listener is added after the automatic selection, so only later user picks clear the
        // dependent fields.
        season_spinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clearInputs(0);
                selectSeason();
            }
        });


    }

    private void selectSeason() {
        String url = "";
        try {
            // Matches by display text; if two seasons share a year, the last one wins.
            for (int i = 0; i < seasons.length(); i++) {
                JSONObject season = seasons.getJSONObject(i);
                if (season.getString("year").equals(season_spinner.getText().toString())) {
                    seasonsID = season.getInt("id");
                }
            }
            url = "lookup/competitions?seasonsID=" + seasonsID;

        } catch (JSONException e) {
            e.printStackTrace();
            Crashlytics.logException(e);

        }
        loadData(url, "competition");
    }

    private void handleComp(JSONArray response) {


        // Unlike seasons, no competition is preselected; the user must choose one.
        List<String> list = new ArrayList<>();
        competitions = response;
        for (int i = 0; i < competitions.length(); i++) {
            try {
                list.add(competitions.getJSONObject(i).getString("name"));
            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_list_item, list);
        comp_spinner.setAdapter(adapter);
        comp_spinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clearInputs(1);
                selectCompetition();
            }
        });


    }

    private void selectCompetition() {
        String url = "";
        try {
            for (int i = 0; i < competitions.length(); i++) {

                // Keeps the whole competition object for onSearch as well as its id; duplicate
                // names resolve to the last match.
                if (competitions.getJSONObject(i).getString("name").equals(comp_spinner.getText().toString())) {
                    competition = competitions.getJSONObject(i);
                    competitionsID = competition.getInt("id");
                }
            }
            // Events depend on both season and competition, so both ids are sent.
            url = "lookup/events?seasonsID=" + seasonsID + "&competitionsID=" + competitionsID;

        } catch (JSONException e) {
            e.printStackTrace();
            Crashlytics.logException(e);

        }
        loadData(url, "event");
    }

    private void handleEvent(JSONArray response) {


        List<String> list = new ArrayList<>();
        events = response;
        for (int i = 0; i < events.length(); i++) {
            try {
                // Events are listed by "event_name", the same key selectEvent matches on.
                list.add(events.getJSONObject(i).getString("event_name"));
            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_list_item, list);
        event_spinner.setAdapter(adapter);
        event_spinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clearInputs(2);
                selectEvent();
            }
        });


    }

    private void selectEvent() {
        String url = "";
        try {
            for (int i = 0; i < events.length(); i++) {
                JSONObject tmp = events.getJSONObject(i);
                if (tmp.getString("event_name").equals(event_spinner.getText().toString())) {
                    // The whole event object is kept for onSearch.
                    event = tmp;
                    eventsID = event.getInt("id");
                }
            }

            // Studios are filtered by season, competition and event.
            url = "lookup/studios?seasonsID=" + seasonsID + "&competitionsID=" + competitionsID + "&eventsID=" + eventsID;

        } catch (JSONException e) {
            e.printStackTrace();
            Crashlytics.logException(e);

        }
        loadData(url, "studio");
    }

    private void handleStudio(JSONArray response) {

        List<String> list = new ArrayList<>();
        studios = response;
        for (int i = 0; i < studios.length(); i++) {
            try {
                list.add(studios.getJSONObject(i).getString("name"));
            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_list_item, list);
        studio_spinner.setAdapter(adapter);
        studio_spinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clearInputs(3);
                selectStudio();
            }
        });

    }

    private void selectStudio() {

        String url = "";
        try {
            for (int i = 0; i < studios.length(); i++) {
                JSONObject studio = studios.getJSONObject(i);
                if (studio.getString("name").equals(studio_spinner.getText().toString())) {
                    studiosID = studio.getInt("id");
                }
            }
            // The entries dropdown is filled from the "lookup/routines" path, filtered by every id
            // chosen so far.
            url = "lookup/routines?seasonsID=" + seasonsID + "&competitionsID=" + competitionsID + "&eventsID=" + eventsID + "&studiosID=" + studiosID;

        } catch (JSONException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        loadData(url, "entry");
    }

    /**
     * Unlike the other levels, entries are sorted before display: server ids 12, 3, 7 appear as 3,
     * 7, 12.
     */
    private void handleEntry(JSONArray response) {

        List<JSONObject> sortingList = new ArrayList<JSONObject>();
        int i = 0;
        try {
            for (i = 0; i < response.length(); i++) {
                sortingList.add(response.getJSONObject(i));
            }

            // Order entries by ascending id
            Collections.sort(sortingList, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject lhs, JSONObject rhs) {
                    // An entry without an "id" compares as 0; if only rhs lacks it, id1 is already
                    // set and only id2 stays 0.
                    Integer id1 = 0;
                    Integer id2 = 0;
                    try {
                        id1 = lhs.getInt("id");
                        id2 = rhs.getInt("id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return id1.compareTo(id2);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        List<String> list = new ArrayList<>();
        // entries is rebuilt from the sorted list, so the stored array and the dropdown share one
        // order.
        entries = new JSONArray(sortingList);
        for (i = 0; i < entries.length(); i++) {
            try {
                list.add(entries.getJSONObject(i).getString("name"));
            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_list_item, list);
        entry_spinner.setAdapter(adapter);
        entry_spinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clearInputs(4);
                selectEntry();
            }
        });

    }

    private void selectEntry() {
        String url = "";
        try {
            for (int i = 0; i < entries.length(); i++) {
                JSONObject entry = entries.getJSONObject(i);
                if (entry.getString("name").equals(entry_spinner.getText().toString())) {
                    entriesID = entry.getInt("id");
                }
            }
            // Entries are sent as entriesID along with all earlier ids.
            url = "lookup/dancers?seasonsID=" + seasonsID + "&competitionsID=" + competitionsID + "&eventsID=" + eventsID + "&studiosID=" + studiosID + "&entriesID=" + entriesID;

        } catch (JSONException e) {
            e.printStackTrace();
            Crashlytics.logException(e);

        }
        loadData(url, "dancer");
    }

    private void handleDancer(JSONArray response) {


        List<String> list = new ArrayList<>();
        // dancers holds "name", "dob" and "dancersID" for each item, read by selectDancer.
        dancers = response;

        for (int i = 0; i < dancers.length(); i++) {
            try {
                list.add(dancers.getJSONObject(i).getString("name"));
            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_list_item, list);
        dancer_spinner.setAdapter(adapter);
        dancer_spinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clearInputs(5);
                selectDancer();
            }
        });


    }

    /**
     * Last step of the chain: no further request is made; the dancer's name, dob and id are stored
     * for updateDob and onSearch.
     */
    private void selectDancer() {
        try {
            for (int i = 0; i < dancers.length(); i++) {
                JSONObject dancer = dancers.getJSONObject(i);
                if (dancer.getString("name").equals(dancer_spinner.getText().toString())) {
                    dancer_name = dancer.getString("name");

                    dob = dancer.getString("dob");
                    // The dancer id is read from the "dancersID" key, not "id" as at the other
                    // levels.
                    dancersID = dancer.getInt("dancersID");
                }
            }

            // Clearing focus and hiding the keyboard leaves the screen ready for the date field to
            // be tapped.
            dancer_spinner.clearFocus();

            hideSoftKeyboard();

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);

        }

    }

    private void showMessage() {
        // Shows the dancer_taken text in an alert.
        Alert.alert(getContext(), "", getString(R.string.dancer_taken));
    }


    private void hideSoftKeyboard() {
        // Before hiding the keyboard, checks that the fragment is attached and the window has a
        // token.
        if (getActivity() != null) {
            View view = getActivity().getWindow().getDecorView();
            if (view != null && view.getWindowToken() != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                }
            }
        }
    }


    @OnClick(R.id.close_icon)
    public void closeHelpView(View view) {
        // Bound to the close icon; hides the help panel without toggling.
        helpView.setVisibility(View.GONE);
    }

    /**
     * Toggles the help panel; the keyboard is hidden before showing it, and setClickable makes the
     * panel take touches instead of the form behind it.
     */
    public void showHelp() {
        if (helpView.getVisibility() == View.VISIBLE) {
            helpView.setVisibility(View.GONE);
        } else {
            hideSoftKeyboard();
            helpView.setClickable(true);
            helpView.setVisibility(View.VISIBLE);
        }

    }


    @OnClick(R.id.search)
    public void onSearch(View view) {
        try {
            // Runs the same six-step validation as the date field; if a dialog appears, nothing is
            // started.
            handleValidation(6);
            if (isAlertNotShowing()) {
                Intent i = new Intent(getActivity(), MediaOfEventActivity.class);
                if (competition != null) {
                    i.putExtra("competition", competition.toString());
                }
                if (competition != null) {
                    i.putExtra("event", event.toString());
                }
                // Only the event, studio and dancer ids go as ids; competition and event go as
                // JSON strings.
                i.putExtra("eventsID", eventsID);
                i.putExtra("studiosID", studiosID);
                i.putExtra("dancersID", dancersID);
                i.putExtra("dancer_name", dancer_name);
                // The date field is filled only after updateDob matched the dancer's dob, so this
                // check enforces the date check.
                if (dancer_dob.getText().toString().length() > 0) {
                    startActivity(i);
                } else {
                    Alert.alert(getContext(), "", "TYPE Dancer DOB");
                }
            }
        } catch (Exception e) {
            // Any failure while building the intent is logged and the screen stays put.
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

}
