/*
 * Divides its height into 27 equal cells, one per letter, and maps the touch's Y position to a
 * cell index. The touched index is highlighted while a finger is down and reset to -1 on release
 * or cancel. The listener is called only when the index changes, so a drag calls it once for each
 * new letter.
 */
package com.quademex.autobot.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical A-Z and # index. Touching or dragging over a letter hands it to the listener.
 */
public class SideBar extends View {
	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private InputListener listener;
	/**
	 * -1 means no cell is touched, so no letter is highlighted.
	 */
	private int selected = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setOnLetterSelectListener(InputListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each letter is centred in its cell by offsetting the baseline by half of ascent plus
		// descent.
		float cell = getHeight() / (float) LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == selected ? Color.rgb(0, 150, 255) : Color.GRAY);
			canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell / 2
					- (paint.descent() + paint.ascent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Example: a height of 540 gives 20 px cells, so y = 105 maps to index 5, which is F. The
		// clamp keeps drags above or below the view on A or #.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		index = Math.max(0, Math.min(LETTERS.length - 1, index));
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (index != selected) {
				selected = index;
				if (listener != null) {
					// No listener is required; selection and highlighting still update without
					// one.
					listener.onInput(LETTERS[index]);
				}
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			selected = -1;
			invalidate();
			return true;
		}
		// Other actions go to View's default handling.
		return super.onTouchEvent(event);
	}
}
