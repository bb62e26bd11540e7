/*
 * Shows an image that opens a confirmation dialog when long-pressed; SavePictureDialogListener
 * handles the dialog's buttons. FollowUsLongClickListener calls back into showSaveDialog, and
 * resume and pause are passed to StatisticsAgent with the host activity.
 */
package com.quademex.autobot.view.follow;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vagoapp.autobot.R;
import com.quademex.autobot.ui.ConfirmDialog;

public class FollowUsFragment extends Fragment {
	
	private ImageView qrImageView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout root does not take layout params from the
		// container.
		View view = inflater.inflate(R.layout.fragment_attendus, null);
		qrImageView = (ImageView) view.findViewById(R.id.img);
		qrImageView.setOnLongClickListener(new FollowUsLongClickListener(this));
		return view;
	}
	
	final void showSaveDialog() {
		final com.quademex.autobot.ui.ConfirmDialog dialog = new ConfirmDialog(getActivity(),
				getString(R.string.save_picture), getString(R.string.sure),
				getString(R.string.cancel), false,new SavePictureDialogListener(this));
		dialog.show();
		// Set after show, so taps outside the dialog do not cancel it and the user has to pick one
		// of its buttons.
		dialog.setCanceledOnTouchOutside(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.analytics.agent.StatisticsAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		com.analytics.agent.StatisticsAgent.onPause(getActivity());
	}

}
