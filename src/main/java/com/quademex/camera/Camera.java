/*
 * Controls a camera over Wi-Fi from an Android device, using only static state. init stores the
 * context, the target network and the address, and the connect methods join the camera's network
 * through WifiManager. Every camera command is an HTTP GET: buildCommandUrl builds it from a
 * command code plus a string or an enum ordinal, fetchStream fetches it, and ResponseParser turns
 * it into a CameraParamMap. The request helpers then reduce that map to one value. A
 * NotificationListener thread reports the camera's push messages to the StatusListener, and
 * scheduleReconnect restarts it after a drop. File helpers download camera files and keep local
 * folders in step with the camera's list.
 */
package com.quademex.camera;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.quademex.camera.constant.Parameter;
import com.quademex.camera.model.CameraParamMap;
import com.quademex.camera.model.FileEntry;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.schedulers.Schedulers;

public class Camera {

    public enum LogLevel {
        verbose,
        info
    }

    final static String TAG = Camera.class.getName();
    /**
     * The single push-message thread. setStatusListener replaces it only when it is null or has
     * ended, so that method never starts a second live thread.
     */
    static NotificationListener notificationThread = null;
    static StatusListener statusListener;
    /**
     * NotificationListener clears this when it starts, and its read loop ends as soon as this is
     * true.
     */
    static boolean listenerStopped;
    /**
     * The camera-address setting: the system property {@code autobot.camera} ({@code host[:port]}),
     * or null. When set, it is the camera's address in place of the code's own 192.168.1.254; a
     * port, if given, serves the HTTP commands, the push messages (NotificationListener, else 3333)
     * and the live stream alike.
     */
    public static String addressSetting = System.getProperty("autobot.camera");
    /**
     * Address used in every URL and for the push socket. Each URL is built when the public method
     * is called, so changing ip later through init or setIp does not alter observables already
     * returned.
     */
    public static String ip = addressSetting != null ? addressSetting : "192.168.1.254";
    public static String ssid;
    public static String bssid;
    public static String password;
    /**
     * isConnectedToCamera treats an ip equal to this value, or a null ip, as a signal to check the
     * Wi-Fi link. Any other ip is taken as already reachable.
     */
    public static String defaultIp = addressSetting != null ? addressSetting : "192.168.1.254";
    public static String defaultSsid = "AutoBot_DVR";
    public static String defaultPassword = "3724848732";
    static WifiManager wifiManager;
    /**
     * NotificationListener sets this when a status of 9 arrives. While it is true, a dropped
     * socket is not reconnected. setStatusListener clears it.
     */
    static Boolean shutdownRequested = false;
    private static Context context;
    /**
     * Counts reconnect attempts since the last socket connection or setStatusListener call.
     * scheduleReconnect stops scheduling once the count passes 5.
     */
    static int retryCount = 0;
	public static LogLevel logLevel = LogLevel.verbose;
    public static ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
    public static ExecutorService fixedThreadPool = Executors.newFixedThreadPool(3);
    static Boolean debugEnabled = false;

    /**
     * Must run before any Wi-Fi method, because it sets wifiManager. A null camIp falls back to
     * defaultIp. ssid, bssid and password are stored as given, nulls included, and the connect
     * methods prefer bssid over ssid when both are set.
     */
    public static void init(Context camContext, String camIp, String camSsid, String camBssid, String camPassword){
        context = camContext;
        ssid = camSsid;
        bssid = camBssid;
        password = camPassword;
        if(camIp!=null) {
            ip = camIp;
        }else {
            ip = defaultIp;
        }
        wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);

