/*
 * A Toolbar that also paints the white label "选择" at 18 dp, ending 10 dp in from its right edge.
 * onMeasure records the spec sizes that onDraw uses to place the label.
 */
package com.renvoto.patient.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;

import com.renvoto.patient.utils.Util;

public class NewTrainToolbar extends Toolbar {
    private Paint textPaint;
    private int width;
    private int height;

    public NewTrainToolbar(Context context) {
        this(context, null);
    }

    public NewTrainToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewTrainToolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        textPaint.setTextSize(Util.dp2px(18, context));
        textPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // These are the incoming spec sizes, not the measured ones, so under AT_MOST they are the
        // parent's upper bound.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With RIGHT alignment, x is where the text ends. The y value is the baseline, so the
        // label sits just above the vertical middle rather than centered on it.
        canvas.drawText("选择", width - Util.dp2px(10, getContext()), height / 2f, textPaint);
    }
}
