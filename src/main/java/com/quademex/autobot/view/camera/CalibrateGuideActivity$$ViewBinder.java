/*
 * Looks up five required views by ID in the source, casts each into the matching field of the
 * activity, and wires the next-step button to toCalibrate through a debouncing listener. The
 * activity calls bind from onCreate before it uses any bound field, and unbind clears the same
 * five fields.
 */
package com.quademex.autobot.view.camera;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vagoapp.autobot.R;

public class CalibrateGuideActivity$$ViewBinder<T extends CalibrateGuideActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws with the quoted description if the ID is missing, so any layout
        // bound here must contain all five IDs.
        view = finder.findRequiredView(source, R.id.tv_share, "field 'mInstructionVideoTV'");
        target.mInstructionVideoTV = finder.castView(view, R.id.tv_share, "field 'mInstructionVideoTV'");
        view = finder.findRequiredView(source, R.id.bt_next_step, "field 'mNextBT' and method 'toCalibrate'");
        target.mNextBT = finder.castView(view, R.id.bt_next_step, "field 'mNextBT'");
        // onCreate later calls setOnClickListener on this same button, which replaces this
        // listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toCalibrate();
            }
        });
        view = finder.findRequiredView(source, R.id.iv_back, "field 'mBackIV'");
        target.mBackIV = finder.castView(view, R.id.iv_back, "field 'mBackIV'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitleTV'");
        target.mTitleTV = finder.castView(view, R.id.tv_title, "field 'mTitleTV'");
        view = finder.findRequiredView(source, R.id.surface, "field 'mSurfaceView'");
        target.mSurfaceView = finder.castView(view, R.id.surface, "field 'mSurfaceView'");
    }

    @Override
    public void unbind(T target) {
        target.mInstructionVideoTV = null;
        target.mNextBT = null;
        target.mBackIV = null;
        target.mTitleTV = null;
        target.mSurfaceView = null;
    }
}
