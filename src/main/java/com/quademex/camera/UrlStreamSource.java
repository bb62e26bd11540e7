/*
 * Observable source that opens a connection to a fixed URL on each subscription, emits the
 * response stream once, then completes. Bad URLs and connection or read failures go to onError.
 * The emitted stream is left open for the subscriber to read and close.
 */
package com.quademex.camera;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import rx.Observable;
import rx.Subscriber;

class UrlStreamSource implements Observable.OnSubscribe<InputStream>{
    
    private final String url;

    UrlStreamSource(String urlAddress) {
        url = urlAddress;
    }

    @Override
    public void call(Subscriber<? super InputStream> subscriber) {
        try {
            Log.i(Camera.TAG, url);
            URL realUrl = new URL(url);
            // open the URL connection.
            URLConnection conn = realUrl.openConnection();
            // Both timeouts are 5 seconds, so an unreachable camera fails in about that time
            // instead of hanging.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);

            // get request InputStream.
            subscriber.onNext(conn.getInputStream());
            subscriber.onCompleted();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            subscriber.onError(e);
        } catch (IOException e) {
            e.printStackTrace();
            subscriber.onError(e);
        }
    }
}
