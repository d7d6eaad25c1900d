/*
 * Drives the guardian's shop screens through their views with the backend the base class prepares:
 * the shop tabs and footer, the attended and all-events lists, the finder form, the media screen
 * of one event, and the photo preview. Most tests log in with home(), then reach a screen by
 * tapping or by building the activity from an intent, and read back view text, dialogs or the
 * intent the app started. Some tests edit the backend state first to set up a case; the base class
 * puts those keys back after each test. Tests that change the default locale restore it in a
 * finally block, so later tests keep the usual locale.
 */
package com.valsavex.dancebugs.Shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.valsavex.dancebugs.Fragments.ShopFragment;
import com.valsavex.dancebugs.MainActivity;
import com.valsavex.dancebugs.R;
import com.valsavex.dancebugs.Run;
import com.valsavex.dancebugs.Shop.Activities.CartActivity;
import com.valsavex.dancebugs.Shop.Activities.MediaOfEventActivity;
import com.valsavex.dancebugs.Shop.Activities.PhotoPreviewActivity;
import com.valsavex.dancebugs.Shop.Adapter.EventMediaAdapter;
import com.valsavex.dancebugs.StartUp;

import java.time.Duration;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class ShopTest extends ShopBase {

    /**
     * Taps the home screen's shop tile, waits for the main activity it starts, and returns the
     * fragment that activity holds under the tag "Shop".
     */
    private static ShopFragment shop(StartUp home) {
        click(home.findViewById(R.id.btnShop));
        MainActivity main = Run.next(home, MainActivity.class);
        Run.settle();
        return (ShopFragment) main.getSupportFragmentManager().findFragmentByTag("Shop");
    }

    @Test
    public void shopTabsHelpAndCart() {
        ShopFragment shop = shop(home());
        // The footer outlives tab switches, so this one view is reused for every tap below.
        View footer = child(shop, FooterFragment.class).getView();
        // The footer's help button shows the help of the tab in view: the attended events tab at
        // first, then the all events tab once it is chosen.
        click(footer.findViewById(R.id.help));
        assertEquals(View.VISIBLE, child(shop, AttendedEventsFragment.class).getView().findViewById(R.id.help).getVisibility());
        click(shop.getView().findViewById(R.id.all_events));
        click(footer.findViewById(R.id.help));
        assertEquals(View.VISIBLE, child(shop, AllEventsFragment.class).getView().findViewById(R.id.help).getVisibility());
        click(footer.findViewById(R.id.cart));
        // The cart button starts the cart screen rather than swapping a fragment, so the check
        // reads the activity's next started intent.
        assertEquals(CartActivity.class.getName(), shadowOf(shop.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recreatedShopKeepsItsListsAndTab() {
        // Logs in first so that the main activity built next has a signed-in guardian; the
        // intent's "selected" extra opens it on the shop.
        home();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("selected", "Shop")).setup();
        ShopFragment before = (ShopFragment) main.get().getSupportFragmentManager().findFragmentByTag("Shop");
        RecyclerView events = child(before, AttendedEventsFragment.class).getView().findViewById(R.id.events_rec);
        // Waits for the attended list to fill before switching tabs, so the tab change is not
        // overtaken by a late load.
        Run.waitUntil(() -> events.getAdapter() != null && events.getAdapter().getItemCount() > 0);
        click(before.getView().findViewById(R.id.all_events));
        View all = child(before, AllEventsFragment.class).getView();
        AutoCompleteTextView seasons = all.findViewById(R.id.seasons), competitions = all.findViewById(R.id.competition);
        // The lists, the chosen season's competitions too, have loaded before the screen is made anew.
        Run.waitUntil(() -> seasons.getAdapter() != null && competitions.getAdapter() != null);
        main.recreate();
        Run.settle();
        ShopFragment shop = (ShopFragment) main.get().getSupportFragmentManager().findFragmentByTag("Shop");
        // After recreation the shop holds exactly two child fragments, the footer and the chosen
        // tab; a shop that added its tabs again on top of the restored ones would count more.
        assertEquals(2, shop.getChildFragmentManager().getFragments().size());
        click(child(shop, FooterFragment.class).getView().findViewById(R.id.help));
        // The help shown is that of all events, so the tab chosen before recreation is still the
        // one in view.
        assertEquals(View.VISIBLE, child(shop, AllEventsFragment.class).getView().findViewById(R.id.help).getVisibility());
    }

    @Test
    public void allEventsWithNoSeasons() {
        // An empty seasons array must leave the seasons field blank instead of failing to load the
        // tab.
        server.state().add("seasons", new JsonArray());
        ShopFragment shop = shop(home());
        click(shop.getView().findViewById(R.id.all_events));
        Run.settle();
        assertEquals("", text(child(shop, AllEventsFragment.class).getView(), R.id.seasons));
    }

    @Test
    public void attendedEventsNewestFirstOpenTheirMedia() {
        // With the stock data the attended events come newest first: the Montreal event heads the
        // list and a Toronto event is third.
        View list = child(shop(home()), AttendedEventsFragment.class).getView();
        assertEquals("Montreal, QC", text(row(list, R.id.events_rec, 0), R.id.event_location));
        assertEquals("Toronto, ON", text(row(list, R.id.events_rec, 2), R.id.event_location));
        // Tapping a row's logo opens that event's media screen, whose header shows the
        // competition's name and the event's date.
        click(row(list, R.id.events_rec, 0).findViewById(R.id.comp_logo));
        MediaOfEventActivity media = Run.next((android.app.Activity) list.getContext(), MediaOfEventActivity.class);
        Run.settle();
        assertEquals("Star Dance Cup", text(media.getWindow().getDecorView(), R.id.comp_name));
        assertEquals("June 06, 2025", text(media.getWindow().getDecorView(), R.id.date));
    }

    @Test
    public void attendedEventsSortByTheirEnglishDatesInAnyLocale() {
        // Event dates are written with English month names, as in "June 06, 2025"; under a French
        // default locale the list must still sort them into the same order as in English.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.FRANCE);
        try {
            View list = child(shop(home()), AttendedEventsFragment.class).getView();
            assertEquals("Montreal, QC", text(row(list, R.id.events_rec, 0), R.id.event_location));
            assertEquals("Toronto, ON", text(row(list, R.id.events_rec, 2), R.id.event_location));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void attendedEventWithoutADateComesFirst() {
        // Removing the first event's start date puts a dateless event into the list; the rows then
        // read Toronto, Toronto, Montreal.
        server.state().getAsJsonArray("events").get(0).getAsJsonObject().remove("startDate");
        View list = child(shop(home()), AttendedEventsFragment.class).getView();
        assertEquals("Toronto, ON", text(row(list, R.id.events_rec, 0), R.id.event_location));
        assertEquals("Toronto, ON", text(row(list, R.id.events_rec, 1), R.id.event_location));
        assertEquals("Montreal, QC", text(row(list, R.id.events_rec, 2), R.id.event_location));
    }

    /** Picks an item of a finder field as a tap in its drop-down does. */
    private static void pick(View finder, int id, String item) {
        AutoCompleteTextView field = finder.findViewById(id);
        Run.waitUntil(() -> field.getAdapter() != null && field.getAdapter().getCount() > 0);
        // The text is set before the listener runs, so the listener sees the chosen item in the
        // field; the listener is given position 0 and no parent view.
        field.setText(item);
        field.getOnItemClickListener().onItemClick(null, field, 0, 0);
        Run.settle();
    }

    /** Sets the date of birth picker and presses OK. */
    private static void dob(View finder, int year, int month, int day) {
        click(finder.findViewById(R.id.dancer_dob));
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker's custom view holds a row of number pickers in day, month, year order, so
        // children 0, 1 and 2 take the day, month and year.
        ViewGroup spinners = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        ((NumberPicker) spinners.getChildAt(2)).setValue(year);
        ((NumberPicker) spinners.getChildAt(1)).setValue(month);
        ((NumberPicker) spinners.getChildAt(0)).setValue(day);
        press(picker, OK);
    }

    @Test
    public void finderChecksTheDancersBirthDateThenSearches() {
        ShopFragment shop = shop(home());
        click(shop.getView().findViewById(R.id.all_events));
        View finder = child(shop, AllEventsFragment.class).getView();
        // Each pick runs in the form's order; pick waits for the next field's list to load, which
        // the previous choice brings about.
        pick(finder, R.id.competition, "Star Dance Cup");
        pick(finder, R.id.event, "Star Dance Cup Toronto");
        pick(finder, R.id.studio, "Rhythm Dance Studio");
        pick(finder, R.id.entry, "102 - Firefly");
        pick(finder, R.id.dancer, "Mia Parent");
        // The month picker counts from zero: 8 here is September, so 2014, 8, 3 is 2014-09-03 and
        // 2014, 8, 2 below shows as "2014-09-02".
        dob(finder, 2014, 8, 3);
        // A birth date that does not match the chosen dancer brings up the date error dialog and
        // clears the field, so search cannot go ahead with it.
        assertTrue(message(dialog("does not match")).contains(shop.getString(R.string.dob_error)));
        assertEquals("", text(finder, R.id.dancer_dob));
        dob(finder, 2014, 8, 2);
        assertEquals("2014-09-02", text(finder, R.id.dancer_dob));
        click(finder.findViewById(R.id.search));
        // Search starts the media screen with the ids of the chosen event, studio and dancer: 101,
        // 21 and 702 for Mia Parent.
        Intent search = shadowOf(shop.getActivity()).getNextStartedActivity();
        assertEquals(101, search.getIntExtra("eventsID", 0));
        assertEquals(21, search.getIntExtra("studiosID", 0));
        assertEquals(702, search.getIntExtra("dancersID", 0));
        assertEquals("Mia Parent", search.getStringExtra("dancer_name"));
    }

    /** The media screen as the attended events list opens it for Ava at Toronto. */
    private static MediaOfEventActivity media(int eventsID) {
        // Builds the same extras the attended list sends: the ids, the dancer's name, and the
        // competition and event as JSON strings the screen reads its header from.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaOfEventActivity.class)
                .putExtra("eventsID", eventsID).putExtra("studiosID", 21).putExtra("dancersID", 701).putExtra("dancer_name", "Ava Parent")
                .putExtra("competition", "{\"competition_logo\":\"\",\"name\":\"Star Dance Cup\"}").putExtra("event", "{\"location\":\"Toronto, ON\",\"startDate\":\"May 16, 2025\"}");
        MediaOfEventActivity media = Robolectric.buildActivity(MediaOfEventActivity.class, intent).setup().get();
        Run.settle();
        return media;
    }

    @Test
    public void chooseMediaPriceListPassOfferAndCart() {
        home();
        MediaOfEventActivity media = media(101);
        View screen = media.getWindow().getDecorView();
        click(screen.findViewById(R.id.priceList));
        // The price list panel toggles with the same button; its first and additional entry prices
        // show in dollars.
        assertEquals("$14.39", text(screen, R.id.vFirstEntry));
        assertEquals("$17.99", text(screen, R.id.vAddEntry));
        click(screen.findViewById(R.id.priceList));
        // Selects all photos, then also the video of the first row, before adding to the cart.
        click(screen.findViewById(R.id.selectAllPhoto));
        click(row(screen, R.id.media_rec, 0).findViewById(R.id.rec_icon));
        click(screen.findViewById(R.id.add_to_cart));
        // Adding without the pass brings up the All Access Pass offer first; cancelling it goes on
        // to the added-items confirmation.
        Dialog offer = dialog("Get it all with the All Access Pass");
        click(offer.findViewById(R.id.cardCancel));
        press(dialog("4 item(s) were added to your cart"), OK);
        // Pressing OK on the confirmation opens the cart.
        Run.next(media, CartActivity.class);
        click(screen.findViewById(R.id.add_to_cart));
        // Adding again with the same selection puts nothing new in the cart and shows an alert
        // instead.
        assertTrue(message(dialog("Nothing new was selected")).contains("Alert"));
        click(row(screen, R.id.media_rec, 0).findViewById(R.id.thumb));
        assertEquals(PhotoPreviewActivity.class.getName(), shadowOf(media).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void priceListInDollarsOnceLoadedAndAfterARestart() {
        home();
        // With the price list removed from the backend its request fails, so the panel opens
        // without its price rows.
        JsonObject prices = server.state().remove("price_list").getAsJsonObject(); // the price list request fails
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.FRANCE);
        try {
            MediaOfEventActivity media = media(101);
            View screen = media.getWindow().getDecorView();
            click(screen.findViewById(R.id.priceList));
            assertEquals(null, screen.findViewById(R.id.vFirstEntry));
            // The price list is put back before the restart, so onRestart's reload can fill the
            // panel.
            server.state().add("price_list", prices);
            InstrumentationRegistry.getInstrumentation().callActivityOnRestart(media);
            Run.settle();
            click(screen.findViewById(R.id.priceList));
            // The price reads "$14.39" under a French default locale as well, so the amount is
            // formatted in dollars and not by the locale.
            assertEquals("$14.39", text(screen, R.id.vFirstEntry));
            click(screen.findViewById(R.id.priceList));
            // A second restart after a good load must leave the loaded prices showing.
            InstrumentationRegistry.getInstrumentation().callActivityOnRestart(media);
            Run.settle();
            click(screen.findViewById(R.id.priceList));
            assertTrue(screen.findViewById(R.id.vFirstEntry).isShown());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void mediaRowsRedrawnFromTheSelection() {
        home();
        server.state().getAsJsonArray("routines").get(6).getAsJsonObject().addProperty("photos", 0); // Bloom has no photos
        View screen = media(101).getWindow().getDecorView();
        click(row(screen, R.id.media_rec, 0).findViewById(R.id.camera_icon));
        RecyclerView list = screen.findViewById(R.id.media_rec);
        // Row 0 is Shine with photos and row 2 is the photo-less routine, whose camera icon is
        // hidden.
        EventMediaAdapter.ViewHolder first = (EventMediaAdapter.ViewHolder) list.getChildViewHolder(row(screen, R.id.media_rec, 0));
        EventMediaAdapter.ViewHolder last = (EventMediaAdapter.ViewHolder) list.getChildViewHolder(row(screen, R.id.media_rec, 2));
        assertEquals(View.INVISIBLE, last.itemView.findViewById(R.id.camera_icon).getVisibility());
        // both holders are recycled for the first row, as scrolling does
        ((EventMediaAdapter) list.getAdapter()).onBindViewHolder(first, 0);
        ((EventMediaAdapter) list.getAdapter()).onBindViewHolder(last, 0);
        assertTrue(first.itemView.findViewById(R.id.camera_icon).isSelected());
        assertEquals(View.VISIBLE, last.itemView.findViewById(R.id.camera_icon).getVisibility());
        assertTrue(last.itemView.findViewById(R.id.camera_icon).isSelected());
    }

    @Test
    public void passOfferKeepsShoppingOrViewsTheCart() {
        home();
        MediaOfEventActivity media = media(101);
        View screen = media.getWindow().getDecorView();
        click(row(screen, R.id.media_rec, 0).findViewById(R.id.rec_icon));
        click(screen.findViewById(R.id.add_to_cart));
        Dialog offer = dialog("Get it all with the All Access Pass");
        // The keep shopping button closes the offer and stays on the media screen.
        click(offer.findViewById(R.id.cardviewKeep));
        assertFalse(offer.isShowing());
        server.state().getAsJsonObject("carts").getAsJsonObject("1").remove("offered101"); // the pass is offered again
        click(screen.findViewById(R.id.add_to_cart));
        offer = dialog("Get it all with the All Access Pass");
        // The view cart button closes the offer and opens the cart.
        click(offer.findViewById(R.id.cardviewViewCart));
        assertFalse(offer.isShowing());
        Run.next(media, CartActivity.class);
    }

    @Test
    public void purchasedEntriesReadAlreadyPurchased() {
        home();
        // The user's owned list gets both the video and the photos of entry 508, which belongs to
        // event 102, so that event's add button reads "Already Purchased" and is disabled.
        server.state().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("owned").add("v:508");
        server.state().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("owned").add("p:508");
        Button add = media(102).findViewById(R.id.add_to_cart);
        assertEquals("Already Purchased", add.getText().toString());
        assertFalse(add.isEnabled());
    }

    /** Taps an arrow and runs the pager's scroll to its end (frames are not drawn here). */
    private static void arrow(View screen, int id) {
        click(screen.findViewById(id));
        // The tap starts a smooth scroll; idling for a second runs its posted steps, and
        // computeScroll finishes it, because no frames are drawn to do so.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.findViewById(R.id.view_pager).computeScroll();
    }

    @Test
    public void photoPreviewArrowsAndCounter() {
        home();
        MediaOfEventActivity media = media(101);
        click(row(media.getWindow().getDecorView(), R.id.media_rec, 0).findViewById(R.id.thumb));
        PhotoPreviewActivity preview = Run.next(media, PhotoPreviewActivity.class);
        View screen = preview.getWindow().getDecorView();
        // The preview opens on the tapped routine's first photo; the counter reads position over
        // count, 1/2 to 2/2 and back as the arrows page.
        assertEquals("#101 - Shine", text(screen, R.id.entry_name));
        assertEquals("1/2", text(screen, R.id.counts));
        arrow(screen, R.id.right_A);
        assertEquals("2/2", text(screen, R.id.counts));
        arrow(screen, R.id.left_A);
        assertEquals("1/2", text(screen, R.id.counts));
    }
}
