/*
 * Slices, ring, hole and texts are painted directly each frame; text layout and dragging are
 * simpler than in MPAndroidChart.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which isn't served; written from the
 * app's calls. Draws the slices clockwise from the
 * rotation angle (degrees, 0 = three o'clock), each as large as its share of the sum, with the
 * slice space between them and the highlighted slice moved out by the selection shift; then the
 * translucent ring, the hole and the centre text. Tapping a slice highlights it; with rotation on,
 * dragging turns the pie.
 */
public class PieChart extends Chart<PieData> {

    private boolean usePercentValues;
    private boolean drawHole = true;
    private float holeRadius = 50f;
    private int holeColor = Color.WHITE;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float transparentCircleRadius = 55f;
    private boolean drawCenterText = true;
    private boolean drawEntryLabels = true;
    private CharSequence centerText = "";
    private float centerTextSize = 12f;
    private int centerTextColor = Color.BLACK;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** With percent values, value texts show each slice's share of the sum in percent. */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return usePercentValues;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public boolean isDrawHoleEnabled() {
        return drawHole;
    }

    /** In percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public float getHoleRadius() {
        return holeRadius;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    /** 0..255. */
    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    /** In percent of the pie's radius. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    /** Line breaks start new lines. */
    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    /** In dp. */
    public void setCenterTextSize(float size) {
        centerTextSize = size;
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = normalize(angle);
        invalidate();
    }

    public float getRotationAngle() {
        return rotationAngle;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public boolean isRotationEnabled() {
        return rotationEnabled;
    }

    private static float normalize(float angle) {
        float a = angle % 360f;
        return a < 0 ? a + 360f : a;
    }

    @Override
    protected float[] calculateOffsets() {
        float pad = dp(2);
        return new float[]{pad, pad, pad, pad};
    }

    private float shift() {
        return dp(data.getDataSet().getSelectionShift());
    }

    private float radius() {
        RectF c = viewPortHandler.getContentRect();
        return Math.max(0f, Math.min(c.width(), c.height()) / 2f - shift());
    }

    private boolean isHighlighted(int index) {
        if (highlighted != null) {
            for (Highlight h : highlighted) {
                if (h.getDataSetIndex() == 0 && (int) h.getX() == index) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        RectF c = viewPortHandler.getContentRect();
        float cx = c.centerX();
        float cy = c.centerY();
        float r = radius();
        PieDataSet set = data.getDataSet();
        float total = data.getYValueSum();
        int n = set.getEntryCount();

        if (total > 0f) {
            float gap = n > 1 && r > 0 ? (float) Math.toDegrees(dp(set.getSliceSpace()) / r) : 0f;
            float angle = rotationAngle;
            paint.setStyle(Paint.Style.FILL);
            for (int j = 0; j < n; j++) {
                float sweep = Math.abs(set.getEntryForIndex(j).getY()) / total * 360f;
                float dx = 0f;
                float dy = 0f;
                if (isHighlighted(j)) {
                    double mid = Math.toRadians(angle + sweep / 2f);
                    dx = (float) Math.cos(mid) * shift();
                    dy = (float) Math.sin(mid) * shift();
                }
                if (sweep - gap > 0f) {
                    oval.set(cx - r + dx, cy - r + dy, cx + r + dx, cy + r + dy);
                    paint.setColor(set.getColor(j));
                    canvas.drawArc(oval, angle + gap / 2f, sweep - gap, true, paint);
                }
                angle += sweep;
            }
        }

        if (drawHole) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(cx, cy, r * transparentCircleRadius / 100f, paint);
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, r * holeRadius / 100f, paint);
        }

        if (total > 0f && (drawEntryLabels || set.isDrawValuesEnabled())) {
            // texts sit in the middle of the ring (or at 70 % of the radius without a hole)
            float textRadius = drawHole ? r * (1f + holeRadius / 100f) / 2f : r * 0.7f;
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(dp(set.getValueTextSize()));
            float angle = rotationAngle;
            for (int j = 0; j < n; j++) {
                PieEntry e = set.getEntryForIndex(j);
                float sweep = Math.abs(e.getY()) / total * 360f;
                double mid = Math.toRadians(angle + sweep / 2f);
                float x = cx + (float) Math.cos(mid) * textRadius;
                float y = cy + (float) Math.sin(mid) * textRadius;
                if (drawEntryLabels && e.getLabel() != null) {
                    // Entry labels are always white and use the value text size; MPAndroidChart
                    // has its own entry label colour, white by default, and its own label text
                    // size.
                    textPaint.setColor(Color.WHITE);
                    canvas.drawText(e.getLabel(), x, y, textPaint);
                    y += textPaint.getFontSpacing();
                }
                if (set.isDrawValuesEnabled()) {
                    float value = usePercentValues ? Math.abs(e.getY()) / total * 100f : e.getY();
                    textPaint.setColor(set.getValueTextColor());
                    canvas.drawText(set.getValueFormatter().getFormattedValue(value, e, 0, viewPortHandler),
                            x, y, textPaint);
                }
                angle += sweep;
            }
        }

        if (drawCenterText && centerText.length() > 0) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(dp(centerTextSize));
            textPaint.setColor(centerTextColor);
            // Only line breaks split the text and nothing wraps; MPAndroidChart lays the centre
            // text out to fit inside the hole.
            String[] lines = centerText.toString().split("\n");
            float lineHeight = textPaint.getFontSpacing();
            float baseline = cy - lineHeight * lines.length / 2f - textPaint.ascent();
            for (String line : lines) {
                canvas.drawText(line, cx, baseline, textPaint);
                baseline += lineHeight;
            }
        }
    }

    /** The slice under the point, or null outside the pie. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (data == null) {
            return null;
        }
        RectF c = viewPortHandler.getContentRect();
        float dx = x - c.centerX();
        float dy = y - c.centerY();
        float total = data.getYValueSum();
        if (total <= 0f || Math.hypot(dx, dy) > radius()) {
            return null;
        }
        float angle = normalize((float) Math.toDegrees(Math.atan2(dy, dx)) - rotationAngle);
        PieDataSet set = data.getDataSet();
        float end = 0f;
        for (int j = 0; j < set.getEntryCount(); j++) {
            end += Math.abs(set.getEntryForIndex(j).getY()) / total * 360f;
            if (angle < end) {
                return new Highlight(j, 0);
            }
        }
        return null;
    }

    @Override
    protected void onDragged(float fromX, float fromY, float toX, float toY) {
        if (!rotationEnabled) {
            return;
        }
        disableScroll();
        RectF c = viewPortHandler.getContentRect();
        double from = Math.atan2(fromY - c.centerY(), fromX - c.centerX());
        double to = Math.atan2(toY - c.centerY(), toX - c.centerX());
        // The pie stops as soon as the finger does; MPAndroidChart by default keeps it turning
        // after release and slows it down.
        setRotationAngle(rotationAngle + (float) Math.toDegrees(to - from));
    }
}
