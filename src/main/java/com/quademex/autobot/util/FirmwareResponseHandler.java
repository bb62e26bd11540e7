/*
 * Parses a firmware-check reply and passes the raw firmware code, its numeric version and the
 * download url to a ResultCallback. The listener is called only after all three values are read
 * and the version parses. A JSON or number error is printed and the listener is not called. A
 * transport failure goes to the base class only.
 */
package com.quademex.autobot.util;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.quademex.autobot.callback.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class FirmwareResponseHandler extends AsyncHttpResponseHandler {


    FirmwareResponseHandler(ResultCallback listener) {
	this.listener = listener;
    }

    private final ResultCallback listener;

    @Override
    public void onSuccess(String response) {
	super.onSuccess(response);
	try {
	    JSONObject jsonObject = new JSONObject(response).getJSONObject("DATA");
	    String firmwareCode = jsonObject.getString("firmwareCode");
	    String firmwareUrl = jsonObject.getString("url");
	    // Strips V, v, dots and whitespace before parsing, so "V1.2.3" becomes 123. Other
	    // characters throw NumberFormatException, which is caught the same way.
	    int versionCode = Integer.parseInt(firmwareCode.replaceAll("[Vv.\\s]", ""));
	    this.listener.onResult(firmwareCode, versionCode, firmwareUrl);
	} catch (JSONException e) {
	    e.printStackTrace();
	} catch (NumberFormatException e) {
	    e.printStackTrace();
	}
    }

    @Override
    public void onFailure(Throwable error) {
	super.onFailure(error);
    }
}
