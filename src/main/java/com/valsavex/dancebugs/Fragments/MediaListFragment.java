/*
 * Shows a user's media in three tabbed lists (recitals, competitions, live streams) loaded as JSON
 * from server endpoints, with paging, a search box and a tap that opens the video player. After
 * the view is bound, initState resets the arrays and flags, and initComponents either opens the
 * competition tab directly or asks checkMedia which tab to open first. Each loadingXMedia call
 * posts parameters built from userInfo, and its response runs through initMetadata, which appends
 * rows to the tab's array and hands off to initLayout to attach or notify a MediaAdapter. The
 * flags isRecitals, isComps and isStreams choose which array the search, item-click and layout
 * code act on. Live streams whose protected_access is "1" need a remembered unlock flag or a
 * password that hashes to the stored MD5 value before itemClick starts the player.
 */
package com.valsavex.dancebugs.Fragments;

import Adapter.MediaAdapter;

import Service.API;
import Service.Common;
import Service.Utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.crashlytics.android.Crashlytics;
import com.valsavex.dancebugs.MainActivity;
import com.valsavex.dancebugs.MediaPlayer;
import com.valsavex.dancebugs.R;
import com.valsavex.dancebugs.Shop.Activities.CartActivity;
import com.valsavex.dancebugs.StartUp;
import com.valsavex.dancebugs.datamodel.LiveApiResponse;
import com.valsavex.dancebugs.datamodel.SharedPreferenceManager;
import com.valsavex.dancebugs.datamodel.SubscriptionModel;
import com.google.gson.Gson;
import com.bridatro.dancebugstudio.helpers.BasePreferenceHelper;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All list state lives in fields shared by the tab handlers, the network callbacks and the search
 * watcher, so each method depends on the flags and arrays left by the previous one; every
 * MediaAdapter is built with this fragment as its third argument.
 */
public class MediaListFragment extends Fragment {

    /**
     * Wraps the lists; connectionHandler hides it when offline and a tab click shows it again.
     */
    @BindView(R.id.container)
    RelativeLayout container;

    /**
     * Only one of the three RecyclerViews is visible at a time, switched in onClick.
     */
    @BindView(R.id.recitalMedia)
    RecyclerView recitalMedia;

    @BindView(R.id.streamMedia)
    RecyclerView streamMedia;

    @BindView(R.id.compMedia)
    RecyclerView compMedia;

    /**
     * The three tab labels are gathered into tabs by initState so onClick can recolour them in one
     * loop.
     */
    @BindView(R.id.comps_text)
    TextView compTxt;

    @BindView(R.id.recital_text)
    TextView recitalTxt;

    @BindView(R.id.live_text)
    TextView liveTxt;

    /**
     * Every text change runs updateSearchArray on the currently selected tab.
     */
    @BindView(R.id.search_editbox)
    EditText searchBar;

    /**
     * The two line views are separators whose alpha each tab sets to 0 or 0.5.
     */
    @BindView(R.id.rightLine)
    RelativeLayout rightLine;

    @BindView(R.id.leftLine)
    RelativeLayout leftLine;

    /**
     * The label and form show messages such as the no-live-stream notice; connectionHandler shows
     * the form without setting new text.
     */
    @BindView(R.id.message_label)
    TextView message;

    @BindView(R.id.message_form)
    LinearLayout message_form;

    /**
     * Underlined in initComponents and hidden by noLiveVideo.
     */
    @BindView(R.id.my_downloads)
    TextView myDownloads;


    /**
     * recitals, comps and streams gather rows across pages; medias is set to one of them or to
     * searchArray by plain assignment, so it refers to the same array object, and itemClick reads
     * its positions from it.
     */
    private JSONArray recitals, comps, medias, streams, searchArray;

    /**
     * dicData holds the "MEDIAS" object of the latest response and is read by initMetadata;
     * userInfo supplies the ids sent as request parameters.
     */
    private JSONObject dicData, userInfo;
    /**
     * A typed copy of the last live response; itemClick reads protection data for position i from
     * it, so it lines up with the rows in streams.
     */
    LiveApiResponse liveApiResponse;

    /**
     * userType is compared with "COMPETITION", "GUARDIAN" and "STUDIO"; searchTextString holds the
     * last text typed in the search box.
     */
    private String userType, searchTextString;

    /**
     * After any tab click exactly one of isRecitals, isComps and isStreams is true; isRCLoaded and
     * isComsLoaded record whether that list already has its adapter, so later pages only notify
     * it.
     */
    private boolean isRecitals, isComps, searchFlag, isStreams, isRCLoaded, isComsLoaded;

    /**
     * The recital and competition adapters are kept across pages; the stream adapter is rebuilt on
     * every live load.
     */
    private MediaAdapter recitalAdapter, compAdapter, streamAdapter;

    private TextView[] tabs;

    /**
     * The shared progress spinner used by showDialog and by most hideDialog calls; checkMedia uses
     * its own local one instead.
     */
    private ACProgressFlower dialog;

    /**
     * Page counters start at 1; loadMore raises them before a request, and initState, onResume and
     * callExtensionAPI set them back to 1.
     */
    private int pagenationOfRecital = 1;

    private int pagenationOfComp = 1;
    /**
     * Filled from the competition response and read when an entry reports STATUS 0 to build the
     * membership dialog.
     */
    private SubscriptionModel subscriptionDetails;

    public static MediaListFragment newInstance() {
        return new MediaListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife must bind before resetViews, because initState copies the bound tab labels
        // into tabs and initComponents uses the bound views.
        View view = inflater.inflate(R.layout.fragment_media_list, container, false);
        ButterKnife.bind(this, view);
        this.resetViews(view);
        return view;
    }

