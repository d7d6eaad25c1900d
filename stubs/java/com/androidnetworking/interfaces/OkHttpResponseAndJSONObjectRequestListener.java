// Stand-in for Fast Android Networking's OkHttpResponseAndJSONObjectRequestListener callback.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

import org.json.JSONObject;

import okhttp3.Response;

/**
 * Gets OkHttp response plus parsed JSON.
 */
public interface OkHttpResponseAndJSONObjectRequestListener {
    void onResponse(Response okHttpResponse, JSONObject response);

    void onError(ANError anError);
}
