package com.bridatro.dancebugstudio.retrofit;

import android.content.Context;

import Service.BackendSetting;
import Service.Utils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OKHttpClientCreator {

    /**
     * Adds the app's User-Agent to every request, as the app's other calls send it; the token is
     * given per call.
     */
    public static OkHttpClient createCustomInterceptorClient(Context context) {
        OkHttpClient.Builder builder = builder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .header("User-Agent", Utils.getUserAgent())
                .build()));
        return BackendSetting.apply(builder).build();
    }

    public static OkHttpClient createDefaultInterceptorClient(Context context) {
        return BackendSetting.apply(builder()).build();
    }

    private static OkHttpClient.Builder builder() {
        return new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS);
    }
}
