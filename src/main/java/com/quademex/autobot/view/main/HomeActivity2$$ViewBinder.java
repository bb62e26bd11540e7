/*
 * Connects HomeActivity2's layout views to its fields and routes check changes on the three tab
 * radio buttons to its handlers. bind looks up each view by id in source, casts it to the field's
 * type and stores it on target. For rb_more, rb_device and rb_shop it also installs a check
 * listener that passes on only the new checked state. unbind clears the seven fields again.
 */
package com.quademex.autobot.view.main;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.vagoapp.autobot.R;

public class HomeActivity2$$ViewBinder<T extends HomeActivity2> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the id is absent from source, and the quoted description names
        // the field and method in that error. A layout missing any of these ids therefore fails at
        // bind time rather than later.
        view = finder.findRequiredView(source, R.id.rb_more, "field 'mMoreRB' and method 'onCheckedMore'");
        target.mMoreRB = finder.castView(view, R.id.rb_more, "field 'mMoreRB'");
        ((CompoundButton) view).setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    // The listeners are only installed here, not fired. The first callback comes
                    // when the activity calls performClick after bind has returned, so every field
                    // is already set by then.
                    @Override public void onCheckedChanged(
                            CompoundButton buttonView,
                            boolean isChecked) {
                        target.onCheckedMore(isChecked);
                    }
                });
        view = finder.findRequiredView(source, R.id.rb_device, "field 'mDeciceRB' and method 'onCheckedData'");
        target.mDeciceRB = finder.castView(view, R.id.rb_device, "field 'mDeciceRB'");
        ((CompoundButton) view).setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override public void onCheckedChanged(
                            CompoundButton buttonView,
                            boolean isChecked) {
                        target.onCheckedData(isChecked);
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_back, "field 'mBackIV'");
        target.mBackIV = finder.castView(view, R.id.iv_back, "field 'mBackIV'");
        view = finder.findRequiredView(source, R.id.tv_addition, "field 'mAdditionTV'");
        target.mAdditionTV = finder.castView(view, R.id.tv_addition, "field 'mAdditionTV'");
        view = finder.findRequiredView(source, R.id.tv_share, "field 'mShareTV'");
        target.mShareTV = finder.castView(view, R.id.tv_share, "field 'mShareTV'");
        view = finder.findRequiredView(source, R.id.rb_shop, "field 'mShopRB' and method 'onCheckedShop'");
        target.mShopRB = finder.castView(view, R.id.rb_shop, "field 'mShopRB'");
        ((CompoundButton) view).setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override public void onCheckedChanged(
                            CompoundButton buttonView,
                            boolean isChecked) {
                        target.onCheckedShop(isChecked);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitleTV'");
        target.mTitleTV = finder.castView(view, R.id.tv_title, "field 'mTitleTV'");
    }

    /**
     * Only the field references are cleared; the check listeners set in bind stay on the views.
     */
    @Override public void unbind(T target) {
        target.mMoreRB = null;
        target.mDeciceRB = null;
        target.mBackIV = null;
        target.mAdditionTV = null;
        target.mShareTV = null;
        target.mShopRB = null;
        target.mTitleTV = null;
    }
}
