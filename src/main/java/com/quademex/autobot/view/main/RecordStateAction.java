/*
 * Rx action that switches the fragment's camera icon to the recording image when true is emitted;
 * false leaves whatever image is already shown.
 */
package com.quademex.autobot.view.main;

import com.vagoapp.autobot.R;

import rx.functions.Action1;

class RecordStateAction implements Action1 {

    final TrackRecordFragment fragment;

    RecordStateAction(TrackRecordFragment fragment) {
        this.fragment = fragment;
    }

    public void call(Object value) {
        showRecordState((Boolean) value);
    }

    public void showRecordState(Boolean newState) {
        if (newState)
            fragment.mCameraStateIV.setImageResource(R.drawable.btn_home_record_ing);
    }
}
