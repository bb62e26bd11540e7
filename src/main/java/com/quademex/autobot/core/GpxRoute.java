/*
 * Replays a GPX track from the asset data.gpx as GpsState fixes. The static list points is filled
 * lazily by load on the first nextPoint or nextPointRaw call, and both methods advance one shared
 * static index. nextPoint converts each point in place with LatLngUtils.toRawLatLng, once per
 * point, while nextPointRaw returns points as stored. load finishes with computeHeadings, which
 * derives each point's heading from computeBearing.
 */
package com.quademex.autobot.core;

import android.content.ContentValues;
import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.quademex.autobot.util.LatLngUtils;
import com.teldetec.edog.bean.SUTCTime;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class GpxRoute {
    private static List<GpsState> points;
    private static int index = 0;
    private static boolean[] converted;

    public static GpsState nextPoint(Context ctx) {
        if (points == null) {
            load(ctx);
        }
        // Past the last point the index goes back to 0 and null is returned, so the next call
        // starts again at the first point.
        if (index >= points.size()) {
            index = 0;
            return null;
        }
        if (converted == null) {
            converted = new boolean[points.size()];
        }
        int i = index++;
        GpsState pt = points.get(i);
        // Conversion overwrites the shared GpsState, so each point is flagged and converted only
        // once, and nextPointRaw later sees the converted values for it.
        if (!converted[i]) {
            LatLng raw = LatLngUtils.toRawLatLng(ctx, pt.getLatitude(), pt.getLongitude());
            pt.setLatitude((float) raw.latitude);
            pt.setLongitude((float) raw.longitude);
            converted[i] = true;
        }
        return pt;
    }

    public static GpsState nextPointRaw(Context ctx) {
        if (points == null) {
            load(ctx);
        }
        if (index >= points.size()) {
            index = 0;
            return null;
        }
        GpsState pt = points.get(index++);
        System.out.println("next gps : lat " + pt.getLatitude() + " lon " + pt.getLongitude());
        return pt;
    }

    private static void load(Context ctx) {
        try {
            // points is set before parsing, so a read or parse failure leaves a non-null, possibly
            // partial list and load is never tried again.
            points = new ArrayList<GpsState>();
            InputStream ins = ctx.getResources().getAssets().open("data.gpx");
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document document = builder.parse(ins);
            ContentValues values = new ContentValues();
            NodeList LaglonList = document.getElementsByTagName("trkpt");
            int pointCount = LaglonList.getLength();
            for (int i = 0; i < LaglonList.getLength(); i++) {
                // Each trkpt needs lat and lon attributes and ele and time children; a missing one
                // throws an uncaught NumberFormatException or NullPointerException.
                Element element = (Element) LaglonList.item(i);

                GpsState state = new GpsState();
                state.setLatitude(Float.parseFloat(element.getAttribute("lat")));
                state.setLongitude(Float.parseFloat(element.getAttribute("lon")));
                String altitudeNode = element.getElementsByTagName("ele").item(0).getFirstChild()
                        .getNodeValue();
                state.setSpeed(Float.parseFloat(altitudeNode));
                SUTCTime time = new SUTCTime();
                String timeNode = element.getElementsByTagName("time").item(0).getFirstChild()
                        .getNodeValue();
                // A time like YYYY-MM-DDThh:mm:ssZ splits at T into year, month and day and, with
                // Z removed, into hour, minute and second; fractional seconds make Long.parseLong
                // throw.
                String[] dates = timeNode.split("T")[0].split("-");
                String[] times = timeNode.split("T")[1].replaceAll("Z", "").split(":");
                time.day = Long.parseLong(dates[2]);
                time.mon = Long.parseLong(dates[1]);
                time.year = Long.parseLong(dates[0]);
                time.hour = Long.parseLong(times[0]);
                time.min = Long.parseLong(times[1]);
                time.sec = Long.parseLong(times[2]);
                state.setUtcTime(time);
                state.setState(5);
                points.add(state);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
        computeHeadings();
    }

    /**
     * Needs at least one point. Worked case: a point 1 unit higher in latitude than the previous
     * gives bearing 180 and stored heading 0; 1 unit higher in longitude gives 270, stored 90; 1
     * unit lower in latitude gives about 0, stored 180.
     */
    public static void computeHeadings() {
        float heading = 0;
        points.get(0).setHeading(0f);
        for (int i = 1; i < points.size(); i++) {
            heading = (int) computeBearing(points.get(i).getLatitude(), points.get(i).getLongitude(),
                    points.get(i - 1).getLatitude(), points.get(i - 1).getLongitude(), heading);
            // the raw bearing is kept for the next step; only the stored heading is turned by 180
            int adjusted = (int) (heading - 180);
            if (adjusted < 0) {
                adjusted += 360;
            }
            points.get(i).setHeading(adjusted);
        }

    }

    /* 根据两个点计算方向角
     * 第一个点的X
     * 第一个点的Y
     * 第二个点的X
     * 第二个点的Y
     * 无法计算时返回的heading
     */
    public static float computeBearing(float params1X, float params1Y, float params2X,
            float params2Y, float heading) {
        float unit[] = new float[2];
        float x = params1X - params2X;
        float y = params1Y - params2Y;
        float hypo = (float) Math.sqrt(x * x + y * y);
        if (params2X == 400f || params2Y == 400f) {
            return heading;
        }
        if (hypo > 0.0001) {
            unit[0] = x / hypo;
            unit[1] = y / hypo;
        } else {
            return heading;
        }
        // Negative unit[0] gives about -90 to 90, positive adds 180 for about 90 to 270, so after
        // the caller's shift by 180 and wrap, stored headings lie in 0 to 359.
        if (unit[0] < 0) {
            if (unit != null) {
                return (float) (Math.atan((double) unit[1] / (double) unit[0]) / 6.28 * 360);
            }
        } else if (unit[0] != 0 && unit != null) {
            return (float) (Math.atan((double) unit[1] / (double) unit[0]) / 6.28 * 360 + 180);
        } else if (unit[0] == 0 && unit[1] > 0) {
            return 270;
        } else if (unit[0] == 0 && unit[1] < 0) {
            return 90;
        }
        return 0;
    }
}
