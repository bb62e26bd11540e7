// Stand-in for MPAndroidChart 2.1.6 (not served here): a line chart (straight or cubic lines, fill, circles).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float slotOffset() {
        return 0f;
    }

    /** Pixel points of the set's entries in x order, as far as the x animation has got. */
    private List<float[]> points(LineDataSet set) {
        List<Entry> entries = new ArrayList<>(set.getYVals());
        Collections.sort(entries, new Comparator<Entry>() {
            @Override
            public int compare(Entry a, Entry b) {
                return a.getXIndex() - b.getXIndex();
            }
        });
        float maxX = (mData.getXValCount() - 1) * mPhaseX;
        List<float[]> pts = new ArrayList<>();
        for (Entry e : entries) {
            if (e.getXIndex() <= maxX + 1e-3f && !Float.isNaN(e.getVal()) && !Float.isInfinite(e.getVal())) {
                pts.add(new float[]{xPixel(e.getXIndex()), yPixel(e.getVal() * mPhaseY)});
            }
        }
        return pts;
    }

    private Path linePath(LineDataSet set, List<float[]> pts) {
        Path path = new Path();
        path.moveTo(pts.get(0)[0], pts.get(0)[1]);
        float k = set.getCubicIntensity();
        for (int i = 1; i < pts.size(); i++) {
            float[] cur = pts.get(i);
            if (set.isDrawCubicEnabled()) {
                float[] prev = pts.get(i - 1);
                float[] prevPrev = pts.get(Math.max(0, i - 2));
                float[] next = pts.get(Math.min(pts.size() - 1, i + 1));
                path.cubicTo(prev[0] + (cur[0] - prevPrev[0]) * k, prev[1] + (cur[1] - prevPrev[1]) * k,
                        cur[0] - (next[0] - prev[0]) * k, cur[1] - (next[1] - prev[1]) * k,
                        cur[0], cur[1]);
            } else {
                path.lineTo(cur[0], cur[1]);
            }
        }
        return path;
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (LineDataSet set : mData.getDataSets()) {
            List<float[]> pts = points(set);
            if (pts.isEmpty()) {
                continue;
            }
            Path path = linePath(set, pts);
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                float base = yPixel(Math.max(mYMin, Math.min(mYMax, 0f)));
                fill.lineTo(pts.get(pts.size() - 1)[0], base);
                fill.lineTo(pts.get(0)[0], base);
                fill.close();
                mFillPaint.setColor(set.getFillColor());
                mFillPaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, mFillPaint);
                mFillPaint.setAlpha(255);
            }
            if (set.getLineWidth() > 0f) {
                mLinePaint.setColor(set.getColor());
                mLinePaint.setStrokeWidth(dp(set.getLineWidth()));
                canvas.drawPath(path, mLinePaint);
            }
            if (set.isDrawCirclesEnabled()) {
                mFillPaint.setColor(set.getColor());
                for (float[] p : pts) {
                    // Circles are filled solid here. The library by default also draws a hole in
                    // each circle.
                    canvas.drawCircle(p[0], p[1], dp(set.getCircleSize()), mFillPaint);
                }
            }
        }
    }

    @Override
    protected void drawHighlight(Canvas canvas, Highlight h) {
        LineDataSet set = mData.getDataSetByIndex(h.getDataSetIndex());
        Entry e = set == null ? null : set.getEntryForXIndex(h.getXIndex());
        if (e == null) {
            return;
        }
        float x = xPixel(e.getXIndex());
        float y = yPixel(e.getVal() * mPhaseY);
        mLinePaint.setColor(set.getHighLightColor());
        // The crosshair always gets a fixed 1 dp width here. The library uses the data set's
        // highlight line width.
        mLinePaint.setStrokeWidth(dp(1f));
        canvas.drawLine(x, mContentRect.top, x, mContentRect.bottom, mLinePaint);
        canvas.drawLine(mContentRect.left, y, mContentRect.right, y, mLinePaint);
    }

    @Override
    protected void drawValues(Canvas canvas) {
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (LineDataSet set : mData.getDataSets()) {
            for (Entry e : set.getYVals()) {
                // Values always get one decimal here. The library formats them with the data set's
                // value formatter.
                canvas.drawText(Utils.formatNumber(e.getVal(), 1, false), xPixel(e.getXIndex()),
                        yPixel(e.getVal() * mPhaseY) - dp(6f), mTextPaint);
            }
        }
    }
}
