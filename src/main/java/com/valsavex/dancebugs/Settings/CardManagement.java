package com.valsavex.dancebugs.Settings;

import Service.API;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.crashlytics.android.Crashlytics;
import com.valsavex.dancebugs.CustomDialog.Alert;
import com.valsavex.dancebugs.MainActivity;
import com.valsavex.dancebugs.R;
import com.valsavex.dancebugs.Settings.Adapters.CardAdapter;
import com.valsavex.dancebugs.Settings.Models.CardModel;
import com.valsavex.dancebugs.StartUp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * "Credit Cards": the guardian's saved cards (guardians/cc). Row 0 adds a card (guardians/cc/0,
 * as CheckoutActivity saves one); "Make Default" posts the card back with default_card 1.
 */
public class CardManagement extends Fragment {

    private RecyclerView cardList;
    private JSONArray cards = new JSONArray();

    public static CardManagement newInstance() {
        return new CardManagement();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card_management, container, false);
        cardList = view.findViewById(R.id.card_list);
        cardList.setLayoutManager(new LinearLayoutManager(getActivity()));
        view.findViewById(R.id.action_bounds).setOnClickListener(v -> toggleMenu());
        loadCards();
        return view;
    }

    private ACProgressFlower showLoader() {
        ACProgressFlower dialog = new ACProgressFlower.Builder(getActivity())
                .direction(101)
                .themeColor(Color.WHITE)
                .text("Loading...")
                .fadeColor(Color.DKGRAY).build();
        dialog.show();
        return dialog;
    }

    private void loadCards() {
        final ACProgressFlower dialog = showLoader();
        API.getRequest(getActivity(), "guardians/cc", new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (dialog.isShowing())
                    dialog.dismiss();
                try {
                    if (response.getInt("status") == 1) {
                        cards = response.has("data") ? response.getJSONArray("data") : new JSONArray();
                    } else {
                        Alert.alert(getActivity(), "ERROR", response.getString("message"));
                    }
                } catch (JSONException e) {
                    Crashlytics.logException(e);
                    e.printStackTrace();
                }
                initListView();
            }

            @Override
            public void onError(ANError anError) {
                Crashlytics.logException(anError);
                if (dialog.isShowing())
                    dialog.dismiss();
            }
        });
    }

    private void initListView() {
        CardAdapter adapter = new CardAdapter(getActivity(), cards);
        adapter.setOnItemClickListener(new CardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position == 0) {
                    showAddCard();
                } else if (view.getId() == R.id.make_default_button) {
                    makeDefault(cards.optJSONObject(position - 1));
                }
            }
        });
        cardList.setAdapter(adapter);
    }

    private void showAddCard() {
        final View form = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_add_card, null);
        new AlertDialog.Builder(getActivity())
                .setTitle("Add New Card")
                .setView(form)
                .setNegativeButton("CANCEL", null)
                .setPositiveButton("SAVE", (dialog, which) -> saveCard(form))
                .show();
    }

    private String text(View form, int id) {
        return ((EditText) form.findViewById(id)).getText().toString().trim();
    }

    /** Same fields and checks as CheckoutActivity.updateCard. */
    private void saveCard(View form) {
        String[] names = {"first_name", "last_name", "address", "zip_code", "card_number"};
        int[] ids = {R.id.card_firstname, R.id.card_lastname, R.id.card_address, R.id.card_zipcode, R.id.card_number};
        JSONObject data = new JSONObject();
        try {
            for (int i = 0; i < ids.length; i++) {
                if (text(form, ids[i]).equals("")) {
                    Alert.alert(getActivity(), "Error", "Please fill in every card field.");
                    return;
                }
                data.put(names[i], text(form, ids[i]));
            }
            String[] exp = text(form, R.id.exp_date).split("/");
            if (exp.length != 2) {
                Alert.alert(getActivity(), "Error", "Expiration date must be MM/YY.");
                return;
            }
            data.put("card_expiry_month", exp[0]);
            data.put("card_expiry_year", exp[1]);
            if (!text(form, R.id.csv).equals("")) {
                data.put("cvv", text(form, R.id.csv));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postCard(String.format("guardians/cc/%d", 0), data);
    }

    private void makeDefault(JSONObject card) {
        CardModel cardModel = new CardModel();
        cardModel.init();
        cardModel.initWithData(card);
        cardModel.setDefault_card(1);
        try {
            postCard(String.format("guardians/cc/%d", cardModel.getGuardians_cc_id()), new JSONObject(cardModel.toJsonString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void postCard(String url, JSONObject data) {
        final ACProgressFlower dialog = showLoader();
        API.postRequest(getActivity(), url, data, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (dialog.isShowing())
                    dialog.dismiss();
                try {
                    if (response.getInt("status") == 1) {
                        Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_SHORT).show();
                        loadCards();
                    } else {
                        Alert.alert(getActivity(), "ERROR", response.getString("message"));
                    }
                } catch (JSONException e) {
                    Crashlytics.logException(e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError anError) {
                Crashlytics.logException(anError);
                if (dialog.isShowing())
                    dialog.dismiss();
            }
        });
    }

    public void toggleMenu() {
        if (getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).popSideMenu();
        else if (getActivity() instanceof StartUp)
            ((StartUp) getActivity()).popSideMenu(null);
    }
}
