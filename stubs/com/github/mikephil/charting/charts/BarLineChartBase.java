/*
 * Unlike MPAndroidChart, every data set is placed by the left axis's range, including any data set
 * meant for the right axis.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/**
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which isn't served; written from the
 * app's calls. What line and bar charts share: an x axis
 * at the bottom and a y axis on each side, grid lines, axis labels written by the axes' formatters,
 * value texts, and the mapping of x / y values into the drawing area (y by the left axis's range).
 * Tapping or dragging (when drag is on) highlights the value nearest in x. The view is never zoomed
 * or panned, so the scale and pinch switches are only kept.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    protected final XAxis xAxis = new XAxis();
    protected final YAxis axisLeft = new YAxis();
    protected final YAxis axisRight = new YAxis();

    private boolean drawGridBackground;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path linePath = new Path();

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public boolean isScaleEnabled() {
        return scaleEnabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public boolean isPinchZoomEnabled() {
        return pinchZoom;
    }

    private boolean hasEntries() {
        return data != null && data.getEntryCount() > 0;
    }

    /** Takes the axis ranges from the data where none were set. */
    @Override
    public void notifyDataSetChanged() {
        if (!hasEntries()) {
            return;
        }
        float space = getXSpace();
        xAxis.calculate(data.getXMin() - space, data.getXMax() + space);
        float yMin = data.getYMin();
        float yMax = data.getYMax();
        if (includesZero()) {
            yMin = Math.min(0f, yMin);
            yMax = Math.max(0f, yMax);
        }
        // Both axes get the range of all the data, where MPAndroidChart gives each axis the range
        // of only the data sets bound to it.
        axisLeft.calculate(yMin, yMax);
        axisRight.calculate(yMin, yMax);
    }

    /** Room added on both sides of the data's x range. */
    protected float getXSpace() {
        return 0f;
    }

    /** Whether the y range must reach zero (bars grow from it). */
    protected boolean includesZero() {
        return false;
    }

    protected float px(float x) {
        RectF c = viewPortHandler.getContentRect();
        float min = xAxis.getAxisMinimum();
        return c.left + (x - min) / (xAxis.getAxisMaximum() - min) * c.width();
    }

    protected float py(float y) {
        return pyFor(axisLeft, y);
    }

    private float pyFor(YAxis axis, float y) {
        RectF c = viewPortHandler.getContentRect();
        float min = axis.getAxisMinimum();
        return c.bottom - (y - min) / (axis.getAxisMaximum() - min) * c.height();
    }

    private void useTextOf(AxisBase axis) {
        textPaint.setTextSize(dp(axis.getTextSize()));
        textPaint.setColor(axis.getTextColor());
    }

    private float widestLabel(YAxis axis) {
        useTextOf(axis);
        float w = 0f;
        for (float v : axis.getEntries()) {
            w = Math.max(w, textPaint.measureText(axis.getValueFormatter().getFormattedValue(v, axis)));
        }
        return w;
    }

    @Override
    protected float[] calculateOffsets() {
        notifyDataSetChanged();
        float pad = dp(8);
        float[] o = {pad, pad, pad, pad};
        if (hasEntries()) {
            if (axisLeft.isEnabled()) {
                o[0] += widestLabel(axisLeft) + dp(5);
            }
            if (axisRight.isEnabled()) {
                o[2] += widestLabel(axisRight) + dp(5);
            }
            if (xAxis.isEnabled()) {
                useTextOf(xAxis);
                o[3] += textPaint.getFontSpacing() + dp(5);
            }
        }
        return o;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        if (!hasEntries()) {
            return;
        }
        RectF c = viewPortHandler.getContentRect();
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(c, paint);
        }
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            for (float v : xAxis.getEntries()) {
                drawLine(canvas, px(v), c.top, px(v), c.bottom, xAxis);
            }
        }
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            if (axis.isEnabled() && axis.isDrawGridLinesEnabled()) {
                for (float v : axis.getEntries()) {
                    drawLine(canvas, c.left, pyFor(axis, v), c.right, pyFor(axis, v), axis);
                }
            }
        }

        canvas.save();
        canvas.clipRect(c);
        drawData(canvas);
        if (highlighted != null) {
            for (Highlight h : highlighted) {
                Entry e = data.getEntryForHighlight(h);
                if (e != null) {
                    drawHighlight(canvas, h, e);
                }
            }
        }
        canvas.restore();
        drawValues(canvas);

        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.STROKE);
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            axisLinePaint(xAxis);
            canvas.drawLine(c.left, c.bottom, c.right, c.bottom, paint);
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) {
            axisLinePaint(axisLeft);
            canvas.drawLine(c.left, c.top, c.left, c.bottom, paint);
        }
        if (axisRight.isEnabled() && axisRight.isDrawAxisLineEnabled()) {
            axisLinePaint(axisRight);
            canvas.drawLine(c.right, c.top, c.right, c.bottom, paint);
        }
        drawAxisLabels(canvas, c);
    }

    private void axisLinePaint(AxisBase axis) {
        paint.setColor(axis.getAxisLineColor());
        paint.setStrokeWidth(dp(axis.getAxisLineWidth()));
    }

    /** A grid line in the axis's grid style. */
    private void drawLine(Canvas canvas, float x0, float y0, float x1, float y1, AxisBase axis) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(axis.getGridColor());
        paint.setStrokeWidth(dp(1f));
        paint.setPathEffect(axis.getGridDashPathEffect());
        linePath.reset();
        linePath.moveTo(x0, y0);
        linePath.lineTo(x1, y1);
        canvas.drawPath(linePath, paint);
        paint.setPathEffect(null);
    }

    /**
     * The x labels always sit below the drawing area, where MPAndroidChart lets the x axis
     * position be set and puts it at the top by default.
     */
    private void drawAxisLabels(Canvas canvas, RectF c) {
        if (xAxis.isEnabled()) {
            useTextOf(xAxis);
            textPaint.setTextAlign(Paint.Align.CENTER);
            float baseline = c.bottom + dp(5) - textPaint.ascent();
            for (float v : xAxis.getEntries()) {
                String label = xAxis.getValueFormatter().getFormattedValue(v, xAxis);
                float half = textPaint.measureText(label) / 2f;
                // kept inside the view at both ends
                float x = Math.max(half, Math.min(getWidth() - half, px(v)));
                canvas.drawText(label, x, baseline, textPaint);
            }
        }
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            if (!axis.isEnabled()) {
                continue;
            }
            useTextOf(axis);
            boolean left = axis == axisLeft;
            textPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
            float x = left ? c.left - dp(5) : c.right + dp(5);
            float centre = (textPaint.ascent() + textPaint.descent()) / 2f;
            for (float v : axis.getEntries()) {
                canvas.drawText(axis.getValueFormatter().getFormattedValue(v, axis), x,
                        pyFor(axis, v) - centre, textPaint);
            }
        }
    }

    /**
     * Text is written for any number of entries, where MPAndroidChart skips value texts once the
     * entry count reaches its maximum visible count, which is 100 by default.
     */
    private void drawValues(Canvas canvas) {
        RectF c = viewPortHandler.getContentRect();
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = data.getDataSetByIndex(i);
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            textPaint.setTextSize(dp(set.getValueTextSize()));
            textPaint.setColor(set.getValueTextColor());
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                float x = px(e.getX());
                if (x < c.left || x > c.right) {
                    continue;
                }
                String text = set.getValueFormatter().getFormattedValue(e.getY(), e, i, viewPortHandler);
                canvas.drawText(text, x, valueAnchorY(set, e) - dp(5), textPaint);
            }
        }
    }

    /** Where a value's text sits above (px). */
    protected float valueAnchorY(IDataSet<? extends Entry> set, Entry e) {
        return py(e.getY());
    }

    /** Draws the data sets inside the (clipped) drawing area. */
    protected abstract void drawData(Canvas canvas);

    /** Marks one highlighted entry. */
    protected abstract void drawHighlight(Canvas canvas, Highlight h, Entry e);

    /** The entry nearest in x to the point (then nearest in y). */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        // There is no distance limit here, so the nearest value always wins, where MPAndroidChart
        // ignores touches farther from a value than its maximum highlight distance, which is 500
        // dp by default.
        if (!hasEntries()) {
            return null;
        }
        Highlight best = null;
        float bestDx = Float.MAX_VALUE;
        float bestDy = Float.MAX_VALUE;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = data.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                float dx = Math.abs(px(e.getX()) - x);
                float dy = Math.abs(py(e.getY()) - y);
                if (dx < bestDx || (dx == bestDx && dy < bestDy)) {
                    bestDx = dx;
                    bestDy = dy;
                    best = new Highlight(e.getX(), i);
                }
            }
        }
        return best;
    }

    /** With drag on, dragging moves the highlight along the values. */
    @Override
    protected void onDragged(float fromX, float fromY, float toX, float toY) {
        if (!dragEnabled) {
            return;
        }
        disableScroll();
        Highlight h = getHighlightByTouchPoint(toX, toY);
        Highlight current = highlighted != null ? highlighted[0] : null;
        if (h != null && (current == null || current.getX() != h.getX()
                || current.getDataSetIndex() != h.getDataSetIndex())) {
            highlightValue(h, true);
        }
    }
}
