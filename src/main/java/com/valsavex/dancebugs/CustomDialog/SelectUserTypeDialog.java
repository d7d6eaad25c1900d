/*
 * Lets a user who holds several account roles choose guardian, studio or competition, then
 * switches the session to that role. onCreate reads role counts from the JSON passed in the intent
 * extra named data and hides the buttons for roles the user lacks. Each remaining button calls
 * moveToStartUp with a role key. That method shows a spinner and posts the stored token and the
 * role to the account-selection endpoint. On success it saves the role, the new token and the role
 * id into both Common's user info and BasePreferenceHelper's user, marks the user logged in and
 * restarts StartUp.
 */
package com.valsavex.dancebugs.CustomDialog;

import Adapter.LoginStatus;

import Service.API;
import Service.Common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.crashlytics.android.Crashlytics;
import com.valsavex.dancebugs.R;
import com.valsavex.dancebugs.StartUp;
import com.valsavex.dancebugs.datamodel.UserRolesTypesModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.bridatro.dancebugstudio.entities.ResponseWrapper;
import com.bridatro.dancebugstudio.helpers.BasePreferenceHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectUserTypeDialog extends Activity {

    /**
     * Progress spinner for the current request. It is replaced on each moveToStartUp call and
     * dismissed through hideLoader.
     */
    private ACProgressFlower dialog;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView; Android throws if a window feature
        // is requested after content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_select_user_type_dialog);

        context = this;

        Typeface centuryGothicFont = Typeface.createFromAsset(getAssets(), "fonts/century-gothic.ttf");
        Typeface centuryGothicBoldFont = Typeface.createFromAsset(getAssets(), "fonts/century-gothic-bold.ttf");

        ((TextView) findViewById(R.id.header_title)).setTypeface(centuryGothicBoldFont);
        ((TextView) findViewById(R.id.body_title)).setTypeface(centuryGothicFont);

        TextView button_guardian = findViewById(R.id.button_guardian);
        button_guardian.setTypeface(centuryGothicBoldFont);

        TextView button_studio = findViewById(R.id.button_studio);
        button_studio.setTypeface(centuryGothicBoldFont);

        TextView button_competition = findViewById(R.id.button_competition);
        button_competition.setTypeface(centuryGothicBoldFont);

        Bundle extras = getIntent().getExtras();
        // The caller must put a JSON string under the key data, and that JSON's own data member
        // must hold the role counts.
        String value = extras.getString("data");

        JsonObject jobj = new Gson().fromJson(value, JsonObject.class);

        // If the data member is missing or cannot be mapped, the exception is printed and all
        // three buttons stay visible.
        try {
            UserRolesTypesModel model = new Gson().fromJson(jobj.getAsJsonObject("data").toString(), UserRolesTypesModel.class);
            // A role counts as absent when its value is null or the string "0"; a guardians value
            // of "2", for example, keeps the guardian button. The studio button becomes INVISIBLE
            // and keeps its layout space, while the other two buttons collapse with GONE.
            if (model.getGuardians() == null || model.getGuardians().equals("0")) {
                button_guardian.setVisibility(View.GONE);
            }
            if (model.getStudios() == null || model.getStudios().equals("0")) {
                button_studio.setVisibility(View.INVISIBLE);
            }
            if (model.getCompetition() == null || model.getCompetition().equals("0")) {
                button_competition.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Each button sends a fixed role key. The response handler compares against these same
        // keys, so the two must stay in step.
        button_guardian.setOnClickListener(v -> moveToStartUp("guardians"));

        button_studio.setOnClickListener(v -> moveToStartUp("studio"));

        button_competition.setOnClickListener(v -> moveToStartUp("competition"));
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public void moveToStartUp(final String userType) {

        // Sends the token stored now; on success it is overwritten by the token for the chosen
        // role.
        String token = Common.getToken(getApplicationContext());
        dialog = new ACProgressFlower.Builder(context)
                .direction(101)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        dialog.show();
        // The request runs asynchronously. Both callbacks hide the spinner before doing anything
        // else, whatever the outcome.
        API.getTokenForUserType(getApplicationContext(), "https://api.service.example/rest/api/login/select-account/", token, userType, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                hideLoader();
                try {
                    // Success requires a status field equal to "1", compared as a string and
                    // ignoring case. Any other value, or no status at all, goes to the toast
                    // branch.
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("1")) {
                        try {

                            // Maps role keys to stored names: guardians becomes GUARDIAN, studio
                            // becomes STUDIO and competition becomes COMPETITION.
                            if (userType.equalsIgnoreCase("guardians")) {

                                Common.saveUserType(getApplicationContext(), "GUARDIAN");
                            }
                            if (userType.equalsIgnoreCase("studio")) {

                                Common.saveUserType(getApplicationContext(), "STUDIO");
                            }
                            if (userType.equalsIgnoreCase("competition")) {
                                Common.saveUserType(getApplicationContext(), "COMPETITION");
                            }

                            // getString throws JSONException if the token field is absent. The
                            // inner catch then skips the remaining saves, but the login flag and
                            // the StartUp restart below still run.
                            String userToken = response.getString("token");
                            Common.saveToken(getApplicationContext(), userToken);

                            // User info lives in two stores, Common's JSON object and
                            // BasePreferenceHelper's ResponseWrapper. Both are edited below and
                            // saved together.
                            JSONObject jobj = Common.getUserInfo(getApplicationContext());

                            BasePreferenceHelper basePreferenceHelper = new BasePreferenceHelper(getApplicationContext());
                            ResponseWrapper model = basePreferenceHelper.getUser();

                            // Role ids are rewritten only when the response includes userTypeID.
                            // The chosen role receives the id and the other roles are set to null;
                            // in org.json, putting null removes the key. The studio role fills
                            // both studioid and studiosid with the same value.
                            if (response.has("userTypeID")) {
                                if (userType.equalsIgnoreCase("guardians")) {
                                    jobj.put("guardianid", response.getString("userTypeID"));
                                    jobj.put("studioid", null);
                                    jobj.put("studiosid", null);
                                    jobj.put("compid", null);

                                    model.setGuardians_id(response.getString("userTypeID"));
                                    model.setStudios_id(null);
                                    model.setCompetitions_id(null);
                                }
                                if (userType.equalsIgnoreCase("studio")) {

                                    jobj.put("guardianid", null);
                                    jobj.put("studioid", response.getString("userTypeID"));
                                    jobj.put("studiosid", response.getString("userTypeID"));
                                    jobj.put("compid", null);

                                    model.setGuardians_id(null);
                                    model.setStudios_id(response.getString("userTypeID"));
                                    model.setCompetitions_id(null);
                                }
                                if (userType.equalsIgnoreCase("competition")) {

                                    jobj.put("guardianid", null);
                                    jobj.put("studioid", null);
                                    jobj.put("studiosid", null);
                                    jobj.put("compid", response.getString("userTypeID"));

                                    model.setGuardians_id(null);
                                    model.setStudios_id(null);
                                    model.setCompetitions_id(response.getString("userTypeID"));
                                }
                            }

                            // Both stores are written back even when userTypeID was missing, in
                            // which case they keep their earlier role ids.
                            Common.saveUserInfo(getApplicationContext(), jobj);
                            basePreferenceHelper.putUser(model);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }

                        // Records the logged-in state along with the current cookie manager. It
                        // then opens StartUp with CLEAR_TOP and NEW_TASK, so any activities above
                        // an existing StartUp are cleared, and finishes this picker.
                        LoginStatus.setUserLoggedInStatus(getApplicationContext(), true, LoginStatus.getCookieManager(getApplicationContext()));
                        Intent startUpIntent = new Intent(getApplicationContext(), StartUp.class);
                        startUpIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(startUpIntent);
                        finish();
                    } else {
                        // Shows the server's message when one is present; otherwise it shows a
                        // generic retry message.
                        if (response.has("message")) {
                            Toast.makeText(getApplicationContext(), response.getString("message"), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "Server Error. Please try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // On a network or HTTP failure, the spinner is hidden and the error is sent to
            // Crashlytics. The picker stays open so another choice can be made.
            @Override
            public void onError(ANError anError) {
                hideLoader();
                Crashlytics.logException(anError);
            }
        });
    }

    /**
     * Both request callbacks call this method. The checks skip dismissal when no spinner has been
     * created or it is no longer showing.
     */
    private void hideLoader() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
