/*
 * Renders a score dial made of a white outer ring, a result image, a title above a large yellow
 * value with its unit below, and an arc that starts at the bottom of the circle. The value, title
 * and unit setters only store strings that onDraw reads, so new text appears at the next redraw.
 * All sizes come from dp constants and dimension resources, converted to pixels on each draw.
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

public class CircleDetectCheckView extends View {

    private Shader shader = null;
    private Context context;

    private int primaryColor = Color.argb(255, 0, 72, 255);
    private int secondaryColor = Color.argb(255, 0, 72, 255);
    private Paint ringPaint;//圆圈画笔
    private Paint arcPaint;//弧形画笔
    private Paint textPaint;//文字画笔
    private Paint bitmapPaint;//图片画笔
    private int radius = 110;//半径
    private int iconRes = R.drawable.bg_checkresult;//图片
    /**
     * These field initializers call getResources(), which works because they run after the View
     * super constructor has stored the context.
     */
    private String title = getResources().getString(R.string.test_score);//标题
    private String unit = getResources().getString(R.string.conditon_text_title_unit);//单位
    private String value = "99";//值
    private int sweepAngle=0;//大圆弧度数
    public CircleDetectCheckView(Context context) {
        this(context, null);
    }

    public CircleDetectCheckView(Context context, AttributeSet attrs) {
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
        // Alpha 0 makes this 1 px stroke fully transparent; the ring that shows is the one drawn
        // next.
        ringPaint.setARGB(0, 167, 190, 206);
        ringPaint.setStrokeWidth(1);

        canvas.drawCircle(x, y, rr, ringPaint);

        ringPaint.setARGB(255, 255, 255, 255);
        ringPaint.setStrokeWidth(widthDp);
        ringPaint.setShader(shader);
        // The outer ring's radius adds half its stroke plus 4 px so its inner edge clears rr, for
        // example rr = 220 px with a 2 px stroke gives 225.
        canvas.drawCircle(x, y, rr + widthDp / 2 + 4, ringPaint);

        ringPaint.setARGB(0, 167, 190, 206);
        ringPaint.setStrokeWidth(1);

        // The image is decoded from resources on every draw and centred horizontally, with its top
        // four word_size heights above half the view width.
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), iconRes);
        DisplayMetrics metrics = new DisplayMetrics();
        metrics = context.getApplicationContext().getResources().getDisplayMetrics();
        canvas.drawBitmap(bm, getWidth() / 2 - bm.getWidth() / 2, getWidth() / 2 - getResources().getDimension(R.dimen.word_size) * 4, bitmapPaint);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.rgb(244, 253, 2));
        textPaint.setTextSize(getResources().getDimension(R.dimen.word_size));
        textPaint.setTextSize(getResources().getDimension(R.dimen.word_size));

        // The unit baseline sits one measured text height plus half of maintain_word_size below
        // the reference line, which puts it under the value.
        canvas.drawText(unit, getWidth() / 2, getWidth() / 2 + measureTextHeight(getResources().getDimension(R.dimen.word_size)) + getResources().getDimension(R.dimen.maintain_word_size) / 2.0f, textPaint);



        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.rgb(255, 255, 255));
        textPaint.setTextSize(getResources().getDimension(R.dimen.word_size));
        textPaint.setTextSize(getResources().getDimension(R.dimen.word_size));

        canvas.drawText(title, getWidth() / 2, getWidth() / 2 - measureTextHeight(getResources().getDimension(R.dimen.word_size)), textPaint);

        textPaint.setColor(Color.rgb(244, 253, 2));
        // The value is drawn at twice word_size, and the SANS_SERIF typeface set here stays on
        // textPaint, so later frames also draw the title and unit with it.
        textPaint.setTextSize(getResources().getDimension(R.dimen.word_size) * 2);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.SANS_SERIF);
        canvas.drawText(value, getWidth() / 2, getWidth() / 2 + getResources().getDimension(R.dimen.maintain_word_size) / 2.0f, textPaint);
        super.onDraw(canvas);

        arcPaint.setARGB(255, 255, 255, 255);
        arcPaint.setStrokeWidth(2);


        //定义的圆弧的形状和大小的界限
        RectF oval = new RectF(getLayoutParams().width / 2 - rr - getResources().getDimension(R.dimen.dashboard_arc_left), getLayoutParams().height / 2 - rr - getResources().getDimension(R.dimen.dashboard_arcl_top), getLayoutParams().width / 2 + rr + getResources().getDimension(R.dimen.dashboard_arcl_right), getLayoutParams().height / 2 + rr + getResources().getDimension(R.dimen.dashboard_arcl_button));
        // The oval is built from getLayoutParams() sizes, so it is centred only when width and
        // height are exact pixel values; MATCH_PARENT and WRAP_CONTENT are negative constants.
        canvas.drawArc(oval, 90f, sweepAngle, false, arcPaint);
    }



    public static int dpToPx(Context context, float dp) {
        // applyDimension scales by screen density and the cast truncates, so 110 dp at density 1.5
        // becomes 165 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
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
        // Height runs from font top to descent, rounded up, plus 2 px, so a top of −20.1 and a
        // descent of 5.3 give ceil(25.4) + 2 = 28.
        return (int) Math.ceil(fm.descent - fm.top) + 2;
    }

}
