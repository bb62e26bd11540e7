/*
 * Opens VideoActivity from the given context when the camera replies; the Boolean is unwrapped,
 * but the activity opens for either value.
 */
package com.quademex.autobot.view.camera;

import android.content.Context;
import android.content.Intent;

import rx.functions.Action1;

class VideoOpenCallback implements Action1 {
    private final Context context;

    VideoOpenCallback(Context context) {
		this.context = context;
	}

    public void handleResult(Boolean b) {
    	context.startActivity(new Intent(context, VideoActivity.class));
    }

	@Override
	public void call(Object result) {
		handleResult((Boolean) result);
		
	}
}
