package com.bridatro.dancebugstudio.helpers;

import com.bridatro.dancebugstudio.entities.ResponseWrapper;
import com.bridatro.dancebugstudio.interfaces.RestAPIResponseListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends Retrofit calls and hands a reply with status 1 to the listener under the call's tag (on the main
 * thread, WebServiceFactory's callback executor); any other reply or a network failure goes to
 * ResponseFailure with its message.
 */
public class ServiceHelper {

    private RestAPIResponseListener<Object> listener;

    public ServiceHelper(RestAPIResponseListener<Object> listener) {
        this.listener = listener;
    }

    public <T> void enqueueCall(Call<T> call, final String tag) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                T body = response.body();
                if (body instanceof ResponseWrapper && ((ResponseWrapper) body).getStatus() == 1) {
                    listener.ResponseSuccess(body, tag);
                } else {
                    listener.ResponseFailure(body instanceof ResponseWrapper ? ((ResponseWrapper) body).getMessage() : response.message());
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                listener.ResponseFailure(t.getMessage());
            }
        });
    }
}
