/*
 * Shows one dancer's entries at one competition event in a two-column grid, lets the user pick
 * photos and videos per entry, and posts the picked ids to the shop cart. onCreate and onRestart
 * run initState (reads the intent's ids and header JSON and creates an empty entries array), then
 * initComponents (builds the adapter over that array and inflates the price list view), then
 * loadData, whose entries response handleEntries appends into that same array while a second
 * request stores priceData. The selectedVideos and selectedPhotos lists collect ids from the
 * public select and unselect methods and the two select-all buttons, and are joined into
 * comma-separated strings whenever an add-to-cart request is sent. The footer fragment calls
 * onClickPriceList and onClickHelp, which toggle two overlays on mainContainer so that at most one
 * of them is visible after either call.
 */
package com.valsavex.dancebugs.Shop.Activities;

import Service.API;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.valsavex.dancebugs.CustomDialog.Alert;
import com.valsavex.dancebugs.R;
import com.valsavex.dancebugs.Shop.Adapter.EventMediaAdapter;
import com.valsavex.dancebugs.Shop.FooterFragment;
import com.valsavex.dancebugs.datamodel.PriceModel;
import com.google.gson.Gson;
import com.bridatro.dancebugstudio.global.AppConstants;

import java.util.ArrayList;
import java.util.Currency;
import java.util.Iterator;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both footer listeners, so the footer fragment added in initFragments drives the price
 * list and help overlays from here.
 */
public class MediaOfEventActivity extends AppCompatActivity implements FooterFragment.helpListener, FooterFragment.priceListListener{

    @BindView(R.id.comp_logo)
    ImageView comp_logo;

    @BindView(R.id.comp_name)
    TextView comp_name;

    @BindView(R.id.event_name)
    TextView event_name;

    @BindView(R.id.date)
    TextView date;

    @BindView(R.id.location)
    TextView location;

    @BindView(R.id.help)
    LinearLayout helpView;

    @BindView(R.id.mainContainer)
    RelativeLayout mainContainer;

    @BindView(R.id.add_to_cart)
    Button addToCart;

    /**
     * Inflated again by every initComponents call and attached to mainContainer only on the first
     * price-list tap after data arrives; onClickPriceList and onClickHelp treat mainContainer's
     * third child as this view being attached.
     */
    View priceListView;

    /**
     * Intent extras read by initState; the three ids and the dancer name are reused for both shop
     * requests, the cart request and the all-access pass screen.
     */
    private Bundle bundle;
    private int eventsID;
    private int studiosID;
    private int dancersID;
    private String dancer_name;

    private EventMediaAdapter eventMediaAdapter;

    /**
     * Shared with the adapter: initState replaces it with an empty array, handleEntries appends to
     * this same object, and the click handlers and select-all loops index into it by adapter
     * position.
     */
    private JSONArray entries;

    /**
     * Raw lists of boxed Integer ids; select-all adds each entry's entriesID, and both lists are
     * joined with ", " for the cart request, so [12, 15] is sent as "12, 15".
     */
    private ArrayList selectedVideos = new ArrayList();
    private ArrayList selectedPhotos = new ArrayList();

    /**
     * Toggled by the select-all buttons and copied into the adapter's fields of the same names so
     * its rows can redraw in the matching state.
     */
    private boolean isSelectAllPhoto = false;
    private boolean isSelectAllVideo = false;

    /**
     * Stays null until the price-list response arrives; onClickPriceList checks it so the overlay
     * is never built from missing data.
     */
    private JSONObject priceData;

    /**
     * Built anew by each loadData call and reused by the add-to-cart requests, which show it only
     * if it is not already showing.
     */
    private ACProgressFlower dialog;


