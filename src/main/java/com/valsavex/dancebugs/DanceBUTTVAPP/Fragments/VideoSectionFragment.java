/*
 * Shows one video with its player and details. The "type" and "data" arguments are read in
 * onCreate; "data" is JSON array text whose first object becomes videoData. Creating the view
 * binds the views, parses that object, fills the text views and hides the logo area for channels,
 * then adds a player child fragment built from the video and thumbnail URLs. The heart icon
 * switches between a filled and an unfilled background on each click.
 */
package com.valsavex.dancebugs.DanceBUTTVAPP.Fragments;

import Service.Utils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valsavex.dancebugs.Fragments.JWPlayerViewFragment;
import com.valsavex.dancebugs.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoSectionFragment extends Fragment {
    /**
     * The first object of the "data" argument; stays null when that text cannot be parsed.
     */
    private JSONObject videoData;
    private String data;
    private String type;
    JWPlayerViewFragment playerViewFragment;
    @BindView(R.id.date_txt) TextView date;
    @BindView(R.id.video_name) TextView videoName;
    @BindView(R.id.episode_name) TextView episodeName;
    @BindView(R.id.view_count) TextView viewCount;
    @BindView(R.id.heart_icon) ImageView heart;
    @BindView(R.id.description) TextView description;



    /**
     * Local toggle only; each new instance starts unfilled, and the state is not saved or sent
     * anywhere.
     */
    public boolean heartFilled = false;

    public static VideoSectionFragment newInstance() {
        return new VideoSectionFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, type and data stay null.
        if (getArguments() != null) {
            this.type = getArguments().getString("type");
            this.data = getArguments().getString("data");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video_section, container, false);
        ButterKnife.bind(this, rootView);
        // initState must run first because the next two calls read videoData. bindData runs inside
        // initComponents before initFragment creates the player, so on the first bind the player
        // update is skipped and the player gets its URLs through its arguments instead.
        initState();
        initComponents(rootView);
        initFragment(rootView);
        return rootView;
    }

    public void initState(){
        try {
            // For "[{...},{...}]" only the first object is kept; an empty array or unreadable text
            // throws, is printed, and videoData stays null.
            videoData = new JSONArray(this.data).getJSONObject(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void initComponents(View v){
        // A "type" argument is required here; only the value "channel" hides the logo area.
        if(this.type.equals("channel")){
            LinearLayout logo = v.findViewById(R.id.logo_area);
            logo.setVisibility(View.GONE);
        }
        bindData(videoData);
    }

    public void initFragment(View v){
        Bundle videoBundle = new Bundle();
        // Empty defaults mean that a missing key still gives the player both arguments, as empty
        // strings.
        String videourl = "", thumburl = "";
        try {
            videourl = videoData.getString("video_url");
            thumburl = videoData.getString("thumb_url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        videoBundle.putString("videourl", videourl);
        videoBundle.putString("thumburl", thumburl);
        playerViewFragment = JWPlayerViewFragment.newInstance();
        playerViewFragment.setArguments(videoBundle);

        // Added through the child manager so the player sits inside this fragment's
        // frag_container.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.frag_container, playerViewFragment);
        ft.commit();
    }

    public void bindData(JSONObject data){
        String format = "yyyy-MMM-dd HH:mm:ss";
        try {
            date.setText(Utils.convertDateFormat(data.getString("dateCreated"), format));
            videoName.setText(data.getString("name"));
            // A "video_views" value of 120 shows as "120 Views".
            viewCount.setText(data.getString("video_views") + " Views");
            String description_text = data.getString("description");

            // org.json's getString turns a JSON null into the text "null", so a null or empty
            // description hides the view.
            if("null".equals(description_text) || description_text.equals("")){
                description.setVisibility(View.GONE);
            }else{
                description.setVisibility(View.VISIBLE);
                description.setText(description_text);
            }
            // Only a player that already exists is updated. Any missing key stops the remaining
            // steps: without "name", the date is set but the view count and description are left
            // untouched.
            if(playerViewFragment != null){
                String videoUrl = data.getString("video_url");
                String thumbUrl = data.getString("thumb_url");
                playerViewFragment.updateVideo(videoUrl, thumbUrl, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @OnClick(R.id.heart_icon)
    public void onClickHeart(View v){
        heartFilled = !heartFilled;
        if(heartFilled){
            v.setBackground(getActivity().getDrawable(R.drawable.heart_icon_filled));
        }else{
            v.setBackground(getActivity().getDrawable(R.drawable.heart_icon_unfilled));
        }
    }
}
