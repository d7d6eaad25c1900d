/*
 * Runs the shop checkout screen: it shows the totals from the launching intent, collects billing,
 * shipping and card details, and sends a payment whose success opens CompleteOrderActivity with
 * the returned order data. onCreate fills the totals and address pickers from intent extras, then
 * requests the saved cards. Only when that request ends does initComponents build the input
 * arrays, the expiry formatter and the shared progress dialog. Chosen country and state names are
 * mapped back to codes held in fields that the payment request reads. A typed card that should be
 * remembered is saved first and then paid with the record the save returns; other cards go
 * straight to payment.
 */
package com.valsavex.dancebugs.Shop.Activities;

import Service.API;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.crashlytics.android.Crashlytics;
import com.valsavex.dancebugs.CustomDialog.Alert;
import com.valsavex.dancebugs.R;
import com.valsavex.dancebugs.Settings.Models.CardModel;
import com.valsavex.dancebugs.Shop.Adapter.CheckoutCartAdapter;
import com.valsavex.dancebugs.Shop.FooterFragment;
import com.valsavex.dancebugs.datamodel.CardEnt;
import com.google.gson.Gson;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements FooterFragment.helpListener; onClickHelp below is that callback and toggles the help
 * panel.
 */
public class CheckoutActivity extends AppCompatActivity implements FooterFragment.helpListener {

    @BindView(R.id.first_name)
    EditText e_fName;

    @BindView(R.id.last_name)
    EditText e_lName;

    @BindView(R.id.phone)
    EditText e_phone;

    @BindView(R.id.email)
    EditText e_email;

    @BindView(R.id.address)
    EditText e_address;

    @BindView(R.id.city)
    EditText e_city;

    @BindView(R.id.postal_code)
    EditText e_zipPostalCode;

    /**
     * Saved shipping address picker. Index 0 is a placeholder, so index n maps to shipAddresses
     * entry n - 1.
     */
    @BindView(R.id.spinner)
    MaterialSpinner spinner;

    /**
     * The shipping country and province pickers share countryList and provinceList with the
     * billing pickers, so a list update shows in both.
     */
    @BindView(R.id.sh_countryCode)
    MaterialSpinner sh_country_spinner;

    @BindView(R.id.sh_provinceCode)
    MaterialSpinner sh_province_spinner;

    @BindView(R.id.province)
    MaterialSpinner province_spinner;

    @BindView(R.id.country)
    MaterialSpinner country_spinner;

    @BindView(R.id.card_number)
    EditText e_cardNumber;

    @BindView(R.id.csv)
    EditText e_csv;

    @BindView(R.id.exp_date)
    EditText e_expDate;

    @BindView(R.id.sh_fname)
    EditText e_shipfname;

    @BindView(R.id.sh_phone)
    EditText e_shipPhone;

    @BindView(R.id.sh_email)
    EditText e_shipEmail;

    @BindView(R.id.sh_address)
    EditText e_shipAddress;

    @BindView(R.id.sh_city)
    EditText e_shipCity;

    @BindView(R.id.sh_postalCode)
    EditText e_shipPostalCode;

    /**
     * Each tap toggles between filling the billing fields from the first saved billing address and
     * clearing them; initComponents taps it once so the fields start filled.
     */
    @BindView(R.id.use_account)
    RadioButton use_account;

    /**
     * Shown only when the intent's isShipping flag is true; its fields are still read and sent
     * with every payment.
     */
    @BindView(R.id.shipping_address)
    LinearLayout shippingLayout;

    @BindView(R.id.help)
    LinearLayout helpView;

    @BindView(R.id.sub_total)
    TextView subTotal;

    @BindView(R.id.tax)
    TextView tax;

    @BindView(R.id.total)
    TextView total;

    @BindView(R.id.subTotalView)
    RelativeLayout subTotalView;

    // Save card fields
    @BindView(R.id.card_firstname)
    EditText card_firstname;

    @BindView(R.id.card_lastname)
    EditText card_lastname;

    @BindView(R.id.card_address)
    EditText card_address;

    @BindView(R.id.card_zipcode)
    EditText card_zipcode;

    @BindView(R.id.all_card_information)
    RecyclerView allCardView;

    /**
     * When checked, a typed card is saved through updateCard before payment. It is forced on and
     * locked when the intent says a subscription was added.
     */
    @BindView(R.id.chkRememberCardDetails)
    CheckBox chkRememberCardDetails;

    /**
     * Hidden when the saved card list is empty.
     */
    @BindView(R.id.containerCards)
    LinearLayout containerCards;

    /**
     * Set by handleResponse or by loadData's error path before initComponents runs, so
     * initComponents always finds a non-null array.
     */
    private JSONArray allCardData;

    /**
     * Filled in initComponents with the billing fields, first name through postal code, in the
     * same order as postMessage codes 0 to 6.
     */
    EditText [] inputs;

    /**
     * Card fields in the order validationFields checks them; index i maps to postMessage code i +
     * 9.
     */
    EditText [] cardInputs;

    MaterialSpinner [] spinners;

