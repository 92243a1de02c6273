package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/**
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which isn't served; written from the
 * app's calls. Draws each entry as a bar from zero to
 * its value, centred on its x and as wide as the data's bar width; the highlighted bar is darkened.
 * With fit-bars on, half a bar is added at both ends of the x range so the outer bars show whole.
 */
public class BarChart extends BarLineChartBase<BarData> {

    private static final int HIGHLIGHT_ALPHA = 120;

    private boolean drawBarShadow;
    private boolean fitBars;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Kept as given; no shadow bars are drawn here. */
    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public boolean isDrawBarShadowEnabled() {
        return drawBarShadow;
    }

    public void setFitBars(boolean enabled) {
        fitBars = enabled;
    }

    @Override
    protected float getXSpace() {
        return fitBars && data != null ? data.getBarWidth() / 2f : 0f;
    }

    @Override
    protected boolean includesZero() {
        return true;
    }

    private void drawBar(Canvas canvas, Entry e) {
        float half = data.getBarWidth() / 2f;
        canvas.drawRect(px(e.getX() - half), py(Math.max(e.getY(), 0f)),
                px(e.getX() + half), py(Math.min(e.getY(), 0f)), paint);
    }

    @Override
    protected void drawData(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IBarDataSet set = data.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                BarEntry e = set.getEntryForIndex(j);
                paint.setColor(set.getColor(j));
                drawBar(canvas, e);
            }
        }
    }

    @Override
    protected void drawHighlight(Canvas canvas, Highlight h, Entry e) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setAlpha(HIGHLIGHT_ALPHA);
        drawBar(canvas, e);
    }

    @Override
    protected float valueAnchorY(IDataSet<? extends Entry> set, Entry e) {
        return py(Math.max(e.getY(), 0f));
    }
}
