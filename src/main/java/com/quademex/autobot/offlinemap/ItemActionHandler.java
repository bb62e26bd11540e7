/*
 * Decides what a tap or long press on a row does. A tap queues a download for a row that is not
 * downloaded, downloading or waiting, and a long press on a downloaded row asks to delete it.
 */
package com.quademex.autobot.offlinemap;

import com.quademex.autobot.ui.ConfirmDialog;

class ItemActionHandler implements ItemActionListener {
	final OfflineMapActivity activity;

	ItemActionHandler(OfflineMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(OfflineMapItem item) {
		if (!item.isDownloaded && !item.isDownloading && !item.isWaiting) {
			activity.startDownload(item);
		}
		// The adapter is refreshed on every tap, so a new waiting or downloading state shows at
		// once.
		activity.mListView.getAdapter().notifyDataSetChanged();
	}

	@Override
	public void onItemLongClick(OfflineMapItem item) {
		if (item.isDownloaded) {
			new ConfirmDialog(activity, "确认删除", "确定", "取消", false, new DeleteConfirmListener(this, item)).show();
		}
	}
}
