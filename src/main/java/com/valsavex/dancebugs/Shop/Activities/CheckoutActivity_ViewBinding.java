/*
 * Looks up the checkout screen's contact, card, shipping, total and spinner views in the given
 * root and stores them in CheckoutActivity's fields. It then routes clicks on use_account,
 * complete_order, action_bounds and close_icon to useAccount, completeOrder, back and
 * closeHelpView. The four clicked views are kept in fields here so unbind can detach their
 * listeners. unbind also nulls every activity field the constructor filled.
 */
package com.valsavex.dancebugs.Shop.Activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsavex.dancebugs.R;
import com.jaredrummler.materialspinner.MaterialSpinner;

public class CheckoutActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value means the bindings are already
   * gone.
   */
  private CheckoutActivity target;

  private View view7f0a0491;

  private View view7f0a0120;

  private View view7f0a003c;

  private View view7f0a0113;

  public CheckoutActivity_ViewBinding(CheckoutActivity target) {
    // Searches the whole window from the decor view, so the activity must have set its content
    // view before this runs, or the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  public CheckoutActivity_ViewBinding(final CheckoutActivity target, View source) {
    this.target = target;

    View view;
    // Every findRequiredViewAsType throws when the id is absent or the view is not of the named
    // class, and the quoted text identifies the field in that message; a layout change that drops
    // or retypes any of these ids fails here rather than later.
    target.helpView = Utils.findRequiredViewAsType(source, R.id.help, "field 'helpView'", LinearLayout.class);
    target.e_fName = Utils.findRequiredViewAsType(source, R.id.first_name, "field 'e_fName'", EditText.class);
    target.e_lName = Utils.findRequiredViewAsType(source, R.id.last_name, "field 'e_lName'", EditText.class);
    target.e_phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'e_phone'", EditText.class);
    target.e_email = Utils.findRequiredViewAsType(source, R.id.email, "field 'e_email'", EditText.class);
    target.e_address = Utils.findRequiredViewAsType(source, R.id.address, "field 'e_address'", EditText.class);
    target.e_city = Utils.findRequiredViewAsType(source, R.id.city, "field 'e_city'", EditText.class);
    target.e_zipPostalCode = Utils.findRequiredViewAsType(source, R.id.postal_code, "field 'e_zipPostalCode'", EditText.class);
    target.e_cardNumber = Utils.findRequiredViewAsType(source, R.id.card_number, "field 'e_cardNumber'", EditText.class);
    target.card_firstname = Utils.findRequiredViewAsType(source, R.id.card_firstname, "field 'card_firstname'", EditText.class);
    target.card_lastname = Utils.findRequiredViewAsType(source, R.id.card_lastname, "field 'card_lastname'", EditText.class);
    target.card_address = Utils.findRequiredViewAsType(source, R.id.card_address, "field 'card_address'", EditText.class);
    target.card_zipcode = Utils.findRequiredViewAsType(source, R.id.card_zipcode, "field 'card_zipcode'", EditText.class);
    // Field names do not always match ids: csv is bound to e_csv, exp_date to e_expDate and
    // postal_code to e_zipPostalCode, so searching the layout for a field name may not find it.
    target.e_csv = Utils.findRequiredViewAsType(source, R.id.csv, "field 'e_csv'", EditText.class);
    target.e_expDate = Utils.findRequiredViewAsType(source, R.id.exp_date, "field 'e_expDate'", EditText.class);
    target.e_shipfname = Utils.findRequiredViewAsType(source, R.id.sh_fname, "field 'e_shipfname'", EditText.class);
    target.e_shipAddress = Utils.findRequiredViewAsType(source, R.id.sh_address, "field 'e_shipAddress'", EditText.class);
    target.e_shipCity = Utils.findRequiredViewAsType(source, R.id.sh_city, "field 'e_shipCity'", EditText.class);
    target.e_shipEmail = Utils.findRequiredViewAsType(source, R.id.sh_email, "field 'e_shipEmail'", EditText.class);
    target.e_shipPhone = Utils.findRequiredViewAsType(source, R.id.sh_phone, "field 'e_shipPhone'", EditText.class);
    target.e_shipPostalCode = Utils.findRequiredViewAsType(source, R.id.sh_postalCode, "field 'e_shipPostalCode'", EditText.class);
    target.subTotal = Utils.findRequiredViewAsType(source, R.id.sub_total, "field 'subTotal'", TextView.class);
    target.tax = Utils.findRequiredViewAsType(source, R.id.tax, "field 'tax'", TextView.class);
    target.total = Utils.findRequiredViewAsType(source, R.id.total, "field 'total'", TextView.class);
    target.chkRememberCardDetails = Utils.findRequiredViewAsType(source, R.id.chkRememberCardDetails, "field 'chkRememberCardDetails'", CheckBox.class);
    // Likewise shipping_address lands in shippingLayout, and the country and province ids below
    // land in the country_spinner and province_spinner fields.
    target.shippingLayout = Utils.findRequiredViewAsType(source, R.id.shipping_address, "field 'shippingLayout'", LinearLayout.class);
    target.containerCards = Utils.findRequiredViewAsType(source, R.id.containerCards, "field 'containerCards'", LinearLayout.class);
    // All five spinners are checked as MaterialSpinner, so a layout that swaps one for another
    // spinner class fails the type check here.
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", MaterialSpinner.class);
    target.country_spinner = Utils.findRequiredViewAsType(source, R.id.country, "field 'country_spinner'", MaterialSpinner.class);
    target.province_spinner = Utils.findRequiredViewAsType(source, R.id.province, "field 'province_spinner'", MaterialSpinner.class);
    target.sh_country_spinner = Utils.findRequiredViewAsType(source, R.id.sh_countryCode, "field 'sh_country_spinner'", MaterialSpinner.class);
    target.sh_province_spinner = Utils.findRequiredViewAsType(source, R.id.sh_provinceCode, "field 'sh_province_spinner'", MaterialSpinner.class);
    target.subTotalView = Utils.findRequiredViewAsType(source, R.id.subTotalView, "field 'subTotalView'", RelativeLayout.class);
    // use_account is both a field and a click target, so it is found once, cast to RadioButton for
    // the field and kept for the listener.
    view = Utils.findRequiredView(source, R.id.use_account, "field 'use_account' and method 'useAccount'");
    target.use_account = Utils.castView(view, R.id.use_account, "field 'use_account'", RadioButton.class);
    view7f0a0491 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam checks that the clicked view is a RadioButton before handing it to useAccount,
        // which takes a RadioButton rather than a View; a mismatch throws with the method named.
        target.useAccount(Utils.castParam(p0, "doClick", 0, "useAccount", 0, RadioButton.class));
      }
    });
    target.allCardView = Utils.findRequiredViewAsType(source, R.id.all_card_information, "field 'allCardView'", RecyclerView.class);
    // complete_order, action_bounds and close_icon only trigger methods and are not stored on the
    // activity.
    view = Utils.findRequiredView(source, R.id.complete_order, "method 'completeOrder'");
    view7f0a0120 = view;
    // The debouncing listener ignores further clicks until the main thread has handled the first,
    // so a double tap calls completeOrder once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.completeOrder(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_bounds, "method 'back'");
    view7f0a003c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_icon, "method 'closeHelpView'");
    view7f0a0113 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeHelpView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CheckoutActivity target = this.target;
    // Calling unbind a second time throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the binder no longer refers to the activity; the
    // fields are reset through the local copy.
    this.target = null;

    target.helpView = null;
    target.e_fName = null;
    target.e_lName = null;
    target.e_phone = null;
    target.e_email = null;
    target.e_address = null;
    target.e_city = null;
    target.e_zipPostalCode = null;
    target.e_cardNumber = null;
    target.card_firstname = null;
    target.card_lastname = null;
    target.card_address = null;
    target.card_zipcode = null;
    target.e_csv = null;
    target.e_expDate = null;
    target.e_shipfname = null;
    target.e_shipAddress = null;
    target.e_shipCity = null;
    target.e_shipEmail = null;
    target.e_shipPhone = null;
    target.e_shipPostalCode = null;
    target.subTotal = null;
    target.tax = null;
    target.total = null;
    target.chkRememberCardDetails = null;
    target.shippingLayout = null;
    target.containerCards = null;
    target.spinner = null;
    target.country_spinner = null;
    target.province_spinner = null;
    target.sh_country_spinner = null;
    target.sh_province_spinner = null;
    target.subTotalView = null;
    target.use_account = null;
    target.allCardView = null;

    // Detaching the listeners stops the views from keeping the activity reachable through the
    // anonymous listener classes, and the view fields are nulled afterwards.
    view7f0a0491.setOnClickListener(null);
    view7f0a0491 = null;
    view7f0a0120.setOnClickListener(null);
    view7f0a0120 = null;
    view7f0a003c.setOnClickListener(null);
    view7f0a003c = null;
    view7f0a0113.setOnClickListener(null);
    view7f0a0113 = null;
  }
}
