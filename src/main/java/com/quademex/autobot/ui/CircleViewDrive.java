/*
 * Draws a grey track arc with a magenta value arc over it, both on one square centred in the view.
 * setValue stores the value and invalidates, so the next onDraw reflects it. Angles run clockwise
 * from three o'clock, so the scale starts at lower left and ends at lower right.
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
 * Engine-speed dial: a 270 degree scale for 0..8000 rpm with the value filled in. The layout
 * writes the figures in its middle.
 */
public class CircleViewDrive extends View {
	private static final float MAX_VALUE = 8000f;
	private float value;
	private final Paint scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public CircleViewDrive(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		scalePaint.setStyle(Paint.Style.STROKE);
		scalePaint.setStrokeWidth(8 * density);
		scalePaint.setColor(Color.rgb(70, 76, 86));
		valuePaint.setStyle(Paint.Style.STROKE);
		valuePaint.setStrokeWidth(8 * density);
		valuePaint.setColor(Color.rgb(242, 0, 242));
	}

	public void setValue(float value) {
		this.value = value;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Inset by the stroke width so the thick arc is not clipped at the view's edges.
		float r = Math.min(cx, cy) - scalePaint.getStrokeWidth();
		oval.set(cx - r, cy - r, cx + r, cy + r);
		// Starts at 135 degrees and sweeps 270 degrees, which leaves a 90 degree gap at the
		// bottom.
		canvas.drawArc(oval, 135f, 270f, false, scalePaint);
		// Clamped to 0..1. Example: 2000 rpm gives 0.25 and a 67.5 degree arc; negative values or
		// values above 8000 stay within the dial.
		float fraction = Math.max(0f, Math.min(1f, value / MAX_VALUE));
		canvas.drawArc(oval, 135f, 270f * fraction, false, valuePaint);
	}
}
