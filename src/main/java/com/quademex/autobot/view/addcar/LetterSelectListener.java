package com.quademex.autobot.view.addcar;

class LetterSelectListener implements com.quademex.autobot.ui.InputListener {
	
	
	final CarChooseActivity activity;
	LetterSelectListener(CarChooseActivity activity){
		this.activity = activity;
	}

	@Override
	public void onInput(String key) {
		// Only the first character of key counts. -1 means no entry for that letter, so the list
		// stays where it is.
		// Until the brands are loaded there is no list to move.
		if (activity.adapter == null) {
			return;
		}
		char letter = key.charAt(0);
		int positon = activity.adapter.positionOfLetter(letter);
		if (positon != -1) {
			activity.carListView.setSelection(positon);
		}
	}

}
