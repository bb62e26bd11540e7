/*
 * Each view owns a Word that reads its text from the attributes once. onDraw draws the picture
 * first; the Word then lays out the text lazily for the current size. It paints a stroked halo
 * layout under a filled one.
 */
package com.quademex.autobot.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.vagoapp.autobot.R;

/**
 * An ImageView that writes a short word (app:word) over its picture, so that a button drawn as an
 * image says what it does. The word shows, hides and moves with the view.
 */
public class WordImageView extends ImageView {
	private final Word word;

	public WordImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		word = new Word(this, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		word.draw(canvas);
	}

	/**
	 * The word of a view, centred on it: it wraps at spaces and takes the largest size from 12sp
	 * down to 8sp that fits. Dark letters with a light halo read on light and dark pictures.
	 */
	static final class Word {
		private final View view;
		private final CharSequence text;
		private final TextPaint fill = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		private final TextPaint halo = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		/**
		 * Both layouts are rebuilt together by layOut, so the halo always uses the text size the
		 * fill loop settled on.
		 */
		private StaticLayout fillLayout;
		private StaticLayout haloLayout;
		/**
		 * The height the layouts were built for; draw compares it with the view's height to spot a
		 * resize.
		 */
		private int laidOutHeight;

		Word(View view, AttributeSet attrs) {
			this.view = view;
			TypedArray a = view.getContext().obtainStyledAttributes(attrs, R.styleable.WordImageView);
			text = a.getText(R.styleable.WordImageView_word);
			// The attribute array is released as soon as the text has been read.
			a.recycle();
			float density = view.getResources().getDisplayMetrics().density;
			fill.setColor(0xFF222222);
			halo.setColor(0xE6FFFFFF);
			halo.setStyle(Paint.Style.STROKE);
			halo.setStrokeJoin(Paint.Join.ROUND);
			// The halo stroke is 3 dp, so it keeps its thickness across screen densities.
			halo.setStrokeWidth(3 * density);
		}

		void draw(Canvas canvas) {
			int width = view.getWidth();
			int height = view.getHeight();
			// With no word, or before the view has a width, nothing is drawn.
			if (text == null || width <= 0) {
				return;
			}
			if (fillLayout == null || fillLayout.getWidth() != width || laidOutHeight != height) {
				layOut(width, height);
			}
			canvas.save();
			// Offsetting by the view's scroll keeps the word in place on screen. The text is
			// centred vertically: a 40 px layout in a 100 px view starts 30 px down.
			canvas.translate(view.getScrollX(), view.getScrollY() + (height - fillLayout.getHeight()) / 2f);
			// The halo is drawn first so the fill lands on top of it.
			haloLayout.draw(canvas);
			fillLayout.draw(canvas);
			canvas.restore();
		}

		private void layOut(int width, int height) {
			laidOutHeight = height;
			float scaled = view.getResources().getDisplayMetrics().scaledDensity;
			// Shrinks by half a point from 12sp and stops at the first size that fits. At 8sp it
			// stops anyway, and the text is used even if it overflows.
			for (float sp = 12; ; sp -= 0.5f) {
				fill.setTextSize(sp * scaled);
				halo.setTextSize(sp * scaled);
				fillLayout = new StaticLayout(text, fill, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
				// A layout can fit the height yet split one long word across lines, so every
				// space-separated word must also fit the width.
				if (sp <= 8 || (fillLayout.getHeight() <= height && widestWord() <= width)) {
					break;
				}
			}
			haloLayout = new StaticLayout(text, halo, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
		}

		private float widestWord() {
			float widest = 0;
			// Only spaces separate words, so text joined by other characters is measured as one
			// piece.
			for (String part : text.toString().split(" ")) {
				widest = Math.max(widest, fill.measureText(part));
			}
			return widest;
		}
	}
}
