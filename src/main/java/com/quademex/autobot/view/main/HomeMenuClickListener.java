/*
 * Forwards a debounced click on the home menu view to HomeActivity.onClickMenu;
 * DebouncingOnClickListener drops clicks that come in too quickly after one another.
 */
package com.quademex.autobot.view.main;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class HomeMenuClickListener extends DebouncingOnClickListener {
  private final HomeActivity target;

  HomeMenuClickListener(HomeActivity$$ViewBinder binder, HomeActivity target) {
      this.binder = binder;
    this.target = target;
  }

  @Override public void doClick(View view) {
    target.onClickMenu();
  }

    final HomeActivity$$ViewBinder binder;
}
