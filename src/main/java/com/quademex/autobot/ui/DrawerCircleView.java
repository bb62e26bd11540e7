/*
 * Draws a pale ring, an orange arc of sweepAngle degrees running clockwise from twelve o'clock,
 * and scoreText centred inside. Each setter stores its value and invalidates. The text and the arc
 * are set separately, so the caller must keep them in agreement.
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
 * The drawer's score ring: the score text in the middle and an arc of the given sweep from the
 * top.
 */
public class DrawerCircleView extends View {
	private String scoreText = "0";
	private int sweepAngle;
	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public DrawerCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(4 * density);
		ringPaint.setColor(Color.rgb(167, 190, 206));
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeWidth(4 * density);
		arcPaint.setColor(Color.rgb(255, 160, 0));
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(24 * density);
	}

	public void setScoreText(String scoreText) {
		this.scoreText = scoreText;
		invalidate();
	}

	public void setSweepAngle(int sweepAngle) {
		this.sweepAngle = sweepAngle;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Inset by the stroke width so the ring is not clipped at the view's edges.
		float r = Math.min(cx, cy) - ringPaint.getStrokeWidth();
		canvas.drawCircle(cx, cy, r, ringPaint);
		oval.set(cx - r, cy - r, cx + r, cy + r);
		// sweepAngle is used as given: 90 draws a quarter ring, and 360 or more draws a full one.
		canvas.drawArc(oval, -90f, sweepAngle, false, arcPaint);
		// Shifting the baseline by half of ascent plus descent centres the glyphs vertically.
		// Example: with ascent -22 and descent 6, the baseline sits 8 pixels below cy.
		canvas.drawText(scoreText, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2,
				textPaint);
	}
}
