/*
 * Turns a JSON object of stored messages, keyed by event name, into a list of sections shown in a
 * RecyclerView. onCreateView converts each key into a {name, messages} object in the sections
 * array. It shows the empty label if there are none and hands sections to MessageAdapter. A tap
 * passes the chosen section to showMessages, which formats all its messages into one alert. The
 * adapter and the click handler share sections, indexed by row position.
 */
package com.valsavex.dancebugs.Fragments;

import Adapter.MessageAdapter;

import Service.Common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsavex.dancebugs.CustomDialog.Alert;
import com.valsavex.dancebugs.MainActivity;
import com.valsavex.dancebugs.R;
import com.valsavex.dancebugs.StartUp;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * "Message Center": the pushed messages stored by Common.storeMessages, one row per event name
 * ("General" for those stored before any event was opened); a tap shows that event's messages.
 */
public class MessageCenterFragment extends Fragment {

    /**
     * Row order follows the key order of the stored JSON object; the click handler indexes this
     * array by adapter position.
     */
    private JSONArray sections = new JSONArray();

    public static MessageCenterFragment newInstance() {
        return new MessageCenterFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_center, container, false);
        RecyclerView messageList = view.findViewById(R.id.message_list);
        TextView messageLabel = view.findViewById(R.id.message_label);
        view.findViewById(R.id.action_bounds).setOnClickListener(v -> toggleMenu());

        // A parse error stops the loop, but the sections built before it are still shown.
        try {
            JSONObject messages = new JSONObject(Common.getMessages(getActivity()));
            Iterator<String> keys = messages.keys();
            while (keys.hasNext()) {
                String name = keys.next();
                // An empty key is shown as "General", and that key's array is stored under
                // "messages".
                sections.put(new JSONObject().put("name", name.isEmpty() ? "General" : name).put("messages", messages.getJSONArray(name)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The label stays hidden when at least one section exists, even if that section's messages
        // array is empty.
        if (sections.length() == 0) {
            messageLabel.setVisibility(View.VISIBLE);
        }

        messageList.setLayoutManager(new LinearLayoutManager(getActivity()));
        MessageAdapter adapter = new MessageAdapter(getActivity(), sections);
        adapter.setOnItemClickListener(new MessageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                showMessages(sections.optJSONObject(position));
            }
        });
        messageList.setAdapter(adapter);
        return view;
    }

    private void showMessages(JSONObject section) {
        StringBuilder text = new StringBuilder();
        JSONArray messages = section.optJSONArray("messages");
        // Walks from the last stored message to the first, so the last one stored is shown at the
        // top. Each message becomes subject, date and body lines plus a blank line, and trim
        // removes the trailing blank lines.
        for (int i = messages.length() - 1; i >= 0; i--) {
            JSONObject message = messages.optJSONObject(i);
            text.append(message.optString("subject")).append("\n")
                    .append(message.optString("date")).append("\n")
                    .append(message.optString("body")).append("\n\n");
        }
        Alert.alert(getActivity(), section.optString("name"), text.toString().trim());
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
