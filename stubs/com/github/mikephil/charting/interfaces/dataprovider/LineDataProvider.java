package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.data.LineData;

/**
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which isn't served; written from the
 * app's calls. The line chart as fill formatters see it.
 */
public interface LineDataProvider {

    LineData getLineData();
}
