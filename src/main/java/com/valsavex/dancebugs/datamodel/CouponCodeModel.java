/*
 * Maps the server's reply to a coupon code check into Java objects through Gson. The top level
 * carries status, message and a coupon_error object. The data object carries the matched coupon
 * (CcCode), the resulting prices (Pricing) and a second coupon_error kept as a raw JsonObject.
 * Apart from the error objects and the expiry date, every value is plain text, so no arithmetic or
 * checks happen here; callers read whichever branch the reply filled. The setters let code build
 * or change a reply after parsing.
 */
package com.valsavex.dancebugs.datamodel;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CouponCodeModel {

    @SerializedName("coupon_error")
    @Expose
    private CouponErrorX couponError;

    @SerializedName("data")
    @Expose
    private Data data;

    /**
     * Boxed Integer, so unlike an int it stays null when the reply has no status key. Check for
     * null before unboxing.
     */
    @SerializedName("status")
    @Expose
    private Integer status;

    @SerializedName("message")
    @Expose
    private String message;

    public CouponErrorX getCouponError() {
        return couponError;
    }

    public void setCouponError(CouponErrorX couponError) {
        this.couponError = couponError;
    }

    @SerializedName("ccCodes")
    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class Data{

        /**
         * Kept as an untyped JsonObject so that any error shape under data.coupon_error parses
         * without a matching class; its members are read by name through the Gson JsonObject API.
         * It uses the same key name as the typed coupon_error at the top level, but sits one level
         * deeper.
         */
        @SerializedName("coupon_error")
        @Expose
        private JsonObject coupon_error;

        public JsonObject getCoupon_error() {
            return coupon_error;
        }

        public void setCoupon_error(JsonObject coupon_error) {
            this.coupon_error = coupon_error;
        }
        @SerializedName("cc_code")
        @Expose
        private CcCode ccCode;

        @SerializedName("pricing")
        @Expose
        private Pricing pricing;

        public Pricing getPricing() {
            return pricing;
        }

        public void setPricing(Pricing pricing) {
            this.pricing = pricing;
        }

        public CcCode getCcCode() {
            return ccCode;
        }

        public void setCcCode(CcCode ccCode) {
            this.ccCode = ccCode;
        }
    }
    /**
     * Prices before and after the coupon, held as strings exactly as sent. If the server sends
     * oldPrice "50", discountPrice "10" and newPrice "40", those three strings are what the
     * getters return. Nothing here checks that old minus discount equals new.
     */
    public static class Pricing {


        @SerializedName("oldPrice")
        @Expose
        private String oldPrice;

        public String getOldPrice() {
            return oldPrice;
        }

        public void setOldPrice(String oldPrice) {
            this.oldPrice = oldPrice;
        }

        public String getNewPrice() {
            return newPrice;
        }

        public void setNewPrice(String newPrice) {
            this.newPrice = newPrice;
        }

        public String getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(String discountPrice) {
            this.discountPrice = discountPrice;
        }

        @SerializedName("newPrice")
        @Expose
        private String newPrice;
        @SerializedName("discountPrice")
        @Expose
        private String discountPrice;

    }

    /**
     * Coupon record matched by the code. Ids, counts and amounts all stay strings, so callers must
     * parse them before any numeric use or comparison.
     */
    public static class CcCode{

        @SerializedName("discount")
        @Expose
        private String discount;

        public String getDiscount() {
            return discount;
        }

        public String getMultiples() {
            return multiples;
        }

        public void setMultiples(String multiples) {
            this.multiples = multiples;
        }

        public String getTimesRedeemed() {
            return timesRedeemed;
        }

        public void setTimesRedeemed(String timesRedeemed) {
            this.timesRedeemed = timesRedeemed;
        }

        public String getCouponAmount() {
            return couponAmount;
        }

        public void setCouponAmount(String couponAmount) {
            this.couponAmount = couponAmount;
        }

        public Object getExpiryDate() {
            return expiryDate;
        }

        public void setExpiryDate(Object expiryDate) {
            this.expiryDate = expiryDate;
        }

        public String getCouponsType() {
            return couponsType;
        }

        public void setCouponsType(String couponsType) {
            this.couponsType = couponsType;
        }

        public String getEventsID() {
            return eventsID;
        }

        public void setEventsID(String eventsID) {
            this.eventsID = eventsID;
        }

        public String getCompetitionsID() {
            return competitionsID;
        }

        public void setCompetitionsID(String competitionsID) {
            this.competitionsID = competitionsID;
        }

        public String getCcCodesId() {
            return ccCodesId;
        }

        public void setCcCodesId(String ccCodesId) {
            this.ccCodesId = ccCodesId;
        }

        public String getCouponCode() {
            return couponCode;
        }

        public void setCouponCode(String couponCode) {
            this.couponCode = couponCode;
        }

        public String getGuardiansId() {
            return guardiansId;
        }

        public void setGuardiansId(String guardiansId) {
            this.guardiansId = guardiansId;
        }

        @SerializedName("multiples")
        @Expose
        private String multiples;
        @SerializedName("times_redeemed")
        @Expose
        private String timesRedeemed;
        @SerializedName("coupon_amount")
        @Expose
        private String couponAmount;
        /**
         * Declared as Object, so Gson picks the Java type from the JSON: a string stays a String,
         * a number becomes a Double, an object becomes a map, and null stays null. Callers must
         * test the runtime type before using the value.
         */
        @SerializedName("expiry_date")
        @Expose
        private Object expiryDate;
        @SerializedName("coupons_type")
        @Expose
        private String couponsType;
        @SerializedName("eventsID")
        @Expose
        private String eventsID;
        @SerializedName("competitionsID")
        @Expose
        private String competitionsID;
        @SerializedName("cc_codes_id")
        @Expose
        private String ccCodesId;
        @SerializedName("coupon_code")
        @Expose
        private String couponCode;
        @SerializedName("guardians_id")
        @Expose
        private String guardiansId;

    }

}
