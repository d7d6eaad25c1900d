// Stand-in for Fast Android Networking's HttpLoggingInterceptor: logs requests and replies with android.util.Log.
package com.androidnetworking.interceptors;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

public class HttpLoggingInterceptor implements Interceptor {
    public enum Level { BASIC, BODY }

    private static final String TAG = "AndroidNetworking";
    private volatile Level level;

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Level level = this.level;
        // No level set means no logging; it stands in for NONE, which this stub's Level lacks.
        if (level == null) return chain.proceed(request);
        Log.d(TAG, "--> " + request.method() + " " + request.url());
        if (level == Level.BODY && request.body() != null) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            Log.d(TAG, buffer.readUtf8());
        }
        Response response = chain.proceed(request);
        Log.d(TAG, "<-- " + response.code() + " " + request.url());
        if (level == Level.BODY) Log.d(TAG, response.peekBody(8192).string());
        return response;
    }
}
