// Stands in for the Wi-Fi dash camera: its HTTP commands, files, thumbnails, firmware upload, live-view (RTSP) answer and TCP push messages, on 127.0.0.1.
package standin.camera;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A small working dash camera on one loopback port; the app reaches it through the setting
 * {@code -Dautobot.camera=127.0.0.1:PORT}. Clients are told apart by their first bytes: an HTTP
 * request (GET/POST), an RTSP request (OPTIONS), or ~300 ms of silence (a push listener, kept open).
 * Its SD card is a folder: NOVATEK/MOVIE, NOVATEK/PHOTO, and the uploaded firmware at the root.
 * It records from power-on; a movie file (a QuickTime header with the recorded length) is written
 * when recording stops. restart() power-cycles it, installing an uploaded firmware image.
 */
public class DashCamera {
    static final String MOVIE = "NOVATEK/MOVIE", PHOTO = "NOVATEK/PHOTO", FIRMWARE = "FW96655A.bin";
    static final String XML = "text/xml; charset=UTF-8", HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n";
    /** Setting commands in the order 3014 reports them: command, default, number of choices. */
    static final int[][] SETTINGS = {{1002, 3, 8}, {2002, 0, 5}, {2010, 1, 5}, {2005, 6, 13}, {2011, 2, 4}, {2007, 1, 2}, {2015, 0, 2}};
    /** Pixel sizes by Parameter.PhotoSize and Parameter.MovieSize ordinal. */
    static final int[][] PHOTO_SIZES = {{4032, 3024}, {3648, 2736}, {3264, 2448}, {2592, 1944}, {2048, 1536}, {1920, 1080}, {640, 480}, {1280, 960}};
    static final int[][] MOVIE_SIZES = {{1920, 1080}, {1280, 720}, {848, 480}, {640, 480}, {2560, 1440}};

    private static DashCamera running;

    final File root;
    final boolean ownRoot;
    final ServerSocket server;
    final List<Socket> listeners = new ArrayList<>();
    final Map<Integer, Integer> settings = new LinkedHashMap<>();
    String name = "AutoBot_DVR", password = "12345678", firmware = "AUTOBOT_NT96655_1130", hotspot;
    boolean stationMode, recording, cardInserted = true;
    int mode = 1, counter;
    long recordStart, recordClock, clockOffset, capacity = 8L << 30;
    byte[] snapshot;

    /** Starts the camera on port (0 = any free port) with a temporary card folder; returns the port. */
    public static int start(int port) {
        return start(port, null);
    }

