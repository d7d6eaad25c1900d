/*
 * Runs an event-management screen with four tasks: it loads the event's studios into a spinner,
 * loads today's breaks into a second spinner, posts an edited break start time and length, and
 * marks an entry as on stage. It also sends a push message to a chosen audience and studio once
 * the user confirms. onCreate fixes the order: initState starts the studios request,
 * initComponents binds the fields and builds the loader, and loadBreakList fills the break fields
 * from its response. All requests share one progress dialog, the event id read at startup, and the
 * lists of loaded studios and breaks.
 */
package com.valsavex.dancebugs.Event;

import Adapter.LoginStatus;

import Service.API;
import Service.Common;
import Service.Fonts;
import Service.Utils;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.OkHttpResponseAndParsedRequestListener;
import com.crashlytics.android.Crashlytics;
import com.valsavex.dancebugs.CustomDialog.Alert;
import com.valsavex.dancebugs.R;
import com.valsavex.dancebugs.datamodel.PostResponseModel;
import com.valsavex.dancebugs.datamodel.StudiosModel;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ManageEvent extends AppCompatActivity {

    RadioGroup rgSendTo;
    EditText subject_etxt;
    EditText messageBody_etxt;
    EditText startTime_etxt;
    EditText length_etxt;
    EditText entryNumber_etxt;
    /**
     * Read once in initState and sent with every request that names the event.
     */
    private String eventId;
    /**
     * Holds the raw break objects in the order they were read from the response, so each position
     * matches a label in the break spinner.
     */
    private ArrayList breaks;
    /**
     * After binding, index 0 is the synthetic "all" entry, and every other index matches the
     * studio spinner's position.
     */
    List<StudiosModel.Data> studiosCollection = new ArrayList<>();

    /**
     * Stays null until a break has been shown. updateBreak reads its itemsid from here.
     */
    private JSONObject selectedBreak;
    /**
     * The single progress loader that every request shows and hides.
     */
    ACProgressFlower dialog;
    MaterialSpinner studiosSpinner;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_event);

        // This order matters: loadBreakList's response writes into the start-time and length
        // fields, which are only assigned in initComponents.
        initState();
        initComponents();
        loadBreakList();
    }

    public void initState(){
        eventId = Common.getEventID(this);

        studiosSpinner = findViewById(R.id.spnStudios);
        rgSendTo = findViewById(R.id.rgSendTo);


        // The loader is not built until initComponents runs, so the null check in showLoader makes
        // this call do nothing.
        showLoader();
        String token = Common.getToken(this);
        // Asks for the event's studios of type app_message, authenticated by the stored token
        // header rather than a cookie.
        AndroidNetworking.get("https://app-backend.example/rest/api/shop/lookup/studios?eventsID=" +eventId+"&studios_type=app_message")
                .addHeaders("User-Agent", Utils.getUserAgent())
                .addHeaders("token", token)
                .setTag("test")
                .setPriority(Priority.LOW)
                .build()
                .getAsOkHttpResponseAndParsed(new TypeToken<StudiosModel>(){}, new OkHttpResponseAndParsedRequestListener(){
                    @Override
                    public void onResponse(Response response, Object resultJson) {
                        hideLoader();
                        // If the parsed result is not a StudiosModel, the loader is hidden and
                        // nothing else happens.
                        if(resultJson instanceof  StudiosModel){
                            StudiosModel studiosModel = (StudiosModel)resultJson;

                            // A status of 1 means success. Any other status shows the server's
                            // message as an error.
                            if(studiosModel.getStatus() == 1){
                                bindStudiosSpinner(studiosModel.getData());
                            } else {
                                Alert.alert(ManageEvent.this,"ERROR", studiosModel.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        hideLoader();
                        Crashlytics.logException(error);

                        // The error body is parsed with the same model so the server's message can
                        // be reused.
                        Gson gson = new Gson();
                        StudiosModel errData = null;
                        try {
                            errData = gson.fromJson(error.getErrorBody(), StudiosModel.class);
                        } catch (JsonSyntaxException e) { // an error page that is not JSON
                            Crashlytics.logException(e);
                        }
                        // When the body is empty or is not JSON, errData stays null and the
                        // failure is only logged.
                        if (errData != null) {
                            Alert.alert(ManageEvent.this,"ERROR", errData.getMessage());
                        }

                    }
                });
    }
    private void bindStudiosSpinner(List<StudiosModel.Data> data){
        // Clearing first means a repeated load replaces the list instead of appending to it.
        studiosCollection.clear();
        // Prepending the "all" entry shifts every server studio up by one. For example, two
        // studios from the server give three spinner rows, and row 2 is the server's second
        // studio.
        StudiosModel.Data itm = new StudiosModel.Data("all","All Studios");
        studiosCollection.add(itm);
        studiosCollection.addAll(data);

        Typeface CenturyGothic = Typeface.createFromAsset(getAssets(),"fonts/century-gothic.ttf");
        studiosSpinner.setTypeface(CenturyGothic);
        studiosSpinner.setItems(studiosCollection);

    }


    public void initComponents(){

        EditText search_editbox = findViewById(R.id.search_editbox);
        search_editbox.setTypeface(Fonts.getRegularFont(this));

        entryNumber_etxt = findViewById(R.id.entryNumber_etxt);
        entryNumber_etxt.setTypeface(Fonts.getRegularFont(this));

        startTime_etxt   = findViewById(R.id.startTime_etxt);
        startTime_etxt.setTypeface(Fonts.getRegularFont(this));

        length_etxt   = findViewById(R.id.length_etxt);
        length_etxt.setTypeface(Fonts.getRegularFont(this));

        subject_etxt   = findViewById(R.id.subject_etxt);
        subject_etxt.setTypeface(Fonts.getRegularFont(this));

        messageBody_etxt   = findViewById(R.id.messageBody_etxt);
        messageBody_etxt.setTypeface(Fonts.getRegularFont(this));

        TextView setOnStage_txt = findViewById(R.id.setOnStage_txt);
        setOnStage_txt.setTypeface(Fonts.getBoldFont(this));

        TextView editBreak_txt = findViewById(R.id.editBreak_txt);
        editBreak_txt.setTypeface(Fonts.getBoldFont(this));

        TextView sendMessage_txt = findViewById(R.id.sendMessage_txt);
        sendMessage_txt.setTypeface(Fonts.getBoldFont(this));


        TextView entryNumber_txt = findViewById(R.id.entryNumber_txt);
        entryNumber_txt.setTypeface(Fonts.getRegularFont(this));

        TextView startTime_txt = findViewById(R.id.startTime_txt);
        startTime_txt.setTypeface(Fonts.getRegularFont(this));

        TextView length_txt = findViewById(R.id.length_txt);
        length_txt.setTypeface(Fonts.getRegularFont(this));

        TextView subject_txt = findViewById(R.id.subject_txt);
        subject_txt.setTypeface(Fonts.getRegularFont(this));

        TextView messageBody_txt = findViewById(R.id.messageBody_txt);
        messageBody_txt.setTypeface(Fonts.getRegularFont(this));

        TextView onStageNow_txt = findViewById(R.id.onStageNow_txt);
        onStageNow_txt.setTypeface(Fonts.getRegularFont(this));

        TextView update_txt = findViewById(R.id.update_txt);
        update_txt.setTypeface(Fonts.getRegularFont(this));

        TextView send_txt = findViewById(R.id.send_txt);
        send_txt.setTypeface(Fonts.getRegularFont(this));

        // From this point showLoader and hideLoader act; before it they were no-ops.
        dialog = new ACProgressFlower.Builder(this)
                .direction(101)
                .themeColor(Color.WHITE)
                .text("")
                .fadeColor(Color.DKGRAY).build();

        // This must run after startTime_etxt is assigned above, since it attaches its listener to
        // that field.
        initTimePicker();
    }

    public void initTimePicker(){

        startTime_etxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The picker opens at the device's current time, not at the time already in the
                // field.
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                // The final true argument selects a 24-hour clock, so the hour arrives as a value
                // from 0 to 23.
                mTimePicker = new TimePickerDialog(ManageEvent.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                        // Hours and minutes are not zero-padded. For example, choosing 9:05 writes
                        // "9:5:00", and updateBreak sends that text unchanged.
                        startTime_etxt.setText( selectedHour + ":" + selectedMinute + ":00");

                    }
                }, hour, minute, true);
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();

            }
        });

    }

    public void loadBreakList(){

        // Formats the current day in the device's default time zone, so the request asks only for
        // that day's breaks.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String date = format.format(new Date());

        JSONObject sendParams = new JSONObject();
        try{

            JSONObject user = Common.getUserInfo(this);
            // With no stored user, empty strings are sent as the credentials.
            String username = user == null?"":user.getString("username");
            String password = user == null?"":user.getString("password");

            sendParams.put("username",username);
            sendParams.put("password",password);
            sendParams.put("apikey","YOUR_API_KEY");
            sendParams.put("eventsid",eventId);
            sendParams.put("search_day",date);

        }catch(JSONException e){
            // If building the body fails, the request still goes out with the fields that were put
            // before the failure.
            Crashlytics.logException(e);
            e.printStackTrace();
        }

        showLoader();

        String userAgent = Utils.getUserAgent();

        // Sends the stored session cookie, whereas the studios and push calls use a token header.
        AndroidNetworking.post("https://www.app-backend.example/rest/mobi/events/break_list.php")
                .addHeaders("Cookie", LoginStatus.getCookieManager(getApplicationContext()))
                .addHeaders("User-Agent", userAgent)
                .addJSONObjectBody(sendParams)
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        hideLoader();
                        try {
                            // A response that carries a "message" key is treated as having no
                            // break list. The spinner stays empty and nothing is shown to the
                            // user.
                            if(! response.has("message")){
                                // If "BREAKS" is missing or is not an object, the exception is
                                // caught below and only logged.
                                JSONObject jsonBreaks = response.getJSONObject("BREAKS");
                                breaks(jsonBreaks);
                            }
                        }catch (JSONException e){
                            Crashlytics.logException(e);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Network failures here are logged only. No alert is shown.
                        Crashlytics.logException(anError);
                        hideLoader();
                    }
                });
    }

    private void showLoader(){
        // Both helpers check the dialog's state, so they avoid a double show or dismiss and can be
        // called before the dialog exists.
        if(dialog  != null && !dialog.isShowing()){
            dialog.show();
        }
    }
    private void hideLoader(){
        if(dialog != null && dialog.isShowing()) {
           dialog.dismiss();
        }
    }

    public void breaks(JSONObject jsonBreaks){

        ArrayList<String> breakList = new ArrayList<>();
        // Rebuilt on every call, so a new response replaces the old breaks rather than adding to
        // them.
        breaks = new ArrayList();

        // Breaks are taken in the order keys() returns them; the keys themselves are not used
        // beyond the lookup.
        Iterator<String>iterator = jsonBreaks.keys();

        while(iterator.hasNext()){
            String key = iterator.next();
            try{
                // A value that is not an object is logged and skipped, and it gets no spinner row.
                JSONObject break_item = jsonBreaks.getJSONObject(key);
                breaks.add(break_item);
                String titles = break_item.getString("titles");
                String startTime = break_item.getString("starttime");
                // Builds each spinner label as the title and start time joined by a space.
                breakList.add(titles+" "+startTime);
            }catch(JSONException e){
                Crashlytics.logException(e);
                e.printStackTrace();
            }
        }

        // Fills the edit fields from the first break. With no breaks, selectedBreak keeps its
        // previous value, which is null on the first load.
        if(!breaks.isEmpty()){
            editBreak(0);
        }


        Typeface CenturyGothic = Typeface.createFromAsset(getAssets(),"fonts/century-gothic.ttf");
        MaterialSpinner spinner = findViewById(R.id.break_spinner);
        spinner.setTypeface(CenturyGothic);
        spinner.setItems(breakList);
        // The spinner position is used directly as an index into breaks.
        spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                editBreak(position);
            }
        });
    }

    public void editBreak(int position){
        try{
            // Re-parsing the entry's text gives selectedBreak its own object, separate from the
            // one held in the list.
            selectedBreak = new JSONObject(breaks.get(position).toString());

            // If "length" is missing, the start time has already been filled in while the length
            // field keeps its old text.
            startTime_etxt.setText(selectedBreak.getString("starttime"));
            length_etxt.setText(selectedBreak.getString("length"));
         }catch (JSONException e){
            Crashlytics.logException(e);
            e.printStackTrace();
        }
    }



    public void setOnstage(View v){

        String entryNumber = entryNumber_etxt.getText().toString();
        // An empty entry code shows a prompt and sends no request.
        if(entryNumber.length() == 0){
            Alert.alert(this, "", "Enter Entry Code");
        }else{

            JSONObject params = new JSONObject();
            try{
                params.put("entrycode",entryNumber);
            }catch (JSONException e){
                Crashlytics.logException(e);
                e.printStackTrace();
            }

            showLoader();
            // The request goes through the shared API helper with only the entry code in the body.
            API.getResponse(getApplicationContext(), "events/on_stage.php", params, new JSONObjectRequestListener() {
                @Override
                public void onResponse(JSONObject response) {
                    hideLoader();
                    try {
                        // Any server message is shown as is. A response without "message" gives no
                        // feedback.
                        if( response.has("message")){
                            Alert.alert(ManageEvent.this, "", response.getString("message"));
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }

                }

                @Override
                public void onError(ANError anError) {
                    hideLoader();
                    Crashlytics.logException(anError);
                }
            });

        }
    }

    public void updateBreak(View v){

        // The body repeats the credential fields used by break_list, then adds the edited start
        // time and length.
        JSONObject params = new JSONObject();

        try{
            params.put("apikey","YOUR_API_KEY");

            JSONObject user = Common.getUserInfo(this);
            String username = user==null?"":user.getString("username");
            String password = user==null?"":user.getString("password");
            params.put("username",username);
            params.put("password",password);

            params.put("eventsid",eventId);
            // Both fields are sent exactly as typed or picked, with no validation.
            params.put("schedulestarttime",startTime_etxt.getText().toString());
            params.put("length",length_etxt.getText().toString());
            // No break loaded (none today): an empty id goes out and the server's message shows.
            params.put("itemsid",selectedBreak == null ? "" : selectedBreak.getString("itemsid"));

        }catch (JSONException e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        showLoader();

        String userAgent = Utils.getUserAgent();

        // Uses the same cookie and User-Agent headers as the break list request.
        AndroidNetworking.post("https://www.app-backend.example/rest/mobi/events/break_edit.php")
                .addHeaders("Cookie", LoginStatus.getCookieManager(getApplicationContext()))
                .addHeaders("User-Agent", userAgent)
                .addJSONObjectBody(params)
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        hideLoader();
                        try {
                            if(  response.has("message")){
                                Alert.alert(ManageEvent.this, "", response.getString("message"));
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                            Crashlytics.logException(e);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Crashlytics.logException(anError);
                        hideLoader();
                    }
                });
    }

    public void sendMessage(View v){

        // The push message is sent only after the user confirms it here.
        AlertDialog alert = new AlertDialog.Builder(this).create();
        alert.setCustomTitle(getLayoutInflater().inflate(R.layout.titlebar, null));
        alert.setMessage("Are you sure?");
        // OK starts the send. Cancel closes the dialog and sends nothing.
        alert.setButton(DialogInterface.BUTTON_POSITIVE, "OK", (dialogInterface, i) -> {
            sendMessageToUserFromAPI();
        });
        alert.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", (dialogInterface, i) -> {
            dialogInterface.dismiss();
        });
        alert.show();
    }

    private void sendMessageToUserFromAPI(){

        try{
            showLoader();

            // With no button checked, the id is -1 and findViewById returns null, so the audience
            // falls back to "all". A checked button's tag string is sent as the audience value.
            RadioButton radioButton = findViewById(rgSendTo.getCheckedRadioButtonId());
            String send_to = radioButton != null ? (String) radioButton.getTag() : "all";
            String token = Common.getToken(this);
            // Sent as form fields. The studio id comes from studiosCollection at the spinner's
            // index. If the studios never loaded, the list is empty and get() throws, which the
            // catch below handles.
            AndroidNetworking
                    .post("https://www.app-backend.example/rest/api/app-push-notifications/")
                    .addHeaders("User-Agent", Utils.getUserAgent())
                    .addHeaders("token", token)
                    .addBodyParameter("sudios_id", studiosCollection.get(studiosSpinner.getSelectedIndex()).getId())
                    .addBodyParameter("send_to", send_to)
                    .addBodyParameter("subject", subject_etxt.getText().toString())
                    .addBodyParameter("message", messageBody_etxt.getText().toString())
                    .addBodyParameter("events_id", eventId)
                    .setTag("test")
                    .setPriority(Priority.LOW)
                    .build()
                    .getAsOkHttpResponseAndParsed(new TypeToken<PostResponseModel>(){}, new OkHttpResponseAndParsedRequestListener() {
                        @Override
                        public void onResponse(Response response, Object result) {

                            hideLoader();
                            // A status of 1 shows the server's message with a plain title. Any
                            // other status shows it under "ERROR".
                            if(result instanceof  PostResponseModel) {
                                PostResponseModel postResponse = (PostResponseModel)result;
                                if(postResponse.getStatus() == 1){
                                    Alert.alert(ManageEvent.this,"",postResponse.getMessage());
                                }else {
                                    Alert.alert(ManageEvent.this,"ERROR", postResponse.getMessage());
                                }
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            hideLoader();
                            Crashlytics.logException(error);

                            // Handles an error body the same way as the studios request does.
                            Gson gson = new Gson();
                            PostResponseModel errData = null;
                            try {
                                errData = gson.fromJson(error.getErrorBody(), PostResponseModel.class);
                            } catch (JsonSyntaxException e) { // an error page that is not JSON
                                Crashlytics.logException(e);
                            }
                            if (errData != null) {
                                Alert.alert(ManageEvent.this,"ERROR", errData.getMessage());
                            }

                        }
                    });

        }catch (Exception ex){
            // When building the request throws, no callback will run, so the loader has to be
            // hidden here.
            Crashlytics.logException(ex);
            ex.printStackTrace();
            hideLoader();
        }
    }

        /**
         * Builds a push payload addressed to the topic "/topics/" plus the event id, with one
         * notification block and one data block that both carry the subject and body, and posts it
         * directly to FCM. No loader is shown for this request.
         */
        public void sendMessagetToUser(){

        String topic = "/topics/" + eventId;

        JSONObject params = new JSONObject();
        try {

            params.put("to", topic);
            params.put("priority", "high");


            JSONObject notification = new JSONObject();
            notification.put("title", subject_etxt.getText().toString());
            notification.put("body", messageBody_etxt.getText().toString());
            notification.put("sound", "default");
            // Asks for the default sound and sets the click action to ".StartUp" for when the
            // notification is opened.
            notification.put("click_action",".StartUp");

            JSONObject data = new JSONObject();
            data.put("title", subject_etxt.getText().toString());
            data.put("body", messageBody_etxt.getText().toString());

            params.put("notification",notification);
            params.put("data",data);

        }catch(JSONException e){
            e.printStackTrace();
        }


        AndroidNetworking.post("https://fcm.googleapis.com/fcm/send")
                .addHeaders("Content-Type", "application/json")
                .addHeaders("Authorization", "key=YOUR_FCM_SERVER_KEY")
                .addJSONObjectBody(params)
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        // "Message Sent" appears only if the response has a "message" key.
                        // Otherwise nothing is shown.
                        if( response.has("message")){
                            Alert.alert(ManageEvent.this, "", "Message Sent");
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Crashlytics.logException(anError);
                        Log.i("error",anError.toString());
                    }
                });
    }

    /**
     * Finishing this activity returns to whatever screen started it.
     */
    public void backToMediaList(View v){
        finish();
    }

}
