/*
 * Keeps the four page-indicator dots in step with the ViewPager. On each selection every dot is
 * first reset through the activity, then the dot for the new position gets the highlighted image.
 */
package com.quademex.autobot.view.drive;

import android.support.v4.view.ViewPager;

import com.vagoapp.autobot.R;

class DrivePageChangeListener implements ViewPager.OnPageChangeListener {

    final DriveActivity activity;

    DrivePageChangeListener(DriveActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPageSelected(final int position) {
        activity.resetDots();
        // Positions outside 0 to 3 leave all dots in their reset state.
        switch (position) {
        case 0:
            activity.firstDot.setImageResource(R.drawable.ic_page_point);
            break;
        case 1:
            activity.secondDot.setImageResource(R.drawable.ic_page_point);
            break;
        case 2:
            activity.thirdDot.setImageResource(R.drawable.ic_page_point);
            break;
        case 3:
            activity.fourthDot.setImageResource(R.drawable.ic_page_point);
            break;
        default:
            break;
        }
    }

    //do nothing here
    @Override public void onPageScrolled(int arg0, float arg1, int arg2) { }

    //do nothing here
    @Override public void onPageScrollStateChanged(int arg0) { }

}
