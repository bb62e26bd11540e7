/*
 * Reads, fetches and writes GPX track files. parseGpx turns every trkpt element into a TrackPoint
 * with position, speed and time. downloadGpx copies a named file from the server into an app
 * folder on external storage, and writeGpx writes points in the layout parseGpx reads back. Both
 * use the same time pattern, so times round-trip in the device's time zone.
 */
package com.quademex.autobot.util;

import android.os.Environment;

import android.content.Context;
import com.quademex.autobot.bean.TrackPoint;
import com.quademex.autobot.common.AppConfig;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GpxUtils {
	
	/**
	 * Returns null rather than an empty list on any failure, including a single trkpt whose lat or
	 * lon attribute is absent or not a number.
	 */
	public static ArrayList<TrackPoint> parseGpx(File file) {
		try {
			FileInputStream fis = new FileInputStream(file);
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance(); 
			try {
				// no DOCTYPE, so no external entities are resolved
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				// parser without this feature keeps its defaults
			}
			DocumentBuilder builder = factory.newDocumentBuilder(); 
			Document doc = builder.parse(fis); 
			
			ArrayList<TrackPoint> data = new ArrayList<TrackPoint>();
			NodeList nodeList = doc.getElementsByTagName("trkpt");  
			for (int i = 0; i < nodeList.getLength(); i++) {  
				Element node = (Element) nodeList.item(i); 
				TrackPoint point = new TrackPoint();
				double lat = Double.valueOf(node.getAttribute("lat"));
				double lng = Double.valueOf(node.getAttribute("lon"));
				point.setLat(lat);
				point.setLng(lng);
				
				NodeList nodeList1 = node.getChildNodes();
				for(int j = 0; j < nodeList1.getLength(); j++) {
					// Type 1 is the DOM element node type, so text and whitespace between the
					// child tags are skipped.
					if(nodeList1.item(j).getNodeType() ==  1 ) { 
						Element element = (Element) nodeList1.item(j);
						if("speed".equals(element.getNodeName()))
							point.setSpeed(Double.valueOf(element.getFirstChild().getNodeValue()));
						if("time".equals(element.getNodeName())) {
							String timeString = element.getFirstChild().getNodeValue();
							// The quoted Z is matched as plain text, so the time is read in the
							// device's default time zone rather than as UTC.
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.CHINESE);
							Date date = sdf.parse(timeString);
							point.setTime(date.getTime());
						}
					} 
				}
				data.add(point);
			}
			return data;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Returns true once the whole body is copied to autobot/gpx/<filename>.gpx under external
	 * storage, creating the folders if needed; any exception, such as a failed connection, returns
	 * false.
	 */
	public static boolean downloadGpx(String filename) {
		try {
			String urlStr = "http://203.0.113.10:8889/autobot/upload/gpx/"+ filename +".gpx"; 
			URL url = new URL(AppConfig.resolve(urlStr));
			URLConnection conection = url.openConnection(); 
			conection.connect(); 
			InputStream input = new BufferedInputStream(url.openStream());
			
			File file = new File(Environment.getExternalStorageDirectory(), "autobot/gpx/" + filename + ".gpx");
			if(!file.getParentFile().exists())
				file.getParentFile().mkdirs();
			
			OutputStream output = new FileOutputStream(file);
			byte data[] = new byte[1024]; 
			int count;
			// Copies in 1024-byte chunks until read returns -1 at the end of the stream.
			while ((count = input.read(data)) != -1) { 
				output.write(data, 0, count); 
			}
	
			output.flush(); 
			output.close(); 
			input.close(); 
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * Writes the points as one GPX 1.1 track segment (lat, lon, ele, time, speed), the form
	 * parseGpx reads back. Waypoints are not written.
	 */
	public static void writeGpx(Context context, String name, List<TrackPoint> points,
			List<TrackPoint> waypoints, File file) throws IOException {
		// Same pattern and locale as parseGpx, so written times parse back to the same instant in
		// whole seconds; milliseconds are dropped.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.CHINESE);
		Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		try {
			out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
			out.write("<gpx version=\"1.1\" creator=\"AutoBot\" xmlns=\"http://www.topografix.com/GPX/1/1\">\n");
			// String.valueOf turns a null name into the text null; only the name is escaped, since
			// the numbers need none.
			out.write("<trk><name>" + escapeXml(String.valueOf(name)) + "</name><trkseg>\n");
			for (TrackPoint p : points) {
				out.write("<trkpt lat=\"" + p.getLat() + "\" lon=\"" + p.getLng() + "\">"
						+ "<ele>" + p.getAltitude() + "</ele>"
						+ "<time>" + sdf.format(new Date(p.getTime())) + "</time>"
						+ "<speed>" + p.getSpeed() + "</speed></trkpt>\n");
			}
			out.write("</trkseg></trk>\n</gpx>\n");
		} finally {
			// Closing in finally releases the file even when a write throws.
			out.close();
		}
	}

	/**
	 * Replacing & first keeps the entities added for < and > from being escaped a second time;
	 * e.g. a<b&c becomes a&lt;b&amp;c.
	 */
	private static String escapeXml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
