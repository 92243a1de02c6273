package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which isn't served; written from the
 * app's calls. One bar: x position, height and attached object.
 */
public class BarEntry extends Entry {

    public BarEntry(float x, float y, Object data) {
        super(x, y);
        setData(data);
    }
}
