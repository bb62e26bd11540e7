/*
 * Keeps ResourceAdapter's highlight in step with the widget by passing each selected position to
 * setSelected; when nothing is selected, the last highlight stays in place.
 */
package com.quademex.autobot.view.magic2;

import android.view.View;
import android.widget.AdapterView;

class ResourceSelectListener implements AdapterView.OnItemSelectedListener {

    final SetResurceOfMusicActivity activity;

    ResourceSelectListener(SetResurceOfMusicActivity setresurceofmusicactivity) {
        activity = setresurceofmusicactivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterview, View view, int i, long l) {
        activity.adapter.setSelected(i);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterview) {
    }
}
