/*
 * Robolectric tests of adding media with an access code. A guardian opens the media list, follows
 * the empty-list alert to the AddMedia fragment and submits a code, then picks videos and then
 * photo sets from a single ListView. Backend and storage setup come from MediaTest's class and
 * per-test hooks. The server state is read afterwards to check what was granted and whether the
 * code was used. submit stores the AddMedia fragment's root in screen, so it must run first in
 * each test, because pick, add and text all look views up through that field.
 */
package com.valsavex.dancebugs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import Service.Common;

import com.google.gson.JsonObject;
import com.valsavex.dancebugs.Fragments.MediaListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** D4 "Add Videos & Photos": redeem an access code, pick the offered number of videos, then photos. */
@RunWith(RobolectricTestRunner.class)
public class AddMediaTest {

    /**
     * Root view of the AddMedia fragment. submit sets it, and it is null until then.
     */
    private View screen;

    @BeforeClass
    public static void backend() {
        MediaTest.backend();
    }

    @Before
    public void storage() throws Exception {
        // A new MediaTest instance runs its per-test storage setup; restore undoes it after each
        // test the same way.
        new MediaTest().storage();
    }

    @After
    public void restore() throws Exception {
        new MediaTest().restore();
    }

    /** A guardian with no recitals taps RECITALS, the "No Media Items" alert offers "Add Media"; the code is submitted. */
    private void submit(String code) {
        MediaListFragment list = MediaTest.open("guardian@dancebug.test", "Guardian1!");
        list.getView().findViewById(R.id.recital_text).performClick();
        Run.settle();
        assertEquals("No Media Items", MediaTest.message());
        MediaTest.press(AlertDialog.BUTTON_POSITIVE);
        // The fragment is looked up by the tag "AddMedia". If no fragment has that tag, getView is
        // called on null and throws NullPointerException.
        screen = list.getActivity().getSupportFragmentManager().findFragmentByTag("AddMedia").getView();
        ((EditText) screen.findViewById(R.id.orderCode)).setText(code);
        screen.findViewById(R.id.submit_text).performClick();
        Run.settle();
    }

    private void pick(int row) {
        ListView entries = screen.findViewById(R.id.mediaOrdered_list);
        // Builds the row's view from the adapter and passes the row as both position and id, so
        // the tap works without laying out the list.
        entries.performItemClick(entries.getAdapter().getView(row, null, entries), row, row);
    }

    private void add() {
        screen.findViewById(R.id.add_button).performClick();
        Run.settle();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static JsonObject code() {
        // The first code in the server state; the tests read its used flag after submitting.
        return MediaTest.server.state().getAsJsonArray("codes").get(0).getAsJsonObject();
    }

    @Test
    public void accessCodeAddsTheChosenVideoAndPhotos() {
        submit("RDS-2025");
        assertEquals("Choose 1 video(s) of Rhythm Spring Recital", MediaTest.message());
        ListView entries = screen.findViewById(R.id.mediaOrdered_list);
        // The list shows video entries by name; row 1 here is Finale.
        assertEquals("Finale", entries.getAdapter().getItem(1));
        pick(0);
        assertEquals("You've ordered 1 video entries", text(R.id.label_top));
        add();
        assertEquals("ADD SELECTED PHOTOS", text(R.id.add_button));
        assertEquals("Choose 1 photo set(s) of Rhythm Spring Recital", MediaTest.message());
        pick(1);
        add();
        assertEquals("Your media was added", MediaTest.message());
        MediaTest.press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(Common.getRefresh_bool());
        String owned = MediaTest.server.state().getAsJsonArray("users").get(0).getAsJsonObject().get("owned").toString();
        // The user's owned list ends up with one video entry and one photo entry, the video first.
        assertEquals("[\"v:3001\",\"p:3002\"]", owned);
    }

    @Test
    public void onlyTheOfferedNumberOfVideosMovesOnAndPhotosAreCheckedByTheServer() {
        submit("RDS-2025");
        // Adding with nothing picked keeps the videos step.
        add();
        assertEquals("ADD SELECTED VIDEOS", text(R.id.add_button));
        pick(0);
        pick(1);
        // Two picks when one video is offered bring back the "Choose 1 video(s)" prompt and keep
        // the videos step.
        add();
        assertEquals("Choose 1 video(s) of Rhythm Spring Recital", MediaTest.message());
        assertEquals("ADD SELECTED VIDEOS", text(R.id.add_button));
        pick(1);
        add();
        assertEquals("ADD SELECTED PHOTOS", text(R.id.add_button));
        // An empty photo pick still reaches the server, which answers "No content.", and the code
        // stays unused.
        add();
        assertEquals("No content.", MediaTest.message());
        assertFalse(code().get("used").getAsBoolean());
    }

    @Test
    public void aNewCodeStartsAgainAtTheVideos() {
        submit("RDS-2025");
        pick(0);
        add();
        assertEquals("ADD SELECTED PHOTOS", text(R.id.add_button));
        ((EditText) screen.findViewById(R.id.orderCode)).setText("NOPE-1");
        screen.findViewById(R.id.submit_text).performClick();
        Run.settle();
        // An unknown code hides the list and drops the photo step that had been reached.
        assertEquals(View.GONE, screen.findViewById(R.id.listViewRL).getVisibility());
        ((EditText) screen.findViewById(R.id.orderCode)).setText("RDS-2025");
        screen.findViewById(R.id.submit_text).performClick();
        Run.settle();
        // Resubmitting the valid code starts again at videos.
        assertEquals("ADD SELECTED VIDEOS", text(R.id.add_button));
        add();
        assertEquals("Choose 1 video(s) of Rhythm Spring Recital", MediaTest.message());
        pick(1);
        add();
        assertEquals("Choose 1 photo set(s) of Rhythm Spring Recital", MediaTest.message());
    }

    @Test
    public void unknownCodeShowsTheServersMessage() {
        submit("NOPE-1");
        assertEquals("Invalid or used code", MediaTest.message());
        assertEquals(View.GONE, screen.findViewById(R.id.listViewRL).getVisibility());
    }
}
