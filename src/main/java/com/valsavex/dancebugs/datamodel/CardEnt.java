/*
 * Holds one server reply about a stored payment card, as mapped by Gson from JSON. The reply has a
 * status code, a message, an empty post_data object, a post_data2 string list, and a Data object
 * with the card holder, card and guardian fields. Every value except status arrives as a string.
 * The getters return the parsed values unchanged, except getCvv, which turns a missing cvv into an
 * empty string. Nothing here validates or converts the card data.
 */
package com.valsavex.dancebugs.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CardEnt {
    /**
     * Primitive int, so a reply without a status key leaves it at 0 rather than null.
     */
    @SerializedName("status")
    @Expose
    private int status;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("post_data")
    @Expose
    private Post_data post_data;

    @SerializedName("data")
    @Expose
    private Data data;

    @SerializedName("post_data2")
    @Expose
    private List<String> post_data2;

    /**
     * Has no fields, so Gson reads any JSON object under post_data and keeps none of its members.
     * A non-object value such as an array makes the parse fail.
     */
    public static class Post_data
    {

    }

    /**
     * Card details as sent by the server. Expiry year and month, zip code and default_card stay as
     * text, so callers must parse them if they need numbers.
     */
    public static class Data
    {
        @SerializedName("guardians_cc_id")
        @Expose
        private String guardians_cc_id;

        @SerializedName("last_name")
        @Expose
        private String last_name;

        @SerializedName("first_name")
        @Expose
        private String first_name;

        @SerializedName("address")
        @Expose
        private String address;

        @SerializedName("card_number")
        @Expose
        private String card_number;

        @SerializedName("card_expiry_year")
        @Expose
        private String card_expiry_year;

        @SerializedName("card_expiry_month")
        @Expose
        private String card_expiry_month;

        @SerializedName("zip_code")
        @Expose
        private String zip_code;

        @SerializedName("default_card")
        @Expose
        private String default_card;

        @SerializedName("card_type")
        @Expose
        private String card_type;

        @SerializedName("cvv")
        @Expose
        private String cvv;

        @SerializedName("guardians_id")
        @Expose
        private String guardians_id;

        public String getDefault_card() {
            return default_card;
        }

        /**
         * Null becomes an empty string so callers can use the value directly; an empty cvv is
         * returned as it is.
         */
        public String getCvv() {
            if(cvv==null){
                return "";
            }
            return cvv;
        }

        public String getZip_code() {
            return zip_code;
        }

        public String getAddress() {
            return address;
        }

        public String getGuardians_cc_id() {
            return guardians_cc_id;
        }

        public String getLast_name() {
            return last_name;
        }

        public String getFirst_name() {
            return first_name;
        }

        public String getCard_number() {
            return card_number;
        }

        public String getCard_expiry_year() {
            return card_expiry_year;
        }

        public String getCard_expiry_month() {
            return card_expiry_month;
        }

        public String getCard_type() {
            return card_type;
        }

        public String getGuardians_id() {
            return guardians_id;
        }
    }

    public List<String> getPost_data2() {
        return post_data2;
    }

    public Post_data getPost_data() {
        return post_data;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }
}
