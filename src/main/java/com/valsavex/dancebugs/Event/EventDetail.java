/*
 * Shows the details of one event and lets the user move from it to schedules, routines, a program
 * document and a live stream. The event is read back through Common.get_event, and its JSON fields
 * fill the header views. onCreate runs initState first, and only if the event JSON loaded does it
 * go on to initComponents and then initFragments. initState also moves the messaging subscription
 * to this event's topic and asks for storage permission. The live-stream label switches the
 * fragment container between a promo fragment and a player fragment, sharing the playStream flag
 * and both fragment fields. When protected_access is "1", a stored per-user, per-event flag or a
 * password dialog must be passed first.
 */
package com.valsavex.dancebugs.Event;

import Service.Common;
import Service.DownloadingUtil;
import Service.Utils;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.valsavex.dancebugs.CustomDialog.Alert;
import com.valsavex.dancebugs.Fragments.JWPlayerViewFragment;
import com.valsavex.dancebugs.R;
import com.valsavex.dancebugs.datamodel.SharedPreferenceManager;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.bridatro.dancebugstudio.helpers.BasePreferenceHelper;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.io.FilenameUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class EventDetail extends AppCompatActivity {

    @BindView(R.id.liveSchedule_txt)
    TextView liveSchedule;
    @BindView(R.id.fullSchedule_txt)
    TextView fullSchedule;
    @BindView(R.id.myRoutines_txt)
    TextView myRoutine;
    @BindView(R.id.btnEventProgram)
    TextView btnEventProgram;
    @BindView(R.id.frag_container)
    FrameLayout fragmentContainer;


    /**
     * The selected event's JSON. It is null when Common.get_event returned nothing, and in that
     * case the activity finishes before anything else reads it.
     */
    private JSONObject eventDic;
    /**
     * True while the player fragment fills the container. It starts false to match the promo
     * fragment that initFragments adds, and it flips on every accepted tap of the live-stream
     * label.
     */
    private boolean playStream = false;
    JWPlayerViewFragment playerViewFragment;
    PromoViewFragment promoViewFragment;
    private String userType;
    String protected_access = ""; // "1" when the live stream is password protected
    /**
     * Compared by exact string equality with md5's 32-character lowercase hex output, so a digest
     * held in any other form never matches.
     */
    String protected_password = "";
    /**
     * Used, like protected_message in the dialog, only as display and log text.
     */
    String protected_message = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_detail);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ButterKnife.bind(this);
        this.initState();
        // finish() inside initState does not stop onCreate. This return keeps initComponents and
        // initFragments from reading a null eventDic.
        if (eventDic == null) return;
        this.initComponents();
        this.initFragments(savedInstanceState);
    }

    public void initState() {

        // Reads the event stored earlier with Common.set_event, as EventsActivity does just before
        // starting this screen.
        eventDic = Common.get_event(this);
        userType = Common.getUsertype(this);
        FirebaseInstanceId.getInstance().getToken();
        // Called here for its side effect of asking for write permission, or alerting, when the
        // screen opens. The result is dropped and checked again when the program button is tapped.
        canDownloadFile();
        try {
            if (eventDic == null) {
                Toast.makeText(this, "something went wrong. Please try again", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // getString throws JSONException for a missing key, and the catch only logs it. Every
            // field after that key keeps its default. For example, with no eventsID,
            // protected_access stays "" and the stream is treated as unprotected.
            String eventID = eventDic.getString("eventsID");
            // Assign values to the variables
            protected_access = eventDic.getString("protected_access");
            protected_password = eventDic.getString("protected_password");
            protected_message = eventDic.getString("protected_message");
            // Only one event topic is kept: the last saved topic is unsubscribed, this event's ID
            // is subscribed, and the ID is saved as the new last topic.
            if (Common.getLastTopic(this).length() > 0) {
                FirebaseMessaging.getInstance().unsubscribeFromTopic(Common.getLastTopic(this));
            }
            FirebaseMessaging.getInstance().subscribeToTopic(eventID);
            Common.saveTopic(this, eventID);
            Common.saveEventID(this, eventID);
        } catch (Exception e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when write permission is granted and external storage is mounted. Without
     * permission it starts a request and returns false, so the caller has to be triggered again
     * after the user grants it.
     */
    private boolean canDownloadFile(){
        if (!checkExternalStoragePermission()) {
            requestWritePermission();
            return false;
        } else if (!isExternalStorageWritable()) {
            Alert.alert(this, "ERROR", getString(R.string.DontWritableDoc));
            return false;
        }
        return true;
    }

    /**
     * Depends on ButterKnife.bind and initState having run, because it reads the bound TextViews,
     * userType and eventDic. Any missing key throws, and every later step in the try block is
     * skipped.
     */
    public void initComponents() {
        ImageView logo = findViewById(R.id.event_logo);
        logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        TextView title = findViewById(R.id.event_title);
        TextView dateTxt = findViewById(R.id.event_date);
        TextView location = findViewById(R.id.event_location);
        TextView venue = findViewById(R.id.event_venue);
        // Competition users see this button relabeled, and clickOnMyRoutines sends them to
        // ManageEvent instead of MyRoutines.
        if (userType.equals("COMPETITION")) {
            myRoutine.setText("MANAGE EVENT");
        }
        try {
            String url = eventDic.getString("logo");
            Glide.with(logo.getContext()).load(url).into(logo);
            title.setText(eventDic.getString("events_name"));
            String date = Utils.convertDateFormat(eventDic.getString("date"), null);
            dateTxt.setText(date);
            location.setText(eventDic.getString("location"));
            venue.setText(eventDic.getString("venue"));
            // The full schedule is hidden only when allow_full is present and not "1" and the user
            // is not a competition user. For example, allow_full "0" hides it for any other user
            // type, while a missing key leaves it visible.
            if (eventDic.has("allow_full")) {
                if (!eventDic.getString("allow_full").equals("1")) {
                    if (!userType.equals("COMPETITION")) {
                        fullSchedule.setVisibility(View.GONE);
                    }
                }
            }
            // The program button shows only for a present, non-empty path. openEventDocument
            // repeats the same test.
            if (eventDic.has("app_program_path") && !eventDic.getString("app_program_path").equals("")) {
                btnEventProgram.setVisibility(View.VISIBLE);
            } else {
                btnEventProgram.setVisibility(View.GONE);
            }
            // The live-stream row is hidden only when the key exists with an empty value. A
            // missing key leaves the row showing.
            if (eventDic.has("ls_videourl")) {
                if (eventDic.getString("ls_videourl").equals("")) {
                    LinearLayout liveStream = findViewById(R.id.stream_ln);
                    liveStream.setVisibility(View.GONE);
                }
            }
            // An empty schedule ID hides all three schedule buttons whatever the user type,
            // overriding the choices above. A missing key throws instead and leaves them as they
            // were set.
            if (eventDic.getString("eventsScheduleID").equals("")) {
                liveSchedule.setVisibility(View.GONE);
                fullSchedule.setVisibility(View.GONE);
                myRoutine.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Runs only on a fresh start. After recreation the fragment manager restores the container
     * itself, but both fragment fields stay null, and the stream toggle rebuilds them lazily.
     */
    public void initFragments(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            String videourl = "";
            String thumburl = "";
            try {
                // If either key is missing, the empty defaults are what the player receives.
                videourl = eventDic.getString("ls_videourl");
                thumburl = eventDic.getString("ls_thumbs");
            } catch (JSONException e) {
                Crashlytics.logException(e);
                e.printStackTrace();
            }
            bundle.putString("videourl", videourl);
            bundle.putString("thumburl", thumburl);
            promoViewFragment = PromoViewFragment.newInstance(eventDic);
            // The player is built here but not added; only the promo goes into the container until
            // the live-stream label is tapped.
            playerViewFragment = JWPlayerViewFragment.newInstance();
            playerViewFragment.setArguments(bundle);
            FragmentTransaction fr = getSupportFragmentManager().beginTransaction();
            fr.add(R.id.frag_container, promoViewFragment);
            // onBackPressed finishes without calling super, so this back-stack entry is never
            // popped by the back key.
            fr.addToBackStack(null);
            fr.commit();
        }
    }

    @OnClick(R.id.liveSchedule_txt)
    public void clickOnLiveSchedule(View view) {
        Intent intent = new Intent(this, LiveSchedule.class);
                startActivity(intent);
    }
    /**
     * Hashes the input's bytes in the platform default charset and returns 32 lowercase hex
     * characters, or null if MD5 is unavailable. BigInteger with signum 1 reads the digest as
     * positive. toString(16) drops leading zeros, so a digest starting with byte 0x0A gives 31
     * characters, and padding restores "0a...".
     */
    private String md5(String input) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(input.getBytes());
            byte[] messageDigest = digest.digest();
            return padLeadingZeros(new BigInteger(1, messageDigest).toString(16), 32);
        } catch (NoSuchAlgorithmException e) {
            Log.e("MD5", e.getMessage());
            return null;
        }
    }

    /**
     * Prepends '0' until the target length is reached; a string already that long or longer comes
     * back unchanged. For example, ("abc", 5) gives "00abc".
     */
    private String padLeadingZeros(String s, int length) {
        StringBuilder sb = new StringBuilder(s);
        while (sb.length() < length) {
            sb.insert(0, "0");
        }
        return sb.toString();
    }



    /**
     * Either button closes the dialog, as AlertDialog buttons do, so after a wrong or empty entry
     * the user must tap the live-stream label again to retry. On a correct entry the dialog saves
     * the unlock flag and then performs the same toggle as clickOnLiveStream.
     */
    private void showPasswordDialog(String PREDEFINED_PASSWORD_HASH, String message) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.dialog_password,null);
        EditText passwordEditText = dialogView.findViewById(R.id.passwordEditText);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater dialogInflater = getLayoutInflater();
        View dialogTitleView = dialogInflater.inflate(R.layout.custom_dialog_title, null);
        TextView dialogTitle = dialogTitleView.findViewById(R.id.dialog_title);
        // The title text comes from the protected_message field.
        dialogTitle.setText(protected_message);
        builder.setCustomTitle(dialogTitleView);

        builder.setView(dialogView)
                .setTitle(protected_message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Trimmed, so leading or trailing spaces never form part of the hashed
                        // password.
                        String input = passwordEditText.getText().toString().trim();
                        if (!TextUtils.isEmpty(input)) {
                            if (md5(input).equals(PREDEFINED_PASSWORD_HASH)) {
                                // Record password entry in local storage
                                BasePreferenceHelper basePreferenceHelper = new BasePreferenceHelper(getApplicationContext());
                                String token = basePreferenceHelper.getUserToken();
                                try {
                                    // The key is the user token followed by eventsID, so the
                                    // unlock is remembered per user and per event.
                                    // clickOnLiveStream reads the same key to skip the dialog. A
                                    // missing eventsID is rethrown as a RuntimeException.
                                    SharedPreferenceManager.saveStringToSharedPreferences(EventDetail.this, token + eventDic.getString("eventsID"), "true");
                                } catch (JSONException e) {
                                    throw new RuntimeException(e);

                                }


                                // Perform action after successful password verification
                                playStream = !playStream;
                                TextView streamLabel = findViewById(R.id.liveStream_txt);
                                String videourl = "";
                                String thumburl = "";
                                if (playStream) {
                                    // The field can be null after activity recreation, because
                                    // initFragments creates nothing when state is restored.
                                    if (playerViewFragment == null) {
                                        Bundle bundle = new Bundle();
                                        try {
                                            videourl = eventDic.getString("ls_videourl");
                                            thumburl = eventDic.getString("ls_thumbs");
                                        } catch (JSONException e) {
                                            Crashlytics.logException(e);
                                            e.printStackTrace();
                                        }
                                        bundle.putString("videourl", videourl);
                                        bundle.putString("thumburl", thumburl);
                                        playerViewFragment = JWPlayerViewFragment.newInstance();
                                        playerViewFragment.setArguments(bundle);
                                    }
                                    FragmentTransaction fr = getSupportFragmentManager().beginTransaction();
                                    fr.replace(R.id.frag_container, playerViewFragment);
                                    fr.addToBackStack(null);
                                    fr.commit();
                                    // The label names what the next tap will switch to, not what
                                    // is showing now.
                                    streamLabel.setText("EVENT PROMO");
                                } else {
                                    // Also null after recreation, so the promo is rebuilt from
                                    // eventDic when needed.
                                    if (promoViewFragment == null) {
                                        promoViewFragment = PromoViewFragment.newInstance(eventDic);
                                    }
                                    FragmentTransaction fr = getSupportFragmentManager().beginTransaction();
                                    fr.replace(R.id.frag_container, promoViewFragment);
                                    fr.addToBackStack(null);
                                    fr.commit();
                                    streamLabel.setText("LIVE STREAM");
                                }

                                Toast.makeText(EventDetail.this, "Password correct", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(EventDetail.this, "Incorrect password", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(EventDetail.this, "Please enter a password", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                        Log.d("protected_message",protected_message);
                        dialog.dismiss();
                    }
                });

        // Create and show the dialog
        AlertDialog dialog = builder.create();
        dialog.show();

    }


    @OnClick(R.id.liveStream_txt)
    public void clickOnLiveStream(View view) {
        // Protection applies only when the value is exactly "1". Any other value, including the ""
        // left by a failed parse, plays without a check.
        if (protected_access.equals("1")) {
            // Ask for the password unless it was already entered for this user and event
            BasePreferenceHelper basePreferenceHelper = new BasePreferenceHelper(getApplicationContext());
            String token = basePreferenceHelper.getUserToken();
            try {
                // A stored "true" under token plus eventsID, written by showPasswordDialog after a
                // correct entry, lets the tap toggle directly.
                if(SharedPreferenceManager.getStringFromSharedPreferences(this,token + eventDic.getString("eventsID")).equals("true")) {

                    // Each tap alternates the view. The first tap sets playStream to true, shows
                    // the player and relabels the label "EVENT PROMO"; the next tap restores the
                    // promo and "LIVE STREAM".
                    playStream = !playStream;
                    TextView streamLabel = findViewById(R.id.liveStream_txt);
                    String videourl = "";
                    String thumburl = "";
                    if (playStream) {
                        if (playerViewFragment == null) {
                            Bundle bundle = new Bundle();
                            try {
                                videourl = eventDic.getString("ls_videourl");
                                thumburl = eventDic.getString("ls_thumbs");
                            } catch (JSONException e) {
                                Crashlytics.logException(e);
                                e.printStackTrace();
                            }
                            bundle.putString("videourl", videourl);
                            bundle.putString("thumburl", thumburl);
                            playerViewFragment = JWPlayerViewFragment.newInstance();
                            playerViewFragment.setArguments(bundle);
                        }
                        FragmentTransaction fr = getSupportFragmentManager().beginTransaction();
                        fr.replace(R.id.frag_container, playerViewFragment);
                        fr.addToBackStack(null);
                        fr.commit();
                        streamLabel.setText("EVENT PROMO");
                    } else {
                        if (promoViewFragment == null) {
                            promoViewFragment = PromoViewFragment.newInstance(eventDic);
                        }
                        FragmentTransaction fr = getSupportFragmentManager().beginTransaction();
                        fr.replace(R.id.frag_container, promoViewFragment);
                        fr.addToBackStack(null);
                        fr.commit();
                        streamLabel.setText("LIVE STREAM");
                    }

                }else {
                    // Passes the expected digest. On success the dialog performs the toggle
                    // itself, so nothing runs here afterwards.
                    showPasswordDialog(protected_password,protected_message);
                }
            } catch (JSONException e) {
                // A missing eventsID makes the key impossible to build, and the error propagates
                // as a RuntimeException.
                throw new RuntimeException(e);
            }
        } else {

            // Unprotected events use the same toggle with no stored flag or password involved.
            playStream = !playStream;
            TextView streamLabel = findViewById(R.id.liveStream_txt);
            String videourl = "";
            String thumburl = "";
            if (playStream) {
                if (playerViewFragment == null) {
                    Bundle bundle = new Bundle();
                    try {
                        videourl = eventDic.getString("ls_videourl");
                        thumburl = eventDic.getString("ls_thumbs");
                    } catch (JSONException e) {
                        Crashlytics.logException(e);
                        e.printStackTrace();
                    }
                    bundle.putString("videourl", videourl);
                    bundle.putString("thumburl", thumburl);
                    playerViewFragment = JWPlayerViewFragment.newInstance();
                    playerViewFragment.setArguments(bundle);
                }
                FragmentTransaction fr = getSupportFragmentManager().beginTransaction();
                fr.replace(R.id.frag_container, playerViewFragment);
                fr.addToBackStack(null);
                fr.commit();
                streamLabel.setText("EVENT PROMO");
            } else {
                if (promoViewFragment == null) {
                    promoViewFragment = PromoViewFragment.newInstance(eventDic);
                }
                FragmentTransaction fr = getSupportFragmentManager().beginTransaction();
                fr.replace(R.id.frag_container, promoViewFragment);
                fr.addToBackStack(null);
                fr.commit();
                streamLabel.setText("LIVE STREAM");
            }

        }


    }

    @OnClick(R.id.fullSchedule_txt)
    public void clickOnFullSchedule(View view) {
        Intent intent = new Intent(this, FullSchedul.class);
        startActivity(intent);
    }

    /**
     * The download file name is the URL's last path segment via FilenameUtils.getName; for
     * example, ".../docs/program.pdf" gives "program.pdf".
     */
    void  openPDF(String docUrl){
        DownloadingUtil.downloadAndViewDoc(this,docUrl,FilenameUtils.getName(docUrl));
    }

    private boolean checkExternalStoragePermission() {
        int permissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return (permissionState == PackageManager.PERMISSION_GRANTED);
    }

    private static final int PERMISSION_REQUEST_CODE = 110;
    /**
     * Asks only when the system reports that no rationale is needed. Otherwise nothing is
     * requested here, and canDownloadFile still returns false.
     */
    private void requestWritePermission() {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSION_REQUEST_CODE);
        }
    }

    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED passes, so read-only mounted storage counts as not writable.
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    @OnClick(R.id.myRoutines_txt)
    public void clickOnMyRoutines(View view) {
        Intent intent;
        // Uses the same user-type test that relabeled this button in initComponents.
        if (userType.equals("COMPETITION")) {
            intent = new Intent(EventDetail.this, ManageEvent.class);
        } else {
            intent = new Intent(EventDetail.this, MyRoutines.class);
        }

         startActivity(intent);
    }
    @OnClick(R.id.back)
    public void backToMediaList(View v){
        // Clears the stored competition ID before closing, exactly as the back key does.
        Common.saveCompetitionID(this, "");
        finish();
    }

    @OnClick(R.id.btnEventProgram)
    public void openEventDocument(View view) {
        try{
            // This unbraced if governs the whole nested block, so nothing opens when the
            // permission or storage check fails.
            if(canDownloadFile())
            if (eventDic.has("app_program_path")) {
                if (!eventDic.getString("app_program_path").equals("")){
                    String doc_url = eventDic.getString("app_program_path");
                    openPDF(doc_url);
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Does not call super, so fragment back-stack entries are skipped. The key always clears the
     * competition ID and closes the screen.
     */
    @Override
    public void onBackPressed() {
        Common.saveCompetitionID(this, "");
        finish();
    }
}
