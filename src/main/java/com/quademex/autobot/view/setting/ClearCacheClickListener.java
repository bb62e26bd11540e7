/*
 * Opens a confirm dialog asking whether to clear the cache. Its buttons are handled by
 * ClearCacheDialogListener, which reaches the activity through this listener's field.
 */
package com.quademex.autobot.view.setting;

import android.view.View;

import com.vagoapp.autobot.R;
import com.quademex.autobot.ui.ConfirmDialog;

class ClearCacheClickListener implements View.OnClickListener {
	
	final GeneralSetingsActivity activity;
	
	ClearCacheClickListener(GeneralSetingsActivity activity) {
		
		this.activity = activity;
		
	}

	@Override
	public void onClick(View v) {
		ConfirmDialog confirmDialog = new ConfirmDialog(activity,
				activity.getString(R.string.sure_clean_cache),
				activity.getString(R.string.sure),
				activity.getString(R.string.cancel), false,
				new ClearCacheDialogListener(this));
		confirmDialog.show();
		confirmDialog.setCanceledOnTouchOutside(false);
	}

}
