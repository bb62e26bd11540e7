// Stand-in for MPAndroidChart 2.1.6 (not served here): charts on x/y axes (bar, line): axes, grid, labels, x zoom and drag.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {

    protected XAxis mXAxis = new XAxis();
    protected YAxis mAxisLeft = new YAxis();
    protected YAxis mAxisRight = new YAxis();
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mPinchZoom = false;
    private boolean mDrawGridBackground = true;
    private int mMaxVisibleCount = 100;

    /** Zoom along x (1 = whole data) and how far the zoomed content is dragged, in px. */
    private float mZoomX = 1f;
    private float mTransX = 0f;
    private float mLastX;
    private final ScaleGestureDetector mScaleDetector;

    /** Value range of the y axes and the values that get a label, worked out on each draw. */
    protected float mYMin;
    protected float mYMax;
    private final List<Float> mYLabels = new ArrayList<>();
    private int mYDecimals;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float old = mZoomX;
                int slots = Math.max(1, mData == null ? 1 : mData.getXValCount());
                mZoomX = Math.max(1f, Math.min(Math.max(1f, slots / 2f), mZoomX * detector.getScaleFactor()));
                float focus = detector.getFocusX() - mContentRect.left;
                mTransX = (mTransX + focus) * mZoomX / old - focus;
                clampTrans();
                invalidate();
                return true;
            }
        });
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    /** Kept for the caller; this stand-in zooms along x only. */
    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /** Values are written on the chart only while fewer entries than this are shown. */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    /** 0.5 when values sit in the middle of their x slot (bars), 0 when on the slot line (lines). */
    protected abstract float slotOffset();

    /** Number of x slots the content width is split into. */
    protected float slotCount() {
        int n = mData.getXValCount();
        return slotOffset() > 0f ? Math.max(1, n) : Math.max(1, n - 1);
    }

    protected float slotWidth() {
        return mContentRect.width() / slotCount() * mZoomX;
    }

    protected float xPixel(float xIndex) {
        return mContentRect.left + (xIndex + slotOffset()) * slotWidth() - mTransX;
    }

    protected float yPixel(float val) {
        return mContentRect.bottom - (val - mYMin) / (mYMax - mYMin) * mContentRect.height();
    }

    private void clampTrans() {
        float max = Math.max(0f, mContentRect.width() * (mZoomX - 1f));
        mTransX = Math.max(0f, Math.min(max, mTransX));
    }

    private void computeYAxis() {
        // Both y axes share one range and one set of labels, worked out from the left axis's
        // settings and all the data. In the library, each y axis gets its own range from the data
        // sets tied to it.
        YAxis axis = mAxisLeft;
        float min = mData.getYMin();
        float max = mData.getYMax();
        if (axis.isStartAtZeroEnabled()) {
            min = Math.min(0f, min);
            max = Math.max(0f, max);
        }
        if (max - min <= 0f) {
            max = min + 1f;
        }
        float range = max - min;
        max += range * axis.getSpaceTop() / 100f;
        if (!axis.isStartAtZeroEnabled()) {
            min -= range * 0.1f;
        }
        mYMin = min;
        mYMax = max;
        double raw = (max - min) / 5.0;
        double mag = Math.pow(10, Math.floor(Math.log10(raw)));
        double norm = raw / mag;
        double step = (norm > 5 ? 10 : norm > 2 ? 5 : norm > 1 ? 2 : 1) * mag;
        mYDecimals = step >= 1 ? 0 : (int) Math.ceil(-Math.log10(step));
        mYLabels.clear();
        for (double v = Math.ceil(min / step) * step; v <= max + step * 1e-6; v += step) {
            mYLabels.add((float) v);
        }
    }

    private boolean showsLabels(YAxis axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled();
    }

    @Override
    protected void calculateOffsets(RectF content) {
        computeYAxis();
        float widest = 0f;
        for (Float v : mYLabels) {
            mTextPaint.setTextSize(dp(mAxisLeft.getTextSize()));
            widest = Math.max(widest, mTextPaint.measureText(Utils.formatNumber(v, mYDecimals, false)));
        }
        if (showsLabels(mAxisLeft)) {
            content.left += widest + dp(5f);
        }
        if (showsLabels(mAxisRight)) {
            content.right -= widest + dp(5f);
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
            float h = mTextPaint.getTextSize() + dp(4f);
            if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                content.bottom -= h;
            } else {
                content.top += h;
            }
        }
        clampTrans();
    }

    private int xLabelSkip() {
        mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
        float widest = 0f;
        for (String s : mData.getXVals()) {
            widest = Math.max(widest, mTextPaint.measureText(s));
        }
        float need = widest + mXAxis.getSpaceBetweenLabels() * mTextPaint.measureText("A");
        return Math.max(1, (int) Math.ceil(need / Math.max(1f, slotWidth())));
    }

    @Override
    protected void drawChart(Canvas canvas) {
        RectF c = mContentRect;
        if (mDrawGridBackground) {
            mFillPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(c, mFillPaint);
        }
        int n = mData.getXValCount();
        int skip = xLabelSkip();

        canvas.save();
        canvas.clipRect(c);
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            mLinePaint.setColor(mXAxis.getGridColor());
            mLinePaint.setStrokeWidth(dp(mXAxis.getGridLineWidth()));
            for (int i = 0; i < n; i += skip) {
                float x = xPixel(i);
                canvas.drawLine(x, c.top, x, c.bottom, mLinePaint);
            }
        }
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (axis.isEnabled() && axis.isDrawGridLinesEnabled()) {
                mLinePaint.setColor(axis.getGridColor());
                mLinePaint.setStrokeWidth(dp(axis.getGridLineWidth()));
                for (Float v : mYLabels) {
                    float y = yPixel(v);
                    canvas.drawLine(c.left, y, c.right, y, mLinePaint);
                }
            }
        }
        drawData(canvas);
        if (mHighlight != null) {
            drawHighlight(canvas, mHighlight);
        }
        if (mData.isDrawValuesEnabled() && visibleEntryCount() < mMaxVisibleCount) {
            mTextPaint.setTextSize(dp(mData.getValueTextSize()));
            mTextPaint.setColor(mData.getValueTextColor());
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            drawValues(canvas);
        }
        canvas.restore();

        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            mLinePaint.setColor(mXAxis.getAxisLineColor());
            mLinePaint.setStrokeWidth(dp(mXAxis.getAxisLineWidth()));
            float y = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? c.bottom : c.top;
            canvas.drawLine(c.left, y, c.right, y, mLinePaint);
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
            mLinePaint.setColor(mAxisLeft.getAxisLineColor());
            mLinePaint.setStrokeWidth(dp(mAxisLeft.getAxisLineWidth()));
            canvas.drawLine(c.left, c.top, c.left, c.bottom, mLinePaint);
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawAxisLineEnabled()) {
            mLinePaint.setColor(mAxisRight.getAxisLineColor());
            mLinePaint.setStrokeWidth(dp(mAxisRight.getAxisLineWidth()));
            canvas.drawLine(c.right, c.top, c.right, c.bottom, mLinePaint);
        }
        if (showsLabels(mAxisLeft)) {
            drawYLabels(canvas, mAxisLeft, c.left - dp(5f), Paint.Align.RIGHT);
        }
        if (showsLabels(mAxisRight)) {
            drawYLabels(canvas, mAxisRight, c.right + dp(5f), Paint.Align.LEFT);
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
            mTextPaint.setColor(mXAxis.getTextColor());
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            float y = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                    ? c.bottom + dp(2f) + mTextPaint.getTextSize()
                    : c.top - dp(4f);
            for (int i = 0; i < n; i += skip) {
                float x = xPixel(i);
                if (x >= c.left - 1f && x <= c.right + 1f) {
                    canvas.drawText(mData.getXVals().get(i), x, y, mTextPaint);
                }
            }
        }
    }

    private void drawYLabels(Canvas canvas, YAxis axis, float x, Paint.Align align) {
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        mTextPaint.setColor(axis.getTextColor());
        mTextPaint.setTextAlign(align);
        for (Float v : mYLabels) {
            canvas.drawText(Utils.formatNumber(v, mYDecimals, false), x, yPixel(v) + mTextPaint.getTextSize() / 3f, mTextPaint);
        }
    }

    private int visibleEntryCount() {
        int count = 0;
        for (DataSet<? extends Entry> set : mData.getDataSets()) {
            count += set.getEntryCount();
        }
        return (int) (count / mZoomX);
    }

    /** Draws the data sets (inside the clipped content rect). */
    protected abstract void drawData(Canvas canvas);

    /** Marks the selected value. */
    protected abstract void drawHighlight(Canvas canvas, Highlight h);

    /** Writes each value next to its point or bar, with mTextPaint set up. */
    protected abstract void drawValues(Canvas canvas);

    @Override
    protected float[] getMarkerPosition(Entry e, int dataSetIndex) {
        return new float[]{xPixel(e.getXIndex()), yPixel(e.getVal() * mPhaseY)};
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (!mContentRect.contains(x, y) || mData.getXValCount() == 0) {
            return null;
        }
        int index = Math.round((x - mContentRect.left + mTransX) / slotWidth() - slotOffset());
        index = Math.max(0, Math.min(mData.getXValCount() - 1, index));
        int best = -1;
        float bestDist = Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            Entry e = mData.getDataSetByIndex(i).getEntryForXIndex(index);
            if (e != null) {
                float d = Math.abs(yPixel(e.getVal()) - y);
                if (d < bestDist) {
                    bestDist = d;
                    best = i;
                }
            }
        }
        return best < 0 ? null : new Highlight(index, best);
    }

    /**
     * Only pinch zoom along x and one-finger drag are handled here. A double tap does nothing,
     * unlike the library, which zooms in on a double tap by default.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTouchEnabled && hasData()) {
            if (mScaleEnabled) {
                mScaleDetector.onTouchEvent(event);
            }
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mLastX = event.getX();
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
                if (mDragEnabled && mZoomX > 1f) {
                    mTransX -= event.getX() - mLastX;
                    clampTrans();
                    invalidate();
                }
                mLastX = event.getX();
            }
        }
        return super.onTouchEvent(event);
    }
}
