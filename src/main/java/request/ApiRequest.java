package request;

import com.app.main.LoggingInterceptor;

import java.util.HashMap;
import java.util.Map;

import base.RequestCallback;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * A GET of url with its headers and its params in the query. The screens start it under several
 * names (build, prepare, send, ...); each returns this request, whose enqueue, setCallback or
 * execute sends it and hands the answer to a RequestCallback.
 */
public class ApiRequest {
    static final OkHttpClient CLIENT = new OkHttpClient.Builder().addInterceptor(new LoggingInterceptor()).build();

    public String url;
    public HashMap<String, String> headers = new HashMap<>();
    public HashMap<String, String> params = new HashMap<>();

    public ApiRequest addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public ApiRequest addParam(String name, Object value) {
        params.put(name, String.valueOf(value));
        return this;
    }

    protected Request.Builder request() {
        HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            query.addQueryParameter(param.getKey(), param.getValue());
        }
        return new Request.Builder().url(query.build());
    }

    public ApiRequest build() {
        return this;
    }

    public ApiRequest prepare() {
        return this;
    }

    public ApiRequest send() {
        return this;
    }

    public ApiRequest execute() {
        return this;
    }

    public ApiRequest post() {
        return this;
    }

    public ApiRequest newCall() {
        return this;
    }

    public ApiRequest task() {
        return this;
    }

    public ApiRequest getTask() {
        return this;
    }

    public ApiRequest execute2() {
        return this;
    }

    /** Sends the request; a request that can't be built (no URL, a bad header, no params) fails like a lost connection. */
    public void enqueue(RequestCallback callback) {
        Request.Builder builder;
        try {
            builder = request();
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        } catch (IllegalArgumentException | NullPointerException e) {
            callback.onFailure(null, new java.io.IOException(e));
            return;
        }
        CLIENT.newCall(builder.build()).enqueue(callback);
    }

    public void setCallback(RequestCallback callback) {
        enqueue(callback);
    }

    public void execute(RequestCallback callback) {
        enqueue(callback);
    }
}
