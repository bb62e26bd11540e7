/*
 * Callback for the storage query made by LoadCardStatusRunnable. It shows a toast asking the user
 * to insert an SD card when the reported status means the card was removed.
 */
package com.quademex.autobot.view.camera;

import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.camera.constant.Parameter;

import rx.functions.Action1;

class CardRemovedAction implements Action1<Long>
{

	CardRemovedAction(final LoadCardStatusRunnable inParent)
	{
		parent = inParent;
	}

	@Override
	public void call(Long status)
	{
		showCardRemovedPrompt(status);
	}

	public void showCardRemovedPrompt(Long status)
	{
		// The Long is unboxed and compared with the enum's ordinal position, so the order of
		// CardStatus must match the camera's numeric codes. A null status throws
		// NullPointerException.
		if (status == Parameter.CardStatus.CARD_REMOVED.ordinal())
		{
			Toast.makeText(parent.fragment.activity, parent.fragment.getResources().getString(R.string.camera_prompt_please_insert_sdcard), Toast.LENGTH_SHORT).show();
		}
	}

	final LoadCardStatusRunnable parent;
}
