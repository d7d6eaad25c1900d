package com.valsavex.dancebugs.Shop;

import Service.Common;
import Service.NavItem;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.valsavex.dancebugs.LoginActivity;
import com.valsavex.dancebugs.R;
import com.valsavex.dancebugs.Run;
import com.valsavex.dancebugs.StartUp;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Server;

/** Shared steps of the shop and settings tests: the guardian's login, dialogs, list rows; the backend state is put back after each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopBase {

    protected Server server;
    private JsonObject saved;

    /** Before the first application of this JVM is made: it reads the backend setting when it starts. */
    @BeforeClass
    public static void startBackend() {
        Run.backend();
    }

    @Before
    public void keepState() {
        server = Run.backend();
        saved = server.state().deepCopy();
        Run.paid();
    }

    @After
    public void restoreState() {
        saved.entrySet().forEach(e -> server.state().add(e.getKey(), e.getValue()));
    }

    /** Ava's cart: video and photos of two Toronto routines (41.97), a Montreal photo (11.99). */
    protected void fillCart() {
        server.state().getAsJsonObject("carts").add("1", JsonParser.parseString("{items: [{shoppingCartID: 9001, eventsID: '101', dancers_name: 'Ava Parent', v: ['501'], p: ['501', '502']},"
                + " {shoppingCartID: 9002, eventsID: '102', dancers_name: 'Ava Parent', v: [], p: ['508']}], subscription: 0, coupons: []}"));
    }

    /** Picks a drop-down item as a tap in the spinner's list does (the list leaves out the item shown). */
    protected static void choose(View root, int id, String item) {
        MaterialSpinner spinner = root.findViewById(id);
        Run.waitUntil(() -> spinner.getItems() != null && spinner.getItems().contains(item));
        int k = spinner.getItems().indexOf(item);
        spinner.getListView().performItemClick(null, k > spinner.getSelectedIndex() ? k - 1 : k, 0);
        Run.settle();
    }

    /** The guardian's home screen, once it has stored the membership prices. */
    protected static StartUp home() {
        StartUp home = Run.login((LoginActivity) Run.launch(), "guardian@dancebug.test", "Guardian1!");
        Run.waitUntil(() -> Common.getSubscriptionTypes(home) != null);
        return home;
    }

    /** Picks a drawer item of the home screen by its label. */
    protected static void drawer(StartUp home, String label) {
        ListView list = home.findViewById(R.id.navList);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((NavItem) list.getAdapter().getItem(i)).mSubtitle.equals(label)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no drawer item " + label);
    }

    @SuppressWarnings("unchecked")
    protected static <T> T child(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The row at a list position, laid out on a tall screen. */
    protected static View row(View list, int id, int position) {
        RecyclerView rv = list.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a view and runs what the tap posts (ButterKnife takes no second tap before that). */
    protected static void click(View v) {
        v.performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits for a dialog showing this text and returns it. */
    protected static Dialog dialog(String text) {
        Run.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && message(ShadowDialog.getLatestDialog()).contains(text));
        return ShadowDialog.getLatestDialog();
    }

    /** All the text a view shows, its children's included. */
    protected static String message(Dialog d) {
        return shown(d.getWindow().getDecorView());
    }

    protected static String shown(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            all.append(shown(((ViewGroup) v).getChildAt(i)));
        }
        return all.toString();
    }

    protected static void press(Dialog d, int which) {
        (d instanceof androidx.appcompat.app.AlertDialog ? ((androidx.appcompat.app.AlertDialog) d).getButton(which)
                : ((android.app.AlertDialog) d).getButton(which)).performClick();
        Run.settle();
    }

    protected static final int OK = DialogInterface.BUTTON_POSITIVE, NO = DialogInterface.BUTTON_NEGATIVE;
}