    /**
     * countries and provinces start as empty arrays and are replaced by each loadCountry and
     * loadProvince response. billAddresses and shipAddresses are parsed from intent strings and
     * stay null when those extras are absent.
     */
    private JSONArray countries, provinces, billAddresses, shipAddresses;

    /**
     * Names shown by both country spinners; index 0 is the placeholder added in initState.
     */
    private ArrayList countryList = new ArrayList<>();

    /**
     * Names shown by both province spinners; index 0 is the placeholder, and loadProvince replaces
     * everything after it.
     */
    private ArrayList provinceList = new ArrayList<>();

    /**
     * isAlertShowing is true while a validation dialog from postMessage is open, and completeOrder
     * stops while it is set. isUseAccountInfo tracks the toggle of the use-account radio button.
     */
    private boolean isShipping, isAlertShowing, isUseAccountInfo, isSubscriptionAdded;

    /**
     * Codes sent to the payment API. Billing codes start empty; sh_countryCode stays null until a
     * shipping country matches, and sh_provinceCode until loadProvince or a shipping state sets
     * it.
     */
    private String countryCode = "",
            provinceCode = "",
            sh_countryCode, sh_provinceCode;

    /**
     * Overwritten by each makeCheckout or makeCheckoutWithSaveCard call just before the payment
     * request.
     */
    private String exp_month, exp_year;

