/*
 * Holds one payment card record as plain fields and converts it to and from JSON text. A caller
 * fills it with init for a blank record or initWithData from a parsed object, changes it through
 * the setters, and reads it back with toJsonString. Both conversions use the same thirteen key
 * names, so output from toJsonString parsed into a JSONObject can be fed back into initWithData.
 * JSON errors go to Crashlytics and the stack trace rather than being thrown to the caller.
 */
package com.valsavex.dancebugs.Settings.Models;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Although it extends JSONObject, none of the methods here put values into the inherited map, so
 * inherited calls such as toString or has see none of these fields.
 */
public class CardModel extends JSONObject {

    /**
     * Each field maps one-to-one to the JSON key of the same name used in initWithData and
     * toJsonString.
     */
    private String address;
    private String card_type;
    private String card_number;
    private String first_name;
    private String last_name;
    private String zip_code;
    private String cvv;
    private int guardians_cc_id;
    private int guardians_id;
    private int users_id;
    private int card_expiry_year;
    private int card_expiry_month;
    private int default_card;


    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getCard_expiry_month() {
        return card_expiry_month;
    }

    public void setCard_expiry_month(int card_expiry_month) {
        this.card_expiry_month = card_expiry_month;
    }

    public int getCard_expiry_year() {
        return card_expiry_year;
    }

    public void setCard_expiry_year(int card_expiry_year) {
        this.card_expiry_year = card_expiry_year;
    }

    public String getCard_number() {
        return card_number;
    }

    public void setCard_number(String card_number) {
        this.card_number = card_number;
    }

    public String getCard_type() {
        return card_type;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }

    public int getDefault_card() {
        return default_card;
    }

    public void setDefault_card(int default_card) {
        this.default_card = default_card;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public int getGuardians_cc_id() {
        return guardians_cc_id;
    }

    public void setGuardians_cc_id(int guardians_cc_id) {
        this.guardians_cc_id = guardians_cc_id;
    }

    public int getGuardians_id() {
        return guardians_id;
    }

    public void setGuardians_id(int guardians_id) {
        this.guardians_id = guardians_id;
    }

    public int getUsers_id() {
        return users_id;
    }

    public void setUsers_id(int users_id) {
        this.users_id = users_id;
    }

    public String getZip_code() {
        return zip_code;
    }

    public void setZip_code(String zip_code) {
        this.zip_code = zip_code;
    }

    public String getCvv() {
        return cvv;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    /**
     * Sets every String to a non-null empty value and every int to 0, so a later toJsonString
     * emits all thirteen keys instead of dropping ones whose value is null.
     */
    public void init() {

        this.setAddress("");
        this.setCard_expiry_month(0);
        this.setCard_expiry_year(0);
        this.setCard_number("");
        this.setCard_type("");
        this.setDefault_card(0);
        this.setFirst_name("");
        this.setLast_name("");
        this.setGuardians_cc_id(0);
        this.setGuardians_id(0);
        this.setUsers_id(0);
        this.setZip_code("");
        this.setCvv("");




    }


    /**
     * Copies each key into its field in the order written, and every key is required: getInt or
     * getString throws JSONException when a key is absent or cannot be coerced. A failure stops
     * the copying partway, for example a missing card_number leaves default_card through
     * card_expiry_month updated but card_number and later fields holding their previous values.
     */
    public void initWithData(JSONObject jsonObject) {


        try {

            // Reads default_card before any setter runs, so a missing or non-integer default_card
            // throws here and leaves the whole object unchanged.
            Log.d("initWithData: ",String.valueOf(jsonObject.getInt("default_card")));
            this.setDefault_card(jsonObject.getInt("default_card"));
            this.setAddress(jsonObject.getString("address"));
            this.setGuardians_cc_id(jsonObject.getInt("guardians_cc_id"));
            this.setGuardians_id(jsonObject.getInt("guardians_id"));
            this.setCard_type(jsonObject.getString("card_type"));
            this.setUsers_id(jsonObject.getInt("users_id"));
            this.setCard_expiry_year(jsonObject.getInt("card_expiry_year"));
            this.setCard_expiry_month(jsonObject.getInt("card_expiry_month"));
            this.setCard_number(jsonObject.getString("card_number"));
            this.setFirst_name(jsonObject.getString("first_name"));
            this.setLast_name(jsonObject.getString("last_name"));
            this.setZip_code(jsonObject.getString("zip_code"));
            this.setCvv(jsonObject.getString("cvv"));


        } catch (JSONException e) {
            // The exception is swallowed, so callers cannot tell a partial load from a complete
            // one.
            Crashlytics.logException(e);
            e.printStackTrace();
        }



    }

    /**
     * Builds the JSON text from the current field values; the Android JSONObject removes a key
     * when put is given null, so a String field never set (for example before init) is missing
     * from the output rather than written as null.
     */
    public String toJsonString(){

        try {

          // A new JSONObject is built each call rather than filling this instance, so repeated
          // calls never carry over stale keys.
          JSONObject jsonObject = new JSONObject();
            jsonObject.put("address",this.getAddress());
            jsonObject.put("guardians_cc_id",this.getGuardians_cc_id());
            jsonObject.put("guardians_id",this.getGuardians_id());
            jsonObject.put("card_type",this.getCard_type());
            jsonObject.put("users_id",this.getUsers_id());
            jsonObject.put("card_expiry_year",this.getCard_expiry_year());
            jsonObject.put("card_expiry_month",this.getCard_expiry_month());
            jsonObject.put("card_number",this.getCard_number());
            jsonObject.put("first_name",this.getFirst_name());
            jsonObject.put("last_name",this.getLast_name());
            jsonObject.put("zip_code",this.getZip_code());
            jsonObject.put("cvv",this.getCvv());
            jsonObject.put("default_card",this.getDefault_card());

            return jsonObject.toString();

        }catch (JSONException ex){

            Crashlytics.logException(ex);

            ex.printStackTrace();
        }

        // Reached only when a put throws, so a non-null return always holds all int keys.
        return null;
    }


}
