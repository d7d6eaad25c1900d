/*
 * Checks the All Access Pass purchase screen opened for one dancer at one event, and the detail
 * screen its info button opens. The pass helper launches the activity with the event, studio and
 * dancer extras and waits for the charge message to name the dancer. It then fills every card
 * field, picks the expiry through its picker dialog and leaves the screen view in a field the
 * tests read. The first test shows the purchase declined, then accepted once the user is paid; the
 * second reads the FAQ and terms.
 */
package com.valsavex.dancebugs.Shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.NumberPicker;

import com.valsavex.dancebugs.MainActivity;
import com.valsavex.dancebugs.R;
import com.valsavex.dancebugs.Run;
import com.valsavex.dancebugs.Shop.Activities.AllAccessPassDetailActivity;
import com.valsavex.dancebugs.Shop.Activities.AllPassActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class AllPassTest extends ShopBase {

    /**
     * Decor view of the activity last built by pass; set there and read by the tests.
     */
    private View screen;

    /** The pass screen as the media screen's pass offer opens it for Ava at Toronto, filled in. */
    private AllPassActivity pass() {
        // home() runs first, and the pass activity is then built directly with its intent rather
        // than reached by taps.
        home();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllPassActivity.class)
                .putExtra("eventsID", 101).putExtra("studiosID", 21).putExtra("dancersID", 701).putExtra("dancer_name", "Ava Parent");
        AllPassActivity pass = Robolectric.buildActivity(AllPassActivity.class, intent).setup().get();
        screen = pass.getWindow().getDecorView();
        // The charge message is filled in after start, so typing waits until it names the dancer.
        Run.waitUntil(() -> text(screen, R.id.txtCardChargeMessage).contains("Ava Parent"));
        int[] fields = {R.id.edtCardHolderName, R.id.edtCardHolderEmail, R.id.edtCardNumber, R.id.edtCardCVV, R.id.edtCardHolderAddress, R.id.edtCardHolderZIP};
        String[] values = {"Grace Parent", "guardian@dancebug.test", "4111111111111111", "123", "12 King St", "M5H 1A1"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) screen.findViewById(fields[i])).setText(values[i]);
        }
        click(screen.findViewById(R.id.edtCardExpiryDate));
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker's custom view holds one group whose first two children are the month and year
        // NumberPickers.
        ViewGroup spinners = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        ((NumberPicker) spinners.getChildAt(0)).setValue(7);
        ((NumberPicker) spinners.getChildAt(1)).setValue(2027);
        press(picker, OK);
        assertEquals("08/27", text(screen, R.id.edtCardExpiryDate));
        return pass;
    }

    @Test
    public void passIsDeclinedUnlessPaid() {
        AllPassActivity pass = pass();
        // The year in the message is the current calendar year, so the expected text is built at
        // run time.
        assertEquals("Your card will be charged $149.99 for the purchase of the " + java.util.Calendar.getInstance().get(java.util.Calendar.YEAR)
                + " All Access Pass for Ava Parent", text(screen, R.id.txtCardChargeMessage));
        click(screen.findViewById(R.id.btnPurchase));
        // Before the user is paid, purchasing ends in a declined dialog whose message holds ERROR.
        assertTrue(message(dialog("Your card was declined.")).contains("ERROR"));
        Run.paid("1");
        click(screen.findViewById(R.id.btnPurchase));
        // After Run.paid the same button leads to MainActivity with the Photo and Video section
        // selected and the pass recorded among the user's owned items on the server.
        MainActivity main = Run.next(pass, MainActivity.class);
        assertEquals("Photo and Video", main.getIntent().getStringExtra("selected"));
        assertTrue(server.state().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("owned").toString().contains("v:507"));
    }

    @Test
    public void passDetailsListTheFaqAndTerms() {
        AllPassActivity pass = pass();
        click(screen.findViewById(R.id.btnInfo));
        AllAccessPassDetailActivity detail = Run.next(pass, AllAccessPassDetailActivity.class);
        ExpandableListView faq = detail.findViewById(R.id.expFAQ);
        // The FAQ has two groups, the second titled by the termConditions string resource.
        assertEquals(2, faq.getExpandableListAdapter().getGroupCount());
        assertEquals("What is included?", faq.getExpandableListAdapter().getGroup(0));
        assertEquals(detail.getString(R.string.termConditions), faq.getExpandableListAdapter().getGroup(1));
        faq.expandGroup(1);
        // The child view is built straight from the adapter, so the terms text is read without
        // laying out or scrolling the list.
        View terms = faq.getExpandableListAdapter().getChildView(1, 0, true, null, faq);
        assertTrue(shown(terms).contains("Valid for one dancer at one event."));
        assertEquals("All Access Pass", text(detail.getWindow().getDecorView(), R.id.txtTitle));
    }
}
