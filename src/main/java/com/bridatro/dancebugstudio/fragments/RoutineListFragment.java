/*
 * The class runs in two modes, chosen by whether the routine field is null. In list mode it
 * requests the event's routines for the stored studio. In video mode it builds the list from the
 * routine it was handed, with no request. Server replies come back through ResponseSuccess under
 * the tag given to enqueueCall. The default and delete replies change the held RoutineModel, and
 * then the whole list is rebound from it.
 */
package com.bridatro.dancebugstudio.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.bridatro.dancebugstudio.R;
import com.bridatro.dancebugstudio.entities.ResponseWrapper;
import com.bridatro.dancebugstudio.entities.RoutineModel;
import com.bridatro.dancebugstudio.fragments.abstracts.BaseFragment;
import com.bridatro.dancebugstudio.global.WebServiceConstants;
import com.bridatro.dancebugstudio.ui.binders.RoutineBinder;
import com.bridatro.dancebugstudio.ui.binders.RoutineVideoBinder;
import com.bridatro.dancebugstudio.ui.views.CustomRecyclerView;
import com.bridatro.dancebugstudio.ui.views.TitleBar;

import java.util.ArrayList;

/**
 * A registered event's routines; a routine tap opens this screen again for that routine's videos,
 * where "Use This Video" makes one the default, the delete button deletes one and a row tap plays it.
 */
public class RoutineListFragment extends BaseFragment {

    public static final String TAG = "RoutineListFragment";

    CustomRecyclerView rvRoutines;
    TextView txtNoData;
    private String eventsID;
    /** Set when this screen shows one routine's videos. */
    private RoutineModel routine;

    /**
     * The eventsID is carried into each video screen made from this one, because the default
     * request sends it again.
     */
    public static RoutineListFragment newInstance(String eventsID) {
        RoutineListFragment fragment = new RoutineListFragment();
        fragment.eventsID = eventsID;
        return fragment;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Same list + empty label as the event list.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        rvRoutines = view.findViewById(R.id.rvEvents);
        txtNoData = view.findViewById(R.id.txtNoData);
        return view;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only list mode calls the server here. Video mode already holds its routine's videos.
        if (routine == null) {
            // The studio id is read from the stored user, so this screen expects a user to be
            // stored.
            serviceHelper.enqueueCall(webService.getAllEventRoutine(WebServiceConstants.CONTENT_TYPE, prefHelper.getUserToken(), eventsID, prefHelper.getUser().getStudios_id()), WebServiceConstants.GET_ALL_EVENT_ENTRIES);
        } else {
            showVideos();
        }
    }

    @Override
    public void ResponseSuccess(Object result, String apiTag) {
        // ServiceHelper calls this method only for replies with status 1. Each tag matches one
        // enqueueCall made by this class.
        switch (apiTag) {
            case WebServiceConstants.GET_ALL_EVENT_ENTRIES:
                @SuppressWarnings("unchecked")
                ArrayList<RoutineModel> routines = ((ResponseWrapper<ArrayList<RoutineModel>>) result).getData();
                // In list mode the empty label keeps the layout's text. Only showVideos sets it to
                // the no-videos string.
                txtNoData.setVisibility(routines.isEmpty() ? View.VISIBLE : View.GONE);
                // A routine tap makes a new instance for the same event and gives it the tapped
                // routine. It then replaces this screen under the same TAG, and the back stack
                // returns to the routine list.
                rvRoutines.BindRecyclerView(new RoutineBinder((id, position, item) -> {
                    RoutineListFragment videos = newInstance(eventsID);
                    videos.routine = (RoutineModel) item;
                    getDockActivity().replaceDockableFragment(videos, TAG);
                }), routines, new LinearLayoutManager(getDockActivity()), new DefaultItemAnimator());
                break;
            case WebServiceConstants.MAKE_VIDEO_DEFAULT:
                @SuppressWarnings("unchecked")
                RoutineModel.Video video = ((ResponseWrapper<RoutineModel.Video>) result).getData();
                // A reply with no data leaves the stored default unchanged, but the list is still
                // rebound.
                if (video != null) {
                    // Updating the held routine makes the new binder mark this video as the
                    // default. For example, if the reply carries video id 7, the next showVideos
                    // passes 7 to RoutineVideoBinder.
                    routine.setRoutines_videos_id(video.getRoutines_videos_id());
                }
                showVideos();
                break;
            case WebServiceConstants.DELETE_VIDEO:
                // The video in the reply is removed from the held routine, so the rebound list no
                // longer shows it.
                routine.removeVideo(((ResponseWrapper<RoutineModel.Video>) result).getData());
                showVideos();
                break;
        }
    }

    private void showVideos() {
        // The copy means later removals from the routine don't change a list an adapter is already
        // showing. Each change rebinds with a fresh copy.
        ArrayList<RoutineModel.Video> videos = new ArrayList<>(routine.getVideo());
        txtNoData.setText(R.string.no_videos);
        txtNoData.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
        // The binder gets the current default's video id. Its callback passes the clicked view's
        // id, and that id picks one of the three actions below.
        rvRoutines.BindRecyclerView(new RoutineVideoBinder(routine.getRoutines_videos_id(), (id, position, item) -> {
            RoutineModel.Video video = (RoutineModel.Video) item;
            if (id == R.id.btnMakeDefault) {
                // The reply arrives as MAKE_VIDEO_DEFAULT, and only then is the held routine
                // updated.
                serviceHelper.enqueueCall(webService.makeVideoDefault(prefHelper.getUserToken(), routine.getRoutinesID(), video.getRoutines_videos_id(), "1", eventsID), WebServiceConstants.MAKE_VIDEO_DEFAULT);
            } else if (id == R.id.btnDeleteVideo) {
                serviceHelper.enqueueCall(webService.deleteVideo(prefHelper.getUserToken(), routine.getRoutinesID(), video.getRoutines_videos_id()), WebServiceConstants.DELETE_VIDEO);
            } else {
                // Any other click plays the video. The video travels as Gson JSON, together with
                // the routine's title.
                Intent intent = new Intent(getDockActivity(), VideoPlayFragment.class);
                intent.putExtra("video", new Gson().toJson(video));
                intent.putExtra("title", routine.getTitle());
                startActivity(intent);
            }
        }), videos, new LinearLayoutManager(getDockActivity()), new DefaultItemAnimator());
    }

    @Override
    public void setTitleBar(TitleBar titleBar) {
        super.setTitleBar(titleBar);
        titleBar.showBackButton();
        // BaseFragment.onResume calls this method. The sub-heading reads "Routines" in list mode
        // and the routine's title in video mode.
        titleBar.setSubHeading(routine == null ? "Routines" : routine.getTitle());
    }
}
