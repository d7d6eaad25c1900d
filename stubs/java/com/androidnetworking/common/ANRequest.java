// Stand-in for Fast Android Networking's ANRequest and its builders: sends the request with OkHttp
// (enqueue, background threads) and delivers the parsed reply on the Android main thread.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.OkHttpResponseAndJSONObjectRequestListener;
import com.androidnetworking.interfaces.OkHttpResponseAndParsedRequestListener;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.function.Consumer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ANRequest {
    private final Request request;
    private final Builder<?> builder;
    private DownloadProgressListener progressListener;

    ANRequest(Builder<?> builder) {
        this.builder = builder;
        this.request = builder.okRequest();
    }

    public void getAsJSONObject(JSONObjectRequestListener listener) {
        send(r -> {
            JSONObject json = new JSONObject(r.body().string());
            return () -> listener.onResponse(json);
        }, listener::onError);
    }

    public void getAsJSONArray(JSONArrayRequestListener listener) {
        send(r -> {
            JSONArray json = new JSONArray(r.body().string());
            return () -> listener.onResponse(json);
        }, listener::onError);
    }

    public <T> void getAsObject(Class<T> type, ParsedRequestListener<T> listener) {
        send(r -> {
            T parsed = new Gson().fromJson(r.body().string(), type);
            return () -> listener.onResponse(parsed);
        }, listener::onError);
    }

    public void getAsOkHttpResponseAndJSONObject(OkHttpResponseAndJSONObjectRequestListener listener) {
        send(r -> {
            JSONObject json = new JSONObject(r.body().string());
            return () -> listener.onResponse(r, json);
        }, listener::onError);
    }

    public <T> void getAsOkHttpResponseAndParsed(TypeToken<? extends T> typeToken, OkHttpResponseAndParsedRequestListener<T> listener) {
        send(r -> {
            T parsed = new Gson().fromJson(r.body().string(), typeToken.getType());
            return () -> listener.onResponse(r, parsed);
        }, listener::onError);
    }

    public ANRequest setDownloadProgressListener(DownloadProgressListener listener) {
        progressListener = listener;
        return this;
    }

    public void startDownload(DownloadListener listener) {
        send(r -> {
            File dir = new File(builder.dirPath);
            dir.mkdirs();
            ResponseBody body = r.body();
            long total = body.contentLength(), done = 0, lastReport = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(new File(dir, builder.fileName))) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    long now = System.currentTimeMillis();
                    if (progressListener != null && now - lastReport >= 100) {
                        lastReport = now;
                        long soFar = done;
                        onMain(() -> progressListener.onProgress(soFar, total));
                    }
                }
            }
            if (progressListener != null) {
                long soFar = done;
                onMain(() -> progressListener.onProgress(soFar, total));
            }
            return listener::onDownloadComplete;
        }, listener::onError);
    }

    private interface Parser {
        Runnable parse(Response response) throws Exception;
    }

    private void send(Parser parser, Consumer<ANError> onError) {
        AndroidNetworking.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onMain(() -> onError.accept(new ANError(e)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        ANError error = new ANError(r.code(), r.body().string());
                        onMain(() -> onError.accept(error));
                    } else {
                        onMain(parser.parse(r));
                    }
                } catch (Exception e) {
                    onMain(() -> onError.accept(new ANError(e)));
                }
            }
        });
    }

    private static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Common builder part; B is the concrete builder so chains keep their type in any order. */
    public static class Builder<B extends Builder<B>> {
        private final String method;
        private String url;
        private final Request.Builder request = new Request.Builder();
        private final FormBody.Builder form = new FormBody.Builder();
        private MultipartBody.Builder multipart;
        private JSONObject json;
        String dirPath, fileName;

        Builder(String method, String url) {
            this.method = method;
            this.url = url;
        }

        @SuppressWarnings("unchecked")
        B self() {
            return (B) this;
        }

        public B addHeaders(String name, String value) {
            request.addHeader(name, value);
            return self();
        }

        public B setTag(Object tag) {
            request.tag(tag);
            return self();
        }

        public B setPriority(Priority priority) {
            // The priority is ignored here, while the library uses it to order queued requests.
            return self();
        }

        B pathParameter(String name, String value) {
            url = url.replace("{" + name + "}", value);
            return self();
        }

        B formParameter(String name, String value) {
            form.add(name, value);
            return self();
        }

        B jsonBody(JSONObject body) {
            json = body;
            return self();
        }

        B multipartParameter(String name, String value) {
            if (multipart == null) multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            multipart.addFormDataPart(name, value);
            return self();
        }

        public ANRequest build() {
            return new ANRequest(this);
        }

        Request okRequest() {
            RequestBody body = null;
            if (multipart != null) body = multipart.build();
            else if (json != null) body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), json.toString());
            else if (!method.equals("GET")) body = form.build();
            return request.url(url).method(method, body).build();
        }
    }

    public static class GetRequestBuilder extends Builder<GetRequestBuilder> {
        public GetRequestBuilder(String url) {
            super("GET", url);
        }

        public GetRequestBuilder addPathParameter(String name, String value) {
            return pathParameter(name, value);
        }
    }

    /** POST, PUT and DELETE take a JSON body or else a form body (empty when nothing was added). */
    public static class BodyRequestBuilder<B extends BodyRequestBuilder<B>> extends Builder<B> {
        BodyRequestBuilder(String method, String url) {
            super(method, url);
        }

        public B addBodyParameter(String name, String value) {
            return formParameter(name, value);
        }

        public B addUrlEncodeFormBodyParameter(String name, String value) {
            return formParameter(name, value);
        }

        public B addJSONObjectBody(JSONObject body) {
            return jsonBody(body);
        }
    }

    public static class PostRequestBuilder extends BodyRequestBuilder<PostRequestBuilder> {
        public PostRequestBuilder(String url) {
            super("POST", url);
        }
    }

    public static class PutRequestBuilder extends BodyRequestBuilder<PutRequestBuilder> {
        public PutRequestBuilder(String url) {
            super("PUT", url);
        }
    }

    public static class DeleteRequestBuilder extends BodyRequestBuilder<DeleteRequestBuilder> {
        public DeleteRequestBuilder(String url) {
            super("DELETE", url);
        }
    }

    public static class MultiPartBuilder extends Builder<MultiPartBuilder> {
        public MultiPartBuilder(String url) {
            super("POST", url);
        }

        public MultiPartBuilder addMultipartParameter(String name, String value) {
            return multipartParameter(name, value);
        }
    }

    public static class DownloadBuilder extends Builder<DownloadBuilder> {
        public DownloadBuilder(String url, String dirPath, String fileName) {
            super("GET", url);
            this.dirPath = dirPath;
            this.fileName = fileName;
        }
    }
}
