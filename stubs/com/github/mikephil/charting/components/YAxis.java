package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which isn't served; written from the
 * app's calls. A vertical axis (the chart has one on each
 * side). Unless set, its range is the data's y range with a tenth of it added above and below,
 * except that a range of non-negative values isn't extended below zero.
 */
public class YAxis extends AxisBase {

    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    private YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;

    public void setPosition(YAxisLabelPosition position) {
        this.position = position;
    }

    public YAxisLabelPosition getLabelPosition() {
        return position;
    }

    @Override
    public void calculate(float dataMin, float dataMax) {
        float space = Math.abs(dataMax - dataMin) / 10f;
        float min = dataMin - space;
        if (dataMin >= 0f && min < 0f) {
            min = 0f;
        }
        super.calculate(min, dataMax + space);
    }
}