    /** As start(port), with folder (kept after stop) as the card; files already there are listed. */
    public static synchronized int start(int port, File folder) {
        if (running != null) {
            throw new IllegalStateException("camera stand-in already on port " + running.server.getLocalPort());
        }
        try {
            running = new DashCamera(port, folder);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return running.server.getLocalPort();
    }

    /** Powers the camera off: a movie being recorded is written (kept folders only), listeners are closed. */
    public static synchronized void stop() {
        if (running != null) {
            running.close();
            running = null;
        }
    }

    /**
     * Switches the camera off and on again on the same port, keeping its card: a firmware image
     * uploaded before is installed at power-on.
     */
    public static synchronized void restart() {
        DashCamera c = running;
        int port = c.server.getLocalPort();
        c.closeConnections();
        c.stopRecording();
        for (int attempt = 0; ; attempt++) {
            try {
                running = new DashCamera(port, c.root, c.ownRoot);
                return;
            } catch (IOException e) {
                // the closed socket is released once its accept thread has woken up
                if (attempt == 50) {
                    throw new UncheckedIOException(e);
                }
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Sends a push message to every connected listener (e.g. -10 battery low, 6 power off, 9 shutdown). */
    public static void push(String cmd, int status) {
        DashCamera c = running;
        if (c != null) {
            c.notifyListeners(cmd, status);
        }
    }

    /** Number of push listeners connected now. */
    public static int listenerCount() {
        DashCamera c = running;
        if (c == null) {
            return 0;
        }
        synchronized (c.listeners) {
            return c.listeners.size();
        }
    }

    /** The card folder. */
    public static File folder() {
        return running.root;
    }

    /** Card size in bytes (8 GiB by default); free space is this minus the files on the card. */
    public static void setCapacity(long bytes) {
        synchronized (running) {
            running.capacity = bytes;
        }
    }

    /** Takes the card out (false; a recording stops without a file) or puts it back (true). */
    public static void setCardInserted(boolean inserted) {
        synchronized (running) {
            running.cardInserted = inserted;
            if (!inserted) {
                running.recording = false;
            }
        }
    }

    /** java standin.camera.DashCamera [port [folder]] */
    public static void main(String[] args) throws Exception {
        File folder = args.length > 1 ? new File(args[1]) : null;
        if (folder != null) {
            folder.mkdirs();
        }
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, folder);
        Runtime.getRuntime().addShutdownHook(new Thread(DashCamera::stop));
        System.out.println("Dash camera stand-in on 127.0.0.1:" + port + ", card folder " + folder()
                + "; run the app with -Dautobot.camera=127.0.0.1:" + port);
        Thread.sleep(Long.MAX_VALUE);
    }

    DashCamera(int port, File folder) throws IOException {
        this(port, folder == null ? Files.createTempDirectory("dashcam").toFile() : folder, folder == null);
    }

    DashCamera(int port, File folder, boolean ownFolder) throws IOException {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
        ownRoot = ownFolder;
        root = folder.getCanonicalFile();
        new File(root, MOVIE).mkdirs();
        new File(root, PHOTO).mkdirs();
        resetSettings();
        installFirmware();
        for (File f : files()) {
            String n = f.getName().replaceFirst("\\.[^.]*$", "");
            try {
                counter = Math.max(counter, Integer.parseInt(n.substring(n.lastIndexOf('_') + 1)));
            } catch (NumberFormatException e) {
                // not a camera-numbered name
            }
        }
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        startRecording();
        daemon(this::acceptLoop);
    }

    static void daemon(Runnable r) {
        Thread t = new Thread(r, "dashcam");
        t.setDaemon(true);
        t.start();
    }

    void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                daemon(() -> serve(s));
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    /**
     * A firmware image on the card (the OAD layout of the firmware server: image id "AUTO" at byte
     * 8, then at byte 16 the text "FW96655A.bin VERSION") becomes the running firmware; the file
     * stays until the app deletes it. Anything else is ignored.
     */
    void installFirmware() throws IOException {
        File f = new File(root, FIRMWARE);
        if (!f.isFile()) {
            return;
        }
        byte[] image = Files.readAllBytes(f.toPath());
        if (image.length > 16 && new String(image, 8, 4, StandardCharsets.US_ASCII).equals("AUTO")) {
            int end = 16;
            while (end < image.length && image[end] != 0) {
                end++;
            }
            String[] text = new String(image, 16, end - 16, StandardCharsets.US_ASCII).trim().split("\\s+");
            if (text.length == 2 && text[0].equals(FIRMWARE)) {
                firmware = text[1];
            }
        }
    }

    void closeConnections() {
        try {
            server.close();
        } catch (IOException e) {
            // already closed
        }
        synchronized (listeners) {
            for (Socket s : listeners) {
                try {
                    s.close();
                } catch (IOException e) {
                    // already closed
                }
            }
            listeners.clear();
        }
    }

    synchronized void close() {
        closeConnections();
        if (ownRoot) {
            deleteTree(root);
        } else {
            stopRecording();
        }
    }

    static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteTree(c);
            }
        }
        f.delete();
    }

    // ---- connections ----

