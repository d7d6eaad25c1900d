/*
 * Tests the video trimmer activity in Robolectric against a registered 60 s video. trimmer()
 * registers player and extractor data for one cache-dir Uri, opens the activity and fires the
 * player's prepared callback. The tests then work the trimmer's child views by position. They
 * cover saving a range to a shared file, cancelling, and the 10 s minimum range.
 */
package com.valsavex.dancebugs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.bridatro.dancebugstudio.global.AppConstants;
import com.valsavex.dancebugs.Trimmer.TrimmerActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Robolectric has no media codecs: its MediaExtractor serves the samples a test registers, and its
 * MediaMuxer writes the samples it is given to the destination file as they are (no MP4 container).
 */
@RunWith(RobolectricTestRunner.class)
public class TrimmerTest {

    /**
     * Registered as the track's only sample data in trimmer(); savedRangeIsWrittenAndShared
     * compares the trimmed file with it byte for byte.
     */
    private static final byte[] SAMPLES = "a minute of dancing".getBytes();

    /** The trimmer as the contest submission opens it, with a picked 60 s video loaded. */
    private static TrimmerActivity trimmer() {
        // The file is never created here; the shadow player and extractor answer from what is
        // registered under the DataSource built from this Uri.
        Uri video = Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "dance.mp4"));
        DataSource source = DataSource.toDataSource(RuntimeEnvironment.getApplication(), video, null);
        // MediaInfo takes a duration of 60000 ms and a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(60000, 0));
        // One 640x360 AVC video track whose sample data is SAMPLES.
        ShadowMediaExtractor.addTrack(source, MediaFormat.createVideoFormat("video/avc", 640, 360), SAMPLES);
        // The intent carries the video Uri and a duration extra of 0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrimmerActivity.class)
                .putExtra(AppConstants.EXTRA_INPUT_VIDEO_URI, video).putExtra(AppConstants.EXTRA_INPUT_VIDEO_DURATION, 0);
        // setup() drives the activity through create, start and resume, and makes it visible.
        TrimmerActivity activity = Robolectric.buildActivity(TrimmerActivity.class, intent).setup().get();
        // The tests rely on this child order of the trimmer view: 0 the VideoView, 1 the range
        // label, 2 the start SeekBar, 3 the end SeekBar, 4 a row holding cancel (0) and save (1).
        VideoView player = (VideoView) ((ViewGroup) activity.findViewById(R.id.videoTrimmerView)).getChildAt(0);
        // The prepared callback is fired by hand with a player made for the same Uri, so its 60000
        // ms duration comes from the MediaInfo above.
        shadowOf(player).getOnPreparedListener().onPrepared(MediaPlayer.create(activity, video));
        return activity;
    }

    @Test
    public void savedRangeIsWrittenAndShared() throws Exception {
        TrimmerActivity activity = trimmer();
        ViewGroup view = activity.findViewById(R.id.videoTrimmerView);
        ((SeekBar) view.getChildAt(2)).setProgress(20000);
        ((SeekBar) view.getChildAt(3)).setProgress(35000);
        // Progress is in milliseconds and the label shows whole seconds: 20000 and 35000 ms read
        // as 20 s and 35 s.
        assertEquals("20 s - 35 s", ((TextView) view.getChildAt(1)).getText().toString());
        ((ViewGroup) view.getChildAt(4)).getChildAt(1).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.trimmingProgressView).getVisibility());
        // The activity finishes once writing and sharing are done.
        Run.waitUntil(activity::isFinishing);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/mp4", share.getType());
        Uri shared = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared Uri is a content Uri under this provider authority, not the file path itself.
        assertEquals("com.valsavex.dancebugs.provider", shared.getAuthority());
        // Exactly one output file with this prefix must exist in the app's external files
        // directory.
        File[] written = activity.getExternalFilesDir(null).listFiles((dir, name) -> name.startsWith("trimmedVideo_"));
        assertEquals(1, written.length);
        assertEquals(shared.getLastPathSegment(), written[0].getName());
        assertArrayEquals(SAMPLES, Files.readAllBytes(written[0].toPath()));
    }

    @Test
    public void cancelClosesTheTrimmer() {
        TrimmerActivity activity = trimmer();
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.videoTrimmerView)).getChildAt(4)).getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rangeStaysAtLeastTenSecondsLong() {
        // The seekbars start at 0 and 60000.
        ViewGroup view = trimmer().findViewById(R.id.videoTrimmerView);
        SeekBar start = (SeekBar) view.getChildAt(2), end = (SeekBar) view.getChildAt(3);
        end.setProgress(4000);
        // An end of 4000 would make the range 4 s, so it is raised to start + 10000 = 10000.
        assertEquals(10000, end.getProgress());
        start.setProgress(8000);
        // With the end now at 10000, the start can be at most 10000 - 10000 = 0, so 8000 falls
        // back to 0.
        assertEquals(0, start.getProgress());
        assertEquals("0 s - 10 s", ((TextView) view.getChildAt(1)).getText().toString());
    }
}
