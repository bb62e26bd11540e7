/*
 * Builds a loading dialog: it inflates the progress layout, starts the frame animation on its
 * image and shows the optional message. The inner loading layout goes into a dialog that the back
 * key can cancel but a touch outside cannot. The caller still has to call show() on the returned
 * dialog.
 */
package com.quademex.autobot.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vagoapp.autobot.R;

public class LoadingDialogHelper {

    public static Dialog createLoadingDialog(final Context context, String msg) {
	LayoutInflater inflater = LayoutInflater.from(context);
	View v = inflater.inflate(R.layout.activity_progressdialog, null);
	LinearLayout layout = (LinearLayout) v.findViewById(R.id.layout_loading);
	ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img_loading);
	TextView tipTextView = (TextView) v.findViewById(R.id.tv_loading);

	// The image's drawable must be an AnimationDrawable for the cast below; the animation starts
	// before the dialog is shown.
	spaceshipImage.setImageResource(R.anim.loading);
	AnimationDrawable spaceshipAnimation = (AnimationDrawable) spaceshipImage
		.getDrawable();
	spaceshipAnimation.start();
	// A null message leaves the text the layout defines.
	if (msg != null) {
	    tipTextView.setText(msg);
	}
	Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
	loadingDialog.setCancelable(true);
	loadingDialog.setContentView(layout);
	loadingDialog.setCanceledOnTouchOutside(false);

	return loadingDialog;

    }

}
