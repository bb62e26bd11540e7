/*
 * Draws one green line, two dp thick, between points fixed at construction. There is no
 * constructor taking an AttributeSet, so the view can only be created in code, not inflated from
 * XML.
 */
package com.quademex.autobot.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * A straight line from (x1, y1) to (x2, y2) in the view's own coordinates.
 */
public class LineView extends View {
	private final float x1;
	private final float y1;
	private final float x2;
	private final float y2;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LineView(Context context, float x1, float y1, float x2, float y2) {
		super(context);
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
		paint.setColor(Color.GREEN);
		paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Coordinates are pixels in this view's own space, so the view must be sized to contain
		// both points.
		canvas.drawLine(x1, y1, x2, y2, paint);
	}
}
