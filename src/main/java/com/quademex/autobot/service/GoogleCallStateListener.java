/*
 * Counts phone calls made while driving against the segment GoogleGeoLoggerService is logging.
 * When the call state becomes off-hook (TelephonyManager value 2), it loads the segment for the
 * service's segmentId through trackDao. If that segment's type is not 4 and the service's
 * currentSpeed is above 3, it adds one to the phoneCall count and saves the segment.
 */
package com.quademex.autobot.service;

import android.telephony.PhoneStateListener;
import android.util.Log;

import com.quademex.autobot.bean.Segment;

class GoogleCallStateListener extends PhoneStateListener {
	final GoogleGeoLoggerService service;

	GoogleCallStateListener(GoogleGeoLoggerService service) {
		this.service = service;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
        switch (state) {
            case 2: {
                Log.e(GoogleGeoLoggerService.TAG, "-------------------通話中");
                Segment segment = service.trackDao.getSegmentById((int)service.segmentId);
                Log.e(GoogleGeoLoggerService.TAG, (new StringBuilder(String.valueOf(segment.getType()))).append("-------------------").toString());
                if (segment.getType() != 4 && service.currentSpeed > 3D)
                {
                    Log.i(GoogleGeoLoggerService.TAG, (new StringBuilder("-------------------记录一次通话 segment id ")).append(service.segmentId).toString());
                    segment.setPhoneCall(1 + segment.getPhoneCall());
                    service.trackDao.updateSegment(segment);
                }
            }
            break;
        }
        // Every state, including 2, is also passed on to the base listener.
        super.onCallStateChanged(state, incomingNumber);
	}
}
