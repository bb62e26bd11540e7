// Stands in for the Wi-Fi dash camera's sensor and encoder: the pictures (JPEG) and movie files (QuickTime header) it takes.
package standin.camera;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.imageio.ImageIO;

/** Renders a road scene stamped with the camera time, and writes QuickTime movie headers. */
final class CameraMedia {
    /** Seven-segment masks of the digits 0-9 (bits a b c d e f g). */
    private static final int[] SEGMENTS = {63, 6, 91, 79, 102, 109, 125, 7, 127, 111};

    private CameraMedia() {
    }

    /**
     * A w x h JPEG of the road at camera time t: day or night sky by the hour, brightness by the
     * exposure setting (ordinal 0 = +2 EV ... 6 = 0 ... 12 = -2 EV), night mode brightening the dark.
     */
    static byte[] jpeg(int w, int h, long t, int ev, boolean nightMode) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        boolean day = hour >= 7 && hour < 19;
        double gain = Math.pow(2, (6 - ev) / 3.0) * (!day && nightMode ? 2 : 1);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setPaint(new GradientPaint(0, 0, color(day ? 0x5a8fd0 : 0x0c1020, gain), 0, h / 2f, color(day ? 0xc8ddf0 : 0x2a3050, gain)));
        g.fillRect(0, 0, w, h / 2);
        g.setColor(color(day ? 0x4a6a3a : 0x182018, gain));
        g.fillRect(0, h / 2, w, h - h / 2);
        g.setColor(color(day ? 0x505055 : 0x202024, gain));
        g.fillPolygon(new int[] {w * 45 / 100, w * 55 / 100, w * 95 / 100, w * 5 / 100}, new int[] {h / 2, h / 2, h, h}, 4);
        g.setColor(color(0xe0e0e0, gain));
        for (int i = 0; i < 4; i++) {
            int y0 = h / 2 + h * i / 8 + h / 40, y1 = y0 + h / 16 + i * h / 80, half = Math.max(1, w * (i + 1) / 400);
            g.fillRect(w / 2 - half, y0, 2 * half, y1 - y0);
        }
        int digit = Math.max(8, h / 20);
        stamp(g, new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(t), digit / 2, h - digit - digit / 2, digit);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "jpg", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static Color color(int rgb, double gain) {
        int r = (int) Math.min(255, (rgb >> 16 & 255) * gain), gr = (int) Math.min(255, (rgb >> 8 & 255) * gain);
        return new Color(r, gr, (int) Math.min(255, (rgb & 255) * gain));
    }

    /** Draws text's digits as seven-segment figures of height h; other characters leave a gap. */
    private static void stamp(Graphics2D g, String text, int x, int y, int h) {
        int w = h / 2, t = Math.max(1, h / 10);
        g.setColor(new Color(0xffe040));
        for (char ch : text.toCharArray()) {
            if (ch >= '0' && ch <= '9') {
                int m = SEGMENTS[ch - '0'];
                int[][] seg = {{x, y, w, t}, {x + w - t, y, t, h / 2}, {x + w - t, y + h / 2, t, h - h / 2}, {x, y + h - t, w, t},
                        {x, y + h / 2, t, h - h / 2}, {x, y, t, h / 2}, {x, y + h / 2 - t / 2, w, t}};
                for (int i = 0; i < 7; i++) {
                    if ((m >> i & 1) != 0) {
                        g.fillRect(seg[i][0], seg[i][1], seg[i][2], seg[i][3]);
                    }
                }
                x += w + 2 * t;
            } else {
                x += w / 2 + t;
            }
        }
    }

    /** A QuickTime movie file of durationMs and w x h made at time t: ftyp, moov (mvhd, trak/tkhd), empty mdat. */
    static byte[] movie(long durationMs, int w, int h, long t) {
        int macTime = (int) (t / 1000 + 2082844800L);
        ByteBuffer mvhd = ByteBuffer.allocate(100);
        mvhd.putInt(0).putInt(macTime).putInt(macTime).putInt(1000).putInt((int) durationMs).putInt(0x10000).putShort((short) 0x100);
        mvhd.position(mvhd.position() + 10);
        matrix(mvhd).position(mvhd.position() + 24);
        mvhd.putInt(2);
        ByteBuffer tkhd = ByteBuffer.allocate(84);
        tkhd.putInt(7).putInt(macTime).putInt(macTime).putInt(1).putInt(0).putInt((int) durationMs);
        tkhd.position(tkhd.position() + 16);
        matrix(tkhd).putInt(w << 16).putInt(h << 16);
        ByteBuffer ftyp = ByteBuffer.allocate(12).put("qt  ".getBytes(StandardCharsets.US_ASCII)).putInt(0x200)
                .put("qt  ".getBytes(StandardCharsets.US_ASCII));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(box("ftyp", ftyp.array()));
        out.writeBytes(box("moov", box("mvhd", mvhd.array()), box("trak", box("tkhd", tkhd.array()))));
        // The trak holds only a tkhd, with no mdia box, and the mdat is empty, so unlike a real
        // recording the file describes no media samples; a reader finds the duration and frame
        // size in the headers but nothing to decode.
        out.writeBytes(box("mdat"));
        return out.toByteArray();
    }

    private static ByteBuffer matrix(ByteBuffer b) {
        return b.putInt(0x10000).putInt(0).putInt(0).putInt(0).putInt(0x10000).putInt(0).putInt(0).putInt(0).putInt(0x40000000);
    }

    private static byte[] box(String type, byte[]... bodies) {
        int size = 8;
        for (byte[] b : bodies) {
            size += b.length;
        }
        ByteBuffer box = ByteBuffer.allocate(size).putInt(size).put(type.getBytes(StandardCharsets.US_ASCII));
        for (byte[] b : bodies) {
            box.put(b);
        }
        return box.array();
    }
}
