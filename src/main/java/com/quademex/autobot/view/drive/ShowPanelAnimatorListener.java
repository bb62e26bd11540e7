/*
 * Animator callbacks for showing the map over the panel. At the start the map expands; at the end
 * the pager button appears and map gestures unlock. Both set bottomViewState to 2, the counterpart
 * of the hiding listener's 1.
 */
package com.quademex.autobot.view.drive;

import android.animation.Animator;
import android.view.View;

class ShowPanelAnimatorListener implements Animator.AnimatorListener {

    final DriveActivity activity;

    ShowPanelAnimatorListener(DriveActivity activity){
        this.activity = activity;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.showPagerButton.setVisibility(View.VISIBLE);
        activity.bottomViewState = 2;
        activity.mapFragment.unlockMapGestures();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {
        activity.mapFragment.expandMap();
        activity.bottomViewState = 2;
    }
}
