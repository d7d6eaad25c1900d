/*
 * String constants for the web service: one base URL, relative endpoint paths to join to it, and
 * two request content types.
 */
package com.bridatro.dancebugstudio.global;

public class WebServiceConstants {

    public static final String SERVICE_URL = "https://studio-api.example/rest/api/";
    public static final String LOGIN_USER = "login";
    public static final String CONTENT_TYPE_JSON = "application/json";
    public static final String CONTENT_TYPE = "application/x-www-form-urlencoded";
    /**
     * The {guardianID} segment is a placeholder that must be replaced with an ID before the path
     * is requested.
     */
    public static final String ALL_PASS_API = "guardians/{guardianID}/all-acces-pass";
    public static final String MAKE_VIDEO_DEFAULT = "studio/routines/";
    public static final String DELETE_VIDEO = "studio/routines/videos/";
    public static final String GET_ALL_EVENTS = "studio/register-events/";
    public static final String GET_ALL_EVENT_ENTRIES = "studio/event-entries/";

}
