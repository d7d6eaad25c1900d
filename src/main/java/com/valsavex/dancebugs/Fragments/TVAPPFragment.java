/*
 * Hosts a TV channel screen with three tabs: two swap a list fragment into a container and the
 * third opens a live stream activity. On view creation it wires the menu button and starts two
 * channel requests whose JSON "data" arrays are stored on the application object as favorite
 * videos and subscribed shows. It then highlights the first tab and fills the content and footer
 * containers. A long press on the logo asks for a password; a match flips the stored demo flag and
 * repeats the loading and setup steps. The tabs array built by initComponents must exist before
 * onClickTabs runs.
 */
package com.valsavex.dancebugs.Fragments;

import Adapter.LoginStatus;

import Service.API;
import Service.Common;
import Service.Fonts;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.crashlytics.android.Crashlytics;
import com.valsavex.dancebugs.CustomDialog.Alert;
import com.valsavex.dancebugs.DanceBUTTVAPP.Activities.LiveStreamActivity;
import com.valsavex.dancebugs.DanceBUTTVAPP.Fragments.FooterFragment;
import com.valsavex.dancebugs.DanceBUTTVAPP.Fragments.OnDemandFragment;
import com.valsavex.dancebugs.DanceBUTTVAPP.Fragments.WhatsNewFragment;
import com.valsavex.dancebugs.DanceBugApplication;
import com.valsavex.dancebugs.MainActivity;
import com.valsavex.dancebugs.R;
import com.valsavex.dancebugs.StartUp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TVAPPFragment extends Fragment {

    @BindView(R.id.whats_new_text)
    TextView whats_new;
    @BindView(R.id.on_demand_text)
    TextView on_demand;
    @BindView(R.id.live_text)
    TextView live_stream;

    /**
     * The handlers pick content by each tab's tag ("0", "1" or "2"), not by its place in this
     * array.
     */
    private TextView tabs[];

    /**
     * Holds the demo flag worked out in enterDemoMode just before it is stored through
     * Common.setDemo.
     */
    private String demo;

    /**
     * Kept in a field so the network callbacks can reach the application context when the answers
     * arrive.
     */
    private View rootView;
    private OnFragmentInteractionListener mListener;

    public TVAPPFragment() {
        // Required empty public constructor
    }

    public static TVAPPFragment newInstance() {
        TVAPPFragment fragment = new TVAPPFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tvap,
                container, false);
        ButterKnife.bind(this, rootView);

        // Wired by hand here, apart from the action_bounds binding; both choose the side menu call
        // by the type of the host activity.
        ImageView menuButton = rootView.findViewById(com.bridatro.dancebugstudio.R.id.action_settings);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof MainActivity)
                    ((MainActivity) getActivity()).popSideMenu();
                else if (getActivity() instanceof StartUp)
                    ((StartUp) getActivity()).popSideMenu(null);
            }
        });

        // The requests start before the tabs and child fragments are set up, and their answers
        // arrive later through the listeners.
        loadFavorites();

        initComponents();
        initFragments();

        return rootView;
    }

    public void initComponents() {
        this.tabs = new TextView[]{this.whats_new, this.on_demand, this.live_stream};
        for (TextView tab : tabs) {
            // The font is set on every call, so running this again after a demo mode change just
            // applies the same font once more.
            tab.setTypeface(Fonts.getRegularFont(getActivity()));

            if (tab.getTag().toString().equals("0")) {
                tab.setBackgroundColor(Color.parseColor("#99FFFFFF"));
            }
        }
    }

    public void initFragments() {
        WhatsNewFragment whatsNewFragment = new WhatsNewFragment();
        FooterFragment footerFragment = new FooterFragment();

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // replace lets this run on containers that are already filled; a new WhatsNewFragment and
        // FooterFragment are built on each call.
        ft.replace(R.id.fragment_container, whatsNewFragment);
        ft.replace(R.id.footer_container, footerFragment);

        ft.commit();
    }

    public void loadFavorites() {
        // Only the favorites request dismisses this dialog, on its answer or its error.
        ACProgressFlower dialog = new ACProgressFlower.Builder(getActivity())
                .direction(101)
                .themeColor(Color.WHITE)
                .text("Loading...")
                .fadeColor(Color.DKGRAY).build();
        if(dialog != null){dialog.show();}

        // The path is relative to the channel API; for example, a user id of 42 gives
        // "videos?usersID=42&users_relation=favorites".
        String jsonPath = "videos?usersID=" + LoginStatus.getUsersID(getActivity()) + "&users_relation=favorites";
        API.getTvChannelResponse(getActivity(), jsonPath, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }

                try {
                    // When "data" is present but not an array, an empty array is stored in place
                    // of the favorites; a missing "data" key makes get throw JSONException, which
                    // only prints the trace.
                    if (response.get("data") instanceof JSONArray) {
                        JSONArray data = response.getJSONArray("data");
                        handleDataFavorites(data);
                    } else {
                        handleDataFavorites(new JSONArray());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError anError) {
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                // On error setFavoriteVideos is not called, and the failure is only reported to
                // Crashlytics.
                Crashlytics.logException(anError);
            }
        });

        // This request runs alongside the favorites one and does not touch the loading dialog.
        String subscribedShowJsonPath = "shows?usersID=" + LoginStatus.getUsersID(getActivity());
        API.getTvChannelResponse(getActivity(), subscribedShowJsonPath, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Unlike the favorites answer, a non-array "data" here skips
                    // setSubscribedShows altogether.
                    if (response.get("data") instanceof JSONArray) {
                        JSONArray data = response.getJSONArray("data");
                        handleSubscribedData(data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }

            @Override
            public void onError(ANError anError) {
                Crashlytics.logException(anError);
            }
        });
    }

    public void handleDataFavorites(JSONArray data) {
        // Runs in a network callback, when the fragment may have detached, so the application is
        // reached through the root view rather than getActivity().
        DanceBugApplication danceBugApplication = (DanceBugApplication) rootView.getContext().getApplicationContext();
        danceBugApplication.setFavoriteVideos(data);
    }

    public void handleSubscribedData(JSONArray data) {
        DanceBugApplication danceBugApplication = (DanceBugApplication) rootView.getContext().getApplicationContext();
        danceBugApplication.setSubscribedShows(data);
    }

    @OnClick({R.id.whats_new_text, R.id.on_demand_text, R.id.live_text})
    public void onClickTabs(TextView tabTextView) {
        for (TextView tab : this.tabs) {
            if (tabTextView.getTag() == tab.getTag()) {
                tab.setBackgroundColor(Color.parseColor("#99FFFFFF"));
            } else {
                tab.setBackgroundColor(Color.parseColor("#59FFFFFF"));
            }
        }

        // Tag "2" opens LiveStreamActivity and returns before any replace, so the container keeps
        // the previous list while the live tab is drawn as selected.
        if (tabTextView.getTag().toString().equals("2")) {
            Intent liveIntent = new Intent(getActivity(), LiveStreamActivity.class);
            startActivity(liveIntent);
            return;
        }

        Fragment showingFragment = null;

        if (tabTextView.getTag().toString().equals("0")) {
            // Each click builds a new list fragment, so going back to a tab does not reuse an
            // earlier instance.
            showingFragment = new WhatsNewFragment();
        }

        if (tabTextView.getTag().toString().equals("1")) {
            showingFragment = new OnDemandFragment();
        }

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        ft.replace(R.id.fragment_container, showingFragment);
        ft.commit();
    }

    public void enterDemoMode() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("DANCEBUG");
        builder.setMessage("Enter Demo Mode Password");
        // Set up the input
        final EditText input = new EditText(getActivity());
        // Combining the text class with the password variation masks the typed characters.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        builder.setView(input);
        // Set up the buttons
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (input.getText().toString().equals("Dem0!")) {
                    // The stored flag toggles: empty or "0" becomes "1", and any other value,
                    // including "1", becomes "0".
                    if (Common.getDemo(getActivity()).length() == 0) {
                        demo = "1";
                    } else {
                        if (Common.getDemo(getActivity()).equals("0"))
                            demo = "1";
                        else
                            demo = "0";
                    }

                    Common.setDemo(getActivity(), demo);

                    // Reloading runs initFragments again, which replaces the what's new and footer
                    // fragments already in the containers.
                    loadFavorites();
                    initComponents();
                    initFragments();
                } else {
                    // A wrong entry only shows an alert, and the stored flag and loaded data stay
                    // as they were.
                    Alert.alert(getActivity(), "", "Incorrect Password");
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();
    }

    @OnLongClick(R.id.logo)
    public boolean onLongClickLogo(View logoView) {
        this.enterDemoMode();
        // Returning true consumes the long press, so the logo does not also get a click.
        return true;
    }

    @OnClick(R.id.action_bounds)
    public void toggleMenu() {
        if (getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).popSideMenu();
        else if (getActivity() instanceof StartUp)
            ((StartUp) getActivity()).popSideMenu(null);

    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
