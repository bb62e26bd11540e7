// Stand-in for the old VLC-for-Android Java API (org.videolan.libvlc with native libvlcjni), which has no JVM build.
package org.videolan.libvlc;

/** Thrown when the player cannot be set up. */
public class LibVlcException extends Exception {
}
