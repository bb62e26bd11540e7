/*
 * Routes WebActivity link clicks by scheme: http and https pages load in the same WebView, tel:
 * links go to the system through ACTION_VIEW, and every other scheme is blocked.
 */
package com.quademex.autobot.view.common;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class LinkWebViewClient extends WebViewClient {

	final WebActivity activity;

	LinkWebViewClient(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		System.out.println("---------back----" + url);

		boolean isOnload = true;
		if (!url.startsWith("http:") && !url.startsWith("https:")) {
			if (url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				activity.startActivity(intent);
			}
		} else {
			view.loadUrl(url);
			// Returning false after loadUrl tells the WebView that this client has taken over the
			// navigation.
			isOnload = false;
		}
		return isOnload;
	}
}
