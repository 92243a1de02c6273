/*
 * Styling is partly fixed here where MPAndroidChart reads it from the data set.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which isn't served; written from the
 * app's calls. Draws each set as a straight or smoothed
 * line through its points, optionally filled down to its fill line (a drawable clipped to the area,
 * or the fill colour), with circles at the points; the highlighted point gets a crosshair.
 */
public class LineChart extends BarLineChartBase<LineData> implements LineDataProvider {

    private static final float CUBIC_INTENSITY = 0.2f;
    private static final int FILL_ALPHA = 85;
    private static final int HIGHLIGHT_COLOR = Color.rgb(255, 187, 115);

    private final Path path = new Path();

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public LineData getLineData() {
        return data;
    }

    @Override
    protected void drawData(Canvas canvas) {
        RectF c = viewPortHandler.getContentRect();
        for (int i = 0; i < data.getDataSetCount(); i++) {
            ILineDataSet set = data.getDataSetByIndex(i);
            int n = set.getEntryCount();
            if (n == 0) {
                continue;
            }
            float[] xs = new float[n];
            float[] ys = new float[n];
            for (int j = 0; j < n; j++) {
                Entry e = set.getEntryForIndex(j);
                xs[j] = px(e.getX());
                ys[j] = py(e.getY());
            }
            path.reset();
            path.moveTo(xs[0], ys[0]);
            for (int j = 1; j < n; j++) {
                if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                    int a = Math.max(j - 2, 0);
                    int d = Math.min(j + 1, n - 1);
                    path.cubicTo(xs[j - 1] + (xs[j] - xs[a]) * CUBIC_INTENSITY,
                            ys[j - 1] + (ys[j] - ys[a]) * CUBIC_INTENSITY,
                            xs[j] - (xs[d] - xs[j - 1]) * CUBIC_INTENSITY,
                            ys[j] - (ys[d] - ys[j - 1]) * CUBIC_INTENSITY,
                            xs[j], ys[j]);
                } else {
                    path.lineTo(xs[j], ys[j]);
                }
            }

            if (set.isDrawFilledEnabled()) {
                float fillY = py(set.getFillFormatter() != null
                        ? set.getFillFormatter().getFillLinePosition(set, this)
                        : axisLeft.getAxisMinimum());
                Path fill = new Path(path);
                fill.lineTo(xs[n - 1], fillY);
                fill.lineTo(xs[0], fillY);
                fill.close();
                Drawable drawable = set.getFillDrawable();
                if (drawable != null) {
                    canvas.save();
                    canvas.clipPath(fill);
                    drawable.setBounds((int) c.left, (int) c.top, (int) c.right, (int) c.bottom);
                    drawable.draw(canvas);
                    canvas.restore();
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getFillColor());
                    // Fixed at 85; MPAndroidChart uses the set's fill alpha, which is 85 by
                    // default.
                    paint.setAlpha(FILL_ALPHA);
                    canvas.drawPath(fill, paint);
                }
            }

            paint.setStyle(Paint.Style.STROKE);
            // The whole line takes the first colour; MPAndroidChart gives each linear segment its
            // own colour when a set has several.
            paint.setColor(set.getColor(0));
            paint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(path, paint);

            if (set.isDrawCirclesEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getCircleColor());
                for (int j = 0; j < n; j++) {
                    // Plain dots; MPAndroidChart by default also draws a white hole in each
                    // circle.
                    canvas.drawCircle(xs[j], ys[j], dp(set.getCircleRadius()), paint);
                }
            }
        }
    }

    @Override
    protected void drawHighlight(Canvas canvas, Highlight h, Entry e) {
        RectF c = viewPortHandler.getContentRect();
        ILineDataSet set = data.getDataSetByIndex(h.getDataSetIndex());
        float x = px(e.getX());
        float y = py(e.getY());
        paint.setStyle(Paint.Style.STROKE);
        // Fixed; MPAndroidChart takes the set's highlight colour, whose default is this same
        // value.
        paint.setColor(HIGHLIGHT_COLOR);
        paint.setStrokeWidth(dp(set.getHighlightLineWidth()));
        paint.setPathEffect(set.getDashPathEffectHighlight());
        path.reset();
        path.moveTo(x, c.top);
        path.lineTo(x, c.bottom);
        path.moveTo(c.left, y);
        path.lineTo(c.right, y);
        canvas.drawPath(path, paint);
        paint.setPathEffect(null);
    }
}
