// Stand-in for MPAndroidChart 2.1.6 (not served here): the base chart view (data, legend, description, marker, tap selection, animation).
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {

    protected T mData;
    /**
     * With no setDescription call, no description is drawn here. The library's default text,
     * "Description", shows in the bottom right corner.
     */
    protected String mDescription = "";
    protected boolean mTouchEnabled = true;
    protected Legend mLegend = new Legend();
    protected MarkerView mMarkerView;
    protected OnChartValueSelectedListener mSelectionListener;
    protected Highlight mHighlight;
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;
    protected final float mDensity;
    /** Where the data is drawn; worked out on every draw. */
    protected final RectF mContentRect = new RectF();
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float mDownX;
    private float mDownY;
    private boolean mMaybeTap;
    private final int mTouchSlop;

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDensity = context.getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mLinePaint.setStyle(Paint.Style.STROKE);
        mFillPaint.setStyle(Paint.Style.FILL);
        setWillNotDraw(false);
    }

    public void setData(T data) {
        mData = data;
        mHighlight = null;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /** Drops the data and the selection; the chart then shows its no-data text. */
    public void clear() {
        mData = null;
        mHighlight = null;
        invalidate();
    }

    public void setDescription(String desc) {
        mDescription = desc == null ? "" : desc;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setMarkerView(MarkerView v) {
        mMarkerView = v;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mSelectionListener = l;
    }

    /** Grows the data in along x and y over the given times in ms. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        ValueAnimator ax = ValueAnimator.ofFloat(0f, 1f);
        ax.setDuration(durationMillisX);
        ax.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                mPhaseX = (Float) a.getAnimatedValue();
            }
        });
        ValueAnimator ay = ValueAnimator.ofFloat(0f, 1f);
        ay.setDuration(durationMillisY);
        // Only the y animator triggers redraws here. The library redraws from whichever of the two
        // animators runs longer.
        ay.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                mPhaseY = (Float) a.getAnimatedValue();
                invalidate();
            }
        });
        mPhaseX = 0f;
        mPhaseY = 0f;
        ax.start();
        ay.start();
    }

    protected float dp(float v) {
        return v * mDensity;
    }

    protected boolean hasData() {
        if (mData == null || mData.getDataSetCount() == 0) {
            return false;
        }
        for (DataSet<? extends Entry> set : mData.getDataSets()) {
            if (set.getEntryCount() > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasData()) {
            mTextPaint.setColor(Color.rgb(247, 189, 51));
            mTextPaint.setTextSize(dp(12f));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mTextPaint);
            return;
        }
        prepareContentRect();
        drawChart(canvas);
        drawLegend(canvas);
        drawDescription(canvas);
        drawMarker(canvas);
    }

    /** Works out mContentRect: the view less padding, legend and axis labels. */
    private void prepareContentRect() {
        RectF legendRoom = legendRoom();
        mContentRect.set(getPaddingLeft() + dp(5f), getPaddingTop() + dp(5f),
                getWidth() - getPaddingRight() - dp(5f) - legendRoom.right,
                getHeight() - getPaddingBottom() - dp(5f) - legendRoom.bottom);
        calculateOffsets(mContentRect);
    }

    /** Shrinks the content rect to leave room for axis labels. */
    protected void calculateOffsets(RectF content) {
    }

    /** Draws axes and data inside mContentRect. */
    protected abstract void drawChart(Canvas canvas);

    /** The pixel position of the entry at xIndex of data set dataSetIndex, or null. */
    protected abstract float[] getMarkerPosition(Entry e, int dataSetIndex);

    /** The value under a tap at (x, y), or null. */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    private List<DataSet<? extends Entry>> legendSets() {
        List<DataSet<? extends Entry>> sets = new ArrayList<>();
        for (DataSet<? extends Entry> set : mData.getDataSets()) {
            if (set.getLabel() != null && set.getLabel().length() > 0) {
                sets.add(set);
            }
        }
        return sets;
    }

    /** Room the legend takes at the right (right) or below (bottom) the chart. */
    private RectF legendRoom() {
        RectF room = new RectF();
        if (!mLegend.isEnabled()) {
            return room;
        }
        List<DataSet<? extends Entry>> sets = legendSets();
        if (sets.isEmpty()) {
            return room;
        }
        mTextPaint.setTextSize(dp(mLegend.getTextSize()));
        float lineHeight = Math.max(dp(mLegend.getFormSize()), mTextPaint.getTextSize());
        if (mLegend.getPosition() == Legend.LegendPosition.RIGHT_OF_CHART) {
            float maxWidth = 0f;
            for (DataSet<? extends Entry> set : sets) {
                maxWidth = Math.max(maxWidth, mTextPaint.measureText(set.getLabel()));
            }
            room.right = maxWidth + dp(mLegend.getFormSize()) + dp(mLegend.getXEntrySpace()) + dp(5f);
        } else {
            room.bottom = lineHeight + dp(6f);
        }
        return room;
    }

    /**
     * Every position other than RIGHT_OF_CHART is drawn as one row at the bottom left. The library
     * places the legend according to each of its positions, such as centred or right-aligned.
     */
    private void drawLegend(Canvas canvas) {
        if (!mLegend.isEnabled()) {
            return;
        }
        List<DataSet<? extends Entry>> sets = legendSets();
        if (sets.isEmpty()) {
            return;
        }
        float form = dp(mLegend.getFormSize());
        mTextPaint.setTextSize(dp(mLegend.getTextSize()));
        mTextPaint.setColor(mLegend.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        float lineHeight = Math.max(form, mTextPaint.getTextSize());
        float x;
        float y;
        boolean right = mLegend.getPosition() == Legend.LegendPosition.RIGHT_OF_CHART;
        if (right) {
            x = getWidth() - getPaddingRight() - legendRoom().right + dp(5f);
            y = mContentRect.top;
        } else {
            x = getPaddingLeft() + dp(5f);
            y = getHeight() - getPaddingBottom() - dp(3f) - lineHeight;
        }
        for (DataSet<? extends Entry> set : sets) {
            mFillPaint.setColor(set.getColor());
            canvas.drawRect(x, y + (lineHeight - form) / 2f, x + form, y + (lineHeight + form) / 2f, mFillPaint);
            float textX = x + form + dp(3f);
            canvas.drawText(set.getLabel(), textX, y + lineHeight / 2f + mTextPaint.getTextSize() / 3f, mTextPaint);
            if (right) {
                y += lineHeight + dp(mLegend.getYEntrySpace());
            } else {
                x = textX + mTextPaint.measureText(set.getLabel()) + dp(mLegend.getXEntrySpace());
            }
        }
    }

    private void drawDescription(Canvas canvas) {
        if (mDescription.length() == 0) {
            return;
        }
        mTextPaint.setTextSize(dp(9f));
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(mDescription, getWidth() - getPaddingRight() - dp(5f), getHeight() - getPaddingBottom() - dp(5f), mTextPaint);
    }

    private void drawMarker(Canvas canvas) {
        if (mMarkerView == null || mHighlight == null) {
            return;
        }
        DataSet<? extends Entry> set = mData.getDataSetByIndex(mHighlight.getDataSetIndex());
        Entry e = set == null ? null : set.getEntryForXIndex(mHighlight.getXIndex());
        if (e == null) {
            return;
        }
        float[] pos = getMarkerPosition(e, mHighlight.getDataSetIndex());
        if (pos == null) {
            return;
        }
        mMarkerView.refreshContent(e, mHighlight);
        mMarkerView.draw(canvas, pos[0], pos[1]);
    }

    /** Selects the value under a tap, or clears the selection (a second tap on it also clears). */
    protected void performTap(float x, float y) {
        prepareContentRect();
        Highlight h = getHighlightByTouchPoint(x, y);
        if (h == null || h.equalTo(mHighlight)) {
            mHighlight = null;
            if (mSelectionListener != null) {
                mSelectionListener.onNothingSelected();
            }
        } else {
            mHighlight = h;
            if (mSelectionListener != null) {
                Entry e = mData.getDataSetByIndex(h.getDataSetIndex()).getEntryForXIndex(h.getXIndex());
                mSelectionListener.onValueSelected(e, h.getDataSetIndex(), h);
            }
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || !hasData()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mMaybeTap = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mMaybeTap = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - mDownX) > mTouchSlop || Math.abs(event.getY() - mDownY) > mTouchSlop) {
                    mMaybeTap = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mMaybeTap) {
                    performTap(event.getX(), event.getY());
                    performClick();
                }
                mMaybeTap = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                mMaybeTap = false;
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