    void serve(Socket s) {
        try (s) {
            PushbackInputStream in = new PushbackInputStream(s.getInputStream(), 1);
            OutputStream out = s.getOutputStream();
            s.setSoTimeout(300);
            int first;
            try {
                first = in.read();
            } catch (SocketTimeoutException e) {
                listen(s, in);
                return;
            }
            if (first < 0) {
                return;
            }
            in.unread(first);
            s.setSoTimeout(10000);
            String line = readLine(in);
            if (line != null && (line.startsWith("OPTIONS") || line.endsWith("RTSP/1.0"))) {
                rtsp(line, in, out);
            } else if (line != null) {
                http(line, in, out);
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    /** A push listener: kept until it closes. */
    void listen(Socket s, InputStream in) throws IOException {
        synchronized (listeners) {
            listeners.add(s);
        }
        try {
            s.setSoTimeout(0);
            while (in.read() >= 0) {
                // listeners send nothing
            }
        } finally {
            synchronized (listeners) {
                listeners.remove(s);
            }
        }
    }

    void notifyListeners(String cmd, int status) {
        byte[] msg = ("<Cmd>" + cmd + "</Cmd>\n<Status>" + status + "</Status>\n").getBytes(StandardCharsets.UTF_8);
        synchronized (listeners) {
            for (Iterator<Socket> it = listeners.iterator(); it.hasNext(); ) {
                Socket s = it.next();
                try {
                    s.getOutputStream().write(msg);
                    s.getOutputStream().flush();
                } catch (IOException e) {
                    it.remove();
                }
            }
        }
    }

    /** Live view: OPTIONS is answered; the stream itself is not served. */
    static void rtsp(String line, InputStream in, OutputStream out) throws IOException {
        while (line != null && !line.isEmpty()) {
            String cseq = "0", h;
            while ((h = readLine(in)) != null && !h.isEmpty()) {
                if (h.toLowerCase().startsWith("cseq:")) {
                    cseq = h.substring(5).trim();
                }
            }
            String status = line.startsWith("OPTIONS ") ? "200 OK\r\nCSeq: " + cseq + "\r\nPublic: OPTIONS"
                    : "501 Not Implemented\r\nCSeq: " + cseq;
            out.write(("RTSP/1.0 " + status + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.flush();
            line = readLine(in);
        }
    }

    /** The request target is taken raw (the app does not URL-encode): up to the last " HTTP/". */
    void http(String line, InputStream in, OutputStream out) throws IOException {
        int sp = line.indexOf(' '), end = line.lastIndexOf(" HTTP/");
        if (sp < 0 || end <= sp) {
            reply(out, 400, "text/plain", "bad request".getBytes(StandardCharsets.US_ASCII));
            return;
        }
        String method = line.substring(0, sp), target = line.substring(sp + 1, end), h;
        Map<String, String> headers = new HashMap<>();
        while ((h = readLine(in)) != null && !h.isEmpty()) {
            int c = h.indexOf(':');
            if (c > 0) {
                headers.put(h.substring(0, c).trim().toLowerCase(), h.substring(c + 1).trim());
            }
        }
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q), query = q < 0 ? "" : target.substring(q + 1);
        int s = query.indexOf("&str=");
        String str = s < 0 ? null : query.substring(s + 5), cmd = null, par = null;
        for (String p : (s < 0 ? query : query.substring(0, s)).split("&")) {
            if (p.startsWith("cmd=")) {
                cmd = p.substring(4);
            } else if (p.startsWith("par=")) {
                par = p.substring(4);
            }
        }
        if (method.equals("POST") && path.equals("/")) {
            reply(out, 200, XML, upload(headers.get("content-type"), readBody(in, headers)));
        } else if (!method.equals("GET")) {
            reply(out, 405, "text/plain", "method not allowed".getBytes(StandardCharsets.US_ASCII));
        } else if (path.equals("/") && "2018".equals(cmd)) {
            reply(out, 200, "image/jpeg", liveFrame());
        } else if (path.equals("/") && cmd != null) {
            reply(out, 200, XML, command(cmd, par, str).getBytes(StandardCharsets.UTF_8));
        } else {
            File f = resolve(path);
            if (f == null || !f.isFile()) {
                reply(out, 404, "text/plain", "no such file".getBytes(StandardCharsets.US_ASCII));
            } else if ("4001".equals(cmd)) {
                boolean movie = f.getName().toUpperCase().endsWith(".MOV");
                // The thumbnail is a new rendering at the file's modification time, with the
                // exposure and night settings as they are now, and is not taken from the stored
                // file, so it can differ from the picture or movie it stands for.
                reply(out, 200, "image/jpeg", image(160, movie ? 90 : 120, f.lastModified()));
            } else {
                String n = f.getName().toUpperCase();
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: " + (n.endsWith(".JPG") ? "image/jpeg" : n.endsWith(".MOV")
                        ? "video/quicktime" : "application/octet-stream") + "\r\nContent-Length: " + f.length()
                        + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                Files.copy(f.toPath(), out);
                out.flush();
            }
        }
    }

    static void reply(OutputStream out, int code, String type, byte[] body) throws IOException {
        out.write(("HTTP/1.1 " + code + (code == 200 ? " OK" : code == 404 ? " Not Found" : " Error") + "\r\nContent-Type: "
                + type + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }

    /** A line of bytes, read as UTF-8 without its CR LF; null at the end of the stream. */
    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') {
            b.write(c);
        }
        if (c < 0 && b.size() == 0) {
            return null;
        }
        String s = b.toString(StandardCharsets.UTF_8);
        return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
    }

    static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        if (headers.containsKey("content-length")) {
            return in.readNBytes(Integer.parseInt(headers.get("content-length")));
        }
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            for (String size; (size = readLine(in)) != null; readLine(in)) {
                int n = Integer.parseInt(size.split(";")[0].trim(), 16);
                if (n == 0) {
                    break;
                }
                b.write(in.readNBytes(n));
            }
        }
        return b.toByteArray();
    }

    // ---- the camera ----

    static String fn(String cmd, int status, String extra) {
        return HEAD + "<Function>\n" + (cmd == null ? "" : "<Cmd>" + esc(cmd) + "</Cmd>\n") + "<Status>" + status
                + "</Status>\n" + extra + "</Function>\n";
    }

    static String value(long v) {
        return "<Value>" + v + "</Value>\n";
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    synchronized String command(String cmd, String par, String str) {
        Integer p;
        try {
            p = par == null ? null : Integer.valueOf(par);
        } catch (NumberFormatException e) {
            p = null;
        }
        switch (cmd) {
            case "2016":
                return fn(cmd, 0, value(recording ? Math.max(1, (System.currentTimeMillis() - recordStart) / 1000) : 0));
            case "2001":
                if (p == null || p < 0 || p > 1 || (p == 1 && !cardInserted)) {
                    return fn(cmd, -1, "");
                }
                if (p == 1) {
                    mode = 1;
                    startRecording();
                } else {
                    stopRecording();
                }
                return fn(cmd, 0, "");
            case "1001": {
                long t = clock();
                int[] size = PHOTO_SIZES[settings.get(1002)];
                File f = store(PHOTO, "JPG", t, image(size[0], size[1], t), 1001);
                return f == null ? fn(cmd, cardInserted ? -11 : -1, "") : fn(cmd, 0, "<File>\n<NAME>" + f.getName()
                        + "</NAME>\n<FPATH>A:\\NOVATEK\\PHOTO\\" + f.getName() + "</FPATH>\n</File>\n");
            }
            case "2017": {
                if (!recording) {
                    return fn(cmd, -1, "");
                }
                long t = clock();
                int[] size = MOVIE_SIZES[settings.get(2010)];
                snapshot = image(size[0], size[1], t);
                if (store(PHOTO, "JPG", t, snapshot, 2017) == null) {
                    snapshot = null;
                    return fn(cmd, -11, "");
                }
                return fn(cmd, 0, "");
            }
            case "3001":
                if (p == null || p < 0 || p > 2) {
                    return fn(cmd, -1, "");
                }
                if (p != 1) {
                    stopRecording();
                }
                mode = p;
                return fn(cmd, 0, "");
            case "1002": case "2002": case "2005": case "2007": case "2010": case "2011": case "2015":
                for (int[] s : SETTINGS) {
                    if (s[0] == Integer.parseInt(cmd) && p != null && p >= 0 && p < s[2]) {
                        settings.put(s[0], p);
                        return fn(cmd, 0, "");
                    }
                }
                return fn(cmd, -1, "");
            case "3014": {
                StringBuilder b = new StringBuilder();
                for (Map.Entry<Integer, Integer> e : settings.entrySet()) {
                    b.append("<Cmd>").append(e.getKey()).append("</Cmd>\n<Status>").append(e.getValue()).append("</Status>\n");
                }
                return fn(cmd, 0, b.toString());
            }
            case "3003":
                if (str == null || str.isEmpty()) {
                    return fn(cmd, -1, "");
                }
                name = str;
                return fn(cmd, 0, "");
            case "3004":
                if (str == null || str.length() < 8 || str.length() > 63) {
                    return fn(cmd, -1, "");
                }
                password = str;
                return fn(cmd, 0, "");
            case "3005":
                return fn(cmd, setClock(str, "yyyy-MM-dd", Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH) ? 0 : -1, "");
            case "3006":
                return fn(cmd, setClock(str, "HH:mm:ss", Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND) ? 0 : -1, "");
            case "3010":
                if (p == null || p != 1 || !cardInserted) {
                    return fn(cmd, -1, "");
                }
                boolean wasRecording = recording;
                recording = false;
                deleteTree(root);
                new File(root, MOVIE).mkdirs();
                new File(root, PHOTO).mkdirs();
                if (wasRecording) {
                    startRecording();
                }
                return fn(cmd, 0, "");
            case "3011":
                resetSettings();
                return fn(cmd, 0, "");
            case "3012":
                return fn(cmd, 0, "<String>" + esc(firmware) + "</String>\n");
            case "3015":
                return list();
            case "3017":
                return fn(cmd, 0, value(free()));
            case "3024":
                return fn(cmd, 0, value(cardInserted ? 1 : 0));
            case "4003": {
                File f = str == null ? null : resolve(str);
                return fn(cmd, f != null && f.isFile() && f.delete() ? 0 : -1, "");
            }
            case "3030":
                if (str == null || str.indexOf(':') <= 0) {
                    return fn(cmd, -1, "");
                }
                hotspot = str;
                return fn(cmd, 0, "");
            case "3031":
                if (p == null || p < 0 || p > 1) {
                    return fn(cmd, -1, "");
                }
                stationMode = p == 1;
                return fn(cmd, 0, "");
            case "3018":
                // joins the phone's hotspot: needs its name and key (3030) and station mode (3031)
                return fn(cmd, stationMode && hotspot != null ? 0 : -1, "");
            default:
                return fn(cmd, -256, "");
        }
    }

    void resetSettings() {
        for (int[] s : SETTINGS) {
            settings.put(s[0], s[1]);
        }
    }

    long clock() {
        return System.currentTimeMillis() + clockOffset;
    }

    /** Sets the given fields of the camera clock from text in format; the other fields stay. */
    boolean setClock(String text, String format, int... fields) {
        if (text == null) {
            return false;
        }
        SimpleDateFormat f = new SimpleDateFormat(format);
        f.setLenient(false);
        Calendar given = Calendar.getInstance(), now = Calendar.getInstance();
        try {
            given.setTime(f.parse(text));
        } catch (ParseException e) {
            return false;
        }
        now.setTimeInMillis(clock());
        for (int field : fields) {
            now.set(field, given.get(field));
        }
        clockOffset = now.getTimeInMillis() - System.currentTimeMillis();
        return true;
    }

    void startRecording() {
        if (!recording && cardInserted) {
            recording = true;
            recordStart = System.currentTimeMillis();
            recordClock = clock();
        }
    }

    void stopRecording() {
        if (recording) {
            recording = false;
            int[] size = MOVIE_SIZES[settings.get(2002)];
            long ms = Math.max(1, System.currentTimeMillis() - recordStart);
            store(MOVIE, "MOV", recordClock, CameraMedia.movie(ms, size[0], size[1], recordClock), 2001);
        }
    }

    byte[] liveFrame() {
        synchronized (this) {
            byte[] shot = snapshot;
            snapshot = null;
            if (shot != null) {
                return shot;
            }
        }
        int[] size = MOVIE_SIZES[settings.get(2010)];
        return image(size[0], size[1], clock());
    }

    byte[] image(int w, int h, long time) {
        int ev, night;
        synchronized (this) {
            ev = settings.get(2005);
            night = settings.get(2015);
        }
        return CameraMedia.jpeg(w, h, time, ev, night == 1);
    }

    /**
     * Writes a new numbered file taken at camera time t; with loop recording on, a movie makes room
     * by deleting the oldest movies. Without room it pushes -11 (storage full) and returns null.
     */
    File store(String dir, String ext, long t, byte[] data, int cmd) {
        if (!cardInserted) {
            return null;
        }
        while (free() < data.length && cmd == 2001 && settings.get(2007) == 1 && deleteOldestMovie()) {
            // made room
        }
        if (free() < data.length) {
            notifyListeners(String.valueOf(cmd), -11);
            return null;
        }
        File f = new File(new File(root, dir), new SimpleDateFormat("yyyy_MMdd_HHmmss").format(t)
                + String.format("_%03d.", ++counter) + ext);
        try {
            Files.write(f.toPath(), data);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        f.setLastModified(t);
        return f;
    }

    boolean deleteOldestMovie() {
        for (File f : files()) {
            if (f.getParentFile().getName().equals("MOVIE") && f.canWrite() && f.delete()) {
                return true;
            }
        }
        return false;
    }

    long free() {
        if (!cardInserted) {
            return 0;
        }
        long used = 0;
        // Only the files in MOVIE and PHOTO and the firmware image count as used, so other files
        // in the folder and file-system overhead take no space here, unlike on a real card.
        ArrayList<File> all = new ArrayList<>(files());
        all.add(new File(root, FIRMWARE));
        for (File f : all) {
            used += f.length();
        }
        return Math.max(0, capacity - used);
    }

    /** Movies and photos, oldest first. */
    List<File> files() {
        List<File> all = new ArrayList<>();
        for (String d : new String[] {MOVIE, PHOTO}) {
            File[] fs = new File(root, d).listFiles(File::isFile);
            if (fs != null) {
                all.addAll(Arrays.asList(fs));
            }
        }
        all.sort(Comparator.comparingLong(File::lastModified).thenComparing(File::getName));
        return all;
    }

    String list() {
        StringBuilder b = new StringBuilder(HEAD + "<LIST>\n");
        SimpleDateFormat time = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        for (File f : cardInserted ? files() : new ArrayList<File>()) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(f.lastModified());
            long timeCode = ((long) (c.get(Calendar.YEAR) - 1980) << 25) | ((c.get(Calendar.MONTH) + 1) << 21)
                    | (c.get(Calendar.DAY_OF_MONTH) << 16) | (c.get(Calendar.HOUR_OF_DAY) << 11)
                    | (c.get(Calendar.MINUTE) << 5) | (c.get(Calendar.SECOND) / 2);
            b.append("<File>\n<NAME>").append(esc(f.getName())).append("</NAME>\n<FPATH>A:\\NOVATEK\\")
                    .append(f.getParentFile().getName()).append('\\').append(esc(f.getName())).append("</FPATH>\n<SIZE>")
                    .append(f.length()).append("</SIZE>\n<TIMECODE>").append(timeCode).append("</TIMECODE>\n<TIME>")
                    .append(time.format(f.lastModified())).append("</TIME>\n<ATTR>").append(f.canWrite() ? 32 : 33)
                    .append("</ATTR>\n</File>\n");
        }
        return b.append("</LIST>\n").toString();
    }

    /** A card path (A:\NOVATEK\..., or /NOVATEK/... from a URL) inside the card folder, else null. */
    File resolve(String path) {
        try {
            File f = new File(root, path.replaceFirst("^.*:", "").replace('\\', '/')).getCanonicalFile();
            return f.getPath().startsWith(root.getPath() + File.separator) ? f : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** Firmware upload: the multipart part named FW96655A.bin is kept at the card's root. */
    synchronized byte[] upload(String type, byte[] body) {
        int status = -1;
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at >= 0 && cardInserted) {
            String boundary = type.substring(at + 9).split(";")[0].replace("\"", "").trim();
            byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, Arrays.copyOfRange(delim, 2, delim.length), 0);
            while (pos >= 0 && status == -1) {
                int headEnd = indexOf(body, blank, pos);
                int next = headEnd < 0 ? -1 : indexOf(body, delim, headEnd + 4);
                if (next < 0) {
                    break;
                }
                String head = new String(body, pos, headEnd - pos, StandardCharsets.ISO_8859_1);
                if (head.contains("name=\"" + FIRMWARE + "\"")) {
                    File f = new File(root, FIRMWARE);
                    int size = next - headEnd - 4;
                    if (free() + f.length() < size) {
                        status = -11;
                    } else {
                        try {
                            Files.write(f.toPath(), Arrays.copyOfRange(body, headEnd + 4, next));
                            status = 0;
                        } catch (IOException e) {
                            throw new UncheckedIOException(e);
                        }
                    }
                }
                pos = next + 2;
            }
        }
        return fn(null, status, "").getBytes(StandardCharsets.UTF_8);
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
