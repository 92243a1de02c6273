/*
 * Draws a battery icon at a fixed 160 by 120 pixel size: a grey rounded outline, a terminal stub
 * on the right and a fill bar whose length follows batteryLevel. setBatteryLevel stores the level
 * and posts a redraw, and onDraw recomputes all geometry from the measured width and height on
 * each draw. The fill is green above 15 and red at 15 or below.
 */
package com.renvoto.patient.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Describe: 电池
 */

public class BatteryView extends View {
    /**
     * Percentage in which 100 fills the bar; it starts full until setBatteryLevel is called.
     */
    private int batteryLevel = 100;
    private int width;//整个view的宽度
    private int height;//整个view的高度
    private int startX;//电池的起始位置
    private int lenghtBattery;//电池的总长度
    private Paint paint;
    private RectF rectF;

    public BatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public BatteryView(Context context) {
        this(context, null);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initPaint() {
        paint = new Paint();
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is fixed in pixels regardless of the measure specs, so width and height are
        // always 160 and 120.
        setMeasuredDimension(160, 120);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        startX = width / 4;
        lenghtBattery = width / 2;
        //电池外框的圆角矩形
        rectF = new RectF(width / 4, height / 3, width * 3 / 4, height * 2 / 3);
        //画笔设置成灰色
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        //画圆角矩形
        canvas.drawRoundRect(rectF, 5, 5, paint);
        //保存画布
        canvas.save();
        //设置画笔宽度
        paint.setStrokeWidth(18);
        //画电池右侧的正极凸起
        canvas.drawLine(width * 3 / 4, height / 2, width * 3 / 4 + 6, height / 2, paint);
        if (batteryLevel > 15) {
            paint.setColor(Color.GREEN);
        } else {
            paint.setColor(Color.RED);
        }
        // Stroke width 120 / 3 - 8 = 32 fills the 40px tall frame and leaves a 4px gap above and
        // below.
        paint.setStrokeWidth(height / 3 - 8);
        paint.setStrokeCap(Paint.Cap.BUTT);
        // The end point uses integer maths left to right, so level 100 gives x 116 and level 50
        // gives 40 + 4000 / 100 - 4 = 76, both with a 4px inset from the frame.
        canvas.drawLine(startX + 4, height / 2, startX + lenghtBattery * batteryLevel / 100 - 4, height / 2, paint);
    }
}
