/*
 * Draws a horizontal progress bar inside a background colour. A white track runs across the view
 * with rounded ends, and a coloured segment covers a fraction of it set by progress. Both strokes
 * are as thick as the view is tall, so the bar fills the view's height. setProgress stores the
 * fraction and redraws.
 */
package com.renvoto.patient.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.renvoto.patient.R;
import com.renvoto.patient.utils.Util;

public class ItemTrainProgressView extends View {
    private Context context;
    private Paint backPaint;
    private Paint progressPaint;

    /**
     * Inset of both line ends from the view edges, converted from 10 dp in the constructor.
     */
    private float offset = 10;
    private int width;
    private int height;
    /**
     * Fraction of the track to fill, expected from 0 to 1. It shows 0.3 until setProgress is
     * called.
     */
    private float progress = 0.3f;

    public ItemTrainProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        offset = Util.dp2px(10, context);

        backPaint = new Paint();
        backPaint.setAntiAlias(true);
        backPaint.setColor(Color.WHITE);
        backPaint.setStrokeCap(Paint.Cap.ROUND);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.process3));
        progressPaint.setStrokeCap(Paint.Cap.ROUND);


    }

    public void setProgress(float progress) {
        this.progress = progress;
        postInvalidate();
    }

    public ItemTrainProgressView(Context context) {
        this(context, null);
    }

    public ItemTrainProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spec sizes are kept, not the measured ones, so under AT_MOST the bar is laid out
        // over the whole bound.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(ContextCompat.getColor(context, R.color.item_train_shape_bg));
        // The stroke width is set on every draw because height is only known after measuring.
        backPaint.setStrokeWidth(height);
        progressPaint.setStrokeWidth(height);
        canvas.drawLine(offset, height / 2, width - offset, height / 2, backPaint);
        if (progress != 0) {
            // The end x is the start offset plus the track length scaled by progress. For example,
            // width 300, offset 30 and progress 0.5 end at 150.
            canvas.drawLine(offset, height / 2, offset + (width - 2 * offset) * progress, height / 2, progressPaint);
        }
    }
}
