/*
 * Gives a WeekViewActivity view a click listener that consumes taps while changing no state.
 */
package com.quademex.autobot.view.main;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {

    final WeekViewActivity activity;

    NoOpClickListener(WeekViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // does nothing
    }
}
