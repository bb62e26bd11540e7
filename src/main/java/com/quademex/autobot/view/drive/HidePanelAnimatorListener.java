/*
 * Animator callbacks for hiding the bottom panel. At the start the pager button is hidden. At the
 * end the fullscreen button shows, map gestures lock and the map layout is restored. Both
 * callbacks set bottomViewState to 1.
 */
package com.quademex.autobot.view.drive;

import android.animation.Animator;
import android.view.View;

class HidePanelAnimatorListener implements Animator.AnimatorListener {

    final DriveActivity activity;

    HidePanelAnimatorListener(DriveActivity activity){
        this.activity = activity;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.fullscreenButton.setVisibility(View.VISIBLE);
        activity.bottomViewState = 1;
        activity.mapFragment.lockMapGestures();
        activity.mapFragment.restoreMapLayout();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {
        activity.showPagerButton.setVisibility(View.GONE);
        activity.bottomViewState = 1;
    }
}
