/*
 * Checks the checkout screen reached from the cart: saved cards, billing and shipping fields,
 * country and province pickers, card validation and the paid order path. The checkout helper fills
 * the cart and sets the cart's subscription value on the server. It then opens the cart and
 * presses its checkout button, so each test starts from the path a user takes. type and card write
 * into the card form of the current screen. Tests then read server state to see which cards were
 * saved and which items the user owns.
 */
package com.valsavex.dancebugs.Shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonParser;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.valsavex.dancebugs.R;
import com.valsavex.dancebugs.Run;
import com.valsavex.dancebugs.Shop.Activities.CartActivity;
import com.valsavex.dancebugs.Shop.Activities.CheckoutActivity;
import com.valsavex.dancebugs.Shop.Activities.CompleteOrderActivity;
import com.valsavex.dancebugs.StartUp;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class CheckoutTest extends ShopBase {

    /**
     * Decor view of the checkout opened by the last checkout call.
     */
    private View screen;

    /** Checkout as the cart's checkout button opens it. */
    private CheckoutActivity checkout(int membership) {
        home();
        fillCart();
        // The subscription value is written into cart "1" on the server before CartActivity loads
        // it; a test passes 1 to check the remember box is forced.
        server.state().getAsJsonObject("carts").getAsJsonObject("1").addProperty("subscription", membership);
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        // A null adapter means the cart list is not filled yet, so checkout is pressed only after
        // it has one.
        Run.waitUntil(() -> ((androidx.recyclerview.widget.RecyclerView) cart.findViewById(R.id.cart_rec)).getAdapter() != null);
        Run.settle();
        click(cart.findViewById(R.id.checkout));
        CheckoutActivity checkout = Run.next(cart, CheckoutActivity.class);
        screen = checkout.getWindow().getDecorView();
        Run.settle();
        return checkout;
    }

    private void type(int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    /**
     * Fields are typed in this order, and an empty string leaves a field blank for the validation
     * tests.
     */
    private void card(String first, String last, String address, String zip, String number, String cvv, String expiry) {
        type(R.id.card_firstname, first);
        type(R.id.card_lastname, last);
        type(R.id.card_address, address);
        type(R.id.card_zipcode, zip);
        type(R.id.card_number, number);
        type(R.id.csv, cvv);
        type(R.id.exp_date, expiry);
    }

    @Test
    public void checkoutSavesTheTypedCardAndShowsTheDeclinedPayment() {
        checkout(0);
        // The figure fits the $53.96 subtotal plus 13%: 53.96 × 1.13 = 60.9748, shown as $60.97.
        assertEquals("$60.97", text(screen, R.id.total));
        // Row 0 is the saved card ending 4242, and the billing fields start filled with Grace and
        // 12 King St.
        assertEquals("************4242", text(row(screen, R.id.all_card_information, 0), R.id.card_number_4));
        assertEquals("Grace", text(screen, R.id.first_name));
        assertEquals("12 King St", text(screen, R.id.address));
        choose(screen, R.id.country, "Canada");
        choose(screen, R.id.province, "Ontario");
        // Choosing the saved address fills the shipping name with Grace Parent.
        choose(screen, R.id.spinner, "12 King St");
        assertEquals("Grace Parent", text(screen, R.id.sh_fname));
        card("Grace", "Parent", "12 King St", "M5H 1A1", "5555444433331111", "123", "08/27");
        // With remember ticked the typed card is saved before the payment is tried, so the
        // declined payment still leaves a second card, masked to ************1111, on the server.
        click(screen.findViewById(R.id.chkRememberCardDetails));
        click(screen.findViewById(R.id.complete_order));
        Run.waitUntil(() -> "Your card was saved".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(message(dialog("Your card was declined.")).contains("Missing or invalid payment information"));
        assertEquals(2, server.state().getAsJsonArray("cards").size());
        assertEquals("************1111", server.state().getAsJsonArray("cards").get(1).getAsJsonObject().get("card_number").getAsString());
    }

    @Test
    public void cardFieldsAreCheckedInOrder() {
        checkout(0);
        // Empty fields are reported one at a time, each alert closed with NO before the next
        // attempt.
        click(screen.findViewById(R.id.complete_order));
        press(dialog("Credit Card First Name is a required field."), NO);
        // Card number and CSV are left blank here, so first name now passes and the number is
        // reported next.
        card("Grace", "Parent", "12 King St", "M5H 1A1", "", "", "08/27");
        click(screen.findViewById(R.id.complete_order));
        press(dialog("Credit Card Number is a required field."), NO);
        type(R.id.card_number, "4111111111111111");
        click(screen.findViewById(R.id.complete_order));
        press(dialog("Credit Card CSV Code is a required field."), NO);
        type(R.id.csv, "123");
        // A four-digit number is rejected as an invalid card, and even with remember ticked no
        // card is added, so the count stays 1.
        type(R.id.card_number, "1234");
        click(screen.findViewById(R.id.chkRememberCardDetails));
        click(screen.findViewById(R.id.complete_order));
        assertTrue(message(dialog("Invalid card")).contains("ERROR"));
        assertEquals(1, server.state().getAsJsonArray("cards").size());
    }

    @Test
    public void formAfterAnotherCountryAMonthAloneAndACancelledAlert() {
        checkout(0);
        choose(screen, R.id.country, "Canada");
        // Changing to USA reloads the province list with the placeholder first and then that
        // country's states.
        choose(screen, R.id.country, "USA");
        MaterialSpinner province = screen.findViewById(R.id.province);
        Run.waitUntil(() -> province.getItems().contains("New York"));
        assertEquals(Arrays.asList("SELECT PROVINCE / STATE", "New York", "California"), province.getItems());
        click(screen.findViewById(R.id.complete_order));
        // After the alert is cancelled, the form must still accept another attempt.
        dialog("Credit Card First Name is a required field.").cancel(); // the back key
        Run.settle();
        // An expiry of 08/ with no year gets past the field checks and reaches payment, which is
        // declined.
        card("Grace", "Parent", "12 King St", "M5H 1A1", "4111111111111111", "123", "08/");
        click(screen.findViewById(R.id.complete_order));
        assertTrue(message(dialog("Your card was declined.")).contains("Missing or invalid payment information"));
    }

    @Test
    public void anotherCountryShowsTheStatePlaceholderUntilOneOfItsStatesIsPicked() {
        CheckoutActivity checkout = checkout(0);
        choose(screen, R.id.country, "USA");
        choose(screen, R.id.province, "California");
        // provinceCode holds the chosen state's short code, read by reflection.
        assertEquals("CA", ReflectionHelpers.getField(checkout, "provinceCode"));
        choose(screen, R.id.country, "Canada");
        MaterialSpinner province = screen.findViewById(R.id.province), shipping = screen.findViewById(R.id.sh_provinceCode);
        Run.waitUntil(() -> province.getItems().contains("Ontario"));
        // Switching back to Canada resets both the billing and shipping pickers to the placeholder
        // and clears provinceCode to "".
        assertEquals("SELECT PROVINCE / STATE", province.getText().toString());
        assertEquals("SELECT PROVINCE / STATE", shipping.getText().toString());
        assertEquals("", ReflectionHelpers.getField(checkout, "provinceCode"));
        choose(screen, R.id.province, "Ontario");
        assertEquals("ON", ReflectionHelpers.getField(checkout, "provinceCode"));
    }

    @Test
    public void typedCardWithoutTheSavedCards() {
        server.state().remove("cards"); // that request fails
        checkout(0);
        // With the saved cards request failing, the typed card form is still validated, starting
        // with first name.
        click(screen.findViewById(R.id.complete_order));
        press(dialog("Credit Card First Name is a required field."), NO);
    }

    private static int colour(View card) {
        return ((GradientDrawable) card.findViewById(R.id.card_main_view).getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void savedCardsKeepTheirOwnColours() {
        // Adds a second saved card of type MASTER, ending 1111, before checkout loads the list.
        server.state().getAsJsonArray("cards").add(JsonParser.parseString("{guardians_cc_id: '42', guardians_id: '11', users_id: '1', card_type: 'MASTER', default_card: '0',"
                + " card_number: '************1111', first_name: 'Grace', last_name: 'Parent', card_expiry_month: '08', card_expiry_year: '27', address: '12 King St', zip_code: 'M5H 1A1', cvv: '***'}"));
        checkout(0);
        // Row 0 stays white and the added MASTER card shows #1b296c, so each row is coloured from
        // its own card.
        assertEquals(Color.WHITE, colour(row(screen, R.id.all_card_information, 0)));
        assertEquals(Color.parseColor("#1b296c"), colour(row(screen, R.id.all_card_information, 1)));
    }

    @Test
    public void membershipInTheCartForcesRememberingTheCard() {
        CheckBox remember = checkout(1).findViewById(R.id.chkRememberCardDetails);
        // With a subscription in the cart, remember is ticked and cannot be changed.
        assertTrue(remember.isChecked());
        assertFalse(remember.isEnabled());
    }

    @Test
    public void paidOrderCompletesAndReturnsHome() {
        Run.paid("1");
        CheckoutActivity checkout = checkout(0);
        // Tapping a saved card asks to charge it directly, naming the amount and the masked
        // number.
        click(row(screen, R.id.all_card_information, 0).findViewById(R.id.card_main_view));
        press(dialog("You are about to charge $48.77 on card ending in ************4242."), OK);
        CompleteOrderActivity done = Run.next(checkout, CompleteOrderActivity.class);
        View order = done.getWindow().getDecorView();
        // The order number begins with DB, and the purchase is recorded among the user's owned
        // items on the server.
        assertTrue(text(order, R.id.order_number).startsWith("Order Number: DB"));
        assertEquals("$48.77", text(order, R.id.order_total));
        assertTrue(server.state().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("owned").toString().contains("p:508"));
        click(order.findViewById(R.id.complete_order));
        Intent home = shadowOf(done).getNextStartedActivity();
        assertEquals(StartUp.class.getName(), home.getComponent().getClassName());
        // The flag is tested as one bit of the intent's flags, so other flags set with it do not
        // matter.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
