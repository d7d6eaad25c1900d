/*
 * Gson mapping for a user's subscription state: status, name, type, active flag, expiry date, a
 * countdown and a note, all as raw strings, plus an Extension_information block. That block
 * normalizes its four texts so that a missing or empty value reads as an empty string, letting a
 * screen test isEmpty instead of null. It also turns the integer extension_available into a
 * boolean.
 */
package com.valsavex.dancebugs.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubscriptionModel {
    @SerializedName("subscription_status")
    @Expose
    private String subscription_status;

    /**
     * Kept as text, like every top-level field here, so callers must parse it before any numeric
     * or date use.
     */
    @SerializedName("expire_date_counter")
    @Expose
    private String expire_date_counter;

    /**
     * active_subscription is a string, not a boolean, so checking it means comparing against the
     * server's exact text.
     */
    @SerializedName("active_subscription")
    @Expose
    private String active_subscription;

    @SerializedName("expire_date")
    @Expose
    private String expire_date;

    @SerializedName("extension_information")
    @Expose
    private Extension_information extension_information;

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("subscription_status_note")
    @Expose
    private String subscription_status_note;
    @SerializedName("subscription_name")
    @Expose
    private String subscription_name;
    @SerializedName("subscription_expires")
    @Expose
    private String subscription_expires;

    @SerializedName("subscription_type")
    @Expose
    private String subscription_type;

    /**
     * The top-level getters return fields unchanged, so each can be null when its key is missing,
     * unlike the Extension_information getters.
     */
    public String getSubscription_expires() {
        return subscription_expires;
    }

    public String getSubscription_name() {
        return subscription_name;
    }

    public String getSubscription_status_note() {
        return subscription_status_note;
    }

    public String getSubscription_status() {
        return subscription_status;
    }

    public Extension_information getExtension_information() {
        return extension_information;
    }

    public String getEmail() {
        return email;
    }

    public String getSubscription_type() {
        return subscription_type;
    }

    public String getActive_subscription() {
        return active_subscription;
    }

    public String getExpire_date_counter() {
        return expire_date_counter;
    }

    public String getExpire_date() {
        return expire_date;
    }

    public static class Extension_information{

        @SerializedName("renew_button")
        @Expose
        private String renew_button;

        public String getRenew_button() {
            if(renew_button == null || renew_button.isEmpty()){
                return "";
            }
            return renew_button;
        }

        public String getExpire_note() {
            if(expire_note == null || expire_note.isEmpty()){
                return "";
            }
            return expire_note;
        }

        @SerializedName("expire_note")
        @Expose
        private String expire_note;

        @SerializedName("extension_note")
        @Expose
        private String extension_note;

        public String getExtension_note() {
            if(extension_note == null || extension_note.isEmpty()){
                return "";
            }
            return extension_note;
        }

        public String getExtend_button() {
            if(extend_button == null || extend_button.isEmpty()){
                return "";
            }
            return extend_button;
        }

        @SerializedName("extend_button")
        @Expose
        private String extend_button;

        /**
         * Primitive int, so a missing extension_available key reads as 0.
         */
        @SerializedName("extension_available")
        @Expose
        private int available;

        /**
         * Only the exact value 1 counts as available; 0, 2 or a missing key all give false.
         */
        public boolean isExtensionAvailable() {
            return available == 1;
        }

    }

}
