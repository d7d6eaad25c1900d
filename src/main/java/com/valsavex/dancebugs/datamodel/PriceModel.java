/*
 * Holds one event's price sheet as parsed by Gson. For each package, Pricing gives a live and an
 * archive SubscriptionPrices pair (regular and purple), and PriceItemModel.getPriceOnLive chooses
 * between them. Names gives the display names of those packages, plus notes and benefits.
 * Separately, two PricingLive tables hold per-item store prices. The server's apply_pricing string
 * picks which table applies: getAppliedPricing and shouldApplyLivePricing both compare it with the
 * literal "pricing_live". PricingLive getters add a dollar sign so the values are ready for
 * display.
 */
package com.valsavex.dancebugs.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PriceModel {

    @SerializedName("eventsID")
    @Expose
    private String eventsID;

    @SerializedName("names")
    @Expose
    private Names names;

    @SerializedName("pricing")
    @Expose
    private Pricing pricing;

    /**
     * This field and pricing_regular both use the PricingLive type, so the two tables share the
     * same nine keys and differ only in their values.
     */
    @SerializedName("pricing_live")
    @Expose
    private PricingLive pricingLive;

    @SerializedName("pricing_regular")
    @Expose
    private PricingLive pricing_regular;

    /**
     * Holds the name of the table to use. Only the exact text pricing_live selects live prices;
     * any other value, including an empty string or different letter case, falls through to the
     * regular table.
     */
    @SerializedName("apply_pricing")
    @Expose
    private String apply_pricing;

    public Names getNames() {
        return names;
    }

    public Pricing getPricing() {
        return pricing;
    }

    public PricingLive getPricingLive() {
        return pricingLive;
    }

    public PricingLive getPricing_regular() {
        return pricing_regular;
    }

    public String getEventsID() {
        return eventsID;
    }

    /**
     * Gets the appropriate pricing model based on apply_pricing
     * @return PricingLive either live or regular pricing
     */
    public PricingLive getAppliedPricing() {
        // apply_pricing must be present in the reply; if the key is missing, the field is null and
        // this equals call throws NullPointerException. For example, "pricing_live" returns
        // pricingLive, while "pricing_regular" or "" returns pricing_regular, which may itself be
        // null if that table was not sent.
        if(apply_pricing.equals("pricing_live")){
            return pricingLive;
        }else{
            return pricing_regular;
        }
    }

    /**
     * Determines if live pricing should be applied based on server response
     * @return boolean true if live pricing should be applied
     */
    public boolean shouldApplyLivePricing() {
        // Uses the same literal comparison as getAppliedPricing, so the two always agree. It has
        // the same precondition that apply_pricing is not null.
        return apply_pricing.equals("pricing_live");
    }

    /**
     * Gets the apply_pricing string value
     * @return String the apply_pricing value from the server
     */
    public String getApply_pricing() {
        return apply_pricing;
    }

    /**
     * Nine price strings under the keys store_ph_, store_ph_vd_ and store_vd_, each with _1, _next
     * and _max entries. Each getter prefixes "$" without parsing, so "25" becomes "$25" and
     * "25.00" becomes "$25.00". Through Java string concatenation, a missing value becomes
     * "$null".
     */
    public static class PricingLive {

        @SerializedName("store_ph_1")
        @Expose
        private String store_ph_1;
        @SerializedName("store_ph_max")
        @Expose
        private String store_ph_max;
        @SerializedName("store_ph_next")
        @Expose
        private String store_ph_next;
        @SerializedName("store_ph_vd_1")
        @Expose
        private String store_ph_vd_1;
        @SerializedName("store_ph_vd_max")
        @Expose
        private String store_ph_vd_max;
        @SerializedName("store_ph_vd_next")
        @Expose
        private String store_ph_vd_next;
        @SerializedName("store_vd_1")
        @Expose
        private String store_vd_1;
        @SerializedName("store_vd_max")
        @Expose
        private String store_vd_max;
        @SerializedName("store_vd_next")
        @Expose
        private String store_vd_next;

        public String getStore_ph_vd_max() {
            return "$" + store_ph_vd_max;
        }

        public String getStore_ph_vd_next() {
            return "$" + store_ph_vd_next;
        }

        public String getStore_ph_vd_1() {
            return "$" + store_ph_vd_1;
        }

        public String getStore_ph_max() {
            return "$" + store_ph_max;
        }

        public String getStore_ph_next() {
            return "$" + store_ph_next;
        }

        public String getStore_ph_1() {
            return "$" + store_ph_1;
        }

        public String getStore_vd_max() {
            return "$" + store_vd_max;
        }

        public String getStore_vd_next() {
            return "$" + store_vd_next;
        }

        public String getStore_vd_1() {
            return "$" + store_vd_1;
        }
    }

    public static class SubscriptionPrices {

        @SerializedName("regular")
        @Expose
        private String regular;
        @SerializedName("purple")
        @Expose
        private String purple;

        public String getPurple() {
            return purple;
        }

        public String getRegular() {
            return regular;
        }
    }

    public static class PriceItemModel {

        @SerializedName("live")
        @Expose
        private SubscriptionPrices live;
        @SerializedName("archive")
        @Expose
        private SubscriptionPrices archive;

        /**
         * Returns the live prices when isLive is true and the archive prices otherwise. Either can
         * be null if its key was absent from the reply.
         */
        public SubscriptionPrices getPriceOnLive(boolean isLive){
            if(isLive){
                return live;
            }else{
                return archive;
            }
        }

    }
    public static class Pricing {

        @SerializedName("price_family_all_inclusive")
        @Expose
        private PriceItemModel price_family_all_inclusive;
        @SerializedName("price_dancer_all_inclusive")
        @Expose
        private PriceItemModel price_dancer_all_inclusive;
        @SerializedName("price_photo_and_video")
        @Expose
        private PriceItemModel price_photo_and_video;
        @SerializedName("price_video")
        @Expose
        private PriceItemModel price_video;
        @SerializedName("price_photo")
        @Expose
        private PriceItemModel price_photo;

        public PriceItemModel getPrice_family_all_inclusive() {
            return price_family_all_inclusive;
        }

        public PriceItemModel getPrice_dancer_all_inclusive() {
            return price_dancer_all_inclusive;
        }

        public PriceItemModel getPrice_photo_and_video() {
            return price_photo_and_video;
        }

        public PriceItemModel getPrice_video() {
            return price_video;
        }

        public PriceItemModel getPrice_photo() {
            return price_photo;
        }
    }
    /**
     * Uses the same five package keys as Pricing, so a caller can pair each display name with its
     * PriceItemModel by key.
     */
    public static class Names {

        @SerializedName("price_family_all_inclusive")
        @Expose
        private String price_family_all_inclusive;
        @SerializedName("price_dancer_all_inclusive")
        @Expose
        private String price_dancer_all_inclusive;
        @SerializedName("price_photo_and_video")
        @Expose
        private String price_photo_and_video;
        @SerializedName("price_video")
        @Expose
        private String price_video;
        @SerializedName("price_photo")
        @Expose
        private String price_photo;

        /**
         * Notes and benefits arrive as lists of strings and stay null when absent. benefits_text
         * is a separate single string.
         */
        @SerializedName("notes")
        @Expose
        private List<String> notes;

        @SerializedName("benefits")
        @Expose
        private List<String> benefits;

        @SerializedName("benefits_text")
        @Expose
        private String benefits_text;

        public List<String> getNotes() {
            return notes;
        }

        public List<String> getBenefits() {
            return benefits;
        }

        public String getBenefits_text() {
            return benefits_text;
        }

        public String getPrice_family_all_inclusive() {
            return price_family_all_inclusive;
        }

        public String getPrice_dancer_all_inclusive() {
            return price_dancer_all_inclusive;
        }

        public String getPrice_photo_and_video() {
            return price_photo_and_video;
        }

        public String getPrice_video() {
            return price_video;
        }

        public String getPrice_photo() {
            return price_photo;
        }
    }
}
