/*
 * Shows one TV channel: it reads the channel JSON passed in the launching intent, fills the header
 * with logo, name and subscribe label, then fetches the channel's videos and shows with two
 * parallel requests. onCreate must run initState, initComponents and loadData in that order,
 * because the later steps read channel and tv_channelsID set by initState. The two request
 * callbacks share the isVideosLoaded and isShowsLoaded flags and one progress dialog. Only once
 * both flags are true does handleData add the video fragment, carrying both arrays, beside a
 * footer fragment.
 */
package com.valsavex.dancebugs.DanceBUTTVAPP.Activities;

import Service.API;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.valsavex.dancebugs.DanceBUTTVAPP.Fragments.ChannelVideosFragment;
import com.valsavex.dancebugs.DanceBUTTVAPP.Fragments.FooterFragment;
import com.valsavex.dancebugs.DanceBugApplication;
import com.valsavex.dancebugs.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelActivity extends AppCompatActivity {

    @BindView(R.id.videos_tab)
    TextView tabVideos;
    @BindView(R.id.live_tab)
    TextView tabLive;
    @BindView(R.id.related_channel_tab)
    TextView tabRelated;
    @BindView(R.id.subscribe)
    TextView subscribe;

    /**
     * Filled in initComponents in the order videos, live, related; onClickTabs walks it to
     * recolour every tab.
     */
    private TextView[] tabs;

    private String tv_channelsID;
    JSONObject channel;

    private JSONArray dataOfVideos;     // channel related videos data
    private JSONArray dataOfShows;

    /**
     * These flags also mean "nothing to fetch": initState sets one true when the channel reports a
     * count of exactly "0", so loadData skips that request. For example, videos_count "12" and
     * shows_count "0" send only the videos request, and its response alone completes the pair.
     */
    private boolean isVideosLoaded = false;
    private boolean isShowsLoaded = false;

    ChannelVideosFragment videosFragment;

    private ACProgressFlower dialog;
    /**
     * Relative endpoint prefixes; the channel id is appended, giving "videos?tv_channelsID="
     * followed by the id.
     */
    static String videos_url = "videos?tv_channelsID=";
    static String shows_url = "shows?tv_channelsID=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel);
        ButterKnife.bind(this);
        initState();
        initComponents();
        loadData();
    }

    /**
     * Expects a "channel" extra holding the channel as a JSON string. If a key is missing, the
     * exception is printed and the fields after it keep their defaults; a missing shows_count, for
     * example, leaves both flags false.
     */
    public void initState() {
        Bundle bundle = getIntent().getExtras();
        try {
            channel = new JSONObject(bundle.getString("channel"));
            tv_channelsID = channel.getString("tv_channelsID");
            String shows_count = channel.getString("shows_count");
            isVideosLoaded = channel.getString("videos_count").equals("0");
            isShowsLoaded = shows_count.equals("0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void initComponents() {
        ImageView channel_icon = findViewById(R.id.channel_logo);
        // Clips the logo to the view's outline, so the image follows the view's shape instead of
        // drawing past it.
        channel_icon.setClipToOutline(true);
        TextView channel_name = findViewById(R.id.channel_name);
        try {
            Glide.with(this).load(channel.getString("logo_url")).into(channel_icon);
            channel_name.setText(channel.getString("name"));
            // The label text comes from the application's isChannelSubscribed for this channel;
            // onClickSubscribe later toggles it by comparing against "+ Subscribe".
            subscribe.setText(((DanceBugApplication) getApplication()).isChannelSubscribed(channel));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        tabs = new TextView[3];
        tabs[0] = tabVideos;
        tabs[1] = tabLive;
        tabs[2] = tabRelated;
    }

    /**
     * Called only from handleData. Each array is passed as a JSON string under "videos" or
     * "shows", and a key is left out when its request was skipped because the count was "0".
     */
    public void initFragments() {
        Bundle bundle = new Bundle();
        if (dataOfVideos != null)
            bundle.putString("videos", dataOfVideos.toString());
        if (dataOfShows != null)
            bundle.putString("shows", dataOfShows.toString());

        videosFragment = ChannelVideosFragment.newInstance();
        videosFragment.setArguments(bundle);

        FooterFragment footerFragment = new FooterFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fragment_container, videosFragment);
        fragmentTransaction.add(R.id.footer_container, footerFragment);
        // The answers can come after the screen was stopped or closed: the commit allows that
        // state loss, and a closed screen drops it.
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void loadData() {
        dialog = new ACProgressFlower.Builder(this)
                .direction(101)
                .themeColor(Color.WHITE)
                .text("Loading...")
                .fadeColor(Color.DKGRAY).build();
        // The dialog is shown before either request starts and is dismissed by whichever response
        // finishes last, or by any error.
        if (dialog != null) {
            dialog.show();
        }
        if (!isVideosLoaded) {
            API.getTvChannelResponse(this, videos_url + tv_channelsID, new JSONObjectRequestListener() {
                @Override
                public void onResponse(JSONObject response) {
                    // Dismiss only if the shows side is already done or was skipped; otherwise the
                    // shows callback will dismiss it.
                    if (dialog != null) {
                        if (dialog.isShowing() && isShowsLoaded) {
                            dialog.dismiss();
                        }
                    }
                    try {
                        // The flag is set before parsing, so a response without a "data" array
                        // still counts as loaded, but getJSONArray then throws and handleData is
                        // not reached from here.
                        isVideosLoaded = true;
                        dataOfVideos = response.getJSONArray("data");
                        handleData();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }

                @Override
                public void onError(ANError error) {
                    // An error dismisses the dialog whatever the other request is doing and leaves
                    // isVideosLoaded false, so handleData will not add the fragments.
                    if (dialog != null) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                    Crashlytics.logException(error);
                }
            });
        }
        if (!isShowsLoaded) {
            API.getTvChannelResponse(this, shows_url + tv_channelsID, new JSONObjectRequestListener() {
                @Override
                public void onResponse(JSONObject response) {
                    if (dialog != null) {
                        // Mirror of the videos callback: dismiss only when the videos side has
                        // already finished or was skipped.
                        if (dialog.isShowing() && isVideosLoaded) {
                            dialog.dismiss();
                        }
                    }
                    try {
                        isShowsLoaded = true;
                        dataOfShows = response.getJSONArray("data");
                        handleData();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }

                @Override
                public void onError(ANError error) {
                    if (dialog != null) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                    Crashlytics.logException(error);
                }
            });
        }
        // Both counts "0": no request is sent, so the page goes on as if both had answered.
        if (isVideosLoaded && isShowsLoaded) {
            dialog.dismiss();
            handleData();
        }
    }

    /**
     * Runs after each response; the second to arrive finds both flags true and adds the fragments.
     * If one request was skipped, the single response is enough; if both were, loadData runs it.
     */
    public void handleData() {
        if (isVideosLoaded && isShowsLoaded)
            initFragments();
    }

    // set tabs state
    @OnClick({R.id.videos_tab, R.id.live_tab, R.id.related_channel_tab})
    public void onClickTabs(TextView tab) {
        // The clicked tab gets the more opaque white, "#99FFFFFF", and every other tab gets
        // "#59FFFFFF"; tabs are matched by comparing their tag objects with ==.
        for (TextView textView : tabs) {
            if (tab.getTag() == textView.getTag())
                textView.setBackgroundColor(Color.parseColor("#99FFFFFF"));
            else
                textView.setBackgroundColor(Color.parseColor("#59FFFFFF"));
        }
    }

    @OnClick({R.id.subscribe})
    public void onClickSubscribe(TextView subscribe) {
        // The label is flipped from its current text before the request is sent: "+ Subscribe"
        // becomes "- Unsubscribe", and any other text becomes "+ Subscribe". The same
        // subscribeChannel call with the channel id goes out in both cases.
        if (subscribe.getText().equals("+ Subscribe")) {
            subscribe.setText("- Unsubscribe");
        } else
            subscribe.setText("+ Subscribe");
        ((DanceBugApplication) getApplication()).updateSubscribedChannels(channel, subscribe.getText().equals("- Unsubscribe"));
        API.subscribeChannel(this, tv_channelsID);
    }

    /**
     * Both the back button and the action_bounds view close the screen.
     */
    @OnClick({R.id.action_back, R.id.action_bounds})
    public void back(View view) {
        finish();
    }
}
