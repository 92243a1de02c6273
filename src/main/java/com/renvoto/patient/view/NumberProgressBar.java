/*
 * Draws a progress bar whose percentage text sits right after the reached part and moves with it.
 * setProgress and isDrawDot store their value and invalidate, so onDraw repaints from the fields.
 * onMeasure takes the width as the parent gives it and sizes the height to the bar or a text line.
 */
package com.renvoto.patient.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.renvoto.patient.R;

/**
 * A horizontal progress bar out of 100 with its percentage written after the reached part
 * ("66%"), the rest of the bar drawn in grey. With the dot on, a dot marks the reached end.
 */
public class NumberProgressBar extends View {

    private static final int MAX = 100;
    private int progress;
    private boolean drawDot = true;
    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Bar thickness and the gap on each side of the text, both 4 dp turned into pixels in the
     * constructor.
     */
    private final float barHeight;
    private final float textGap;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        barHeight = 4 * density;
        textGap = 4 * density;
        reachedPaint.setColor(ContextCompat.getColor(context, R.color.main_bottom_text_s));
        unreachedPaint.setColor(0xFFE9E9E9);
        textPaint.setColor(ContextCompat.getColor(context, R.color.main_bottom_text_s));
        // 12 scaled pixels, so the text follows the user's font-size setting.
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** Shows or hides the dot at the end of the reached part. */
    public void isDrawDot(boolean drawDot) {
        this.drawDot = drawDot;
        invalidate();
    }

    /** The reached share in percent; values outside 0 to 100 are clamped. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /** The text drawn after the reached part. */
    private String getProgressText() {
        return progress + "%";
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wanted height is the taller of the bar and one text line, plus padding; resolveSize lets
        // an exact or smaller parent size win.
        int wanted = (int) Math.ceil(Math.max(barHeight, textPaint.descent() - textPaint.ascent()))
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float centerY = getHeight() / 2f;
        String text = getProgressText();
        float textWidth = textPaint.measureText(text);
        // The bar's length leaves room for the text and both gaps, so at 100% the text still fits;
        // width 300, text 30 and gap 4 give 262, and at 50% the reached part ends at left + 131.
        float barWidth = Math.max(0, width - textWidth - 2 * textGap);
        float reachedEnd = left + barWidth * progress / MAX;
        float top = centerY - barHeight / 2;
        float bottom = centerY + barHeight / 2;
        if (progress > 0) {
            canvas.drawRect(left, top, reachedEnd, bottom, reachedPaint);
        }
        float textStart = reachedEnd + textGap;
        // Shifting the baseline by half of descent plus ascent centres the text on centerY.
        canvas.drawText(text, textStart, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        float unreachedStart = textStart + textWidth + textGap;
        // At 100% the grey part would start exactly at the right edge, so nothing is drawn.
        if (unreachedStart < left + width) {
            canvas.drawRect(unreachedStart, top, left + width, bottom, unreachedPaint);
        }
        if (drawDot) {
            // The radius equals the bar height, so the dot is twice as thick as the bar.
            canvas.drawCircle(reachedEnd, centerY, barHeight, reachedPaint);
        }
    }
}
