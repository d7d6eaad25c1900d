package com.valsavex.dancebugs;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @Test
    public void splashOpensLoginWhenSignedOut() {
        Activity first = Run.launch();
        assertTrue(first instanceof LoginActivity);
    }
}
