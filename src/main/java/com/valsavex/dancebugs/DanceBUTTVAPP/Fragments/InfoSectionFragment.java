/*
 * Shows the details of one video, show or episode from a JSON object and lets the user toggle its
 * favourite or subscription state. The arguments hold the JSON string under "data" and the flags
 * isChannel, isShow and isEpisode, which choose the fields shown. initState parses the string and
 * passes it to updateData, which the host fragment also calls directly when another item is
 * picked. currentData keeps the object last shown, and the heart tap sends it to the API.
 */
package com.valsavex.dancebugs.DanceBUTTVAPP.Fragments;

import Service.API;
import Service.Utils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.valsavex.dancebugs.DanceBugApplication;
import com.valsavex.dancebugs.R;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoSectionFragment extends Fragment {

    @BindView(R.id.datecreated)TextView datecreated;
    @BindView(R.id.video_name)TextView video_name;
    @BindView(R.id.view_count)TextView video_views;
    @BindView(R.id.episode_name)TextView episode_name;
    @BindView(R.id.description)TextView description;
    @BindView(R.id.channel_name) TextView channel_name;
    @BindView(R.id.channel_logo) ImageView channel_logo;
    @BindView(R.id.heart_icon)ImageView heart;

    /**
     * Raw JSON string from the "data" argument; it is parsed only in initState.
     */
    private String arg;
    /**
     * Object last passed to updateData; onClickFavourite sends this one, so it must be set before
     * the heart is tapped.
     */
    JSONObject currentData;
    /**
     * Heart state: it is read from the application in updateData and flipped locally on each tap.
     */
    boolean isFavorite = false;
    private boolean isChannel = false;
    public boolean isShow = false;
    private boolean isEpisode = false;


    public InfoSectionFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Flags missing from the arguments read as false, giving the plain video layout.
        if (getArguments() != null) {
            arg = getArguments().getString("data");
            isChannel = getArguments().getBoolean("isChannel");
            isShow = getArguments().getBoolean("isShow");
            isEpisode = getArguments().getBoolean("isEpisode");
        }

        View view =  inflater.inflate(R.layout.fragment_info_section, container, false);
        ButterKnife.bind(this, view);
        initState();
        return view;
    }

    public void initState()
    {
        if(arg != null) {
            try {
                JSONObject object = new JSONObject(arg);
                updateData(object);
            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    public void updateData(JSONObject object)
    {
        currentData = object;
        try {
            // Only channel mode reads the nested "tv_channels" object; otherwise the channel name
            // and logo are hidden.
            if(isChannel){
                JSONObject channel = object.getJSONObject("tv_channels");
                channel_name.setText(channel.getString("name"));
                channel_logo.setClipToOutline(true);
                Glide.with(getActivity()).load(channel.getString("logo_url")).into(channel_logo);
            } else {
                channel_name.setVisibility(View.GONE);
                channel_logo.setVisibility(View.GONE);
            }
            // Episodes show their id as a label, so an id of "7" gives "Episode 7"; other items
            // show "dateCreated" reformatted to the given pattern.
            if(!isEpisode)
                datecreated.setText(Utils.convertDateFormat(object.getString("dateCreated"), "yyyy-MMM-dd HH:mm:ss"));
            else
                datecreated.setText("Episode " + object.getString("id"));
            video_name.setText(object.getString("name"));
            // Both branches hide episode_name. Videos set the view count through emptyToZero and
            // take the heart state from isFavorite, while shows leave the count alone and use
            // isShowSubscribed.
            if(!isShow) {
                video_views.setText(Utils.emptyToZero(object.getString("video_views")) + " Views");
                episode_name.setVisibility(View.GONE);
                isFavorite = ((DanceBugApplication)getActivity().getApplication()).isFavorite(object);
            } else {
                episode_name.setVisibility(View.GONE);
                isFavorite = ((DanceBugApplication)getActivity().getApplication()).isShowSubscribed(object);
            }
            description.setText(object.getString("description"));
            // A JSON null read with getString comes back as the text "null", so that value and an
            // empty string both hide the description.
            if(description.getText().equals("null") || description.getText().equals(""))
                description.setVisibility(View.GONE);
            else
                description.setVisibility(View.VISIBLE);
            if(isFavorite)
                heart.setBackgroundResource(R.drawable.heart_icon_filled);
            else
                heart.setBackgroundResource(R.drawable.heart_icon_unfilled);
        } catch (JSONException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Reads the number before the first space of the view label and adds one, so "12 Views"
     * becomes "13 Views"; this depends on the label format written in updateData.
     */
    public void updateVideoLike()
    {
        int views = Integer.parseInt(video_views.getText().toString().split(" ")[0]);
        views = views + 1;
        video_views.setText(views + " Views");
    }

    @OnClick(R.id.heart_icon)
    public void onClickFavourite(View view)
    {
        // The icon flips at once, then currentData goes to API.subscribeShow for a show or
        // API.favoriteVideo for a video.
        isFavorite = !isFavorite;
        if(isFavorite){
            heart.setBackgroundResource(R.drawable.heart_icon_filled);
        } else {
            heart.setBackgroundResource(R.drawable.heart_icon_unfilled);
        }
        if(isShow){
            API.subscribeShow(getActivity(), currentData);
        } else {
            API.favoriteVideo(getActivity(), currentData);
        }
    }

}
