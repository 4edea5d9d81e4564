/*
 * Runs one request on a shared pool: call sends any body or file and reads the answer as UTF-8
 * text, Gson maps it onto the response class, and deliver hands the outcome to the listener on the
 * main looper. Failures become PlugError, with the HTTP status for a non-2xx answer and -1
 * otherwise. cancel only sets a flag checked at delivery, so the call itself still runs to its
 * end.
 */
package com.naver.plug.core.api.request;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.naver.plug.core.PlugCore;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One HTTP call. execute runs it off the main thread, parses the JSON answer into the response
 * class and tells the listener on the main thread. A cancelled request tells nothing.
 */
public class Request<T extends Response> {
    /**
     * Cached pool: threads are made as needed and reused; as daemons they don't keep the process
     * alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "plug-request");
        thread.setDaemon(true);
        return thread;
    });
    static final Gson GSON = new Gson();

    private final RequestBuilder<T> builder;
    /**
     * volatile because cancel may be called on one thread while the main looper reads the flag in
     * deliver.
     */
    private volatile boolean cancelled;

    Request(RequestBuilder<T> builder) {
        this.builder = builder;
    }

    public void execute(Context context, RequestListener<T> listener) {
        // Bound to the main looper so the result is posted there whichever thread calls execute.
        Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            T response = null;
            PlugError error = null;
            try {
                response = GSON.fromJson(call(), builder.responseClass);
                if (response == null) {
                    // An empty body parses to null; a fresh instance from the no-arg constructor
                    // then counts as success, and a class without one fails with status -1.
                    response = builder.responseClass.getDeclaredConstructor().newInstance();
                }
            } catch (HttpError e) {
                error = new PlugError(e.status, e.getMessage());
            } catch (Exception e) {
                error = new PlugError(-1, String.valueOf(e.getMessage()));
            }
            final T result = response;
            final PlugError failure = error;
            main.post(() -> deliver(listener, result, failure));
        });
    }

    private void deliver(RequestListener<T> listener, T response, PlugError error) {
        // Checked at delivery, so a cancel made after the call finished but before this ran still
        // suppresses every callback.
        if (cancelled || listener == null) {
            return;
        }
        if (error == null) {
            listener.onSuccess(response);
        } else {
            listener.onFailure(error);
        }
        // Runs after either branch, with response null on failure and error null on success.
        listener.onFinally(response, error);
    }

    public void cancel() {
        cancelled = true;
    }

    String url() {
        // Host and path are joined as plain text; parameters are appended as encoded query pairs,
        // e.g. loungeNo=7 gives /posts?loungeNo=7.
        Uri.Builder uri = Uri.parse(builder.host + builder.path).buildUpon();
        if (builder.parameters != null) {
            for (Map.Entry<String, String> parameter : builder.parameters.entrySet()) {
                uri.appendQueryParameter(parameter.getKey(), parameter.getValue());
            }
        }
        return uri.build().toString();
    }

    private String call() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url()).openConnection();
        try {
            connection.setRequestProperty("User-Agent", PlugCore.getUserAgent());
            connection.setConnectTimeout(builder.timeoutMs);
            connection.setReadTimeout(builder.timeoutMs);
            // Any method other than 0 is sent as POST.
            connection.setRequestMethod(builder.method == 0 ? "GET" : "POST");
            if (builder.body != null || builder.file != null) {
                connection.setDoOutput(true);
                // When both are set the file wins and goes as octet-stream; body text is encoded
                // as UTF-8.
                connection.setRequestProperty("Content-Type", builder.file != null ? "application/octet-stream" : "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream(); InputStream in = builder.file != null
                        ? new FileInputStream(builder.file) : new ByteArrayInputStream(builder.body.getBytes(StandardCharsets.UTF_8))) {
                    copy(in, out);
                }
            }
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                // The error stream's text goes into the message; read gives empty text when there
                // is none.
                throw new HttpError(status, read(connection.getErrorStream()));
            }
            return read(connection.getInputStream());
        } finally {
            // Runs even when writing or reading throws.
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws Exception {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(stream, out);
            return out.toString("UTF-8");
        }
    }

    public static void copy(InputStream in, OutputStream out) throws Exception {
        byte[] buffer = new byte[8192];
        // Copies until end of stream without closing either stream; callers close them.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
    }

    private static class HttpError extends Exception {
        final int status;

        HttpError(int status, String message) {
            super("HTTP " + status + " " + message);
            this.status = status;
        }
    }
}
