/*
 * Checks the shop cart's rows, totals, coupons and membership add-on, and the total charged by the
 * checkout opened from it. The cart helper fills the cart, builds CartActivity and waits until its
 * list has an adapter, leaving the screen view in a field. The list shows one row per item
 * followed by a summary row. footer reads that summary at position 2 because the filled cart holds
 * two items. Each change is awaited through its toast or coupon label and then settled before any
 * total is read.
 */
package com.valsavex.dancebugs.Shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.valsavex.dancebugs.R;
import com.valsavex.dancebugs.Run;
import com.valsavex.dancebugs.Shop.Activities.CartActivity;
import com.valsavex.dancebugs.Shop.Activities.CheckoutActivity;
import com.valsavex.dancebugs.Shop.Adapter.CartAdapter;

import java.util.ArrayList;

import org.json.JSONArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CartTest extends ShopBase {

    private View screen;

    /** The cart as the shop footer's cart button opens it. */
    private CartActivity cart() {
        home();
        fillCart();
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        screen = cart.getWindow().getDecorView();
        // A null adapter means the list has not been filled yet, so the test waits for one before
        // settling.
        Run.waitUntil(() -> ((androidx.recyclerview.widget.RecyclerView) screen.findViewById(R.id.cart_rec)).getAdapter() != null);
        Run.settle();
        return cart;
    }

    private String footer(int id) {
        // Position 2 is the summary row only while the cart holds two items; after a delete it
        // moves to 1.
        return text(row(screen, R.id.cart_rec, 2), id);
    }

    /** The amount the checkout opened from the cart charges. */
    private String charged(CartActivity cart) {
        // Each call opens a fresh CheckoutActivity, so the charge can be read again after the cart
        // changes.
        click(screen.findViewById(R.id.checkout));
        return text(Run.next(cart, CheckoutActivity.class).getWindow().getDecorView(), R.id.total);
    }

    private void toast(String text) {
        Run.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        Run.settle();
    }

    @Test
    public void cartItemsDeleteAndCheckout() {
        CartActivity cart = cart();
        assertEquals("Star Dance Cup Toronto", text(row(screen, R.id.cart_rec, 0), R.id.event_name));
        assertEquals("$41.97", text(row(screen, R.id.cart_rec, 0), R.id.price));
        assertEquals("$11.99", text(row(screen, R.id.cart_rec, 1), R.id.price));
        click(row(screen, R.id.cart_rec, 1).findViewById(R.id.btnDelete));
        toast("Item removed");
        // With the $11.99 item removed, the summary moves to row 1 and its subtotal is the
        // remaining $41.97.
        assertEquals("$41.97", text(row(screen, R.id.cart_rec, 1), R.id.sub_total));
        click(screen.findViewById(R.id.checkout));
        CheckoutActivity checkout = Run.next(cart, CheckoutActivity.class);
        // The figure fits the subtotal plus 13%: 41.97 × 1.13 = 47.4261, shown as $47.43.
        assertEquals("$47.43", text(checkout.getWindow().getDecorView(), R.id.total));
    }

    private void coupon(String code) {
        // Apply is pressed once before the code is typed and once after it.
        click(screen.findViewById(R.id.btnApply));
        ((EditText) screen.findViewById(R.id.edtCoupon)).setText(code);
        click(screen.findViewById(R.id.btnApply));
    }

    @Test
    public void totalsCarryTaxCouponAndMembership() {
        CartActivity cart = cart();
        // $53.96 is $41.97 + $11.99, and the $7.01 tax line is 13% of it rounded (7.0148).
        assertEquals("$53.96", footer(R.id.sub_total));
        assertEquals("$7.01", footer(R.id.hts));
        coupon("SAVE10");
        Run.waitUntil(() -> text(screen, R.id.txtCoupon).equals("SAVE10"));
        Run.settle();
        assertEquals("-$10.00", text(screen, R.id.txtDiscountPrice));
        // SAVE10 takes $10.00 off, leaving $43.96 with tax $5.71 (43.96 × 0.13 = 5.7148).
        assertEquals("$43.96", footer(R.id.sub_total));
        assertEquals("$5.71", footer(R.id.hts));
        click(row(screen, R.id.cart_rec, 2).findViewById(R.id.add_subscription_button));
        toast("Membership added");
        // Adding the membership at $99.99 gives 43.96 + 99.99 = 143.95, and the label then names
        // it.
        assertEquals("$143.95", footer(R.id.sub_total));
        assertTrue(footer(R.id.coupon_discunt_label).contains("Purple Membership"));
        // Choosing another type turns the button to Change until it is pressed.
        choose(row(screen, R.id.cart_rec, 2), R.id.subscription_type_selector, "Monthly at $9.99 / Month");
        assertEquals("Change", footer(R.id.add_subscription_button));
        click(row(screen, R.id.cart_rec, 2).findViewById(R.id.add_subscription_button));
        toast("Membership added");
        // The monthly $9.99 replaces the $99.99 entry: 43.96 + 9.99 = 53.95, charged as 53.95 ×
        // 1.13 = 60.9635, shown as $60.96.
        assertEquals("$53.95", footer(R.id.sub_total));
        assertEquals("$60.96", charged(cart));
        // Once the chosen type is in the cart the button reads Remove; removing it brings back
        // $43.96 and a charge of 43.96 + 5.71 = 49.67.
        assertEquals("Remove", footer(R.id.add_subscription_button));
        click(row(screen, R.id.cart_rec, 2).findViewById(R.id.add_subscription_button));
        toast("Membership removed");
        assertEquals("$43.96", footer(R.id.sub_total));
        assertEquals("$49.67", charged(cart));
        click(screen.findViewById(R.id.btnRemoveCoupon));
        // Removing the coupon shows the coupon entry again, and the subtotal returns to $53.96.
        Run.waitUntil(() -> screen.findViewById(R.id.containerCoupon).getVisibility() == View.VISIBLE);
        Run.settle();
        assertEquals("$53.96", footer(R.id.sub_total));
    }

    @Test
    public void shippingWithCents() {
        server.state().addProperty("shipping_price", "5.50");
        // The shipping price is removed in finally, so a failed assertion does not leave it in the
        // server state.
        try {
            cart();
            assertEquals("$5.50", footer(R.id.shipping));
            // $59.46 is 53.96 + 5.50, so shipping counts its cents in the subtotal.
            assertEquals("$59.46", footer(R.id.sub_total));
        } finally {
            server.state().remove("shipping_price");
        }
    }

    @Test
    public void cartListedWithoutTheMemberships() {
        server.state().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("subscriptions", "none"); // that request fails
        CartActivity cart = cart();
        // Even with the memberships request failing, items are listed and the coupon still gives
        // $43.96.
        assertEquals("$41.97", text(row(screen, R.id.cart_rec, 0), R.id.price));
        coupon("SAVE10");
        Run.waitUntil(() -> text(screen, R.id.txtCoupon).equals("SAVE10"));
        Run.settle();
        assertEquals("$43.96", footer(R.id.sub_total));
        ((RecyclerView) screen.findViewById(R.id.cart_rec)).setAdapter(new CartAdapter(cart, new JSONArray(), null, cart.subscriptionTypes, null, null, 0, new ArrayList<>()));
        // With an empty item array the summary row sits at position 0, where the membership button
        // still offers Add.
        assertEquals("Add", text(row(screen, R.id.cart_rec, 0), R.id.add_subscription_button));
    }

    @Test
    public void membershipCouponAsksToAddTheMembership() {
        cart();
        coupon("PURPLE20");
        // Confirming the dialog adds the membership along with the coupon.
        press(dialog("needs a Purple Membership"), OK);
        Run.waitUntil(() -> text(screen, R.id.txtCoupon).equals("PURPLE20"));
        Run.settle();
        assertEquals("-$20.00", text(screen, R.id.txtDiscountPrice));
        // $133.95 is 53.96 − 20.00 + 99.99.
        assertEquals("$133.95", footer(R.id.sub_total));
        assertEquals("Remove", footer(R.id.add_subscription_button));
    }
}