    /**
     * initState runs first because initComponents reads userType, which it calls equals on, so
     * that value must not be null by then.
     */
    private void resetViews(View view) {
        this.initState();
        this.initComponents(view);
    }

    public void initState(){
        // Reads the stored user object and type through Common; the other methods build their
        // request ids from these.
        this.userInfo = Common.getUserInfo(getActivity());
        this.userType = Common.getUsertype(getActivity());

        this.medias = new JSONArray();
        this.recitals = new JSONArray();
        this.comps = new JSONArray();
        this.streams = new JSONArray();
        // Clearing the loaded flags makes the next initLayout create fresh adapters for the new,
        // empty arrays.
        this.isRCLoaded = this.isComsLoaded = false;
        this.isRecitals = this.isComps = this.isStreams = false;

        this.pagenationOfComp = 1;
        this.pagenationOfRecital = 1;

        // Built here rather than in the field initializer because the labels exist only after
        // binding.
        this.tabs = new TextView[]{recitalTxt, compTxt, liveTxt};
    }

    public void initComponents(View view){

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        recitalMedia.setHasFixedSize(true);

        compMedia.setHasFixedSize(true);

        streamMedia.setHasFixedSize(true);

        // The span covers the whole 12-character "MY DOWNLOADS" text, from 0 to 12, so the full
        // label is underlined.
        TextView tv = view.findViewById(R.id.my_downloads);
        String content = "MY DOWNLOADS";
        SpannableString spanString = new SpannableString(content);
        spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
        tv.setText(spanString);

        //add search text changed listener
        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Set on every change, clearing included; updateSearchArray puts it back to false
                // when the text becomes empty, and itemClick reads it to choose between
                // searchArray and the full list.
                searchFlag = true;
                searchTextString = charSequence.toString();
                updateSearchArray();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Built once for each created view; direction(101) is passed to the library as it stands.
        dialog =
                new ACProgressFlower.Builder(getActivity())
                        .direction(101)
                        .themeColor(Color.WHITE)
                        .text("Loading...")
                        .fadeColor(Color.DKGRAY).build();

        // Competition users never see the recital section, so checkMedia is skipped and the
        // competition tab is highlighted and loaded at once.
        if(this.userType.equals("COMPETITION")){
            RelativeLayout rl = view.findViewById(R.id.recitalLayout);
            rl.setVisibility(View.GONE);
            this.initTabs(1);
        }else {
            // Check available media and initialize tab on result
            checkMedia();
        }
    }

