// Stands in for the app's web API server: the small data set it ships with (places and districts,
// weather, car catalogue, radio catalogue, firmware, ads, articles, products) and the media it
// generates (solid-colour PNG images, silent MP3 audio, firmware images).
package standin.web;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Catalog {

    // ---------------------------------------------------------------- districts and places

    static final class District {
        final String name, city, province, country, pinyin;
        final double lat, lng; // GCJ-02
        final String cityId; // the weather city id (the app's mojicitys.xml), "" if none
        final String condition;
        final int temp, high, low, wind;

        District(String line) {
            String[] f = line.split("\\|");
            name = f[0]; city = f[1]; province = f[2]; country = f[3]; pinyin = f[4];
            lat = Double.parseDouble(f[5]); lng = Double.parseDouble(f[6]);
            cityId = f[7]; condition = f[8];
            temp = Integer.parseInt(f[9]); high = Integer.parseInt(f[10]);
            low = Integer.parseInt(f[11]); wind = Integer.parseInt(f[12]);
        }
    }

    static final class PlaceType {
        final String key, baiduType, category, pluralName;

        PlaceType(String key, String baiduType, String category, String pluralName) {
            this.key = key; this.baiduType = baiduType; this.category = category; this.pluralName = pluralName;
        }
    }

    static final class Place {
        final int id;
        final String name, address, district;
        final PlaceType type;
        final double lat, lng; // GCJ-02

        Place(int id, String line) {
            String[] f = line.split("\\|");
            this.id = id;
            district = f[0]; name = f[1]; type = TYPES.get(f[2]);
            lat = Double.parseDouble(f[3]); lng = Double.parseDouble(f[4]); address = f[5];
        }

        boolean matches(String keyword) {
            if (keyword == null || keyword.isEmpty()) {
                return true;
            }
            String k = keyword.toLowerCase();
            return name.toLowerCase().contains(k) || type.baiduType.contains(keyword)
                    || type.category.toLowerCase().contains(k) || type.pluralName.toLowerCase().contains(k)
                    || type.key.equals(k);
        }
    }

    static final Map<String, PlaceType> TYPES = new LinkedHashMap<String, PlaceType>();
    static final List<District> DISTRICTS = new ArrayList<District>();
    static final List<Place> PLACES = new ArrayList<Place>();

    static {
        TYPES.put("gas", new PlaceType("gas", "加油站", "Gas Station", "Gas Stations"));
        TYPES.put("food", new PlaceType("food", "美食", "Restaurant", "Restaurants"));
        TYPES.put("park", new PlaceType("park", "旅游景点", "Park", "Parks"));
        TYPES.put("mall", new PlaceType("mall", "购物", "Shopping Mall", "Shopping Malls"));
        TYPES.put("hotel", new PlaceType("hotel", "酒店", "Hotel", "Hotels"));
        TYPES.put("parking", new PlaceType("parking", "停车场", "Parking", "Parking"));

        // name|city|province|country|pinyin of city|lat|lng|weather city id|condition|temp|high|low|wind
        String[] districts = {
                "东城区|北京市|北京市|中国|beijing|39.9288|116.4160|2|晴|22|27|15|3",
                "西城区|北京市|北京市|中国|beijing|39.9123|116.3660|3|晴|22|27|15|3",
                "朝阳区|北京市|北京市|中国|beijing|39.9215|116.4431|4|多云|21|26|14|2",
                "海淀区|北京市|北京市|中国|beijing|39.9599|116.2981|5|多云|20|25|13|2",
                "黄浦区|上海市|上海市|中国|shanghai|31.2317|121.4846|39|小雨|19|22|16|4",
                "浦东新区|上海市|上海市|中国|shanghai|31.2213|121.5447|40|阴|20|23|17|4",
                "天河区|广州市|广东省|中国|guangzhou|23.1246|113.3613|1090|雷阵雨|28|32|24|2",
                "越秀区|广州市|广东省|中国|guangzhou|23.1290|113.2668|1091|多云|28|31|24|2",
                "福田区|深圳市|广东省|中国|shenzhen|22.5415|114.0550|1323|晴|29|33|25|3",
                "Mountain View|Mountain View|California|United States|mountainview|37.3861|-122.0839||Sunny|18|24|11|2",
        };
        for (String d : districts) {
            DISTRICTS.add(new District(d));
        }
        // district|name|type|lat|lng|address
        String[] places = {
                "东城区|东直门加油站|gas|39.9405|116.4336|东直门外大街12号",
                "东城区|王府井小吃街|food|39.9142|116.4108|王府井大街138号",
                "东城区|景山公园|park|39.9253|116.3967|景山前街44号",
                "东城区|东单停车场|parking|39.9087|116.4187|东单北大街5号",
                "西城区|西直门加油站|gas|39.9402|116.3521|西直门外大街3号",
                "西城区|北海公园|park|39.9254|116.3894|文津街1号",
                "西城区|西单商场|mall|39.9109|116.3739|西单北大街120号",
                "朝阳区|国贸加油站|gas|39.9090|116.4600|建国门外大街2号",
                "朝阳区|三里屯餐厅|food|39.9368|116.4551|三里屯路19号",
                "朝阳区|朝阳公园|park|39.9440|116.4789|朝阳公园南路1号",
                "朝阳区|国贸大酒店|hotel|39.9087|116.4597|建国门外大街1号",
                "海淀区|中关村加油站|gas|39.9837|116.3150|中关村大街27号",
                "海淀区|颐和园|park|39.9999|116.2755|新建宫门路19号",
                "海淀区|五道口餐厅|food|39.9925|116.3384|成府路28号",
                "黄浦区|南京东路加油站|gas|31.2363|121.4800|南京东路300号",
                "黄浦区|豫园|park|31.2272|121.4921|安仁街218号",
                "黄浦区|外滩餐厅|food|31.2400|121.4903|中山东一路18号",
                "浦东新区|陆家嘴加油站|gas|31.2356|121.5070|世纪大道88号",
                "浦东新区|世纪公园|park|31.2160|121.5510|锦绣路1001号",
                "浦东新区|正大广场|mall|31.2369|121.4990|陆家嘴西路168号",
                "天河区|天河路加油站|gas|23.1337|113.3244|天河路385号",
                "天河区|天河城|mall|23.1322|113.3226|天河路208号",
                "天河区|珠江新城停车场|parking|23.1190|113.3240|珠江西路5号",
                "越秀区|越秀公园|park|23.1399|113.2661|解放北路988号",
                "越秀区|北京路餐厅|food|23.1245|113.2693|北京路268号",
                "越秀区|环市路加油站|gas|23.1393|113.2790|环市东路339号",
                "福田区|深南大道加油站|gas|22.5395|114.0580|深南大道6008号",
                "福田区|莲花山公园|park|22.5530|114.0600|红荔路6030号",
                "福田区|福田酒店|hotel|22.5410|114.0660|福华路1号",
                "Mountain View|Shoreline Gas|gas|37.4030|-122.0790|1 Shoreline Blvd",
                "Mountain View|Castro Street Cafe|food|37.3894|-122.0819|200 Castro St",
                "Mountain View|Rengstorff Park|park|37.4010|-122.0970|201 S Rengstorff Ave",
        };
        for (int i = 0; i < places.length; i++) {
            PLACES.add(new Place(i + 1, places[i]));
        }
    }

    static District districtById(String cityId) {
        for (District d : DISTRICTS) {
            if (!d.cityId.isEmpty() && d.cityId.equals(cityId)) {
                return d;
            }
        }
        return null;
    }

    static District districtOf(String name) {
        for (District d : DISTRICTS) {
            if (d.name.equals(name)) {
                return d;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- coordinates

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /** GCJ-02 to Baidu BD-09; returns {lng, lat}. */
    static double[] gcjToBd(double lng, double lat) {
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double t = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
        return new double[] {z * Math.cos(t) + 0.0065, z * Math.sin(t) + 0.006};
    }

    /** Baidu BD-09 to GCJ-02; returns {lng, lat}. */
    static double[] bdToGcj(double lng, double lat) {
        double x = lng - 0.0065, y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double t = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new double[] {z * Math.cos(t), z * Math.sin(t)};
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The district nearest to a GCJ-02 point within 60 km, or null. */
    static District nearestDistrict(double lat, double lng) {
        District best = null;
        double bestDistance = 60000;
        for (District d : DISTRICTS) {
            double m = distance(lat, lng, d.lat, d.lng);
            if (m < bestDistance) {
                best = d;
                bestDistance = m;
            }
        }
        return best;
    }

    /** Places within radius metres of a GCJ-02 point that match the keyword, nearest first. */
    static List<Place> nearby(double lat, double lng, double radius, String keyword, int limit) {
        List<Place> found = new ArrayList<Place>();
        for (Place p : PLACES) {
            if (p.matches(keyword) && distance(lat, lng, p.lat, p.lng) <= radius) {
                found.add(p);
            }
        }
        found.sort((a, b) -> Double.compare(distance(lat, lng, a.lat, a.lng), distance(lat, lng, b.lat, b.lng)));
        return found.size() > limit ? found.subList(0, limit) : found;
    }

    // ---------------------------------------------------------------- cars

    static final class Brand {
        final int id;
        final String name;
        final String[] displacements;
        final List<Integer> styleIds = new ArrayList<Integer>();
        final List<String> styleNames = new ArrayList<String>();

        Brand(String line) {
            String[] f = line.split("\\|");
            id = Integer.parseInt(f[0]);
            name = f[1];
            displacements = f[2].split(",");
            for (String s : f[3].split(";")) {
                int space = s.indexOf(' ');
                styleIds.add(Integer.parseInt(s.substring(0, space)));
                styleNames.add(s.substring(space + 1));
            }
        }
    }

    /** A car model: its id (m_id), style, brand, year, displacement and name. */
    static final class Model {
        final int id, styleId;
        final Brand brand;
        final String year, displacement, name;

        Model(int id, int styleId, Brand brand, String styleName, String year, String displacement) {
            this.id = id; this.styleId = styleId; this.brand = brand;
            this.year = year; this.displacement = displacement;
            this.name = styleName + " " + year + "款 " + displacement;
        }
    }

    static final String[] MODEL_YEARS = {"2017", "2018", "2019"};
    static final List<Brand> BRANDS = new ArrayList<Brand>();
    static final Map<Integer, Model> MODELS = new LinkedHashMap<Integer, Model>();

    static {
        // brand id|name|displacements|style id and name;... (the ids of the app's cars.json and carstyle.json)
        String[] brands = {
                "1|奥迪|1.4T,2.0T|1001 A4L;1002 A6L;1003 Q5",
                "2|宝马|1.5T,2.0T|1004 3系;1005 5系;1006 X3",
                "3|奔驰|1.5T,2.0T|1007 C级;1008 E级;1009 GLC",
                "4|本田|1.5T,2.0L|1010 雅阁;1011 思域;1012 CR-V",
                "5|别克|1.5T,2.0T|1013 君威;1014 英朗",
                "6|比亚迪|1.5T,2.0T|1015 秦;1016 宋;1017 唐",
                "7|长安|1.5T,1.6L|1018 CS75;1019 逸动",
                "8|大众|1.4T,2.0T|1020 帕萨特;1021 迈腾;1022 高尔夫",
                "9|丰田|2.0L,2.5L|1023 凯美瑞;1024 卡罗拉;1025 RAV4",
                "10|福特|1.5T,2.0T|1026 福克斯;1027 蒙迪欧",
                "11|广汽传祺|1.5T,2.0T|1028 GS4;1029 GA6",
                "12|哈弗|1.5T,2.0T|1030 H6;1031 M6",
                "13|吉利|1.4T,1.8T|1032 帝豪;1033 博越",
                "14|凯迪拉克|2.0T,3.0T|1034 ATS-L;1035 XT5",
                "15|雷克萨斯|2.0T,2.5L|1036 ES;1037 RX",
                "16|马自达|2.0L,2.5L|1038 阿特兹;1039 CX-5",
                "17|日产|1.6L,2.0L|1040 天籁;1041 轩逸",
                "18|奇瑞|1.5T,1.6T|1042 瑞虎;1043 艾瑞泽",
                "19|荣威|1.5T,2.0T|1044 i6;1045 RX5",
                "20|斯柯达|1.4T,1.8T|1046 明锐;1047 速派",
                "21|特斯拉|电动|1048 Model 3;1049 Model S",
                "22|沃尔沃|2.0T,T5|1050 S60;1051 XC60",
                "23|现代|1.6T,2.0L|1052 索纳塔;1053 途胜",
                "24|雪佛兰|1.5T,2.0T|1054 迈锐宝;1055 科鲁兹",
                "25|一汽|1.5L|1056 骏派",
                "26|众泰|1.5T|1057 T600",
        };
        for (String b : brands) {
            Brand brand = new Brand(b);
            BRANDS.add(brand);
            for (int s = 0; s < brand.styleIds.size(); s++) {
                int styleId = brand.styleIds.get(s);
                for (int y = 0; y < MODEL_YEARS.length; y++) {
                    for (int d = 0; d < brand.displacements.length; d++) {
                        int id = styleId * 100 + y * 10 + d;
                        MODELS.put(id, new Model(id, styleId, brand, brand.styleNames.get(s),
                                MODEL_YEARS[y], brand.displacements[d]));
                    }
                }
            }
        }
    }

    // ---------------------------------------------------------------- radio

    static final class RadioItem {
        final int id, parent;
        final String title;

        RadioItem(int id, int parent, String title) {
            this.id = id; this.parent = parent; this.title = title;
        }
    }

    static final int[] CATEGORY_IDS = {268, 352, 359, 323, 276, 424, 380, 393, 285, 337, 297, 435, 307,
            368, 408, 399, 388, 315, 442, 346, 374};
    static final String[] CATEGORY_TITLES = {"娱乐综艺", "历史人文", "心理情感", "有声小说", "相声小品", "笑话段子",
            "鬼故事", "商业财经", "百家讲坛", "亲子教育", "英语听力", "广播剧", "公开课", "新闻时讯",
            "两性生活", "评书", "佛经禅理", "健康养生", "探索发现", "生活百科", "IT科技"};
    static final String[] SUBCATEGORY_TITLES = {"精选", "最新"};
    static final int ALBUMS_PER_SUBCATEGORY = 3, TRACKS_PER_ALBUM = 4;

    static final Map<Integer, RadioItem> SUBCATEGORIES = new LinkedHashMap<Integer, RadioItem>();
    static final Map<Integer, RadioItem> ALBUMS = new LinkedHashMap<Integer, RadioItem>();
    static final Map<Integer, RadioItem> RADIO_TRACKS = new LinkedHashMap<Integer, RadioItem>();

    static {
        for (int c = 0; c < CATEGORY_IDS.length; c++) {
            for (int s = 0; s < SUBCATEGORY_TITLES.length; s++) {
                int subId = CATEGORY_IDS[c] * 10 + s + 1;
                SUBCATEGORIES.put(subId, new RadioItem(subId, CATEGORY_IDS[c], CATEGORY_TITLES[c] + SUBCATEGORY_TITLES[s]));
                for (int a = 1; a <= ALBUMS_PER_SUBCATEGORY; a++) {
                    int albumId = subId * 10 + a;
                    String albumTitle = CATEGORY_TITLES[c] + SUBCATEGORY_TITLES[s] + " 第" + a + "辑";
                    ALBUMS.put(albumId, new RadioItem(albumId, subId, albumTitle));
                    for (int t = 1; t <= TRACKS_PER_ALBUM; t++) {
                        int trackId = albumId * 10 + t;
                        RADIO_TRACKS.put(trackId, new RadioItem(trackId, albumId, albumTitle + " 第" + t + "集"));
                    }
                }
            }
        }
    }

    static int categoryOf(RadioItem album) {
        return SUBCATEGORIES.get(album.parent).parent;
    }

    // ---------------------------------------------------------------- firmware, ads, articles, products

    /** version.cfc method -> {firmware code, file name}; the camera firmware is "camera". */
    static final Map<String, String[]> FIRMWARE = new LinkedHashMap<String, String[]>();
    static final String[][] ADS = {
            // id, expire, page the ad links to, colour of its picture
            {"1001", "2030-12-31", "http://vendor.example/autobot", "#1E88E5"},
    };
    static final String[][] ARTICLES = {
            {"1", "冬季用车保养指南", "低温启动、胎压与防冻液，三件事做好冬季保养。"},
            {"2", "省油驾驶的五个习惯", "平稳加速、预判减速、保持胎压，油耗可降一成。"},
            {"3", "长途自驾出行清单", "证件、备胎、急救包与行程规划一览。"},
    };
    static final String[][] PRODUCTS = {
            {"1001", "AutoBot Pro 智能车载盒", "399"},
            {"1002", "AutoBot Mini 车载助手", "199"},
    };

    static {
        FIRMWARE.put("firmware", new String[] {"V1.2.5", "firmware_pro.bin"});
        FIRMWARE.put("firmwaremini", new String[] {"V1.1.3", "firmware_mini.bin"});
        FIRMWARE.put("firmwaremagic", new String[] {"V2.0.7", "firmware_magic.bin"});
        FIRMWARE.put("camera", new String[] {"V3.1.0", "FW96655A.bin"});
    }

    static String[] ad(String id) {
        for (String[] ad : ADS) {
            if (ad[0].equals(id)) {
                return ad;
            }
        }
        return null;
    }

    static String[] row(String[][] table, String id) {
        for (String[] r : table) {
            if (r[0].equals(id)) {
                return r;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- generated media

    /** A solid-colour RGB PNG. */
    static byte[] png(int width, int height, int rgb) {
        byte[] raw = new byte[height * (1 + width * 3)];
        for (int y = 0, i = 0; y < height; y++) {
            raw[i++] = 0;
            for (int x = 0; x < width; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            idat.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        byte[] header = {0, 0, 0, 0, 0, 0, 0, 0, 8, 2, 0, 0, 0};
        putInt(header, 0, width);
        putInt(header, 4, height);
        chunk(out, "IHDR", header);
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    /** A colour picked from a name, so different items get different pictures. */
    static int colourOf(String name) {
        int h = name.hashCode();
        return 0x404040 | (h & 0xBFBFBF);
    }

    static int colour(String hex) {
        return Integer.parseInt(hex.substring(1), 16);
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] length = new byte[4];
        putInt(length, 0, data.length);
        out.write(length, 0, 4);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        byte[] c = new byte[4];
        putInt(c, 0, (int) crc.getValue());
        out.write(c, 0, 4);
    }

    private static void putInt(byte[] b, int at, int v) {
        b[at] = (byte) (v >>> 24);
        b[at + 1] = (byte) (v >>> 16);
        b[at + 2] = (byte) (v >>> 8);
        b[at + 3] = (byte) v;
    }

    /** Silent MPEG-1 layer III audio (128 kbit/s, 44.1 kHz, mono), about the given seconds long. */
    static byte[] silentMp3(int seconds) {
        int frames = seconds * 39, frameSize = 417;
        byte[] mp3 = new byte[frames * frameSize];
        for (int f = 0; f < frames; f++) {
            int at = f * frameSize;
            mp3[at] = (byte) 0xFF;
            mp3[at + 1] = (byte) 0xFB;
            mp3[at + 2] = (byte) 0x90;
            mp3[at + 3] = (byte) 0xC0;
        }
        return mp3;
    }

    /**
     * A firmware image: an OAD header (CRC, version and length in 4-byte words, little-endian, the
     * image id "AUTO") followed by the version text and padding.
     */
    static byte[] firmware(String code, String fileName) {
        byte[] image = new byte[4096];
        int version = Integer.parseInt(code.replaceAll("[Vv.\\s]", ""));
        image[4] = (byte) version;
        image[5] = (byte) (version >> 8);
        image[6] = (byte) (image.length / 4);
        image[7] = (byte) ((image.length / 4) >> 8);
        System.arraycopy("AUTO".getBytes(StandardCharsets.US_ASCII), 0, image, 8, 4);
        byte[] text = (fileName + " " + code).getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(text, 0, image, 16, text.length);
        CRC32 crc = new CRC32();
        crc.update(image, 4, image.length - 4);
        image[0] = (byte) crc.getValue();
        image[1] = (byte) (crc.getValue() >> 8);
        return image;
    }

    private Catalog() {
    }
}
