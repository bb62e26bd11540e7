package com.quademex.autobot.common;

import android.os.Environment;

import java.io.File;

/**
 * The app's folders on external storage, and the server-address setting.
 * <p>
 * The setting is the Java system property {@code autobot.server} (for example
 * {@code http://127.0.0.1:8890}). When it is set, every server address that the code names is
 * sent to it instead: {@link #resolve(String)} keeps the path and query of a URL and replaces
 * its scheme, host and port.
 */
public final class AppConfig {
    public static final String autobotRootDir = Environment.getExternalStorageDirectory() + "/autobot";
    public static final String autobotDir = autobotRootDir + "/";
    public static final String cacheDir = autobotRootDir + "/cache";
    public static final String thumbnailsDir = autobotDir + "thumbnails/";
    public static final String gpxDir = autobotDir + "gpx/";
    public static final String tmpGpxDir = autobotDir + "tmp/";
    public static final String mediaDir = autobotDir + "media/";
    public static final String cameraDir = autobotDir + "camera/";
    public static final String cameraPictureDir = cameraDir + "picture/";
    public static final String cameraMovieDir = cameraDir + "movie/";
    // beside the phone's picture and movie folders, which hold only the files themselves
    public static final String downloadedPictureDir = cameraDir + "picture_downloaded/";
    public static final String undownloadedPictureDir = cameraDir + "picture_undownloaded/";
    public static final String downloadedMovieDir = cameraDir + "movie_downloaded/";
    public static final String undownloadedMovieDir = cameraDir + "movie_undownloaded/";

    private AppConfig() {
    }

    /** The URL that a request for {@code url} goes to under the server-address setting. */
    public static String resolve(String url) {
        String serverAddress = System.getProperty("autobot.server");
        if (serverAddress == null || url == null) {
            return url;
        }
        int scheme = url.indexOf("://");
        if (scheme < 0) {
            return url;
        }
        int path = url.indexOf('/', scheme + 3);
        String base = serverAddress.endsWith("/")
                ? serverAddress.substring(0, serverAddress.length() - 1) : serverAddress;
        return path < 0 ? base : base + url.substring(path);
    }

    static File crashDir() {
        return new File(autobotDir + "crash/");
    }
}
