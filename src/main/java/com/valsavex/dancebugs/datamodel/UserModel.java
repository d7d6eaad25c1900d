/*
 * Gson-mapped holder for a user response from the server: a token, a nested Dbtv block of display
 * text, subscription state, role ids, and message and error strings. Gson fills each field from
 * the JSON key named in @SerializedName. @Expose only matters when the Gson instance excludes
 * fields without it. Only getters exist, so values are fixed after parsing.
 */
package com.valsavex.dancebugs.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserModel {

    @SerializedName("token")
    @Expose
    private String token;

    @SerializedName("dbtv")
    @Expose
    private Dbtv dbtv;

    /**
     * Kept as the raw int. A missing key leaves 0, which reads as no active subscription.
     */
    @SerializedName("active_subscription")
    @Expose
    private int active_subscription;

    @SerializedName("subscription_type")
    @Expose
    private String subscription_type;

    /**
     * Both expiry values stay as unparsed strings. Callers must format or compare them themselves.
     */
    @SerializedName("expire_date")
    @Expose
    private String expire_date;

    @SerializedName("expire_date_counter")
    @Expose
    private String expire_date_counter;

    @SerializedName("user_guardians_id")
    @Expose
    private String user_guardians_id;

    @SerializedName("user_studios_id")
    @Expose
    private String user_studios_id;

    @SerializedName("user_competitions_id")
    @Expose
    private String user_competitions_id;

    @SerializedName("studiosid")
    @Expose
    private String studiosid;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("error")
    @Expose
    private String error;

    /**
     * Null when the response has no "dbtv" object.
     */
    public Dbtv getDbtv() {
        return dbtv;
    }

    public String getExpire_date_counter() {
        return expire_date_counter;
    }

    /**
     * Only exactly 1 counts as active. For example, 0, 2 or an absent key all give false.
     */
    public boolean hasActiveSubscription() {
        return active_subscription == 1;
    }

    public String getSubscription_type() {
        return subscription_type;
    }

    public String getExpire_date() {
        return expire_date;
    }

    public String getToken() {
        return token;
    }

    public String getUser_guardians_id() {
        return user_guardians_id;
    }

    public String getUser_studios_id() {
        return user_studios_id;
    }

    public String getUser_competitions_id() {
        return user_competitions_id;
    }

    public String getStudiosid() {
        return studiosid;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Holds whatever error text the server sent, or null if the key was absent.
     */
    public String getError() { return error; }

    /**
     * Static nested class, so Gson can create it without an enclosing UserModel instance.
     */
    public static class Dbtv {
        @SerializedName("poster")
        @Expose
        private String poster;

        @SerializedName("footer_text")
        @Expose
        private String footer_text;

        @SerializedName("subtext")
        @Expose
        private String subtext;

        @SerializedName("title")
        @Expose
        private String title;

        public String getPoster() {
            return poster;
        }

        public String getFooter_text() {
            return footer_text;
        }

        public String getSubtext() {
            return subtext;
        }

        public String getTitle() {
            return title;
        }
    }
}