    // check which kinds of media are available
    private void checkMedia(){
        // No request is made when userInfo is null, so no tab is highlighted or loaded in that
        // case.
        JSONObject params =  new JSONObject();

        if(this.userInfo == null){
            return;
        }

        try {
            // Only ids that are present and non-empty are sent, under the keys guardiansid,
            // studiosid and compid.
            if(this.userInfo.has("guardianid") && this.userInfo.getString("guardianid").length() > 0){
                params.put("guardiansid", this.userInfo.getString("guardianid"));
            }

            if(this.userInfo.has("studioid") && this.userInfo.getString("studioid").length() > 0){
                params.put("studiosid", this.userInfo.get("studioid"));
            }

            if(this.userInfo.has("compid") && this.userInfo.getString("compid").length() > 0){
                params.put("compid", this.userInfo.get("compid"));
            }
        } catch (JSONException e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }

        // A local spinner, so this request's callback closes this exact dialog whatever happens to
        // the shared field.
        ACProgressFlower dialog = new ACProgressFlower.Builder(getActivity())
                .direction(101)
                .themeColor(Color.WHITE)
                .text("Loading...")
                .fadeColor(Color.DKGRAY).build();

        dialog.show();

        // The reply tells which media kinds exist and is passed to handleMedia to pick the
        // starting tab.
        API.getMediaResponse(getActivity(), "metadata/check_media.php", params, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                hideDialog(dialog);
                handleMedia(response);

            }

            @Override
            public void onError(ANError anError) {
                Crashlytics.logException(anError);
                hideDialog(dialog);
            }
        });
    }

    /**
     * Recitals take priority: a reply of {"recitals":"1","comp":"1"} opens tab 0, while
     * {"recitals":"0","comp":"1"} opens tab 1. Missing keys stay "" and never equal "1", so if
     * neither is "1" no tab is opened and nothing loads.
     */
    public void handleMedia(JSONObject response){
        String recitals = "";
        String comp = "";

        try {
            if (response.has("recitals")) {
                recitals = response.getString("recitals");
            }
            if (response.has("comp")) {
                comp = response.getString("comp");
            }

            if(recitals.equals("1")){
                initTabs(0);
            }else if(comp.equals("1")){
                initTabs(1);
            }
        } catch (JSONException e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }
    }

    // select the initial tab (background "rgba(255,255,255,0.5)") and load its media
    public void initTabs(int index){
        if(index == 0){
            recitalTxt.setBackgroundColor(Color.parseColor("#80FFFFFF"));
            leftLine.setAlpha((float) 0);
            loadingRecitalMedia(String.valueOf(this.pagenationOfRecital));
        }else if(index == 1){
            compTxt.setBackgroundColor(Color.parseColor("#80FFFFFF"));
            rightLine.setAlpha((float) 0);
            leftLine.setAlpha((float) 0);
            loadingCompMedia(String.valueOf(this.pagenationOfComp));
        }
    }

    /**
     * Sends the guardian or studio id by user type, plus the page as a string; other user types
     * send only the page.
     */
    public void loadingRecitalMedia(String page){
        // When offline, the message form replaces the list and no request is sent.
        if(!isConnected()){
           connectionHandler();
            return;
        }
        JSONObject params = new JSONObject();
        try {
            if(this.userType.equals("GUARDIAN")) {
                params.put("guardiansid", this.userInfo.getString("guardianid"));
            }else if(this.userType.equals("STUDIO")){
                params.put("studioid", this.userInfo.getString("studioid"));
            }
            params.put("page", page);
        } catch (JSONException e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }

        // Call API
        showDialog();

        API.getMediaResponse(getActivity(), "metadata/recitals.php", params, new JSONObjectRequestListener() {

            @Override
            public void onResponse(JSONObject data) {
                // Update gui
                hideDialog(dialog);
                try {
                    // A reply without "MEDIAS" throws JSONException, which is logged and leaves
                    // the list as it was.
                    dicData = data.getJSONObject("MEDIAS");

                    // A "message" key means the account has no media, and the alert offers a
                    // shortcut to the add-media screen.
                    if(dicData.has("message")){
                        alert("", "No Media Items");
                    }else {
                        JSONObject recitalData = dicData.getJSONObject("RECITALS");
                        // When a page has no RECITAL list, a {"loadmore":false} object is appended
                        // as a row instead of items, and the already attached adapter is told the
                        // same array changed.
                        if(!recitalData.has("RECITAL")){
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("loadmore", false);
                            recitals.put(jsonObject);
                            if(recitalAdapter != null){
                                recitalAdapter.notifyDataSetChanged();
                            }
                        }else {
                            // The flag must be set before initMetadata, because initLayout picks
                            // the recital branch from it.
                            isRecitals = true;
                            initMetadata("RECITALS");
                        }
                    }
                } catch (JSONException e) {
                    Crashlytics.logException(e);
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(ANError error) {
                Crashlytics.logException(error);
                hideDialog(dialog);
            }
        });

    }


    /**
     * Null-safe; any exception from show, such as one raised while the window is not attached, is
     * printed and ignored.
     */
    private void showDialog() {
        try {
            if (dialog != null)
                dialog.show();
        } catch (Exception z) {
            z.printStackTrace();
        }
    }
    /**
     * Same flow as the recital loader, but any user type other than GUARDIAN or STUDIO,
     * COMPETITION included, sends compid.
     */
    public void loadingCompMedia(String page){
        if(!isConnected()){
            connectionHandler();
            return;
        }

        JSONObject params = new JSONObject();

        try {
            if( this.userType.equals("GUARDIAN")){
                params.put("guardiansid", this.userInfo.getString("guardianid"));
            }else if(this.userType.equals("STUDIO")){
                params.put("studioid", this.userInfo.getString("studioid"));
            }else {
                params.put("compid", this.userInfo.getString("compid"));
            }
            params.put("page", page);
        } catch (JSONException e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }


        // Call API
        showDialog();
        API.getMediaResponse(getActivity(), "metadata/comp.php", params, new JSONObjectRequestListener() {

            @Override
            public void onResponse(JSONObject data) {
                // Update gui
                hideDialog(dialog);

                try {
                    // Parsed with Gson before "MEDIAS" is read, so the subscription is stored even
                    // when the reply has no media or the later lookup throws.
                    if (data.has("subscription_details")) {
                        JSONObject subsctiptionDetailsObj = data.getJSONObject("subscription_details");
                        Gson gson = new Gson();
                        subscriptionDetails = gson.fromJson(subsctiptionDetailsObj.toString(), SubscriptionModel.class);
                    }
                    dicData = data.getJSONObject("MEDIAS");

                    if(dicData.has("message")){
                        alert("", "No Media Items");
                    }else {
                        JSONObject compData = dicData.getJSONObject("COMPS");
                        // Adds the same {"loadmore":false} row when a page has no COMP list.
                        if(!compData.has("COMP")){
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("loadmore", false);
                            comps.put(jsonObject);
                            if(compAdapter != null){
                                compAdapter.notifyDataSetChanged();
                            }
                        }else {
                            isComps = true;
                            initMetadata("COMPS");
                        }
                    }
                } catch (JSONException e) {
                    Crashlytics.logException(e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError error) {
                Crashlytics.logException(error);
                hideDialog(dialog);
            }
        });
    }

    /**
     * Live streams are not paged, so the request carries an empty parameter object.
     */
    public void loadingStreamMedia(){
        if(!isConnected()){
            connectionHandler();
            return;
        }

        JSONObject params = new JSONObject();

        // Call API
        showDialog();
        API.getMediaResponse(getActivity(), "metadata/live.php", params, new JSONObjectRequestListener() {

            @Override
            public void onResponse(JSONObject data) {
                // Update gui
                hideDialog(dialog);

                try {
                    dicData = data.getJSONObject("MEDIAS");

                    if(dicData.has("message")){
                        // A "message" key means nothing is streaming; noLiveVideo shows the notice
                        // instead of a list.
                        noLiveVideo();
                    }else {
                        // initMetadata fills streams from MEDIAS.STREAMS.STREAM, and the typed
                        // copy is then built from the same reply in the same order; onClick
                        // empties streams before each load, so positions in both match.
                        isStreams = true;
                        initMetadata("STREAMS");
                        liveApiResponse = convertJsonToLiveApiResponse(data);
                    }
                } catch (JSONException e) {
                    Crashlytics.logException(e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError error) {
                Crashlytics.logException(error);
                hideDialog(dialog);
            }
        });
    }

    /**
     * Copies each STREAM element into LiveApiResponse objects. If any key is missing, the
     * JSONException is logged and the object is returned before setMedias is called.
     */
    private LiveApiResponse convertJsonToLiveApiResponse(JSONObject response) {
        LiveApiResponse liveApiResponse = new LiveApiResponse();
        try {
            JSONObject mediasObj = response.getJSONObject("MEDIAS");
            JSONArray streamsArr = mediasObj.getJSONObject("STREAMS").getJSONArray("STREAM");
            List<LiveApiResponse.Stream> streamList = new ArrayList<>();
            for (int i = 0; i < streamsArr.length(); i++) {
                JSONObject streamObj = streamsArr.getJSONObject(i);
                LiveApiResponse.Stream stream = new LiveApiResponse.Stream();
                stream.setName(streamObj.getString("NAME"));
                stream.setDate(streamObj.getString("DATE"));
                stream.setLocation(streamObj.getString("LOCATION"));

                // protected_access, protected_password and protected_message are read as strings;
                // itemClick treats access "1" as protected and compares the password value with an
                // MD5 hex digest.
                stream.setProtectedAccess(streamObj.getString("protected_access"));
                stream.setProtectedPassword(streamObj.getString("protected_password"));
                stream.setProtectedMessage(streamObj.getString("protected_message"));


                // ENTRY is read as a single object here, even though itemClick also accepts an
                // array of entries.
                JSONObject entryObj = streamObj.getJSONObject("ENTRY");
                LiveApiResponse.Entry entry = new LiveApiResponse.Entry();
                entry.setVideourl(entryObj.getString("VIDEOURL"));
                entry.setThumbsm(entryObj.getString("THUMBSM"));
                entry.setThumblg(entryObj.getString("THUMBLG"));
                entry.setPoster(entryObj.getString("POSTER"));
                stream.setEntry(entry);
                streamList.add(stream);
            }

            //create the Medias object that owns the Streams object
            LiveApiResponse.Medias medias = new LiveApiResponse.Medias();
            LiveApiResponse.Streams streams = new LiveApiResponse.Streams();
            streams.setStream(streamList);
            medias.setStreams(streams);

            //set the Medias object in the LiveApiResponse
            liveApiResponse.setMedias(medias);

        } catch (JSONException e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }
        return liveApiResponse;
    }

    /**
     * The inner array key is the outer key without its last character: "RECITALS" reads "RECITAL",
     * "COMPS" reads "COMP", and "STREAMS" reads "STREAM". Any key other than RECITALS or COMPS
     * appends to streams, and only streams get a trailing {"loadmore":false} row, always after the
     * items.
     */
    public void initMetadata(String key){
        try {
            JSONObject metadata = dicData.getJSONObject(key);
            JSONArray metaList =  metadata.getJSONArray(key.substring(0, key.length() - 1));

            for(int i = 0; i < metaList.length(); i++){
                JSONObject item = metaList.getJSONObject(i);
                if(key.equals("RECITALS")){
                    recitals.put(item);
                }else if(key.equals("COMPS")){
                    comps.put(item);
                }else {
                    streams.put(item);
                }
            }
            if(key.equals("STREAMS")) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("loadmore", false);
                streams.put(jsonObject);
            }
        } catch (JSONException e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }

        // Runs even after a parse error, so the current tab's adapter is still set up or notified.
        initLayout();
    }

    /**
     * The first page creates the adapter and a vertical LinearLayoutManager. Later pages notify an
     * insert at the array's last index and scroll there; with 20 rows the position is 19.
     */
    public void initLayout(){
        if(isRecitals){ // recitals mode
            if(!isRCLoaded){
                this.recitalAdapter = new MediaAdapter(getContext(), recitals,this);
                recitalMedia.setAdapter(recitalAdapter);
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
                recitalMedia.setLayoutManager(layoutManager);
                isRCLoaded = true;
            }else {
                this.recitalAdapter.notifyItemInserted(recitals.length() - 1);
                recitalMedia.scrollToPosition(this.recitalAdapter.getItemCount() - 1);
            }

        }else if(isComps){ // competitions mode
            if(!isComsLoaded){
                this.compAdapter = new MediaAdapter(getActivity(), comps, this);
                compMedia.setAdapter(compAdapter);
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
                compMedia.setLayoutManager(layoutManager);
                isComsLoaded = true;
            }else {
                this.compAdapter.notifyItemInserted(comps.length() - 1);
                compMedia.scrollToPosition(this.compAdapter.getItemCount() - 1);
            }
        }else {
            // Rebuilt on every call because onClick hands the live tab a new, empty streams array
            // before each load.
            this.streamAdapter = new MediaAdapter(getActivity(), streams, this);
            streamMedia.setAdapter(streamAdapter);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
            streamMedia.setLayoutManager(layoutManager);
        }
    }
    /**
     * Returns the lowercase hex MD5 of the string's default-charset bytes. BigInteger drops
     * leading zero digits, so a digest whose first byte is 0x0A gives 31 characters and one "0" is
     * prepended to reach 32. Returns null if MD5 is unavailable.
     */
    private String md5(String password) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            digest.update(password.getBytes());
            byte messageDigest[] = digest.digest();
            String hash = new BigInteger(1, messageDigest).toString(16);
            // zero pad to the full 32 chars
            while (hash.length() < 32) {
                hash = "0" + hash;
            }
            return hash;
        } catch (NoSuchAlgorithmException e) {
            Log.e("MD5", e.getMessage());
            return null;
        }
    }

    /**
     * The title argument is the stream's stored password hash, which is compared with the hash of
     * the typed text. position indexes both liveApiResponse and medias, k is the entry index, and
     * intent is the player intent prepared by itemClick.
     */
    private void showPasswordDialog(String title, String message,String protected_message, int position, int k, Intent intent) {
        LayoutInflater inflater = LayoutInflater.from(requireContext());
        View dialogView = inflater.inflate(R.layout.dialog_password, null);

        EditText passwordEditText = dialogView.findViewById(R.id.passwordEditText);
        // Create a custom dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        View customTitle = getLayoutInflater().inflate(R.layout.custom_dialog_title, null);
        TextView dialogTitle = customTitle.findViewById(R.id.dialog_title);
        // The protected message is shown both in the custom title view and as the plain title.
        dialogTitle.setText(protected_message);
        builder.setCustomTitle(customTitle);
        builder.setView(dialogView)
                .setTitle(protected_message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Surrounding spaces are trimmed; empty input only shows a toast and
                        // closes the dialog without launching anything.
                        String enteredPassword = passwordEditText.getText().toString().trim();
                        if (!TextUtils.isEmpty(enteredPassword)) {
                            // Compare the entered password with the pre-defined password after converting to MD5
                            String enteredPasswordMD5 = md5(enteredPassword);
                            // equals is case-sensitive and md5 returns lowercase hex, so only a
                            // lowercase stored hash can match.
                            if (enteredPasswordMD5.equals(title)) {
                                // Password is correct
                                try {
                                    BasePreferenceHelper basePreferenceHelper = new BasePreferenceHelper(getActivity().getApplicationContext());
                                    String token = basePreferenceHelper.getUserToken();
                                    // Stores "true" under the user token joined with the stream
                                    // name; itemClick reads the same key, so this user skips the
                                    // dialog for a stream with this name from then on.
                                    SharedPreferenceManager.saveStringToSharedPreferences(getContext(), token + liveApiResponse.getMedias().getStreams().getStream().get(position).getName(), "true");

                                    JSONObject listItem = medias.getJSONObject(position);
                                    JSONArray entries = new JSONArray();
                                    JSONObject videoInfo = null;
                                    // ENTRY is either an array, where playback starts at entry k,
                                    // or a single object that gets an empty ENTRYNAME and is
                                    // wrapped in a one-entry array.
                                    if (listItem.get("ENTRY") instanceof JSONArray) {
                                        entries = listItem.getJSONArray("ENTRY");
                                        videoInfo = entries.getJSONObject(k);
                                        intent.putExtra("startId", k);
                                        int groupLimitation = 100;
                                        // remove entries past index 100
                                        for (int n = 0; n < entries.length(); n++) {
                                            if (n > groupLimitation) {
                                                entries.remove(n);
                                            }
                                        }
                                    } else {
                                        // single entry object
                                        videoInfo = listItem.getJSONObject("ENTRY");
                                        videoInfo.put("ENTRYNAME", "");
                                        entries.put(videoInfo);
                                    }
                                    //check status, if paying membership stream without subscription
                                    if(videoInfo.has("MESSAGE") && videoInfo.has("STATUS")) {
                                        int status = videoInfo.getInt("STATUS");

                                        if(status == 0) {
                                            if(subscriptionDetails !=  null && subscriptionDetails.getExtension_information() != null) {
                                                Utils.createMembershipDialog(getActivity(), subscriptionDetails.getExtension_information(), new Utils.OnDialogItemButtonListener() {
                                                    @Override
                                                    public void onDialogItemClick(int id) {
                                                        switch (id) {
                                                            // Renew opens the cart screen, and extend calls the
                                                            // extension endpoint, which then reloads the
                                                            // competitions.
                                                            case R.id.btnRenew:
                                                                Intent intent = new Intent(getActivity(), CartActivity.class);
                                                                startActivity(intent);
                                                                break;
                                                            case R.id.btnExtent:
                                                                callExtensionAPI();
                                                                break;
                                                        }
                                                    }
                                                }, subscriptionDetails.getExtension_information().isExtensionAvailable());
                                            }
                                            return;
                                        }
                                    }

                                    // store the selected entry for the player
                                    Common.putPassDict(videoInfo);
                                    intent.putExtra("entries", entries.toString());
                                    intent.putExtra("name", listItem.getString("NAME"));
                                    intent.putExtra("date", listItem.getString("DATE"));
                                    intent.putExtra("currentVideoIndex",k);

                                } catch (JSONException e) {
                                    Crashlytics.logException(e);
                                    e.printStackTrace();
                                }
                                // The media type follows whichever tab flag is set when OK is
                                // pressed.
                                if(isStreams) {
                                    intent.putExtra("mediaType", "live");
                                }else if(isComps) {
                                    intent.putExtra("mediaType", "comp");
                                }else {
                                    intent.putExtra("mediaType", "recital");
                                }
                                startActivity(intent);
                            } else {
                                // Password is incorrect
                                Toast.makeText(requireContext(), "Incorrect password", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Password is empty
                            Toast.makeText(requireContext(), "Please enter a password", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // User clicked Cancel button, dismiss the dialog
                        Log.d("protected_message", protected_message);
                        dialog.dismiss();
                    }
                });
        // Show the dialog
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * Opens the player for row i and entry k. Without a search the row comes from the current
     * tab's array, and only the live tab needs the protection check; during a search the row comes
     * from searchArray and the check applies only when the live tab is selected.
     */
    public void itemClick(final int i, final int k){
//        launch video player
        Intent intent = new Intent(getActivity(), MediaPlayer.class);
        JSONObject videoInfo = null;
        Boolean isProtectedProperty = false;
        if(!searchFlag){
            if(this.isRecitals){
                this.medias = this.recitals;
            }else if(this.isComps){
                this.medias = this.comps;
            }else {
                isProtectedProperty = true;
                this.medias = this.streams;
            }
        }else {
            isProtectedProperty = isStreams;
            this.medias = this.searchArray;
        }
        // The protection data comes from liveApiResponse at the same position i used for medias.
        if(isProtectedProperty && liveApiResponse.getMedias().getStreams().getStream().get(i).getProtectedAccess().equals("1")) {

            //check shared pref for protect stream
            BasePreferenceHelper basePreferenceHelper = new BasePreferenceHelper(getActivity().getApplicationContext());
            String token = basePreferenceHelper.getUserToken();
            // Reads the flag showPasswordDialog stores, under the same key of user token plus
            // stream name.
            String savedPassword = SharedPreferenceManager.getStringFromSharedPreferences(getContext(), token + liveApiResponse.getMedias().getStreams().getStream().get(i).getName());

            // Only "true" skips the password; otherwise the dialog finishes the launch and this
            // method returns.
            if(savedPassword.equals("true")){
                try {
                    JSONObject listItem = this.medias.getJSONObject(i);
                    JSONArray entries = new JSONArray();
                    if (listItem.get("ENTRY") instanceof JSONArray) {
                        entries = listItem.getJSONArray("ENTRY");
                        videoInfo = entries.getJSONObject(k);
                        intent.putExtra("startId", k);
                        int groupLimitation = 100;
                        // remove entries past index 100
                        for (int n = 0; n < entries.length(); n++) {
                            if (n > groupLimitation) {
                                entries.remove(n);
                            }
                        }
                    } else {
                        // single entry object
                        videoInfo = listItem.getJSONObject("ENTRY");
                        videoInfo.put("ENTRYNAME", "");
                        entries.put(videoInfo);
                    }

                    //check status, if paying membership stream without subscription
                    if(videoInfo.has("MESSAGE") && videoInfo.has("STATUS")) {
                        int status = videoInfo.getInt("STATUS");

                        if(status == 0) {
                            if(this.subscriptionDetails !=  null && this.subscriptionDetails.getExtension_information() != null) {
                                Utils.createMembershipDialog(getActivity(), this.subscriptionDetails.getExtension_information(), new Utils.OnDialogItemButtonListener() {
                                    @Override
                                    public void onDialogItemClick(int id) {
                                        switch (id) {
                                            case R.id.btnRenew:
                                                Intent intent = new Intent(getActivity(), CartActivity.class);
                                                startActivity(intent);
                                                break;
                                            case R.id.btnExtent:
                                                callExtensionAPI();
                                                break;
                                        }
                                    }
                                }, this.subscriptionDetails.getExtension_information().isExtensionAvailable());
                            }
                            return;
                        }
                    }

                    // store the selected entry for the player
                    Common.putPassDict(videoInfo);
                    intent.putExtra("entries", entries.toString());
                    intent.putExtra("name", listItem.getString("NAME"));
                    intent.putExtra("date", listItem.getString("DATE"));
                    intent.putExtra("currentVideoIndex",k);

                } catch (JSONException e) {
                    Crashlytics.logException(e);
                    e.printStackTrace();
                }
            }else {
//                show dialog for password
                String title = liveApiResponse.getMedias().getStreams().getStream().get(i).getProtectedPassword();
                String message = liveApiResponse.getMedias().getStreams().getStream().get(i).getProtectedMessage();
                String protected_message = liveApiResponse.getMedias().getStreams().getStream().get(i).getProtectedMessage();
                showPasswordDialog(title, message, protected_message, i, k, intent);
                return;
            }

        } else {
            // Unprotected rows follow the same entry handling and membership check as the unlocked
            // path.
            try {
                JSONObject listItem = this.medias.getJSONObject(i);
                JSONArray entries = new JSONArray();
                if (listItem.get("ENTRY") instanceof JSONArray) {
                    entries = listItem.getJSONArray("ENTRY");
                    videoInfo = entries.getJSONObject(k);
                    intent.putExtra("startId", k);
                    int groupLimitation = 100;
                    // remove entries past index 100
                    for (int n = 0; n < entries.length(); n++) {
                        if (n > groupLimitation) {
                            entries.remove(n);
                        }
                    }
                } else {
                    // single entry object
                    videoInfo = listItem.getJSONObject("ENTRY");
                    videoInfo.put("ENTRYNAME", "");
                    entries.put(videoInfo);
                }

                //check status, if paying membership stream without subscription
                if(videoInfo.has("MESSAGE") && videoInfo.has("STATUS")) {
                    int status = videoInfo.getInt("STATUS");

                    if(status == 0) {
                        if(this.subscriptionDetails !=  null && this.subscriptionDetails.getExtension_information() != null) {
                            Utils.createMembershipDialog(getActivity(), this.subscriptionDetails.getExtension_information(), new Utils.OnDialogItemButtonListener() {
                                @Override
                                public void onDialogItemClick(int id) {
                                    switch (id) {
                                        case R.id.btnRenew:
                                            Intent intent = new Intent(getActivity(), CartActivity.class);
                                            startActivity(intent);
                                            break;
                                        case R.id.btnExtent:
                                            callExtensionAPI();
                                            break;
                                    }
                                }
                            }, this.subscriptionDetails.getExtension_information().isExtensionAvailable());
                        }
                        return;
                    }
                }

                // store the selected entry for the player
                Common.putPassDict(videoInfo);
                intent.putExtra("entries", entries.toString());
                intent.putExtra("name", listItem.getString("NAME"));
                intent.putExtra("date", listItem.getString("DATE"));
                intent.putExtra("currentVideoIndex",k);

            } catch (JSONException e) {
                Crashlytics.logException(e);
                e.printStackTrace();
            }
        }

        // Reached only after the unlocked or unprotected paths; the membership and password
        // branches return earlier.
        if(isStreams) {
            intent.putExtra("mediaType", "live");
        }else if(isComps) {
            intent.putExtra("mediaType", "comp");
        }else {
            intent.putExtra("mediaType", "recital");
        }
        startActivity(intent);
    }

    /**
     * Asks the server to extend the guardian's subscription; guardianid stays empty unless the
     * user type is GUARDIAN.
     */
    private void callExtensionAPI() {
        if (!isConnected()) {
            connectionHandler();
            return;
        }

        String guardianid = "";

        try {
            if (userType.equals("GUARDIAN")) {
                guardianid = this.userInfo.getString("guardianid");
            }
        } catch (JSONException e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }

        // Call API
        showDialog();
        API.putExtensionNotice(getActivity(), "guardians/" + guardianid + "/extend-subscription", new JSONObjectRequestListener() {

            @Override
            public void onResponse(JSONObject data) {
                // Update gui
                hideDialog(dialog);

                // After a 700 ms delay, and only if the fragment is still attached, the
                // competition list is rebuilt from page 1.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The new comps array needs a new adapter, because the old one
                                    // holds the previous array object; clearing isComsLoaded makes
                                    // initLayout build it.
                                    isComsLoaded = false;
                                    comps = new JSONArray();
                                    pagenationOfComp = 1;
                                    loadingCompMedia(String.valueOf(pagenationOfComp));
                                }
                            });
                        }
                    }
                }, 700);

            }

            @Override
            public void onError(ANError error) {
                Crashlytics.logException(error);
                hideDialog(dialog);
            }
        });
    }

    /**
     * Takes the dialog as a parameter so checkMedia can close its local spinner. It is null-safe,
     * only dismisses a showing dialog, and prints any exception.
     */
    private void hideDialog(ACProgressFlower dialog) {
        try {
            if (dialog != null)
                if(dialog.isShowing())
                    dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces the live list with a fixed notice and hides the downloads link.
     */
    public void noLiveVideo() {
        message.setText("There is no live stream. \n Please check back later.");
        message_form.setVisibility(View.VISIBLE);
        myDownloads.setVisibility(View.INVISIBLE);
    }

    /**
     * Assumes the host activity is MainActivity and asks it to switch to the downloads screen.
     */
    @OnClick(R.id.my_downloads)
    public void moveToDownloads(View v){
        ((MainActivity) getActivity()).fragmentTransaction(MyDownloadFragment.newInstance(), "MyDownloads");
    }

    /**
     * Update Media Array with string text. This is called on searchBar's TextChangeListener.
     * Filters the current list's entries by entry name.
     */
    public void updateSearchArray(){
        // A non-empty query rebuilds searchArray from scratch, so each keystroke filters the full
        // list rather than the previous result.
        if(searchTextString.length() != 0) {
            this.searchArray = new JSONArray();
            if (isRecitals) {
                this.medias = this.recitals;
            } else if (isComps) {
                this.medias = this.comps;
            } else {
                this.medias = this.streams;
            }
            for (int i = 0; i < this.medias.length(); i++) {
                try {
                    JSONObject item = this.medias.getJSONObject(i);
                    String name = item.getString("NAME");
                    String date = item.getString("DATE");
                    // Add matching video item to search array.
                    JSONArray entryList = item.getJSONArray("ENTRY");
                    JSONArray list = new JSONArray();

                    ArrayList<String> entryNames = new ArrayList<>();
                    ArrayList<String> thumbnailImages = new ArrayList<>();
                    int countToAdd = 0;
                    for (int j = 0; j < entryList.length(); j++) {
                        JSONObject object = entryList.getJSONObject(j);
                        String entryName = object.getString("ENTRYNAME");
                        // Search with keyword
                        if(entryName.toLowerCase().contains(this.searchTextString.toLowerCase())){
                            String thumbnailImage = object.getString("THUMBSM");
                            thumbnailImages.add(thumbnailImage);
                            entryNames.add(entryName);
                            list.put(object);
                            countToAdd++;
                        }
                    }

                    // Add using criteria
                    if (countToAdd > 0) {
                        JSONObject object = new JSONObject();
                        object.put("NAME", name);
                        object.put("DATE", date);
                        object.put("ENTRY", list);
                        this.searchArray.put(object);
                    }
                } catch (JSONException e) {
                    Crashlytics.logException(e);
                    e.printStackTrace();
                }
            }

            // The filtered array goes to the current tab's adapter, and only if that adapter
            // exists.
            if (isRecitals) {
                if (this.recitalAdapter != null)
                    this.recitalAdapter.filterList(this.searchArray);
            } else if (isComps) {
                if (this.compAdapter != null)
                    this.compAdapter.filterList(this.searchArray);
            } else {
                if (this.streamAdapter != null)
                    this.streamAdapter.filterList(this.searchArray);
            }
        }else {
            // An empty query gives the adapter its full array back, but only if that list was
            // loaded, and then ends search mode.
            if(isRecitals){
                if(isRCLoaded)
                    this.recitalAdapter.filterList(this.recitals);
            }else if(isComps){
                if(isComsLoaded)
                    this.compAdapter.filterList(this.comps);
            }else {
                // handle update streamAdapter.
                if (this.streamAdapter != null)
                    this.streamAdapter.filterList(this.streams);
            }
            searchFlag = false;
        }
    }

    /**
     * Returns false when the fragment has no activity or there is no connected active network.
     */
    public boolean isConnected(){
        if(getActivity() != null) {
            ConnectivityManager conMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnected()) {
                return true;
            }
        }

        return false;
    }

    /**
     * The toast appears only while attached; the message form is shown over a hidden container,
     * and a later tab click reverses this.
     */
    public void connectionHandler(){
        if(getActivity() != null)
            Toast.makeText(getActivity(), "You are not connected", Toast.LENGTH_LONG).show();
        message_form.setVisibility(View.VISIBLE);
        container.setVisibility(View.INVISIBLE);
    }

    /**
     * The dialog is created from the builder before its title, message and buttons are set. "Add
     * Media" opens the add-media screen through MainActivity, and "CANCEL" only closes the dialog.
     */
    public void alert(String title, String msg){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        final AlertDialog alertDialog = builder.create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(msg);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Add Media", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AddMediaFragment addMediaFragment = AddMediaFragment.newInstance();
                ((MainActivity)getActivity()).fragmentTransaction(addMediaFragment, "AddMedia");
            }
        });

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialog.show();
    }

    /**
     * Pre-increment sends the next page, so after page 1 the request is for "2". Live streams have
     * no next page, so nothing happens on that tab.
     */
    public void loadMore(){
        if(isRecitals){
            loadingRecitalMedia(String.valueOf(++this.pagenationOfRecital));
        }else if(isComps){
            loadingCompMedia(String.valueOf(++this.pagenationOfComp));
        }
    }

    /**
     * The pressed tab gets the half-transparent white background and the others a fainter white;
     * its list is shown, the other two are hidden, and its flag is set alone.
     */
    @OnClick({R.id.recital_text, R.id.comps_text, R.id.live_text})
    public void onClick(TextView textView){
        message_form.setVisibility(View.INVISIBLE);
        container.setVisibility(View.VISIBLE);
        for (TextView tv : tabs){
            if(textView.getId() == tv.getId()){
                tv.setBackgroundColor(Color.parseColor("#80FFFFFF"));
            }else {
                tv.setBackgroundColor(Color.parseColor("#1AFFFFFF"));
            }
        }

        switch (textView.getId()){
            case R.id.recital_text:
                rightLine.setAlpha((float) 0.5);
                leftLine.setAlpha((float) 0);
                compMedia.setVisibility(View.GONE);
                streamMedia.setVisibility(View.GONE);
                recitalMedia.setVisibility(View.VISIBLE);
                isRecitals = true;
                isComps = false;
                isStreams = false;

                // setText("") fires the search watcher, which sets searchFlag again and, because
                // the text is empty, gives the newly chosen tab its full list back and clears
                // searchFlag.
                if(searchFlag){
                    searchFlag = false;
                    searchBar.setText("");
                    searchBar.clearFocus();
                }

                // The first visit loads from the current page counter; later visits only give the
                // adapter the already loaded rows again.
                if(!isRCLoaded) {
                    if(this.userInfo != null)
                        loadingRecitalMedia(String.valueOf(this.pagenationOfRecital));
                }else {
                    // handle update recitalAdapter.
                    if(this.recitalAdapter != null)
                        this.recitalAdapter.filterList(this.recitals);
                }
                break;

            case R.id.comps_text:
                leftLine.setAlpha((float) 0);
                rightLine.setAlpha((float) 0);
                recitalMedia.setVisibility(View.GONE);
                streamMedia.setVisibility(View.GONE);
                compMedia.setVisibility(View.VISIBLE);
                isComps = true;
                isRecitals = false;
                isStreams = false;

                // Unlike the recital case, the list is loaded before the search is cleared, so the
                // watcher runs against the competition tab.
                if(!isComsLoaded) {
                    if(this.userInfo != null)
                        loadingCompMedia(String.valueOf(this.pagenationOfComp));
                }else {
                    // handle update compAdapter.
                    if(this.compAdapter != null)
                        this.compAdapter.filterList(this.comps);
                }

                if(searchFlag){
                    searchFlag = false;
                    searchBar.setText("");
                    searchBar.clearFocus();
                }
                break;

            case R.id.live_text:
                leftLine.setAlpha((float) 0.5);
                rightLine.setAlpha((float) 0);
                isRecitals = false;
                isComps = false;
                isStreams = true;
                recitalMedia.setVisibility(View.GONE);
                compMedia.setVisibility(View.GONE);
                streamMedia.setVisibility(View.VISIBLE);
                // The live list is always emptied and fetched again, which also keeps it in line
                // with a newly built liveApiResponse.
                streams = new JSONArray();

                if(this.userInfo != null)
                    loadingStreamMedia();

                if(searchFlag){
                    searchFlag = false;
                    searchBar.setText("");
                    searchBar.clearFocus();
                }
                break;
        }
    }

    /**
     * Opens the side menu on whichever host activity type is present.
     */
    @OnClick(R.id.imgBtnSideMenu)
    public void toggleMenu() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).popSideMenu();
        } else if (getActivity() instanceof StartUp) {
            ((StartUp) getActivity()).popSideMenu(null);
        }
    }

    /**
     * Closes only the shared spinner; checkMedia's local one is closed by its own callback.
     */
    @Override
    public void onPause() {
        hideDialog(dialog);
        super.onPause();
    }

    /**
     * When Common's refresh flag is set, all arrays, counters and loaded flags are cleared so the
     * next tab click loads from page 1; nothing is fetched here. The flag is cleared at once, so
     * this happens one time per request.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Common.getRefresh_bool()) {
            this.isRCLoaded = false;
            this.isComsLoaded = false;
            this.recitals = new JSONArray();
            this.comps = new JSONArray();
            this.streams = new JSONArray();
            this.medias = new JSONArray();
            this.searchArray = new JSONArray();
            this.dicData = new JSONObject();
            this.pagenationOfRecital = 1;
            this.pagenationOfComp = 1;

            Common.setRefresh_bool(false);
        }
    }
}
