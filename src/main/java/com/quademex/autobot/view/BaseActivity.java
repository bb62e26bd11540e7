/*
 * Base activity with helpers for a shared title bar: setting the title, showing a back icon that
 * finishes the activity, and showing or hiding the share button.
 */
package com.quademex.autobot.view;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vagoapp.autobot.R;

/**
 * 基本activity
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * 设置标题
     */
    public void setTitleText(String text) {
        // The layout must contain tv_title; otherwise findViewById returns null and setText
        // throws.
        TextView textView = (TextView) findViewById(R.id.tv_title);
        textView.setText(text);
    }

    /**
     * 返回图标事件
     */
    public void showBackButton() {
        ImageView back = (ImageView) findViewById(R.id.iv_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new BackClickListener(this));
    }

    /**
     * 显示分享按钮
     */
    public void showShareButton() {
        TextView tv_share = (TextView) findViewById(R.id.tv_share);
        tv_share.setVisibility(View.VISIBLE);
    }
    /**
     * 隐藏分享按钮
     */
    public void hideShareButton() {
        TextView tv_share = (TextView) findViewById(R.id.tv_share);
        tv_share.setVisibility(View.GONE);
    }

}
