/*
 * Shows a title-less, dialog-style screen with the launching intent's "title" extra in a bold
 * Century Gothic asset font and its "body" extra in the regular one.
 */
package com.valsavex.dancebugs.FirebaseService;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.valsavex.dancebugs.R;

public class DialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features can no longer be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dialog2);
        Typeface myFont = Typeface.createFromAsset(getAssets(), "fonts/century-gothic.ttf");
        Typeface myBoldFont = Typeface.createFromAsset(getAssets(), "fonts/century-gothic-bold.ttf");
        Bundle bundle = getIntent().getExtras();

        TextView text = findViewById(R.id.messagTitle_text);
        text.setText(bundle.getString("title"));
        text.setTypeface(myBoldFont);
        TextView body = findViewById(R.id.messagebody_text);
        body.setText(bundle.getString("body"));
        body.setTypeface(myFont);
    }

    /**
     * Public, with a single View parameter, so the layout can bind it as a click handler; it
     * closes the screen and returns to whatever was beneath it.
     */
    public void dismiss(View v){
        finish();
    }
}
