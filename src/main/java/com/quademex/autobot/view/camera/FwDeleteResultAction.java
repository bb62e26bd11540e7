/*
 * Handles the result code of a firmware delete on the device. Code 0 logs success and clears the
 * stored "sp_camera_fw_load_enabled" flag; any other code only logs failure.
 */
package com.quademex.autobot.view.camera;

import android.content.Context;

import rx.functions.Action1;

class FwDeleteResultAction implements Action1<Integer> {
    final FirmwareManager owner;
    private final Context context2;

    FwDeleteResultAction(FirmwareManager firmwareManager, Context context) {
    	owner = firmwareManager;
    	context2 = context;
    }

    @Override
    public void call(Integer result) {
        if (result == 0) {
            System.out.println("------设备中固件删除成功");
            // A false flag is one of the conditions under which FwCheckResponseHandler starts a
            // new download.
            FirmwareUtil.putPrefBoolean(context2, "sp_camera_fw_load_enabled", false);
            return;
        }
        System.out.println("------设备中固件删除失败");
    }
}
