package com.valsavex.dancebugs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.valsavex.dancebugs.CustomDialog.SelectUserTypeDialog;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: the app starts from its launcher activity inside DanceBugApplication,
 * against the backend stand-in that tools/start.sh runs, logs in when -Dstart.user/-Dstart.password are
 * given (an account with several roles reaches the role dialog; with -Dstart.role=guardians|studio|competition
 * it taps that role and goes on to the home screen), and saves the screen it reaches to
 * target/screenshots/start.png. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity screen = Run.launch();
        String user = System.getProperty("start.user");
        String role = System.getProperty("start.role");
        if (user != null && screen instanceof LoginActivity) {
            screen = Run.next(SessionTest.enter((LoginActivity) screen, user, System.getProperty("start.password", "")), Activity.class);
        }
        if (role != null && screen instanceof SelectUserTypeDialog) {
            screen.findViewById(role.equals("studio") ? R.id.button_studio : role.equals("competition") ? R.id.button_competition : R.id.button_guardian).performClick();
            screen = Run.next(screen, StartUp.class);
        }
        Run.settle();
        View root = screen.getWindow().getDecorView().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/start.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Reached " + screen.getClass().getSimpleName() + "; screen saved to " + out.getAbsolutePath());
    }
}
