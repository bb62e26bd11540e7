// Stand-in for the old VLC-for-Android Java API (org.videolan.libvlc with native libvlcjni), which has no JVM build.
package org.videolan.libvlc;

/** One item to play: its location as a URI (see LibVLC.PathToURI). */
public class Media {
    private final String location;

    /**
     * The libVLC argument is ignored here, while the real class uses that instance to read the
     * media's track information.
     */
    public Media(LibVLC libVLC, String location) {
        this.location = location;
    }

    public String getLocation() {
        return location;
    }
}
