/*
 * Computes centre and radius in onSizeChanged, then draws a grey ring, a blue arc and the progress
 * number on each redraw. setProgress clamps to 0..maxProgress and redraws only when the value
 * changes. The geometry fields and maxProgress are protected so subclasses can read them and
 * change them.
 */
package com.quademex.autobot.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring with a progress arc from the top, clockwise, for progress 0..maxProgress, and the
 * progress number in the middle.
 */
public class ProgressCircleFM extends View {
	protected float centerX;
	protected float centerY;
	protected float radius;
	protected float touchTolerance;
	/**
	 * Divisor of the arc sweep, so it must stay above zero; with zero the sweep becomes NaN or
	 * infinite.
	 */
	protected int maxProgress = 100;
	private int progress;
	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public ProgressCircleFM(Context context) {
		// The constructors chain down to the three-argument one, which sets up all the paints.
		this(context, null);
	}

	public ProgressCircleFM(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProgressCircleFM(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = getResources().getDisplayMetrics().density;
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(6 * density);
		ringPaint.setColor(Color.rgb(90, 98, 110));
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeWidth(6 * density);
		arcPaint.setColor(Color.rgb(0, 150, 255));
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(22 * density);
		touchTolerance = 24 * density;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Geometry is computed here rather than in onDraw; before the first layout all three
		// values are zero.
		centerX = w / 2f;
		centerY = h / 2f;
		radius = Math.min(w, h) / 2f - ringPaint.getStrokeWidth();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawCircle(centerX, centerY, radius, ringPaint);
		oval.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
		// Example: progress 25 of 100 sweeps 90 degrees and ends at three o'clock.
		canvas.drawArc(oval, -90f, 360f * progress / maxProgress, false, arcPaint);
		canvas.drawText(String.valueOf(progress), centerX,
				centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
	}

	/**
	 * Returns whether the progress changed. Values are kept within 0..maxProgress.
	 */
	public boolean setProgress(int progress) {
		// Clamping comes first, so setProgress(150) stores 100; repeating the current value
		// returns false and does not redraw.
		progress = Math.max(0, Math.min(maxProgress, progress));
		if (progress == this.progress) {
			return false;
		}
		this.progress = progress;
		invalidate();
		return true;
	}

	public int getProgress() {
		return progress;
	}
}
