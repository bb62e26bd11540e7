/*
 * Posted from the download thread to the main thread, it copies the service's current percent into
 * the progress bar when the bar exists and is shown.
 */
package com.quademex.autobot.view.camera;

class ProgressUpdateTask implements Runnable {
    final DownloadThread owner;

    ProgressUpdateTask(DownloadThread owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if ((owner.service.progressBar != null) && owner.service.progressBar.isShown()) {
			owner.service.progressBar.setProgress(owner.service.progress);
		}
	}
}
