/*
 * Validates the mileage typed into the data settings dialog and saves it in the BaiCheBao
 * preferences under a key that includes the current car id, so each car keeps its own value. Empty
 * input and out-of-range values show a toast and leave the dialog open; a saved value shows a
 * success toast and closes it.
 */
package com.quademex.autobot.view.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.ui.ConfirmDialog;
import com.quademex.autobot.ui.ConfirmDialogListener;

final class MileageDialogListener implements ConfirmDialogListener {

	final SetDataClickListener parent;

    MileageDialogListener(SetDataClickListener parent) {
		this.parent = parent;
	}

    @Override
    public void onCancel(ConfirmDialog dialog) {
		dialog.dismiss();
	}

	@Override
	public void onConfirm(ConfirmDialog dialog) {
		String input = dialog.getInput().getText().toString();
		if ("".equals(input)) {
			Toast.makeText(parent.activity.appContext, parent.activity.getString(R.string.modify_null), Toast.LENGTH_LONG).show();
		} else if ("0".equals(input) || Integer.valueOf(input) >= 1000000) {
			Toast.makeText(parent.activity.appContext, parent.activity.getString(R.string.modify_no_match), Toast.LENGTH_LONG).show();
		} else {
			SharedPreferences shared = parent.activity.appContext.getSharedPreferences("BaiCheBao",
					Context.MODE_PRIVATE);
			UserInfo userInfo = parent.activity.appContext.loadUserInfo();
			SharedPreferences.Editor editor = shared.edit();
			editor.putInt("tv_maintain_distance" + userInfo.getCarid(), Integer.valueOf(input));
			editor.commit();

			Toast.makeText(parent.activity.appContext, parent.activity.getString(R.string.check_success), Toast.LENGTH_LONG).show();
			dialog.dismiss();
		}
	}
}
