/*
 * Stores the server-side firmware version, code and URL in OadUtil's static fields. It then asks
 * OadUtil to save the upgrade state, which only writes once the device's own version is known too.
 */
package com.quademex.autobot.oad;

import android.content.Context;
import android.util.Log;

import com.quademex.autobot.callback.ResultCallback;

class FirmwareVersionCallback implements ResultCallback
{
    private final Context context;

    FirmwareVersionCallback(Context ctx)
    {
        context = ctx;
    }

	@Override
	public void onResult(String versionStr, int versionCode, String url) {
		OadUtil.newVersion = versionStr;
		OadUtil.firmwareUrl = url;
		OadUtil.newVersionCode = versionCode;
		//将服务器当前的版本号记录下来，并且和本地版本号进行比较
		Log.i(OadUtil.TAG, "new version :"+ OadUtil.newVersion);
    	OadUtil.saveUpgradeState(context);
	}
}
