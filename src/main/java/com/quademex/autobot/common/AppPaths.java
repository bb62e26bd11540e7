/*
 * Path constants built from AppConfig's folders, plus the byte frames for the MagicS unit. All
 * values are computed once, when AppPaths is first loaded, from AppConfig's values at that moment.
 */
package com.quademex.autobot.common;

/**
 * Further folders (radio, ads, downloads, the camera's own folders) and the MagicS device's
 * command frames.
 */
public final class AppPaths {
    /**
     * BASE_DIR adds its own separator, while downloadDir and musicDir append straight to
     * AppConfig.autobotDir. That folder therefore has to end with a separator for those two to
     * name subfolders.
     */
    public static final String BASE_DIR = AppConfig.autobotRootDir + "/ad";
    /**
     * adDir and BASE_DIR are the same string, as are RADIO_DIR and musicDir, so either name may be
     * used.
     */
    public static final String adDir = BASE_DIR;
    public static final String downloadDir = AppConfig.autobotDir + "download/";
    public static final String musicDir = AppConfig.autobotDir + "radio/";
    public static final String RADIO_DIR = musicDir;
    /**
     * These only give AppConfig's folders a second name, with no path of their own.
     */
    public static final String firmwareDir = AppConfig.cameraDir;
    public static final String photoDir = AppConfig.downloadedPictureDir;
    public static final String photoSecondaryDir = AppConfig.undownloadedPictureDir;
    public static final String videoDir = AppConfig.downloadedMovieDir;
    public static final String videoSecondaryDir = AppConfig.undownloadedMovieDir;
    public static final String cameraDir = AppConfig.cameraPictureDir;
    public static final String cameraSecondaryDir = AppConfig.cameraMovieDir;

    /*
     * MagicS unit command frames, written to its FFF1 characteristic. Like the other AutoBot BLE
     * commands ("AA6900" sync, "AA5600"/"AA5601" switch off/on, "AADB" restore, "AAE9" distance)
     * a frame is 0xAA and a command byte; numbers follow as 4 little-endian bytes, and the frames
     * with a number in the middle end with CR LF.
     */
    public static final byte[] CMD_START = { (byte) 0xAA, 0x01 };
    /**
     * The arrays are shared by every caller. A frame with a number is built by copying head,
     * number and tail into a new array; writing into one of these would change it for every later
     * command.
     */
    public static final byte[] CMD_STOP = { (byte) 0xAA, 0x02 };
    /** followed by 1 and the sequence number */
    public static final byte[] SYNC_PREFIX = { (byte) 0xAA, 0x69 };
    /** followed by the pause time and PAUSE_TAIL */
    public static final byte[] PAUSE_HEAD = { (byte) 0xAA, 0x03 };
    public static final byte[] PAUSE_TAIL = { 0x0D, 0x0A };
    public static final byte[] RESUME = { (byte) 0xAA, 0x04 };
    public static final byte[] CALIBRATE = { (byte) 0xAA, (byte) 0xEA };
    public static final byte[] RESET = { (byte) 0xAA, (byte) 0xDB };
    public static final byte[] PAUSE_LISTEN = { (byte) 0xAA, 0x56, 0x00 };
    public static final byte[] RESUME_LISTEN = { (byte) 0xAA, 0x56, 0x01 };
    /** followed by the distance */
    public static final byte[] SET_DISTANCE = { (byte) 0xAA, (byte) 0xE9 };
    /** followed by the frequency in tenths and FREQ_TAIL */
    public static final byte[] FREQ_HEAD = { (byte) 0xAA, 0x05 };
    public static final byte[] FREQ_TAIL = { 0x0D, 0x0A };
    /** followed by the unit */
    public static final byte[] UNIT = { (byte) 0xAA, 0x06 };

    private AppPaths() {
    }
}
