/*
 * Gson data model for one event row in the API's event list, with each field filled from the JSON
 * key named in its annotation and read back through plain getters and setters. Every value, counts
 * and dates included, is kept as a String, so callers must parse numbers or dates themselves. The
 * list screen reads the events ID from each instance to open that event's routines.
 */
package com.bridatro.dancebugstudio.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EventModel {
    @SerializedName("eventsCode")
    @Expose
    private String eventsCode;
    @SerializedName("eventsID")
    @Expose
    private String eventsID;
    @SerializedName("eventsRegistrationID")
    @Expose
    private String eventsRegistrationID;
    @SerializedName("studiosID")
    @Expose
    private String studiosID;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * The JSON key starts with a capital letter, unlike the other keys, so it must match the
     * server's spelling exactly or this field stays unset.
     */
    @SerializedName("CompetitionName")
    @Expose
    private String competitionName;
    @SerializedName("competitionsID")
    @Expose
    private String competitionsID;
    /**
     * Kept as raw text from the server; no date parsing or format check happens here.
     */
    @SerializedName("startDate")
    @Expose
    private String startDate;
    @SerializedName("endDate")
    @Expose
    private String endDate;
    @SerializedName("venue")
    @Expose
    private String venue;
    /**
     * The JSON key is competition_logos, not a name matching the field, so renaming the annotation
     * value would stop the logo path from being filled.
     */
    @SerializedName("competition_logos")
    @Expose
    private String logoImgPath;
    /**
     * A count delivered as text; callers need to convert it before any arithmetic, and a missing
     * key leaves null.
     */
    @SerializedName("num_of_routines")
    @Expose
    private String numOfRoutines;
    /**
     * Also a count held as text, parsed the same way as the total count.
     */
    @SerializedName("num_of_routines_with_video")
    @Expose
    private String numOfRoutinesWithVideo;

    public String getEventsRegistrationID() {
        return eventsRegistrationID;
    }

    public void setEventsRegistrationID(String eventsRegistrationID) {
        this.eventsRegistrationID = eventsRegistrationID;
    }

    public String getStudiosID() {
        return studiosID;
    }

    public void setStudiosID(String studiosID) {
        this.studiosID = studiosID;
    }

    public String getEventsID() {
        return eventsID;
    }

    public void setEventsID(String eventsID) {
        this.eventsID = eventsID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompetitionsID() {
        return competitionsID;
    }

    public void setCompetitionsID(String competitionsID) {
        this.competitionsID = competitionsID;
    }

    public String getCompetitionName() {
        return competitionName;
    }

    public void setCompetitionName(String competitionName) {
        this.competitionName = competitionName;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getLogoImgPath() {
        return logoImgPath;
    }

    public void setLogoImgPath(String logoImgPath) {
        this.logoImgPath = logoImgPath;
    }

    public String getEventsCode() {
        return eventsCode;
    }

    public void setEventsCode(String eventsCode) {
        this.eventsCode = eventsCode;
    }

    public String getVenue() {
        return venue;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    public String getNumOfRoutines() {
        return numOfRoutines;
    }

    public void setNumOfRoutines(String numOfRoutines) {
        this.numOfRoutines = numOfRoutines;
    }

    public String getNumOfRoutinesWithVideo() {
        return numOfRoutinesWithVideo;
    }

    public void setNumOfRoutinesWithVideo(String numOfRoutinesWithVideo) {
        this.numOfRoutinesWithVideo = numOfRoutinesWithVideo;
    }
}
