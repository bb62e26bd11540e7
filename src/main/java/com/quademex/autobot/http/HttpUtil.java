/*
 * Static front to android-async-http. get and post queue requests on one shared AsyncHttpClient
 * and return at once, with the reply delivered to the handler. The multipart post blocks on a
 * fresh SyncHttpClient and returns the body, while openStream and downloadBitmap read through
 * java.net.URL. Every async handler is also held in a small queue so its reply is not lost to
 * garbage collection, and every address runs through AppConfig.resolve first.
 */
package com.quademex.autobot.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;
import com.quademex.autobot.common.AppConfig;
import com.quademex.autobot.common.AppException;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayDeque;
import java.util.Map;

/**
 * The app's one HTTP layer, on android-async-http. Every address goes through
 * {@link AppConfig#resolve(String)}, so the server-address setting applies to all of them.
 */
public final class HttpUtil {
    private static final AsyncHttpClient client = new AsyncHttpClient() {
        // android-async-http 1.4.4 hands one HttpContext to all its requests, so two requests
        // running at once read each other's connection ("Connection has been shut down"). Each
        // request gets its own context over the shared one.
        @Override
        protected RequestHandle sendRequest(DefaultHttpClient httpClient, HttpContext context, HttpUriRequest request,
                                            String contentType, ResponseHandlerInterface handler, Context androidContext) {
            return super.sendRequest(httpClient, new BasicHttpContext(context), request, contentType, handler, androidContext);
        }
    };
    /**
     * 15 seconds, used for both the shared client and each blocking post.
     */
    private static final int TIMEOUT = 15000;
    private static final ArrayDeque<AsyncHttpResponseHandler> recentHandlers = new ArrayDeque<AsyncHttpResponseHandler>();

    static {
        // Runs once when the class is loaded, before any request can be sent.
        client.setTimeout(TIMEOUT);
    }

    private HttpUtil() {
    }

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        keep(handler);
        client.get(AppConfig.resolve(url), params, handler);
    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        keep(handler);
        client.post(AppConfig.resolve(url), params, handler);
    }

    /**
     * android-async-http 1.4.4 reaches a handler only through a weak reference once its request
     * has ended, so a handler that nobody else holds could be collected before its reply is
     * handled. The most recent handlers are held here.
     */
    private static synchronized void keep(AsyncHttpResponseHandler handler) {
        recentHandlers.addLast(handler);
        // Bounded at 64: adding the 65th handler drops the oldest, so at most 64 are held. It is
        // synchronized because requests may be started from several threads at once.
        if (recentHandlers.size() > 64) {
            recentHandlers.removeFirst();
        }
    }

    /** A form POST, as the trips lists send it. */
    public static void send(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        // send and request only forward to post and get, so they keep the handler and resolve the
        // address the same way.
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
                // A field without a value is not sent (RequestParams drops a null), not sent as "null".
                params.put(field.getKey(), field.getValue() == null ? null : String.valueOf(field.getValue()));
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
        // One-element arrays, because the anonymous handler can only capture final locals but has
        // to hand its result back.
        final String[] body = new String[1];
        final Throwable[] failure = new Throwable[1];
        // A SyncHttpClient runs the request and its callbacks on the calling thread, so the arrays
        // are filled by the time sync.post returns. For that reason this method must not be called
        // from Android's main thread, which is why AppException uploads from its own thread.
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
        // A null body means onSuccess never ran; the failure, if one was reported, becomes the
        // cause.
        if (body[0] == null) {
            throw new IOException("POST " + url + " failed", failure[0]);
        }
        return body[0];
    }

    public static InputStream openStream(Context context, String url) throws IOException {
        // Blocks on the calling thread; the caller owns the returned stream and has to close it.
        return new URL(AppConfig.resolve(url)).openStream();
    }

    public static Bitmap downloadBitmap(String url) throws AppException {
        try (InputStream in = new URL(AppConfig.resolve(url)).openStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream returns null for bytes it can't decode as an image.
            if (bitmap == null) {
                throw new AppException("not an image: " + url);
            }
            return bitmap;
        } catch (IOException e) {
            // The AppException thrown above is not an IOException, so it passes this catch
            // unchanged after the stream is closed; only I/O failures are wrapped here.
            throw new AppException(e);
        }
    }
}
