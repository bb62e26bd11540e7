/*
 * Main-thread handler that, on message 1, sets the car image to the drawable resource id carried
 * in msg.obj.
 */
package com.quademex.autobot.view.mycar;

import android.os.Handler;
import android.os.Message;

class ImageUpdateHandler extends Handler {

ImageUpdateHandler(MyCarFragment fragment) {
	this.fragment=fragment;
	
}

final MyCarFragment fragment;
@Override
public void handleMessage(Message msg) {
	if (msg.what == 1) {
		// msg.obj must be an Integer; an id of 0 is ignored.
		if((Integer) msg.obj != 0)
		{
		fragment.carImage.setImageResource((Integer) msg.obj);
		}
	}
};
}