    /**
     * Builds the price list overlay from priceData and attaches it to mainContainer. priceData is
     * filled by the asynchronous price-list request in loadData, so onClickPriceList calls this
     * only once that response has arrived.
     */
    private void addPriceListView() {
        priceListView.setClickable(true);
        TextView vAllInclusive = priceListView.findViewById(R.id.vAllInclusive);
        TextView pAllInclusive = priceListView.findViewById(R.id.pAllInclusive);
        TextView pvAllInclusive = priceListView.findViewById(R.id.pvAllInclusive);
        TextView vFirstEntry = priceListView.findViewById(R.id.vFirstEntry);
        TextView vAddEntry = priceListView.findViewById(R.id.vAddEntry);
        TextView pFirstEntry = priceListView.findViewById(R.id.pFirstEntry);
        TextView pAddEntry = priceListView.findViewById(R.id.pAddEntry);
        TextView pvFirstEntry = priceListView.findViewById(R.id.pvFirstEntry);
        TextView pvAddEntry = priceListView.findViewById(R.id.pvAddEntry);
        TextView txtInclusivePurple = priceListView.findViewById(R.id.txtInclusivePurple);
        TextView txtInclusiveRegular = priceListView.findViewById(R.id.txtInclusiveRegular);
        TextView txtNotes = priceListView.findViewById(R.id.txtNotes);
        TextView txtBenefits = priceListView.findViewById(R.id.txtBenefits);
        // Gson maps the raw price JSON onto PriceModel, so each text below is filled from the
        // typed pricing and names sections.
        PriceModel priceModel = new Gson().fromJson(priceData.toString(),PriceModel.class);
        // Joining with "\n-" and adding a leading "-" puts a dash before every line, so ["Free
        // replay", "HD"] becomes "-Free replay\n-HD"; notes get "*" the same way.
        txtBenefits.setText("-"+StringUtils.join(priceModel.getNames().getBenefits(),"\n-"));
        txtNotes.setText("*"+StringUtils.join(priceModel.getNames().getNotes(),"\n*"));
        // Each price tier is resolved through getPriceOnLive with the model's own live-pricing
        // flag; the purple price fills the first-entry column and the regular price the
        // additional-entry column, each prefixed with the currency symbol set in onCreate.
        vFirstEntry.setText(AppConstants.CURRENCY_SYMBOL+priceModel.getPricing().getPrice_video().getPriceOnLive(priceModel.shouldApplyLivePricing()).getPurple());
        vAddEntry.setText(AppConstants.CURRENCY_SYMBOL+priceModel.getPricing().getPrice_video().getPriceOnLive(priceModel.shouldApplyLivePricing()).getRegular());
        pFirstEntry.setText(AppConstants.CURRENCY_SYMBOL+priceModel.getPricing().getPrice_photo().getPriceOnLive(priceModel.shouldApplyLivePricing()).getPurple());
        pAddEntry.setText(AppConstants.CURRENCY_SYMBOL+priceModel.getPricing().getPrice_photo().getPriceOnLive(priceModel.shouldApplyLivePricing()).getRegular());
        pvFirstEntry.setText(AppConstants.CURRENCY_SYMBOL+priceModel.getPricing().getPrice_photo_and_video().getPriceOnLive(priceModel.shouldApplyLivePricing()).getPurple());
        pvAddEntry.setText(AppConstants.CURRENCY_SYMBOL+priceModel.getPricing().getPrice_photo_and_video().getPriceOnLive(priceModel.shouldApplyLivePricing()).getRegular());
        txtInclusivePurple.setText(AppConstants.CURRENCY_SYMBOL+priceModel.getPricing().getPrice_dancer_all_inclusive().getPriceOnLive(priceModel.shouldApplyLivePricing()).getPurple());
        txtInclusiveRegular.setText(AppConstants.CURRENCY_SYMBOL+priceModel.getPricing().getPrice_dancer_all_inclusive().getPriceOnLive(priceModel.shouldApplyLivePricing()).getRegular());
        if (priceData.has("apply_pricing")) {
            try {
                priceData.getString("apply_pricing");
            } catch (JSONException e) {
                Crashlytics.logException(e);
                e.printStackTrace();
            }
        }

        // Closing only hides the overlay; it stays attached, so the next price-list tap finds it
        // as the third child and simply makes it visible again.
        FrameLayout closeIcon = priceListView.findViewById(R.id.close_icon);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                priceListView.setVisibility(View.GONE);
            }
        });


        // Filling the whole container and being added last draws the overlay above the screen's
        // other content; setClickable above keeps taps from reaching the views underneath.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mainContainer.addView(priceListView, params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_of_event);
        // Portrait is fixed before binding, so the layout is only ever built in one orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ButterKnife.bind(this);
        // The shop's prices are in dollars, as the cart and checkout show them, whatever the
        // device's locale; the symbol is stored in a shared constant that every screen reading
        // AppConstants.CURRENCY_SYMBOL shows.
        AppConstants.CURRENCY_SYMBOL = Currency.getInstance(Locale.CANADA).getSymbol(Locale.CANADA);
        // Order matters: initState reads the ids and creates the entries array that initComponents
        // hands to the adapter, and loadData needs the ids for its endpoints.
        initState();
        initComponents();
        // The footer is added only here; onRestart skips it because the fragment added on create
        // is still held by the fragment manager.
        initFragments();
        loadData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Selections are emptied and both select-all buttons unchecked because initState below
        // discards the entries array they were picked from.
        selectedVideos.clear();
        RadioButton selectAllVideo = findViewById(R.id.selectAllVideo);
        selectAllVideo.setChecked(false);

        RadioButton selectAllPhoto = findViewById(R.id.selectAllPhoto);
        selectedPhotos.clear();
        selectAllPhoto.setChecked(false);

        // This notifies the old adapter; initComponents below replaces it with a new adapter bound
        // to a fresh entries array, and a new price list view, so the old one is taken off.
        eventMediaAdapter.notifyDataSetChanged();
        mainContainer.removeView(priceListView);

        initState();
        initComponents();
        loadData();
    }

    private void initState() {
        // getInt yields 0 for a missing id key; competition and event are expected as JSON strings
        // parsed in the try block below.
        bundle = getIntent().getExtras();
        entries = new JSONArray();
        eventsID = bundle.getInt("eventsID");
        studiosID = bundle.getInt("studiosID");
        dancersID = bundle.getInt("dancersID");
        dancer_name = bundle.getString("dancer_name");

        // Everything is in one try, so a missing key such as competition_logo skips all later
        // header fields, including the event name and date.
        try {
            JSONObject competition = new JSONObject(bundle.getString("competition"));
            Glide.with(this).load(competition.getString("competition_logo")).into(comp_logo);
            comp_logo.setClipToOutline(true);
            comp_name.setText(competition.getString("name"));
            JSONObject event = new JSONObject(bundle.getString("event"));
            // Location and event name are optional and hidden when absent, while startDate is read
            // unconditionally and throws into the catch if missing.
            if(event.has("location")) {
                location.setText(event.getString("location"));
            } else {
                location.setVisibility(View.GONE);
            }
            if (event.has("event_name")) {
                event_name.setText(event.getString("event_name"));
            } else {
                event_name.setVisibility(View.GONE);
            }
            date.setText(event.getString("startDate"));
        } catch (JSONException e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }
    }

    private void loadData() {
        // The four intent values are placed into the query exactly as read, so the server filters
        // entries by event, studio and dancer.
        String endpoint = "entries?eventsID=" + eventsID + "&studiosID=" + studiosID + "&dancersID=" + dancersID + "&dancer_name=" + dancer_name;
        dialog = new ACProgressFlower.Builder(this)
                .direction(101)
                .themeColor(Color.WHITE)
                .text("")
                .fadeColor(Color.DKGRAY).build();

        if (dialog != null) {
            dialog.show();
        }
        // Both requests are started together; only this entries request dismisses the progress
        // dialog, while the price-list request fills priceData without any visible feedback.
        API.getShopResponse(this, endpoint, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (dialog != null && dialog.isShowing()) { dialog.dismiss(); }

                try {
                    // A response without "data" leaves entries empty, so handleEntries never runs
                    // and the add-to-cart button is not made visible by this screen.
                    if (response.has("data")) {
                        handleEntries(response.getJSONObject("data"));
                    }
                } catch (JSONException e) {
                    Crashlytics.logException(e);
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(ANError anError) {
                if (dialog != null && dialog.isShowing()) { dialog.dismiss(); }
                Crashlytics.logException(anError);
            }
        });

        // On failure priceData stays null, so price-list taps do nothing until a later loadData
        // succeeds.
        API.getShopResponse(this, "price-list/"+eventsID, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.has("data")) {
                    try {
                        priceData = response.getJSONObject("data");
                    } catch (JSONException e) {
                        Crashlytics.logException(e);
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(ANError anError) {
                Crashlytics.logException(anError);
            }
        });
    }

    /**
     * Each value of the data object is one entry; its keys are not used, and a value that is not
     * an object is logged and skipped.
     */
    private void handleEntries(JSONObject json) {
        Iterator<String> iter = json.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            try {
                JSONObject entry = json.getJSONObject(key);
                entries.put(entry);
            } catch (JSONException e) {
                Crashlytics.logException(e);
                e.printStackTrace();
            }
        }
        // The adapter is notified before the purchase check, so rows appear even if the button is
        // later disabled.
        eventMediaAdapter.notifyDataSetChanged();
        // The button is disabled only when every entry counts on both sides; with three entries
        // whose photos are all "purchased" but one video_val is "", the video count is 2, not 3,
        // so the button stays enabled.
        if(entries.length() > 0 ) {
            String strSelectedVideo = TextUtils.join(", ", selectedVideos);
            String strSelectedPhoto = TextUtils.join(", ", selectedPhotos);

            addToCart.setVisibility(View.VISIBLE);
            int selectedVideoCount = 0;
            int selectedPhotoCount = 0;
            for(int i=0; i<entries.length(); i++){
                try {
                    JSONObject obj = entries.getJSONObject(i);
                    // get throws when the key is missing, sending that entry to the catch before
                    // it is counted, so one entry lacking photo_val or video_val keeps the
                    // all-purchased state from being reached.
                    if (obj.get("photo_val") != null) {
                        Object photoValue = obj.get("photo_val");
                        if (obj.get("photo_val").equals("purchased") || obj.get("photo_val").equals("No Photo") ) {
                            selectedPhotoCount++;
                        }
                    }
                    if (obj.get("video_val") != null) {
                        if (obj.get("video_val").equals("purchased") || obj.get("video_val").equals("No Video")) {
                            selectedVideoCount++;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if(selectedVideoCount == entries.length() && selectedPhotoCount == entries.length()){
                addToCart.setText("Already Purchased");
                addToCart.setEnabled(false);
            }
        }
    }

    private void initComponents() {
        // A row tap opens PhotoPreviewActivity with the whole entry serialised as a string; an
        // entry with an empty photos array gets a toast, and one without the key is logged.
        eventMediaAdapter = new EventMediaAdapter(this, entries);
        eventMediaAdapter.setOnItemClickListener(new EventMediaAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    JSONObject entry = entries.getJSONObject(position);
                    JSONArray photos = entry.getJSONArray("photos");
                    if (photos.length() > 0) {
                        Intent photoPreviewIntent = new Intent(MediaOfEventActivity.this, PhotoPreviewActivity.class);
                        photoPreviewIntent.putExtra("entry", entry.toString());
                        startActivity(photoPreviewIntent);
                    } else {
                        Toast.makeText(MediaOfEventActivity.this, "No photos available", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Crashlytics.logException(e);
                    e.printStackTrace();
                }
            }
        });

        RecyclerView eventMediaRec = findViewById(R.id.media_rec);
        eventMediaRec.setHasFixedSize(true);
        eventMediaRec.setAdapter(eventMediaAdapter);
        // Two columns of entry cards; setHasFixedSize tells the RecyclerView that adapter content
        // changes do not alter its own size.
        eventMediaRec.setLayoutManager(new GridLayoutManager(this, 2));

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so it has no layout params until addPriceListView attaches it
        // with MATCH_PARENT ones.
        priceListView = layoutInflater.inflate(R.layout.price_list, null);
    }

    /**
     * The three flags tell the footer it sits in an activity and should offer the price list and
     * cart actions, which reach back here through the listener interfaces.
     */
    public void initFragments() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isActivity", true);
        bundle.putBoolean("isPriceList", true);
        bundle.putBoolean("isCart", true);
        FooterFragment footerFragment = new FooterFragment();
        footerFragment.setArguments(bundle);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.footer_container, footerFragment);
        transaction.commit();
    }

    /**
     * Adds with no duplicate check; select-all can add an id a second time, and the repeated value
     * is then included in the joined string sent to the cart.
     */
    public void selectVideo(int videoID) {
        selectedVideos.add(videoID);
    }

    /**
     * equals compares the stored Integer with the boxed argument, while remove(i) takes the int as
     * a position, so the match is removed by index rather than by value.
     */
    public void unSelectVideo(int videoID) {
        for (int i=0; i < selectedVideos.size(); i++) {
            if (selectedVideos.get(i).equals(videoID)) {
                selectedVideos.remove(i);
            }
        }
    }

    public void selectPhoto(int photoID) {
        selectedPhotos.add(photoID);
    }

    /**
     * contains boxes the int, so it matches Integer values stored by selectVideo or by select-all.
     */
    public boolean isVideoSelected(int videoID) {
        return selectedVideos.contains(videoID);
    }

    public boolean isPhotoSelected(int photoID) {
        return selectedPhotos.contains(photoID);
    }

    public void unSelectPhoto(int photoID) {
        for (int i=0; i < selectedPhotos.size(); i++) {
            if (selectedPhotos.get(i).equals(photoID)) {
                selectedPhotos.remove(i);
            }
        }
    }

    /**
     * Turning on adds the entriesID of every entry whose photo_val is "" (not purchased and not
     * "No Photo") without clearing first; turning off clears the whole list, including photos
     * picked one by one.
     */
    @OnClick(R.id.selectAllPhoto)
    public void onClickSelectAllPhoto(RadioButton radioButton) {
        this.isSelectAllPhoto = !this.isSelectAllPhoto;
        eventMediaAdapter.isSelectAllPhoto = this.isSelectAllPhoto;
        eventMediaAdapter.notifyDataSetChanged();
        if(this.isSelectAllPhoto) {
            for (int i=0; i < entries.length(); i++) {
                try {
                    JSONObject obj = entries.getJSONObject(i);
                    // getString throws when photo_val is missing, so that entry is logged and left
                    // unselected while the loop goes on.
                    String photoValue = obj.getString("photo_val");
                    if(photoValue.equals("")) {
                        selectPhoto(obj.getInt("entriesID"));
                    }
                } catch (JSONException e) {
                    Crashlytics.logException(e);
                    e.printStackTrace();
                }
            }
            radioButton.setChecked(true);
        } else {
            selectedPhotos.clear();
            radioButton.setChecked(false);
        }
    }

    /**
     * Mirrors the photo select-all: on adds each entry whose video_val is "", off clears every
     * selected video.
     */
    @OnClick(R.id.selectAllVideo)
    public void onClickSelectAllVideo(RadioButton radioButton) {
        this.isSelectAllVideo = !this.isSelectAllVideo;
        eventMediaAdapter.isSelectAllVideo = this.isSelectAllVideo;
        eventMediaAdapter.notifyDataSetChanged();
        if(this.isSelectAllVideo) {
            for (int i=0; i < entries.length(); i++) {
                try {
                    JSONObject obj = entries.getJSONObject(i);
                    String videoValue = obj.getString("video_val");
                    if(videoValue.equals("")) {
                        selectVideo(obj.getInt("entriesID"));
                    }
                } catch (JSONException e) {
                    Crashlytics.logException(e);
                    e.printStackTrace();
                }
            }
            radioButton.setChecked(true);
        } else {
            selectedVideos.clear();
            radioButton.setChecked(false);
        }
    }
    /**
     * Bound click handler; with both lists empty it shows an alert and sends nothing, otherwise it
     * posts both joined id strings together with the event id and dancer name.
     */
    @OnClick(R.id.add_to_cart)
    public void onClickAddToCart (View view) {
        String strSelectedVideo = TextUtils.join(", ", selectedVideos);
        String strSelectedPhoto = TextUtils.join(", ", selectedPhotos);
        if (strSelectedVideo.length() == 0 && strSelectedPhoto.length() == 0) {
            Alert.alert(MediaOfEventActivity.this, "", "There are no entries to add to cart");
        } else {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
            API.addToCart(this, "cart", String.valueOf(eventsID), dancer_name, strSelectedVideo, strSelectedPhoto, new JSONObjectRequestListener() {
                @Override
                public void onResponse(JSONObject response) {
                    if(dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if(response.has("status")) {
                        try {
                            // Status 0 is treated as a refusal: with "aap_error" the message,
                            // error and price line are shown with a button to the all-access pass,
                            // otherwise just the server message.
                            if (response.getInt("status") == 0) {
                                if (response.has("aap_error")) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(MediaOfEventActivity.this);
                                    builder.setTitle("Alert");
                                    builder
                                            .setMessage(response.getString("message") + System.lineSeparator() + System.lineSeparator() + response.getString("aap_error") + System.lineSeparator() + response.getString("aap_price_line"))
                                            .setPositiveButton("Get All Access Pass", (dialog, id) -> {
                                                navigateToAllPass();
                                            })
                                            .setNegativeButton("Cancel", null)
                                            .show();
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(MediaOfEventActivity.this);
                                    builder.setTitle("Alert");
                                    builder
                                            .setMessage(response.getString("message"))
                                            .setPositiveButton("Ok", (dialog, id) -> {
                                                dialog.dismiss();
                                            })
                                            .setNegativeButton("Cancel", null)
                                            .show();
                                }
                            } else {
                                // A non-zero status shows the all-access offer only when all four
                                // aap fields are present; any missing field throws and falls to
                                // the catch below, which offers to proceed to the cart or keep
                                // shopping.
                                try {
                                    String header = response.getString("aap_header");
                                    String price =  response.getString("aap_price_line");
                                    String description = response.getString("aap_mess");
                                    String all_access = response.getString("aap_button_text");
                                    String headerAndPrice = header + "\n" + price;
                                    dialogAllAccessPass(headerAndPrice, description);
                                } catch (JSONException e) {
                                    try {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(MediaOfEventActivity.this);
                                        builder.setTitle("");
                                        builder
                                                .setMessage(response.getString("message"))
                                                .setPositiveButton("Proceed to cart", (dialog, id) -> {
                                                    dialog.dismiss();
                                                    Intent cartActivity = new Intent(MediaOfEventActivity.this, CartActivity.class);
                                                    startActivity(cartActivity);
                                                })
                                                .setNegativeButton("Keep shopping", null)
                                                .show();
                                        e.printStackTrace();
                                    } catch (JSONException ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(ANError anError) {
                    if(dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Crashlytics.logException(anError);
                }
            });
        }
    }

    /**
     * Same request and response handling as the click handler above, without the View argument, so
     * the all-access dialog's cancel card can call it directly.
     */
    public void onClickAddToCart () {
        String strSelectedVideo = TextUtils.join(", ", selectedVideos);
        String strSelectedPhoto = TextUtils.join(", ", selectedPhotos);
        if (strSelectedVideo.length() == 0 && strSelectedPhoto.length() == 0) {
            Alert.alert(MediaOfEventActivity.this, "", "There are no entries to add to cart");
        } else {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
            API.addToCart(this, "cart", String.valueOf(eventsID), dancer_name, strSelectedVideo, strSelectedPhoto, new JSONObjectRequestListener() {
                @Override
                public void onResponse(JSONObject response) {
                    if(dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if(response.has("status")) {
                        try {
                            if (response.getInt("status") == 0) {
                                if (response.has("aap_error")) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(MediaOfEventActivity.this);
                                    builder.setTitle("Alert");
                                    builder
                                            .setMessage(response.getString("message") + System.lineSeparator() + System.lineSeparator() + response.getString("aap_error") + System.lineSeparator() + response.getString("aap_price_line"))
                                            .setPositiveButton("Get All Access Pass", (dialog, id) -> {
                                                navigateToAllPass();
                                            })
                                            .setNegativeButton("Cancel", null)
                                            .show();
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(MediaOfEventActivity.this);
                                    builder.setTitle("Alert");
                                    builder
                                            .setMessage(response.getString("message"))
                                            .setPositiveButton("Ok", (dialog, id) -> {
                                                dialog.dismiss();
                                            })
                                            .setNegativeButton("Cancel", null)
                                            .show();
                                }
                            } else {
                                // getString throws on the first absent aap field, so a response
                                // carrying only "message" ends in the proceed-to-cart dialog.
                                try {
                                    String header = response.getString("aap_header");
                                    String price =  response.getString("aap_price_line");
                                    String description = response.getString("aap_mess");
                                    String all_access = response.getString("aap_button_text");
                                    String headerAndPrice = header + "\n" + price;
                                    dialogAllAccessPass(headerAndPrice, description);
                                } catch (JSONException e) {
                                    try {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(MediaOfEventActivity.this);
                                        builder.setTitle("");
                                        builder
                                                .setMessage(response.getString("message"))
                                                .setPositiveButton("Proceed to cart", (dialog, id) -> {
                                                    dialog.dismiss();
                                                    Intent cartActivity = new Intent(MediaOfEventActivity.this, CartActivity.class);
                                                    startActivity(cartActivity);
                                                })
                                                .setNegativeButton("Keep shopping", null)
                                                .show();
                                        e.printStackTrace();
                                    } catch (JSONException ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(ANError anError) {
                    if(dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Crashlytics.logException(anError);
                }
            });
        }
    }

    /**
     * Passes on the same four values this screen received, so the all-access pass screen refers to
     * the same event, studio and dancer.
     */
    private void navigateToAllPass() {
        Intent allPassIntent = new Intent(this, AllPassActivity.class);
        allPassIntent.putExtra("eventsID", eventsID);
        allPassIntent.putExtra("studiosID", studiosID);
        allPassIntent.putExtra("dancersID", dancersID);
        allPassIntent.putExtra("dancer_name", dancer_name);
        startActivity(allPassIntent);
    }

    @OnClick(R.id.close_helpview)
    public void closeHelpView(View view) {
        helpView.setVisibility(View.GONE);
    }

    /**
     * Finishing returns to whichever screen launched this one; no selection is kept.
     */
    @OnClick(R.id.back_navigation)
    public void back(View view) {
        finish();
    }

    /**
     * Help is hidden first so the two overlays never show together; mainContainer's third child is
     * read as the attached price list, so the first tap attaches it once priceData exists and
     * later taps only toggle its visibility, while a tap before the price response does nothing.
     */
    @Override
    public void onClickPriceList() {
        if (helpView.getVisibility() == View.VISIBLE) {
            helpView.setVisibility(View.GONE);
        }
        if (mainContainer.getChildAt(2) == null) {
            if (priceData != null) {
                addPriceListView();
            }
        } else {
            if (priceListView.getVisibility() == View.VISIBLE) {
                priceListView.setVisibility(View.GONE);
            } else {
                priceListView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides an attached price list before toggling help, keeping at most one overlay on screen;
     * help is made clickable so taps on it do not fall through.
     */
    @Override
    public void onClickHelp() {
        if (mainContainer.getChildAt(2) != null) {
            if (priceListView.getVisibility() == View.VISIBLE) {
                priceListView.setVisibility(View.GONE);
            }
        }
        if (helpView.getVisibility() == View.VISIBLE) {
            helpView.setVisibility(View.GONE);
        } else {
            helpView.setClickable(true);
            helpView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * header arrives as the server header and price line already joined by a newline; description
     * is rendered as HTML, with the compact flag on API 24 and up and the older single-argument
     * call below that.
     */
    private void dialogAllAccessPass(String header, String description) {
        android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.all_access_pass_layout, null);
        TextView textHeader = dialogView.findViewById(R.id.tvHeader);
        TextView textDescription = dialogView.findViewById(R.id.tvDesc);
        textHeader.setText(header);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textDescription.setText(Html.fromHtml(description, Html.FROM_HTML_MODE_COMPACT));
        } else {
            textDescription.setText(Html.fromHtml(description));
        }
        CardView cardviewAllAccess = dialogView.findViewById(R.id.cardviewAllaccess);
        CardView cardviewKeep = dialogView.findViewById(R.id.cardviewKeep);
        CardView cardviewCancel = dialogView.findViewById(R.id.cardCancel);
        TextView txtCancelView = dialogView.findViewById(R.id.cancelInallAccess);
        txtCancelView.setText("No, continue adding to the cart");
        CardView cardviewViewCart = dialogView.findViewById(R.id.cardviewViewCart);

        dialogBuilder.setView(dialogView);
        android.app.AlertDialog layoutDialog = dialogBuilder.create();
        layoutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams lp = layoutDialog.getWindow().getAttributes();
        // A transparent window background lets only the custom layout's card corners show instead
        // of the default dialog frame.
        layoutDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        lp.gravity = Gravity.CENTER;
        layoutDialog.setCancelable(true);

        layoutDialog.show();
        // The all-access card opens the pass screen but leaves this dialog open behind it.
        cardviewAllAccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToAllPass();
            }
        });
        // The cancel card posts the same selection again through onClickAddToCart, whose response
        // decides which dialog follows, then closes this one.
        cardviewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickAddToCart();
                layoutDialog.dismiss();
            }
        });
        cardviewKeep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutDialog.dismiss();
            }
        });
        // Opening the cart closes the dialog first so it is not left showing on this activity.
        cardviewViewCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutDialog.dismiss();
                startActivity(new Intent(MediaOfEventActivity.this, CartActivity.class));
            }
        });
    }
}
