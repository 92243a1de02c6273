package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

/**
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which isn't served; written from the
 * app's calls. A data set drawn as bars.
 */
public interface IBarDataSet extends IDataSet<BarEntry> {
}
