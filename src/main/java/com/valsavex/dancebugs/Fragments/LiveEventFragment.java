/*
 * Fetches the event list from the server each time the view is created, and shows it in a
 * RecyclerView or shows the server's message instead. loadEvents shows a progress dialog and posts
 * an empty JSON body. On success it either fills messageLabel or stores the events array and
 * builds the adapter in initListView. The adapter and the click handler share the events field,
 * and the handler reads the tapped item by its position. Tapping action_bounds opens the host
 * activity's side menu.
 */
package com.valsavex.dancebugs.Fragments;

import Adapter.CompetitionsAdapter2;

import Service.API;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.crashlytics.android.Crashlytics;
import com.valsavex.dancebugs.Event.EventsActivity;
import com.valsavex.dancebugs.MainActivity;
import com.valsavex.dancebugs.R;
import com.valsavex.dancebugs.StartUp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * "Live Event Info": the events list from events/index.php. Each item is a competition with its
 * "events" array (or a single event); a tap opens EventsActivity with those events.
 */
public class LiveEventFragment extends Fragment {

    private RecyclerView eventList;
    private TextView messageLabel;
    /**
     * Starts as an empty array rather than null, so the adapter and click handler always have an
     * array to read.
     */
    private JSONArray events = new JSONArray();

    public static LiveEventFragment newInstance() {
        return new LiveEventFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_event, container, false);
        eventList = view.findViewById(R.id.event_list);
        messageLabel = view.findViewById(R.id.message_label);
        eventList.setLayoutManager(new LinearLayoutManager(getActivity()));
        view.findViewById(R.id.action_bounds).setOnClickListener(v -> toggleMenu());
        loadEvents();
        return view;
    }

    private void loadEvents() {
        final ACProgressFlower dialog = new ACProgressFlower.Builder(getActivity())
                .direction(101)
                .themeColor(Color.WHITE)
                .text("Loading...")
                .fadeColor(Color.DKGRAY).build();
        dialog.show();
        // The dialog is dismissed on both success and error. Errors are only logged, which leaves
        // the list without rows.
        API.getEvents(getActivity(), "events/index.php", new JSONObject(), new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (dialog.isShowing())
                    dialog.dismiss();
                try {
                    // A "message" key wins: the list is then not built, even if an events array is
                    // also present.
                    if (response.has("message")) {
                        messageLabel.setText(response.getString("message"));
                        messageLabel.setVisibility(View.VISIBLE);
                    } else {
                        events = response.getJSONArray("events");
                        initListView();
                    }
                } catch (JSONException e) {
                    // A reply without an "events" array ends up here, and no adapter is set.
                    Crashlytics.logException(e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError anError) {
                Crashlytics.logException(anError);
                if (dialog.isShowing())
                    dialog.dismiss();
            }
        });
    }

    private void initListView() {
        CompetitionsAdapter2 adapter = new CompetitionsAdapter2(getActivity(), events);
        eventList.setAdapter(adapter);
        adapter.setOnItemClickListener(new CompetitionsAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // A competition item carries its own "events" array. An item without one is
                // wrapped in a one-element array, so EventsActivity always receives a JSON array
                // string.
                JSONObject item = events.optJSONObject(position);
                JSONArray list = item.optJSONArray("events");
                if (list == null) {
                    list = new JSONArray().put(item);
                }
                Intent intent = new Intent(getActivity(), EventsActivity.class);
                intent.putExtra("events", list.toString());
                startActivity(intent);
            }
        });
    }

    /**
     * Does nothing when the host is neither MainActivity nor StartUp.
     */
    public void toggleMenu() {
        if (getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).popSideMenu();
        else if (getActivity() instanceof StartUp)
            ((StartUp) getActivity()).popSideMenu(null);
    }
}
