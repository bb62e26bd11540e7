/*
 * Rx action that writes an emitted parking-location string into the fragment's mParkingLocation
 * label; any non-String value fails the cast in call.
 */
package com.quademex.autobot.view.main;

import rx.functions.Action1;

class ParkingLocationAction2 implements Action1 {

    final TrackRecordFragment fragment;

    ParkingLocationAction2(TrackRecordFragment fragment) {
        this.fragment = fragment;
    }

    public void call(Object value) {
        showParkingLocation((String) value);
    }

    public void showParkingLocation(String parkingLocation) {
        fragment.mParkingLocation.setText(parkingLocation);
    }
}
