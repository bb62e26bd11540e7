/*
 * Runs on the main thread after a download ends: if the service's progress bar exists and is on
 * screen, it is filled to 100 and then hidden.
 */
package com.quademex.autobot.view.camera;

import android.view.View;

class DownloadCompleteTask implements Runnable {
    final DownloadThread owner;

    DownloadCompleteTask(DownloadThread owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if ((owner.service.progressBar != null) && owner.service.progressBar.isShown()) {
			owner.service.progressBar.setProgress(100);
			owner.service.progressBar.setVisibility(View.GONE);
		}
	}
}
