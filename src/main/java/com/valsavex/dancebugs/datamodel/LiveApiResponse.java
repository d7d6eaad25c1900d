/*
 * Gson mapping for a live-stream listing whose JSON nests as MEDIAS, then STREAMS, then a STREAM
 * array. Each Stream gives a name, date and location, and an ENTRY with the video URL, two
 * thumbnails and a poster. It also carries three protected_* fields whose keys are lower-case,
 * unlike the rest. To reach a video, call getMedias, then getStreams, then getStream, then
 * getEntry on each element. Any level can be null when its key is missing.
 */
package com.valsavex.dancebugs.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveApiResponse {

    /**
     * Key names here are upper-case and must match the JSON exactly, because SerializedName
     * matching is case-sensitive.
     */
    @SerializedName("MEDIAS")
    @Expose
    private Medias medias;

    public Medias getMedias() {
        return medias;
    }

    public void setMedias(Medias medias) {
        this.medias = medias;
    }

    public static class Medias {

        @SerializedName("STREAMS")
        @Expose
        private Streams streams;

        public Streams getStreams() {
            return streams;
        }

        public void setStreams(Streams streams) {
            this.streams = streams;
        }

    }
    public static class Streams {

        /**
         * The explicit null is the same as Java's default. A reply without STREAM leaves the list
         * null, not empty, so check for null before looping.
         */
        @SerializedName("STREAM")
        @Expose
        private List<Stream> stream = null;

        public List<Stream> getStream() {
            return stream;
        }

        public void setStream(List<Stream> stream) {
            this.stream = stream;
        }

    }
    public static class Stream {

        @SerializedName("NAME")
        @Expose
        private String name;
        /**
         * The date stays a string in whatever format the server sends; nothing here parses it.
         */
        @SerializedName("DATE")
        @Expose
        private String date;
        @SerializedName("LOCATION")
        @Expose
        private String location;
        @SerializedName("ENTRY")
        @Expose
        private Entry entry;

        public String getProtectedAccess() {
            return protectedAccess;
        }

        public void setProtectedAccess(String protectedAccess) {
            this.protectedAccess = protectedAccess;
        }

        public String getProtectedPassword() {
            return protectedPassword;
        }

        public void setProtectedPassword(String protectedPassword) {
            this.protectedPassword = protectedPassword;
        }

        public String getProtectedMessage() {
            return protectedMessage;
        }

        public void setProtectedMessage(String protectedMessage) {
            this.protectedMessage = protectedMessage;
        }

        /**
         * The access flag, password and message for a protected stream are kept as plain strings
         * exactly as received; this class neither compares nor checks them.
         */
        @SerializedName("protected_access")
        @Expose
        private String protectedAccess;
        @SerializedName("protected_password")
        @Expose
        private String protectedPassword;
        @SerializedName("protected_message")
        @Expose
        private String protectedMessage;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public Entry getEntry() {
            return entry;
        }

        public void setEntry(Entry entry) {
            this.entry = entry;
        }

    }


    /**
     * Media links for one stream: VIDEOURL is the playable address, and the other three hold image
     * URLs. Each field is null when its key is absent.
     */
    public static class Entry{

        @SerializedName("VIDEOURL")
        @Expose
        private String videourl;
        @SerializedName("THUMBSM")
        @Expose
        private String thumbsm;
        @SerializedName("THUMBLG")
        @Expose
        private String thumblg;
        @SerializedName("POSTER")
        @Expose
        private String poster;

        public String getVideourl() {
            return videourl;
        }

        public void setVideourl(String videourl) {
            this.videourl = videourl;
        }

        public String getThumbsm() {
            return thumbsm;
        }

        public void setThumbsm(String thumbsm) {
            this.thumbsm = thumbsm;
        }

        public String getThumblg() {
            return thumblg;
        }

        public void setThumblg(String thumblg) {
            this.thumblg = thumblg;
        }

        public String getPoster() {
            return poster;
        }

        public void setPoster(String poster) {
            this.poster = poster;
        }
    }

}
