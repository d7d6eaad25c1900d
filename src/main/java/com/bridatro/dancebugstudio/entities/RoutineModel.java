/*
 * Gson data model for one routine in an event: its IDs, title, music details, category options,
 * dancer names and attached videos. Nested Video and Categories classes model the list entries.
 * The video list can be created lazily by addVideo or removeVideo, and getVideo never returns
 * null. Video identity rests only on routines_videos_id, so adding and removing videos matches
 * entries by that ID alone.
 */
package com.bridatro.dancebugstudio.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RoutineModel {
    @SerializedName("eventsRegistrationRoutinesID")
    @Expose
    private String eventsRegistrationRoutinesID;
    @SerializedName("routinesID")
    @Expose
    private String routinesID;
    @SerializedName("routines_videos_id")
    @Expose
    private String routines_videos_id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("music_file")
    @Expose
    private String music_file;
    @SerializedName("music_length")
    @Expose
    private String music_length;
    /**
     * An integer flag from the server, not a boolean; callers compare its value themselves.
     */
    @SerializedName("is_music_file")
    @Expose
    private int is_music_file;
    /**
     * Holds null unless parsing fills it, and getCategories returns it as is, so callers must
     * handle null.
     */
    @SerializedName("categories")
    @Expose
    private List<Categories> categories = null;
    /**
     * Like categories, this may be null when read through getDancers.
     */
    @SerializedName("dancers")
    @Expose
    private List<String> dancers = null;
    @SerializedName("video")
    @Expose
    private List<Video> video = null;

    public String getRoutines_videos_id() {
        return routines_videos_id;
    }

    public void setRoutines_videos_id(String routines_videos_id) {
        this.routines_videos_id = routines_videos_id;
    }

    public String getEventsRegistrationRoutinesID() {
        return eventsRegistrationRoutinesID;
    }

    /**
     * Creates the list on first use so a routine parsed without videos can still take one.
     */
    public void addVideo(Video video) {
        if (this.video == null)
            this.video = new ArrayList<>();
        this.video.add(video);
    }

    /**
     * Removal goes through Video.equals, so any entry with the same routines_videos_id is removed,
     * even a different object; a null list is first replaced with an empty one.
     */
    public void removeVideo(Video video) {
        if (this.video == null)
            this.video = new ArrayList<>();
        this.video.remove(video);
    }

    /**
     * When no list exists a new empty list is returned, so items added to that returned list are
     * not stored in this routine; use addVideo instead.
     */
    public List<Video> getVideo() {
        return video == null ? new ArrayList<>() : video;
    }

    public List<String> getDancers() {
        return dancers;
    }

    public List<Categories> getCategories() {
        return categories;
    }

    public int getIs_music_file() {
        return is_music_file;
    }

    public String getMusic_length() {
        return music_length;
    }

    public String getMusic_file() {
        return music_file;
    }

    public String getTitle() {
        return title;
    }

    public String getRoutinesID() {
        return routinesID;
    }

    public static class Video {
        @SerializedName("routines_videos_id")
        @Expose
        private String routines_videos_id;
        @SerializedName("video_path_sd")
        @Expose
        private String video_path_sd;
        @SerializedName("video_path")
        @Expose
        private String video_path;
        @SerializedName("events_id")
        @Expose
        private String events_id;
        @SerializedName("events_details")
        @Expose
        private String events_details;
        @SerializedName("vj_video")
        @Expose
        private String vj_video;
        @SerializedName("video_length")
        @Expose
        private String video_length;
        @SerializedName("video_size")
        @Expose
        private String video_size;
        @SerializedName("thumbnail_path")
        @Expose
        private String thumbnail_path;

        /**
         * Returns an empty string instead of null so callers can show or concatenate it directly.
         */
        public String getEvents_details() {
            return events_details == null ? "" : events_details;
        }

        public String getEvents_id() {
            return events_id;
        }

        public String getVideo_path_sd() {
            return video_path_sd;
        }

        public String getVj_video() {
            return vj_video;
        }

        public String getVideo_length() {
            return video_length;
        }

        public String getVideo_size() {
            return video_size;
        }

        public String getThumbnail_path() {
            return thumbnail_path;
        }

        /**
         * Falls back to the SD path when the main path is null or empty; for example video_path ""
         * and video_path_sd "a_sd.mp4" gives "a_sd.mp4", while a non-empty video_path is returned
         * as is.
         */
        public String getVideo_path() {
            return video_path == null ? video_path_sd
                    : video_path.isEmpty() ? video_path_sd : video_path;
        }

        public String getRoutines_videos_id() {
            return routines_videos_id;
        }

        /**
         * Equality uses only routines_videos_id; two videos with different paths but the same ID
         * are equal, and two with null IDs are also equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;
            Video video = (Video) o;
            return Objects.equals(routines_videos_id, video.routines_videos_id);
        }

        @Override
        public int hashCode() {
            return Objects.hash(routines_videos_id);
        }

    }

    public static class Categories {
        @SerializedName("optionTitle")
        @Expose
        private String optionTitle;
        @SerializedName("categoryTitle")
        @Expose
        private String categoryTitle;

        public String getOptionTitle() {
            return optionTitle;
        }

        public String getCategoryTitle() {
            return categoryTitle;
        }

        /**
         * Appends a slash after the option title, so joining categories reads like "Jazz/Solo/"; a
         * null title prints as "null/".
         */
        @Override
        public String toString() {
            return optionTitle + '/';
        }

    }
}
