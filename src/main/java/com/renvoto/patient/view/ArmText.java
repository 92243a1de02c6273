/*
 * Draws an integer angle as large white text centred in the view. setAngle stores the value and
 * calls postInvalidate, so callers off the UI thread can trigger a redraw, and onDraw renders it
 * at the centre of the measured size.
 */
package com.renvoto.patient.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.renvoto.patient.utils.Util;

public class ArmText extends View {
    private int width;
    private int height;
    private Paint textPaint;
    private int angle;

    public void setAngle(int angle) {
        this.angle = angle;
        postInvalidate();
    }

    Rect bounds;

    public ArmText(Context context) {
        this(context, null);
    }

    public ArmText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArmText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The text size is 70dp converted to pixels, so the number fills a large share of the
        // view.
        textPaint.setTextSize(Util.dp2px(70, context));

        bounds = new Rect();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the spec sizes directly, so the view takes whatever width and height the parent
        // offers.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(width / 2, height / 2);
        String text = String.valueOf(angle);
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        // Ascent is negative, so -ascent / 3 pushes the baseline below the centre to roughly
        // centre the digits vertically; e.g. ascent -60 gives a baseline 23px below centre.
        canvas.drawText(String.valueOf(angle), 0, -fontMetricsInt.ascent / 3 + 3, textPaint);
    }

}
