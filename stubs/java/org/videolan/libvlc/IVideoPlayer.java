// Stand-in for the old VLC-for-Android Java API (org.videolan.libvlc with native libvlcjni), which has no JVM build.
package org.videolan.libvlc;

import android.view.Surface;

/** The screen a LibVLC instance draws into (attachSurface); told the video's size once known. */
public interface IVideoPlayer {
    void setSurfaceLayout(int width, int height, int visible_width, int visible_height, int sar_num, int sar_den);

    /**
     * LibVLC here never calls configureSurface or eventHardwareAccelerationError; it only uses
     * setSurfaceLayout.
     */
    int configureSurface(Surface surface, int width, int height, int hal);

    void eventHardwareAccelerationError();
}
