/*
 * Runs the login screen. Pressing Enter in the password field or using the login button calls
 * login_function, which shows a spinner and fetches a Firebase messaging token. Once the token
 * arrives, callLoginService posts the credentials as a form. On a status of 1, the response
 * cookies go into the static cookie manager and setUserType stores the token, the user info and a
 * parsed user object. It then opens a role picker or maps user_type to a role and continues
 * through navToStartUp. fogortPassword separately posts the typed username to a password-reset
 * endpoint and shows the server's reply in an alert.
 */
package com.valsavex.dancebugs;

import Adapter.LoginStatus;

import Service.Common;
import Service.Fonts;
import Service.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.OkHttpResponseAndJSONObjectRequestListener;
import com.crashlytics.android.Crashlytics;
import com.valsavex.dancebugs.CustomDialog.Alert;
import com.valsavex.dancebugs.CustomDialog.SelectUserTypeDialog;
import com.valsavex.dancebugs.datamodel.UserModel;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.bridatro.dancebugstudio.entities.ResponseWrapper;
import com.bridatro.dancebugstudio.helpers.BasePreferenceHelper;

import java.net.HttpCookie;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    private static final String TAG = "LoginActivity";

    /**
     * Static references to the two input fields. callLoginService and setUserType read their text
     * again when they run, so the credentials sent are whatever the fields hold at that moment.
     */
    private static EditText etUsername;
    private static EditText etPassword;
    /**
     * A static cookie jar shared by every instance. The login response adds its cookies here, and
     * they are then joined into the session string passed to LoginStatus.
     */
    static java.net.CookieManager msCookieManager = new java.net.CookieManager();

    /**
     * The progress spinner is shown when login starts. hideLoader dismisses it on the
     * failed-token, success, error and JSON-failure paths.
     */
    private ACProgressFlower dialog;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        ButterKnife.bind(this);

        // The spinner is built once per activity and reused for every login attempt.
        dialog = new ACProgressFlower.Builder(this)
                .direction(101)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();

        // This only warns the user; the login controls stay active without a connection.
        if (!isConnected()) {
            Toast.makeText(LoginActivity.this, "You are not connected", Toast.LENGTH_LONG).show();
        }

        etUsername = findViewById(R.id.username);
        etPassword = findViewById(R.id.password);
        etPassword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so a single Enter press triggers one login rather
                // than one for the down event and one for the up event.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            hideKeyboard(LoginActivity.this);
                            login_function();
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });

        TextView versionString = findViewById(R.id.versionName);


        String appVersion = String.format("v%s", BuildConfig.VERSION_NAME);
        versionString.setText(appVersion);
        versionString.setTypeface(Fonts.getRegularFont(this));
    }


    /**
     * The null checks on window and decor view let this be called safely even when the activity
     * has no window attached.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }


    /**
     * The View parameter matches the click-handler signature; the method only forwards to
     * login_function.
     */
    public void login(View view) {
        login_function();
    }

    public void createAccount(View view) {
        Intent intent = new Intent(LoginActivity.this, SignUp.class);
        startActivity(intent);
    }


    /**
     * Login runs asynchronously in two stages: first the token fetch, then the HTTP post. The
     * spinner stays up across both stages until hideLoader runs.
     */
    private void login_function() {


        if (dialog != null) {
            dialog.show();
        }

        String username = etUsername.getText().toString();
        String password = etPassword.getText().toString();

        final JSONObject deviceInfo = new JSONObject();
        try {
            deviceInfo.put("model", "Roku 2 XS");
            deviceInfo.put("hardware", "3050X");
            deviceInfo.put("firmware", "7.1.1185");
            deviceInfo.put("id", "YOUR_API_KEY");
            deviceInfo.put("aspect_ratio", "16x9");
            deviceInfo.put("video_mode", "720p");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        final JSONObject appInfo = new JSONObject();
        try {
            appInfo.put("name", "DanceBug");
            appInfo.put("version", "1.1.5");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final JSONObject loginParams = new JSONObject();



        // If the token request fails, the spinner is hidden and nothing is sent, with no message
        // to the user.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        hideLoader();
                        return;
                    }

                    String token = task.getResult();

                    try {
                        // callLoginService receives loginParams, but it builds its form body from
                        // the EditText fields and the token passed as device_id.
                        loginParams.put("email", username);
                        loginParams.put("password", password);
                        loginParams.put("device_id", token);
                        callLoginService(username, loginParams, token);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        hideLoader();
                    }
                });



    }

    private void hideLoader() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    private void callLoginService(final String username, final JSONObject loginParams, final String device_id) {
        String ua = Utils.getUserAgent();
        // The request is sent as a URL-encoded form with a custom User-Agent and high priority.
        // The listener gets both the raw OkHttp response, needed for its headers, and the parsed
        // JSON body.
        AndroidNetworking.post("https://www.videoapp.example/rest/api/login")
                .addHeaders("User-Agent", ua).setTag("test").setPriority(Priority.HIGH)
                .addUrlEncodeFormBodyParameter("email", etUsername.getText().toString())
                .addUrlEncodeFormBodyParameter("password", etPassword.getText().toString())
                .addUrlEncodeFormBodyParameter("device_id", device_id).build()
                .getAsOkHttpResponseAndJSONObject(new OkHttpResponseAndJSONObjectRequestListener() {

                    @Override
                    public void onResponse(Response response, JSONObject loginResponse) {
                        hideLoader();
                        try {
                            // A status of 1 means success; any other value shows the server's
                            // "message" text as a toast.
                            if (loginResponse.getInt("status") == 1) {

                                Map<String, List<String>> headers = response.headers().toMultimap();
                                List<String> cookies = headers.get("Set-Cookie");

                                if (cookies != null) {
                                    for (String cookie : cookies) {
                                        // Each Set-Cookie value is parsed and only its first
                                        // cookie is kept. It is stored with a null URI, so the
                                        // cookie is not tied to any host.
                                        msCookieManager.getCookieStore().add(null, HttpCookie.parse(cookie).get(0));
                                    }
                                }

                                Common.saveLoginResponse(LoginActivity.this, loginResponse);
                                // Every cookie in the store is joined with ";" into one string
                                // that LoginStatus saves as the session.
                                String session = TextUtils.join(";", msCookieManager.getCookieStore().getCookies());
                                // The logged-in flag is saved as false here. It is set to true
                                // only in setUserType's single-role branch, once a user type has
                                // been chosen.
                                LoginStatus.setUserLoggedInStatus(LoginActivity.this, false, session);
                                LoginStatus.setLoggedInUserName(LoginActivity.this, username);
                                setUserType(loginResponse, device_id);

                            } else {
                                Log.d(TAG, "onResponse not success headers : " + response.headers().toString());
                                Toast.makeText(LoginActivity.this, loginResponse.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        hideLoader();
                        Crashlytics.logException(anError);
                        Alert.alert(LoginActivity.this, "ERROR", "Invalid Login Information");
                    }
                });

    }

    /**
     * Reads ids from the login JSON, saves the token, the user info and a Gson-parsed user, then
     * decides where to go next. A missing "token" throws JSONException, which is caught, so
     * nothing after that line runs.
     */
    public void setUserType(JSONObject response, String device_id) {
        try {

            String token = response.getString("token");
            Common.saveToken(this, token);
            // Each missing id key becomes "", so the intent extras and the userInfo entries are
            // never null.
            String competitions_id = response.has("competitions_id") ? response.getString("competitions_id") : "";
            String studios_id = response.has("studios_id") ? response.getString("studios_id") : "";
            String guardians_id = response.has("guardians_id") ? response.getString("guardians_id") : "";
            // Uses studiosid only when it is present and is neither "" nor "0". For example, "12"
            // is kept, while "0" falls back to studios_id.
            String studiosid = response.has("studiosid") && !(response.getString("studiosid")).equals("") && !response.getString("studiosid").equals("0") ? response.getString("studiosid") : studios_id;
            // Only trailing whitespace is stripped from the stored username; leading spaces are
            // kept.
            String username = etUsername.getText().toString().replaceAll("\\s+$", "");

            final JSONObject userInfo = new JSONObject();
            try {
                userInfo.put("username", username);
                userInfo.put("password", etPassword.getText().toString());
                userInfo.put("guardianid", guardians_id);
                userInfo.put("compid", competitions_id);
                userInfo.put("device_id", device_id);
                userInfo.put("studioid", studios_id);
                userInfo.put("studiosid", studiosid);
                userInfo.put("loginObject", response);
            } catch (JSONException e) {
                e.printStackTrace();
            }


            BasePreferenceHelper basePreferenceHelper = new BasePreferenceHelper(getApplicationContext());

            // The same JSON is parsed twice. The studio and competition ids from UserModel's user
            // fields overwrite the wrapper's values before the wrapper is saved.
            ResponseWrapper responseWrapper = new Gson().fromJson(response.toString(), ResponseWrapper.class);
            UserModel um = new Gson().fromJson(response.toString(), UserModel.class);

            responseWrapper.setStudios_id(um.getUser_studios_id());
            responseWrapper.setCompetitions_id(um.getUser_competitions_id());
            basePreferenceHelper.putUser(responseWrapper);




            Common.saveUserInfo(this, userInfo);

            // Without a "data" object, no navigation happens and the user stays on the login
            // screen with the spinner already hidden.
            if (response.has("data")) {

                // If any of guardians, studios or competition appears under data, the role picker
                // opens with the three ids and the full response. The login flag is not changed on
                // this path.
                if (response.getJSONObject("data").has("guardians") || response.getJSONObject("data").has("studios") || response.getJSONObject("data").has("competition")) {
                    Intent intent = new Intent(this, SelectUserTypeDialog.class);
                    intent.putExtra("competitions_id", competitions_id);
                    intent.putExtra("studios_id", studios_id);
                    intent.putExtra("guardians_id", guardians_id);
                    intent.putExtra("data", response.toString());

                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                } else {
                    // The match on user_type ignores case: "guardians" gives GUARDIAN, "studio"
                    // gives STUDIO and "competition" gives COMPETITION. Any other value falls back
                    // to GUARDIAN, so "Studio" maps to STUDIO and "admin" to GUARDIAN.
                    String userType = "GUARDIAN";
                    Boolean isGuardian = responseWrapper.getUser_type().equalsIgnoreCase("guardians");

                    if (isGuardian) {
                        userType = "GUARDIAN";
                    } else {
                        userType = responseWrapper.getUser_type().equalsIgnoreCase("studio") ? "STUDIO" : "GUARDIAN";
                    }

                    if (responseWrapper.getUser_type().equalsIgnoreCase("competition")) {
                        userType = "COMPETITION";
                    }

                    // Marks the user as logged in and saves again the session string that
                    // LoginStatus already stored.
                    LoginStatus.setUserLoggedInStatus(LoginActivity.this, true,             LoginStatus.getCookieManager(LoginActivity.this));
                    navToStartUp(userType);
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The user type is saved before StartUp starts. CLEAR_TOP plus finish() stop Back from
     * returning to the login screen.
     */
    public void navToStartUp(String userType) {
        Common.saveUserType(this, userType);
        Intent intent = new Intent(this, StartUp.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Uses the active network only; it returns false when there is no active network at all.
     */
    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }


    /**
     * Needs a non-empty username field; otherwise only an alert appears. The JSON body carries the
     * username and an apikey, and the request uses the stored cookie string as its Cookie header.
     */
    public void fogortPassword(View v) {
        EditText email = findViewById(R.id.username);
        if (email.getText().toString().length() > 0) {
            String username = email.getText().toString();


            hideLoader();

            final JSONObject loginParams = new JSONObject();
            try {
                loginParams.put("username",username);
                loginParams.put("apikey", "YOUR_API_KEY");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String ua = Utils.getUserAgent();

            AndroidNetworking.post("https://videoapp.example/rest/mobi/forgot_password/index.php")
                    .addHeaders("Cookie", LoginStatus.getCookieManager(getApplicationContext()))
                    .addHeaders("User-Agent", ua)
                    .addJSONObjectBody(loginParams)
                    .setTag("test")
                    .setPriority(Priority.LOW)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            dialog.dismiss();
                            try {
                                // An alert appears only when the reply has a "response" key, which
                                // becomes the title while "message" becomes the body; other
                                // replies show nothing.
                                if (response.has("response")) {
                                    String title = response.getString("response");
                                    String message = response.getString("message");
                                    Alert.alert(LoginActivity.this, title, message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            // A failed request is logged to Crashlytics and the spinner is hidden,
                            // but the user sees no message.
                            Crashlytics.logException(anError);
                            hideLoader();

                        }
                    });
        } else {
            Alert.alert(this, "", "Please enter username");
        }
    }

}
