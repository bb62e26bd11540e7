package com.quademex.autobot.common;

/**
 * Further folders (radio, ads, downloads, the camera's own folders) and the MagicS device's
 * command frames.
 */
public final class AppPaths {
    public static final String BASE_DIR = AppConfig.autobotRootDir + "/ad";
    public static final String adDir = BASE_DIR;
    public static final String downloadDir = AppConfig.autobotDir + "download/";
    public static final String musicDir = AppConfig.autobotDir + "radio/";
    public static final String RADIO_DIR = musicDir;
    public static final String firmwareDir = AppConfig.cameraDir;
    public static final String photoDir = AppConfig.downloadedPictureDir;
    public static final String photoSecondaryDir = AppConfig.undownloadedPictureDir;
    public static final String videoDir = AppConfig.downloadedMovieDir;
    public static final String videoSecondaryDir = AppConfig.undownloadedMovieDir;
    public static final String cameraDir = AppConfig.cameraPictureDir;
    public static final String cameraSecondaryDir = AppConfig.cameraMovieDir;

    private AppPaths() {
    }
}
