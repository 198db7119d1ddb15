/*
 * Builds one OkHttp request per builder and posts each parsed answer or failure to a main-looper
 * handler, so callbacks only run when the main looper is idled.
 */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the networking library's request: sends it with OkHttp (a form-encoded body for
 * post), parses the body as JSON and answers the listener on the main thread.
 */
public class ANRequest {

    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Request request;
    private final ANError urlError;

    private ANRequest(Builder builder) {
        HttpUrl url = HttpUrl.parse(builder.url);
        if (url == null) {
            request = null;
            urlError = new ANError("Bad URL " + builder.url);
            return;
        }
        HttpUrl.Builder urlBuilder = url.newBuilder();
        for (String[] param : builder.query) {
            urlBuilder.addQueryParameter(param[0], param[1]);
        }
        Request.Builder requestBuilder = new Request.Builder().url(urlBuilder.build());
        if (builder.post) {
            requestBuilder.post(builder.body.build());
        }
        request = requestBuilder.build();
        urlError = null;
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        send(body -> {
            JSONObject json = new JSONObject(body);
            return () -> listener.onResponse(json);
        }, listener::onError);
    }

    public void getAsJSONArray(final JSONArrayRequestListener listener) {
        send(body -> {
            JSONArray json = new JSONArray(body);
            return () -> listener.onResponse(json);
        }, listener::onError);
    }

    private void send(final Parser parser, final Failure failure) {
        if (urlError != null) {
            mainHandler.post(() -> failure.fail(urlError));
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> failure.fail(new ANError(e)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body().string();
                    if (response.code() >= 400) {
                        throw new IOException("HTTP " + response.code());
                    }
                    mainHandler.post(parser.parse(body));
                } catch (IOException | JSONException e) {
                    mainHandler.post(() -> failure.fail(new ANError(e)));
                } finally {
                    response.close();
                }
            }
        });
    }

    /** Parses the body and gives back the answer to deliver on the main thread. */
    private interface Parser {
        Runnable parse(String body) throws JSONException;
    }

    private interface Failure {
        void fail(ANError error);
    }

    public static class Builder {
        private final String url;
        private final boolean post;
        private final List<String[]> query = new ArrayList<>();
        private final FormBody.Builder body = new FormBody.Builder();

        public Builder(String url, boolean post) {
            this.url = url;
            this.post = post;
        }

        public Builder addQueryParameter(String key, String value) {
            query.add(new String[]{key, value});
            return this;
        }

        public Builder addBodyParameter(String key, String value) {
            body.add(key, String.valueOf(value));
            return this;
        }

        /**
         * The tag and priority are dropped here, whereas Fast Android Networking keeps the tag for
         * cancelling requests and uses the priority to order them.
         */
        public Builder setTag(Object tag) {
            return this;
        }

        public Builder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
