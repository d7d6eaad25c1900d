/*
 * Shows a playlist of entry names and reports the entry the user taps to the host activity.
 * onCreateView reads a start position and a JSON array string from the arguments. It keeps the
 * ENTRYNAME of each entry that has one and hands that list and the start position to
 * PlayListAdapter. A tap updates the adapter's selected position and calls the host's
 * onItemSelected, and changeSelectedItem lets the host move the selection the other way. The host
 * must implement playlistListener or onAttach throws.
 */
package com.valsavex.dancebugs.Fragments;

import Adapter.PlayListAdapter;

import Service.Fonts;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.crashlytics.android.Crashlytics;
import com.valsavex.dancebugs.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoListFragment extends Fragment {
    ListView listView;
    private PlayListAdapter adapter;
    /**
     * A raw list of entry name strings, rebuilt on each view creation from the arguments.
     */
    private ArrayList playlist;
    private playlistListener mListener;
    /**
     * The position handed to the adapter when the list first shows; it stays 0 when there are no
     * arguments.
     */
    public int startPosition;

    public static VideoListFragment newInstance() {
        VideoListFragment fragment= new VideoListFragment();
        return fragment;
    }

    public VideoListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        playlist = new ArrayList();
        if(this.getArguments() != null) {
            // getInt returns 0 when the "startdId" key is absent, so the start position is then 0.
            this.startPosition = this.getArguments().getInt("startdId");
            try {
                JSONArray entries = new JSONArray(this.getArguments().getString("entries"));
                // Entries without ENTRYNAME are skipped, so list rows can shift from entry
                // indexes: with three entries where the middle one lacks the key, the third entry
                // appears at row 1.
                for(int i = 0; i < entries.length(); i++) {
                    JSONObject dataItem = entries.getJSONObject(i);
                    if(dataItem.has("ENTRYNAME"))
                        playlist.add(dataItem.getString("ENTRYNAME"));
                }

            } catch (JSONException e) {
                // A malformed entries string is logged, and the names parsed before the error
                // still show in the list.
                Crashlytics.logException(e);
                e.printStackTrace();
            }
        }

        View view = inflater.inflate(R.layout.fragment_video_list,container,false);
        TextView textView = view.findViewById(R.id.video_list_text);
        textView.setTypeface(Fonts.getBoldFont(getContext()));

        listView = view.findViewById(R.id.video_list);
        adapter = new PlayListAdapter(getActivity(), playlist, this.startPosition);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // The adapter's position is set before notifying, so the redraw uses the tapped
                // row; the host then gets that same row index.
                adapter.startPosition = position;
                adapter.notifyDataSetChanged();
                mListener.onItemSelected(position);
            }
        });

        return view;
    }

    /**
     * Lets the host move the selection without a tap and does not call the listener back. It needs
     * onCreateView to have run, since the adapter is created there.
     */
    public void changeSelectedItem(int position) {
        adapter.startPosition = position;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof playlistListener) {
            mListener = (playlistListener) context;
        } else {
            // Throwing here makes a host of the wrong type fail when the fragment attaches rather
            // than at the first tap.
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment no longer refers to the activity.
        mListener = null;
    }

    public interface playlistListener {
        void onItemSelected(int position);
    }
}
