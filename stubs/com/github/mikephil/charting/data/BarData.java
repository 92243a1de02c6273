package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/**
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which isn't served; written from the
 * app's calls. The bar sets of a bar chart.
 */
public class BarData extends ChartData<IBarDataSet> {

    /** Width of one bar in x units. */
    private static final float BAR_WIDTH = 0.85f;

    public BarData(List<IBarDataSet> dataSets) {
        super(dataSets);
    }

    public float getBarWidth() {
        return BAR_WIDTH;
    }
}
