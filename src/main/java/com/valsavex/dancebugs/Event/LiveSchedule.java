/*
 * Fetches the live schedule for the saved event and plays it as a timed show. The first entry is
 * the on-stage card, entries 1 to 5 fill the coming-up list, and later entries wait on a stack.
 * comingRunnable fires when the next entry's start time has passed and calls fadeOut. fadeOut
 * brings the next card onto the stage, collapses the list's top row and pulls one stack entry into
 * the list. Once the stack is empty a silent reload is posted. Resume and the
 * "live-schedule-change" broadcast reload with the progress dialog, and onPause and onDestroy
 * clear both handlers.
 */
package com.valsavex.dancebugs.Event;

import Adapter.ComingUpAdapter;

import Service.API;
import Service.Common;
import Service.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.crashlytics.android.Crashlytics;
import com.valsavex.dancebugs.R;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveSchedule extends AppCompatActivity {
    /**
     * Bound by ButterKnife and shown only when the server answers with a "message" key instead of
     * entries.
     */
    @BindView(R.id.noschedule)
    TextView noschedule;
    private ACProgressFlower dialog;
    @BindView(R.id.onStage_text)
    TextView txtOnStage;
    private LinearLayout onstageLinearLayout;
    private ListView listViewer;
    /**
     * Raw lists of JSONObject: entries keeps every entry in key order, comingUpArray is what the
     * list shows, and stack holds the entries still waiting to join the list.
     */
    private ArrayList entries,stack,comingUpArray;
    private JSONObject userInfo;
    private JSONArray myRoutines;
    private String userType;
    /**
     * Separate handlers let the reload and the card rotation be cancelled independently.
     */
    private Handler animationHandler,serverConnectionHandler;
    private Runnable loadingRunnable,comingRunnable;
    /**
     * Decides whether loading shows the dialog. It is set true before reloads from resume or
     * broadcast, and false once entries are parsed, so the reload posted after the stack empties
     * runs silently.
     */
    private boolean firstLoad = true;
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            firstLoad = true;
            loading();
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_schedule);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ButterKnife.bind(this);
        // Must run before loading, which reads userInfo, and before any rotation, which uses the
        // handlers and runnables created here.
        initState();
        loading();
    }
    public void initState() {
        userType = Common.getUsertype(LiveSchedule.this);
        userInfo = Common.getUserInfo(LiveSchedule.this);
        myRoutines = Utils.getMyRoutines(LiveSchedule.this);
        animationHandler = new Handler();
        serverConnectionHandler = new Handler();
        loadingRunnable = new Runnable() {
            @Override
            public void run() {
                loading();
            }
        };
        comingRunnable = new Runnable() {
            @Override
            public void run() {
                fadeOut();
            }
        };
    }

    public void loading(){
        String eventID = Common.getEventID(LiveSchedule.this);
        // The field is replaced on every call, so the dismissals in the callbacks and in onPause
        // act on the latest dialog.
        dialog = new ACProgressFlower.Builder(LiveSchedule.this)
                .direction(101)
                .themeColor(Color.WHITE)
                .text("Loading...")
                .fadeColor(Color.DKGRAY).build();
        if (firstLoad && dialog != null) {
            dialog.show();
        }
        String vUrl="events/details.php";
        JSONObject jsonparams = new JSONObject();
        try {
            // With no stored user, empty username and password strings are sent.
            jsonparams.put("username",userInfo==null? "" : userInfo.getString("username"));
            jsonparams.put("password",userInfo==null? "" : userInfo.getString("password"));
            jsonparams.put("eventsid", eventID);
            jsonparams.put("apikey","YOUR_API_KEY");
        } catch (JSONException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        API.getLiveScheduleResponse(LiveSchedule.this,vUrl, jsonparams, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject respone) {
                // A response arriving after the activity is gone touches no views.
                if (isDestroyed()) {
                    return;
                } else {
                    if(dialog != null && dialog.isShowing()){
                        dialog.dismiss();
                    }
                }
                try {
                    // A "message" key marks an empty schedule. Otherwise a missing "ENTRIES"
                    // object throws into the catch below and nothing is rendered.
                    if (respone.has("message")){
                        handleNoContent();
                    }else {
                        JSONObject entriesObj = respone.getJSONObject("ENTRIES");
                        initEntries(entriesObj);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }
            @Override
            public void onError(ANError anError) {
                Crashlytics.logException(anError);
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });
    }
    private void handleNoContent() {
        noschedule.setVisibility(View.VISIBLE);
    }
    /**
     * Entry 0 goes on stage, entries 1 to 5 go to the list and 6 onward go to the stack. For
     * example, 9 entries give 1 on stage, 5 coming up and 3 stacked. Only the first entry with a
     * non-empty start_day is passed to Utils.timeOffset.
     */
    public void initEntries(JSONObject entriesObj){
        Iterator<String> keys = entriesObj.keys();
        Boolean first = true;
        entries = new ArrayList();
        while(keys.hasNext()){
            String key = keys.next();
            try {
                JSONObject object = entriesObj.getJSONObject(key);
                entries.add(object);
                // The entry is added before start_day is read, so an entry without start_day is
                // still kept; its exception is only logged.
                if(first == true && object.getString("start_day").length() > 0){
                    Utils.timeOffset(LiveSchedule.this,object);
                    first = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
        stack = new ArrayList();
        comingUpArray = new ArrayList();
        for(int i = 1;i < entries.size();i++){
            JSONObject comingObject = (JSONObject) entries.get(i);
            if(i < 6 ){
                comingUpArray.add(comingObject);
            }else{
                stack.add(comingObject);
            }
        }
        // Cleared here so the timed reloads that follow skip the dialog.
        firstLoad = false;
        initLayoutOfCards();
        // With a single entry only the on-stage card is built and the list is not re-rendered.
        if(comingUpArray.size() > 0){
            renderComingUp();
        }
    }
    /**
     * Tag 11 marks the card currently on stage. fadeOut adds the incoming card as tag 12 and later
     * retags it 11.
     */
    public void initLayoutOfCards(){
        onstageLinearLayout = findViewById(R.id.onStage_lin);
        if(onstageLinearLayout.getChildCount()>0) {
            onstageLinearLayout.removeAllViews();
        }
        // With no entries, index 0 throws and the card is built from an empty object. Every read
        // on it then fails into a catch block, and the layout defaults stay on screen.
        JSONArray entriesArray =
                Common.convertArrayListToJSONArray(entries);
        JSONObject onStageObj  = new JSONObject();;
        try {
            onStageObj = entriesArray.getJSONObject(0);
        } catch (JSONException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        try {
            // For a compare value "X" the header reads "ON STAGE (X)".
            if(onStageObj.getString("compare").length() > 0) {
                txtOnStage.setText("ON STAGE" + " (" + onStageObj.getString("compare") + ")");
            }else{
                txtOnStage.setText("ON STAGE");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        View view  = stage_view(onStageObj);
        view.setTag(11);
        onstageLinearLayout.addView(view);
        // A rotation still pending from the previous load is dropped, so only one runs.
        animationHandler.removeCallbacks(comingRunnable);
        if(entries.size() > 1) {
            // entries.size() > 1 guarantees comingUpArray is non-empty for getUpTime. For example,
            // a next start 120000 ms away gives a first rotation after 125000 ms.
            animationHandler.postDelayed(comingRunnable, getUpTime() + 5000);
        }
    }
    public void renderComingUp(){
        // A new adapter is set on every change, so the list always reflects the current
        // comingUpArray.
        ComingUpAdapter comingUpAdapter = new ComingUpAdapter(this,comingUpArray,myRoutines);
        listViewer = findViewById(R.id.comingUp_list);
        listViewer.setAdapter(comingUpAdapter);
    }
    /**
     * Builds one stage card from an entry. Entries whose name matches a saved routine, ignoring
     * case, are drawn in yellow. An entrycode of "0" or "" draws a black card showing the start
     * back time.
     */
    public View stage_view(JSONObject object){
        LayoutInflater layoutInflater =  getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.coming_cell,null,true);
        TextView entryName = view.findViewById(R.id.entryName_txt);
        // Outside "COMPETITION" the entry name is given full width.
        if(!userType.equals("COMPETITION")){
            ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            entryName.setLayoutParams(params);
        }
        TextView onStageText = view.findViewById(R.id.onStage_txt);
        onStageText.setVisibility(View.GONE);
        final TextView expand = view.findViewById(R.id.expand);
        TextView studioName = view.findViewById(R.id.studioName_txt);
        final TextView dancers = view.findViewById(R.id.dancer_txt);
        boolean contains = false;
        try {
            for(int i = 0;i < myRoutines.length();i++){
                JSONObject jsonObject = myRoutines.getJSONObject(i);
                // Case is ignored, so "Swan Lake" and "swan lake" match.
                if(jsonObject.getString("entryname").toLowerCase().equals(object.getString("entryname").toLowerCase())){
                    contains = true;
                }
            }
            studioName.setText(object.getString("studio_name"));
            String code = object.getString("entrycode");
            // Such a card shows the name without a code, and the dancers line, right-aligned,
            // carries the start back time when one is present.
            if(code.equals("0") || code.equals("")){
                view.setBackgroundColor(Color.BLACK);
                entryName.setText(object.getString("entryname"));
                if(object.getString("start_back_time").length() > 0) {
                    dancers.setText("start back time" + " : " + Utils.displayHM(object.getString("start_back_time")));
                    dancers.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                }
            }else {
                view.setBackgroundColor(ContextCompat.getColor(LiveSchedule.this, R.color.stage_bgColor));
                // Code "101" and name "Jazz" give "101 Jazz".
                entryName.setText(code + " " + object.getString("entryname"));
                dancers.setText(object.getString("dancers"));
            }
            expand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Lifting the single-line limit lets the full dancers text wrap.
                    dancers.setSingleLine(false);
                }
            });
            ViewTreeObserver observer = dancers.getViewTreeObserver();
            // After each layout pass, expand is shown only when the last line of dancers is
            // ellipsized. The listener stays attached, so this check repeats on every pass.
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Layout layout = dancers.getLayout();
                    if(layout != null) {
                        int lines = layout.getLineCount();
                        if (lines > 0) {
                            onstageLinearLayout = findViewById(R.id.onStage_lin);
                            int ellipsisCount = layout.getEllipsisCount(lines - 1);
                            if (ellipsisCount > 0) {
                                expand.setVisibility(View.VISIBLE);
                            } else {
                                expand.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        // Colours are applied outside the try, so they are set even when a JSON read failed.
        if(contains == true){
            entryName.setTextColor(Color.YELLOW);
            studioName.setTextColor(Color.YELLOW);
            dancers.setTextColor(Color.YELLOW);
        }else{
            entryName.setTextColor(Color.WHITE);
            studioName.setTextColor(Color.WHITE);
            dancers.setTextColor(Color.WHITE);
        }
        return view;
    }
    /**
     * Starts a rotation by adding the next entry's card beside the current one and fading the
     * current card out. When the fade ends, the old card is removed and the new one slides up into
     * place. When the slide ends, the next rotation is scheduled and one stack entry joins the
     * list.
     */
    public void fadeOut(){
        JSONObject onStageObj  = new JSONObject();;
        try {
            // ArrayList.toString on JSONObjects yields JSON array text, so reparsing gives element
            // 0, the entry that is next.
            JSONArray entriesArray = new JSONArray(comingUpArray.toString());
            onStageObj = entriesArray.getJSONObject(0);
        } catch (JSONException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        // The container's height is pinned to its current measure, so adding the second card does
        // not grow it while both are present.
        onstageLinearLayout.measure(0,0);
        int height= onstageLinearLayout.getMeasuredHeight();
        ViewGroup.LayoutParams layoutParams = onstageLinearLayout.getLayoutParams();
        layoutParams.height = height;
        onstageLinearLayout.setLayoutParams(layoutParams);
        View view  = stage_view(onStageObj);
        // Tag 12 marks the incoming card until the fade completes.
        view.setTag(12);
        onstageLinearLayout.addView(view);
        Animation fadeOut = new AlphaAnimation(1,0);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(1000);

        fadeOut.setAnimationListener(new Animation.AnimationListener()
        {
            public void onAnimationEnd(Animation animation) {
                // Posting defers the view changes until after the animation callback returns.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        for(int i = 0 ;i<onstageLinearLayout.getChildCount();i++){
                            View child = onstageLinearLayout.getChildAt(i);
                            if((Integer) child.getTag() == 11){
                                onstageLinearLayout.removeView(child);
                            }
                        }
                        ViewGroup.LayoutParams layoutParams = onstageLinearLayout.getLayoutParams();

                        // Once the old card is gone, the container returns to wrap content so it
                        // fits the new card.
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        onstageLinearLayout.setLayoutParams(layoutParams);
                        // The new card starts one container height below and slides up to its
                        // place.
                        Animation animate = new TranslateAnimation(
                                0,                 // fromXDelta
                                0,                 // toXDelta
                                onstageLinearLayout.getMeasuredHeight(),  // fromYDelta
                                0);
                        animate.setDuration(1000);
                        animate.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Every 500 ms plus the time to the next start, one stack entry
                                // moves into the list; when the stack is empty, also from the
                                // start, a reload runs after 500 ms to fetch more.
                                if(comingUpArray.size() > 0){
                                    animationHandler.postDelayed(comingRunnable, getUpTime() + 500);
                                    if(stack.size() > 0){
                                        comingUpArray.add(stack.get(0));
                                        renderComingUp();
                                        stack.remove(0);
                                    }
                                }
                                if(stack.size() == 0){
                                    serverConnectionHandler.postDelayed(loadingRunnable, 500);
                                }
                            }
                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        // The incoming card is retagged 11 so the next fadeOut fades it out.
                        for(int i = 0 ;i<onstageLinearLayout.getChildCount();i++){
                            View child = onstageLinearLayout.getChildAt(i);
                            if((Integer) child.getTag() == 12){
                                child.setTag(11);
                                child.startAnimation(animate);
                            }
                        }
                    }
                });
            }
            public void onAnimationRepeat(Animation animation) {
            }
            public void onAnimationStart(Animation animation) {
                // The list's top row starts collapsing in step with the card's fade.
                handleRemoveRow();
            }
        });
        for(int i = 0 ;i<onstageLinearLayout.getChildCount();i++){
            View child = onstageLinearLayout.getChildAt(i);
            if((Integer) child.getTag() == 11){
                child.startAnimation(fadeOut);
            }
        }
    }
    /**
     * Gets the view for adapter position 0, which exists only when the top of the list is scrolled
     * into view; otherwise the row is dropped from comingUpArray at once, without the animation.
     */
    public void handleRemoveRow(){
        final View view = listViewer.getChildAt(0 - listViewer.getFirstVisiblePosition());
        if (view == null) {
            comingUpArray.remove(0);
            renderComingUp();
            return;
        }
        // Only the height scales, from 1 to 0, pivoted at the top edge. setFillAfter keeps the row
        // collapsed until the list is re-rendered without it.
        Animation animation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setFillAfter(true);
        animation.setDuration(1000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The collapsed row, now the on-stage entry, is dropped from the list
                        // data.
                        if(comingUpArray.size() > 0) {
                            comingUpArray.remove(0);
                            renderComingUp();
                        }
                    }
                });
            }
            @Override
            public void onAnimationRepeat(Animation animation){

            }
        });
        view.startAnimation(animation);
    }
    /**
     * Returns milliseconds until the start of comingUpArray[0], measured against server time
     * shifted back by the stored offset. For example, a start at 10:05:00 and a server time of
     * 10:03:00 give 120000 ms with offset 0, or 150000 ms with offset 30000. A start already
     * passed gives a negative value. An empty list or a JSON error gives 0.
     */
    public long getUpTime(){
        JSONArray comingupList = Common.convertArrayListToJSONArray(comingUpArray);
        long timeLeft = 0;
        try {
            JSONObject object = comingupList.getJSONObject(0);
            long offset = Common.getTimeOffset(LiveSchedule.this);
            long fireDate = Utils.getFireDate(object).getTime();
            long cur = Utils.getTimeByServerTimeZone().getTime()-offset;
            timeLeft = fireDate-cur;
        } catch (JSONException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return  timeLeft;
    }
    public void backToMediaList(View view) {
        finish();
    }
    @Override
    public void onResume(){
        // On first start onCreate has already loaded. Later resumes reload with the dialog, and
        // that reload restarts the rotation stopped in onPause.
        if(!firstLoad){
            firstLoad = true;
            loading();
        }
        LocalBroadcastManager.getInstance(LiveSchedule.this).registerReceiver(mMessageReceiver,
                new IntentFilter("live-schedule-change"));
        super.onResume();
    }
    @Override
    public void onPause() {
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
        // Stops pending reloads and rotations while the screen is hidden.
        if(loadingRunnable != null && serverConnectionHandler != null){
            serverConnectionHandler.removeCallbacks(loadingRunnable);
        }
        if(comingRunnable != null && animationHandler != null){
            animationHandler.removeCallbacks(comingRunnable);
        }
        LocalBroadcastManager.getInstance(LiveSchedule.this)
                .unregisterReceiver(mMessageReceiver);
        super.onPause();
    }
    @Override
    public void onDestroy() {
        if(loadingRunnable != null && serverConnectionHandler != null){
            serverConnectionHandler.removeCallbacks(loadingRunnable);
        }
        if(comingRunnable != null && animationHandler != null){
            animationHandler.removeCallbacks(comingRunnable);
        }
        LocalBroadcastManager.getInstance(LiveSchedule.this)
                .unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }
}
