package com.valsavex.dancebugs;

import Service.Utils;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.crashlytics.android.Crashlytics;
import com.valsavex.dancebugs.CustomDialog.Alert;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "Create account" from the login screen: posts the new account's fields to rest/api/signup, then
 * goes back to the login screen, where the account logs in with its email and password.
 */
public class SignUp extends AppCompatActivity {

    private EditText firstName, lastName, email, password;
    private ACProgressFlower dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        firstName = findViewById(R.id.first_name);
        lastName = findViewById(R.id.last_name);
        email = findViewById(R.id.email);
        password = findViewById(R.id.password);
        dialog = new ACProgressFlower.Builder(this)
                .direction(101)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
    }

    public void signUp(View view) {
        EditText[] fields = {firstName, lastName, email, password};
        for (EditText field : fields) {
            if (field.getText().toString().trim().isEmpty()) {
                field.setError("Required");
                return;
            }
        }
        dialog.show();
        AndroidNetworking.post("https://app.example/rest/api/signup")
                .addHeaders("User-Agent", Utils.getUserAgent())
                .addUrlEncodeFormBodyParameter("first_name", firstName.getText().toString().trim())
                .addUrlEncodeFormBodyParameter("last_name", lastName.getText().toString().trim())
                .addUrlEncodeFormBodyParameter("email", email.getText().toString().trim())
                .addUrlEncodeFormBodyParameter("password", password.getText().toString())
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        dialog.dismiss();
                        try {
                            if (response.getInt("status") == 1) {
                                Alert.alert(SignUp.this, "", response.optString("message", "Your account was created. Please log in."), (d, which) -> finish());
                            } else {
                                Toast.makeText(SignUp.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        dialog.dismiss();
                        Crashlytics.logException(anError);
                        Alert.alert(SignUp.this, "ERROR", "The account could not be created");
                    }
                });
    }
}
