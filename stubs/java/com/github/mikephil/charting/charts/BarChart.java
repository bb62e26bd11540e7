// Stand-in for MPAndroidChart 2.1.6 (not served here): a bar chart (one bar per x index, grouped when there are several data sets).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;

public class BarChart extends BarLineChartBase<BarData> {

    private boolean mDrawBarShadow = false;
    private boolean mDrawValueAboveBar = true;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    @Override
    protected float slotOffset() {
        return 0.5f;
    }

    private RectF barRect(int dataSetIndex, BarEntry e, float val) {
        BarDataSet set = mData.getDataSetByIndex(dataSetIndex);
        float groupWidth = slotWidth() * (1f - set.getBarSpace());
        float barWidth = groupWidth / mData.getDataSetCount();
        float left = xPixel(e.getXIndex()) - groupWidth / 2f + dataSetIndex * barWidth;
        float top = yPixel(Math.max(0f, val));
        float bottom = yPixel(Math.min(0f, val));
        return new RectF(left, top, left + barWidth, bottom);
    }

    @Override
    protected void drawData(Canvas canvas) {
        float maxX = mData.getXValCount() * mPhaseX;
        for (int d = 0; d < mData.getDataSetCount(); d++) {
            BarDataSet set = mData.getDataSetByIndex(d);
            for (BarEntry e : set.getYVals()) {
                if (e.getXIndex() >= maxX) {
                    continue;
                }
                // The shadow grey is fixed here, while MPAndroidChart takes it from the data set's
                // bar shadow colour, whose default is this same grey.
                if (mDrawBarShadow) {
                    RectF shadow = barRect(d, e, e.getVal());
                    shadow.top = mContentRect.top;
                    mFillPaint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(shadow, mFillPaint);
                }
                mFillPaint.setColor(set.getColor());
                canvas.drawRect(barRect(d, e, e.getVal() * mPhaseY), mFillPaint);
            }
        }
    }

    @Override
    protected void drawHighlight(Canvas canvas, Highlight h) {
        BarDataSet set = mData.getDataSetByIndex(h.getDataSetIndex());
        BarEntry e = set == null ? null : set.getEntryForXIndex(h.getXIndex());
        if (e == null) {
            return;
        }
        mFillPaint.setColor(set.getHighLightColor());
        canvas.drawRect(barRect(h.getDataSetIndex(), e, e.getVal() * mPhaseY), mFillPaint);
    }

    @Override
    protected void drawValues(Canvas canvas) {
        float gap = dp(4f);
        for (int d = 0; d < mData.getDataSetCount(); d++) {
            for (BarEntry e : mData.getDataSetByIndex(d).getYVals()) {
                RectF r = barRect(d, e, e.getVal() * mPhaseY);
                float y = mDrawValueAboveBar ? r.top - gap : r.top + gap + mTextPaint.getTextSize();
                // Values always show one decimal here, while MPAndroidChart formats them with the
                // data set's value formatter.
                canvas.drawText(Utils.formatNumber(e.getVal(), 1, false), r.centerX(), y, mTextPaint);
            }
        }
    }
}
