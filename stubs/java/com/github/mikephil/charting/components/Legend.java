// Stand-in for MPAndroidChart 2.1.6 (not served here): the legend (one coloured form plus label per data set).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    public enum LegendPosition {
        RIGHT_OF_CHART, BELOW_CHART_LEFT
    }

    public enum LegendForm {
        SQUARE
    }

    private LegendPosition mPosition = LegendPosition.BELOW_CHART_LEFT;
    private LegendForm mForm = LegendForm.SQUARE;
    private float mFormSize = 8f;
    private float mXEntrySpace = 6f;
    private float mYEntrySpace = 0f;

    public void setPosition(LegendPosition pos) {
        mPosition = pos;
    }

    public LegendPosition getPosition() {
        return mPosition;
    }

    public void setForm(LegendForm form) {
        mForm = form;
    }

    /** Size of the coloured form in dp. */
    public void setFormSize(float size) {
        // Kept in dp; the library converts it to pixels.
        mFormSize = size;
    }

    public float getFormSize() {
        return mFormSize;
    }

    /** Room between entries laid out side by side, in dp. */
    public void setXEntrySpace(float space) {
        // Likewise kept in dp, as is the y space.
        mXEntrySpace = space;
    }

    public float getXEntrySpace() {
        return mXEntrySpace;
    }

    /** Room between entries stacked vertically, in dp. */
    public void setYEntrySpace(float space) {
        mYEntrySpace = space;
    }

    public float getYEntrySpace() {
        return mYEntrySpace;
    }
}
