/*
 * Wires MagicSettingActivity's title and back views into its fields and attaches click listeners
 * to the four info icons. Each listener calls the matching handler on target. The info icons are
 * looked up only to attach listeners, so they have no field and unbind clears just the two stored
 * views.
 */
package com.quademex.autobot.view.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.vagoapp.autobot.R;

public class MagicSettingActivity$$ViewBinder<T extends MagicSettingActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitleTV'");
        target.mTitleTV = finder.castView(view, R.id.tv_title, "field 'mTitleTV'");
        view = finder.findRequiredView(source, R.id.iv_back, "field 'mBackIV'");
        target.mBackIV = finder.castView(view, R.id.iv_back, "field 'mBackIV'");
        // findRequiredView fails the bind if the icon id is missing; the description names the
        // handler for that error.
        view = finder.findRequiredView(source, R.id.iv_set_report_info, "method 'onClickReportInfo'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View clickedView) {
                        target.onClickReportInfo();
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_set_track_info, "method 'onClickTrackInfo'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View clickedView) {
                        target.onClickTrackInfo();
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_set_speed_limit_info, "method 'onClickSpeedLimitInfo'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View clickedView) {
                        target.onClickSpeedLimitInfo();
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_set_take_picture_info, "method 'onClickTakePictureInfo'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View clickedView) {
                        target.onClickTakePictureInfo();
                    }
                });
    }

    /**
     * The listeners stay attached to the info icons after unbind; only the field references are
     * dropped.
     */
    @Override public void unbind(T target) {
        target.mTitleTV = null;
        target.mBackIV = null;
    }
}
