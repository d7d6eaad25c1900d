/*
 * Fetches all studios, shows them with a name filter, and opens Entries for the tapped studio.
 * onCreate wires the search box, then loading requests events/studios.php with an empty body;
 * initStudios turns the STUDIOS object's values into the list that initListView shows. A row tap
 * reads studiosID from the currently shown list and passes it as the studiosId extra Entries
 * reads.
 */
package com.valsavex.dancebugs.Event.AddRoutine;

import Adapter.StudioAdapter;

import Service.API;
import Service.Common;
import Service.Fonts;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.crashlytics.android.Crashlytics;
import com.valsavex.dancebugs.R;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Studios extends AppCompatActivity {
    /**
     * studios is the full list; listdata is what is shown, the same object until a search replaces
     * it with a filtered list.
     */
    private ArrayList studios, listdata;
    private ListView listViewer;
    private String searchTextString;
    private ACProgressFlower dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_studios);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        initComponents();
        loading();
    }

    public void initComponents() {
        TextView selectstudio = findViewById(R.id.selectStudio_text);
        selectstudio.setTypeface(Fonts.getBoldFont(this));

        EditText searchEntry = findViewById(R.id.search_editbox);
        searchEntry.setTypeface(Fonts.getRegularFont(this));

        searchEntry.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering is by studio name only; the same key fills all three search fields.
                if (studios != null && studios.size() > 0) {
                    searchTextString = s.toString();
                    listdata = Common.updateSearchArray(searchTextString, "studioname", "studioname", "studioname", studios);
                    initListView();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void loading() {
        dialog = new ACProgressFlower.Builder(this)
                .direction(101)
                .themeColor(Color.WHITE)
                .text("Loading...")
                .fadeColor(Color.DKGRAY).build();
        if (dialog != null)
            dialog.show();

        JSONObject object = new JSONObject();

        API.getResponse(this, "events/studios.php", object, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();

                try {
                    initStudios(response.getJSONObject("STUDIOS"));
                } catch (JSONException e) {
                    Crashlytics.logException(e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError anError) {
                // On failure the spinner closes and the list stays empty.
                Crashlytics.logException(anError);

                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }


    public void initStudios(JSONObject response) {
        studios = new ArrayList();

        // Studios keep the key order of the JSONObject iteration; no sort is applied here.
        for (Iterator<String> iter = response.keys(); iter.hasNext(); ) {
            String key = iter.next();
            try {
                JSONObject studio = response.getJSONObject(key);
                studios.add(studio);
            } catch (JSONException e) {
                Crashlytics.logException(e);
                e.printStackTrace();
            }
        }

        listdata = studios;
        initListView();
    }

    public void initListView() {
        StudioAdapter studiosInAlert = new StudioAdapter(this, listdata);
        listViewer = findViewById(R.id.studio_list);
        listViewer.setAdapter(studiosInAlert);
        // The click listener is reattached on each rebuild so it reads the current listdata.
        listViewer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(Studios.this, Entries.class);

                try {
                    // The list's text is parsed back as a JSON array so index i picks the same
                    // object as the tapped row, filtered or not.
                    String org_data = listdata.toString();
                    JSONArray temp = new JSONArray(org_data);
                    JSONObject studio = new JSONObject();
                    studio = temp.getJSONObject(i);
                    // A studio without studiosID is logged and no screen opens.
                    intent.putExtra("studiosId", studio.getString("studiosID"));
                    startActivity(intent);
                } catch (JSONException e) {
                    Crashlytics.logException(e);
                    e.printStackTrace();
                }
            }
        });
    }

    public void backToMediaList(View v) {
        // Closes this screen and returns to whatever opened it.
        finish();
    }
}