        Log.d(TAG, context+":"+ssid);
    }

    public static void setIp(String camIp) {
        ip = camIp;
    }

    /**
     * Calls isWifiApEnabled through reflection because it is not public SDK API. If the method is
     * missing or the call fails, the result is false.
     */
    public static boolean isHotspotEnabled() {
        try {
            Method isApEnabled = wifiManager.getClass().getMethod(
                    "isWifiApEnabled");
            return (Boolean) isApEnabled.invoke(wifiManager);
        } catch (NoSuchMethodException e) {
            e.printStackTrace(); 
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } 
        return false; 
    }

    /**
     * Enables or disables the device's Wi-Fi access point, configured with
     * the default SSID and key.
     * @param enable whether the access point should be on
     * @return the result of the reflective call, or false on failure
     */
    public static boolean setHotspotEnabled(final boolean enable) {
    	// Client Wi-Fi is switched off before the access point starts. When disabling, Wi-Fi is
    	// not touched here; WifiEnabler runs later instead.
    	if(enable) {
    		wifiManager.setWifiEnabled(false);
    	}
        try {
            WifiConfiguration netConfig = new WifiConfiguration();
     
            netConfig.SSID = defaultSsid;
            netConfig.preSharedKey = defaultPassword;
     
            netConfig.allowedAuthAlgorithms
                    .set(WifiConfiguration.AuthAlgorithm.OPEN);
            netConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
            netConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
            // 4 is KeyMgmt.WPA2_PSK, which is not public in the SDK
            netConfig.allowedKeyManagement
                    .set(4);
     
            Method setWifiApEnabled = wifiManager.getClass().getMethod(
                    "setWifiApEnabled", WifiConfiguration.class, boolean.class);
            // setWifiApEnabled is hidden API, so it is also invoked through reflection. Any
            // exception, including a missing method, ends in the catch below and gives false.
            boolean b = (Boolean) setWifiApEnabled.invoke(wifiManager, netConfig, enable);
            if(!enable) {
            	// WifiEnabler runs on an Rx timer two seconds later, so this method returns before
            	// that step happens.
            	Observable.just(0).delay(2, TimeUnit.SECONDS).map(new WifiEnabler()).subscribe();
            }
            return b;
        } catch (Exception e) {
            return false;
        }
    } 
    
    /**
     * Finds the camera's IP by its hardware address. Each /proc/net/arp row is split on runs of
     * spaces, with column 0 read as the IP and column 3 as the address. The first row whose
     * address equals bssid exactly, case included, wins. Returns null when no row matches, when
     * bssid is null, or when the file cannot be read.
     */
    public static String findCameraIp() {
		// Under the address setting the camera is found there, not in this machine's ARP table.
		if (addressSetting != null) {
			return addressSetting;
		}
		try {
			BufferedReader br = new BufferedReader(
					new FileReader("/proc/net/arp"));
			String line;
			while ((line = br.readLine()) != null) {
				System.out.println("IP info : " + line);
				String[] splitted = line.split(" +");
				if (splitted != null && splitted.length >= 4) {
					String ipVal = splitted[0];
					String macVal = splitted[3];
					if(macVal!=null && macVal.equals(bssid)) {
						return ipVal;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

    /**
     * There are two cases. If ip is null or equals defaultIp, Wi-Fi must be on with a non-zero IP,
     * and the connection's BSSID (checked when bssid is set) or its unquoted SSID must match,
     * ignoring case. Any other ip counts as connected once init has run. Example: with bssid null
     * and ssid "cam", a connection SSID of "\"CAM\"" gives true.
     */
    public static boolean isConnectedToCamera() {
        if(wifiManager!=null && (ip==null || ip.equalsIgnoreCase(defaultIp))) {
            WifiInfo info = wifiManager.getConnectionInfo();
            if(info!=null && info.getIpAddress() != 0 && wifiManager.isWifiEnabled()) {
                String connSsid = info.getSSID();
                if(connSsid!=null) {
                    // Android reports a UTF-8 SSID wrapped in double quotes, so the quotes are
                    // stripped before comparing.
                    connSsid = connSsid.replaceAll("\"", "");
                    if (bssid != null) {
                        return bssid.equalsIgnoreCase(info.getBSSID());
                    } else if (ssid != null) {
                        return ssid.equalsIgnoreCase(connSsid);
                    }
                }
            }
        } else {
            return (wifiManager!=null && ip!=null && !ip.equalsIgnoreCase(defaultIp));
        }
        return false;
    }

	/**
	 * Joins the camera's network. Returns true at once if already connected, and false if neither
	 * bssid nor ssid appears in the scan results. Otherwise it replaces any saved entry with a
	 * fresh one that carries the stored password, then enables it with up to nine attempts.
	 */
	public static boolean connectToCamera() {
		if (!wifiManager.isWifiEnabled()) {
			// With Wi-Fi off, the access point is switched off before Wi-Fi is switched on below.
			setHotspotEnabled(false);
		}
        if(isConnectedToCamera()) {
            return true;
        }

        wifiManager.setWifiEnabled(true);
        // startScan only requests a scan. getScanResults returns the latest results the system
        // holds, which may come from an earlier scan.
        wifiManager.startScan();
        Log.d(TAG, "SSID : "+ssid+" BSSID : "+bssid);
 
        List<ScanResult> scanResults = wifiManager.getScanResults();
 
        boolean findTargetCam = false;
        if (scanResults != null) {
            for (ScanResult result : scanResults) {
                if ((bssid!=null && bssid.equalsIgnoreCase(result.BSSID)) || (ssid!=null && ssid.equalsIgnoreCase(result.SSID))) {
                    findTargetCam = true;
                    break;
                }
            }
        }
 
        if (!findTargetCam) {
            return false;
        }
 
        // Any saved network for this camera is removed so that addCameraNetwork creates the only
        // entry, with the current password.
        int previousNetId = findConfiguredNetworkId(password);
        if (previousNetId != -1) {
            wifiManager.removeNetwork(previousNetId); 
        }
 
        int networkID = addCameraNetwork(ssid,password);
        Log.d(TAG, "networkID "+networkID);

		return enableNetworkWithRetry(networkID);
	}

	/**
	 * Returns the id of the first saved network whose BSSID equals bssid or whose unquoted SSID
	 * equals ssid, ignoring case. Returns -1 when nothing matches or the list is null. The
	 * password argument is written only into the matched in-memory configuration object.
	 */
	public static int findConfiguredNetworkId(String password) {
        List<WifiConfiguration> netList = wifiManager.getConfiguredNetworks(); 
        if (netList != null) {
            int previousNetId = -1;
            for (WifiConfiguration conf : netList) {
                if((bssid!=null && bssid.equalsIgnoreCase(conf.BSSID)) ) {
                    previousNetId = conf.networkId; 
                    if (previousNetId != -1) {  
                        conf.preSharedKey = password;
                        break;
                    }
                } if((ssid!=null && conf.SSID.replaceAll("\"", "").equalsIgnoreCase(ssid)) ) {
                    previousNetId = conf.networkId; 
                    if (previousNetId != -1) {  
                        conf.preSharedKey = password;
                        break;
                    }
                }
            } 
            return previousNetId;
        }

        return -1;
	}

	private static boolean enableNetworkWithRetry(int networkID) {
        boolean status = false;
        int attempt = 0;
        // The pre-increment with < 10 allows attempts 1 to 9, so enableNetwork is called at most
        // nine times. The loop stops at the first success, and reconnect is requested right after
        // it.
        while (!status && ++attempt < 10) {
            status = wifiManager.enableNetwork(networkID, true);
            if (status) {
                wifiManager.reconnect();
            }
            Log.d(TAG, "connection status "+status);
        }
        return status;
    }

	/**
	 * Builds a network configuration whose SSID and key are wrapped in double quotes, the form
	 * WifiConfiguration uses for plain-text values. BSSID is set only when it is non-empty.
	 * Returns the id from addNetwork, which is -1 on failure.
	 */
	private static int addCameraNetwork(String ssid, String password) {
		WifiConfiguration netConfig = new WifiConfiguration();
 
		if(bssid!=null && !bssid.equals("")) {
	        netConfig.BSSID = bssid;
		}
		// The stored Camera.ssid decides whether an SSID is set, while the parameter supplies its
		// value. connectToCamera passes the stored field, so the two agree there.
		if(Camera.ssid!=null && !Camera.ssid.equals("")) {
	        netConfig.SSID = "\"" + ssid + "\"";
		}
        netConfig.preSharedKey = "\"" + password + "\""; 
        netConfig.hiddenSSID = false;
        netConfig.status = WifiConfiguration.Status.ENABLED;
        return wifiManager.addNetwork(netConfig); 
	}

    public static Observable<Object> sendParamWhenReady(boolean b, String s, String g) {
        // checkConnection's answer reaches CaptureModeSelector together with the three arguments.
        // Nothing is requested until the result is subscribed.
        return Camera.checkConnection().flatMap(new CaptureModeSelector(s, b, g));
    }

    public static Observable<Boolean> captureInRecordMode(String s, boolean b) {
        Log.i(TAG, "CaptureInRecordMode");
        return getCaptureStatus().flatMap(new PhotoCaptureTrigger(b, s));
    }

    public static Observable<CameraParamMap> getFileInfo(boolean b, String d, String s) {
        return requestFileResponse("1001", null, null).map(new ResponseHandler(b, d, s));
    }

    public static Observable<Boolean> setPhotoSize(Parameter.PhotoSize p) {
        return requestBoolean("1002", null, p);
    }

    public static Observable<Integer> setAudioSwitch(Parameter.Switch p) {
        return requestInteger("2001", null, p);
    }

    public static Observable<Boolean> setMovieSize(Parameter.MovieSize p){
        return requestBoolean("2002", null, p);
    }

    public static Observable<Boolean> setExposure(Parameter.Exprosure p){
        return requestBoolean("2005", null, p);
    }

    public static Observable<Boolean> setLoopRecordSwitch(Parameter.Switch p){
        return requestBoolean("2007", null, p);
    }

    public static Observable<Boolean> setMovieQuality(Parameter.MovieSize p){
        return requestBoolean("2010", null, p);
    }

    public static Observable<Boolean> setGsensor(Parameter.Gsensor p){
        return requestBoolean("2011", null, p);
    }

    public static Observable<Boolean> setNightModeSwitch(Parameter.Switch p) {
        return requestBoolean("2015", null, p);
    }

    public static Observable<Long> getRecordDuration() {
       return requestLong("2016", null, null); 
    }

    @Deprecated
    public static Observable<Boolean> getCaptureStatus() {
        return requestBoolean("2017", null, null);
    }

    public static Observable<InputStream> getLiveStream() {
        // The caller gets the raw HTTP body of this command, unparsed, and must close the stream.
        String stringUrl = buildCommandUrl("2018", null,null);
        return fetchStream(stringUrl);
    }

    public static Observable<Boolean> setMode(Parameter.Mode p) {
        return requestBoolean("3001", null,p);
    }

	public static Observable<Boolean> setDeviceName(String name) {
		return requestBoolean("3003", name, null);
	}

	public static Observable<Boolean> setDeviceTime(String dateTime) {
		return requestBoolean("3004", dateTime, null);
	}

	public static Observable<Boolean> setWifiCredentials(String name, String pw) {
		// Name and password are joined with a colon into a single str value. For example, "cam"
		// and "pw" become str=cam:pw.
		return requestBoolean("3030", name + ":" + pw, null);
	}

    public static Observable<Boolean> turnOnFeature() {
        return requestBoolean("3031", null, Parameter.Switch.ON);
     }

    public static Observable<Boolean> setLanguage(String lang) {
        return requestBoolean("3005", lang, null);
    }

	public static Observable<Boolean> setDevicePassword(String password) {
		return requestBoolean("3006", password, null);
	}

	public static Observable<Boolean> setScreenSwitch(Parameter.Switch s) {
		return requestBoolean("3010", null, s);
	}

    public static Observable<Boolean> restoreDefaults() {
        return requestBoolean("3011", null, null);
     }

    public static Observable<String> getSdCardInfo() {
        return requestString("3012", null, null);
     }

    public static Observable<CameraParamMap> getFileListPage() {
        return requestFileResponse("3014", null, null);
    }

    public static Observable<CameraParamMap> getFileList() {
        Log.i(TAG, "get file list");
        return requestFileResponse("3015", null, null);
     }
    
    public static Observable<FileEntry> getFileNames() {
        Log.i(TAG, "get file list");
        return getFileList().flatMap(new ListFlattener());
    }

	public static Observable<CameraParamMap> getPlaybackList() {
		return requestFileResponse("3017", null, null);
	}

	public static Observable<Boolean> formatStorage() {
		return requestBoolean("3018", null, null);
	}
	
	/**
	 * A null listener is ignored. Otherwise it resets shutdownRequested and retryCount and
	 * installs the listener. A new NotificationListener starts only if none exists or the old one
	 * has ended. A thread that is still alive keeps running and reports to the new listener,
	 * because it reads statusListener at each callback.
	 */
	public static void setStatusListener(StatusListener listener) {

		if(listener!=null) {
			shutdownRequested = false;
	    	retryCount=0;
	    	statusListener = listener;
	    	if(notificationThread == null) {
	        	notificationThread = new NotificationListener();
	        	notificationThread.start();
	    	} else if(!notificationThread.isAlive()) {
	    		notificationThread = new NotificationListener();
	        	notificationThread.start();
	    	}
		}
	}
	
	/**
	 * NotificationListener calls this after its socket closes or fails. Each call increments
	 * retryCount. Calls 1 to 5 schedule ListenerReset ten seconds later; the sixth and later calls
	 * do nothing until a connection or setStatusListener resets the count.
	 */
	static void scheduleReconnect() {
		retryCount++;
		if(retryCount>5) {
			return;
		}
		Observable.just(0).delay(10, TimeUnit.SECONDS).subscribe(new ListenerReset());
	}

    public static Observable<Long> getTotalSpace() {
		return requestLong("3024", null, null);
	}

    public static Observable<Integer> uploadFile(File file) {
        // just(1) defers the upload into FileUploader's map step, so the upload runs on
        // subscription and emits its Integer result.
        return Observable.just(1).map(new FileUploader(file));
    }
    
    public static Observable<CameraParamMap> fetchFileStream(String path, boolean preview) {
        // "A:" is removed and backslashes become slashes, so "A:\DCIM\X.JPG" becomes
        // "/DCIM/X.JPG". With preview true the file URL is used as is; with false,
        // custom=1&cmd=4001 is appended. ResponseReader receives the original path.
        String finalPath = path.replace("A:", "");
        finalPath = finalPath.replace("\\","/");
        String stringUrl = preview ? "http://"+ip+finalPath : "http://"+ip+finalPath+"?custom=1&cmd=4001";
        return Camera.fetchStream(stringUrl).map(new ResponseReader(path));
    }
    
    
    public static Observable<Integer> getFileAttributes(String path) {
    	return Camera.requestInteger("4003", path, null);
   	}
    
    /**This method returns false on file not found. **/
    public static Observable<Boolean> downloadFileTo(String path, String folder) {
        // The greedy ^.*: removes everything up to the last colon, and backslashes become slashes.
        // So "A:\CARD\a.MP4" gives the remote path "/CARD/a.MP4" and the file name "a.MP4".
        String remotePath = path.replaceFirst("^.*:", "");
        remotePath = remotePath.replaceAll("\\\\", "/");
        String fileName = remotePath.substring(remotePath.lastIndexOf("/") + 1);
        String stringUrl = "http://"+ip+remotePath;
        Log.i(TAG, "url");
        return Camera.fetchStream(stringUrl).map(new StreamSaver(folder, fileName));
    }

    /**
     * Copies the stream through a ".tmp" sibling that is renamed to folder/fileName only after the
     * copy completes, so a partial download never carries the final name. On IOException both the
     * temp file and the final file are deleted, and the result is false.
     */
    static boolean saveStream(InputStream s, String folder, String fileName) {
        boolean result = false;
    	File partial = null, f = null;
        try {
            String destPath = folder + "/" + fileName;
            partial = new File(destPath + ".tmp");
            f = new File(destPath);
            // mkdirs creates the parent folders and also the .tmp path itself as an empty
            // directory. The delete below removes that directory again, leaving the parents in
            // place for the output stream.
            partial.mkdirs();
            if (partial.exists()) {
                partial.delete();
            }
            FileOutputStream fos = new FileOutputStream(partial);

            int next = -1;
            byte[] buff = new byte[1024]; // read up to 1024 bytes a time
            while ((next = s.read(buff)) != -1) {
                fos.write(buff, 0 /* offset */, next);
            }
            s.close();
            fos.flush();
            fos.close();
            partial.renameTo(f);
            Log.i(TAG, "end download");
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
            if (partial != null && partial.exists()) {
                partial.delete();
            }
            if (f != null && f.exists()) {
                f.delete();
            }
            result = false;
        }
        return result;
	}

	/**
	 * Mirrors the camera's file list into two local folders. The set holds every name already
	 * present in either folder. StaleFileCleaner deletes local files the camera no longer lists,
	 * NotInSetFilter drops entries already present, and FileDownloader starts a download for each
	 * remaining entry. Each download is a separate subscription, so the null items emitted here do
	 * not mean the files are written.
	 */
	public static Observable<Void> syncFolders(String orig, String lowQ) {
		HashSet<String> files = new HashSet<String>();
		File origDir = new File(orig);
		File lowQDir = new File(lowQ);
		String[] f1 = origDir.list();
		String[] f2 = lowQDir.list();
		if (f1 != null) {
			String[] tmp = origDir.list();
			for (String name : tmp) {
				files.add(name);
			}
		}
		if (f2 != null) {
			for (String name : lowQDir.list()) {
				files.add(name);
			}
		}
        return getFileList().flatMap(new StaleFileCleaner(files, orig, lowQ)).filter(new NotInSetFilter(files)).map(new FileDownloader(orig, lowQ));
	}

	/**
	 * Keeps lowQ in step with orig. Files in lowQ with no same-named file in orig are deleted at
	 * once, and names found in both folders are skipped. Every other orig file goes to
	 * ThumbnailWriter2 for lowQ. That last part is subscribed here on the io scheduler, so the
	 * method returns before it finishes.
	 */
	public static void removeStaleFiles(final String orig,final String lowQ) {
		File[] camFiles = new File(orig).listFiles();
		File[] phoneFiles = new File(lowQ).listFiles();
		HashSet<String> ignored = new HashSet<String>();
		HashSet<String> camFileSet = new HashSet<String>();
		if(camFiles!=null) {
			for(File f:camFiles) {
				camFileSet.add(f.getName());
			}
		}
		if(phoneFiles!=null) {
			for(File f:phoneFiles) {
				if(!camFileSet.contains(f.getName())) {
					f.delete();
				}
				else {
					ignored.add(f.getName());
				}
			}
		}
		
		if(camFiles!=null && camFiles.length!=0) {
	        Observable.from(camFiles).filter(new NewFileFilter(ignored)).map(new ThumbnailWriter2(lowQ)).subscribeOn(Schedulers.io()).subscribe(new NoopSubscriber());
		}
	}

    /** Asks for the record time (2016) to learn whether the camera answers at all. */
    public static Observable<CameraStatus> queryStatus() {
        return requestFileResponse("2016", null, null).map(new StatusExtractor());
    }

    public static Observable<Boolean> checkConnection() {
        // PositiveFilter turns the record duration into the Boolean answer.
        return getRecordDuration().map(new PositiveFilter());
    }

    /**
     * The four request helpers share one path (build the URL, fetch, run ResponseParser) and
     * differ only in the extractor that reduces the CameraParamMap to a single value.
     */
    private static Observable<Long> requestLong(String command, String str, Enum p) {
        return requestFileResponse(command, str, p).map(new ValueExtractor());
    }

    private static Observable<Integer> requestInteger(String command, String str, Enum p) {
        return requestFileResponse(command, str, p).map(new CodeExtractor());
    }

    private static Observable<Boolean> requestBoolean(String command, String str, Enum p) {
        return requestFileResponse(command, str, p).map(new SuccessFilter());
    }

    private static Observable<String> requestString(String command, String str, Enum p) {
        return requestFileResponse(command, str, p).map(new MessageExtractor());
    }

    private static Observable<CameraParamMap> requestFileResponse(String command, String str, Enum p) {
        return fetchStream(buildCommandUrl(command, str, p)).map(new ResponseParser());
    }

    /**
     * Applies the same path rewrite as downloadFileTo, without fetching, and uses ip as it stands
     * at call time.
     */
    public static String buildFileUrl(String path) {
        String remotePath = path.replaceFirst("^.*:", "");
        remotePath = remotePath.replaceAll("\\\\", "/");
        String stringUrl = "http://"+ip+remotePath;
        return stringUrl;
	}

    private static String buildCommandUrl(String command, String str, Enum p) {
        return (str != null) ? "http://" + ip + "?custom=1&cmd=" + command + "&str=" + str
                : (p != null) ? "http://" + ip + "?custom=1&cmd=" + command + "&par=" + p.ordinal()
                : "http://" + ip + "?custom=1&cmd=" + command;
	}

    private static Observable<InputStream> fetchStream(String url) {
        // retry(2) resubscribes up to twice, so there are three attempts in total. A failure after
        // that becomes ErrorToStreamMapper's value, so the fetch ends with an item rather than
        // onError.
        return Observable.create(new UrlStreamSource(url)).retry(2).onErrorReturn(new ErrorToStreamMapper());
    }
	
}
