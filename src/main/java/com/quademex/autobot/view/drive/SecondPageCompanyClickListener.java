/*
 * Click handler for the second drive page. It asks the page's drive activity to navigate to the
 * localized company string, passing code 4.
 */
package com.quademex.autobot.view.drive;

import android.view.View;

import com.vagoapp.autobot.R;

class SecondPageCompanyClickListener implements View.OnClickListener 
{
	final DriveSecondPageFragment secondPageFragment;

	SecondPageCompanyClickListener(DriveSecondPageFragment fragment)
	{
		secondPageFragment = fragment;
	}

	@Override
	public void onClick(View v) 
	{
		secondPageFragment.driveActivity.navigateTo(secondPageFragment.driveActivity.getResources().getString(R.string.company), 4);
	}

}
