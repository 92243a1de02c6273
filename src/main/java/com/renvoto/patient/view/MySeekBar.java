/*
 * Draws a horizontal bar split into tinted segments from a list of range beans, plus a filled dot
 * that marks a current position. setBeanList stores the list and takes the overall range from the
 * last bean's maxRange, and setPOsition moves the dot and schedules a redraw. onDraw maps every
 * range value to an x coordinate by scaling it against that maxRange over the view width less 50
 * px. The list must therefore be set before positions mean anything.
 */
package com.renvoto.patient.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.renvoto.patient.R;
import com.renvoto.patient.bean.DetailActionInfo;

import java.util.List;

public class MySeekBar extends View {

    private int width;
    private int height;
    private Paint mPaint;
    List<DetailActionInfo.ResultDataBean.CountsPerSetBean> beanList;
    private Path mPath;
    /**
     * Converted once to px in intPaint; the dot radius in onDraw is a separate literal of 7 dp.
     */
    private int strokeWidth = 7; //线条的画笔宽度(dp)
    /**
     * This is the denominator for every x position. It stays 0 until a non-empty list is set, and
     * onDraw reloads it from the last bean on each frame.
     */
    private float maxRange;
    private float currentPosition;
    private Context context;

    public MySeekBar(Context context) {
        this(context, null);
    }

    public MySeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MySeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        intPaint();
    }

    public void setBeanList(List<DetailActionInfo.ResultDataBean.CountsPerSetBean> beanList) {
        this.beanList = beanList;
        // A null or empty list leaves maxRange at its previous value.
        if (beanList != null && beanList.size() > 0) {
            maxRange = beanList.get(beanList.size() - 1).getMaxRange();
        }
    }

    private void intPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(dp2px(strokeWidth));
        mPath = new Path();
    }

    /**
     * 设置当前所在位置
     *
     * @param position
     */
    public void setPOsition(float position) {
        // Clamps to the maxRange taken from the last bean of the current bean list.
        currentPosition = position > maxRange ? maxRange : position;
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = startMeasure(widthMeasureSpec);
        height = startMeasure(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.translate(25, height / 2);

        mPaint.setStyle(Paint.Style.STROKE);
        final float line = width - 50;
        mPath.moveTo(0, 0);
        if (beanList == null) return;
        if (beanList.size() <= 0) return;
        maxRange = beanList.get(beanList.size() - 1).getMaxRange();

        for (int i = 0; i < beanList.size(); i++) {
            float value = beanList.get(i).getValue();
            // A zero value is drawn as 0.7 so it still gets a visible tint. Saturation is the
            // value to the fourth power, so 0.7 gives about 0.24 and 0.5 gives 0.0625, at a fixed
            // hue of 18 and full brightness.
            if (value == 0) {
                value = 0.7f;
            }
            // The first pass draws both end segments with round caps: the first bean's own range,
            // then the last bean from its minRange to the end of the line. The else-if skips the
            // last index, so with a single bean that segment is drawn twice.
            if (i == 0) {

                mPaint.setStrokeCap(Paint.Cap.ROUND);
                float[] hsv1 = new float[]{18, (float) Math.pow(value, 4), 1};
                int textColor1 = Color.HSVToColor(hsv1);
                mPaint.setColor(textColor1);

                canvas.drawLine(line * beanList.get(i).getMinRange() / maxRange, 0, line * beanList.get(i).getMaxRange() / maxRange, 0, mPaint);

                mPaint.setColor(Color.HSVToColor(new float[]{18, (float) Math.pow((beanList.get(beanList.size() - 1)).getValue(), 4), 1}));
                canvas.drawLine(line * beanList.get(beanList.size() - 1).getMinRange() / maxRange, 0, line, 0, mPaint);
            } else if (i != 0 && i != (beanList.size() - 1)) {
                mPath.moveTo(line * beanList.get(i).getMinRange() / maxRange, 0);
                // Inner segments use butt caps so they meet end to end without rounded overlaps.
                mPaint.setStrokeCap(Paint.Cap.BUTT);
                mPaint.setColor(Color.HSVToColor(new float[]{18, (float) Math.pow(value, 4), 1}));
                canvas.drawLine(line * beanList.get(i).getMinRange() / maxRange, 0, line * beanList.get(i).getMaxRange() / maxRange, 0, mPaint);
            }
        }
        mPaint.setColor(ContextCompat.getColor(context, R.color.main_bottom_text_s));
        mPaint.setStyle(Paint.Style.FILL);
        // The dot is drawn last so it sits above the segments. It uses the same scaling, so a
        // position equal to maxRange lands at the right end.
        canvas.drawCircle(line * currentPosition / maxRange, 0, dp2px(7), mPaint);
    }

    private int dp2px(int value) {
        // The result is truncated to whole pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private float string2Float(String text) {
        return Float.parseFloat(text);
    }

    private int startMeasure(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        // AT_MOST and UNSPECIFIED both fall back to a fixed 300 px, ignoring any parent limit.
        if (mode != MeasureSpec.EXACTLY) {
            size = 300;
        }
        return size;
    }
}
