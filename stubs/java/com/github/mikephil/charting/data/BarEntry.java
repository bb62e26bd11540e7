// Stand-in for MPAndroidChart 2.1.6 (not served here): the entry of one bar.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}
