/*
 * Draws a full-width bar, 60 dp high, whose colored part grows with currentSecond relative to
 * length, and overlays "完成" on the right and a duration label on the left. setLength and
 * setCurrentSecond store values and request a redraw; onDraw converts them to pixels each time.
 * perWidth is recomputed only when length is non-zero.
 */
package com.renvoto.patient.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.renvoto.patient.R;
import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.utils.Util;

import java.util.Locale;

/**
 * 时间进度条
 */

public class TimeSeekbar extends View {

    private Paint threePaint, currentPaint, textPaint, bgPaint;
    /**
     * width comes from the measure spec; height is fixed at 60 dp; length is the total that
     * currentSecond is measured against.
     */
    private int width, height, length;
    private float currentSecond = 0;
    private float perWidth;
    private String stringSecond = "00:00";
    private String completed = "完成";
    private Context context;


    public TimeSeekbar(Context context) {
        this(context, null);
    }

    public TimeSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        height = dp2px_int(60, context);
        this.context = context;
        threePaint = new Paint();
        threePaint.setAntiAlias(true);
        threePaint.setColor(Color.WHITE);
        // Each stroke width equals the view height, so a line drawn along the vertical center
        // fills the whole bar.
        threePaint.setStrokeWidth(height);

        currentPaint = new Paint();
        currentPaint.setAntiAlias(true);
        currentPaint.setStrokeWidth(height);
        currentPaint.setColor(ContextCompat.getColor(context, R.color.main_bottom_text_s));

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(ContextCompat.getColor(context, R.color.main_text_n));
        bgPaint.setStrokeWidth(height);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(Util.dp2px(18, context));
        textPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // perWidth is pixels per unit of length: width 1000 and length 50 give 20, so
        // currentSecond 20 fills 400 px. With length 0 it keeps its last value, initially 0, so no
        // progress shows.
        if (length != 0) {
            perWidth = width * 1.0f / length;
        }
        canvas.translate(0, height / 2f);
        canvas.drawLine(0, 0, width, 0, bgPaint);
        // Drawn after the background line so the progress covers it.
        canvas.drawLine(0, 0, perWidth * currentSecond, 0, currentPaint);

        LogUtil.logi("currentSecond  " + currentSecond);
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // The expression reduces to (-bottom - top) / 2, which centers text on y = 0; top -50 and
        // bottom 13 give a baseline of 18.
        int baseline = (-height / 2 + height / 2 - fontMetrics.bottom - fontMetrics.top) / 2;
        // textPaint is shared, so its alignment is set before each text: "完成" is right-aligned 10
        // dp from the right edge, the label left-aligned 10 dp from the left.
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(completed, width - dp2px_int(10, context), baseline, textPaint);

        textPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(String.format(Locale.getDefault(), "持续时间：%s", stringSecond), dp2px_int(10, context), baseline, textPaint);
    }

    public int dp2px_int(float dpValue, Context context) {
        // Converts using the display metrics and truncates toward zero.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue
                , context.getResources().getDisplayMetrics());
    }

    /**
     * stringSecond is shown as given after the label, so the caller formats it; currentSecond only
     * sets the bar length.
     */
    public void setCurrentSecond(float currentSecond, String stringSecond) {
        this.currentSecond = currentSecond;
        this.stringSecond = stringSecond;
        postInvalidate();
    }

    public float getCurrentSecond() {
        return currentSecond;
    }

    public void setLength(int current) {
        this.length = current;
        postInvalidate();
    }

    public int getLength() {
        return length;
    }
}
