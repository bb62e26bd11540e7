// Stands in for the app's web API server: the state it keeps (what the app posts) and the
// statistics it computes from the stored tracks, timelines and GPX files.
package standin.web;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Store {

    /** One stored record: the fields as the app posted them. */
    static final class Row extends LinkedHashMap<String, String> {
        private static final long serialVersionUID = 1L;

        String str(String key) {
            String v = get(key);
            return v == null ? "" : v;
        }

        double num(String key) {
            try {
                return Double.parseDouble(str(key).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        int integer(String key) {
            return (int) num(key);
        }
    }

    /** An uploaded file. */
    static final class Upload {
        final String fileName;
        final byte[] bytes;

        Upload(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    final Map<String, Row> users = new LinkedHashMap<String, Row>();             // by userid
    final Map<String, List<String>> qrcodes = new LinkedHashMap<String, List<String>>(); // userid -> bound devices
    final List<Row> vehicles = new ArrayList<Row>();                               // userid + carid
    final Map<String, Row> tracks = new LinkedHashMap<String, Row>();             // by trackid
    final Map<String, Row> timelines = new LinkedHashMap<String, Row>();          // by trackid_tid
    final Map<String, String> gpx = new LinkedHashMap<String, String>();          // by trackid_tid
    final Map<String, Row> images = new LinkedHashMap<String, Row>();             // by imageid
    final Map<String, Upload> files = new LinkedHashMap<String, Upload>();        // "source/<imageid>", "thumbnail/<imageid>", "cover/<name>"
    final Map<String, Row> trips = new LinkedHashMap<String, Row>();              // by trip id
    final Map<String, Row> obdRecords = new LinkedHashMap<String, Row>();         // by obdid
    final Map<String, Row> faultCodes = new LinkedHashMap<String, Row>();         // by userid|carid|code|startdate
    final Map<String, Row> refuels = new LinkedHashMap<String, Row>();            // by f_id
    final List<Upload> crashLogs = new ArrayList<Upload>();
    final Map<String, Integer> adClicks = new LinkedHashMap<String, Integer>();   // ad id -> taps

    static String timelineKey(String trackId, String tid) {
        return trackId + "_" + tid;
    }

    Row userByAccount(String account) {
        for (Row u : users.values()) {
            if (!account.isEmpty() && (account.equalsIgnoreCase(u.str("email")) || account.equals(u.str("phone")))) {
                return u;
            }
        }
        return null;
    }

    Row vehicle(String userId, int carId) {
        for (Row v : vehicles) {
            if (v.str("userid").equals(userId) && v.integer("carid") == carId) {
                return v;
            }
        }
        return null;
    }

    List<Row> vehiclesOf(String userId) {
        List<Row> list = new ArrayList<Row>();
        for (Row v : vehicles) {
            if (v.str("userid").equals(userId)) {
                list.add(v);
            }
        }
        return list;
    }

    List<Row> timelinesOf(String trackId) {
        List<Row> list = new ArrayList<Row>();
        for (Row t : timelines.values()) {
            if (t.str("trackid").equals(trackId)) {
                list.add(t);
            }
        }
        list.sort((a, b) -> {
            int c = a.str("startdate").compareTo(b.str("startdate"));
            return c != 0 ? c : Integer.compare(a.integer("tid"), b.integer("tid"));
        });
        return list;
    }

    // ---------------------------------------------------------------- statistics

    /** Sums over a set of tracks, their timelines and GPX points. */
    static final class Stats {
        double distance;      // m
        double time;          // s
        double scoreSum;
        int tracks;
        final Set<String> days = new HashSet<String>(); // userid|yyyy-MM-dd with a track
        final Set<String> users = new HashSet<String>();
        double slowSeconds;   // time at 0 < speed < 15 km/h
        double maxSpeed;      // km/h
        int hardEvents;       // hard brakes + hard accelerations
        final double[] speedSeconds = new double[30]; // time per 10 km/h band

        int dayCount() {
            return Math.max(1, days.size());
        }

        double avgSpeed() {
            return time > 0 ? distance / time * 3.6 : 0;
        }

        double avgScore() {
            return tracks > 0 ? scoreSum / tracks : 0;
        }
    }

    Stats stats(Predicate<Row> trackFilter) {
        Stats s = new Stats();
        for (Row t : tracks.values()) {
            if (!trackFilter.test(t)) {
                continue;
            }
            s.tracks++;
            s.distance += t.num("totaldistance");
            s.time += t.num("totaltime");
            s.scoreSum += t.num("drive_score");
            s.users.add(t.str("userid"));
            String created = t.str("created");
            s.days.add(t.str("userid") + "|" + (created.length() >= 10 ? created.substring(0, 10) : created));
            for (Row tl : timelinesOf(t.str("trackid"))) {
                s.maxSpeed = Math.max(s.maxSpeed, tl.num("maxspeed"));
                s.hardEvents += tl.integer("brakes") + tl.integer("accelerate");
                List<double[]> points = points(gpx.get(timelineKey(t.str("trackid"), tl.str("tid"))));
                for (int i = 0; i + 1 < points.size(); i++) {
                    double speed = points.get(i)[1];
                    double seconds = (points.get(i + 1)[0] - points.get(i)[0]) / 1000;
                    s.maxSpeed = Math.max(s.maxSpeed, speed);
                    if (seconds <= 0 || seconds > 600) {
                        continue; // a gap in the recording
                    }
                    s.speedSeconds[Math.min(29, (int) (speed / 10))] += seconds;
                    if (speed > 0 && speed < 15) {
                        s.slowSeconds += seconds;
                    }
                }
            }
        }
        return s;
    }

    private static final Pattern TRKPT = Pattern.compile("<trkpt([^>]*)>(.*?)</trkpt>", Pattern.DOTALL);
    private static final Pattern TIME = Pattern.compile("<time>([^<]*)</time>");
    private static final Pattern SPEED = Pattern.compile("<speed>([^<]*)</speed>");

    /** The points of a GPX text as {time in ms, speed in km/h}. */
    static List<double[]> points(String gpxText) {
        List<double[]> points = new ArrayList<double[]>();
        if (gpxText == null) {
            return points;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Matcher m = TRKPT.matcher(gpxText);
        while (m.find()) {
            Matcher time = TIME.matcher(m.group(2));
            Matcher speed = SPEED.matcher(m.group(2));
            try {
                double t = time.find() ? format.parse(time.group(1).trim()).getTime() : 0;
                double v = speed.find() ? Double.parseDouble(speed.group(1).trim()) : 0;
                points.add(new double[] {t, v});
            } catch (ParseException | NumberFormatException e) {
                // a point without a readable time or speed is left out
            }
        }
        return points;
    }
}
