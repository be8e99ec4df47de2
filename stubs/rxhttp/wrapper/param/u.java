// Stand-in for RxHttp (not served): a request's params, and c(Class) giving the parsed response
// as an RxJava Observable; sent with OkHttp, parsed with Gson, run on RxJava's io scheduler.
package rxhttp.wrapper.param;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class u {
    private static final OkHttpClient client = new OkHttpClient();
    private final String method;
    private final String url;
    private final Map<String, Object> params = new LinkedHashMap<>();

    u(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public u v(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public u w(Map<String, ?> map) {
        params.putAll(map);
        return this;
    }

    public <T> Observable<T> c(Class<T> type) {
        return Observable.fromCallable(() -> {
            try (Response response = client.newCall(request()).execute()) {
                if (!response.isSuccessful()) throw new java.io.IOException("HTTP " + response.code() + " " + url);
                return new Gson().fromJson(response.body().string(), type);
            }
        }).subscribeOn(Schedulers.io());
    }

    private Request request() {
        if (method.equals("GET")) {
            HttpUrl.Builder b = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, Object> e : params.entrySet()) b.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
            return new Request.Builder().url(b.build()).build();
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> e : params.entrySet()) form.add(e.getKey(), String.valueOf(e.getValue()));
        return new Request.Builder().url(url).post(form.build()).build();
    }
}
