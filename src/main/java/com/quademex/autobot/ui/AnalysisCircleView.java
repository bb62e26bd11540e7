/*
 * Draws a thin translucent white ring with a thicker opaque white arc over it, both centred in a
 * LinearLayout so that any child views draw on top. The radius is fixed at 100 dp, and
 * setSweepAngle stores a new arc length and triggers a redraw.
 */
package com.quademex.autobot.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

public class AnalysisCircleView extends LinearLayout {
	private Paint bgPaint;//背景画笔
    private Paint arcPaint;//弧形画笔

    private Context context;
    private int radius=100;//半径
    private int sweepAngle=260;//大圆弧度数
    public AnalysisCircleView(Context context) {
        this(context, null);
    }

    public AnalysisCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        bgPaint=new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.STROKE);
        // 画大圆弧
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        // ViewGroups skip onDraw by default; without this call neither the ring nor the arc would
        // appear.
        setWillNotDraw(false);
    }




    @Override
    protected void onDraw(Canvas canvas) {
        int x = getWidth() / 2;
        int y = getHeight()/2;
        // Converts dp to pixels, so at density 2.0 the 100 dp radius becomes 200 px.
        int rr = dpToPx(context, radius);
        int width=1;
        int widthDp=dpToPx(context, width);


        bgPaint.setARGB(130,255,255,255);
        bgPaint.setStrokeWidth(widthDp);
        canvas.drawCircle(x,y,rr,bgPaint);
        super.onDraw(canvas);

        arcPaint.setARGB(255, 255, 255, 255);
        arcPaint.setStrokeWidth(8);


        // A start angle of 90 is the bottom of the circle and positive sweeps run clockwise, so
        // the default 260 ends at 350° and leaves a 100° gap on the lower right.
        canvas.drawArc(new RectF(x-rr,y-rr,x+rr,y+rr),90f,sweepAngle,false,arcPaint);
    }



    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public void setSweepAngle(int angle){
        this.sweepAngle = angle;
        invalidate();
    }

}
