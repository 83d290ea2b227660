// Stand-in for MPAndroidChart's pie entry: a value and its label; the data it is made with is
// not drawn.
package com.github.mikephil.charting.data;

public class PieEntry {
    private final float value;
    private String label;

    public PieEntry(float value, Object data) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
