// Stand-in for the old VLC-for-Android Java API (org.videolan.libvlc with native libvlcjni), which has no JVM build.
package org.videolan.libvlc;

import java.util.ArrayList;
import java.util.List;

/** The play list of a LibVLC instance; LibVLC.playIndex plays one of its items. */
public class MediaList {
    private final List<Media> items = new ArrayList<Media>();

    public synchronized void clear() {
        items.clear();
    }

    /** The flag (the callers always pass false) asks for no video; this stand-in has no decoder to skip. */
    public synchronized void add(Media media, boolean noVideo) {
        items.add(media);
    }

    public synchronized Media get(int index) {
        return items.get(index);
    }
}
