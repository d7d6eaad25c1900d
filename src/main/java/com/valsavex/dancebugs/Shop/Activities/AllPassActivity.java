/*
 * Sells a pass for the dancer, studio and event given in the intent extras. onCreate fetches the
 * pass info, and updateUI fills the price, badge and charge message from it. The user then enters
 * card details, picks the expiry in a month and year picker backed by expiryCalender, and may open
 * the coupon fields. Both Purchase and the second tap of Apply call callBuyPass, which sends the
 * form with the stored ids and, on status 1, returns to MainActivity. The one loader dialog is
 * shown before each request and hidden first in every callback.
 */
package com.valsavex.dancebugs.Shop.Activities;

import Service.Common;
import Service.Utils;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseAndParsedRequestListener;
import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.valsavex.dancebugs.CustomDialog.Alert;
import com.valsavex.dancebugs.MainActivity;
import com.valsavex.dancebugs.R;
import com.valsavex.dancebugs.databinding.ActivityAllPassBinding;
import com.valsavex.dancebugs.datamodel.AllPassInfoModel;
import com.github.dewinjm.monthyearpicker.MonthYearPickerDialogFragment;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.bridatro.dancebugstudio.entities.ResponseWrapper;
import com.bridatro.dancebugstudio.global.AppConstants;
import com.bridatro.dancebugstudio.helpers.UIHelper;
import com.bridatro.dancebugstudio.retrofit.WebService;
import com.bridatro.dancebugstudio.retrofit.WebServiceFactory;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Response;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class AllPassActivity extends AppCompatActivity {

    ActivityAllPassBinding binding;

    /* Access pass Expiry details*/
    private final Calendar expiryCalender = Calendar.getInstance();

    /**
     * Writes the stored month and year into the expiry field as a zero-padded two-digit month, a
     * slash and the last two digits of the year; this text is what the purchase sends.
     */
    private void updateExpDate() {
        String myFormat = "MM/yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
        binding.edtCardExpiryDate.setText(sdf.format(expiryCalender.getTime()));
    }

    //WebService
    private WebService webService;

    private ACProgressFlower dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_all_pass);
        if (webService == null) {
            webService = WebServiceFactory.getWebServiceInstanceWithCustomInterceptor(this, "https://www.shop-backend.example/rest/api/");
        }
        dialog = new ACProgressFlower.Builder(this).direction(101)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();

        //Expiry Date
        binding.edtCardExpiryDate.setOnClickListener(view -> openExpiryCalender());

        //Get All Pass
        showLoader();
        AndroidNetworking.get("https://shop-backend.example/rest/api/info?get_fields=aap")
                .addHeaders("User-Agent", Utils.getUserAgent())
                .setTag("test")
                .setPriority(Priority.LOW)
                .build()
                .getAsOkHttpResponseAndParsed(new TypeToken<AllPassInfoModel>() {
                }, new OkHttpResponseAndParsedRequestListener<Object>() {
                    @Override
                    public void onResponse(Response response, Object apiItem) {
                        hideLoader();
                        // The listener is typed Object, so the parsed value is checked before use;
                        // anything else leaves the screen unfilled, with the loader already gone.
                        if (apiItem instanceof AllPassInfoModel) {
                            AllPassInfoModel allPassInfo = ((AllPassInfoModel) apiItem);
                            // Status 1 marks success and fills the screen; any other status shows
                            // the server's message and leaves the bound fields empty.
                            if (allPassInfo.getStatus() == 1) {
                                updateUI(allPassInfo.getData().getAap());
                            } else {
                                Alert.alert(AllPassActivity.this, "ERROR", allPassInfo.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        hideLoader();
                        // The error is logged before the body is parsed, so it is recorded even
                        // when no alert can be shown.
                        Crashlytics.logException(anError);
                        AllPassInfoModel apiItem = null;
                        try {
                            apiItem = new Gson().fromJson(anError.getErrorBody(), AllPassInfoModel.class);
                        } catch (JsonSyntaxException e) {
                            // A gateway's HTML error page is no JSON; it is logged like the error.
                            Crashlytics.logException(e);
                        }
                        // Connection errors come without a body to parse
                        if (apiItem != null) {
                            Alert.alert(AllPassActivity.this, "ERROR", apiItem.getMessage());
                        }
                    }
                });

        // The selected state makes btnApply a two-step control: the first tap only reveals the
        // coupon fields, relabels the button and clears the state, and every later tap checks the
        // code and buys the pass.
        binding.btnApply.setSelected(true);
        binding.btnApply.setOnClickListener(view -> {
            if (view.isSelected()) {
                binding.containerCouponFields.setVisibility(View.VISIBLE);
                binding.btnApply.setText("Apply Coupon");
                binding.btnApply.setSelected(false);
            } else {
                // Blank or whitespace-only codes stop here with a toast and no request.
                if (binding.edtCouponCode.getText().toString().trim().isEmpty()) {
                    UIHelper.showShortToastInCenter(this, "Cannot apply empty coupon");
                } else {
                    callBuyPass();
                }
            }
        });
        binding.edtCardNumber.setOnEditorActionListener((textView, i, keyEvent) -> {
            // The keyboard's Next action on the card number opens the expiry picker instead of
            // moving focus; returning true marks it handled, and other actions keep their default
            // handling.
            if (i == EditorInfo.IME_ACTION_NEXT) {
                openExpiryCalender();
                return true;
            } else {
                return false;
            }
        });

        binding.btnLeft.setOnClickListener(view -> onBackPressed());
        // Purchase also sends whatever is in the coupon field, even when the coupon fields were
        // never revealed.
        binding.btnPurchase.setOnClickListener(view -> callBuyPass());

    }

    private void openExpiryCalender() {
        // The picker starts at the stored month and year, and the chosen month is written back
        // unchanged, so it stays in Calendar's own numbering on both sides.
        MonthYearPickerDialogFragment dialogFragment = MonthYearPickerDialogFragment
                .getInstance(expiryCalender.get(Calendar.MONTH),
                        expiryCalender.get(Calendar.YEAR));
        dialogFragment.setOnDateSetListener((year, monthOfYear) -> {
            expiryCalender.set(Calendar.YEAR, year);
            expiryCalender.set(Calendar.MONTH, monthOfYear);
            updateExpDate();
        });
        dialogFragment.show(getSupportFragmentManager(), null);
    }

    private void callBuyPass() {
        try {
            // The ids are read as int extras; a missing key reads as 0 and is sent as "0".
            Bundle b = getIntent().getExtras();
            JSONObject u = Common.getUserInfo(AllPassActivity.this);
            // The guardian id is sent only when the stored user info has a non-empty value;
            // otherwise an empty string goes out.
            String guardId = u.has("guardianid") && u.getString("guardianid").length() > 0 ? u.getString("guardianid") : "";

            showLoader();
            String token = Common.getToken(this);
            // Field text is sent as typed, untrimmed, in the order purchaseAllPass declares its
            // parameters.
            Call<ResponseWrapper> purchaseAllPass = webService.purchaseAllPass(token, guardId, binding.edtCardHolderName.getText().toString(), binding.edtCardHolderEmail.getText().toString(),
                    binding.edtCardNumber.getText().toString(), binding.edtCardExpiryDate.getText().toString(), binding.edtCardCVV.getText().toString(),
                    binding.edtCardHolderAddress.getText().toString(), binding.edtCardHolderZIP.getText().toString(), String.valueOf(b.getInt("dancersID")),
                    String.valueOf(b.getInt("studiosID")), String.valueOf(b.getInt("eventsID")), binding.edtCouponCode.getText().toString());
            purchaseAllPass.enqueue(new Callback<ResponseWrapper>() {
                @Override
                public void onResponse(Call<ResponseWrapper> call, retrofit2.Response<ResponseWrapper> response) {
                    hideLoader();
                    // Success needs both a parsed body and status 1; the toast shows the HTTP
                    // status message from Retrofit, not the body's message.
                    if (response.body() != null && response.body().getStatus() == 1) {
                        UIHelper.showShortToastInCenter(AllPassActivity.this, response.message());
                        navigatePhotosVideos();
                    } else {
                        if (response.body() != null) {
                            Alert.alert(AllPassActivity.this, "ERROR", response.body().getMessage());
                        } else {
                            try {
                                // For non-2xx replies Retrofit leaves body() null and puts the
                                // payload in errorBody(), parsed here as ResponseWrapper; if
                                // reading or parsing fails, the trace is printed and no alert
                                // appears.
                                ResponseWrapper body = new Gson().fromJson(response.errorBody().string(), ResponseWrapper.class);
                                Alert.alert(AllPassActivity.this, "ERROR", body.getMessage());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseWrapper> call, Throwable t) {
                    // Network failures are only logged; the user sees the loader close with no
                    // message.
                    hideLoader();
                    Crashlytics.logException(t);
                }
            });
        } catch (Exception e) {
            // Reached when reading user info or building the call throws; hideLoader copes whether
            // or not the loader was shown yet.
            Crashlytics.logException(e);
            e.printStackTrace();
            hideLoader();
        }
    }

    private void navigatePhotosVideos() {
        Intent intent = new Intent(AllPassActivity.this, MainActivity.class);
        // Clear-top removes the screens above an existing MainActivity and finish() drops this
        // one, so Back does not lead to the purchase form again.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("selected", "Photo and Video");
        startActivity(intent);
        finish();
    }

    /*WebService Response operations*/
    private void updateUI(AllPassInfoModel.Aap itemModel) {
        binding.setItemDetail(itemModel);
        binding.tvTopPrice.setText(AppConstants.CURRENCY_SYMBOL + itemModel.getPrice() + "/");

        final Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        Glide.with(this).load(itemModel.getLogo()).into(binding.imgAccessBadge);
        Bundle b = getIntent().getExtras();
        // The year is the device's current year when the info arrives, and dancer_name comes from
        // the same extras as the ids.
        binding.txtCardChargeMessage.setText(
                String.format("Your card will be charged %s%s for the purchase of the %s All Access Pass for %s",
                        AppConstants.CURRENCY_SYMBOL, itemModel.getPrice(), c.get(Calendar.YEAR), b.getString("dancer_name")));
        binding.btnInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AllPassActivity.this, AllAccessPassDetailActivity.class);
                // The model goes across as JSON under "dataModel", the key
                // AllAccessPassDetailActivity reads back.
                intent.putExtra("dataModel", new Gson().toJson(itemModel));
                startActivity(intent);
            }
        });
    }

    private void hideLoader() {
        // Dismisses only a showing dialog, so repeated or early calls do nothing.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    private void showLoader() {
        if (dialog != null)
            dialog.show();
    }
}
