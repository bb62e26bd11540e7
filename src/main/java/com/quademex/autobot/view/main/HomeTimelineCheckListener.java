/*
 * Passes each checked-state change of the home timeline toggle straight to
 * HomeActivity.onCheckedTimeline with the new state; the binder reference is only stored.
 */
package com.quademex.autobot.view.main;

import android.widget.CompoundButton;

class HomeTimelineCheckListener implements CompoundButton.OnCheckedChangeListener {
  private final HomeActivity target;

  HomeTimelineCheckListener(HomeActivity$$ViewBinder binder, HomeActivity target) {
      this.binder = binder;
    this.target = target;
  }

  @Override public void onCheckedChanged(CompoundButton button, boolean isChecked) {
    target.onCheckedTimeline(isChecked);
  }

    final HomeActivity$$ViewBinder binder;
}
