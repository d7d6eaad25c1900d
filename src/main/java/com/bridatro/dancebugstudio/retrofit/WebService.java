/*
 * Declares the HTTP endpoints Retrofit turns into Call objects: email login, all-access-pass
 * purchase, listing a studio's registered events and an event's routines, and setting or deleting
 * a routine video. Replies are parsed by the Gson converter into ResponseWrapper, typed wherever a
 * payload is expected. Paths are relative to the base URL given to WebServiceFactory, and every
 * call except login sends a token header.
 */
package com.bridatro.dancebugstudio.retrofit;

import com.bridatro.dancebugstudio.entities.EventModel;
import com.bridatro.dancebugstudio.entities.LoginModel;
import com.bridatro.dancebugstudio.entities.ResponseWrapper;
import com.bridatro.dancebugstudio.entities.RoutineModel;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface WebService {

	//POST
	@FormUrlEncoded
	@POST("login")
	Call<ResponseWrapper<LoginModel>> loginUserUsingEmail(
		@Field("email") String Email,
		@Field("password") String Password);

	/**
	 * Form-encoded variant: each card and order detail goes as its own field, and the raw
	 * ResponseWrapper leaves the payload untyped.
	 */
	@FormUrlEncoded
	@POST("guardians/{guardianID}/all-acces-pass")
	Call<ResponseWrapper> purchaseAllPass(
		@Header("token") String Token,
		@Path("guardianID")String GuardianID,
		@Field("cc_name") String CCName,
		@Field("cc_email") String CCEmail,
		@Field("cc_number") String CCNumber,
		@Field("exp_date") String ExpDate,
		@Field("cvv") String CVV,
		@Field("cc_address") String CCAddress,
		@Field("cc_postal_code") String CCPostalCode,
		@Field("dancerID") String DancerID,
		@Field("studios_id") String StudiosID,
		@Field("events_id") String EventsID,
		@Field("coupon_code") String CouponCode);

	/**
	 * Same endpoint, but the Gson converter serializes the map as the request body, so its keys
	 * must match the server's names, such as cc_name.
	 */
	@POST("guardians/{guardianID}/all-acces-pass")
	Call<ResponseWrapper> purchaseAllPass(
		@Header("token") String Token,
		@Path("guardianID") String GuardianID,
		@Body HashMap<String,String> Body);

	//GET
	@GET("studio/event-entries/{event_id}/{studios_id}")
	Call<ResponseWrapper<ArrayList<RoutineModel>>> getAllEventRoutine(
		@Header("Content-type") String ContentType,
		@Header("token") String Token,
		@Path("event_id") String EventID,
		@Path("studios_id") String StudioID);

	/**
	 * Studio id leads the path here, unlike getAllEventRoutine, where the event id comes first;
	 * the caller supplies the Content-type header.
	 */
	@GET("studio/register-events/{studios_id}/{competitions_id}")
	Call<ResponseWrapper<ArrayList<EventModel>>> getAllEvents(
		@Header("Content-type") String ContentType,
		@Header("token") String Token,
		@Path("studios_id") String StudioID,
		@Path("competitions_id") String CompetitionsID);

	//POST

	@POST("studio/routines/{routines_id}/videos/{video_id}")
	Call<ResponseWrapper<RoutineModel.Video>> makeVideoDefault(
		@Header("Content-type") String ContentType,
		@Header("token") String Token,
		@Path("routines_id") String RoutineID,
		@Path("video_id") String VideoID,
		@Body HashMap<String,String> Body);

	/**
	 * Form-encoded overload of the same POST: default_video_flag and events_id go as fields
	 * instead of a map, and no Content-type parameter is needed because form encoding sets it.
	 */
	@FormUrlEncoded
	@POST("studio/routines/{routines_id}/videos/{video_id}")
	Call<ResponseWrapper<RoutineModel.Video>> makeVideoDefault(@Header("token") String Token,
															   @Path("routines_id") String RoutineID,
															   @Path("video_id") String VideoID,
															   @Field("default_video_flag") String DefaultVideoFlag,
															   @Field("events_id") String EventID);

	/**
	 * Same routine and video path as makeVideoDefault but with DELETE and no body; the reply is
	 * still parsed as a Video payload.
	 */
	@DELETE("studio/routines/{routines_id}/videos/{video_id}")
	Call<ResponseWrapper<RoutineModel.Video>> deleteVideo(@Header("token") String Token,
														  @Path("routines_id") String RoutineID,
														  @Path("video_id") String VideoID);


}
