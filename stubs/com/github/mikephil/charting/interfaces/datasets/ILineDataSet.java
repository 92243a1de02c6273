package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;

/**
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which isn't served; written from the
 * app's calls. A data set drawn as a line.
 */
public interface ILineDataSet extends IDataSet<Entry> {

    LineDataSet.Mode getMode();

    /** In dp. */
    float getLineWidth();

    boolean isDrawFilledEnabled();

    IFillFormatter getFillFormatter();

    Drawable getFillDrawable();

    int getFillColor();

    boolean isDrawCirclesEnabled();

    int getCircleColor();

    /** In dp. */
    float getCircleRadius();

    /** In dp. */
    float getHighlightLineWidth();

    /** Null when the highlight line is solid. */
    DashPathEffect getDashPathEffectHighlight();
}
