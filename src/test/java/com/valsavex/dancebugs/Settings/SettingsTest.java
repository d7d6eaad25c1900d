/*
 * Drives the settings screens through the home screen's drawer and checks what the membership and
 * credit card fragments show and do. The open helper starts at home, taps a drawer item and
 * follows the launch into MainActivity. It then returns the view of the fragment found under the
 * given tag, and each test works on that view's rows and buttons. The last test reaches the same
 * membership fragment from the drawer opened over the contest winners list. It runs the drawer's
 * slide to its end with the slide helper both before and after the tap.
 */
package com.valsavex.dancebugs.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Service.NavItem;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsavex.dancebugs.MainActivity;
import com.valsavex.dancebugs.R;
import com.valsavex.dancebugs.Run;
import com.valsavex.dancebugs.Settings.Adapters.CardAdapter;
import com.valsavex.dancebugs.Shop.Activities.CartActivity;
import com.valsavex.dancebugs.Shop.ShopBase;
import com.valsavex.dancebugs.StartUp;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends ShopBase {

    /** A drawer item of the home screen, and the screen it shows. */
    private static View open(String item, String tag) {
        StartUp home = home();
        drawer(home, item);
        MainActivity main = Run.next(home, MainActivity.class);
        // Settles pending work so the fragment chosen by the drawer item is attached before it is
        // looked up by tag.
        Run.settle();
        // findFragmentByTag returns null when no fragment carries the tag, so a wrong tag fails
        // here with a NullPointerException rather than an assertion.
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    @Test
    public void membershipShowsPastAndCurrentWithRenewAndPurchase() {
        // Run.paid is called for user "1" before the screen opens, ahead of the list being loaded.
        Run.paid("1");
        View screen = open("Purple Membership", "ArchiveSubscription");
        // Rows 1 and 2 of the list hold the past and the current subscription; row 0 is not
        // checked.
        View past = row(screen, R.id.subscription_list, 1), current = row(screen, R.id.subscription_list, 2);
        assertEquals("Past Subscription", text(past, R.id.subscription_item_title));
        assertEquals("Expired", text(past, R.id.subscription_item_status));
        assertEquals("Tue, April 30 2024", text(past, R.id.subscription_item_expires));
        assertEquals("Monthly Purple Membership", text(past, R.id.subscription_item_type));
        assertEquals("Current Subscription", text(current, R.id.subscription_item_title));
        assertEquals("Active", text(current, R.id.subscription_item_status));
        // Only the ending of the next-payment line is fixed, so just the price suffix is compared.
        assertTrue(text(current, R.id.subscription_item_next).endsWith(" at $99.99 / Year"));
        assertEquals("Renew Now", text(current, R.id.subscription_renew_button));
        // Pressing renew on the expired subscription relabels its button and starts CartActivity,
        // read back as the next activity started by the hosting activity.
        click(past.findViewById(R.id.subscription_renew_button));
        assertEquals("Purchase Subscription", text(past, R.id.subscription_renew_button));
        assertEquals(CartActivity.class.getName(), shadowOf((android.app.Activity) screen.getContext()).getNextStartedActivity().getComponent().getClassName());
        // The current subscription's update payment button brings in the CardManagement fragment;
        // settling lets that transaction run before isAdded is checked.
        click(current.findViewById(R.id.subscription_updatepayment_button));
        Run.settle();
        assertTrue(((MainActivity) screen.getContext()).getSupportFragmentManager().findFragmentByTag("CardManagement").isAdded());
    }

    @Test
    public void creditCardsAddOneAndMakeItDefault() {
        View screen = open("Credit Cards", "CardManagement");
        // Row 1 is the saved card ending in 4242; its disabled make default button is how the
        // current default card is shown.
        assertEquals("************4242", text(row(screen, R.id.card_list, 1), R.id.card_number_4));
        assertFalse(row(screen, R.id.card_list, 1).findViewById(R.id.make_default_button).isEnabled());
        // Row 0 holds the add card button, whose form is then taken as the latest dialog.
        click(row(screen, R.id.card_list, 0).findViewById(R.id.add_card_button));
        Dialog form = ShadowDialog.getLatestDialog();
        // fields and values are paired by index, so both arrays must keep the same order and
        // length.
        int[] fields = {R.id.card_firstname, R.id.card_lastname, R.id.card_address, R.id.card_zipcode, R.id.card_number, R.id.exp_date, R.id.csv};
        String[] values = {"Grace", "Parent", "12 King St", "M5H 1A1", "5555444433331111", "08/27", "123"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) form.findViewById(fields[i])).setText(values[i]);
        }
        press(form, OK);
        // The save is awaited through its toast and then settled, so the list has been rebuilt
        // before row 2 is read.
        Run.waitUntil(() -> "Your card was saved".equals(ShadowToast.getTextOfLatestToast()));
        Run.settle();
        // The new card is shown masked to its last four digits: 5555444433331111 becomes
        // ************1111.
        assertEquals("************1111", text(row(screen, R.id.card_list, 2), R.id.card_number_4));
        assertEquals("Make Default", text(row(screen, R.id.card_list, 2), R.id.make_default_button));
        click(row(screen, R.id.card_list, 2).findViewById(R.id.make_default_button));
        Run.waitUntil(() -> "Your card was updated".equals(ShadowToast.getTextOfLatestToast()));
        Run.settle();
        // Making row 2 the default moves the DEFAULT label onto it and gives row 1 back its Make
        // Default label.
        assertEquals("DEFAULT", text(row(screen, R.id.card_list, 2), R.id.make_default_button));
        assertEquals("Make Default", text(row(screen, R.id.card_list, 1), R.id.make_default_button));
        // Row 1's card background stays white after it loses default status.
        GradientDrawable visa = (GradientDrawable) row(screen, R.id.card_list, 1).findViewById(R.id.card_main_view).getBackground();
        assertEquals(Color.WHITE, visa.getColor().getDefaultColor());
    }

    @Test
    public void recycledCardRowsShowTheirButtons() {
        View screen = open("Credit Cards", "CardManagement");
        RecyclerView list = screen.findViewById(R.id.card_list);
        // Reading row 1 makes the list lay out both rows, so both view holders exist before they
        // are fetched.
        row(screen, R.id.card_list, 1);
        CardAdapter.MyViewHolder tile = (CardAdapter.MyViewHolder) list.findViewHolderForAdapterPosition(0);
        CardAdapter.MyViewHolder card = (CardAdapter.MyViewHolder) list.findViewHolderForAdapterPosition(1);
        // each holder is recycled for the other row, as scrolling does
        ((CardAdapter) list.getAdapter()).onBindViewHolder(tile, 1);
        ((CardAdapter) list.getAdapter()).onBindViewHolder(card, 0);
        // After cross-binding, the holder that showed the add tile must show make default and the
        // card holder must show the add button, so binding has to set visibility for each row
        // rather than keep what the holder had.
        assertEquals(View.VISIBLE, tile.itemView.findViewById(R.id.make_default_button).getVisibility());
        assertEquals(View.VISIBLE, card.itemView.findViewById(R.id.add_new_button).getVisibility());
    }

    /** Runs the drawer's slide to its end (its frames are not drawn here). */
    private static void slide(View drawer) {
        // Idling the main looper for one second lets the drawer's timed slide run out, and
        // computeScroll applies its final position since no frames are drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        Run.settle();
    }

    @Test
    public void membershipFromTheDrawerOverTheWinnersList() {
        StartUp home = home();
        home.openContestWinners(null);
        MainActivity main = Run.next(home, MainActivity.class);
        // popSideMenu opens the drawer over the winners list, and the slide then finishes it.
        main.popSideMenu();
        slide(main.findViewById(R.id.drawerLayout));
        ListView list = main.findViewById(R.id.navList);
        // Every item is checked, so the click lands on whichever position carries the Purple
        // Membership subtitle.
        for (int i = 0; i < list.getCount(); i++) {
            if (((NavItem) list.getItemAtPosition(i)).mSubtitle.equals("Purple Membership")) {
                list.performItemClick(null, i, i);
            }
        }
        // A second slide runs the drawer's closing, after which the membership fragment is in
        // place under its tag.
        slide(main.findViewById(R.id.drawerLayout));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("ArchiveSubscription") instanceof ArchiveSubscription);
    }
}
