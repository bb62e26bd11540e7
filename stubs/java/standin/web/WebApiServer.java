// Stands in for the app's web API server (203.0.113.10:8889/autobot/*.cfc, :8080 php and pages,
// 203.0.113.20, updates/api-host/media/app .example hosts) and the outside services the app asks
// (Baidu maps, Foursquare, the duotin radio catalogue). Loopback only; it serves by path and by
// the "method" parameter, so AppConfig.resolve can send every address the code names here.
//
// Start: WebApiServer.start(0) (returns the port; then System property
// autobot.server=http://127.0.0.1:PORT), stop(); standalone: java standin.web.WebApiServer [port].
package standin.web;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import standin.web.Catalog.District;
import standin.web.Catalog.Place;
import standin.web.Store.Row;
import standin.web.Store.Upload;

public final class WebApiServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static HttpServer server;
    private static ExecutorService executor;
    private static Store store;

    /** Starts a fresh server (empty state) on 127.0.0.1; port 0 takes any free port. Returns the port. */
    public static synchronized int start(int port) {
        stop();
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        store = new Store();
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "web-api-standin");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", WebApiServer::exchange);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public static void main(String[] args) {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8890);
        System.out.println("web API stand-in on http://127.0.0.1:" + port
                + " (run the app with -Dautobot.server=http://127.0.0.1:" + port + ")");
    }

    // ---------------------------------------------------------------- HTTP

    static final class Request {
        final String verb, path, base;
        final Map<String, String> params = new LinkedHashMap<String, String>();
        final Map<String, Upload> files = new LinkedHashMap<String, Upload>();

        Request(String verb, String path, String base) {
            this.verb = verb;
            this.path = path;
            this.base = base;
        }

        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        double num(String key, double otherwise) {
            try {
                return Double.parseDouble(p(key));
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }

        /** The posted fields, without the routing parameter. */
        Row row() {
            Row row = new Row();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (!e.getKey().equals("method")) {
                    row.put(e.getKey(), e.getValue().trim());
                }
            }
            return row;
        }
    }

    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(JsonElement json) {
            return text("application/json; charset=UTF-8", GSON.toJson(json));
        }

        static Reply text(String type, String text) {
            return new Reply(200, type, text.getBytes(StandardCharsets.UTF_8));
        }

        static Reply bytes(String type, byte[] body) {
            return new Reply(200, type, body);
        }

        static Reply notFound(String path) {
            return new Reply(404, "text/plain; charset=UTF-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void exchange(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Request req = read(ex);
            Store s = store;
            synchronized (s) {
                reply = route(s, req);
            }
        } catch (Exception e) {
            reply = new Reply(500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Request read(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = "127.0.0.1:" + ex.getLocalAddress().getPort();
        }
        Request req = new Request(ex.getRequestMethod(), ex.getRequestURI().getRawPath(), "http://" + host);
        parseForm(ex.getRequestURI().getRawQuery(), req.params);
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
            parseMultipart(body, type, req);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), req.params);
        }
        return req;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String type, Request req) {
        String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].trim();
        if (boundary.startsWith("\"")) {
            boundary = boundary.substring(1, boundary.length() - 1);
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            start += 2; // CRLF
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            int contentEnd = next - 2; // CRLF before the delimiter
            byte[] content = new byte[Math.max(0, contentEnd - headersEnd - 4)];
            System.arraycopy(body, headersEnd + 4, content, 0, content.length);
            String name = headerParam(headers, "name");
            String fileName = headerParam(headers, "filename");
            if (name != null) {
                if (fileName != null) {
                    req.files.put(name, new Upload(fileName, content));
                } else {
                    req.params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    private static String headerParam(String headers, String key) {
        for (String line : headers.split("\r\n")) {
            if (line.toLowerCase(Locale.ROOT).startsWith("content-disposition")) {
                for (String part : line.split(";")) {
                    part = part.trim();
                    if (part.startsWith(key + "=")) {
                        String v = part.substring(key.length() + 1);
                        return v.startsWith("\"") ? v.substring(1, v.length() - 1) : v;
                    }
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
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

    // ---------------------------------------------------------------- routing

    private static Reply route(Store s, Request req) {
        String path = req.path;
        String last = path.substring(path.lastIndexOf('/') + 1);
        if (last.endsWith(".cfc")) {
            return cfc(s, req, last + "." + req.p("method"));
        }
        if (path.contains("/upload/")) {
            return upload(s, req, path.substring(path.indexOf("/upload/") + "/upload/".length()));
        }
        switch (last) {
            case "fuelstation.php": return refuelList(s, req);
            case "car_brand.php": return carBrand(s, req);
            case "download.php": return cameraFirmware(req);
            case "statistics.html": return Pages.statistics(s, req);
            case "app_zj_index.html": return Pages.selfDrive(s, req);
            case "app_sh_servicehall.html": return Pages.serviceHall(s, req);
            case "tracklines.cfm":
            case "mapshare.cfm": return Pages.track(s, req);
            case "forget.cfm": return Pages.forget(s, req);
            case "service_term.html":
            case "privacy_term.html": return Pages.terms(last);
            default: break;
        }
        if (path.startsWith("/telematics/v3/local")) {
            return Places.baiduLocal(req);
        } else if (path.startsWith("/geocoder/v2")) {
            return Places.baiduReverse(req);
        } else if (path.startsWith("/geoconv/v1")) {
            return Places.baiduConvert(req);
        } else if (path.startsWith("/v2/venues/search")) {
            return Places.foursquare(req);
        } else if (path.startsWith("/category/") || path.equals("/album") || path.startsWith("/radio/")) {
            return Radio.route(req);
        } else if (path.equals("/data/minalist_dog.dat") && standin.edog.EdogServer.serverList() != null) {
            return Reply.text("text/plain; charset=UTF-8", standin.edog.EdogServer.serverList());
        } else if (path.startsWith("/autobot/offlinemap/")) {
            return offlineMap(req, last);
        } else if (path.equals("/") || path.isEmpty()) {
            return Reply.text("text/plain; charset=UTF-8", req.base + "/shop/index.html");
        } else if (path.equals("/shop/index.html") || path.startsWith("/product/")) {
            return Pages.shop(req, last);
        } else if (path.equals("/channel")) {
            return Pages.articles(req);
        }
        return Reply.notFound(path);
    }

    private static Reply cfc(Store s, Request req, String call) {
        switch (call) {
            case "user.cfc.registerUser": return Users.register(s, req);
            case "user.cfc.loginUser": return Users.login(s, req);
            case "user.cfc.updateUser": return Users.update(s, req);
            case "user.cfc.bindPhone": return Users.bindPhone(s, req);
            case "user.cfc.updatePassword": return Users.changePassword(s, req);
            case "user.cfc.bindUserAuto": return Users.bindDevice(s, req);
            case "vehicle.cfc.regVerhicle": return Cars.register(s, req);
            case "vehicle.cfc.regOverSea": return Cars.registerOverseas(s, req);
            case "vehicle.cfc.updateVerhicle": return Cars.update(s, req);
            case "vehicle.cfc.delVechile": return Cars.delete(s, req);
            case "cars.cfc.getcars": return Cars.styles(req);
            case "cars.cfc.getYears": return Cars.years(req);
            case "cars.cfc.getEngine": return Cars.engines(req);
            case "cars.cfc.getCarModels": return Cars.models(req);
            case "obd.cfc.addOBD": return Tracks.addObd(s, req);
            case "obd.cfc.addOBDdtc": return Tracks.addFaultCode(s, req);
            case "track.cfc.addTrack": return Tracks.addTrack(s, req);
            case "track.cfc.addTimeline": return Tracks.addTimeline(s, req);
            case "track.cfc.addImage": return Tracks.addImage(s, req);
            case "track.cfc.delTimeline": return Tracks.deleteTimeline(s, req);
            case "track.cfc.delImage": return Tracks.deleteImage(s, req);
            case "track.cfc.trackList": return Tracks.trackList(s, req);
            case "timeline.cfc.timelineList": return Tracks.timelineList(s, req);
            case "timeline.cfc.getImage": return Tracks.imageList(s, req);
            case "trips.cfc.addTrip": return Trips.add(s, req);
            case "trips.cfc.tripsList": return Trips.list(s, req, false);
            case "trips.cfc.palaceTrips": return Trips.list(s, req, true);
            case "static.cfc.getDataStatic": return Statistics.averages(s, req);
            case "static.cfc.getSpeedStatic": return Statistics.speeds(s, req);
            case "static.cfc.getRank": return Statistics.rank(s, req);
            case "static.cfc.addFuleStation": return addRefuel(s, req);
            case "static.cfc.delFuleStation": return deleteRefuel(s, req);
            case "service.cfc.geoCode": return Places.geoCode(req);
            case "service.cfc.getWeather": return Places.weather(req);
            case "service.cfc.screenAds": return screenAd(req);
            case "service.cfc.clickAds": return clickAd(s, req);
            case "version.cfc.firmware":
            case "version.cfc.firmwaremini":
            case "version.cfc.firmwaremagic": return firmware(req);
            case "version.cfc.app": return appVersion(req);
            default: return fail("unknown method " + call);
        }
    }

    // ---------------------------------------------------------------- JSON helpers

    static Reply ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("SUCCESS", true);
        o.add("ERRORS", new JsonArray());
        o.add("DATA", data == null ? new JsonObject() : data);
        return Reply.json(o);
    }

    static Reply fail(String error) {
        JsonObject o = new JsonObject();
        o.addProperty("SUCCESS", false);
        JsonArray errors = new JsonArray();
        errors.add(error);
        o.add("ERRORS", errors);
        o.addProperty("DATA", "");
        return Reply.json(o);
    }

    /** A JSON number, integral ones without a fraction. */
    static JsonPrimitive n(double d) {
        if (d == Math.rint(d) && Math.abs(d) < 1e15) {
            return new JsonPrimitive((long) d);
        }
        return new JsonPrimitive(Math.round(d * 1e6) / 1e6);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    static String extension(String fileName, String otherwise) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        return dot < 0 ? otherwise : fileName.substring(dot).toLowerCase(Locale.ROOT);
    }

    // ---------------------------------------------------------------- users

    static final class Users {
        static JsonObject json(Store s, Row u) {
            JsonObject o = new JsonObject();
            for (String key : new String[] {"userid", "nickname", "email", "phone", "avatar", "gender", "created"}) {
                o.addProperty(key, u.str(key));
            }
            JsonArray vehicles = new JsonArray();
            for (Row v : s.vehiclesOf(u.str("userid"))) {
                vehicles.add(Cars.json(v));
            }
            o.add("vehicle", vehicles);
            JsonArray autobot = new JsonArray(), device = new JsonArray();
            for (String code : s.qrcodes.getOrDefault(u.str("userid"), new ArrayList<String>())) {
                JsonObject c = new JsonObject();
                c.addProperty("qrcode", code);
                (code.contains("eye") ? device : autobot).add(c);
            }
            o.add("autobot", autobot);
            o.add("device", device);
            return o;
        }

        static Reply register(Store s, Request req) {
            String id = req.p("userid"), email = req.p("email"), phone = req.p("phone");
            if (id.isEmpty() || req.p("password").isEmpty() || (email.isEmpty() && phone.isEmpty())) {
                return fail("userid, password and an email or phone are needed");
            }
            if (s.users.containsKey(id) || s.userByAccount(email) != null || s.userByAccount(phone) != null) {
                return fail("account already registered");
            }
            Row u = req.row();
            u.putIfAbsent("avatar", "");
            u.putIfAbsent("gender", "");
            u.put("created", now());
            s.users.put(id, u);
            return ok(json(s, u));
        }

        static Reply login(Store s, Request req) {
            Row u = s.userByAccount(req.p("email"));
            if (u == null || !u.str("password").equalsIgnoreCase(req.p("password"))) {
                return fail("wrong account or password");
            }
            return ok(json(s, u));
        }

        static Reply update(Store s, Request req) {
            Row u = s.users.get(req.p("userid"));
            if (u == null) {
                return fail("unknown user");
            }
            String nickname = req.p("nickname");
            for (Row other : s.users.values()) {
                if (other != u && !nickname.isEmpty() && nickname.equals(other.str("nickname"))) {
                    return fail("nickname taken");
                }
            }
            for (Map.Entry<String, String> e : req.row().entrySet()) {
                if (!e.getKey().equals("userid") && !e.getKey().equals("password")) {
                    u.put(e.getKey(), e.getValue());
                }
            }
            return ok(json(s, u));
        }

        static Reply bindPhone(Store s, Request req) {
            Row u = s.users.get(req.p("userid"));
            String phone = req.p("phone");
            Row holder = s.userByAccount(phone);
            if (u == null || phone.isEmpty() || (holder != null && holder != u)) {
                return fail(u == null ? "unknown user" : "phone already bound");
            }
            u.put("phone", phone);
            return ok(json(s, u));
        }

        static Reply changePassword(Store s, Request req) {
            Row u = s.users.get(req.p("userid"));
            if (u == null || !u.str("password").equalsIgnoreCase(req.p("password")) || req.p("newpassword").isEmpty()) {
                return fail("wrong password");
            }
            u.put("password", req.p("newpassword"));
            return ok(null);
        }

        static Reply bindDevice(Store s, Request req) {
            String id = req.p("userid"), code = req.p("qrcode");
            if (!s.users.containsKey(id) || code.isEmpty()) {
                return fail("unknown user or empty code");
            }
            List<String> codes = s.qrcodes.computeIfAbsent(id, k -> new ArrayList<String>());
            if (!codes.contains(code)) {
                codes.add(code);
            }
            return ok(json(s, s.users.get(id)));
        }
    }

    // ---------------------------------------------------------------- vehicles and the car catalogue

    static final class Cars {
        static JsonObject json(Row v) {
            JsonObject o = new JsonObject();
            o.addProperty("carid", v.integer("carid"));
            for (Map.Entry<String, String> e : v.entrySet()) {
                if (!e.getKey().equals("carid") && !e.getKey().equals("userid")) {
                    o.addProperty(e.getKey(), e.getValue());
                }
            }
            return o;
        }

        static Reply register(Store s, Request req) {
            String id = req.p("userid");
            if (!s.users.containsKey(id)) {
                return fail("unknown user");
            }
            int carId = (int) req.num("carid", 0);
            Row v = s.vehicle(id, carId);
            if (v == null) {
                v = new Row();
                v.put("userid", id);
                v.put("carid", String.valueOf(carId));
                v.put("created", now());
                s.vehicles.add(v);
            }
            v.put("name", req.p("name"));
            return ok(json(v));
        }

        static Reply registerOverseas(Store s, Request req) {
            List<Row> own = s.vehiclesOf(req.p("userid"));
            Row v = null;
            for (Row candidate : own) {
                if (candidate.str("name").equals(req.p("name")) || v == null) {
                    v = candidate;
                }
            }
            if (v == null) {
                return fail("no vehicle");
            }
            for (String key : new String[] {"brand", "years", "displacement"}) {
                v.put(key, req.p(key));
            }
            return ok(json(v));
        }

        static Reply update(Store s, Request req) {
            String id = req.p("userid");
            if (id.isEmpty()) {
                return fail("no user");
            }
            int carId = (int) req.num("carid", 0);
            Row v = s.vehicle(id, carId);
            if (v == null) {
                v = new Row();
                Catalog.Model model = Catalog.MODELS.get(carId);
                v.put("name", model == null ? "" : model.brand.name + " " + model.name);
                v.put("created", now());
                s.vehicles.add(v);
            }
            v.putAll(req.row());
            v.put("carid", String.valueOf(carId));
            return ok(json(v));
        }

        static Reply delete(Store s, Request req) {
            Row v = s.vehicle(req.p("user_id"), (int) req.num("car_id", -1));
            if (v == null) {
                return fail("no such vehicle");
            }
            s.vehicles.remove(v);
            return ok(null);
        }

        static Reply styles(Request req) {
            int brandId = (int) req.num("brand_id", -1);
            JsonObject data = new JsonObject();
            for (Catalog.Brand b : Catalog.BRANDS) {
                if (b.id == brandId || brandId < 0) {
                    JsonArray styles = new JsonArray();
                    for (int i = 0; i < b.styleIds.size(); i++) {
                        JsonObject st = new JsonObject();
                        st.addProperty("name", b.styleNames.get(i));
                        st.addProperty("s_id", b.styleIds.get(i));
                        styles.add(st);
                    }
                    data.add(String.valueOf(b.id), styles);
                }
            }
            return ok(data);
        }

        private static List<Catalog.Model> modelsOf(Request req, boolean byYear, boolean byDisplacement) {
            List<Catalog.Model> list = new ArrayList<Catalog.Model>();
            for (Catalog.Model m : Catalog.MODELS.values()) {
                if (m.styleId == (int) req.num("s_id", -1)
                        && (!byYear || m.year.equals(req.p("year")))
                        && (!byDisplacement || m.displacement.equals(req.p("displacement")))) {
                    list.add(m);
                }
            }
            return list;
        }

        static Reply years(Request req) {
            Set<String> years = new LinkedHashSet<String>();
            for (Catalog.Model m : modelsOf(req, false, false)) {
                years.add(m.year);
            }
            return ok(GSON.toJsonTree(years));
        }

        static Reply engines(Request req) {
            Set<String> engines = new LinkedHashSet<String>();
            for (Catalog.Model m : modelsOf(req, true, false)) {
                engines.add(m.displacement);
            }
            return ok(GSON.toJsonTree(engines));
        }

        static Reply models(Request req) {
            JsonArray data = new JsonArray();
            for (Catalog.Model m : modelsOf(req, true, true)) {
                JsonObject o = new JsonObject();
                o.addProperty("name", m.name);
                o.addProperty("m_id", String.valueOf(m.id));
                data.add(o);
            }
            return ok(data);
        }
    }

    /** car_brand.php?car_id=: the brand and full name of a car (a catalogue model, or a stored vehicle). */
    private static Reply carBrand(Store s, Request req) {
        int carId = (int) req.num("car_id", -1);
        JsonObject o = new JsonObject();
        Catalog.Model model = Catalog.MODELS.get(carId);
        if (model != null) {
            JsonObject result = new JsonObject();
            result.addProperty("brand", model.brand.name);
            result.addProperty("name", model.brand.name + " " + model.name);
            o.add("result", result);
        } else {
            for (Row v : s.vehicles) {
                if (v.integer("carid") == carId && !v.str("brand").isEmpty()) {
                    JsonObject result = new JsonObject();
                    result.addProperty("brand", v.str("brand"));
                    result.addProperty("name", v.str("brand") + " " + v.str("name"));
                    o.add("result", result);
                }
            }
        }
        if (!o.has("result")) {
            o.add("result", null);
        }
        return Reply.json(o);
    }

    // ---------------------------------------------------------------- tracks, timelines, images, OBD

    static final class Tracks {
        static Reply addTrack(Store s, Request req) {
            String trackId = req.p("trackid");
            if (trackId.isEmpty() || req.p("userid").isEmpty()) {
                return fail("trackid and userid are needed");
            }
            Row t = req.row();
            Upload cover = req.files.get("coverimg");
            if (cover != null) {
                String name = "track_" + trackId + extension(cover.fileName, ".jpg");
                s.files.put("cover/" + name, cover);
                t.put("cover", name);
            } else if (s.tracks.containsKey(trackId)) {
                t.put("cover", s.tracks.get(trackId).str("cover"));
            }
            s.tracks.put(trackId, t);
            return ok(null);
        }

        static Reply addTimeline(Store s, Request req) {
            String trackId = req.p("trackid"), tid = req.p("tid");
            if (trackId.isEmpty() || tid.isEmpty()) {
                return fail("trackid and tid are needed");
            }
            String key = Store.timelineKey(trackId, tid);
            s.timelines.put(key, req.row());
            Upload gpx = req.files.get("gpx");
            if (gpx != null) {
                try {
                    s.gpx.put(key, gpxText(gpx.bytes));
                } catch (IOException e) {
                    return fail("unreadable gpx: " + e.getMessage());
                }
            }
            return ok(null);
        }

        /** The GPX text of an upload: a zip holding one .gpx file (as the app sends it), or the file itself. */
        static String gpxText(byte[] upload) throws IOException {
            if (upload.length > 1 && upload[0] == 'P' && upload[1] == 'K') {
                try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(upload))) {
                    for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
                        if (!e.isDirectory()) {
                            return new String(zip.readAllBytes(), StandardCharsets.UTF_8);
                        }
                    }
                }
                throw new IOException("empty zip");
            }
            return new String(upload, StandardCharsets.UTF_8);
        }

        static Reply addImage(Store s, Request req) {
            String imageId = req.p("imageid");
            if (imageId.isEmpty() || req.p("trackid").isEmpty()) {
                return fail("imageid and trackid are needed");
            }
            s.images.put(imageId, req.row());
            for (String part : new String[] {"source", "thumbnail"}) {
                if (req.files.containsKey(part)) {
                    s.files.put(part + "/" + imageId, req.files.get(part));
                }
            }
            return ok(null);
        }

        static Reply deleteTimeline(Store s, Request req) {
            String key = Store.timelineKey(req.p("trackid"), req.p("tid"));
            if (s.timelines.remove(key) == null) {
                return fail("no such timeline");
            }
            s.gpx.remove(key);
            return ok(null);
        }

        static Reply deleteImage(Store s, Request req) {
            String id = req.p("imageid");
            if (s.images.remove(id) == null) {
                return fail("no such image");
            }
            s.files.remove("source/" + id);
            s.files.remove("thumbnail/" + id);
            return ok(null);
        }

        static Reply trackList(Store s, Request req) {
            JsonArray data = new JsonArray();
            for (Row t : s.tracks.values()) {
                if ((req.p("userid").isEmpty() || req.p("userid").equals(t.str("userid")))
                        && (req.p("carid").isEmpty() || req.p("carid").equals(String.valueOf(t.integer("car_id"))))
                        && (req.p("track_id").isEmpty() || req.p("track_id").equals(t.str("trackid")))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("trackid", t.str("trackid"));
                    o.addProperty("userid", t.str("userid"));
                    o.addProperty("car_id", t.integer("car_id"));
                    o.addProperty("name", t.str("name"));
                    o.add("drive_score", n(t.num("drive_score")));
                    o.add("fuel", n(t.num("fuel")));
                    o.add("totaltime", n(t.num("totaltime")));
                    o.add("totaldistance", n(t.num("totaldistance")));
                    o.addProperty("created", t.str("created"));
                    o.addProperty("isdel", false);
                    o.addProperty("cover", req.base + "/autobot/upload/cover/" + t.str("cover"));
                    data.add(o);
                }
            }
            return ok(data);
        }

        static Reply timelineList(Store s, Request req) {
            JsonArray data = new JsonArray();
            for (Row t : s.timelinesOf(req.p("track_id"))) {
                JsonObject o = new JsonObject();
                o.addProperty("timelineid", t.integer("tid"));
                o.addProperty("trackid", t.str("trackid"));
                o.addProperty("model", t.str("model"));
                o.addProperty("accelerate", t.integer("accelerate"));
                o.addProperty("brakes", t.integer("brakes"));
                for (String key : new String[] {"avgspeed", "maxspeed", "avgfuel", "distance", "totaltime"}) {
                    o.add(key, n(t.num(key)));
                }
                o.addProperty("speedest_time", t.str("speedest_time"));
                o.addProperty("startdate", t.str("startdate"));
                o.addProperty("enddate", t.str("enddate"));
                o.addProperty("address", t.str("address"));
                o.addProperty("description", t.str("desc"));
                o.addProperty("name", t.str("name"));
                o.addProperty("type", t.str("type"));
                if (t.containsKey("lat")) {
                    o.add("lat", n(t.num("lat")));
                    o.add("lng", n(t.num("lng")));
                }
                if (t.containsKey("calling")) {
                    o.addProperty("calling", t.str("calling"));
                }
                data.add(o);
            }
            return ok(data);
        }

        static Reply imageList(Store s, Request req) {
            JsonArray data = new JsonArray();
            for (Row i : s.images.values()) {
                if (i.str("trackid").equals(req.p("track_id"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("imageid", i.str("imageid"));
                    o.addProperty("timelineid", i.str("tid"));
                    o.add("lat", n(i.num("lat")));
                    o.add("lon", n(i.num("long")));
                    o.add("altitude", n(i.num("altitude")));
                    o.addProperty("width", i.integer("width"));
                    o.addProperty("height", i.integer("height"));
                    o.addProperty("text", i.str("text"));
                    o.addProperty("created", i.str("created"));
                    o.addProperty("source", i.str("imageid"));
                    o.addProperty("thumbnail", req.base + "/autobot/upload/thumbnail/" + i.str("imageid"));
                    data.add(o);
                }
            }
            return ok(data);
        }

        static Reply addObd(Store s, Request req) {
            if (req.p("obdid").isEmpty()) {
                return fail("obdid is needed");
            }
            s.obdRecords.put(req.p("obdid"), req.row());
            return ok(null);
        }

        static Reply addFaultCode(Store s, Request req) {
            if (req.p("code").isEmpty()) {
                return fail("code is needed");
            }
            s.faultCodes.put(req.p("userid") + "|" + req.p("carid") + "|" + req.p("code") + "|" + req.p("startdate"), req.row());
            return ok(null);
        }
    }

    // ---------------------------------------------------------------- trips

    static final class Trips {
        static Reply add(Store s, Request req) {
            if (req.p("userid").isEmpty() || req.p("title").isEmpty()) {
                return fail("userid and title are needed");
            }
            String id = req.p("trip_id").isEmpty() ? "trip" + (s.trips.size() + 1) : req.p("trip_id");
            Row trip = req.row();
            trip.put("trip_id", id);
            trip.put("created", s.trips.containsKey(id) ? s.trips.get(id).str("created") : now());
            Upload cover = req.files.get("coverimg");
            if (cover != null) {
                String name = "trip_" + id + extension(cover.fileName, ".jpg");
                s.files.put("cover/" + name, cover);
                trip.put("cover", name);
            }
            s.trips.put(id, trip);
            return ok(null);
        }

        static Reply list(Store s, Request req, boolean everyone) {
            JsonArray data = new JsonArray();
            List<Row> trips = new ArrayList<Row>(s.trips.values());
            trips.sort((a, b) -> b.str("created").compareTo(a.str("created")));
            for (Row t : trips) {
                if (!everyone && !t.str("userid").equals(req.p("userid"))) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("trip_id", t.str("trip_id"));
                o.addProperty("title", t.str("title"));
                o.addProperty("created", t.str("created"));
                o.addProperty("startdate", t.str("startdate"));
                o.addProperty("cars", t.str("cars"));
                o.addProperty("cover", req.base + "/autobot/upload/cover/" + t.str("cover"));
                o.addProperty("distance", t.integer("distance"));
                o.addProperty("days", t.integer("days"));
                o.addProperty("desc", t.str("desc"));
                o.addProperty("publish", t.str("publish"));
                JsonArray tracks = new JsonArray();
                for (String entry : t.str("tracks").split("\\|")) {
                    int slash = entry.indexOf('/');
                    if (slash > 0) {
                        JsonObject track = new JsonObject();
                        track.addProperty("trackid", entry.substring(0, slash));
                        track.addProperty("dates", entry.substring(slash + 1));
                        tracks.add(track);
                    }
                }
                o.add("tracks", tracks);
                if (everyone) {
                    Row u = s.users.get(t.str("userid"));
                    o.addProperty("user_id", t.str("userid"));
                    o.addProperty("car_id", t.integer("car_id"));
                    o.addProperty("nickname", u == null ? "" : u.str("nickname"));
                    o.addProperty("avatar", req.base + "/autobot/upload/avatar/" + (u == null ? "" : u.str("avatar")));
                }
                data.add(o);
            }
            return ok(data);
        }
    }

    // ---------------------------------------------------------------- statistics

    static final class Statistics {
        /** type 1: all drivers; 2: drivers of the same level (all drivers: the request names no driver); 3: one car (car_id). */
        private static Store.Stats of(Store s, Request req) {
            if ("3".equals(req.p("type")) && !req.p("car_id").isEmpty()) {
                String car = req.p("car_id");
                return s.stats(t -> String.valueOf(t.integer("car_id")).equals(car));
            }
            return s.stats(t -> true);
        }

        static Reply averages(Store s, Request req) {
            Store.Stats st = of(s, req);
            JsonObject o = new JsonObject();
            o.addProperty("avgdistance", Math.round(st.distance / st.dayCount()));
            o.addProperty("avgslow", Math.round(st.slowSeconds / st.dayCount()));
            o.addProperty("maxspeed", Math.round(st.maxSpeed));
            o.addProperty("habits", Math.round((double) st.hardEvents / st.dayCount()));
            o.addProperty("avgspeed", Math.round(st.avgSpeed()));
            o.addProperty("avgscore", Math.round(st.avgScore()));
            o.addProperty("days", st.days.size());
            return ok(o);
        }

        /** Minutes per driving day at each speed (km/h 0..299), by 10 km/h band. */
        static Reply speeds(Store s, Request req) {
            Store.Stats st = of(s, req);
            JsonArray data = new JsonArray();
            for (int kmh = 0; kmh < 300; kmh++) {
                data.add(n(Math.round(st.speedSeconds[kmh / 10] / 60 / st.dayCount() * 10) / 10.0));
            }
            return ok(data);
        }

        /** The share (percent) of drivers whose distance, score and average speed are at most the given ones. */
        static Reply rank(Store s, Request req) {
            Set<String> users = new LinkedHashSet<String>();
            for (Row t : s.tracks.values()) {
                users.add(t.str("userid"));
            }
            double distance = req.num("distance", 0), score = req.num("scores", 0), speed = req.num("avgspeed", 0);
            int byDistance = 0, byScore = 0, bySpeed = 0;
            for (String user : users) {
                Store.Stats st = s.stats(t -> t.str("userid").equals(user));
                byDistance += st.distance <= distance ? 1 : 0;
                byScore += st.avgScore() <= score ? 1 : 0;
                bySpeed += st.avgSpeed() <= speed ? 1 : 0;
            }
            int count = Math.max(1, users.size());
            JsonObject o = new JsonObject();
            o.add("avgdistance", n(Math.round(100.0 * byDistance / count)));
            o.add("score", n(Math.round(100.0 * byScore / count)));
            o.add("avgspeed", n(Math.round(100.0 * bySpeed / count)));
            o.addProperty("drivers", users.size());
            return ok(o);
        }
    }

    // ---------------------------------------------------------------- refuel records

    private static Reply addRefuel(Store s, Request req) {
        if (req.p("f_id").isEmpty() || req.p("userid").isEmpty()) {
            return fail("f_id and userid are needed");
        }
        s.refuels.put(req.p("f_id"), req.row());
        return ok(null);
    }

    private static Reply deleteRefuel(Store s, Request req) {
        return s.refuels.remove(req.p("f_id")) == null ? fail("no such record") : ok(null);
    }

    private static Reply refuelList(Store s, Request req) {
        JsonArray result = new JsonArray();
        for (Row f : s.refuels.values()) {
            if (f.str("userid").equals(req.p("user_id"))) {
                JsonObject o = new JsonObject();
                o.addProperty("f_id", f.str("f_id"));
                o.addProperty("car_id", f.integer("carid"));
                o.addProperty("date", seconds(f.str("datetime")));
                o.addProperty("startdate", seconds(f.str("startdate")));
                o.addProperty("distance", f.integer("distance"));
                o.add("fuelvalue", n(f.num("fuelvalue")));
                o.add("cost", n(f.num("cost")));
                o.add("lat", n(f.num("lat")));
                o.add("lng", n(f.num("lng")));
                o.addProperty("name", f.str("name"));
                result.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.add("result", result);
        return Reply.json(o);
    }

    /** "yyyy-MM-dd HH:mm" as the app posts it, to "yyyy-MM-dd HH:mm:ss". */
    private static String seconds(String dateTime) {
        return dateTime.length() == 16 ? dateTime + ":00" : dateTime;
    }

    // ---------------------------------------------------------------- ads, firmware, offline maps

    private static Reply screenAd(Request req) {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        for (String[] ad : Catalog.ADS) {
            if (ad[1].compareTo(today) >= 0) {
                JsonObject o = new JsonObject();
                o.addProperty("id", ad[0]);
                o.addProperty("expire", ad[1]);
                o.addProperty("links", ad[2]);
                o.addProperty("android_links", req.base + "/autobot/upload/ads/" + ad[0] + ".png");
                return ok(o);
            }
        }
        return fail("no ad");
    }

    private static Reply clickAd(Store s, Request req) {
        if (Catalog.ad(req.p("id")) == null) {
            return fail("no such ad");
        }
        s.adClicks.merge(req.p("id"), 1, Integer::sum);
        JsonObject o = new JsonObject();
        o.addProperty("clicks", s.adClicks.get(req.p("id")));
        return ok(o);
    }

    private static Reply firmware(Request req) {
        String[] fw = Catalog.FIRMWARE.get(req.p("method"));
        JsonObject o = new JsonObject();
        o.addProperty("firmwareCode", fw[0]);
        o.addProperty("name", fw[1]);
        o.addProperty("url", req.base + "/server/upload/firmware/" + fw[1]);
        return ok(o);
    }

    /** The app's latest version: System property autobot.app.version (default 1, the build's own). */
    private static Reply appVersion(Request req) {
        int code = Integer.getInteger("autobot.app.version", 1);
        JsonObject o = new JsonObject();
        o.addProperty("versionCode", code);
        o.addProperty("versionName", "1." + (code - 1));
        o.addProperty("url", req.base + "/server/upload/app/autobot.apk");
        return ok(o);
    }

    /** The camera's latest firmware: System property autobot.camera.firmware (default the catalog's). */
    private static Reply cameraFirmware(Request req) {
        String[] fw = Catalog.FIRMWARE.get("camera");
        JsonObject result = new JsonObject();
        result.addProperty("ver", System.getProperty("autobot.camera.firmware", fw[0]));
        result.addProperty("url", req.base + "/app/upload/firmware/" + fw[1]);
        JsonObject o = new JsonObject();
        o.add("result", result);
        return Reply.json(o);
    }

    /** offlinemap/list.json (the maps stand-in's list) and offlinemap/<pinyin>.dat (a city's places). */
    private static Reply offlineMap(Request req, String file) {
        if (file.equals("list.json")) {
            Map<String, JsonObject> provinces = new LinkedHashMap<String, JsonObject>();
            Set<String> cities = new LinkedHashSet<String>();
            for (District d : Catalog.DISTRICTS) {
                JsonObject p = provinces.computeIfAbsent(d.province, k -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("name", k);
                    o.addProperty("url", req.base + "/autobot/offlinemap/" + d.pinyin + ".dat");
                    o.add("cities", new JsonArray());
                    return o;
                });
                if (cities.add(d.city)) {
                    JsonObject c = new JsonObject();
                    c.addProperty("name", d.city);
                    c.addProperty("pinyin", d.pinyin);
                    c.addProperty("url", req.base + "/autobot/offlinemap/" + d.pinyin + ".dat");
                    p.getAsJsonArray("cities").add(c);
                }
            }
            JsonObject o = new JsonObject();
            o.add("provinces", GSON.toJsonTree(provinces.values()));
            return Reply.json(o);
        }
        StringBuilder data = new StringBuilder();
        for (District d : Catalog.DISTRICTS) {
            if (file.equals(d.pinyin + ".dat")) {
                for (Place p : Catalog.PLACES) {
                    if (p.district.equals(d.name)) {
                        data.append(p.id).append('\t').append(p.name).append('\t').append(p.lat).append('\t')
                                .append(p.lng).append('\t').append(p.address).append('\n');
                    }
                }
            }
        }
        return data.length() == 0 ? Reply.notFound(req.path)
                : Reply.bytes("application/octet-stream", data.toString().getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- files

    private static Reply upload(Store s, Request req, String rest) {
        int slash = rest.indexOf('/');
        String folder = slash < 0 ? rest : rest.substring(0, slash);
        String name = slash < 0 ? "" : rest.substring(slash + 1);
        switch (folder) {
            case "crash":
                if (req.files.isEmpty()) {
                    return fail("no file");
                }
                s.crashLogs.addAll(req.files.values());
                return ok(null);
            case "gpx": {
                // gpx_<trackid>_<tid>.gpx or gpx_trip_<trackid>_<tid>.gpx
                String key = name.replaceFirst("^gpx_(trip_)?", "").replaceFirst("\\.gpx$", "");
                String text = s.gpx.get(key);
                return text == null ? Reply.notFound(req.path) : Reply.text("application/gpx+xml; charset=UTF-8", text);
            }
            case "source":
            case "thumbnail":
            case "cover":
            case "avatar": {
                if (name.isEmpty()) {
                    return Reply.notFound(req.path);
                }
                Upload file = s.files.get(folder + "/" + name);
                if (file == null && folder.equals("thumbnail")) {
                    file = s.files.get("source/" + name);
                }
                if (file != null) {
                    return Reply.bytes(imageType(file.bytes), file.bytes);
                }
                int[] size = folder.equals("avatar") ? new int[] {96, 96}
                        : folder.equals("cover") ? new int[] {320, 180} : new int[] {160, 120};
                return Reply.bytes("image/png", Catalog.png(size[0], size[1], Catalog.colourOf(name)));
            }
            case "ads": {
                String[] ad = Catalog.ad(name.replaceFirst("\\.png$", ""));
                return ad == null ? Reply.notFound(req.path)
                        : Reply.bytes("image/png", Catalog.png(480, 800, Catalog.colour(ad[3])));
            }
            case "app":
                // the app's update package: the current build's name and version
                return name.endsWith(".apk")
                        ? Reply.bytes("application/vnd.android.package-archive", ("AutoBot update " + name).getBytes(StandardCharsets.UTF_8))
                        : Reply.notFound(req.path);
            case "firmware":
                for (String[] fw : Catalog.FIRMWARE.values()) {
                    if (fw[1].equals(name)) {
                        return Reply.bytes("application/octet-stream", Catalog.firmware(fw[0], fw[1]));
                    }
                }
                return Reply.notFound(req.path);
            default:
                return Reply.notFound(req.path);
        }
    }

    private static String imageType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P') {
            return "image/png";
        }
        return b.length > 2 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8 ? "image/jpeg" : "application/octet-stream";
    }

    // ---------------------------------------------------------------- places, geocoding, weather

    static final class Places {
        /** A "lng,lat" or "lat,lng" pair; returns {first, second} or null. */
        static double[] pair(String text) {
            String[] f = text.split(",");
            try {
                return new double[] {Double.parseDouble(f[0].trim()), Double.parseDouble(f[1].trim())};
            } catch (RuntimeException e) {
                return null;
            }
        }

        /** The Baidu reverse-geocoder result for a GCJ-02 point (coordinates in the reply in BD-09). */
        static JsonObject reverse(double lat, double lng, boolean withPois) {
            District d = Catalog.nearestDistrict(lat, lng);
            JsonObject result = new JsonObject();
            double[] bd = Catalog.gcjToBd(lng, lat);
            JsonObject location = new JsonObject();
            location.add("lng", n(bd[0]));
            location.add("lat", n(bd[1]));
            result.add("location", location);
            JsonObject address = new JsonObject();
            address.addProperty("country", d == null ? "" : d.country);
            address.addProperty("province", d == null ? "" : d.province);
            address.addProperty("city", d == null ? "" : d.city);
            address.addProperty("district", d == null ? "" : d.name);
            // Street, street number and business are fixed empty strings in this stub, whereas
            // Baidu's reverse geocoder fills them where it knows the address.
            address.addProperty("street", "");
            address.addProperty("street_number", "");
            result.add("addressComponent", address);
            result.addProperty("formatted_address", d == null ? "" : d.province + (d.city.equals(d.province) ? "" : d.city) + d.name);
            result.addProperty("business", "");
            result.addProperty("cityCode", d == null || d.cityId.isEmpty() ? 0 : Integer.parseInt(d.cityId));
            JsonArray pois = new JsonArray();
            if (withPois) {
                for (Place p : Catalog.nearby(lat, lng, 1000, null, 10)) {
                    JsonObject poi = new JsonObject();
                    poi.addProperty("uid", String.valueOf(p.id));
                    poi.addProperty("name", p.name);
                    poi.addProperty("addr", p.address);
                    poi.addProperty("poiType", p.type.baiduType);
                    poi.addProperty("distance", String.valueOf(Math.round(Catalog.distance(lat, lng, p.lat, p.lng))));
                    double[] pbd = Catalog.gcjToBd(p.lng, p.lat);
                    JsonObject point = new JsonObject();
                    point.add("x", n(pbd[0]));
                    point.add("y", n(pbd[1]));
                    poi.add("point", point);
                    pois.add(poi);
                }
            }
            result.add("pois", pois);
            return result;
        }

        /** geocoder/v2/?location=lat,lng (BD-09)&pois=1&callback=name */
        static Reply baiduReverse(Request req) {
            double[] latLng = pair(req.p("location"));
            JsonObject o = new JsonObject();
            if (latLng == null) {
                o.addProperty("status", 1);
                o.addProperty("message", "location is needed");
            } else {
                double[] gcj = Catalog.bdToGcj(latLng[1], latLng[0]);
                o.addProperty("status", 0);
                o.add("result", reverse(gcj[1], gcj[0], "1".equals(req.p("pois"))));
            }
            String json = GSON.toJson(o);
            String callback = req.p("callback");
            return callback.isEmpty() ? Reply.text("application/json; charset=UTF-8", json)
                    : Reply.text("text/javascript; charset=UTF-8", callback + "&&" + callback + "(" + json + ")");
        }

        /** geoconv/v1/?coords=lng,lat;lng,lat&from=3&to=5 */
        static Reply baiduConvert(Request req) {
            int from = (int) req.num("from", 1), to = (int) req.num("to", 5);
            JsonArray result = new JsonArray();
            for (String c : req.p("coords").split(";")) {
                double[] p = pair(c);
                if (p == null) {
                    continue;
                }
                double[] out = to == 5 && from != 5 ? Catalog.gcjToBd(p[0], p[1])
                        : from == 5 && to != 5 ? Catalog.bdToGcj(p[0], p[1]) : p;
                JsonObject xy = new JsonObject();
                xy.add("x", n(out[0]));
                xy.add("y", n(out[1]));
                result.add(xy);
            }
            JsonObject o = new JsonObject();
            o.addProperty("status", result.size() == 0 ? 4 : 0);
            o.add("result", result);
            return Reply.json(o);
        }

        /** telematics/v3/local?location=lng,lat (BD-09)&keyWord=&radius=&output=json|xml */
        static Reply baiduLocal(Request req) {
            double[] lngLat = pair(req.p("location"));
            List<Place> found = new ArrayList<Place>();
            double[] gcj = null;
            if (lngLat != null) {
                gcj = Catalog.bdToGcj(lngLat[0], lngLat[1]);
                found = Catalog.nearby(gcj[1], gcj[0], req.num("radius", 3000), req.p("keyWord"), 20);
            }
            boolean xml = "xml".equals(req.p("output"));
            JsonArray points = new JsonArray();
            StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<LocalResponse><error>")
                    .append(lngLat == null ? -3 : 0).append("</error><status>").append(lngLat == null ? "Failed" : "Success")
                    .append("</status><pointList>");
            for (Place p : found) {
                double[] bd = Catalog.gcjToBd(p.lng, p.lat);
                long m = Math.round(Catalog.distance(gcj[1], gcj[0], p.lat, p.lng));
                JsonObject o = new JsonObject();
                o.addProperty("name", p.name);
                JsonObject location = new JsonObject();
                location.add("lng", n(bd[0]));
                location.add("lat", n(bd[1]));
                o.add("location", location);
                o.addProperty("address", p.address);
                o.addProperty("distance", m);
                o.addProperty("type", p.type.baiduType);
                points.add(o);
                x.append("<point><name>").append(escape(p.name)).append("</name><location><lng>").append(n(bd[0]))
                        .append("</lng><lat>").append(n(bd[1])).append("</lat></location><address>")
                        .append(escape(p.address)).append("</address><distance>").append(m).append("</distance></point>");
            }
            if (xml) {
                return Reply.text("text/xml; charset=UTF-8", x.append("</pointList></LocalResponse>\n").toString());
            }
            JsonObject o = new JsonObject();
            o.addProperty("error", lngLat == null ? -3 : 0);
            o.addProperty("status", lngLat == null ? "Failed" : "Success");
            o.addProperty("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
            o.add("pointList", points);
            return Reply.json(o);
        }

        /** v2/venues/search?ll=lat,lng&query=&radius=&limit= */
        static Reply foursquare(Request req) {
            double[] latLng = pair(req.p("ll"));
            JsonObject o = new JsonObject();
            JsonObject meta = new JsonObject();
            meta.addProperty("code", latLng == null ? 400 : 200);
            o.add("meta", meta);
            JsonArray venues = new JsonArray();
            if (latLng != null) {
                // The limit parameter is passed through unchecked here, while Foursquare's venue
                // search caps it at 50.
                for (Place p : Catalog.nearby(latLng[0], latLng[1], req.num("radius", 50000), req.p("query"),
                        (int) req.num("limit", 30))) {
                    JsonObject v = new JsonObject();
                    // Venue ids are "standin" plus the place number, unlike Foursquare's
                    // 24-character hexadecimal venue ids.
                    v.addProperty("id", "standin" + p.id);
                    v.addProperty("name", p.name);
                    District d = Catalog.districtOf(p.district);
                    JsonObject location = new JsonObject();
                    location.addProperty("address", p.address);
                    location.add("lat", n(p.lat));
                    location.add("lng", n(p.lng));
                    location.addProperty("distance", Math.round(Catalog.distance(latLng[0], latLng[1], p.lat, p.lng)));
                    location.addProperty("city", d == null ? "" : d.city);
                    location.addProperty("state", d == null ? "" : d.province);
                    location.addProperty("country", d == null ? "" : d.country);
                    v.add("location", location);
                    // Categories carry no icon object, which Foursquare includes in each category.
                    JsonObject category = new JsonObject();
                    category.addProperty("id", p.type.key);
                    category.addProperty("name", p.type.category);
                    category.addProperty("pluralName", p.type.pluralName);
                    category.addProperty("shortName", p.type.category);
                    category.addProperty("primary", true);
                    JsonArray categories = new JsonArray();
                    categories.add(category);
                    v.add("categories", categories);
                    venues.add(v);
                }
            }
            JsonObject response = new JsonObject();
            response.add("venues", venues);
            o.add("response", response);
            return Reply.json(o);
        }

        /** service.cfc?method=geoCode (lat, lng in GCJ-02): DATA.res is the reverse-geocoder result. */
        static Reply geoCode(Request req) {
            double lat = req.num("lat", Double.NaN), lng = req.num("lng", Double.NaN);
            if (Double.isNaN(lat) || Double.isNaN(lng)) {
                return fail("lat and lng are needed");
            }
            JsonObject data = new JsonObject();
            data.add("res", reverse(lat, lng, false));
            return ok(data);
        }

        /** service.cfc?method=getWeather (cityid): DATA.data.data holds today's weather of the city. */
        static Reply weather(Request req) {
            District d = Catalog.districtById(req.p("cityid"));
            if (d == null) {
                return fail("unknown city " + req.p("cityid"));
            }
            JsonObject w = new JsonObject();
            w.addProperty("cityid", d.cityId);
            w.addProperty("city", d.name);
            w.addProperty("condition", d.condition);
            w.addProperty("temp", d.temp);
            w.addProperty("temp_high", d.high);
            w.addProperty("temp_low", d.low);
            w.addProperty("wind_level", d.wind);
            w.addProperty("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
            JsonObject inner = new JsonObject();
            inner.add("data", w);
            JsonObject data = new JsonObject();
            data.add("data", inner);
            return ok(data);
        }
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------- radio catalogue (api.duotin.com)

    static final class Radio {
        static Reply route(Request req) {
            if (req.path.equals("/category/subcategories")) {
                int category = (int) req.num("category_id", -1);
                JsonArray data = new JsonArray();
                for (Catalog.RadioItem sub : Catalog.SUBCATEGORIES.values()) {
                    if (sub.parent == category) {
                        data.add(item(sub));
                    }
                }
                return reply(data);
            } else if (req.path.equals("/category/content")) {
                int category = (int) req.num("category_id", -1), sub = (int) req.num("sub_category_id", -1);
                int page = Math.max(1, (int) req.num("page", 1)), size = Math.max(1, (int) req.num("page_size", 20));
                List<Catalog.RadioItem> albums = new ArrayList<Catalog.RadioItem>();
                for (Catalog.RadioItem album : Catalog.ALBUMS.values()) {
                    if (Catalog.categoryOf(album) == category && (sub < 0 || album.parent == sub)) {
                        albums.add(album);
                    }
                }
                JsonArray list = new JsonArray();
                for (int i = (page - 1) * size; i < Math.min(albums.size(), page * size); i++) {
                    JsonObject o = item(albums.get(i));
                    o.addProperty("image_url", req.base + "/radio/cover/" + albums.get(i).id + ".png");
                    list.add(o);
                }
                JsonObject data = new JsonObject();
                data.addProperty("total", albums.size());
                data.addProperty("page", page);
                data.add("data_list", list);
                return reply(data);
            } else if (req.path.equals("/album")) {
                Catalog.RadioItem album = Catalog.ALBUMS.get((int) req.num("album_id", -1));
                if (album == null) {
                    JsonObject o = new JsonObject();
                    o.addProperty("error_code", 404);
                    o.addProperty("error_msg", "no such album");
                    return Reply.json(o);
                }
                JsonObject a = item(album);
                a.addProperty("image_url", req.base + "/radio/cover/" + album.id + ".png");
                JsonArray tracks = new JsonArray();
                for (Catalog.RadioItem t : Catalog.RADIO_TRACKS.values()) {
                    if (t.parent == album.id) {
                        JsonObject o = item(t);
                        o.addProperty("audio_32_url", req.base + "/radio/audio/" + t.id + ".mp3");
                        o.addProperty("duration", 2);
                        tracks.add(o);
                    }
                }
                JsonObject content = new JsonObject();
                content.addProperty("total", tracks.size());
                content.add("data_list", tracks);
                JsonObject data = new JsonObject();
                data.add("album", a);
                data.add("content_list", content);
                return reply(data);
            } else if (req.path.startsWith("/radio/cover/")) {
                String id = req.path.substring("/radio/cover/".length()).replace(".png", "");
                return Catalog.ALBUMS.containsKey(toInt(id))
                        ? Reply.bytes("image/png", Catalog.png(120, 120, Catalog.colourOf("album" + id)))
                        : Reply.notFound(req.path);
            } else if (req.path.startsWith("/radio/audio/")) {
                String id = req.path.substring("/radio/audio/".length()).replace(".mp3", "");
                return Catalog.RADIO_TRACKS.containsKey(toInt(id))
                        ? Reply.bytes("audio/mpeg", Catalog.silentMp3(2)) : Reply.notFound(req.path);
            }
            return Reply.notFound(req.path);
        }

        private static int toInt(String s) {
            try {
                return Integer.parseInt(s);
            } catch (NumberFormatException e) {
                return -1;
            }
        }

        private static JsonObject item(Catalog.RadioItem item) {
            JsonObject o = new JsonObject();
            o.addProperty("id", item.id);
            o.addProperty("title", item.title);
            return o;
        }

        private static Reply reply(JsonElement data) {
            JsonObject o = new JsonObject();
            o.addProperty("error_code", 0);
            o.add("data", data);
            return Reply.json(o);
        }
    }

    // ---------------------------------------------------------------- web pages

    static final class Pages {
        static Reply page(String title, String body) {
            return Reply.text("text/html; charset=UTF-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                    + escape(title) + "</title></head><body><h1>" + escape(title) + "</h1>" + body + "</body></html>");
        }

        /** DataPlatform/statistics.html?user_id=&flag=&car_id=: the driver's totals beside everyone's. */
        static Reply statistics(Store s, Request req) {
            String user = req.p("user_id");
            Store.Stats mine = s.stats(t -> t.str("userid").equals(user));
            Store.Stats all = s.stats(t -> true);
            return page("驾驶数据", String.format(Locale.US,
                    "<table><tr><th></th><th>我的</th><th>全部车主</th></tr>"
                            + "<tr><td>行程</td><td>%d</td><td>%d</td></tr>"
                            + "<tr><td>每天里程 km</td><td>%.1f</td><td>%.1f</td></tr>"
                            + "<tr><td>平均速度 km/h</td><td>%.1f</td><td>%.1f</td></tr>"
                            + "<tr><td>平均评分</td><td>%.0f</td><td>%.0f</td></tr></table>",
                    mine.tracks, all.tracks, mine.distance / 1000 / mine.dayCount(), all.distance / 1000 / all.dayCount(),
                    mine.avgSpeed(), all.avgSpeed(), mine.avgScore(), all.avgScore()));
        }

        /** AutobotDataPlatform/app_zj_index.html?user_id=: the self-drive trips everyone shared. */
        static Reply selfDrive(Store s, Request req) {
            StringBuilder b = new StringBuilder("<ul>");
            for (Row t : s.trips.values()) {
                Row u = s.users.get(t.str("userid"));
                b.append("<li>").append(escape(t.str("title"))).append(" · ").append(t.integer("days")).append(" 天 · ")
                        .append(t.integer("distance") / 1000).append(" km · ")
                        .append(escape(u == null ? "" : u.str("nickname"))).append("</li>");
            }
            return page("自驾游", b.append("</ul>").toString());
        }

        /** DataPlatform/app_sh_servicehall.html?distance=&car_id=&lng=&lat=&user_id=: car care near the driver. */
        static Reply serviceHall(Store s, Request req) {
            Catalog.Model model = Catalog.MODELS.get((int) req.num("car_id", -1));
            StringBuilder b = new StringBuilder("<p>").append(model == null ? "" : escape(model.brand.name + " " + model.name))
                    .append(" · 已行驶 ").append(escape(req.p("distance"))).append(" km</p><ul>");
            for (Place p : Catalog.nearby(req.num("lat", 0), req.num("lng", 0), 10000, null, 10)) {
                b.append("<li>").append(escape(p.name)).append(" · ").append(escape(p.address)).append("</li>");
            }
            return page("服务大厅", b.append("</ul>").toString());
        }

        /** tracklines.cfm / mapshare.cfm ?trackid=: a shared track. */
        static Reply track(Store s, Request req) {
            Row t = s.tracks.get(req.p("trackid"));
            if (t == null) {
                return Reply.notFound(req.path);
            }
            StringBuilder b = new StringBuilder(String.format(Locale.US, "<p>%s · %.1f km · %s</p><ol>",
                    escape(t.str("created")), t.num("totaldistance") / 1000, escape(t.str("name"))));
            for (Row tl : s.timelinesOf(t.str("trackid"))) {
                b.append("<li>").append(escape(tl.str("startdate"))).append(" ").append(escape(tl.str("model")))
                        .append(" ").append(escape(tl.str("address"))).append("</li>");
            }
            return page("我的轨迹", b.append("</ol>").toString());
        }

        /** forget.cfm: asks for the account; a POST tells whether it is registered. */
        static Reply forget(Store s, Request req) {
            String account = req.p("email");
            String message = account.isEmpty() ? ""
                    : s.userByAccount(account) != null ? "<p>重置密码的邮件已发送到 " + escape(account) + "</p>"
                    : "<p>没有这个账号</p>";
            return page("找回密码", message + "<form method=\"post\"><input name=\"email\"><button>发送</button></form>");
        }

        static Reply terms(String file) {
            return file.startsWith("service") ? page("服务条款", "<p>使用 AutoBot 服务即表示同意本条款。</p>")
                    : page("隐私条款", "<p>AutoBot 只在提供服务所需的范围内保存您的行程数据。</p>");
        }

        static Reply shop(Request req, String file) {
            if (file.equals("index.html")) {
                StringBuilder b = new StringBuilder("<ul>");
                for (String[] p : Catalog.PRODUCTS) {
                    b.append("<li><a href=\"").append(req.base).append("/product/").append(p[0]).append(".html\">")
                            .append(escape(p[1])).append("</a> ¥").append(p[2]).append("</li>");
                }
                return page("商城", b.append("</ul>").toString());
            }
            String[] p = Catalog.row(Catalog.PRODUCTS, file.replace(".html", ""));
            return p == null ? Reply.notFound(req.path) : page(p[1], "<p>¥" + p[2] + "</p>");
        }

        static Reply articles(Request req) {
            StringBuilder b = new StringBuilder();
            for (String[] a : Catalog.ARTICLES) {
                b.append("<h2>").append(escape(a[1])).append("</h2><p>").append(escape(a[2])).append("</p>");
            }
            return page("好文推荐", b.toString());
        }
    }

    private WebApiServer() {
    }
}
