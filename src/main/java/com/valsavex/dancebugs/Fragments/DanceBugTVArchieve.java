/*
 * Shows a TV archive screen: a title, subtitle and footer above a vertical list of archived
 * videos. newInstance stores the model as JSON in the arguments, and onViewCreated parses it after
 * onCreateView has bound the views. Tapping an archive item builds a Dbtv from that item's
 * thumbnail and video URL plus the archive's title and subtitle. It then opens DanceBugTv with the
 * back button shown. The settings icon opens the side menu of whichever host activity is present.
 */
package com.valsavex.dancebugs.Fragments;

import Adapter.TVShowsAdapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valsavex.dancebugs.MainActivity;
import com.valsavex.dancebugs.StartUp;
import com.valsavex.dancebugs.datamodel.DanceBUGTVModel;
import com.bridatro.dancebugstudio.R;
import com.bridatro.dancebugstudio.ui.views.CustomRecyclerView;
import com.google.gson.Gson;

public class DanceBugTVArchieve extends Fragment {
    @BindView(com.valsavex.dancebugs.R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.action_settings)
    ImageView actionSettings;
    @BindView(com.valsavex.dancebugs.R.id.txtSubtitle)
    TextView txtSubtitle;
    @BindView(com.valsavex.dancebugs.R.id.rvShows)
    CustomRecyclerView rvShows;
    @BindView(com.valsavex.dancebugs.R.id.txtFooterText)
    TextView txtFooterText;
    /**
     * Null until onViewCreated parses the arguments; the item click handler reads it later for
     * title and subtitle.
     */
    DanceBUGTVModel.Data modelData;
    private TVShowsAdapter adapter;


    /**
     * modelData is kept in the arguments as JSON, so a fragment recreated by the system reads it
     * back in onViewCreated.
     */
    public static DanceBugTVArchieve newInstance(DanceBUGTVModel.Data json) {
        Bundle args = new Bundle();
        DanceBugTVArchieve fragment = new DanceBugTVArchieve();
        args.putString("data", new Gson().toJson(json));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState) {
        // Inflating through a cloned inflater wrapped in AppDarkTheme applies the dark theme to
        // this layout only, whatever the activity's theme is.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), com.valsavex.dancebugs.R.style.AppDarkTheme);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View rootView = localInflater.inflate(com.valsavex.dancebugs.R.layout.fragment_dance_bug_tv_archieve, parent, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments must be non-null here, so the fragment has to be created through
        // newInstance.
        modelData = new Gson().fromJson(getArguments().getString("data"), DanceBUGTVModel.Data.class);
        // String concatenation turns a null title into the text "null" rather than passing null to
        // setText.
        txtTitle.setText(modelData.getDbtv().getTitle() + "");
        txtSubtitle.setText(modelData.getDbtv().getSubtext() + "");
        txtFooterText.setText(modelData.getDbtv().getFooter_text() + "");
        adapter = new TVShowsAdapter(getActivity(), (position, id, listItem) -> {
            DanceBUGTVModel.Data.Dbtv dbtv = new DanceBUGTVModel.Data.Dbtv();
            // The cast assumes the adapter hands back Archive items, since it was built from
            // getArchive().
            DanceBUGTVModel.Data.Archive archive = (DanceBUGTVModel.Data.Archive) listItem;
            dbtv.setPoster(archive.getVideo_thumbnail());
            dbtv.setTitle(modelData.getDbtv().getTitle());
            dbtv.setSubtext(modelData.getDbtv().getSubtext());
            dbtv.setStream_url(archive.getVideo_url());
            ((MainActivity) getActivity()).addFragmentTransaction(DanceBugTv.newInstance(dbtv, true), "DTV");
        }, modelData.getDbtv().getArchive());
        rvShows.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvShows.setAdapter(adapter);
    }

    @OnClick(R.id.action_settings)
    public void onViewClicked() {
        // Host activities other than MainActivity or StartUp make this tap do nothing.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).popSideMenu();
        } else if (getActivity() instanceof StartUp) {
            ((StartUp) getActivity()).popSideMenu(null);
        }
    }
}
