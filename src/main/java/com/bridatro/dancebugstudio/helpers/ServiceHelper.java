package com.bridatro.dancebugstudio.helpers;

import android.os.Handler;
import android.os.Looper;

import com.bridatro.dancebugstudio.entities.ResponseWrapper;
import com.bridatro.dancebugstudio.interfaces.RestAPIResponseListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends Retrofit calls and hands a reply with status 1 to the listener under the call's tag, on the
 * main thread; any other reply or a network failure goes to ResponseFailure with its message.
 */
public class ServiceHelper {

    private RestAPIResponseListener<Object> listener;
    /** Retrofit answers on the main thread only where it finds Dalvik; the screens' work is posted there on any VM. */
    private final Handler main = new Handler(Looper.getMainLooper());

    public ServiceHelper(RestAPIResponseListener<Object> listener) {
        this.listener = listener;
    }

    public <T> void enqueueCall(Call<T> call, final String tag) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                T body = response.body();
                main.post(() -> {
                    if (body instanceof ResponseWrapper && ((ResponseWrapper) body).getStatus() == 1) {
                        listener.ResponseSuccess(body, tag);
                    } else {
                        listener.ResponseFailure(body instanceof ResponseWrapper ? ((ResponseWrapper) body).getMessage() : response.message());
                    }
                });
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                main.post(() -> listener.ResponseFailure(t.getMessage()));
            }
        });
    }
}
