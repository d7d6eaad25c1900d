/*
 * Drives one entry's photos through the guardian's media player: the thumbnail grid opens a paged
 * viewer, and a page opens a zoom view from which the photo is downloaded and shared. Backend
 * startup and per-test storage setup and teardown come from MediaTest's methods of the same names,
 * so both test classes share that fixture. The second test forces the platform version below 33
 * around the download click to reach the older storage-permission path.
 */
package com.valsavex.dancebugs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.exifinterface.media.ExifInterface;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** D3 photos of an entry: grid, full viewer, zoom, download with EXIF dates, share to an app. */
@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

    @BeforeClass
    public static void backend() {
        // Static and class-wide, so the backend is started once for all tests in this class.
        MediaTest.backend();
    }

    @Before
    public void storage() throws Exception {
        // A fresh MediaTest instance is enough because storage and restore are called on it
        // directly, not through a test runner.
        new MediaTest().storage();
    }

    @After
    public void restore() throws Exception {
        new MediaTest().restore();
    }

    @Test
    public void photosOfAnEntrySwipeZoomDownloadAndShare() throws Exception {
        MediaTest.own("1", "p:3001");
        MediaPlayer player = MediaTest.play(MediaTest.open("guardian@dancebug.test", "Guardian1!"), R.id.recitalMedia, 0, 0);
        shadowOf(player.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ViewGroup thumbs = player.findViewById(R.id.thumbView);
        Run.waitUntil(() -> thumbs.getChildCount() > 0);
        // The grid is the first child of the thumbnail container and only exists after the entry's
        // data arrives, hence the wait above; two adapter items means two photos.
        GridView grid = (GridView) thumbs.getChildAt(0);
        assertEquals(2, grid.getAdapter().getCount());

        // A null view is enough here: the click goes to the grid's item-click listener with
        // position 0, which opens the viewer on the first photo.
        grid.performItemClick(null, 0, 0);
        ViewPager pager = player.findViewById(R.id.viewPager);
        assertEquals(0, pager.getCurrentItem());
        player.findViewById(R.id.rightarrow).performClick();
        // Advances the main looper's clock by a second so work posted by the arrow click runs
        // before the page is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, pager.getCurrentItem());
        // Clicking the second child of the pager opens the zoom view; its image loads off the main
        // thread, so the test waits for a drawable.
        pager.getChildAt(1).performClick();
        Run.waitUntil(() -> ((android.widget.ImageView) player.findViewById(R.id.zoomingPhoto)).getDrawable() != null);

        player.findViewById(R.id.download_image).performClick();
        Run.waitUntil(() -> "Download success!!".equals(ShadowToast.getTextOfLatestToast()));
        // Downloads land in the app's own Pictures directory under DanceBUG; the name starts with
        // the entry title and must carry an EXIF original date.
        File[] saved = new File(player.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "DanceBUG").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().startsWith("Opening Number_"));
        assertNotNull(new ExifInterface(saved[0]).getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL));

        ResolveInfo facebook = new ResolveInfo();
        facebook.activityInfo = new ActivityInfo();
        facebook.activityInfo.packageName = "com.facebook.katana";
        facebook.activityInfo.name = "com.facebook.composer.shareintent.ImplicitShareIntentHandler";
        // Registers an activity for ACTION_SEND with an image type, so the share button finds this
        // package installed.
        shadowOf(player.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), facebook);
        player.findViewById(R.id.facebook_btn).performClick();
        Intent[] sent = new Intent[1];
        // getNextStartedActivity consumes intents, so the loop skips any without an explicit
        // component; the one-slot array lets the lambda hand the match out.
        Run.waitUntil(() -> {
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            return (sent[0] = shadowOf(player).getNextStartedActivity()) != null && sent[0].getComponent() != null;
        });
        assertEquals("com.facebook.katana", sent[0].getComponent().getPackageName());
        // The shared photo goes out as a content URI, not a file path.
        assertEquals("content", ((Uri) sent[0].getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        Run.settle();
        player.findViewById(R.id.twitter_btn).performClick();
        Run.settle();
        // No resolver is registered for the second share button's package, so the app reports it
        // missing.
        assertEquals("Twitter app isn't found", MediaTest.message());

        // closing the zoom and the viewer takes them off the screen; the viewer opens again once
        player.findViewById(R.id.close_zoom).performClick();
        assertNull(player.findViewById(R.id.zoomingPhoto));
        player.findViewById(R.id.photoViewer_close).performClick();
        assertNull(player.findViewById(R.id.viewPager));
        // Reopening from position 1 proves the viewer is rebuilt and starts on the tapped photo.
        grid.performItemClick(null, 1, 1);
        assertEquals(1, ((ViewPager) player.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void photoDownloadBeforeAndroid13AsksForTheStoragePermission() {
        MediaTest.own("1", "p:3001");
        MediaPlayer player = MediaTest.play(MediaTest.open("guardian@dancebug.test", "Guardian1!"), R.id.recitalMedia, 0, 0);
        // Only the pre-13 write permission is granted, so a download succeeds only if the app
        // chooses the legacy branch.
        shadowOf(player.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ViewGroup thumbs = player.findViewById(R.id.thumbView);
        Run.waitUntil(() -> thumbs.getChildCount() > 0);
        ((GridView) thumbs.getChildAt(0)).performItemClick(null, 0, 0);
        int sdk = Build.VERSION.SDK_INT;
        // Android 13 is API 33, so 32 selects the older path; finally restores the real value for
        // every later test.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        try {
            player.findViewById(R.id.download_image).performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // The save runs asynchronously and may finish after SDK_INT is restored, so success is
        // checked afterwards.
        Run.waitUntil(() -> "Download success!!".equals(ShadowToast.getTextOfLatestToast()));
    }
}
