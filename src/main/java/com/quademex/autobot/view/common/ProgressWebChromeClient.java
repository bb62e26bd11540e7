/*
 * Tracks WebActivity page loading. Each progress update sets the add button's visibility from
 * whether the URL contains app_zj_channel.html, puts the page title text before its first
 * underscore into the header, moves the progress bar, and hides the loading overlay from 90
 * percent upward.
 */
package com.quademex.autobot.view.common;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.quademex.autobot.util.CommonUtils2;

class ProgressWebChromeClient extends WebChromeClient {

	final WebActivity activity;

	ProgressWebChromeClient(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		System.out.println("---------back-" + view);
		String title = view.getTitle();
		if (activity.webView.getUrl() != null && view.getUrl().contains("app_zj_channel.html")) {
			activity.addButton.setVisibility(View.VISIBLE);
		} else {
			activity.addButton.setVisibility(View.GONE);
		}
		if (title != null && !title.equals("")) {
			// split keeps the text before the first underscore, so "Hall_Guide" becomes "Hall".
			activity.titleView.setText(title.split("_")[0]);
		}
		activity.progressBar.setProgress(newProgress);
		if (newProgress >= 90) {
			CommonUtils2.hideLoading(activity, activity.loadingImage, activity.loadingLayout);
		} else {
			CommonUtils2.showLoading(activity, activity.loadingImage, activity.loadingLayout);
		}
	}
}
