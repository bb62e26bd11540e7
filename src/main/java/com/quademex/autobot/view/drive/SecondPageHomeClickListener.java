/*
 * Click handler for the second drive page. It asks the page's drive activity to navigate to the
 * localized home string, passing code 3.
 */
package com.quademex.autobot.view.drive;

import android.view.View;

import com.vagoapp.autobot.R;

class SecondPageHomeClickListener implements View.OnClickListener 
{
	final DriveSecondPageFragment secondPageFragment;

	SecondPageHomeClickListener(DriveSecondPageFragment fragment)
	{
		secondPageFragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		secondPageFragment.driveActivity.navigateTo(secondPageFragment.driveActivity.getResources().getString(R.string.home), 3);
		
	}

}
