/*
 * Global flags and indices for the e-dog, kept as plain public static fields that the threads and
 * players read and set directly rather than through an object.
 */
package com.quademex.autobot.core;

/**
 * The e-dog's shared flags. The starting values are the ones EdogDataPlayer.resetFlags restores.
 */
public class EDogState {
	/** The PushThread and ListenerThread loops run while this is set. */
	public static boolean running = false;
	public static boolean debug = false;
	public static boolean debugLog = false;
	/** EdogDataPlayer announces only while this is set. */
	public static boolean active = true;
	public static boolean enabled = false;
	public static boolean dogActive = false;
	/** MockLocationThread replays the route while this is set. */
	public static boolean isSimulating = false;
	public static boolean muted = false;
	public static boolean nearWarned = false;
	public static boolean zeroWarned = false;
	public static boolean pendingWarn = false;
	public static boolean separatorSet = false;
	public static boolean speakRequested = false;
	public static boolean speechActive = false;
	public static boolean voiceActive = false;
	public static boolean voiceStarted = false;
	public static boolean resetFlag = false;

	/**
	 * -1 means no index is set, since no array or list index can be negative.
	 */
	public static int lastCameraIndex = -1;
	public static int prevCameraIndex = -1;
	public static int lastSpeedIndex = -1;
	public static int prevSpeedIndex = -1;
	public static int lastDataIndex = -1;
	public static int prevDataIndex = -1;
	public static int pendingCamera = -1;
}
