/*
 * Draws a grey ring, a green arc of progress degrees running clockwise from twelve o'clock, and a
 * white play triangle inside. setProgress stores the value and invalidates. The view is made
 * clickable so it receives taps like a button. All geometry is recomputed from the current size on
 * every draw, so the view adapts to any layout size.
 */
package com.quademex.autobot.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Play button with the playing position as an arc around it; setProgress takes the arc in
 * degrees (0..360).
 */
public class CircleViewMusicPlay extends View {
	private int progress;
	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint playPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private final Path triangle = new Path();

	public CircleViewMusicPlay(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(3 * density);
		ringPaint.setColor(Color.rgb(120, 120, 120));
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeWidth(3 * density);
		arcPaint.setColor(Color.rgb(0, 200, 120));
		playPaint.setColor(Color.WHITE);
		setClickable(true);
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Inset by the stroke width so the ring stays inside the view.
		float r = Math.min(cx, cy) - ringPaint.getStrokeWidth();
		canvas.drawCircle(cx, cy, r, ringPaint);
		oval.set(cx - r, cy - r, cx + r, cy + r);
		// progress is used as the sweep with no clamping: 180 draws half the ring, and 360 or more
		// draws all of it.
		canvas.drawArc(oval, -90f, progress, false, arcPaint);
		// The path is reused and reset on each draw instead of being allocated inside onDraw.
		triangle.reset();
		// The triangle points right. Example: r = 60 puts its left edge at cx-20 and its tip at
		// cx+30, and it is 60 high.
		triangle.moveTo(cx - r / 3, cy - r / 2);
		triangle.lineTo(cx + r / 2, cy);
		triangle.lineTo(cx - r / 3, cy + r / 2);
		triangle.close();
		canvas.drawPath(triangle, playPaint);
	}
}
