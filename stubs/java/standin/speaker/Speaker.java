// Stand-in for the "AutoBot MagicS" Bluetooth speaker / FM box (Actions ibluz chip) at the far end of
// the serial (SPP) link: it reads the frames BluzClient writes (format in CommandThread), keeps the
// box's state (source mode, card play list, current song, play/pause, position, loop mode, volume,
// mute, EQ, FM transmitter frequency) and answers each request the way BluzClient parses the reply.
package standin.speaker;

import com.actions.ibluz.client.ByteUtil;
import com.actions.ibluz.client.CommandThread;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Speaker {
    /** The name the box shows in Bluetooth discovery. */
    public static final String NAME = "AutoBot MagicS";

    /** Source modes, numbered as the app's mode indexes (BluzClient.sendKey). */
    public static final int MODE_BLUETOOTH = 0;
    public static final int MODE_CARD = 1;
    public static final int MODE_LINE_IN = 3;
    public static final int MODE_RADIO = 4;

    /** Feature bits 0, 1, 6, 10, and the play-list fields name (24), title (25) and artist (26). */
    static final int FEATURES = 0x07000443;
    /** The app sets the box's volume on the phone's music-volume scale (0..15). */
    static final int MAX_VOLUME = 15;
    private static final int CHARSET_UTF8 = 3;
    /** Command codes of the mode keys, in mode-index order (BluzClient.sendKey). */
    private static final int[][] MODE_KEYS = {{0, 0x500A}, {1, 0x500F}, {2, 0x5010}, {3, 0x500C},
            {4, 0x500D}, {8, 0x500E}, {9, 0x5012}, {10, 0x5011}};

    /** A song on the box's card. */
    public static final class Track {
        public final String title;
        public final String artist;
        public final String album;
        public final int durationMs;

        public Track(String title, String artist, String album, int durationMs) {
            this.title = title;
            this.artist = artist;
            this.album = album;
            this.durationMs = durationMs;
        }
    }

    private final List<Track> card = new ArrayList<Track>();
    private int mode = MODE_BLUETOOTH;
    private int volume = 8;
    private boolean muted;
    private int eq;
    private int loopMode;
    /** 1-based index of the current card song. */
    private int song = 1;
    private boolean playing;
    private int position;
    private long playingSince;
    private int fmTenths = 875;
    private int battery = 80;
    private volatile OutputStream out;

    public Speaker(Track... songs) {
        card.addAll(Arrays.asList(songs));
    }

    /**
     * Serves the link: reads the app's frames from {@code fromApp} on a thread of its own and writes
     * the replies to {@code toApp}, until the link closes.
     */
    public void attach(final InputStream fromApp, final OutputStream toApp) {
        out = toApp;
        Thread reader = new Thread("Speaker") {
            @Override
            public void run() {
                try {
                    serve(fromApp);
                } catch (IOException e) {
                    // the link closed
                }
            }
        };
        reader.setDaemon(true);
        reader.start();
    }

    private void serve(InputStream in) throws IOException {
        byte[] header = new byte[CommandThread.HEADER_SIZE - 2];
        while (true) {
            if (read(in) != CommandThread.SYNC1 || read(in) != CommandThread.SYNC2) {
                continue;
            }
            readFully(in, header);
            int cmd = (header[0] & 0xFF) | ((header[1] & 0xFF) << 8);
            int len = (header[10] & 0xFF) | ((header[11] & 0xFF) << 8);
            byte[] data = new byte[len];
            readFully(in, data);
            handle(cmd, ByteUtil.readInt(header, 2), ByteUtil.readInt(header, 6), data);
        }
    }

    private static int read(InputStream in) throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new IOException("link closed");
        }
        return b;
    }

    private static void readFully(InputStream in, byte[] buf) throws IOException {
        for (int i = 0; i < buf.length; i++) {
            buf[i] = (byte) read(in);
        }
    }

    synchronized void handle(int cmd, int arg1, int arg2, byte[] data) throws IOException {
        switch (cmd) {
            case 0x5100: // status
                reply(0x4100, 0, 0, status());
                return;
            case 0x5102: // features
                reply(0x4102, FEATURES, 0, null);
                return;
            case 0x5103: // music folders
                reply(0x4103, 1, 0, folder("MUSIC"));
                return;
            case 0x5110: // current song
                if (mode == MODE_CARD && !card.isEmpty()) {
                    reply(0x4110, 0, 0, profile(card.get(song - 1)));
                }
                return;
            case 0x5111: // lyric of the current song: the card songs have none
                reply(0x4111, song, 0, new byte[0]);
                return;
            case 0x5112: // play list page: first and last index (1-based)
                replyList(0x4112, page(arg1, arg2));
                return;
            case 0x5300: // settings: 1 volume, 2 EQ mode
                if (arg1 == 1) {
                    volume = Math.max(0, Math.min(MAX_VOLUME, arg2));
                    muted = false;
                } else if (arg1 == 2) {
                    eq = arg2;
                }
                return;
            case 0x4312: // mute
                muted = !muted;
                return;
            case 0x5390: // FM transmitter frequency in tenths of MHz
                fmTenths = arg1;
                reply(0x4390, fmTenths, 0, null);
                return;
            default:
                break;
        }
        for (int[] key : MODE_KEYS) {
            if (key[1] == cmd) {
                setMode(key[0]);
                return;
            }
        }
        if (mode != MODE_CARD || card.isEmpty()) {
            return;
        }
        switch (cmd) {
            case 0x5311: // select
                if (arg1 >= 1 && arg1 <= card.size()) {
                    startSong(arg1);
                }
                break;
            case 0x430B: // next
                startSong(song % card.size() + 1);
                break;
            case 0x430C: // previous
                startSong(song == 1 ? card.size() : song - 1);
                break;
            case 0x430D: // play
                if (!playing) {
                    playing = true;
                    playingSince = System.currentTimeMillis();
                }
                break;
            case 0x430E: // pause
                position = position();
                playing = false;
                break;
            case 0x5310: // loop mode
                loopMode = arg2;
                break;
            default:
                break;
        }
    }

    private void setMode(int newMode) {
        if (newMode == mode || (newMode == MODE_CARD && card.isEmpty())) {
            return;
        }
        mode = newMode;
        if (mode == MODE_CARD) {
            startSong(song);
        } else {
            position = position();
            playing = false;
        }
    }

    private void startSong(int index) {
        song = index;
        position = 0;
        playing = true;
        playingSince = System.currentTimeMillis();
    }

    /** The play position now; at the end of a song the next one starts. */
    private int position() {
        if (!playing) {
            return position;
        }
        long now = System.currentTimeMillis();
        int pos = position + (int) (now - playingSince);
        int duration = card.get(song - 1).durationMs;
        if (pos >= duration) {
            song = song % card.size() + 1;
            position = 0;
            playingSince = now;
            return 0;
        }
        return pos;
    }

    private byte[] status() {
        boolean cardMode = mode == MODE_CARD;
        byte[] body = cardMode ? new byte[24] : mode == MODE_LINE_IN ? new byte[2] : mode == MODE_RADIO ? new byte[8] : new byte[0];
        byte[] d = new byte[24 + body.length];
        d[0] = (byte) mode;
        d[1] = 0x1F;
        d[3] = (byte) volume;
        d[4] = (byte) eq;
        d[5] = (byte) (muted ? 1 : 0);
        d[7] = (byte) battery;
        d[8] = (byte) (card.isEmpty() ? 0 : 1); // card present
        d[13] = (byte) (cardMode ? 1 : 0); // card songs counted
        if (cardMode) {
            int pos = position();
            d[24] = (byte) loopMode;
            d[25] = (byte) (playing ? 2 : 1);
            ByteUtil.writeInt(d, 32, pos);
            ByteUtil.writeInt(d, 36, card.get(song - 1).durationMs);
            ByteUtil.writeInt(d, 40, song);
            ByteUtil.writeInt(d, 44, card.size());
        } else if (mode == MODE_LINE_IN) {
            d[24] = 2; // playing
        }
        return d;
    }

    private static byte[] folder(String name) {
        byte[] d = new byte[32];
        d[0] = 1;
        d[1] = CHARSET_UTF8;
        text(d, 2, 30, name);
        return d;
    }

    private static byte[] profile(Track t) {
        byte[] d = new byte[318];
        d[0] = 0; // MP3
        d[1] = CHARSET_UTF8;
        text(d, 2, 64, t.title + ".mp3");
        d[66] = CHARSET_UTF8;
        text(d, 67, 92, t.title);
        d[159] = CHARSET_UTF8;
        text(d, 160, 52, t.artist);
        d[212] = CHARSET_UTF8;
        text(d, 213, 52, t.album);
        d[265] = CHARSET_UTF8;
        return d;
    }

    /** Entries first..last of the card list, laid out for the FEATURES mask. */
    private byte[][] page(int first, int last) {
        List<byte[]> entries = new ArrayList<byte[]>();
        for (int i = Math.max(1, first); i <= last && i <= card.size(); i++) {
            Track t = card.get(i - 1);
            byte[] e = new byte[5 + 65 + 93 + 53];
            ByteUtil.writeInt(e, 0, i);
            e[4] = 0; // MP3
            e[5] = CHARSET_UTF8;
            text(e, 6, 64, t.title);
            e[70] = CHARSET_UTF8;
            text(e, 71, 92, t.title);
            e[163] = CHARSET_UTF8;
            text(e, 164, 52, t.artist);
            entries.add(e);
        }
        return entries.toArray(new byte[0][]);
    }

    private static void text(byte[] d, int offset, int size, String s) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(b, 0, d, offset, Math.min(b.length, size - 1));
    }

    private void reply(int cmd, int arg1, int arg2, byte[] data) throws IOException {
        OutputStream o = out;
        o.write(CommandThread.frame(cmd, arg1, arg2, data));
        o.flush();
    }

    /** A list reply: arg1 carries the number of entries. */
    private void replyList(int cmd, byte[][] entries) throws IOException {
        int size = 0;
        for (byte[] e : entries) {
            size += e.length;
        }
        byte[] data = new byte[size];
        int at = 0;
        for (byte[] e : entries) {
            System.arraycopy(e, 0, data, at, e.length);
            at += e.length;
        }
        reply(cmd, entries.length, 0, data);
    }

    public synchronized int getMode() {
        return mode;
    }

    public synchronized boolean isPlaying() {
        return playing;
    }

    /** The current card song, 1-based. */
    public synchronized int getSong() {
        return song;
    }

    public synchronized int getVolume() {
        return volume;
    }

    public synchronized int getLoopMode() {
        return loopMode;
    }

    /** The FM transmitter frequency in MHz. */
    public synchronized float getFmFrequency() {
        return fmTenths / 10f;
    }
}
