/*
 * Wraps server calls in static helpers over the AndroidNetworking library. Each helper builds one
 * request and hands the parsed reply to the caller's listener asynchronously. Most requests carry
 * the cookie string from LoginStatus and a user agent from Utils, and the REST calls add a token
 * header from Common. The mobi calls instead put an api key and the stored username and password
 * into their JSON body. TV calls add a demo flag from Common. favoriteVideo, subscribeShow and
 * subscribeChannel are built on top of putTvChannelResponse.
 */
package Service;

import Adapter.LoginStatus;

import android.content.Context;
import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.crashlytics.android.Crashlytics;
import com.valsavex.dancebugs.DanceBugApplication;
import com.valsavex.dancebugs.datamodel.DanceBUGTVModel;

import org.json.JSONException;
import org.json.JSONObject;

public class API {

    /**
     * Base for the mobi calls (getResponse, getEvents, getMediaResponse, getLiveScheduleResponse),
     * which put their account details into the JSON body rather than a token header.
     */
    static String based_url = "https://www.app.example/rest/mobi/";
    /**
     * Holds the same text as baseURL. Only getEvents2 builds on it.
     */
    static String based_url2 = "https://app.example/rest/api/";
    /**
     * Base for the TV channel, media, history, favorite and subscribe calls.
     */
    static String tv_url = "https://app.example/rest/api/tv/";
    static String baseURL = "https://app.example/rest/api/";
    /**
     * Public so code outside this class can build shop addresses. Every shop helper here prepends
     * it.
     */
    public static String shop_url = "https://app.example/rest/api/shop/";


    /**
     * Posts the stored user info as the whole JSON body to a full url, without a cookie or token
     * header. Compare the overload that takes a body, which prefixes baseURL.
     */
    public static void postRequest(Context context, String url, JSONObjectRequestListener callback) {
        JSONObject body = Common.getUserInfo(context);
        String userAgent = Utils.getUserAgent();
        AndroidNetworking.post(url)
                .addHeaders("User-Agent", userAgent)
                .addJSONObjectBody(body)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(callback);
    }

