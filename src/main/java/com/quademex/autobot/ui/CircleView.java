/*
 * Renders a dashboard gauge made of a coloured outer ring, an icon, a title, a large value with
 * its unit, and a white arc starting at the bottom whose length setSweepAngle sets. The value,
 * title, unit, icon, radius and shader setters only store state that onDraw reads, so changes show
 * at the next redraw; setSweepAngle is the one setter that invalidates. The arc bounds follow the
 * view centre.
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

public class CircleView extends View {
    private Shader shader = null;
    private Context context;

    private int primaryColor = Color.argb(255, 0, 72, 255);
    private int secondaryColor = Color.argb(255, 0, 72, 255);
    private Paint ringPaint;//圆圈画笔
    private Paint arcPaint;//弧形画笔
    private Paint textPaint;//文字画笔
    private Paint bitmapPaint;//图片画笔
    /**
     * Radius in dp, kept between 40 and 60 by setRadius and converted to pixels on each draw.
     */
    private int radius = 60;//半径
    private int iconRes = R.drawable.ic_distance_dash;//图片
    private String title = "里程";//标题
    private String unit = "km";//单位
    private String value = "0.0";//值
    private int sweepAngle=0;//大圆弧度数
    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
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

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int x = getWidth() / 2;
        int y = getHeight() / 2;
        int rr = dpToPx(context, radius);
        int width = 1;
        int widthDp = dpToPx(context, width);
        
        // Alpha 0 makes this stroke invisible; the ring that shows is the one drawn next.
        ringPaint.setARGB(0, 167, 190, 206);
        ringPaint.setStrokeWidth(1);

        canvas.drawCircle(x, y, rr, ringPaint);
        
        ringPaint.setARGB(255, 242, 0, 242);
        ringPaint.setStrokeWidth(widthDp);
        ringPaint.setShader(shader);
        // The ring's radius adds half its stroke plus 4 px, and a shader passed to setShader
        // supplies the colours in place of the ARGB value.
        canvas.drawCircle(x, y, rr + widthDp / 2 + 4, ringPaint);

        ringPaint.setARGB(0, 167, 190, 206);
        ringPaint.setStrokeWidth(1);
        // The icon is decoded on every draw, centred horizontally, with its top four word_size
        // heights above half the view width.
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(),
                iconRes);
        DisplayMetrics metrics = new DisplayMetrics();
        metrics = context.getApplicationContext().getResources()
                .getDisplayMetrics();
        canvas.drawBitmap(bm, getWidth() / 2 - bm.getWidth() / 2, getWidth() / 2
                - getResources().getDimension(R.dimen.word_size) * 4, bitmapPaint);

        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.rgb(255, 255, 255));
        textPaint.setTextSize(getResources().getDimension(R.dimen.word_size));
        textPaint.setTextSize(getResources().getDimension(R.dimen.word_size));
        // The unit and title share one paint state, white at word_size; the unit sits one text
        // height plus half of maintain_word_size below the reference line, and the title sits one
        // text height above it.
        canvas.drawText(unit, getWidth() / 2, getWidth() / 2
                + measureTextHeight(getResources().getDimension(R.dimen.word_size))
                + getResources().getDimension(R.dimen.maintain_word_size) / 2.0f, textPaint);
        
        
        
        canvas.drawText(title, getWidth() / 2, getWidth() / 2
                - measureTextHeight(getResources().getDimension(R.dimen.word_size)), textPaint);

        // The value is drawn at double word_size in light grey, and SANS_SERIF stays on textPaint
        // for the next frame's title and unit.
        textPaint.setColor(Color.rgb(209, 216, 220));
        textPaint.setTextSize(getResources().getDimension(R.dimen.word_size)*2);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.SANS_SERIF);
        canvas.drawText(value, getWidth() / 2, getWidth() / 2
                + getResources().getDimension(R.dimen.maintain_word_size) / 2.0f, textPaint);
        super.onDraw(canvas);

        arcPaint.setARGB(255, 255, 255, 255);
        arcPaint.setStrokeWidth(2);


        //定义的圆弧的形状和大小的界限
        RectF oval =new  RectF( x - rr - getResources().getDimension(R.dimen.dashboard_arc_left),y - rr - getResources().getDimension(R.dimen.dashboard_arcl_top),x + rr +  getResources().getDimension(R.dimen.dashboard_arcl_right) ,y + rr + getResources().getDimension(R.dimen.dashboard_arcl_button) );    
        // The bounds come from the view centre and radius plus the dashboard_arc
        // dimens. The arc starts at the bottom and runs clockwise.
        canvas.drawArc(oval, 90f, sweepAngle, false, arcPaint);
         
        
        
    }


    /**
     * Converts by screen density and truncates, so 60 dp at density 3 becomes 180 px.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Clamps to 40–60 dp, so 75 becomes 60 and 20 becomes 40; it does not request a redraw.
     */
    public void setRadius(int radius) {
        if (radius > 60)
            radius = 60;

        if (radius < 40)
            radius = 40;

        this.radius = radius;
    }

    /**
     * Used only on the outer ring, and passing null returns it to the flat ARGB colour.
     */
    public void setShader(Shader shader) {
        this.shader = shader;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    // 获取指定字号文字的高度
    private int measureTextHeight(float textSize) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The result is font top to descent, rounded up, plus 2 px, measured on a new Paint so
        // that only the size counts.
        return (int) Math.ceil(fm.descent - fm.top) + 2;
    }

    /**
     * invalidate schedules onDraw, so for example 180 draws the left half of the circle from
     * bottom to top.
     */
    public void setSweepAngle(int angle){
        this.sweepAngle = angle;
        invalidate();
    }
    
}
