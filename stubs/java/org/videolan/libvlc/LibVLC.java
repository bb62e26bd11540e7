// Stand-in for the old VLC-for-Android Java API (org.videolan.libvlc with native libvlcjni), which has no JVM build.
package org.videolan.libvlc;

import android.content.Context;
import android.os.Bundle;
import android.view.Surface;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URL;

/**
 * The player, without a decoder: playIndex opens the media for real and then reports playback
 * through EventHandler as the native player does (Buffering, Playing, then TimeChanged and
 * PositionChanged as the clock runs, EndReached at the end, EncounteredError when the media
 * cannot be opened).
 * <ul>
 * <li>http(s) and file media must be an MP4/QuickTime file (the camera's MOV): its length comes
 * from the movie header and its picture size, passed to the attached IVideoPlayer, from the first
 * video track header.</li>
 * <li>rtsp media is a live stream: the server at host[:port] (554 by default) must answer an
 * RTSP OPTIONS request with "RTSP/1.0 200"; the time then follows the wall clock and never
 * ends.</li>
 * </ul>
 */
public class LibVLC {
    private static final int TICK_MS = 500;
    private static final int TIMEOUT_MS = 5000;
    private static final int MAX_HEADER_BYTES = 16 << 20;

    private static LibVLC instance;

    private final MediaList mediaList = new MediaList();
    private IVideoPlayer videoPlayer;
    private Playback playback;

    private int hardwareAcceleration;
    private String subtitlesEncoding = "";
    private int aout;
    private boolean timeStretching;
    private boolean verboseMode;
    private String chroma = "";
    private int networkCaching;
    private boolean httpReconnect;
    private int vout;
    private boolean activityCreated;

    /**
     * getInstance never throws here, whereas the library throws LibVlcException when its native
     * part fails to load or start.
     */
    public static synchronized LibVLC getInstance() throws LibVlcException {
        if (instance == null) {
            instance = new LibVLC();
        }
        return instance;
    }

    /** Starts the player afresh with the options set so far: whatever was playing stops. */
    public static synchronized void restart(Context context) {
        if (instance != null) {
            instance.stop();
        }
    }

    /** A location that already has a scheme (rtsp://, http://, file://) stays; a path becomes a file URI. */
    public static String PathToURI(String path) {
        if (path == null || path.contains("://")) {
            return path;
        }
        return new File(path).toURI().toString();
    }

    /**
     * Options are stored but never read, so hardware acceleration, audio output, network caching
     * and the rest have no effect here.
     */
    public void setHardwareAcceleration(int value) {
        hardwareAcceleration = value;
    }

    public void setSubtitlesEncoding(String value) {
        subtitlesEncoding = value;
    }

    public void setAout(int value) {
        aout = value;
    }

    public void setTimeStretching(boolean value) {
        timeStretching = value;
    }

    public void setVerboseMode(boolean value) {
        verboseMode = value;
    }

    public void setChroma(String value) {
        chroma = value;
    }

    public void setNetworkCaching(int value) {
        networkCaching = value;
    }

    public void setHttpReconnect(boolean value) {
        httpReconnect = value;
    }

    public void setVout(int value) {
        vout = value;
    }

    public void eventVideoPlayerActivityCreated(boolean created) {
        activityCreated = created;
    }

    public MediaList getMediaList() {
        return mediaList;
    }

    /**
     * The Surface is ignored and nothing is drawn; only the video size reaches the player, through
     * setSurfaceLayout.
     */
    public synchronized void attachSurface(Surface surface, IVideoPlayer player) {
        videoPlayer = player;
        if (playback != null) {
            playback.reportSize();
        }
    }

    public synchronized void detachSurface() {
        videoPlayer = null;
    }

    synchronized IVideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    /** Stops what is playing and plays item index of the media list. */
    public synchronized void playIndex(int index) {
        stop(false);
        playback = new Playback(mediaList.get(index).getLocation());
        Thread thread = new Thread(playback, "LibVLC playback");
        thread.setDaemon(true);
        thread.start();
    }

    public synchronized void play() {
        if (playback != null) {
            playback.resume();
        }
    }

    public synchronized void pause() {
        if (playback != null) {
            playback.pause();
        }
    }

    public void stop() {
        stop(true);
    }

    private synchronized void stop(boolean report) {
        if (playback != null) {
            playback.finish();
            playback = null;
            if (report) {
                EventHandler.getInstance().callback(EventHandler.MediaPlayerStopped);
            }
        }
    }

    public synchronized boolean isPlaying() {
        return playback != null && playback.isPlaying();
    }

    /** Moves to a fraction (0..1) of the length; before the media is open, it applies once it is. */
    public synchronized void setPosition(float position) {
        if (playback != null) {
            playback.seek(position);
        }
    }