    /**
     * Created in initComponents, so it is null until the card list request ends; every use checks
     * for null first.
     */
    ACProgressFlower dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_checkout);

        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Bind components

        ButterKnife.bind(this);

        // Initialize

        initState();
        // Only starts the card list request. initComponents runs from its callback, so the views
        // it prepares are not ready when onCreate returns.
        loadData();
        initFragments();

        // Runs before initComponents has created dialog, so the progress check here finds it null
        // unless initComponents has already run.
        loadCountry();

    }

    /**
     * Copies the intent extras into a fresh Bundle on each call and reads the total string. The
     * same value is shown in the total view and sent as the payment amount.
     */
    private String getTotalAmount() {
        Bundle bundle = new Bundle(getIntent().getExtras());
        return bundle.getString("total");
    }

    /**
     * Prepares everything that depends only on intent extras: the totals, the flags, the saved
     * address pickers, the placeholders and the spinner listeners.
     */
    private void initState () {

        Bundle bundle = new Bundle(getIntent().getExtras());

        subTotal.setText("$" + bundle.getString("subTotal"));

        tax.setText("$" + bundle.getString("tax"));

        total.setText("$" + getTotalAmount());

        // Both flags default to false when their extras are missing.
        isSubscriptionAdded = bundle.getBoolean("isSubscriptionAdded", false);

        isShipping = bundle.getBoolean("isShipping");

        countries = new JSONArray();

        provinces = new JSONArray();

        try {

            // The billing and shipping address lists arrive as JSON array strings; a missing extra
            // leaves the field null.
            if (bundle.getString("billAd") != null)
               billAddresses = new JSONArray(bundle.getString("billAd"));

            // Get shipping addresses

            if (bundle.getString("shipAd") != null)
                shipAddresses = new JSONArray(bundle.getString("shipAd"));

            if (shipAddresses != null) {

                ArrayList saved_addresses = new ArrayList();

                // The placeholder at index 0 lets fillShippingAddress treat position 0 as clearing
                // the fields and position n as entry n - 1.
                saved_addresses.add("SELECT A SAVED ADDRESS");

                for (int i = 0; i < shipAddresses.length(); i++) {
                    JSONObject addresses = shipAddresses.getJSONObject(i);
                    // Each entry's sh_address becomes its label. A JSONException here jumps to the
                    // catch block, so the spinner keeps no items and no listener.
                    saved_addresses.add(addresses.getString("sh_address"));
                }

                spinner.setItems(saved_addresses);

                spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {

                    @Override public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                        fillShippingAddress(position);
                    }

                });

            }

        } catch (JSONException e) {

            e.printStackTrace();

            Crashlytics.logException(e);

        }

        if (isShipping) {

            shippingLayout.setVisibility(View.VISIBLE);

        } else {

            shippingLayout.setVisibility(View.GONE);

        }

        // The placeholders go in first, so that loadCountry's insertions at indexes 1 and 2 and
        // loadProvince's clearing after index 0 keep them at the top.
        this.countryList.add("SELECT COUNTRY");

        this.provinceList.add("SELECT PROVINCE / STATE");

        // Both country spinners get the same list object and both province spinners another, so
        // later reloads reach the billing and shipping pickers alike.
        country_spinner.setItems(this.countryList);

        sh_country_spinner.setItems(this.countryList);

        province_spinner.setItems(this.provinceList);

        sh_province_spinner.setItems(this.provinceList);

        this.chkRememberCardDetails.setChecked(false);

        // When a subscription was added, the checkbox is checked and disabled, so a typed card
        // always goes through updateCard before payment.
        if (this.isSubscriptionAdded) {
            this.chkRememberCardDetails.setChecked(true);
            this.chkRememberCardDetails.setEnabled(false);
        }

        // Clearing isAlertShowing before the lookup lets a new country choice release a flag left
        // by a validation alert. Argument 0 selects the billing side.
        country_spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {

            @Override public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                isAlertShowing = false;
                selectCountry(0);
            }

        });

        // Argument 1 selects the shipping side of selectCountry.
        sh_country_spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {

            @Override public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                isAlertShowing = false;
                selectCountry(1);
            }

        });

        province_spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {

            @Override public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                isAlertShowing = false;
                selectProvince(0);
            }

        });

        province_spinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (countryCode == null) {
                    com.valsavex.dancebugs.CustomDialog.Alert.alert(CheckoutActivity.this, "", "Billing Country is a required first.");
                }

            }
        });

        // Argument 1 makes selectProvince set sh_provinceCode from the shipping picker's text.
        sh_province_spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {

            @Override public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                isAlertShowing = false;
                selectProvince(1);
            }

        });

    }

    /**
     * Runs after allCardData has been set, from handleResponse or loadData's error path. It builds
     * the card list, the input arrays, the expiry formatter and the progress dialog, then fills
     * billing from the account.
     */
    private void initComponents() {

        if (allCardData.length() > 0) {

            containerCards.setVisibility(View.VISIBLE);

        } else {

            containerCards.setVisibility(View.GONE);

        }

        CheckoutCartAdapter adapter = new CheckoutCartAdapter(this, allCardData);
        // A tap on a saved card asks for confirmation and then pays with that card.
        adapter.setOnItemClickListener(new CheckoutCartAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {

                Log.d("onItemClick: ", String.format("click item: %d", position));

                final CardModel item = new CardModel();

                item.init();

                try {

                    // If getJSONObject or initWithData throws, the error is logged and no
                    // confirmation dialog appears.
                    item.initWithData(allCardData.getJSONObject(position));

                    // The amount is the total view's text, which already carries its dollar sign.
                    // The card number is shown as CardModel returns it.
                    String msg = String.format(Locale.CANADA,"You are about to charge %s on card ending in %s.", total.getText().toString(), item.getCard_number());

                    com.valsavex.dancebugs.CustomDialog.Alert.alert(CheckoutActivity.this, "PAYMENT CONFIRMATION", msg, "CANCEL", "PROCEED", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // PROCEED pays with this saved card directly, and the remember
                            // checkbox is not consulted on this path.
                            makeCheckout(item);

                        }

                    });

                } catch (JSONException e) {

                    Crashlytics.logException(e);

                    e.printStackTrace();

                }

            }

        });

        allCardView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        allCardView.setLayoutManager(manager);
        allCardView.setAdapter(adapter);

        // The billing fields, first name through postal code, in the order of postMessage codes 0
        // to 6.
        this.inputs = new EditText[7];

        this.inputs[0] = e_fName;

        this.inputs[1] = e_lName;

        this.inputs[2] = e_phone;

        this.inputs[3] = e_email;

        this.inputs[4] = e_address;

        this.inputs[5] = e_city;

        this.inputs[6] = e_zipPostalCode;

        this.spinners = new MaterialSpinner[2];

        this.spinners[0] = country_spinner;

        this.spinners[1] = province_spinner;

        // The order must match postMessage codes 9 to 15, because validationFields posts code
        // index + 9.
        this.cardInputs = new EditText[7];

        this.cardInputs[0] = card_firstname;

        this.cardInputs[1] = card_lastname;

        this.cardInputs[2] = card_address;

        this.cardInputs[3] = card_zipcode;

        this.cardInputs[4] = e_cardNumber;

        this.cardInputs[5] = e_csv;

        this.cardInputs[6] = e_expDate;

        // Expiration date input field

        e_expDate.addTextChangedListener(new TextWatcher() {

            // Whether reaching two characters should add the slash. It is cleared once the text
            // reaches three characters and set again at one, so a backspace that removes the slash
            // does not bring it straight back.
            boolean isListener = true;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {

                // nLength keeps the length at the start of this call. The append and delete below
                // re-enter afterTextChanged with the new length before this call continues.
                int nLength = s.length();

                if (nLength == 3) {
                    isListener = false;
                }

                // Typing "0" then "8" gives "08" and appends "/", and the nested call sees length
                // 3 and clears isListener. Backspacing "08/" to "08" then adds nothing because
                // isListener is false.
                if (nLength == 2 && isListener) {

                    char charToAppend = '/';

                    s.append(charToAppend);

                }

                // Caps the text at five characters, the length of "MM/YY". A paste that makes it
                // eight long deletes its last character, and each nested call deletes one more
                // until five remain.
                if (s.length() > 5) {

                    s.delete(nLength - 1, nLength);

                }

                // At one character the user is typing a new month, so the next second character
                // adds the slash again.
                if (nLength == 1) {
                    isListener = true;
                }

            }

        });

        // The shared progress dialog with no text, used by loadCountry, loadProvince and both
        // checkout requests.
        dialog = new ACProgressFlower.Builder(this)
                .direction(101)
                .themeColor(Color.WHITE)
                .text("")
                .fadeColor(Color.DKGRAY).build();

        // Fires the button's click handler, so useAccount flips isUseAccountInfo from its initial
        // false to true and fills the billing fields from the first saved billing address.
        use_account.callOnClick();

    }

    /**
     * Attaches a FooterFragment to footer_container, passing isActivity true in its arguments.
     */
    public void initFragments () {

        Bundle args = new Bundle();
        args.putBoolean("isActivity", true);

        Fragment footer_fragment = new FooterFragment();
        footer_fragment.setArguments(args);

        FragmentTransaction fragment_tx = getSupportFragmentManager().beginTransaction();
        fragment_tx.add(R.id.footer_container, footer_fragment);
        fragment_tx.commit();

    }

    /**
     * Requests the country list from the shop API and appends the names to countryList, then
     * reloads both country pickers.
     */
    private void loadCountry() {

        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }

        API.getShopResponse(this, "country_codes", new JSONObjectRequestListener() {

            @Override
            public void onResponse(JSONObject response) {

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                try {

                    // If the countries key is missing, countries keeps its previous value, the
                    // empty array from initState, so the loop adds nothing.
                    countries = response.getJSONArray("countries");

                } catch (JSONException e) {

                    Crashlytics.logException(e);

                    e.printStackTrace();

                }

                for (int i = 0; i < countries.length(); i++) {

                    try {

                        String country = countries.getJSONObject(i).getString("countryName");

                        // Canada and USA are inserted right after the placeholder, and all other
                        // names are appended in response order. For example, the response A,
                        // Canada, USA gives placeholder, A; then placeholder, Canada, A; then
                        // placeholder, Canada, USA, A.
                        if (country.equals("Canada")) {

                            countryList.add(1, country);

                        } else if (country.equals("USA")) {

                            countryList.add(2, country);

                        } else {

                            countryList.add(country);

                        }

                    } catch (JSONException e) {

                        Crashlytics.logException(e);

                        e.printStackTrace();

                    }

                }

                // Both pickers are handed the same list again so they show the new names.
                country_spinner.setItems(countryList);

                sh_country_spinner.setItems(countryList);

            }

            @Override
            public void onError(ANError error) {

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

            }

        });

    }

    /**
     * Loads the states for one country's endpoint into provinceList and shows them on both
     * province pickers.
     */
    private void loadProvince(String endpoint) {

        if (dialog != null && !dialog.isShowing()) {

            dialog.show();

        }

        API.getShopResponse(this, endpoint, new JSONObjectRequestListener() {

            @Override
            public void onResponse(JSONObject response) {

                if (dialog != null && dialog.isShowing()) {

                    dialog.dismiss();

                }

                try {

                    // The states are read from a key named countries in this response as well. If
                    // that read fails, the previous states are kept and shown again after the
                    // clear.
                    provinces = response.getJSONArray("countries");

                } catch (JSONException e) {

                    Crashlytics.logException(e);

                    e.printStackTrace();

                }

                // The lists show only this country's states, after the placeholder.
                provinceList.subList(1, provinceList.size()).clear();

                for (int i = 0; i < provinces.length(); i++) {

                    try {

                        JSONObject province = provinces.getJSONObject(i);

                        provinceList.add(province.getString("stateName"));

                    } catch (JSONException e) {

                        Crashlytics.logException(e);

                        e.printStackTrace();

                    }

                }

                province_spinner.setItems(provinceList);

                sh_province_spinner.setItems(provinceList);

                // Both state spinners show the placeholder again, and no state is taken until one is picked.
                province_spinner.setSelectedIndex(0);

                sh_province_spinner.setSelectedIndex(0);

                provinceCode = sh_provinceCode = "";

            }

            @Override
            public void onError(ANError error) {

                if (dialog != null && dialog.isShowing()) {

                    dialog.dismiss();

                }

            }

        });

    }

    /**
     * Maps the chosen country name back to its code by scanning countries, where selection 0 is
     * billing and 1 is shipping. For example, billing text "Canada" sets countryCode to that
     * entry's countryCode and builds "state_codes?countryCode=" followed by it.
     */
    private void selectCountry(int selection) {

        // Clears the shipping province text whichever country changed; loadProvince later resets
        // both selections.
        sh_province_spinner.setText("");

        String endpoint = "";

        try {

            // A name with no matching entry leaves the code field unchanged. The match is by
            // display name, so the last entry with that name wins.
            for (int i = 0; i < countries.length(); i++) {

                JSONObject country = countries.getJSONObject(i);

                if (selection == 0 && country.getString("countryName").equals(country_spinner.getText().toString())) {

                    countryCode = country.getString("countryCode");

                    endpoint = "state_codes?countryCode=" + countryCode;

                } else if (selection == 1 && country.getString("countryName").equals(sh_country_spinner.getText().toString())) {

                    sh_countryCode = country.getString("countryCode");

                    endpoint = "state_codes?countryCode=" + sh_countryCode;

                }

            }

            // Called after the loop, so the request uses the last matching entry's code.
            loadProvince(endpoint);

        } catch (JSONException e) {

            Crashlytics.logException(e);

            e.printStackTrace();

        }

    }

    /**
     * Maps the chosen state name back to its stateCode within the currently loaded provinces, for
     * the billing (0) or shipping (1) side.
     */
    protected void selectProvince(int selection) {

        try {

            for (int i = 0; i < provinces.length(); i++) {

                JSONObject province = provinces.getJSONObject(i);

                if (selection == 0 && province.getString("stateName").equals(province_spinner.getText().toString())) {

                    provinceCode = province.getString("stateCode");

                } else if (selection == 1 && province.getString("stateName").equals(sh_province_spinner.getText().toString())) {

                    sh_provinceCode = province.getString("stateCode");

                }

            }

        } catch (JSONException e) {

            Crashlytics.logException(e);

            e.printStackTrace();

        }

    }

    private void fillShippingAddress (int position) {

        // Position 0 is the placeholder, so the shipping fields are cleared rather than filled.
        if (position == 0) {

            e_shipfname.setText("");
            e_shipPhone.setText("");
            e_shipEmail.setText("");
            e_shipAddress.setText("");
            e_shipCity.setText("");
            e_shipPostalCode.setText("");

        } else {

            try {

                // Positions are shifted by the placeholder: position 2 reads shipAddresses entry
                // 1.
                JSONObject item = shipAddresses.getJSONObject(position - 1);

                e_shipfname.setText(item.getString("sh_fname"));
                e_shipPhone.setText(item.getString("sh_phone"));
                e_shipEmail.setText(item.getString("sh_email"));
                e_shipAddress.setText(item.getString("sh_address"));
                e_shipCity.setText(item.getString("sh_city"));
                e_shipPostalCode.setText(item.getString("sh_postalCode"));

            } catch (JSONException e) {

                Crashlytics.logException(e);

                e.printStackTrace();

            }

        }

    }

    /**
     * Checks each card field in cardInputs order. The first empty field posts its message and sets
     * isAlertShowing, so later empty fields are skipped. For example, an empty number (index 4)
     * together with an empty CSV posts only code 13.
     */
    private void validationFields() {

        for (int i = 0; i < cardInputs.length; i++) {

            String string = cardInputs[i].getText().toString();

            if (string.equals("") && !this.isAlertShowing) {
                this.postMessage(i + 9);
            }

        }

    }

    /**
     * Maps an error code to its text and shows it in a plain dialog. Codes 9 to 15 come from
     * validationFields as the card field index plus 9.
     */
    private void postMessage(int errorType) {

        // This flag is cleared again by the dialog's OK button or its cancelling (back key or a tap
        // outside), or by the spinner listeners that reset it before they run.
        this.isAlertShowing = true;

        String message = "";

        switch (errorType) {

            case 0:
                message = "Billing First Name is a required field.";
                break;
            case 1:
                message = "Billing Last Name is a required field.";
                break;
            case 2:
                message = "Billing Phone is a required field.";
                break;
            case 3:
                message = "Billing Email is a required field.";
                break;
            case 4:
                message = "Billing Address is a required field.";
                break;
            case 6:
                message = "Billing ZIP / Postal Code is a required field.";
                break;
            case 7:
                message = "Billing Country is a required field.";
                break;
            case 8:
                message = "Billing Province / State is a required field.";
                break;
            case 9:
                message = "Credit Card First Name is a required field.";
                break;
            case 10:
                message = "Credit Card Last Name is a required field.";
                break;
            case 11:
                message = "Credit Card Address is a required field.";
                break;
            case 12:
                message = "Credit Card Zipcode is a required field.";
                break;
            case 13:
                message = "Credit Card Number is a required field.";
                break;
            case 14:
                message = "Credit Card CSV Code is a required field.";
                break;
            case 15:
                message = "Credit Card Expiration Month / Year is a required field.";
                break;

        }

        // Show alert message

        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setMessage(message);
        dialog.setOnCancelListener(d -> isAlertShowing = false);
        // The OK button is the only button, and it clears the flag so the next completeOrder call
        // can proceed.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                isAlertShowing = false;

            }

        });

        dialog.show();

    }

    /**
     * Server messages separate lines with <br>. These become the platform line separator before
     * the text is shown under a fixed title.
     */
    private void handleErrorWithPayment(String message) {

        message = message.replaceAll("<br>", System.getProperty("line.separator"));

        com.valsavex.dancebugs.CustomDialog.Alert.alert(CheckoutActivity.this, "Missing or invalid payment information", message);

    }

    /**
     * postMessage sets isAlertShowing synchronously, so the check right after validation sees any
     * empty card field and stops. With every card field filled, it pays with the typed card.
     */
    @OnClick(R.id.btn_complete_order)
    public void completeOrder (View view) {

        this.validationFields();

        if (isAlertShowing) {

            return;

        }

        makeCheckout(null);

    }

    /**
     * Same request and response handling as makeCheckout, but the card details come from the
     * CardEnt parsed from the save-card response and are read through its getData().
     * handleCardAddResponse calls it with a non-null card.
     */
    private void makeCheckoutWithSaveCard(CardEnt cardInformation) {

        String cardNumber;
        String cvv;
        String guardians_cc_id;
        String first_name;
        String last_name;
        String address;
        String zip_code;

        // With null it behaves like makeCheckout(null): a checked remember box leads back to
        // updateCard.
        if (cardInformation == null) {

            if (true == this.chkRememberCardDetails.isChecked()) {
                this.updateCard();
                return;
            }

            cardNumber = e_cardNumber.getText().toString();

            cvv = e_csv.getText().toString();

            String string = e_expDate.getText().toString();
            String [] tmp = string.split("/");
            this.exp_month = tmp[0];
            this.exp_year = tmp.length > 1 ? tmp[1] : "";
            guardians_cc_id = "0";

            first_name = card_firstname.getText().toString();

            last_name = this.card_lastname.getText().toString();

            address = this.card_address.getText().toString();

            zip_code = this.card_zipcode.getText().toString();
        } else {
            cardNumber = cardInformation.getData().getCard_number();

            cvv = cardInformation.getData().getCvv();

            // The saved card's id is sent as guardians_cc_id, where a typed card sends "0".
            guardians_cc_id = cardInformation.getData().getGuardians_cc_id() + "";

            this.exp_month = cardInformation.getData().getCard_expiry_month() + "";

            this.exp_year = cardInformation.getData().getCard_expiry_year() + "";

            first_name = cardInformation.getData().getFirst_name();

            last_name = cardInformation.getData().getLast_name();

            address = cardInformation.getData().getAddress();

            zip_code = cardInformation.getData().getZip_code();
        }

        // Phone, email and city always come from the billing form, while name, address and zip
        // come from the card.
        String phone = e_phone.getText().toString();

        String email = e_email.getText().toString();

        String city = e_city.getText().toString();

        String sh_fname = e_shipfname.getText().toString();

        String sh_email = e_shipEmail.getText().toString();

        String sh_address = e_shipAddress.getText().toString();

        String sh_city = e_shipCity.getText().toString();

        String sh_phone = e_shipPhone.getText().toString();

        String sh_postalCode = e_shipPostalCode.getText().toString();

        if (dialog != null && !dialog.isShowing()) {

            dialog.show();

        }

        API.payment(this, getTotalAmount(),
                guardians_cc_id,
                "payment",
                isShipping,
                cardNumber,
                cvv,
                this.exp_month,
                this.exp_year,
                first_name,
                last_name,
                phone,
                email,
                address,
                city,
                provinceCode,
                countryCode,
                zip_code,
                sh_fname,
                sh_email,
                sh_address,
                sh_city,
                sh_phone,
                sh_postalCode,
                sh_countryCode,
                sh_provinceCode, new JSONObjectRequestListener() {

            @Override
            public void onResponse(JSONObject response) {

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                try {

                    // Success uses the same rule as in makeCheckout: status other than "0", or an
                    // empty message.
                    if (!response.getString("status").equals("0") || response.getString("message").equals("")) {

                        if (response.has("order_data")) {

                            if (response.getJSONObject("order_data").length() > 0) {

                                // Go to complete order activity

                                Intent intent = new Intent(CheckoutActivity.this, CompleteOrderActivity.class);

                                intent.putExtra("order_data", response.getJSONObject("order_data").toString());

                                startActivity(intent);

                            }

                        }

                    } else {

                        if (response.has("txnResult")) {
                            handleErrorWithPayment(response.getString("message"));
                        }

                    }

                } catch (JSONException e) {

                    Crashlytics.logException(e);

                    e.printStackTrace();

                }

            }

            @Override
            public void onError(ANError anError) {

                if (dialog != null && dialog.isShowing()) {

                    dialog.dismiss();

                }

                com.valsavex.dancebugs.CustomDialog.Alert.alert(CheckoutActivity.this, "", anError.getMessage());

            }

        });

    }

    /**
     * Pays the total with a card from the saved list (non-null) or with the typed card (null). In
     * both cases the billing contact fields, the shipping fields and the selected country and
     * state codes are added.
     */
    private void makeCheckout(CardModel cardInformation) {

        String cardNumber;
        String cvv;
        String guardians_cc_id;
        String first_name;
        String last_name;
        String address;
        String zip_code;

        if (cardInformation == null) {

            // When the typed card should be remembered, payment is handed to updateCard, which
            // saves the card and then pays through handleCardAddResponse and
            // makeCheckoutWithSaveCard. Nothing is charged in this call.
            if (true == this.chkRememberCardDetails.isChecked()) {
                this.updateCard();
                return;
            }

            cardNumber = e_cardNumber.getText().toString();

            cvv = e_csv.getText().toString();

            String string = e_expDate.getText().toString();
            // The expiry text is expected as "MM/YY" as built by the watcher. For example "08/27"
            // gives month "08" and year "27"; a month alone, such as "08/", gives an empty year
            // for the server to reject.
            String [] tmp = string.split("/");
            this.exp_month = tmp[0];
            this.exp_year = tmp.length > 1 ? tmp[1] : "";
            // "0" marks a card not taken from the saved list; a saved card sends its own id.
            guardians_cc_id = "0";

            first_name = card_firstname.getText().toString();

            last_name = this.card_lastname.getText().toString();

            address = this.card_address.getText().toString();

            zip_code = this.card_zipcode.getText().toString();
        } else {
            // Saved card values are used as CardModel returns them, and the expiry numbers are
            // turned into strings with + "".
            cardNumber = cardInformation.getCard_number();

            cvv = cardInformation.getCvv();

            guardians_cc_id = cardInformation.getGuardians_cc_id() + "";

            this.exp_month = cardInformation.getCard_expiry_month() + "";

            this.exp_year = cardInformation.getCard_expiry_year() + "";

            first_name = cardInformation.getFirst_name();

            last_name = cardInformation.getLast_name();

            address = cardInformation.getAddress();

            zip_code = cardInformation.getZip_code();
        }

        String phone = e_phone.getText().toString();

        String email = e_email.getText().toString();

        String city = e_city.getText().toString();

        String sh_fname = e_shipfname.getText().toString();

        String sh_email = e_shipEmail.getText().toString();

        String sh_address = e_shipAddress.getText().toString();

        String sh_city = e_shipCity.getText().toString();

        String sh_phone = e_shipPhone.getText().toString();

        String sh_postalCode = e_shipPostalCode.getText().toString();

        if (dialog != null && !dialog.isShowing()) {

            dialog.show();

        }

        // The amount is the intent's total string, not a recomputed value. provinceCode and
        // countryCode are the billing codes and the sh_ codes the shipping ones.
        API.payment(this, getTotalAmount(),
                guardians_cc_id,
                "payment",
                isShipping,
                cardNumber,
                cvv,
                this.exp_month,
                this.exp_year,
                first_name,
                last_name,
                phone,
                email,
                address,
                city,
                provinceCode,
                countryCode,
                zip_code,
                sh_fname,
                sh_email,
                sh_address,
                sh_city,
                sh_phone,
                sh_postalCode,
                sh_countryCode,
                sh_provinceCode, new JSONObjectRequestListener() {

            @Override
            public void onResponse(JSONObject response) {

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                try {

                    // A response passes when its status is not "0" or its message is empty. For
                    // example, status "1" with a non-empty order_data opens CompleteOrderActivity,
                    // while status "0" with an empty message also passes but needs order_data to
                    // go anywhere.
                    if (!response.getString("status").equals("0") || response.getString("message").equals("")) {

                        if (response.has("order_data")) {

                            // An empty order_data object leaves the user on this screen with no
                            // message.
                            if (response.getJSONObject("order_data").length() > 0) {

                                // Go to complete order activity

                                Intent intent = new Intent(CheckoutActivity.this, CompleteOrderActivity.class);

                                intent.putExtra("order_data", response.getJSONObject("order_data").toString());

                                startActivity(intent);

                            }

                        }

                    } else {

                        // A failure is shown only when txnResult is present. For example, status
                        // "0" with message "Declined<br>Check card" shows two lines under the
                        // payment title.
                        if (response.has("txnResult")) {
                            handleErrorWithPayment(response.getString("message"));
                        }

                    }

                } catch (JSONException e) {

                    Crashlytics.logException(e);

                    e.printStackTrace();

                }

            }

            @Override
            public void onError(ANError anError) {

                if (dialog != null && dialog.isShowing()) {

                    dialog.dismiss();

                }

                // Network failures show the library's error message in an untitled alert.
                com.valsavex.dancebugs.CustomDialog.Alert.alert(CheckoutActivity.this, "", anError.getMessage());

            }

        });

    }

    @OnClick(R.id.btn_back)
    public void back (View view) {

        finish();

    }

    /**
     * Toggles the billing autofill on each tap. A tap on a checked RadioButton does not uncheck
     * it, so the checked state is set explicitly to match the toggle.
     */
    @OnClick(R.id.use_account)
    public void useAccount (RadioButton radioButton) {

        isUseAccountInfo = !isUseAccountInfo;

        if (isUseAccountInfo) {

            radioButton.setChecked(true);

            try {

                // Only the first saved billing address is used. If a key is missing, the fields
                // set before the failing one keep their new text.
                JSONObject billing = billAddresses.getJSONObject(0);

                e_fName.setText(billing.getString("fName"));

                e_lName.setText(billing.getString("lName"));

                e_phone.setText(billing.getString("phone"));

                e_email.setText(billing.getString("email"));

                e_address.setText(billing.getString("address"));

                e_city.setText(billing.getString("city"));

                e_zipPostalCode.setText(billing.getString("postal_code"));

            } catch (JSONException e) {

                Crashlytics.logException(e);

                e.printStackTrace();

            }

        } else {

            // Turning the toggle off clears every billing field, including any text the user
            // typed.
            radioButton.setChecked(false);

            e_fName.setText("");

            e_lName.setText("");

            e_phone.setText("");

            e_email.setText("");

            e_address.setText("");

            e_city.setText("");

            e_zipPostalCode.setText("");

        }

    }

    /**
     * Hides the help panel whether or not it is showing.
     */
    @OnClick(R.id.btn_view_close)
    public void closeHelpView (View view) {

        helpView.setVisibility(View.GONE);

    }

    /**
     * Toggles the help panel when the footer reports a help tap.
     */
    @Override
    public void onClickHelp() {

        if (helpView.getVisibility() == View.VISIBLE) {

            helpView.setVisibility(View.GONE);

        } else {

            // A clickable view consumes the touches it receives, so taps on the panel are not
            // passed on.
            helpView.setClickable(true);

            helpView.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Uses its own local progress dialog, because the shared one does not exist until
     * initComponents, which this request's callbacks run.
     */
    public void loadData() {

        final ACProgressFlower dialog = new ACProgressFlower.Builder(this)
                .direction(101)
                .themeColor(Color.WHITE)
                .text("Loading...")
                .fadeColor(Color.DKGRAY).build();

        dialog.show();
        // Fetches the saved cards from guardians/cc. Both callbacks end in initComponents, through
        // handleResponse or directly.
        API.getRequest(this, "guardians/cc", new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                handleResponse(response);
            }

            @Override
            public void onError(ANError anError) {

                Crashlytics.logException(anError);

                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }

                // Without the saved cards the form is still built, so a typed card can be used.
                allCardData = new JSONArray();
                initComponents();
            }
        });

    }

    /**
     * Starts from an empty list, so a failed status or an unreadable response still leaves a
     * non-null array. Status 1 with data replaces the list, and any other status shows the server
     * message.
     */
    public void handleResponse(JSONObject response) {

        this.allCardData = new JSONArray();

        try {

            int sts = response.getInt("status");
            String msg = response.getString("message");

            if (sts == 1) {

                if (response.has("data")) {
                    this.allCardData = response.getJSONArray("data");
                }

            } else {
                Alert.alert(this, "ERROR", msg);
            }

        } catch (JSONException e) {

            Crashlytics.logException(e);

            e.printStackTrace();

        }

        // initComponents runs only after the card list request has ended. The input arrays, the
        // progress dialog and the billing autofill do not exist until then.
        this.initComponents();

    }

    /**
     * Checks the card fields in order and stops at the first empty one with its own alert. It then
     * posts the card and continues checkout from the response. The CVV is optional here and is
     * sent only when typed.
     */
    private void updateCard () {

        String first_name, last_name, address, zip_code, card_number, exp_date, f_exp_month, f_exp_year;

        first_name = this.card_firstname.getText().toString();
        if (first_name.equals("")) {
            Alert.alert(this, "Error", "First name is empty, please input your first name.");
            return;
        }

        last_name = this.card_lastname.getText().toString();
        if (last_name.equals("")) {
            Alert.alert(this, "Error", "Last name is empty, please input your last name.");
            return;
        }

        address = this.card_address.getText().toString();
        if (address.equals("")) {
            Alert.alert(this, "Error", "Address is empty, please input your address.");
            return;
        }

        zip_code = this.card_zipcode.getText().toString();
        if (zip_code.equals("")) {
            Alert.alert(this, "Error", "Zip/Postal code is empty, please input your zip/postal code.");
            return;
        }

        card_number = this.e_cardNumber.getText().toString();
        if (card_number.equals("")) {
            Alert.alert(this, "Error", "Card number is empty, please input your card number.");
            return;
        }

        exp_date = this.e_expDate.getText().toString();
        if (exp_date.equals("")) {
            Alert.alert(this, "Error", "Expiration date is empty, please input your card expiration date.");
            return;
        }

        // Split drops a trailing empty piece, so "1/" gives month "1" and an empty year, and
        // "08/27" gives "08" and "27".
        String [] tmp = exp_date.split("/");

        f_exp_month = tmp[0];

        f_exp_year = tmp.length > 1 ? tmp[1] : "";

        // Formats to "guardians/cc/0".
        String url = String.format("guardians/cc/%d", 0);

        JSONObject data = new JSONObject();

        try {

            data.put("card_expiry_month", f_exp_month);
            data.put("card_expiry_year", f_exp_year);
            data.put("first_name", first_name);
            data.put("last_name", last_name);
            data.put("address", address);
            data.put("zip_code", zip_code);
            data.put("card_number", card_number);
            if (!this.e_csv.getText().toString().equals("")) {
                data.put("cvv", this.e_csv.getText().toString());
            }

        } catch (JSONException e) {
            e.printStackTrace();

            Crashlytics.logException(e);
        }

        // A local dialog, separate from the shared one, closed by either callback.
        final ACProgressFlower dialog = new ACProgressFlower.Builder(this)
                .direction(101)
                .themeColor(Color.WHITE)
                .text("Loading...")
                .fadeColor(Color.DKGRAY).build();
        dialog.show();

        API.postRequest(this, url, data, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                handleCardAddResponse(response);
            }

            // On a network error the dialog closes and nothing else is shown, and no payment is
            // made.
            @Override
            public void onError(ANError anError) {
                Crashlytics.logException(anError);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * On status 1 it shows the server message as a toast, then parses the whole response with Gson
     * into a CardEnt and pays with it. Any other status shows the message in an alert.
     */
    private void handleCardAddResponse(JSONObject response) {

        try {

            int sts = response.getInt("status");
            String msg = response.getString("message");

            if (sts == 1) {
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();

                CardModel cardModel = new CardModel();
                cardModel.init();
                try {

                    cardModel.initWithData(response);
                    // Any exception from initWithData, from parsing or from starting the payment
                    // is only printed, so the user sees the toast and no payment starts.
                    makeCheckoutWithSaveCard(new Gson().fromJson(response.toString(), CardEnt.class));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Alert.alert(this, "ERROR", msg);
            }

        } catch (JSONException e) {

            Crashlytics.logException(e);

            e.printStackTrace();

        }

    }
}
