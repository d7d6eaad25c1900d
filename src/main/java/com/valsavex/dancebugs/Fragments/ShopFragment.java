/*
 * Shows a two-tab event screen in which the tab row swaps a list fragment in a container and a
 * footer fragment's help callback goes to the list on screen. onCreateView binds the views through
 * ButterKnife and then calls initComponents, which builds the tab array and highlights the tab
 * tagged "0". It then calls initFragments to fill the containers. initComponents must come first
 * because onClickTabs, which the restore path calls, walks that array. The isAllEvents flag,
 * written by onClickTabs, is the shared state that onClickHelp reads to pick which list shows its
 * help.
 */
package com.valsavex.dancebugs.Fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valsavex.dancebugs.MainActivity;
import com.valsavex.dancebugs.R;
import com.valsavex.dancebugs.Shop.AllEventsFragment;
import com.valsavex.dancebugs.Shop.AttendedEventsFragment;
import com.valsavex.dancebugs.Shop.FooterFragment;
import com.valsavex.dancebugs.StartUp;

public class ShopFragment extends Fragment implements FooterFragment.helpListener {

    @BindView(R.id.all_events)
    TextView allEvents;
    @BindView(R.id.attented_events)
    TextView attendedEvents;

    /**
     * Holds attendedEvents then allEvents, but the handlers pick a list by each tab's tag ("0" or
     * "1") and not by its place in this array.
     */
    private TextView tabs[];

    AttendedEventsFragment attendedEventsFragment;
    AllEventsFragment allEventsFragment;
    FooterFragment footerFragment;
    /**
     * False by default, which matches the attended list added on first creation; onClickHelp
     * relies on it naming the list now in the container.
     */
    private boolean isAllEvents;

    public ShopFragment() {
        // Required empty public constructor
    }

    public static ShopFragment newInstance() {
        ShopFragment fragment = new ShopFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop,
                container, false);
        ButterKnife.bind(this, view);

        initComponents();
        initFragments();

        return view;
    }

    public void initComponents() {
        // Only the tab tagged "0" is highlighted here; the other tab keeps its layout background
        // until a tab is clicked.
        this.tabs = new TextView[]{this.attendedEvents, this.allEvents};
        for (TextView tab : tabs) {
            if (tab.getTag().toString().equals("0"))
                tab.setBackgroundColor(Color.parseColor("#99FFFFFF"));
        }
    }

    public void initFragments() {
        // All three are built on every view creation, even when the restore branch below then
        // replaces some of them with the restored instances.
        this.attendedEventsFragment = new AttendedEventsFragment();
        this.allEventsFragment = new AllEventsFragment();
        this.footerFragment = new FooterFragment();

        FragmentManager fm = getChildFragmentManager();
        // When the system recreates this fragment it restores the children as well; those are
        // kept, and the tab of the restored list is selected, instead of adding new ones on top.
        Fragment shown = fm.findFragmentById(R.id.fragment_container);
        if (shown != null) {
            this.footerFragment = (FooterFragment) fm.findFragmentById(R.id.footer_container);
            if (shown instanceof AllEventsFragment) {
                this.allEventsFragment = (AllEventsFragment) shown;
                // Selecting the all-events tab sets isAllEvents to true and moves the highlight,
                // so help goes to the restored list; its replace puts the same instance back.
                onClickTabs(this.allEvents);
            } else {
                // The attended list is the default, so the highlight from initComponents and the
                // false isAllEvents already match and no tab click is needed.
                this.attendedEventsFragment = (AttendedEventsFragment) shown;
            }
            return;
        }
        // On first creation, add puts the attended list and the footer into their empty
        // containers, and commit schedules them to attach after this method returns.
        FragmentTransaction ft = fm.beginTransaction();

        ft.add(R.id.fragment_container, attendedEventsFragment);
        ft.add(R.id.footer_container, footerFragment);

        ft.commit();
    }


    @OnClick({R.id.all_events, R.id.attented_events})
    public void onClickTabs(TextView tabTextView) {
        // The colors are ARGB white: alpha 0x99 (about 60% opaque) for the clicked tab and 0x59
        // (about 35%) for the others.
        for (TextView tab : this.tabs) {
            if (tabTextView.getTag() == tab.getTag()) {
                tab.setBackgroundColor(Color.parseColor("#99FFFFFF"));
            } else {
                tab.setBackgroundColor(Color.parseColor("#59FFFFFF"));
            }
        }

        Fragment showingFragment = null;

        // Tag "0" maps to the attended list and "1" to all events; the instances built in
        // initFragments are swapped back in, so switching tabs creates no new lists.
        if (tabTextView.getTag().toString().equals("0")) {
            showingFragment = this.attendedEventsFragment;
            this.isAllEvents = false;
        }

        if (tabTextView.getTag().toString().equals("1")) {
            showingFragment = this.allEventsFragment;
            this.isAllEvents = true;
        }

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // replace removes whatever list holds the container before adding the chosen one.
        ft.replace(R.id.fragment_container, showingFragment);
        ft.commit();
    }

    @OnClick(R.id.action_bounds)
    public void toggleMenu() {
        // The host is checked by type because the two activities offer different popSideMenu
        // signatures; with any other host the click does nothing.
        if (getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).popSideMenu();
        else if (getActivity() instanceof StartUp)
            ((StartUp) getActivity()).popSideMenu(null);
    }

    @Override
    public void onClickHelp() {

        // Reads the flag last set by onClickTabs, either from a tap or from the restore path in
        // initFragments.
        if (this.isAllEvents) {
            this.allEventsFragment.showHelp();
        } else {
            this.attendedEventsFragment.showHelp();
        }

    }
}
