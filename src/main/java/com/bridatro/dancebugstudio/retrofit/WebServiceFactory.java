/*
 * Builds WebService proxies on a caller-supplied base URL with Gson parsing; the two builders
 * differ in the OkHttp client they use and in pinning callbacks to the main thread.
 */
package com.bridatro.dancebugstudio.retrofit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WebServiceFactory
{
	/**
	 * Each builder call overwrites this with the newest instance.
	 */
	private static WebService webService;

	/**
	 * Callbacks run on the main looper; Retrofit throws unless baseUrl ends in a slash.
	 */
	public static WebService getWebServiceInstanceWithCustomInterceptor(Context mContext, String baseUrl) {
		return webService = new Retrofit
			.Builder()
			.baseUrl(baseUrl)
			.addConverterFactory(GsonConverterFactory.create())
			.client(OKHttpClientCreator.createCustomInterceptorClient(mContext))
			// Android's default made explicit: Retrofit chooses it only when it finds a Dalvik VM
			.callbackExecutor(new Handler(Looper.getMainLooper())::post)
			.build()
			.create(WebService.class);
	}

	/**
	 * Sets no callback executor, so Retrofit picks its platform default.
	 */
	public static WebService getWebServiceInstanceWithDefaultInterceptor(Context mContext, String baseUrl) {
		return webService = new Retrofit
			.Builder()
			.baseUrl(baseUrl)
			.addConverterFactory(GsonConverterFactory.create())
			.client(OKHttpClientCreator.createDefaultInterceptorClient(mContext))
			.build()
			.create(WebService.class);
	}
}
