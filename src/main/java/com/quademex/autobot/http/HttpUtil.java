package com.quademex.autobot.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.quademex.autobot.common.AppConfig;
import com.quademex.autobot.common.AppException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

/**
 * The app's one HTTP layer, on android-async-http. Every address goes through
 * {@link AppConfig#resolve(String)}, so the server-address setting applies to all of them.
 */
public final class HttpUtil {
    private static final AsyncHttpClient client = new AsyncHttpClient();
    private static final int TIMEOUT = 15000;

    static {
        client.setTimeout(TIMEOUT);
    }

    private HttpUtil() {
    }

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        client.get(AppConfig.resolve(url), params, handler);
    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        client.post(AppConfig.resolve(url), params, handler);
    }

    /** A form POST, as the trips lists send it. */
    public static void send(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        post(url, params, handler);
    }

    /** A GET whose parameters may be null. */
    public static void request(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        get(url, params, handler);
    }

    /**
     * A blocking multipart POST of the given fields and files; returns the response body.
     *
     * @throws IOException when the server can't be reached or answers with an error status
     */
    public static String post(Context context, String url, Map<String, ?> fields,
                              Map<String, File> files) throws IOException {
        RequestParams params = new RequestParams();
        if (fields != null) {
            for (Map.Entry<String, ?> field : fields.entrySet()) {
                params.put(field.getKey(), String.valueOf(field.getValue()));
            }
        }
        if (files != null) {
            for (Map.Entry<String, File> file : files.entrySet()) {
                // A part whose file was never written (a segment without points has no GPX) is
                // left out; the fields still go.
                if (file.getValue() != null && file.getValue().exists()) {
                    params.put(file.getKey(), file.getValue());
                }
            }
        }
        final String[] body = new String[1];
        final Throwable[] failure = new Throwable[1];
        SyncHttpClient sync = new SyncHttpClient();
        sync.setTimeout(TIMEOUT);
        sync.post(AppConfig.resolve(url), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                body[0] = content;
            }

            @Override
            public void onFailure(Throwable error, String content) {
                failure[0] = error;
            }
        });
        if (body[0] == null) {
            throw new IOException("POST " + url + " failed", failure[0]);
        }
        return body[0];
    }

    public static InputStream openStream(Context context, String url) throws IOException {
        return new URL(AppConfig.resolve(url)).openStream();
    }

    public static Bitmap downloadBitmap(String url) throws AppException {
        try (InputStream in = new URL(AppConfig.resolve(url)).openStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new AppException("not an image: " + url);
            }
            return bitmap;
        } catch (IOException e) {
            throw new AppException(e);
        }
    }
}
