/*
 * Screen shown after login that lists the studio's events in a two-column grid. After the view is
 * built it enqueues a request for all events, using the stored token and the studio and
 * competition IDs of the stored user. The response comes back through ResponseSuccess tagged
 * GET_ALL_EVENTS, and updateUI then switches between the empty message and the list and binds the
 * rows. Tapping an event opens its routine list by events ID.
 */
package com.bridatro.dancebugstudio.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bridatro.dancebugstudio.R;
import com.bridatro.dancebugstudio.entities.EventModel;
import com.bridatro.dancebugstudio.entities.ResponseWrapper;
import com.bridatro.dancebugstudio.fragments.abstracts.BaseFragment;
import com.bridatro.dancebugstudio.global.WebServiceConstants;
import com.bridatro.dancebugstudio.ui.binders.EventBinder;
import com.bridatro.dancebugstudio.ui.views.CustomRecyclerView;
import com.bridatro.dancebugstudio.ui.views.TitleBar;

import java.util.ArrayList;

/**
 * Fragment that will be Initialized and launched after Successful Login
 */
public class EventListFragment extends BaseFragment  {

    CustomRecyclerView rvEvents;

    TextView txtNoData;

    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    public EventListFragment() {
    }

    /**
     * Get an Instance of the fragment
     *
     * @return {@link EventListFragment}
     */
    public static EventListFragment newInstance() {
        return new EventListFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Both views are then looked up by ID directly, so they are filled whether or not binding
        // supplies them.
        unbinder = ButterKnife.bind(this,view);

        rvEvents = view.findViewById(R.id.rvEvents);

        txtNoData = view.findViewById(R.id.txtNoData);

        return view;

    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Appending an empty string turns the competition ID into text; a null ID becomes the text
        // "null". The user must already be stored in preferences, as login does before opening
        // this screen.
        serviceHelper.enqueueCall(webService.getAllEvents(WebServiceConstants.CONTENT_TYPE, prefHelper.getUserToken(), prefHelper.getUser().getStudios_id(), prefHelper.getUser().getCompetitions_id() + ""), WebServiceConstants.GET_ALL_EVENTS);
    }


    @Override
    public void ResponseSuccess(Object result, String apiTag) {

        // The cast relies on the call made for each tag producing a list of events; other tags
        // would need their own cast.
        @SuppressWarnings("unchecked")
        ResponseWrapper<ArrayList<EventModel>> responseWrapper = (ResponseWrapper<ArrayList<EventModel>>) result;

        switch (apiTag) {
            case WebServiceConstants.GET_ALL_EVENTS:
                //setUpUi
                updateUI(responseWrapper.getData());
                break;
        }
    }

    private void updateUI(ArrayList<EventModel> data) {
        // An empty list shows the no-data text and hides the grid; otherwise the reverse.
        if (data.isEmpty()) {
            txtNoData.setVisibility(View.VISIBLE);
            rvEvents.setVisibility(View.GONE);
        } else {
            txtNoData.setVisibility(View.GONE);
            rvEvents.setVisibility(View.VISIBLE);
        }

        // The binder is set even for an empty list, so the adapter always reflects the latest
        // response.
        rvEvents.BindRecyclerView(new EventBinder((id, position, item) -> {
            // The clicked item is cast to EventModel, and its events ID is handed to the routine
            // list that replaces this screen.
            getDockActivity().replaceDockableFragment(RoutineListFragment.newInstance(((EventModel) item).getEventsID()), RoutineListFragment.TAG);
        }), data, new GridLayoutManager(getDockActivity(), 2), new DefaultItemAnimator());

    }

    @Override
    public void setTitleBar(TitleBar titleBar) {
        super.setTitleBar(titleBar);
        titleBar.hideButtons();
        titleBar.showBackButton();
        titleBar.setSubHeading("Events");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Requires onCreateView to have run, since that is where the unbinder is assigned.
        unbinder.unbind();

    }


}
