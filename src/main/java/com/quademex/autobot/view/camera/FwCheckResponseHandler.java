package com.quademex.autobot.view.camera;

import com.loopj.android.http.AsyncHttpResponseHandler;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the firmware check reply and reads "ver" and "url" from its "result" object.
 */
class FwCheckResponseHandler extends AsyncHttpResponseHandler {
    private final Context context;

    FwCheckResponseHandler(Context context) {
    	this.context = context;
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);
        System.out.println("---response::checkFW:::" + response);
        try {
            JSONObject jObject = new JSONObject(response).getJSONObject("result");
            String ver = jObject.optString("ver");
            String zipUrl = jObject.optString("url");
            String localVer = FirmwareUtil.getPrefString(context, "sp_camera_fw_version");
            String offLineCheckVer = FirmwareUtil.getPrefString(context, "sp_camera_fw_version_http");
            boolean flag = FirmwareUtil.getPrefBoolean(context, "sp_camera_fw_load_enabled");
            System.out.println(new StringBuilder(String.valueOf(new StringBuilder("--------start-check fw").append("-flag=").append(flag)
            		.append("versionOfCamera=").toString())).append(localVer).append("versionOfHttp=").append(
            			offLineCheckVer).toString());
            // A download starts when both stored versions are empty, or when the camera version is
            // known, differs from the server version, that version is not downloaded yet and the
            // load flag is false. Camera "A", server "B", flag false: download. The same with flag
            // true: none.
            if (("".equals(localVer) && "".equals(offLineCheckVer)) || (!localVer.equals(ver)
            		&& !ver.equals(offLineCheckVer) && !"".equals(localVer) && !flag)) {
                System.out.println("--------start-download fw-");
                // The download runs on a new thread, so this method returns before it finishes.
                new FwDownloadThread(this, context, zipUrl, ver).start();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
