/*
 * Reuses WordImageView's nested Word, which reads app:word once when the button is built. After
 * the button's own image is drawn, the Word paints the text on top.
 */
package com.quademex.autobot.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * An ImageButton that writes a short word (app:word) over its picture, as WordImageView does.
 */
public class WordImageButton extends ImageButton {
	private final WordImageView.Word word;

	public WordImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		word = new WordImageView.Word(this, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		word.draw(canvas);
	}
}
