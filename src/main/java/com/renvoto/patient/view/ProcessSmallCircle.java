/*
 * Draws a small circular progress indicator: a gray full ring with a colored arc sweeping
 * clockwise from the top by percent. When percent is exactly 1, it draws a filled circle with a
 * white check mark instead. setPercent stores the fraction and arc color and posts a redraw.
 * onMeasure builds the arc bounds that onDraw depends on, so a measure pass must come before
 * drawing.
 */
package com.renvoto.patient.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.renvoto.patient.R;
import com.renvoto.patient.utils.Util;

public class ProcessSmallCircle extends View {
    private Paint bgPaint;
    private Paint progressPaint;
    private RectF rectF;
    private Paint textPaint;
    private int width;
    private int height;
    private final int arcWidth = 3;
    private Paint circlePaint;
    /**
     * This is 0 until setPercent is first called.
     */
    private int color;
    /**
     * Only exact equality with 1 switches to the check mark. Values above 1 give a sweep of more
     * than 360 degrees, which drawArc renders as a full ring.
     */
    private float percent = 0;
    private Context context;

    public ProcessSmallCircle(Context context) {
        this(context, null);
    }

    public ProcessSmallCircle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProcessSmallCircle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initPaint();
    }

    /**
     * 设置百分比进度
     */
    public void setPercent(float percent, int color) {
        this.percent = percent;
        this.color = color;
        progressPaint.setColor(color);
        postInvalidate();
    }

    private void initPaint() {
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStrokeWidth(Util.dp2px(arcWidth,context));
        bgPaint.setColor(ContextCompat.getColor(context, R.color.device_tablayout_text_bg_nomal));
        bgPaint.setStyle(Paint.Style.STROKE);
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(Util.dp2px(arcWidth,context));
        progressPaint.setColor(ContextCompat.getColor(context, R.color.pointerColor));
        progressPaint.setStyle(Paint.Style.STROKE);
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(ContextCompat.getColor(context, R.color.process4));
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(Util.dp2px(12, context));
        textPaint.setTextAlign(Paint.Align.CENTER);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        width = getDefaultSizes(widthSize, widthMode);
        height = getDefaultSizes(heightSize, heightMode);
        // The bounds are inset by half the 3 dp stroke on every side, so the stroke, which is
        // centered on the oval outline, stays inside the view. At density 3 the stroke is 9 px and
        // the inset is 4.5 px.
        rectF = new RectF((Util.dp2px(arcWidth,context) / 2), (Util.dp2px(arcWidth,context) / 2), width - (Util.dp2px(arcWidth,context) / 2), height - (Util.dp2px(arcWidth,context)/ 2));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // In the completed state, the gray ring is left out and only the filled circle shows.
        if (percent != 1) {
            canvas.drawArc(rectF, 0, 360, false, bgPaint);
        }

        // The color is reapplied each frame. Before setPercent is called, color is 0, so the arc
        // paint becomes fully transparent instead of the pointerColor set in initPaint.
        progressPaint.setColor(color);
        if (percent == 1) {
            canvas.drawCircle(width / 2, height / 2, rectF.width() / 2, circlePaint);
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            float top = fontMetrics.top;
            float bottom = fontMetrics.bottom;
            // The baseline is the center minus the midpoint of the font's top and bottom, which
            // centers the glyph box vertically. top is negative, so top -14 and bottom 4 at height
            // 60 give 30 + 7 - 2 = 35.
            int baseline = (int) (height / 2 - top / 2 - bottom / 2);
            canvas.drawText("√", width / 2, baseline, textPaint);
        } else {
            // A start angle of -90 is 12 o'clock, and a positive sweep runs clockwise. For
            // example, 0.25 sweeps 90 degrees and ends at 3 o'clock.
            canvas.drawArc(rectF, -90, percent * 360, false, progressPaint);
        }
    }

    /**
     * Each listed mode returns spec as is, so the ring fills whatever size the parent offers.
     */
    public int getDefaultSizes(int spec, int mode) {
        int size = 0;
        switch (mode) {
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
                size = spec;
                break;
            case MeasureSpec.EXACTLY:
                size = spec;
                break;
        }
        return size;
    }
}
