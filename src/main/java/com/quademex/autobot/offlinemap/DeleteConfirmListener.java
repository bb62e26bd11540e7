/*
 * Answers the delete confirmation for a downloaded row. On confirm, it removes that city's or
 * province's offline data through the activity's map manager and rebuilds the list; on cancel, it
 * only closes the dialog.
 */
package com.quademex.autobot.offlinemap;

import com.quademex.autobot.ui.ConfirmDialog;
import com.quademex.autobot.ui.ConfirmDialogListener;

class DeleteConfirmListener implements ConfirmDialogListener {
	private final OfflineMapItem item;
	final ItemActionHandler handler;

	DeleteConfirmListener(ItemActionHandler handler, OfflineMapItem item) {
		this.handler = handler;
		this.item = item;
	}

	@Override
	public void onConfirm(ConfirmDialog confirmDialog) {
		confirmDialog.dismiss();
		// The item holds a city or a province, and the city name wins when both are set.
		if (item.city != null) {
			handler.activity.mapManager.remove(item.city.getCity());
		} else if (item.province != null) {
			handler.activity.mapManager.remove(item.province.getProvinceName());
		}
		// setupList makes new item objects and a new adapter, so the old currentItem no longer
		// belongs to the shown list.
		handler.activity.setupList();
		// The next progress report finds the downloading row again among the new rows.
		handler.activity.currentItem = null;
	}

	@Override
	public void onCancel(ConfirmDialog confirmDialog) {
		confirmDialog.dismiss();
	}
}
