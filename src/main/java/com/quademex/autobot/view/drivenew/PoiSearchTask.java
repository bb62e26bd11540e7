/*
 * Runs a nearby POI search over HTTP and hands the results to MapFragment. The query uses the
 * fragment's coordinates and keyword. The response is saved to aaa.xml in external storage and
 * then parsed with DOM. The lat, lng and name node lists are stored on the fragment before a
 * message goes to the static handler, so showPoiResults sees them. On any exception the trace is
 * printed and no message is sent, so the previous results stay on screen.
 */
package com.quademex.autobot.view.drivenew;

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

class PoiSearchTask implements Runnable {
    final MapFragment fragment;

    PoiSearchTask(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            Xml.newPullParser();
            // The location parameter is longitude then latitude, and the keyword is URL-encoded as
            // UTF-8 so spaces and non-ASCII text survive.
            URL url = new URL(AppConfig.resolve("http://api.map.baidu.com/telematics/v3/local?location=" + fragment.gcjLongitude
                    + "," + fragment.gcjLatitude + "&keyWord="
                    + URLEncoder.encode(fragment.keyword, "utf-8")
                    + "&output=xml&ak=YOUR_BAIDU_AK&radius=10000"));
            URLConnection connection = url.openConnection();
            InputStream is = new BufferedInputStream(url.openStream());
            connection.setDoOutput(true);
            File pois = new File(Environment.getExternalStorageDirectory(),
                    "aaa.xml");
            FileOutputStream fos = new FileOutputStream(pois);
            byte[] buffer = new byte[1024];
            int len = 0;
            // Writing only len bytes keeps a short final read from adding stale buffer bytes to
            // the file.
            while ((len = is.read(buffer)) != -1) {
                String str = new String(buffer);
                System.out.println(str);
                fos.write(buffer, 0, len);
            }
            fos.flush();
            fos.close();
            is.close();
            // The file is parsed only after the stream is flushed and closed, so the whole
            // response is on disk.
            Document document = DocumentBuilderFactory.newInstance()
                    .newDocumentBuilder().parse(pois);
            fragment.latitudeNodes = document.getElementsByTagName("lat");
            fragment.longitudeNodes = document.getElementsByTagName("lng");
            fragment.nameNodes = document.getElementsByTagName("name");
            Message message = new Message();
            // MapHandler ignores what, so any value triggers the redraw.
            message.what = 1;
            MapFragment.handler.sendMessage(message);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