    /** Length in milliseconds; 0 for a live stream or before the media is open. */
    public synchronized long getLength() {
        return playback == null ? 0 : playback.length;
    }

    /** One played media: opens it, then runs the clock on its own thread until finished. */
    private class Playback implements Runnable {
        private final String location;
        volatile long length;
        private volatile int width;
        private volatile int height;
        private volatile boolean finished;
        private boolean opened;
        private boolean playing;
        private boolean ended;
        private long timeBase;
        private long startedAt;
        private float pendingPosition = -1;

        Playback(String location) {
            this.location = location;
        }

        @Override
        public void run() {
            EventHandler events = EventHandler.getInstance();
            events.callback(EventHandler.MediaPlayerBuffering);
            try {
                open();
            } catch (IOException e) {
                if (!finished) {
                    System.out.println("LibVLC: cannot open " + location + ": " + e);
                    events.callback(EventHandler.MediaPlayerEncounteredError);
                }
                return;
            }
            synchronized (this) {
                if (finished) {
                    return;
                }
                opened = true;
                playing = true;
                startedAt = System.currentTimeMillis();
                if (pendingPosition >= 0) {
                    seek(pendingPosition);
                }
            }
            events.callback(EventHandler.MediaPlayerPlaying);
            if (width > 0 && height > 0) {
                events.callback(EventHandler.MediaPlayerVout);
            }
            reportSize();
            // Time and position events come every TICK_MS (500 ms) from the wall clock, not from
            // decoded frames.
            while (!finished) {
                long time;
                boolean end = false;
                boolean report;
                synchronized (this) {
                    report = playing;
                    time = currentTime();
                    if (playing && length > 0 && time >= length) {
                        time = length;
                        timeBase = length;
                        playing = false;
                        ended = true;
                        end = true;
                    }
                }
                if (report) {
                    Bundle timeData = new Bundle();
                    timeData.putLong("data", time);
                    events.callback(EventHandler.MediaPlayerTimeChanged, timeData);
                    if (length > 0) {
                        Bundle positionData = new Bundle();
                        positionData.putFloat("data", (float) time / length);
                        events.callback(EventHandler.MediaPlayerPositionChanged, positionData);
                    }
                }
                if (end) {
                    events.callback(EventHandler.MediaPlayerEndReached);
                }
                try {
                    Thread.sleep(TICK_MS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }

        private long currentTime() {
            return playing ? timeBase + System.currentTimeMillis() - startedAt : timeBase;
        }

        synchronized boolean isPlaying() {
            return playing;
        }

        synchronized void pause() {
            if (playing) {
                timeBase = currentTime();
                playing = false;
                EventHandler.getInstance().callback(EventHandler.MediaPlayerPaused);
            }
        }

        synchronized void resume() {
            if (opened && !playing && !finished) {
                if (ended) {
                    timeBase = 0;
                    ended = false;
                }
                startedAt = System.currentTimeMillis();
                playing = true;
                EventHandler.getInstance().callback(EventHandler.MediaPlayerPlaying);
            }
        }

        synchronized void seek(float position) {
            if (!opened) {
                pendingPosition = position;
                return;
            }
            if (length > 0) {
                timeBase = (long) (Math.max(0f, Math.min(1f, position)) * length);
                startedAt = System.currentTimeMillis();
                ended = false;
            }
        }

        synchronized void finish() {
            finished = true;
            playing = false;
        }

        /**
         * Always reports a 1:1 sample aspect and the full size as visible, whatever the media
         * declares.
         */
        void reportSize() {
            IVideoPlayer player = getVideoPlayer();
            if (player != null && width > 0 && height > 0) {
                player.setSurfaceLayout(width, height, width, height, 1, 1);
            }
        }

        private void open() throws IOException {
            URI uri;
            try {
                uri = new URI(location);
            } catch (Exception e) {
                throw new IOException("bad location " + location);
            }
            String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
            // An rtsp stream is only probed with one OPTIONS request and the connection is then
            // closed. No media is ever received, and the time runs as if it were playing.
            if (scheme.equals("rtsp")) {
                openRtsp(uri);
            } else if (scheme.equals("http") || scheme.equals("https")) {
                // For http(s) only the bytes up to the movie box are fetched; after that the
                // connection is closed and playback runs on the clock alone.
                HttpURLConnection conn = (HttpURLConnection) new URL(location).openConnection();
                conn.setConnectTimeout(TIMEOUT_MS);
                conn.setReadTimeout(TIMEOUT_MS);
                if (conn.getResponseCode() / 100 != 2) {
                    throw new IOException("HTTP " + conn.getResponseCode());
                }
                InputStream in = conn.getInputStream();
                try {
                    readMovieHeader(in);
                } finally {
                    conn.disconnect();
                }
            } else if (scheme.equals("file")) {
                InputStream in = new FileInputStream(new File(uri));
                try {
                    readMovieHeader(in);
                } finally {
                    in.close();
                }
            } else {
                throw new IOException("unsupported scheme " + scheme);
            }
        }

        private void openRtsp(URI uri) throws IOException {
            Socket socket = new Socket();
            try {
                socket.connect(new InetSocketAddress(uri.getHost(), uri.getPort() < 0 ? 554 : uri.getPort()), TIMEOUT_MS);
                socket.setSoTimeout(TIMEOUT_MS);
                OutputStream out = socket.getOutputStream();
                out.write(("OPTIONS " + location + " RTSP/1.0\r\nCSeq: 1\r\n\r\n").getBytes("US-ASCII"));
                out.flush();
                InputStream in = socket.getInputStream();
                StringBuilder status = new StringBuilder();
                int c;
                while ((c = in.read()) != -1 && c != '\n') {
                    status.append((char) c);
                }
                if (!status.toString().startsWith("RTSP/1.0 200")) {
                    throw new IOException("RTSP reply: " + status.toString().trim());
                }
            } finally {
                socket.close();
            }
        }

        /** Reads the top-level boxes up to the movie box ("moov") and takes length and size from it. */
        private void readMovieHeader(InputStream stream) throws IOException {
            DataInputStream in = new DataInputStream(stream);
            while (!finished) {
                long size;
                String type;
                try {
                    size = in.readInt() & 0xffffffffL;
                } catch (EOFException e) {
                    throw new IOException("no movie header");
                }
                type = readType(in);
                long header = 8;
                if (size == 1) {
                    size = in.readLong();
                    header = 16;
                }
                if (type.equals("moov")) {
                    long body = size == 0 ? MAX_HEADER_BYTES : size - header;
                    if (body < 0 || body > MAX_HEADER_BYTES) {
                        throw new IOException("movie header too large");
                    }
                    byte[] data = new byte[(int) body];
                    in.readFully(data);
                    parseBoxes(data);
                    if (length <= 0) {
                        throw new IOException("movie header without a length");
                    }
                    return;
                }
                if (size == 0 || size < header) {
                    throw new IOException("no movie header");
                }
                skipFully(in, size - header);
            }
        }

        private void parseBoxes(byte[] data) throws IOException {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            int offset = 0;
            while (offset + 8 <= data.length) {
                long size = in.readInt() & 0xffffffffL;
                String type = readType(in);
                int header = 8;
                if (size == 1) {
                    size = in.readLong();
                    header = 16;
                } else if (size == 0) {
                    size = data.length - offset;
                }
                if (size < header || offset + size > data.length) {
                    return;
                }
                byte[] body = new byte[(int) size - header];
                in.readFully(body);
                if (type.equals("trak")) {
                    parseBoxes(body);
                } else if (type.equals("mvhd")) {
                    parseMovieHeader(body);
                } else if (type.equals("tkhd") && width == 0) {
                    parseTrackHeader(body);
                }
                offset += (int) size;
            }
        }

        private void parseMovieHeader(byte[] body) throws IOException {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
            int version = in.readUnsignedByte();
            skipFully(in, 3);
            long timescale;
            long duration;
            if (version == 1) {
                skipFully(in, 16);
                timescale = in.readInt() & 0xffffffffL;
                duration = in.readLong();
            } else {
                skipFully(in, 8);
                timescale = in.readInt() & 0xffffffffL;
                duration = in.readInt() & 0xffffffffL;
            }
            if (timescale > 0) {
                length = duration * 1000 / timescale;
            }
        }

        private void parseTrackHeader(byte[] body) throws IOException {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
            int version = in.readUnsignedByte();
            skipFully(in, 3);
            // times, track id, reserved, duration; then reserved, layer, group, volume, reserved, matrix
            skipFully(in, version == 1 ? 32 : 20);
            skipFully(in, 52);
            width = in.readInt() >>> 16;
            height = in.readInt() >>> 16;
        }

        private String readType(DataInputStream in) throws IOException {
            byte[] type = new byte[4];
            in.readFully(type);
            return new String(type, "ISO-8859-1");
        }

        private void skipFully(DataInputStream in, long count) throws IOException {
            while (count > 0) {
                int skipped = in.skipBytes((int) Math.min(count, Integer.MAX_VALUE));
                if (skipped <= 0) {
                    if (in.read() < 0) {
                        throw new EOFException();
                    }
                    skipped = 1;
                }
                count -= skipped;
            }
        }
    }
}
