// Stand-in for MPAndroidChart 2.1.6 (not served here): a radar (spider web) chart, one axis per x value, one polygon per data set.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;

public class RadarChart extends Chart<RadarData> {

    private XAxis mXAxis = new XAxis();
    private YAxis mYAxis = new YAxis();
    private boolean mRotateEnabled = true;
    /** Angle of the first axis, degrees clockwise from 3 o'clock; 270 points it up. */
    private float mRotationAngle = 270f;
    private float mWebLineWidth = 2.5f;
    private float mInnerWebLineWidth = 1.5f;
    private int mWebAlpha = 150;
    private int mWebColor = Color.rgb(122, 122, 122);
    private int mWebColorInner = Color.rgb(122, 122, 122);
    private float mLastAngle;

    private float mCenterX;
    private float mCenterY;
    private float mRadius;
    private float mYMax;

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getYAxis() {
        return mYAxis;
    }

    /** Whether dragging turns the chart around its centre. */
    public void setRotationEnabled(boolean enabled) {
        mRotateEnabled = enabled;
    }

    /** Width of the web's spokes, in dp. */
    public void setWebLineWidth(float width) {
        mWebLineWidth = width;
    }

    /** Width of the web's rings, in dp. */
    public void setWebLineWidthInner(float width) {
        mInnerWebLineWidth = width;
    }

    /** Alpha (0..255) of the whole web. */
    public void setWebAlpha(int alpha) {
        mWebAlpha = alpha;
    }

    public void setWebColor(int color) {
        mWebColor = color;
    }

    public void setWebColorInner(int color) {
        mWebColorInner = color;
    }

    private float sliceAngle() {
        return 360f / Math.max(1, mData.getXValCount());
    }

    private float[] point(float xIndex, float r) {
        double a = Math.toRadians(mRotationAngle + sliceAngle() * xIndex);
        return new float[]{(float) (mCenterX + r * Math.cos(a)), (float) (mCenterY + r * Math.sin(a))};
    }

    private float radiusOf(float val) {
        // The centre always stands for 0 here, and negative values are drawn at the centre. The
        // library puts the y axis minimum at the centre, which is 0 only while startAtZero is on.
        return Math.max(0f, val) / mYMax * mRadius;
    }

    private boolean showsXLabels() {
        return mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled();
    }

