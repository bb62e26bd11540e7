/*
 * Forwards every angle change of a SeekCircle to SetDeviceFMActivity, which redraws its FM label;
 * the circle, angle and flag are ignored.
 */
package com.quademex.autobot.view.magic2;

import com.quademex.autobot.ui.SeekCircle;
import com.quademex.autobot.ui.SeekCircleListener;

class FmSeekListener implements SeekCircleListener {

    final SetDeviceFMActivity activity;

    FmSeekListener(SetDeviceFMActivity setdevicefmactivity) {
        activity = setdevicefmactivity;
    }

    @Override
    public void onAngleChanged(SeekCircle seekcircle, int i, boolean flag) {
        activity.updateFmLabel();
    }
}
