/*
 * Shows a splash video stored as a raw resource in a full-screen video view, then routes to
 * StartUp when the stored login status is true or to LoginActivity otherwise. startUp runs either
 * when playback completes or straight away if setting up the video throws.
 */
package com.valsavex.dancebugs;

import Adapter.LoginStatus;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bridatro.dancebugstudio.ui.views.CustomVideoView;

public class LaunchScreenActivity extends AppCompatActivity {




    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            CustomVideoView videoHolder = new CustomVideoView(this);
            setContentView(videoHolder);
            Uri video = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.splash);
            videoHolder.setVideoURI(video);

            videoHolder.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    startUp();
                }
            });

            videoHolder.start();

        } catch (Exception ex) {
            ex.printStackTrace();
            // If video setup fails, the user goes on to the next screen instead of staying on a
            // blank splash.
            startUp();
        }

    }

    public void startUp() {

        // Returns early once the activity is already finishing, so a second call cannot start
        // another screen.
        if (isFinishing())
            return;


        Boolean loginStats = LoginStatus.getUserLoggedInStatus(getApplicationContext());
        if (loginStats) {

            Intent i = new Intent(LaunchScreenActivity.this, StartUp.class);
            startActivity(i);

            // Finishing the splash removes it from the back stack, so Back does not return to it.
            finish();


        } else {

            Intent intent = new Intent(LaunchScreenActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();


        }

    }

}
