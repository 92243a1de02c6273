/*
 * Five vertical signal bars of increasing height, drawn highlighted up to the current level and
 * dimmed above it. setIndex maps a raw signal reading to a level from 0 to 5 through choseAear and
 * requests a redraw.
 */
package com.renvoto.patient.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.renvoto.patient.R;
import com.renvoto.patient.utils.Util;

public class SignalView extends View {
    Paint paint;
    private int width;
    private int height;
    private int index = 0;
    private Context context;

    public SignalView(Context context) {
        this(context, null);
    }

    public SignalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The size is fixed here at 28 × 25dp, and onMeasure reports it without looking at the
        // specs.
        height = (int) Util.dp2px(25, context);
        width = (int) Util.dp2px(28, context);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(Util.dp2px(2, context));
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(context, R.color.bottom_msg));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Moves the origin to the bottom-left corner so that bars grow upward along negative y.
        canvas.translate(0, height);

        for (int i = 1; i < 6; i++) {
            if (i > index) {//信号小于值
                paint.setColor(ContextCompat.getColor(context, R.color.body_part_botm));

            } else {
                paint.setColor(ContextCompat.getColor(context, R.color.bottom_msg));
            }
            // Bar i sits at x = width × i / 6 and runs from -height / 7 up to -height × (i + 1) /
            // 7, using integer maths. With height 75, bar 1 runs from -10 to -21 and bar 5 reaches
            // -64.
            canvas.drawLine(width*i/6, -height/7, width*i/6, -height*(i+1)/7, paint);
        }
    }

    /**
     * 初始化信号值范围
     * [-100,-90)，[-90,-80)，[-80,-70)，[-70,-60)，[-60,+∞)
     * @param index
     */
    public void setIndex(int index) {
        this.index = choseAear(index);//选择区间
        postInvalidate();
    }
    /**
     * Maps 10-unit bands to levels: -85 gives 2, -50 gives 5, and anything below -100 gives 0, so
     * no bar is highlighted.
     */
    private int choseAear(int index){
        if (index >= -100 && index < -90) {
            index = 1;
        } else if (index >= -90 && index < -80) {
            index = 2;

        }else if (index >= -80 && index < -70) {
            index = 3;
        }else if (index >= -70 && index < -60) {
            index = 4;
        }else if (index >= -60) {
            index = 5;
        }else {//无信号
            index=0;
        }
        return index;
    }
}
