/*
 * Click listener that finishes the BaseActivity it was created with; showBackButton attaches it to
 * the back icon.
 */
package com.quademex.autobot.view;

import android.view.View;

/**
 * 返回按钮事件
 */
class BackClickListener implements View.OnClickListener {
    final BaseActivity baseActivity;

    BackClickListener(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    @Override
    public void onClick(View v) {
        baseActivity.finish();
    }
}
