/*
 * Lets the user redeem an access code for ordered media entries in two rounds, videos first and
 * then photos. submitCode posts the code. The reply either carries a message to show, or
 * "videorequest" and "photorequest" sections, each with a required count, a prompt and a list of
 * entries. The user taps rows to toggle them. Once exactly the required number of videos is
 * selected, addVideoPhoto keeps that selection and loads the photo entries, and the next press
 * posts both selections together. The parallel lists entriesID, entriesCode, entriesName and flags
 * share their indexes with the ListView rows.
 */
package com.valsavex.dancebugs.Fragments;

import Adapter.LoginStatus;

import Service.Common;
import Service.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.crashlytics.android.Crashlytics;
import com.valsavex.dancebugs.CustomDialog.Alert;
import com.valsavex.dancebugs.MainActivity;
import com.valsavex.dancebugs.R;
import com.valsavex.dancebugs.StartUp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddMediaFragment extends Fragment {

    @BindView(R.id.shopLayout)
    LinearLayout shopLayout;
    @BindView(R.id.listViewRL)
    LinearLayout listLayout;
    @BindView(R.id.orderCode)
    EditText e_orderCode;
    @BindView(R.id.mediaOrdered_list)
    ListView listView;

    @BindView(R.id.label_top)
    TextView labelTop;
    @BindView(R.id.label_bottom)
    TextView labelBottom;

    /**
     * IDs of the rows whose flag is "true", rebuilt in row order on every tap and sent as
     * "entriesid".
     */
    private JSONArray selectedIds;
    /**
     * One "true" or "false" string per row, at the same index as entriesID and entriesName; this
     * list, not the row views, holds the selection state.
     */
    private ArrayList<String> flags;

    /**
     * Progress spinner built once in onCreateView and shown while a request is in flight.
     */
    ACProgressFlower dialog;

    /**
     * False while videos are being chosen. It becomes true once the video round is accepted, and
     * after that the same button submits the whole order, until the next code is submitted.
     */
    private boolean nextToPhoto;
    /**
     * Set only by a "Success" reply to the final order. It is read when an alert's OK is pressed,
     * to ask for a refresh.
     */
    private boolean finishAdded;

    private JSONObject photoDict;
    private JSONObject videoDict;
    /**
     * The "photorequest" section kept from the code reply until the video round ends and its
     * entries are loaded.
     */
    private JSONObject photorequest;

    private ArrayList entriesID;
    private ArrayList entriesCode;
    private ArrayList entriesName;


    /**
     * Exact number of selections the video round needs before it can move on, parsed from the
     * reply's "number" string; it is reloaded from the photo section afterwards.
     */
    private int number = 0;
    /**
     * Prompt text from the current round's section, shown after entries load and whenever the
     * selected count does not match.
     */
    private String response_str;

    public AddMediaFragment() {
        // Required empty public constructor
    }



    public static AddMediaFragment newInstance() {
        AddMediaFragment fragment = new AddMediaFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_add_media, container, false);
        ButterKnife.bind(this, view);

        TextView tw = view.findViewById(R.id.livechat);
        SpannableString content = new SpannableString("Live Chat");
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        tw.setText(content);

        // Created once per view, so every request shows the same spinner, and the isShowing checks
        // keep show and dismiss from being doubled.
        dialog = new ACProgressFlower.Builder(getContext())
                .direction(101)
                .themeColor(Color.WHITE)
                .text("")
                .fadeColor(Color.DKGRAY).build();

        // The list stays hidden until a code reply brings at least one video entry.
        listLayout.setVisibility(View.GONE);

        String type = Common.getUsertype(getContext());
        // Accounts whose type is COMPETITION or STUDIO never see the shop section.
        if (type.equals("COMPETITION") || type.equals("STUDIO")){
            shopLayout.setVisibility(View.GONE);
        }

        return view;
    }

    @OnClick(R.id.submitCode)
    public void submitCode(){
        hideKeyboard(getActivity());

        // Reset on every submit so rows from an earlier code are never mixed with the new reply's
        // rows: the old list is hidden and a new code starts again at the video round.
        entriesID = new ArrayList();
        entriesName = new ArrayList();
        entriesCode = new ArrayList();
        flags = new ArrayList<>();
        listLayout.setVisibility(View.GONE);
        nextToPhoto = false;
        ((TextView) listLayout.findViewById(R.id.add_button)).setText("ADD SELECTED VIDEOS");

        String codeStr = e_orderCode.getText().toString();
        // An empty code only raises an alert; no spinner is shown and no request is sent.
        if (codeStr.length() == 0){
            alert("", "Please enter your Access Code");
        }else{
            if (dialog != null) {
                if (!dialog.isShowing())
                    dialog.show();
            }

            JSONObject registerDict = new JSONObject();
            photorequest = new JSONObject();

            try {
                registerDict.put("code", codeStr);
            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }

            String userAgent = Utils.getUserAgent();

            AndroidNetworking.post("https://www.media-portal.example/rest/mobi/codes/index.php")
                    .addHeaders("Cookie", LoginStatus.getCookieManager(getActivity()))
                    .addHeaders("User-Agent", userAgent)
                    .addJSONObjectBody(registerDict)
                    .setTag("test")
                    .setPriority(Priority.LOW)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            if (dialog != null) {
                                if (dialog.isShowing())
                                    dialog.dismiss();
                            }
                            try {
                                // Checked in order: "MEDIAS", "message" and "Success" each just
                                // carry a message to show. Only a reply with none of them is
                                // treated as an order, and it must contain both "videorequest" and
                                // "photorequest", or the JSONException is logged and nothing
                                // changes.
                                if (response.has("MEDIAS")){
                                    JSONObject medias = response.getJSONObject("MEDIAS");
                                    alert("", medias.getString("message"));

                                }else if(response.has("message")){
                                    alert("", response.getString("message"));

                                }else if(response.has("Success")){
                                    JSONObject resultDict = response.getJSONObject("Success");
                                    alert("", resultDict.getString("message"));
                                }
                                else{

                                    JSONObject result = response.getJSONObject("videorequest");
                                    // Kept for addVideoPhoto, which reads its count, prompt and
                                    // entries once the video selection is accepted.
                                    photorequest = response.getJSONObject("photorequest");


                                    // The count arrives as a string, for example "2", which
                                    // becomes 2 and sets how many video rows must be selected.
                                    number = Integer.parseInt(result.getString("number"));
                                    response_str = result.getString("response");

                                    if (result.getJSONArray("entries").length() > 0) {

                                        JSONArray entries = result.getJSONArray("entries");
                                        for (int i = 0; i < entries.length(); i++) {
                                            JSONObject e = entries.getJSONObject(i);
                                            String i_id = e.getString("entriesID");
                                            String i_code = e.getString("entryCode");
                                            String i_name = e.getString("name");
                                            entriesID.add(i_id);
                                            entriesCode.add(i_code);
                                            entriesName.add(i_name);
                                            // Every row starts unselected, keeping flags the same
                                            // length as the other lists.
                                            flags.add("false");
                                        }

                                        labelTop.setText("");
                                        labelBottom.setText("Please make your selections below.");

                                        // Shown only when there is something to pick; with no
                                        // video entries the list stays hidden and only the prompt
                                        // appears.
                                        if (entriesName.size() > 0) {
                                            listLayout.setVisibility(View.VISIBLE);
                                            initListView();
                                        }

                                        alert("", response_str);


                                    }else{
                                        // no entries available
                                        alert("", response_str);
                                    }

                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                                Crashlytics.logException(e);
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            Crashlytics.logException(anError);
                            if (dialog != null) {
                                if (dialog.isShowing())
                                    dialog.dismiss();
                            }
                            // Any network or parse failure of the code request shows this fixed
                            // text, whatever the cause.
                            Alert.alert(getActivity(), "ERROR", "Invalid Login Information");
                        }
                    });
        }
    }

    /**
     * Binds entriesName to a new adapter and clears selectedIds, so calling it for the photo round
     * replaces the video rows and their selection. Each tap flips that row's flag and background,
     * then rebuilds selectedIds from all the flags in index order. For example, flags [true,
     * false, true] with IDs [7, 8, 9] give ["7", "9"].
     */
    public void initListView(){
        selectedIds = new JSONArray();

        ArrayAdapter adapter = new ArrayAdapter<String>(getActivity(), R.layout.activity_listview, entriesName);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String flag = flags.get(position);

                if (flag.equals("false")){
                    // The color is set on the tapped row view itself, while the flag in the list
                    // holds the actual selection.
                    view.setBackgroundColor(getResources().getColor(R.color.black));
                    flags.set(position, "true");
                }else if(flag.equals("true")){
                    view.setBackgroundColor(getResources().getColor(R.color.button_bg));
                    flags.set(position, "false");
                }

                selectedIds = new JSONArray();
                for (int i = 0; i < flags.size(); i ++){
                    if (flags.get(i).equals("true")){
                        selectedIds.put(entriesID.get(i).toString());
                    }
                }

                // Wording follows the current round; the count is the number of selected rows.
                if (nextToPhoto){
                    labelTop.setText("You've ordered " + String.valueOf(selectedIds.length()) + " photo entries.");
                }else{
                    labelTop.setText("You've ordered " + String.valueOf(selectedIds.length()) + " video entries");
                }

            }
        });
    }

    /**
     * In the video round the press is accepted only when the selected count equals number; for
     * example, with number 2 and one row selected, the prompt is shown again and nothing changes.
     * On a match, the video selection is saved in videoDict and the photo entries replace the
     * list. In the photo round the press builds photoDict and posts both selections.
     */
    @OnClick(R.id.addVideoPhoto)
    public void addVideoPhoto(TextView button){
        if (!nextToPhoto){
            if (selectedIds.length() == number){
                nextToPhoto = true;
                // The count sent is the number actually selected, which at this point equals the
                // required number.
                String length = String.valueOf(selectedIds.length());
                videoDict = new JSONObject();
                try {
                    videoDict.put("type", "videorequest");
                    videoDict.put("code", e_orderCode.getText().toString());
                    videoDict.put("entriesid", selectedIds);
                    videoDict.put("number", length);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                button.setText("ADD SELECTED PHOTOS");
                labelTop.setText("");


                // Cleared before the photo entries load, so row indexes line up with the new rows;
                // videoDict already holds the video selection.
                selectedIds = new JSONArray();
                entriesID = new ArrayList();
                entriesCode = new ArrayList();
                entriesName = new ArrayList();
                flags = new ArrayList<>();

                try {
                    number = Integer.parseInt(photorequest.getString("number"));
                    response_str = photorequest.getString("response");


                    if (photorequest.getJSONArray("entries").length() > 0) {

                        JSONArray entries = photorequest.getJSONArray("entries");
                        for (int i = 0; i < entries.length(); i++) {
                            JSONObject e = entries.getJSONObject(i);
                            String i_id = e.getString("entriesID");
                            String i_code = e.getString("entryCode");
                            String i_name = e.getString("name");
                            entriesID.add(i_id);
                            entriesCode.add(i_code);
                            entriesName.add(i_name);
                            flags.add("false");
                        }
                    }

                    // Runs even when there are no photo entries, leaving an empty list; the next
                    // press then posts an empty photo selection.
                    initListView();
                    alert("", response_str);

                } catch (JSONException e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }



            }else{
                alert("", response_str);
            }

        }else{
            // The photo round has no count check, so whatever is selected, even nothing, is
            // posted.
            if (dialog != null) {
                if (!dialog.isShowing())
                    dialog.show();
            }

            String length = String.valueOf(selectedIds.length());
            photoDict = new JSONObject();
            try {
                photoDict.put("type", "photorequest");
                photoDict.put("code", e_orderCode.getText().toString());
                photoDict.put("entriesid", selectedIds);
                photoDict.put("number", length);
            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }

            // The body becomes {"request":[videoDict, photoDict]}, always with the video selection
            // first.
            JSONArray indexDict = new JSONArray();
            indexDict.put(videoDict);
            indexDict.put(photoDict);

            JSONObject request = new JSONObject();
            try {
                request.put("request", indexDict);
            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }

            postWithRequest(request, "https://www.media-portal.example/rest/mobi/codes/idreturn.php");
        }
    }

    /**
     * Posts the combined order. A "Success" reply sets finishAdded before its alert is shown, so
     * pressing OK on that alert sets the refresh flag; any other reply shows "No content." in both
     * the alert and the top label. Failures show a fixed error dialog.
     */
    public void postWithRequest(JSONObject dict, String url){


        String userAgent = Utils.getUserAgent();

        AndroidNetworking.post(url)
                .addHeaders("Cookie", LoginStatus.getCookieManager(getActivity()))
                .addHeaders("User-Agent", userAgent)
                .addJSONObjectBody(dict)
                .setTag("order")
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (dialog != null) {
                            if (dialog.isShowing())
                                dialog.dismiss();
                        }
                        try {

                            if(response.has("Success")){

                                finishAdded = true;

                                JSONObject resultDict = response.getJSONObject("Success");
                                alert("", resultDict.getString("message"));

                            }else{
                                alert("", "No content.");
                                labelTop.setText("No content");

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                        }
                    }
                    @Override
                    public void onError(ANError anError) {
                        if (dialog != null) {
                            if (dialog.isShowing())
                                dialog.dismiss();
                        }
                        Crashlytics.logException(anError);
                        // This local dialog shadows the progress spinner field, which has already
                        // been dismissed above.
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
                        androidx.appcompat.app.AlertDialog dialog = builder.create();
                        dialog.setTitle("ERROR");
                        dialog.setMessage("Invalid Login Information");
                        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        dialog.show();
                    }
                });
    }

    @OnClick(R.id.videoPackageLayout)
    public void moveToShop(View v){
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.putExtra("selected", "Shop");
        // CLEAR_TOP returns to an existing MainActivity in the task, which then shows the page
        // named by "selected".
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @OnClick(R.id.livechat)
    public void liveChatLink(){
        startActivity(new Intent("android.intent.action.VIEW",
                Uri.parse("https://www.media-portal.example/support")));
    }

    @OnClick(R.id.backButton)
    public void toggleMenu(){
        // The fragment can be hosted by MainActivity or StartUp, and each exposes its own
        // popSideMenu; under any other host the back button does nothing.
        if (getActivity() instanceof MainActivity){
            ((MainActivity)getActivity()).popSideMenu();

        }else if (getActivity() instanceof StartUp){
            ((StartUp) getActivity()).popSideMenu(null);
        }
    }

    /**
     * A new dialog is built on every call, so alerts can stack. The OK handler reads finishAdded
     * when it is pressed, so the refresh flag is set only for alerts dismissed after a successful
     * final order.
     */
    public void alert(String title, String message){
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (finishAdded){
                            Common.setRefresh_bool(true);
                        }
                    }
                });
        dialog.show();
    }

    public static void hideKeyboard(Activity activity) {
        // Does nothing when there is no activity or window. Otherwise it uses the decor view's
        // token, so the keyboard closes whichever view holds focus.
        if(activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null){
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
