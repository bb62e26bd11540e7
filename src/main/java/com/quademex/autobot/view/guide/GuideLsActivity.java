/*
 * Start screen with three buttons for sign-up, login and a video. Each button is wired to its own
 * listener class, which holds this activity.
 */
package com.quademex.autobot.view.guide;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import com.vagoapp.autobot.R;

public class GuideLsActivity extends FragmentActivity {
	private Button singInButton;
	private Button loginButton;
	private Button videoButton;

	/**
	 * These listeners are built during field initialization, before onCreate. They only keep the
	 * reference and use the activity when a button is clicked.
	 */
	private View.OnClickListener singInListener = new GuideCarChooseListener(this);
	private View.OnClickListener loginListener = new GuideLoginListener(this);
	private View.OnClickListener videoListener = new GuideVideoListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		singInButton = (Button) findViewById(R.id.guide_singin);
		loginButton = (Button) findViewById(R.id.guide_login);
		videoButton = (Button) findViewById(R.id.guide_video);
		singInButton.setOnClickListener(singInListener);
		loginButton.setOnClickListener(loginListener);
		videoButton.setOnClickListener(videoListener);
		
	}


}
