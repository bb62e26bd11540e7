// Stands in for the speed-camera (e-dog) data servers that com.teldetec.edog talks to: the TCP
// data server (login, heartbeat, alert-data blocks in the "))"-framed protocol of
// com.teldetec.edog.network.NetworkProtocol) and the server list it fetches over HTTP (the web API
// stand-in serves that list at /data/minalist_dog.dat from serverList()). Loopback only.
//
// Start: EdogServer.start(0, version, cameraLines...) (returns the port); standalone:
// java standin.edog.EdogServer PORT DATAFILE (a file in the camera data format, "EDOG version"
// first, one "index,longitude,latitude,type,limit,direction" a line), and the web API stand-in
// started with -Dautobot.edog=127.0.0.1:PORT lists it.
package standin.edog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An alert request names the client's data version, its position (longitude;latitude in degrees)
 * and the area file it holds. The server answers with the cameras of the area around the
 * position (1.5 degrees, the client's boundary), as an add-data file "dfile_LON_LAT.bin": block 0
 * "df=LON_LAT.bin&s=SIZE", then the file in blocks of up to 1024 bytes; or with no blocks when the
 * client already holds that file at the server's version.
 */
public final class EdogServer {
    private static final int LOGIN = 0x61;
    private static final int HEART = 0x62;
    private static final int ALERT = 0x69;
    private static final int BLOCK = 1024;

    private static ServerSocket server;
    private static int version;
    private static List<String> cameras = new ArrayList<>();
    /** Logins, heartbeats and alert requests received, in order (e.g. "login", "alert 0"). */
    public static final List<String> requests = new ArrayList<>();

    private EdogServer() {
    }

    /** Starts a fresh server on 127.0.0.1 (port 0: any free port); returns the port. */
    public static synchronized int start(int port, int dataVersion, String... cameraLines) {
        stop();
        version = dataVersion;
        cameras = new ArrayList<>(Arrays.asList(cameraLines));
        synchronized (requests) {
            requests.clear();
        }
        try {
            server = new ServerSocket(port, 8, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ServerSocket s = server;
        Thread accept = new Thread(() -> {
            while (!s.isClosed()) {
                try {
                    Socket client = s.accept();
                    Thread t = new Thread(() -> serve(client), "edog-standin-client");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "edog-standin");
        accept.setDaemon(true);
        accept.start();
        return server.getLocalPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            try {
                server.close();
            } catch (IOException e) {
                // closing anyway
            }
            server = null;
        }
    }

    /**
     * The server list as the client reads it ("count;address port"): this server, or when it runs
     * in another process the one the system property autobot.edog ("host:port") names; else null.
     */
    public static synchronized String serverList() {
        if (server != null) {
            return "server=1;127.0.0.1 " + server.getLocalPort();
        }
        String other = System.getProperty("autobot.edog");
        return other == null ? null : "server=1;" + other.replace(':', ' ');
    }

    /** Starts a fresh server with the version and cameras of a data file; returns the port. */
    public static int start(int port, String dataFile) throws IOException {
        List<String> lines = Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8);
        int v = Integer.parseInt(lines.get(0).trim().substring(5).trim());
        List<String> data = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
                data.add(line.trim());
            }
        }
        return start(port, v, data.toArray(new String[0]));
    }

    public static void main(String[] args) throws IOException {
        System.out.println("e-dog data server on 127.0.0.1:" + start(Integer.parseInt(args[0]), args[1]));
    }

    private static void serve(Socket client) {
        try (Socket c = client; InputStream in = c.getInputStream(); OutputStream out = c.getOutputStream()) {
            byte[] head = new byte[5];
            while (readFully(in, head)) {
                int length = (head[3] & 0xff) << 8 | (head[4] & 0xff);
                if (head[0] != ')' || head[1] != ')' || length < 8) {
                    return;
                }
                byte[] frame = Arrays.copyOf(head, length);
                if (!readFully(in, frame, 5, length - 5)) {
                    return;
                }
                byte[] reply = answer(frame);
                if (reply != null) {
                    out.write(reply);
                    out.flush();
                }
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    private static byte[] answer(byte[] frame) {
        int cmd = frame[2] & 0xff;
        if (cmd == LOGIN) {
            String uuid = new String(frame, 5, frame.length - 8, StandardCharsets.US_ASCII);
            boolean ok = uuid.matches("[0-9a-f]{64}");
            log("login " + (ok ? "ok" : "refused"));
            return frame(0x51, new byte[] {0, 0, 0, (byte) (ok ? 0 : 1)});
        } else if (cmd == HEART) {
            log("heartbeat " + (frame[5] & 0xff));
            return frame(0x52, new byte[0]);
        } else if (cmd == ALERT && frame.length >= 5 + 64 + 3 + 3) {
            byte[] uuid = Arrays.copyOfRange(frame, 5, 69);
            int block = frame[71] & 0xff;
            String[] param = new String(frame, 72, frame.length - 75, StandardCharsets.UTF_8).split(";");
            log("alert " + block);
            return alertBlock(uuid, block, param);
        }
        return null;
    }

    /** param: data version; longitude; latitude; held area file; URL type. */
    private static byte[] alertBlock(byte[] uuid, int block, String[] param) {
        double lon = Double.parseDouble(param[1]);
        double lat = Double.parseDouble(param[2]);
        int areaLon = (int) Math.floor(lon);
        int areaLat = (int) Math.floor(lat);
        String area = areaLon + "_" + areaLat;
        List<byte[]> blocks = new ArrayList<>();
        if (!(param[0].equals(String.valueOf(version)) && param.length > 3 && param[3].equals(area))) {
            StringBuilder file = new StringBuilder("EDOG ").append(version).append('\n');
            synchronized (EdogServer.class) {
                for (String line : cameras) {
                    String[] f = line.split(",");
                    double cLon = Double.parseDouble(f[1].trim());
                    double cLat = Double.parseDouble(f[2].trim());
                    if (cLon >= areaLon - 0.5 && cLon <= areaLon + 1 && cLat >= areaLat - 0.5 && cLat <= areaLat + 1) {
                        file.append(line).append('\n');
                    }
                }
            }
            byte[] data = file.toString().getBytes(StandardCharsets.UTF_8);
            blocks.add(("df=" + area + ".bin&s=" + data.length).getBytes(StandardCharsets.UTF_8));
            for (int i = 0; i < data.length; i += BLOCK) {
                blocks.add(Arrays.copyOfRange(data, i, Math.min(data.length, i + BLOCK)));
            }
        }
        byte[] data = block < blocks.size() ? blocks.get(block) : new byte[0];
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(uuid, 0, uuid.length);
        body.write(0);
        body.write(0);
        body.write(blocks.size());
        body.write(block);
        body.write(data, 0, data.length);
        return frame(0x59, body.toByteArray());
    }

    /** "))", command, total length (big-endian), body, check value 0, '\r'. */
    private static byte[] frame(int cmd, byte[] body) {
        int length = body.length + 8;
        byte[] f = new byte[length];
        f[0] = ')';
        f[1] = ')';
        f[2] = (byte) cmd;
        f[3] = (byte) (length >> 8);
        f[4] = (byte) length;
        System.arraycopy(body, 0, f, 5, body.length);
        f[length - 1] = '\r';
        return f;
    }

    private static void log(String request) {
        synchronized (requests) {
            requests.add(request);
        }
    }

    private static boolean readFully(InputStream in, byte[] b) throws IOException {
        return readFully(in, b, 0, b.length);
    }

    private static boolean readFully(InputStream in, byte[] b, int off, int len) throws IOException {
        while (len > 0) {
            int n = in.read(b, off, len);
            if (n < 0) {
                return false;
            }
            off += n;
            len -= n;
        }
        return true;
    }
}
