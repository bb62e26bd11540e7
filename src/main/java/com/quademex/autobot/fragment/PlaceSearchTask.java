/*
 * Background point-of-interest search for MapFragment. It builds a local-search query from the
 * fragment's offset coordinates and poiTitle, copies the XML reply into aaa.xml on external
 * storage, and parses that file with DOM. The lng, lat and name node lists are stored in the
 * fragment's fields, and completion is then signalled by sending a message with what 1 to
 * MapFragment.handler. The node fields are assigned before the message is sent, so whoever handles
 * it finds them set. Any failure is only printed, and then no message is sent.
 */
package com.quademex.autobot.fragment;

import android.os.Environment;
import android.os.Message;
import android.util.Xml;

import com.quademex.autobot.common.AppConfig;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

class PlaceSearchTask implements Runnable {
	final MapFragment owner;

	PlaceSearchTask(MapFragment mapfragment) {
		super();
		owner = mapfragment;
	}

	public void run() {
		try {
			Xml.newPullParser();
			// Longitude comes before latitude in the location parameter. The keyword is
			// URL-encoded as UTF-8 so that non-ASCII titles reach the server intact.
			String s = "http://api.map.baidu.com/telematics/v3/local?location="
					+ owner.longitudeOffset
					+ ","
					+ owner.latitudeOffset
					+ "&keyWord="
					+ URLEncoder.encode(owner.poiTitle, "utf-8")
					+ "&output=xml&ak=YOUR_BAIDU_API_KEY&radius=10000";
			URL url = new URL(AppConfig.resolve(s));
			URLConnection urlconnection = url.openConnection();
			InputStream inputstream = new BufferedInputStream(url.openStream());
			urlconnection.setDoOutput(true);
			File file = new File(Environment.getExternalStorageDirectory(),
					"aaa.xml");
			FileOutputStream fileoutputstream = new FileOutputStream(file);
			byte abyte0[] = new byte[1024];
			do {
				int i = inputstream.read(abyte0);
				// read returns -1 only at end of stream, when the file is complete. The streams
				// are therefore closed and the file parsed in this branch, and then the loop
				// breaks.
				if (i == -1) {
					fileoutputstream.flush();
					fileoutputstream.close();
					inputstream.close();
					Document document = DocumentBuilderFactory.newInstance()
							.newDocumentBuilder().parse(file);
					owner.lngNodes = document.getElementsByTagName("lng");
					owner.latNodes = document.getElementsByTagName("lat");
					owner.nameNodes = document.getElementsByTagName("name");
					Message message = new Message();
					message.what = 1;
					MapFragment.handler.sendMessage(message);
					break;
				}
				System.out.println(new String(abyte0));
				fileoutputstream.write(abyte0, 0, i);
			} while (true);
		} catch (MalformedURLException malformedurlexception) {
			malformedurlexception.printStackTrace();
		} catch (IOException ioexception) {
			ioexception.printStackTrace();
		} catch (SAXException saxexception) {
			saxexception.printStackTrace();
		} catch (ParserConfigurationException parserconfigurationexception) {
			parserconfigurationexception.printStackTrace();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
