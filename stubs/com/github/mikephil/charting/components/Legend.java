// Stand-in for MPAndroidChart's legend: the space between its entries. It stands to the right of
// the chart, the one position the app names.
package com.github.mikephil.charting.components;

public class Legend {
    public enum LegendPosition {
        RIGHT_OF_CHART
    }

    private float xEntrySpace = 6f, yEntrySpace;

    public void setPosition(LegendPosition position) {
    }

    public void setXEntrySpace(float space) {
        xEntrySpace = space;
    }

    public void setYEntrySpace(float space) {
        yEntrySpace = space;
    }

    public float getXEntrySpace() {
        return xEntrySpace;
    }

    public float getYEntrySpace() {
        return yEntrySpace;
    }
}