    public static void postRequestSecond(Context context, String url, JSONObjectRequestListener callback) {
        // The body always holds the single field update_token set to 1. Nothing else from the user
        // is sent.
        JSONObject body = new JSONObject();
        try {
            body.put("update_token", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String userAgent = Utils.getUserAgent();
        AndroidNetworking.post(url)
                .addHeaders("User-Agent", userAgent)
                .addJSONObjectBody(body)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(callback);
    }

    public static void getTokenForUserType(final Context mContext, String url, String token, String usertype, final JSONObjectRequestListener callback) {

        String userAgent = Utils.getUserAgent();
        // userType goes as a form-encoded field. The token comes from the caller rather than from
        // Common, which suits calls made before a token is stored.
        AndroidNetworking.post(url)
                .addHeaders("Cookie", LoginStatus.getCookieManager(mContext))
                .addHeaders("token", token)
                .addHeaders("User-Agent", userAgent)
                .addUrlEncodeFormBodyParameter("userType", usertype)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(callback);
    }

    /**
     * The caller's body is changed in place: it gains eventsid, apikey, username and password, and
     * any keys with those names are overwritten.
     */
    public static void getResponse(Context mContext, String url, JSONObject body, final JSONObjectRequestListener callback) {
        try {
            JSONObject jobj = Common.getUserInfo(mContext);
            // All four puts share one try block. If the stored event lacks eventsID, the api key
            // and credentials are not added, and the request is still sent.
            body.put("eventsid", Common.get_event(mContext).getString("eventsID"));
            body.put("apikey", "YOUR_API_KEY");
            // With no stored user info, both credentials go out as empty strings rather than being
            // left out.
            body.put("username", jobj == null ? "" : jobj.getString("username"));
            body.put("password", jobj == null ? "" : jobj.getString("password"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String userAgent = Utils.getUserAgent();

        AndroidNetworking.post(based_url + url)
                .addHeaders("Cookie", LoginStatus.getCookieManager(mContext))
                .addHeaders("User-Agent", userAgent)
                .addJSONObjectBody(body)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(callback);
    }

    public static void getEvents(Context mContext, String url, JSONObject body, final JSONObjectRequestListener callback) {
        JSONObject jobj = Common.getUserInfo(mContext);
        // The demo flag defaults to "0" and takes Common.getDemo's value only when that value is
        // non-empty.
        String demo = "0";
        try {
            if (Common.getDemo(mContext).length() > 0)
                demo = Common.getDemo(mContext);
            // Same credential fields as getResponse, but with no event id. The demo flag is the
            // only extra key.
            body.put("apikey", "YOUR_API_KEY");
            body.put("username", jobj == null ? "" : jobj.getString("username"));
            body.put("password", jobj == null ? "" : jobj.getString("password"));
            body.put("demo", demo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String userAgent = Utils.getUserAgent();
        AndroidNetworking.post(based_url + url)
                .addHeaders("Cookie", LoginStatus.getCookieManager(mContext))
                .addHeaders("User-Agent", userAgent)
                .addJSONObjectBody(body)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(callback);
    }

    public static void getMediaResponse(Context mContext, String url, JSONObject body, final JSONObjectRequestListener callback) {
        JSONObject jobj = Common.getUserInfo(mContext);
        try {
            // Adds the api key and credentials, but neither an event id nor a demo flag.
            body.put("apikey", "YOUR_API_KEY");
            body.put("username", jobj == null ? "" : jobj.getString("username"));
            body.put("password", jobj == null ? "" : jobj.getString("password"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String userAgent = Utils.getUserAgent();
        AndroidNetworking.post(based_url + url)
                .addHeaders("Cookie", LoginStatus.getCookieManager(mContext))
                .addHeaders("User-Agent", userAgent)
                .addJSONObjectBody(body)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(callback);
    }

    public static void putExtensionNotice(Context mContext, String url, final JSONObjectRequestListener callback) {
        String userAgent = Utils.getUserAgent();
        // Posts with no body, so the url and headers alone identify the request.
        AndroidNetworking.post(baseURL + url)
                .addHeaders("Cookie", LoginStatus.getCookieManager(mContext))
                .addHeaders("token", Common.getToken(mContext))
                .addHeaders("User-Agent", userAgent)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(callback);
    }

    public static void getLiveScheduleResponse(Context mContext, String url, JSONObject body, final JSONObjectRequestListener callback) {
        String userAgent = Utils.getUserAgent();
        // The caller's body is sent as given, with no credentials or demo flag added.
        AndroidNetworking.post(based_url + url)
                .addHeaders("Cookie", LoginStatus.getCookieManager(mContext))
                .addHeaders("User-Agent", userAgent)
                .addJSONObjectBody(body)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(callback);
    }

    public static void getTvChannelResponse(Context mContext, String url, final JSONObjectRequestListener callback) {
        String demo = "0";
        // Same demo rule as getEvents: "0" unless Common holds a non-empty value.
        if (Common.getDemo(mContext).length() > 0)
            demo = Common.getDemo(mContext);
        String userAgent = Utils.getUserAgent();
        // addPathParameter fills a {demo} placeholder in the url with the flag. A url without that
        // placeholder is sent unchanged.
        AndroidNetworking.get(tv_url + url)
                .addHeaders("Cookie", LoginStatus.getCookieManager(mContext))
                .addHeaders("token", Common.getToken(mContext))
                .addHeaders("User-Agent", userAgent)
                .addPathParameter("demo", demo)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(callback);
    }

    public static void putTvChannelResponse(Context mContext, String url, JSONObject body, final JSONObjectRequestListener callback) {
        String demo = "0";
        if (Common.getDemo(mContext).length() > 0)
            demo = Common.getDemo(mContext);
        // The request body is this object, which holds only the demo flag.
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("demo", demo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String userAgent = Utils.getUserAgent();
        AndroidNetworking.put(tv_url + url)
                .addHeaders("Cookie", LoginStatus.getCookieManager(mContext))
                .addHeaders("token", Common.getToken(mContext))
                .addHeaders("User-Agent", userAgent)
                .addJSONObjectBody(jobj)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(callback);
    }

    public static void postTVMediasResponse(Context mContext, String url, String tvVideosID, String timeWatched, final JSONObjectRequestListener callback) {
        String demo = "0";
        if (Common.getDemo(mContext).length() > 0)
            demo = Common.getDemo(mContext);
        String userAgent = Utils.getUserAgent();
        // Sends the video id, the watched time and the demo flag as form fields rather than JSON.
        AndroidNetworking.post(tv_url + url)
                .addHeaders("Cookie", LoginStatus.getCookieManager(mContext))
                .addHeaders("token", Common.getToken(mContext))
                .addHeaders("User-Agent", userAgent)
                .addBodyParameter("tv_videosID", tvVideosID)
                .addBodyParameter("time_watched", timeWatched)
                .addBodyParameter("demo", demo)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(callback);
    }

    public static void getTVHistoryResponse(Context mContext, String url, final JSONObjectRequestListener callback) {
        String demo = "0";
        if (Common.getDemo(mContext).length() > 0)
            demo = Common.getDemo(mContext);
        String userAgent = Utils.getUserAgent();
        AndroidNetworking.get(tv_url + url)
                .addHeaders("Cookie", LoginStatus.getCookieManager(mContext))
                .addHeaders("token", Common.getToken(mContext))
                .addHeaders("User-Agent", userAgent)
                .addPathParameter("demo", demo)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(callback);
    }

    public static void getDanceBUGTVResponse(Context mContext, Class<DanceBUGTVModel> modelClass, final ParsedRequestListener<DanceBUGTVModel> callback) {
        String userAgent = Utils.getUserAgent();
        // Asks for the monthly and annual subscription prices and the dbtv block. getAsObject
        // parses the reply into modelClass before calling back, so the listener receives a model
        // rather than JSON.
        AndroidNetworking.get("https://app.example/rest/api/info?get_fields=subscription_monthly_price,subscription_annual_price,dbtv")
                .addHeaders("Cookie", LoginStatus.getCookieManager(mContext))
                .addHeaders("token", Common.getToken(mContext))
                .addHeaders("User-Agent", userAgent)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(modelClass, callback);

    }

    /*user perform actions*/
    public static void favoriteVideo(Context mContext, JSONObject videoId) {
        String url = "";
        try {
            // If videoId lacks tv_videosID, url stays empty and the PUT goes to the TV base
            // itself.
            url = "videos/" + videoId.getString("tv_videosID") + "/favorites";
        } catch (JSONException e) {
            e.printStackTrace();

        }
        putTvChannelResponse(mContext, url, null, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The reply message decides the local state. Exactly "Added to favorites"
                    // marks the video as a favorite in the application object, and any other
                    // message unmarks it. A reply without a message changes nothing.
                    if (response.getString("message").equals("Added to favorites"))
                        ((DanceBugApplication) mContext.getApplicationContext()).updateFavoriteVidoes(videoId, true);
                    else
                        ((DanceBugApplication) mContext.getApplicationContext()).updateFavoriteVidoes(videoId, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError anError) {
                // Network failures are only reported to Crashlytics, so local favorite state is
                // unchanged.
                Crashlytics.logException(anError);
            }
        });
    }

    public static void subscribeShow(Context mContext, JSONObject showId) {
        String url = "";
        try {
            // A show without tv_showsID leaves url empty, so the PUT targets the TV base. The JSON
            // error is also reported to Crashlytics.
            url = "shows/" + showId.getString("tv_showsID") + "/subscribe";
        } catch (JSONException e) {
            e.printStackTrace();
            Crashlytics.logException(e);

        }
        putTvChannelResponse(mContext, url, null, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                // The reply is only logged, and no local state changes.
                Log.i("message", response.toString());
            }

            @Override
            public void onError(ANError anError) {
                Crashlytics.logException(anError);
            }
        });
    }

    public static void subscribeChannel(Context mContext, String channelId) {
        // The channel id is put into the path as given.
        String url = "channels/" + channelId + "/subscribe";
        putTvChannelResponse(mContext, url, null, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {

            }

            @Override
            public void onError(ANError anError) {
                Crashlytics.logException(anError);
            }
        });
    }


    /*******************************************************
     * Shop URLS DanceBUG Shop API
     **********************************************************/

    public static void getShopResponse(Context mContext, String url, final JSONObjectRequestListener callback) {
        // Sends only the token header, with no cookie or user agent, unlike the other shop calls.
        AndroidNetworking.get(shop_url + url)
                .addHeaders("token", Common.getToken(mContext))
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(callback);
    }

    public static void addToCart(Context mContext, String url, String eventsId, String dancers_name,
                                 String entrieID, String ph_entrieID, final JSONObjectRequestListener callback) {
        String userAgent = Utils.getUserAgent();
        // The event id, dancer name and both entry ids are sent as body parameters. The caller's
        // url picks the cart endpoint.
        AndroidNetworking.post(shop_url + url)
                .addHeaders("Cookie", LoginStatus.getCookieManager(mContext))
                .addHeaders("token", Common.getToken(mContext))
                .addHeaders("User-Agent", userAgent)
                .addHeaders("Content-Type", "application/json")
                .addBodyParameter("eventsID", eventsId)
                .addBodyParameter("dancers_name", dancers_name)
                .addBodyParameter("entrieID", entrieID)
                .addBodyParameter("ph_entrieID", ph_entrieID)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(callback);
    }

    public static void deleteFromCart(Context mContext, String url, final JSONObjectRequestListener callback) {
        String userAgent = Utils.getUserAgent();
        AndroidNetworking.delete(shop_url + url)
                .addHeaders("Cookie", LoginStatus.getCookieManager(mContext))
                .addHeaders("token", Common.getToken(mContext))
                .addHeaders("User-Agent", userAgent)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(callback);
    }

    public static void payment(Context mContext, String amount, String sCardId, String url, boolean isSelected, String cc_number, String cc_csv, String cc_exp_month,
                               String cc_exp_year, String fName, String lName, String phone, String email, String address, String city, String province,
                               String country, String postalCode, String sh_fname, String sh_email,
                               String sh_address, String sh_city, String sh_phone, String sh_postalCode, String sh_countryCode, String sh_provinceCode,
                               final JSONObjectRequestListener callback) {
        String userAgent = Utils.getUserAgent();

        // Both branches send the card, amount and billing fields. Only this one also sends the sh_
        // shipping fields.
        if (isSelected) {
            // cardOwner joins first and last name with one space, so "First" and "Last" become
            // "First Last".
            ANRequest.PostRequestBuilder builder = AndroidNetworking.post(shop_url + url)
                    .addHeaders("Cookie", LoginStatus.getCookieManager(mContext))
                    .addHeaders("token", Common.getToken(mContext))
                    .addHeaders("User-Agent", userAgent)
                    .addBodyParameter("cc_number", cc_number)
                    .addBodyParameter("cc_csv", cc_csv)
                    .addBodyParameter("cardOwner", fName + " " + lName)
                    .addBodyParameter("amount", amount)
                    .addBodyParameter("cc_exp_month", cc_exp_month)
                    .addBodyParameter("cc_exp_year", cc_exp_year)
                    .addBodyParameter("fName", fName)
                    .addBodyParameter("lName", lName)
                    .addBodyParameter("phone", phone)
                    .addBodyParameter("email", email)
                    .addBodyParameter("address", address)
                    .addBodyParameter("city", city)
                    .addBodyParameter("province", province)
                    .addBodyParameter("country", country)
                    .addBodyParameter("postal_code", postalCode)
                    .addBodyParameter("sh_fname", sh_fname)
                    .addBodyParameter("sh_email", sh_email)
                    .addBodyParameter("sh_address", sh_address)
                    .addBodyParameter("sh_city", sh_city)
                    .addBodyParameter("sh_phone", sh_phone)
                    .addBodyParameter("sh_postalCode", sh_postalCode)
                    .addBodyParameter("sh_countryCode", sh_countryCode)
                    .addBodyParameter("sh_provinceCode", sh_provinceCode)
                    .setPriority(Priority.MEDIUM);


            // selected_card_id is added in both branches, so it is sent whether or not isSelected
            // holds.
            builder.addBodyParameter("selected_card_id", sCardId);
            builder.build().getAsJSONObject(callback);
        } else {
            // Sends no shipping fields. The billing fields match the branch above.
            ANRequest.PostRequestBuilder builder = AndroidNetworking.post(shop_url + url)
                    .addHeaders("Cookie", LoginStatus.getCookieManager(mContext))
                    .addHeaders("token", Common.getToken(mContext))
                    .addHeaders("User-Agent", userAgent)
                    .addBodyParameter("cc_number", cc_number)
                    .addBodyParameter("cardOwner", fName + " " + lName)
                    .addBodyParameter("amount", amount)
                    .addBodyParameter("cc_csv", cc_csv)
                    .addBodyParameter("cc_exp_month", cc_exp_month)
                    .addBodyParameter("cc_exp_year", cc_exp_year)
                    .addBodyParameter("fName", fName)
                    .addBodyParameter("lName", lName)
                    .addBodyParameter("phone", phone)
                    .addBodyParameter("email", email)
                    .addBodyParameter("address", address)
                    .addBodyParameter("city", city)
                    .addBodyParameter("province", province)
                    .addBodyParameter("country", country)
                    .addBodyParameter("postal_code", postalCode)
                    .setPriority(Priority.MEDIUM);


            builder.addBodyParameter("selected_card_id", sCardId);
            builder.build().getAsJSONObject(callback);
        }

    }

    public static void addPurpleSubscription(Context mContext, String url, String isWebPurchase, final JSONObjectRequestListener callback) {
        String userAgent = Utils.getUserAgent();
        // upload builds a multipart request, and isWebPurchase is sent as the add_subscription
        // part.
        AndroidNetworking.upload(shop_url + url)
                .addHeaders("Cookie", LoginStatus.getCookieManager(mContext))
                .addHeaders("token", Common.getToken(mContext))
                .addHeaders("User-Agent", userAgent)
                .addHeaders("Content-Type", "multipart/form-data")
                .addMultipartParameter("add_subscription", isWebPurchase)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(callback);
    }



    /////////
    //Static Get Request
    /////////

    public static void getRequest(Context mContext, String url, final JSONObjectRequestListener callback) {
        String userAgent = Utils.getUserAgent();
        // Plain authenticated GET on baseURL with cookie, token and user agent. Query parameters
        // must already be in url.
        AndroidNetworking.get(baseURL + url)
                .addHeaders("Cookie", LoginStatus.getCookieManager(mContext))
                .addHeaders("token", Common.getToken(mContext))
                .addHeaders("User-Agent", userAgent)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(callback);
    }

    public static void postRequest(Context mContext, String url, JSONObject body, final JSONObjectRequestListener callback) {
        String userAgent = Utils.getUserAgent();
        // Unlike the three-argument postRequest, this one prefixes baseURL, adds cookie and token,
        // and sends the caller's body unchanged.
        AndroidNetworking.post(baseURL + url)
                .addHeaders("Cookie", LoginStatus.getCookieManager(mContext))
                .addHeaders("token", Common.getToken(mContext))
                .addHeaders("User-Agent", userAgent)
                .addJSONObjectBody(body)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(callback);
    }

    public static void deleteRequest(Context mContext, String url, JSONObject body, final JSONObjectRequestListener callback) {
        String userAgent = Utils.getUserAgent();
        // A DELETE that still carries a JSON body, with the same headers as postRequest.
        AndroidNetworking.delete(baseURL + url)
                .addHeaders("Cookie", LoginStatus.getCookieManager(mContext))
                .addHeaders("token", Common.getToken(mContext))
                .addHeaders("User-Agent", userAgent)
                .addJSONObjectBody(body)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(callback);
    }

    public static void getEvents2(Context mContext, String url, JSONObject body, final JSONObjectRequestListener callback) {
        JSONObject jobj = Common.getUserInfo(mContext);
        String userAgent = Utils.getUserAgent();
        // GET on based_url2 with only token and user agent headers, with no cookie. Nothing from
        // the body or stored user info is sent.
        AndroidNetworking.get(based_url2 + url)
                .addHeaders("token", Common.getToken(mContext))
                .addHeaders("User-Agent", userAgent)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(callback);
    }

}
