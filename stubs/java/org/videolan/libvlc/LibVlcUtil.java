// Stand-in for the old VLC-for-Android Java API (org.videolan.libvlc with native libvlcjni), which has no JVM build.
package org.videolan.libvlc;

import android.os.Build;

/** Platform-version checks the players use to pick their video output. */
public class LibVlcUtil {
    public static boolean isGingerbreadOrLater() {
        return Build.VERSION.SDK_INT >= 9;
    }

    public static boolean isICSOrLater() {
        return Build.VERSION.SDK_INT >= 14;
    }
}
