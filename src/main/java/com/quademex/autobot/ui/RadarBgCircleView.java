/*
 * Draws a radar-style background: nine concentric rings in two shades and five spokes from the
 * center, all sized from the view's width at draw time.
 */
package com.quademex.autobot.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

/**
 * 雷达-测速-背景圆
 * 
 *
 */
public class RadarBgCircleView extends LinearLayout {
	private Context context;
	private Paint paint;
	private Paint paint2;
	/**
	 * Overwritten with half the width minus 5 on each draw.
	 */
	private int radius = 100;
	private int size = 260;
	
	public RadarBgCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);

		paint2 = new Paint();
		paint2.setAntiAlias(true);
		paint2.setStyle(Paint.Style.STROKE);

		// A LinearLayout skips onDraw by default; without this nothing would be drawn.
		setWillNotDraw(false);
	}
	
	public RadarBgCircleView(Context context) {
		this(context, null);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int midW = (getWidth() / 2);
		int midH = (getHeight() / 2);
		
		int sizePx = dpToPx(context, radius);
		int linePx = dpToPx(context, 1);
		// The outer ring sits 5 pixels inside the side edges. Example: width 260 gives center 130
		// and radius 125, so the darker rings fall at 25, 50, 75, 100 and 125, the lighter ones
		// halfway between.
		radius = midW-5;
		
		paint.setARGB(255, 233, 237, 242);
		paint.setStrokeWidth(linePx);
		canvas.drawCircle(midW, midH, radius*1.5f/5, paint);// 第一小圆
		canvas.drawCircle(midW, midH, radius*2.5f/5, paint);// 第二小圆
		canvas.drawCircle(midW, midH, radius*3.5f/5, paint);// 第三小圆
		canvas.drawCircle(midW, midH, radius*4.5f/5, paint);// 第四小圆
		
		
		paint.setARGB(255, 196, 203, 212);
		canvas.drawCircle(midW, midH, radius / 5f, paint);// 第一大圆
		canvas.drawCircle(midW, midH, radius *2/5f, paint);// 第二大圆
		canvas.drawCircle(midW,midH, radius*3/5f, paint);// 第三大圆
		canvas.drawCircle(midW, midH, radius*4/5f, paint);// 第四大圆
		canvas.drawCircle(midW, midH, radius, paint);// 最外圈圆
		
		// Each spoke ends at y = 5, which meets the outer ring only when height equals width.
		canvas.drawLine(midW,midH , midW, 5, paint);// 正上
		
		canvas.save();
		// Rotations add up, so the spokes sit 72 degrees apart; restore undoes the total 288
		// degrees.
		canvas.rotate(72, midW,midH);
		canvas.drawLine(midW,midH , midW, 5, paint);// 右边
		canvas.rotate(72, midW, midH);
		canvas.drawLine(midW,midH , midW, 5, paint);// 右下
		canvas.rotate(72, midW,midH);
		canvas.drawLine(midW, midH, midW, 5, paint);// 左下
		canvas.rotate(72, midW,midH);
		canvas.drawLine(midW,midH,midW, 5, paint);// 左边
		canvas.restore();
	}
	
	/**
	 * Scales dp by the display density and truncates; at density 2, 1 dp gives 2 pixels.
	 */
	public static int dpToPx(Context context, float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources()
				.getDisplayMetrics());
	}
}
