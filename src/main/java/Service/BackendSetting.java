package Service;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * The one setting that points the app at another backend: the system property "dancebugs.backend"
 * (e.g. http://127.0.0.1:8123). When it is set, every request of the clients built here goes to that
 * address with its own path and query; unset, the code's own URLs stand.
 */
public class BackendSetting {

    public static OkHttpClient.Builder apply(OkHttpClient.Builder builder) {
        final String address = System.getProperty("dancebugs.backend");
        if (address == null || address.isEmpty()) {
            return builder;
        }
        final HttpUrl target = HttpUrl.get(address);
        return builder.addInterceptor(chain -> {
            HttpUrl url = chain.request().url().newBuilder()
                    .scheme(target.scheme()).host(target.host()).port(target.port()).build();
            return chain.proceed(chain.request().newBuilder().url(url).build());
        });
    }
}
