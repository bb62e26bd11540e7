/*
 * Wrapper over the system WifiManager that can switch Wi-Fi on and take a scan snapshot.
 * getScanResults returns null until scanNetworks has run. The connection info is read only once,
 * in the constructor.
 */
package com.quademex.autobot.view.camera;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

public class WifiHelper {
	Context context;
	private WifiManager wifiManager;
	private List<ScanResult> scanResults;
	private List<WifiConfiguration> configuredNetworks;
	private WifiInfo connectionInfo;

	public WifiHelper(Context context) {
		this.context = context;
		wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		connectionInfo = wifiManager.getConnectionInfo();
	}

	public void enableWifi() {
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
	}

	public void scanNetworks() {
		// startScan only requests a scan, so the lists read right after it may come from an
		// earlier scan.
		wifiManager.startScan();
		scanResults = wifiManager.getScanResults();
		configuredNetworks = wifiManager.getConfiguredNetworks();
	}

	public List<ScanResult> getScanResults() {
		return this.scanResults;
	}
}
