/*
 * Footer tab bar with search, subscriptions and favourite tabs. The active tab name lives on
 * DanceBugApplication, so each new footer highlights the tab chosen on an earlier screen.
 * initComponents reads that value, highlights the matching tab and sets its local flag.
 * onClickTabs then either toggles the search panel or opens the subscription or favourites screen,
 * unless that tab was already the active one.
 */
package com.valsavex.dancebugs.DanceBUTTVAPP.Fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valsavex.dancebugs.DanceBUTTVAPP.Activities.FavouriteActivity;
import com.valsavex.dancebugs.DanceBUTTVAPP.Activities.SubscriptionActivity;
import com.valsavex.dancebugs.DanceBugApplication;
import com.valsavex.dancebugs.R;

public class FooterFragment extends Fragment {

    @BindView(R.id.search)
    LinearLayout search;
    @BindView(R.id.subscriptions)
    LinearLayout subscriptions;
    @BindView(R.id.fabourite)
    LinearLayout favourite;
    @BindView(R.id.searchIcon)
    ImageView searchIcon;
    @BindView(R.id.subscribeIcon)
    ImageView subscribeIcon;
    @BindView(R.id.favouriteIcon)
    ImageView favouriteIcon;
    @BindView(R.id.searchText)
    TextView searchText;
    @BindView(R.id.subscribeText)
    TextView subscribeText;
    @BindView(R.id.favouriteText)
    TextView favouriteText;
    @BindView(R.id.search_layout)
    RelativeLayout searchLayout;

    /**
     * Records which tab was active when this footer was built; only activeSearch changes after
     * that, through the search toggle.
     */
    private boolean activeSearch;
    private boolean activeSubscriptions;
    private boolean activeFavourite;

    public FooterFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_footer, container, false);
        ButterKnife.bind(this, view);
        initComponents(view);
        return view;
    }

    public void initComponents(View view)
    {
        // Any other stored value, such as the empty string written when search is closed, leaves
        // every tab unhighlighted.
        String footerActivatedTab = ((DanceBugApplication)getActivity().getApplication()).getActivatedFooterTab();
        switch (footerActivatedTab)
        {
            case "search":
                searchIcon.setBackgroundResource(R.drawable.search_blue);
                // Each case uses the same text colour and a blue icon to mark the active tab.
                searchText.setTextColor(Color.parseColor("#0099ce"));
                activeSearch = true;
                break;
            case "subscribe":
                subscribeIcon.setBackgroundResource(R.drawable.add_blue);
                subscribeText.setTextColor(Color.parseColor("#0099ce"));
                activeSubscriptions = true;
                break;
            case "favourite":
                favouriteIcon.setBackgroundResource(R.drawable.heart_blue);
                favouriteText.setTextColor(Color.parseColor("#0099ce"));
                activeFavourite = true;
                break;
        }
    }

    @OnClick({R.id.search, R.id.subscriptions, R.id.fabourite})
    public void onClickTabs(LinearLayout linearLayout)
    {
        // Search works as a toggle: one tap shows the search panel and stores "search", the next
        // hides it and stores the empty string, so later footers highlight nothing.
        if(linearLayout.getId() == R.id.search)
        {
            activeSearch = !activeSearch;
            if(activeSearch){
                ((DanceBugApplication)getActivity().getApplication()).setActivatedFooterTab("search");
                searchLayout.setVisibility(View.VISIBLE);
                searchIcon.setBackgroundResource(R.drawable.search_blue);
                searchText.setTextColor(Color.parseColor("#0099ce"));
            }
            else {
                ((DanceBugApplication)getActivity().getApplication()).setActivatedFooterTab("");
                searchLayout.setVisibility(View.GONE);
                searchIcon.setBackgroundResource(R.drawable.searchicon);
                searchText.setTextColor(Color.parseColor("#ffffff"));
            }
        }
        else if(linearLayout.getId() == R.id.subscriptions) {
            ((DanceBugApplication)getActivity().getApplication()).setActivatedFooterTab("subscribe");
            if(!activeSubscriptions){
                Intent i = new Intent(getActivity(), SubscriptionActivity.class);
                startActivity(i);
            }
        }
        else {
            ((DanceBugApplication)getActivity().getApplication()).setActivatedFooterTab("favourite");
            if(!activeFavourite) {
                Intent i = new Intent(getActivity(), FavouriteActivity.class);
                startActivity(i);
            }
        }
    }
}
