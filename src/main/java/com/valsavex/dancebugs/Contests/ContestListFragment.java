/*
 * Shows two horizontal lists of contests, ongoing and upcoming, in a fragment created through
 * newInstance. onCreateView inflates the layout and binds both ButterKnife and data binding to it.
 * onViewCreated then uses that binding to give each list a horizontal layout manager and an
 * adapter, both over the same five-entry list. Tapping an ongoing contest opens
 * ContestEntryPlayerActivity, and the left button asks the hosting MainActivity to pop its side
 * menu.
 */
package com.valsavex.dancebugs.Contests;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import com.valsavex.dancebugs.Contests.adapter.OnGoingContestAdapter;
import com.valsavex.dancebugs.Contests.adapter.UpcomingContestAdapter;
import com.valsavex.dancebugs.MainActivity;
import com.valsavex.dancebugs.R;
import com.valsavex.dancebugs.databinding.FragmentContestListBinding;
import com.bridatro.dancebugstudio.interfaces.RecyclerViewItemClickListener;

import java.util.ArrayList;

public class ContestListFragment extends Fragment {

    /**
     * Data binding for the inflated layout. It is set in onCreateView and read in onViewCreated,
     * so it stays null until the view exists.
     */
    private FragmentContestListBinding db;

    /**
     * Creates the fragment with an empty argument bundle. Passing it through setArguments lets the
     * framework keep the bundle when it recreates the fragment.
     */
    public static ContestListFragment newInstance() {

        Bundle args = new Bundle();
        ContestListFragment fragment = new ContestListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_contest_list, container, false);
        ButterKnife.bind(this, rootView);
        // DataBindingUtil.bind wraps the view that was already inflated instead of inflating a
        // second copy, so ButterKnife and the binding refer to the same views.
        db = DataBindingUtil.bind(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both adapters share this one list, so each shows five rows. Adding or removing entries
        // changes both lists at once.
        ArrayList<String> itemCollection = new ArrayList<>();
        itemCollection.add("");
        itemCollection.add("");
        itemCollection.add("");
        itemCollection.add("");
        itemCollection.add("");

        db.rvOnGoing.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        db.rvUpcoming.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        db.rvOnGoing.setAdapter(new OnGoingContestAdapter(itemCollection, new RecyclerViewItemClickListener() {
            @Override
            public void onRecyclerViewItemClick(int id, int position, Object data) {
                startActivity(new Intent(getActivity(), ContestEntryPlayerActivity.class));
            }
        }));

        db.rvUpcoming.setAdapter(new UpcomingContestAdapter(itemCollection, new RecyclerViewItemClickListener() {
            @Override
            public void onRecyclerViewItemClick(int id, int position, Object data) {

            }
        }));

        // The cast requires the host activity to be MainActivity; any other host throws
        // ClassCastException when the button is tapped.
        db.btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).popSideMenu();
            }
        });
    }
}
