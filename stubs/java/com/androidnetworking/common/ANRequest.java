package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for Fast Android Networking's POST request and its builder: collects form parameters, then
 * {@link #getAsJSONObject} posts them (application/x-www-form-urlencoded) over HttpURLConnection on a
 * background thread and hands the parsed JSON object, or an {@link ANError}, to the listener on the
 * main thread.
 */
public class ANRequest {
    private final String url;
    private final StringBuilder body = new StringBuilder();

    public ANRequest(String url) {
        this.url = url;
    }

    public ANRequest addBodyParameter(String key, String value) {
        try {
            body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(key, "UTF-8"))
                    .append('=').append(URLEncoder.encode(value, "UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    /** Kept for the call chain; requests are not tracked by tag. */
    public ANRequest setTag(Object tag) {
        return this;
    }

    /** Kept for the call chain; every request runs at once on its own thread. */
    public ANRequest setPriority(Priority priority) {
        return this;
    }

    public ANRequest build() {
        return this;
    }

    public void getAsJSONObject(JSONObjectRequestListener listener) {
        new Thread(() -> {
            Runnable done;
            try {
                JSONObject reply = new JSONObject(send());
                done = () -> listener.onResponse(reply);
            } catch (Exception e) {
                ANError error = new ANError(e);
                done = () -> listener.onError(error);
            }
            new Handler(Looper.getMainLooper()).post(done);
        }).start();
    }

    private String send() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        int status = connection.getResponseCode();
        if (status / 100 != 2) {
            // The status reaches the listener only in the cause's message, not as the library's
            // error code.
            throw new Exception("HTTP status " + status);
        }
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                reply.write(buffer, 0, n);
            }
        }
        return reply.toString("UTF-8");
    }
}
