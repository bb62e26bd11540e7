/*
 * Handles the two buttons of the save dialog. Cancel only dismisses; confirm decodes a bundled
 * drawable, writes it as a JPEG and reports the result with a toast.
 */
package com.quademex.autobot.view.follow;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.common.AppConfig;
import com.quademex.autobot.image.BitmapUtils;
import com.quademex.autobot.ui.ConfirmDialog;
import com.quademex.autobot.ui.ConfirmDialogListener;

import java.io.IOException;

class SavePictureDialogListener implements com.quademex.autobot.ui.ConfirmDialogListener {
	final FollowUsFragment fragment;

	SavePictureDialogListener(FollowUsFragment fragmentContext) {
		fragment = fragmentContext;
	}

	@Override
	public void onCancel(ConfirmDialog dialog) {
		dialog.dismiss();
	}

	@Override
	public void onConfirm(ConfirmDialog dialog) {
		Bitmap bmp = BitmapFactory.decodeResource(fragment.getActivity().getResources(),
				R.drawable.dow_qr);
		try {
			// The file name is fixed under AppConfig.autobotRootDir, so every confirm targets the
			// same path.
			String savePath = AppConfig.autobotRootDir + "/" + "IMG_AutoBot_wechat_QR" + ".jpg";
			// Quality 100 is the highest JPEG setting. An IOException skips the success toast and
			// shows the failure toast for longer instead.
			BitmapUtils.saveJpeg(fragment.getActivity(), savePath, bmp, 100);
			Toast.makeText(fragment.getActivity(), fragment.getString(R.string.save_success),
					Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(fragment.getActivity(), fragment.getString(R.string.save_failed),
					Toast.LENGTH_LONG).show();
		}
		// Reached after either branch, so the dialog closes whether or not the save worked; only
		// IOException is caught, so any other exception skips this.
		dialog.dismiss();

	}
}
