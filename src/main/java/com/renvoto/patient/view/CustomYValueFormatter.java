/*
 * Formats chart y-axis labels as whole degrees: the int cast truncates toward zero before the
 * degree sign is appended, so 12.7 gives "12°" and -3.9 gives "-3°".
 */
package com.renvoto.patient.view;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * description：自定义图表y轴数据格式
 */
public  class CustomYValueFormatter implements IAxisValueFormatter {

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return (int) value + "°";
    }

}
