/*
 * Each public request method passes a verb, a path, an optional JSON body and a Gson target class
 * to call, which queues the work on a background thread. There the request runs over
 * HttpURLConnection. A 200 answer is parsed into the target class and posted to EventBus through
 * the main-thread handler, and any exception only produces a log line. Subscribers pick up
 * Incidents or RegisterResponse by their type.
 */
package com.ralrario.matarobus.rest;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.crm.matarobus.R;
import com.ralrario.matarobus.model.Incidents;
import com.ralrario.matarobus.model.RegisterResponse;
import com.ralrario.matarobus.model.User;
import com.ralrario.matarobus.utils.Log;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Calls the app's REST API off the main thread and posts each answer on the default EventBus from
 * the main thread. A failed call posts nothing.
 */
public final class ApiCaller {

    private static volatile ApiCaller apiCaller;
    private final String baseUrl;
    private final Gson gson = new Gson();
    /**
     * A single thread runs the calls one at a time, in the order they were queued.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ApiCaller(Context context) {
        // The path is appended to this string as is, so the string needs a trailing slash for
        // "incidents" to become its own path segment.
        baseUrl = context.getApplicationContext().getString(R.string.api_base_url);
    }

    public static ApiCaller getInstance(Context context) {
        if (apiCaller == null) {
            synchronized (ApiCaller.class) {
                if (apiCaller == null) {
                    apiCaller = new ApiCaller(context);
                }
            }
        }
        return apiCaller;
    }

    public void getIncidents() {
        call("GET", "incidents", null, Incidents.class);
    }

    public void registerUser(User user) {
        // The User is turned into JSON here, on the caller's thread, before the request is queued.
        call("POST", "users", gson.toJson(user), RegisterResponse.class);
    }

    private void call(final String method, final String path, final String body, final Class<?> type) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
                    connection.setRequestMethod(method);
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    // Only requests with a body write output, and setDoOutput has to come before
                    // getOutputStream.
                    if (body != null) {
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                        OutputStream out = connection.getOutputStream();
                        out.write(body.getBytes("UTF-8"));
                        out.close();
                    }
                    // Any status but 200, including 201 or 204, counts as a failure and is caught
                    // below like every other error.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException(method + " " + path + ": HTTP " + connection.getResponseCode());
                    }
                    Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8");
                    final Object result = gson.fromJson(reader, type);
                    reader.close();
                    // Posting through the handler means EventBus posts from the main thread, so
                    // subscribers using the default thread mode run there.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(result);
                        }
                    });
                } catch (Exception e) {
                    Log.e("ApiCaller", method + " " + path + " failed: " + e);
                }
            }
        });
    }
}
