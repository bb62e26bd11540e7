/*
 * Binds HomeActivity's menu icon, title and drawer into its fields and attaches a click listener
 * to the menu icon. It also puts checked-change listeners on the three tab radio buttons, which
 * have no fields. unbind clears only the three fields.
 */
package com.quademex.autobot.view.main;

import android.view.View;

import butterknife.ButterKnife;

import com.vagoapp.autobot.R;

public class HomeActivity$$ViewBinder<T extends com.quademex.autobot.view.main.HomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_menu, "field 'mMenuIV' and method 'onClickMenu'");
    target.mMenuIV = finder.castView(view, R.id.iv_menu, "field 'mMenuIV'");
    view.setOnClickListener(new HomeMenuClickListener(this, target));
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitleTV'");
    target.mTitleTV = finder.castView(view, R.id.tv_title, "field 'mTitleTV'");
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.drawer_layout, "field 'mDrawerLayout'");
    // The tab buttons are cast to CompoundButton only to attach the listener; no field stores
    // them, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.rb_timeline, "method 'onCheckedTimeline'");
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(new HomeTimelineCheckListener(this, target));
    view = finder.findRequiredView(source, R.id.rb_data, "method 'onCheckedData'");
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(new HomeDataSwitchListener(this, target));
    view = finder.findRequiredView(source, R.id.rb_more, "method 'onCheckedMore'");
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(new HomeMoreSwitchListener(this, target));
  }

  @Override public void unbind(T target) {
    target.mMenuIV = null;
    target.mTitleTV = null;
    target.mDrawerLayout = null;
  }
}
