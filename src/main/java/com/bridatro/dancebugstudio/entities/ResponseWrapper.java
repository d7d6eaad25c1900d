package com.bridatro.dancebugstudio.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Model Class to Wrap the WebService Response that is common across all api calls
 *
 *
 * The Data/Entity Class is Generic type in this generic model class,  Eg it can be a Single instance of an entity or
 * a Arraylist of that entity class or an string message to represent App message et al
 * @param <T> Eg: {@link EventModel} or {@link RoutineModel} or {@link String}
 */
public class ResponseWrapper<T> {

    /**
     * The 'verified' value will indicate if the device has been verified
     */
    @SerializedName("verified")
    @Expose
    private boolean verified;


    /**
     * Plain int with no default set, so a missing "status" key leaves it 0.
     */
    @SerializedName("status")
    @Expose
    private int status;
    /**
     * Message for User to display
     */
    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Api will return this token and we will store it for further verification for api calls
     */
    @SerializedName("token")
    @Expose
    private String token;

    /**
     * These id and type fields come back at the top level beside "data", which lets the login
     * reply itself be stored as the user record.
     */
    @SerializedName("users_id")
    @Expose
    private String users_id;

    @SerializedName("user_type")
    @Expose
    private String user_type;

    /**
     * The server sends this as a number; only the value 1 counts as active.
     */
    @SerializedName("active_subscription")
    @Expose
    private int active_subscription;

    public void setActive_subscription(int active_subscription) {
        this.active_subscription = active_subscription;
    }

    /**
     * Any value other than 1, including 0 when the key is absent, reads as no subscription.
     */
    public boolean isActiveSubscription() {
        return active_subscription == 1;
    }

    @SerializedName("competitions_id")
    @Expose
    private String competitions_id;

    public String getCompetitions_id() {
        return competitions_id;
    }

    public void setCompetitions_id(String competitions_id) {
        this.competitions_id = competitions_id;
    }

    @SerializedName("guardians_id")
    @Expose
    private String guardians_id;

    public void setGuardians_id(String guardians_id) {
        this.guardians_id = guardians_id;
    }

    public String getGuardians_id() {
        return guardians_id;
    }

    @SerializedName("studios_id")
    @Expose
    private String studios_id;

    public String getStudios_id() {
        return studios_id;
    }

    public void setStudios_id(String studios_id) {
        this.studios_id = studios_id;
    }

    /**
     * get users id
     *
     * @return users_id
     * */
    public String getUsers_id() {
        return users_id;
    }

    /**
     * get user type
     *
     * @return user_type
     * */
    public String getUser_type() {
        return user_type;
    }

    /**
     * returns true if the User has been verified with API
     * @return true or false
     */
    public boolean isVerified() {
        return verified;
    }

    /**
     * return if any token from API
     * @return token String or null
     */
    public String getToken() {
        return token;
    }

    /**
     * Api will return Object of type T , which will be a valid class that can be GSON Parsed
     */
    @SerializedName("data")
    @Expose
    private T data;

    /**
     * Get the data that was returned by server or null if no data returned
     * @return Instance of Type T or null
     */
    public T getData() {
        // T is only a compile-time hint; callers cast the wrapper unchecked, so a server shape
        // that differs from the cast shows up later as a ClassCastException where the data is
        // used.
        return data;
    }

    /**
     * Get the Message if any , else returns null
     * @return message or null
     */
    public String getMessage() {
        return message;
    }

    public int getStatus(){
        return status;
    }

}