    @Override
    protected void calculateOffsets(RectF content) {
        float room = dp(5f);
        if (showsXLabels()) {
            mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
            float widest = 0f;
            for (String s : mData.getXVals()) {
                widest = Math.max(widest, mTextPaint.measureText(s));
            }
            room = Math.max(room, Math.max(widest / 2f, mTextPaint.getTextSize()) + dp(5f));
        }
        mCenterX = content.centerX();
        mCenterY = content.centerY();
        mRadius = Math.max(0f, Math.min(content.width(), content.height()) / 2f - room);
        float max = mData.getYMax();
        if (!mYAxis.isStartAtZeroEnabled()) {
            max = Math.max(max, 0f);
        }
        mYMax = max > 0f ? max : 1f;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        int n = mData.getXValCount();
        // web: spokes, then rings at the y label values
        if (mWebLineWidth > 0f) {
            mLinePaint.setColor(mWebColor);
            mLinePaint.setAlpha(mWebAlpha);
            mLinePaint.setStrokeWidth(dp(mWebLineWidth));
            for (int i = 0; i < n; i++) {
                float[] p = point(i, mRadius);
                canvas.drawLine(mCenterX, mCenterY, p[0], p[1], mLinePaint);
            }
        }
        float step = niceStep(mYMax / 5f);
        if (mInnerWebLineWidth > 0f && n > 0) {
            mLinePaint.setColor(mWebColorInner);
            mLinePaint.setAlpha(mWebAlpha);
            mLinePaint.setStrokeWidth(dp(mInnerWebLineWidth));
            for (float v = step; v <= mYMax + step * 1e-3f; v += step) {
                Path ring = new Path();
                for (int i = 0; i < n; i++) {
                    float[] p = point(i, radiusOf(v));
                    if (i == 0) {
                        ring.moveTo(p[0], p[1]);
                    } else {
                        ring.lineTo(p[0], p[1]);
                    }
                }
                ring.close();
                canvas.drawPath(ring, mLinePaint);
            }
        }
        mLinePaint.setAlpha(255);

        for (RadarDataSet set : mData.getDataSets()) {
            if (set.getEntryCount() == 0) {
                continue;
            }
            Path path = new Path();
            boolean first = true;
            for (Entry e : set.getYVals()) {
                float[] p = point(e.getXIndex(), radiusOf(e.getVal() * mPhaseY));
                if (first) {
                    path.moveTo(p[0], p[1]);
                    first = false;
                } else {
                    path.lineTo(p[0], p[1]);
                }
            }
            path.close();
            if (set.isDrawFilledEnabled()) {
                mFillPaint.setColor(set.getFillColor());
                mFillPaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(path, mFillPaint);
                mFillPaint.setAlpha(255);
            }
            if (set.getLineWidth() > 0f) {
                mLinePaint.setColor(set.getColor());
                mLinePaint.setStrokeWidth(dp(set.getLineWidth()));
                canvas.drawPath(path, mLinePaint);
            }
        }

        if (mHighlight != null) {
            RadarDataSet set = mData.getDataSetByIndex(mHighlight.getDataSetIndex());
            Entry e = set == null ? null : set.getEntryForXIndex(mHighlight.getXIndex());
            if (e != null) {
                float[] p = point(e.getXIndex(), radiusOf(e.getVal() * mPhaseY));
                mFillPaint.setColor(set.getHighLightColor());
                canvas.drawCircle(p[0], p[1], dp(4f), mFillPaint);
            }
        }

        if (mData.isDrawValuesEnabled()) {
            mTextPaint.setTextSize(dp(mData.getValueTextSize()));
            mTextPaint.setColor(mData.getValueTextColor());
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            for (RadarDataSet set : mData.getDataSets()) {
                for (Entry e : set.getYVals()) {
                    float[] p = point(e.getXIndex(), radiusOf(e.getVal() * mPhaseY));
                    // Values always get one decimal here. The library formats them with the data
                    // set's value formatter.
                    canvas.drawText(Utils.formatNumber(e.getVal(), 1, false), p[0], p[1] - dp(5f), mTextPaint);
                }
            }
        }

        if (showsXLabels()) {
            mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
            mTextPaint.setColor(mXAxis.getTextColor());
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < n; i++) {
                float[] p = point(i, mRadius + mTextPaint.getTextSize());
                canvas.drawText(mData.getXVals().get(i), p[0], p[1] + mTextPaint.getTextSize() / 3f, mTextPaint);
            }
        }
        if (mYAxis.isEnabled() && mYAxis.isDrawLabelsEnabled()) {
            mTextPaint.setTextSize(dp(mYAxis.getTextSize()));
            mTextPaint.setColor(mYAxis.getTextColor());
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            int decimals = step >= 1f ? 0 : (int) Math.ceil(-Math.log10(step));
            for (float v = step; v <= mYMax + step * 1e-3f; v += step) {
                float[] p = point(0, radiusOf(v));
                canvas.drawText(Utils.formatNumber(v, decimals, false), p[0] + dp(2f), p[1], mTextPaint);
            }
        }
    }

    private static float niceStep(float raw) {
        if (raw <= 0f) {
            return 1f;
        }
        double mag = Math.pow(10, Math.floor(Math.log10(raw)));
        double norm = raw / mag;
        return (float) ((norm > 5 ? 10 : norm > 2 ? 5 : norm > 1 ? 2 : 1) * mag);
    }

    @Override
    protected float[] getMarkerPosition(Entry e, int dataSetIndex) {
        return point(e.getXIndex(), radiusOf(e.getVal() * mPhaseY));
    }

    private float angleOf(float x, float y) {
        return (float) Math.toDegrees(Math.atan2(y - mCenterY, x - mCenterX));
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        int n = mData.getXValCount();
        float dist = (float) Math.hypot(x - mCenterX, y - mCenterY);
        if (n == 0 || dist > mRadius + dp(10f)) {
            return null;
        }
        float rel = ((angleOf(x, y) - mRotationAngle) % 360f + 720f) % 360f;
        int index = Math.round(rel / sliceAngle()) % n;
        int best = -1;
        float bestDist = Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            Entry e = mData.getDataSetByIndex(i).getEntryForXIndex(index);
            if (e != null && Math.abs(radiusOf(e.getVal()) - dist) < bestDist) {
                bestDist = Math.abs(radiusOf(e.getVal()) - dist);
                best = i;
            }
        }
        return best < 0 ? null : new Highlight(index, best);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTouchEnabled && mRotateEnabled && hasData()) {
            float angle = angleOf(event.getX(), event.getY());
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                mRotationAngle = (mRotationAngle + angle - mLastAngle + 360f) % 360f;
                invalidate();
            }
            mLastAngle = angle;
        }
        return super.onTouchEvent(event);
    }
}
