/*
 * Draws a square score card: a dark fill, a full ring track, a rounded arc whose sweep follows the
 * score, the score with a unit character at the ring's center, and a fixed caption below the ring.
 * The constructors set up every paint once, and onMeasure sizes the view from a shared constant.
 * onDraw derives all geometry from that single width. Calling setScore stores the value and queues
 * a redraw.
 */
package com.renvoto.patient.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.renvoto.patient.R;
import com.renvoto.patient.utils.Constant;
import com.renvoto.patient.utils.Util;

public class WeekScoreArcView extends View {
    private int width;
    private int height;
    private Context context;
    private final int strokWidth = 15;
    private int score;  //实际分数
    private Paint arcBgPaint;
    private Paint arcPaint;
    private Paint textBotPaint;
    private Paint textCenterPaint;
    private Paint textFenPaint;
    public WeekScoreArcView(Context context) {
        this(context, null);
    }

    public WeekScoreArcView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeekScoreArcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        //初始化画笔
        initPaint();
    }

    /**
     * The track and score paints share a 15dp stroke, so the arc lies exactly over the track; only
     * the arc gets round caps.
     */
    private void initPaint() {
        arcBgPaint = new Paint();
        arcBgPaint.setStyle(Paint.Style.STROKE);
        arcBgPaint.setStrokeWidth(Util.dp2px(15f, context));
        arcBgPaint.setAntiAlias(true);
        arcBgPaint.setColor(ContextCompat.getColor(context, R.color.arc_bg_color));

        arcPaint = new Paint();
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(Util.dp2px(15f, context));
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(ContextCompat.getColor(context, R.color.arc_score_color));

        textBotPaint = new Paint();
        textBotPaint.setAntiAlias(true);
        textBotPaint.setTextAlign(Paint.Align.CENTER);
        textBotPaint.setTextSize(Util.dp2px(15f, context));
        textBotPaint.setColor(ContextCompat.getColor(context, R.color.white));

        textCenterPaint = new Paint();
        textCenterPaint.setAntiAlias(true);
        textCenterPaint.setTextAlign(Paint.Align.CENTER);
        textCenterPaint.setTextSize(Util.dp2px(40f, context));
        textCenterPaint.setColor(ContextCompat.getColor(context, R.color.white));

        textFenPaint = new Paint();
        textFenPaint.setAntiAlias(true);
        textFenPaint.setTextSize(Util.dp2px(15f, context));
        textFenPaint.setColor(ContextCompat.getColor(context, R.color.white));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both measure specs are ignored: the width comes from Constant.width, and the height is
        // set equal to it, so the view is always square.
        int realWidth = Constant.width;
        width = realWidth;
        setMeasuredDimension(width, width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Moves the origin to the horizontal center, one third of the way down; every later
        // coordinate is relative to this ring center.
        canvas.translate(width / 2f, width / 3f);
        //绘制背景和圆弧
        canvas.drawColor(ContextCompat.getColor(context, R.color.arc_dark_bg_color));
        // Ring radius is a quarter of the width, e.g. width 1080 gives radius 270 centered at
        // (540, 360).
        canvas.drawCircle(0, 0, width / 4f, arcBgPaint);
        RectF rectF = new RectF(-width / 4f, -width / 4f, width / 4f, width / 4f);
        // The sweep starts at 270 degrees (twelve o'clock) and runs clockwise at 3.6 degrees per
        // point, e.g. score 75 sweeps 270 degrees.
        canvas.drawArc(rectF, 270, score * 360 / 100f, false, arcPaint);

        Paint.FontMetricsInt fontMetrics = textCenterPaint.getFontMetricsInt();
        // The baseline sits the center paint's descent below the ring center.
        canvas.drawText(String.valueOf(score), 0, fontMetrics.descent, textCenterPaint);
        // The unit is drawn left-aligned from the right edge of the centered number (half its
        // measured width), sharing its baseline.
        canvas.drawText("分", textCenterPaint.measureText(String.valueOf(score)) / 2f, fontMetrics.descent, textFenPaint);
        //绘制底部文字
        canvas.drawText("本周训练平均得分", 0, width / 4f + Util.dp2px(40f, context), textBotPaint);

    }

    /**
     * postInvalidate queues the redraw, so this may be called from a non-UI thread.
     */
    public void setScore(int score) {
        this.score = score;
        postInvalidate();
    }
}
