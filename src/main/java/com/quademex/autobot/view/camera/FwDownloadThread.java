/*
 * Runs FirmwareUtil.downloadFirmware on its own thread so the download does not block the caller.
 * The file is saved under AppConfig.cameraDir with a fixed name, and the server version is passed
 * along.
 */
package com.quademex.autobot.view.camera;

import android.content.Context;

import com.quademex.autobot.common.AppConfig;

class FwDownloadThread extends Thread {
    final FwCheckResponseHandler owner;
    private final Context context;
    private final String url;
    private final String version;

    FwDownloadThread(FwCheckResponseHandler fwCheckResponseHandler, Context context2, String url2, String version2) {
    	owner = fwCheckResponseHandler;
    	context = context2;
    	url = url2;
    	version = version2;
    }

    @Override
    public void run() {
        FirmwareUtil.downloadFirmware(context, url, new StringBuilder(String.valueOf(AppConfig.cameraDir)).append("FW96655A.bin").toString(), version);
    }
}
