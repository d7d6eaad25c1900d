/*
 * Gson mapping for the reply behind the streaming TV feature. The top level has status, message
 * and an err string, plus a Data object with the monthly and annual subscription prices and a Dbtv
 * block. Dbtv holds the current show's stream URL, poster, title, texts and show type. It also
 * holds a list of Archive entries, each naming a past video with its URL and thumbnail. Setters on
 * Dbtv let callers replace some parsed show fields afterwards; footer_text and show_type have no
 * setters.
 */
package com.valsavex.dancebugs.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DanceBUGTVModel {
    @SerializedName("err")
    @Expose
    private String err;

    @SerializedName("data")
    @Expose
    private Data data;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Primitive int, so a missing status key reads as 0.
     */
    @SerializedName("status")
    @Expose
    private int status;

    public String getErr() {
        return err;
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

    public static class Data{
        @SerializedName("dbtv")
        @Expose
        private Dbtv dbtv;
        /**
         * Prices stay as the server's raw text, with no currency symbol added, unlike the getters
         * of PriceModel.PricingLive.
         */
        @SerializedName("subscription_monthly_price")
        @Expose
        private String subscription_monthly_price;

        @SerializedName("subscription_annual_price")
        @Expose
        private String subscription_annual_price;

        public Dbtv getDbtv() {
            return dbtv;
        }

        public String getSubscription_annual_price() {
            return subscription_annual_price;
        }

        public String getSubscription_monthly_price() {
            return subscription_monthly_price;
        }

        public static class Dbtv{

            @SerializedName("stream_url")
            @Expose
            private String stream_url;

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

            @SerializedName("show_type")
            @Expose
            private String show_type;

            public String getShow_type() {
                return show_type;
            }

            /**
             * Null when the reply has no archive key, and it may also be empty, so check both
             * before iterating.
             */
            @SerializedName("archive")
            @Expose
            private List<Archive> archive;

            public List<Archive> getArchive() {
                return archive;
            }

            public String getStream_url() {
                return stream_url;
            }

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

            /**
             * These setters overwrite the parsed values in place, changing only this object.
             */
            public void setStream_url(String stream_url) {
                this.stream_url = stream_url;
            }

            public void setPoster(String poster) {
                this.poster = poster;
            }



            public void setSubtext(String subtext) {
                this.subtext = subtext;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        /**
         * One past video: a display name, a playable URL and a thumbnail image URL, all kept as
         * the strings that were sent.
         */
        public static class Archive{
            @SerializedName("video_thumbnail")
            @Expose
            private String video_thumbnail;

            @SerializedName("video_url")
            @Expose
            private String video_url;

            public String getVideo_url() {
                return video_url;
            }

            @SerializedName("name")
            @Expose
            private String name;

            public String getName() {
                return name;
            }

            public String getVideo_thumbnail() {
                return video_thumbnail;
            }
        }
    }
}
