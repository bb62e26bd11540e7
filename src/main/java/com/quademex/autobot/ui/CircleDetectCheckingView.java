/*
 * Renders a checking-in-progress dial made of a white ring, a status image, a large status string,
 * a label below it, and a yellow arc. setSweepAngle stores the arc length and invalidates, while
 * setLabel only stores text that appears at the next draw. The arc runs counter-clockwise from the
 * bottom of the circle.
 */
package com.quademex.autobot.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.vagoapp.autobot.R;

public class CircleDetectCheckingView extends View {
	private Shader shader = null;
	private Context context;

	private int primaryColor = Color.argb(255, 0, 72, 255);
	private int secondaryColor = Color.argb(255, 0, 72, 255);
	private Paint ringPaint;// 画笔
	private Paint arcPaint;// 画笔
	private Paint textPaint;// 画笔
	private Paint bitmapPaint;

	private int radius = 110;// 半径
	private int iconRes = R.drawable.bg_checking;
	private String label = "冷却";
	private String status = getResources().getString(R.string.checking);
	private int sweepAngle=0;//大圆弧度数

	public CircleDetectCheckingView(Context context) {
		this(context, null);
	}

	public CircleDetectCheckingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		ringPaint = new Paint();
		ringPaint.setAntiAlias(true);
		ringPaint.setStyle(Paint.Style.STROKE);

        // 画大圆弧
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setStyle(Paint.Style.FILL);

		bitmapPaint = new Paint();
		bitmapPaint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int x = getWidth() / 2;
		int y = getHeight() / 2;
		int rr = dpToPx(context, radius);
		int width = 1;
		int widthDp = dpToPx(context, width);

		ringPaint.setARGB(255, 255, 255, 255);// 画圆圈颜色
		ringPaint.setStrokeWidth(widthDp);// 画圆圈宽度
		ringPaint.setShader(shader);
		// The ring is drawn directly at rr, with no outward offset for its stroke.
		canvas.drawCircle(x, y, rr, ringPaint);
		Bitmap bm = BitmapFactory.decodeResource(context.getResources(),
				iconRes);
		DisplayMetrics metrics = new DisplayMetrics();
		metrics = context.getApplicationContext().getResources()
				.getDisplayMetrics();
		// The image is centred horizontally, with its top three word_size heights above half the
		// view width.
		canvas.drawBitmap(bm, getWidth() / 2 - bm.getWidth() / 2, getWidth() / 2
				- getResources().getDimension(R.dimen.word_size) * 3, bitmapPaint);

		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(Color.rgb(255, 255, 255));
		textPaint.setTextSize(getResources().getDimension(R.dimen.word_size));
		textPaint.setTextSize(getResources().getDimension(R.dimen.word_size));
		// The label baseline sits one measured text height plus a full maintain_word_size below
		// the reference line.
		canvas.drawText(label, getWidth() / 2, getWidth() / 2
				+ measureTextHeight(getResources().getDimension(R.dimen.word_size))
				+ getResources().getDimension(R.dimen.maintain_word_size), textPaint);

		textPaint.setColor(Color.rgb(255, 255, 255));
		// word_size is a float, so this stays float math and a 20 px size becomes 30 px.
		textPaint.setTextSize(getResources().getDimension(R.dimen.word_size)*3/2);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTypeface(Typeface.SANS_SERIF);
		canvas.drawText(status, getWidth() / 2, getWidth() / 2
				+ getResources().getDimension(R.dimen.maintain_word_size) / 2.0f, textPaint);
		
		super.onDraw(canvas);

        arcPaint.setARGB(255, 244, 253, 2);
        arcPaint.setStrokeWidth(3);


        RectF oval =new  RectF( getLayoutParams().width /2 - rr - getResources().getDimension(R.dimen.dashboard_arc_left),getLayoutParams().height/2- rr - getResources().getDimension(R.dimen.dashboard_arcl_top),getLayoutParams().width/2  + rr +  getResources().getDimension(R.dimen.dashboard_arcl_right) ,getLayoutParams().height-rr/2+getResources().getDimension(R.dimen.dashboard_arcl_button) );    
        // The bounds form a square of side 2·rr around the centre, and the negated sweep runs
        // counter-clockwise, so setSweepAngle(90) draws from the bottom round to the right.
        canvas.drawArc(new RectF(x-rr,y-rr,x+rr,y+rr),90f,-sweepAngle,false,arcPaint);



	}

	public static int dpToPx(Context context, float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}

	public void setLabel(String label) {
		this.label = label;
	}

	// 获取指定字号文字的高度
	private int measureTextHeight(float textSize) {
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// The result is font top to descent, rounded up, plus 2 px, measured on a fresh Paint so
		// that only textSize counts and textPaint's typeface does not.
		return (int) Math.ceil(fm.descent - fm.top) + 2;
	}

	/**
	 * invalidate schedules onDraw so the arc follows each new angle, and sweeps of 360 or more
	 * draw the whole circle.
	 */
	public void setSweepAngle(int angle){
		this.sweepAngle = angle;
		invalidate();
	}

}
