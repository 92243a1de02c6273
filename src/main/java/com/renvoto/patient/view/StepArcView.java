/*
 * Draws a step-progress ring: a thin circle with 180 background ticks and, over them, a colored
 * arc, end dot and ticks whose sweep is currentStep out of totalStep. setSteps stores the count
 * and the bottom caption and requests a redraw, while setMaxStep only stores the maximum.
 * onMeasure sizes a square view from Constant.width and derives the ring and tick radii that
 * onDraw uses. onDraw moves the origin to the center and draws background, progress and text in
 * that order, so later layers paint over earlier ones.
 */
package com.renvoto.patient.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.renvoto.patient.R;
import com.renvoto.patient.utils.Constant;
import com.renvoto.patient.utils.Util;

public class StepArcView extends View {
    /**
     * Diameter of the ring in pixels, set in onMeasure; half of it is the radius of the circle,
     * the progress arc and the end dot, and the tick radii are measured outward from it.
     */
    private int arcWidth;// 圆环宽度
    private int mWidth;// 当前View宽度
    private int arcStrokeWidth = 2;// 弧线宽度
    private float tickStrokeWidth = 1;// tick粗细
    /**
     * Inner radius of each tick, Util.dp2px(4) beyond the ring; tickEndR is Util.dp2px(9) beyond
     * it, so ticks span the 5 dp between.
     */
    private float tickStartR;
    private float tickEndR;//tick长度
    private Paint arcPaint, tickPaint, arcPaintS, tickPaintS;//弧线画笔，tick画笔
    private Paint textPaint, textStepPaint, textBottomPaint;//中心数字的画笔，单位画笔
    private String stepNumber = "0";//中部步数
    private String bottom = "";//底部文字
    private int currentStep;//步数
    private Context context;
    /**
     * Starts at 1 so the sweep division in drawTick has a non-zero divisor before setMaxStep is
     * called.
     */
    private int totalStep = 1;

    /**
     * 设置步数
     *
     * @param step 步数
     */
    public void setSteps(int step, String stepText) {
        // The count is kept as a number for the sweep and as a string for the center text;
        // postInvalidate lets this be called off the UI thread.
        currentStep = step;
        bottom = stepText;
        stepNumber = String.valueOf(step);
        postInvalidate();
    }

    /**
     * 设置最大步数
     *
     * @param maxStep 最大步数
     */
    public void setMaxStep(int maxStep) {
        // No redraw is requested here, so a new maximum shows only at the next draw, for example
        // after setSteps. maxStep must not be 0, since drawTick divides by it.
        totalStep = maxStep;
    }

    public StepArcView(Context context) {
        this(context, null);
    }

    public StepArcView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepArcView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        //圆线的画笔
        arcPaint = new Paint();
        // The paints ending in S copy the settings of the two background paints in another color;
        // they draw the progress over the background.
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(ContextCompat.getColor(context, R.color.tick_paint_color));
        arcPaint.setStrokeWidth(Util.dp2px(arcStrokeWidth, context));// 线宽
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        //刻度的画笔
        tickPaint = new Paint();
        tickPaint.setAntiAlias(true);
        tickPaint.setStyle(Paint.Style.FILL);
        tickPaint.setColor(ContextCompat.getColor(context, R.color.tick_paint_color));
        tickPaint.setStrokeWidth(Util.dp2px(tickStrokeWidth, context));// 线宽

        //设置色块
        //圆线的画笔
        arcPaintS = new Paint();
        arcPaintS.setAntiAlias(true);
        arcPaintS.setStyle(Paint.Style.STROKE);
        arcPaintS.setColor(ContextCompat.getColor(context, R.color.main_bottom_text_s));
        arcPaintS.setStrokeWidth(Util.dp2px(arcStrokeWidth, context));// 线宽
        arcPaintS.setStrokeCap(Paint.Cap.ROUND);
        //刻度的画笔
        tickPaintS = new Paint();
        tickPaintS.setAntiAlias(true);
        tickPaintS.setStyle(Paint.Style.FILL);
        tickPaintS.setColor(ContextCompat.getColor(context, R.color.main_bottom_text_s));
        tickPaintS.setStrokeWidth(Util.dp2px(tickStrokeWidth, context));// 线宽

        // 中心部位步数
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(ContextCompat.getColor(context, R.color.home_task_item));
        textPaint.setTextSize(Util.dp2px(50, context));// 字号
        textPaint.setTextAlign(Paint.Align.CENTER);// 左右中
        //中心部位单位
        textStepPaint = new Paint();
        textStepPaint.setAntiAlias(true);
        textStepPaint.setStyle(Paint.Style.FILL);
        textStepPaint.setColor(ContextCompat.getColor(context, R.color.home_task_item));
        textStepPaint.setTextSize(Util.dp2px(15, context));// 字号
        //底部字体
        textBottomPaint = new Paint();
        textBottomPaint.setAntiAlias(true);
        textBottomPaint.setStyle(Paint.Style.FILL);
        textBottomPaint.setColor(ContextCompat.getColor(context, R.color.home_task_item));
        textBottomPaint.setTextSize(Util.dp2px(16, context));// 字号
        textBottomPaint.setTextAlign(Paint.Align.CENTER);// 左右中
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored. With a Constant.width of 1080 the view is 720 px square and
        // the ring diameter 648 px, a radius of 324 that leaves 36 px for ticks and margin.
        mWidth = Constant.width * 2 / 3;
        arcWidth = Constant.width * 6 / 10;
        // arcWidth / 2 is integer division done before the dp offset is added.
        tickStartR = arcWidth / 2 + Util.dp2px(4, context);
        tickEndR = arcWidth / 2 + Util.dp2px(9, context);

        //按照指定的宽高测量出来的（因为它是正方形，所以宽=高）
        setMeasuredDimension(mWidth, mWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //将画布移动，由于圆点的的坐标是从圆点开始而不是左上角开始，所以我们直接进行调整，用起来会爽一点
        canvas.translate(mWidth / 2, mWidth / 2);
        drawArcBg(canvas);
        drawTick(canvas);
        drawText(canvas);
    }

    /**
     * 画文字
     *
     * @param canvas
     */
    private void drawText(Canvas canvas) {
        // 最中间的文字
        Rect rect = new Rect();
        textPaint.getTextBounds(stepNumber, 0, stepNumber.length(), rect);
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // Using the descent as offset rests the descenders of the number on the center line. The
        // number is centered at x = -10; "步" shares its baseline and starts at half the number's
        // width, just right of it. The bottom caption is centered at x = 10, descent + 30 px below
        // center.
        int baseline = fontMetrics.descent;
        canvas.drawText(stepNumber, -10, -baseline, textPaint);
        canvas.drawText("步", textPaint.measureText(stepNumber) / 2f, -baseline, textStepPaint);
        //底部文字
        canvas.drawText(bottom, 10, baseline + 30, textBottomPaint);
    }

    /**
     * 画弧
     *
     * @param canvas
     */
    private void drawTick(Canvas canvas) {
        RectF rectF = new RectF(-arcWidth / 2, -arcWidth / 2, arcWidth / 2, arcWidth / 2);
        // Angles run clockwise from 3 o'clock, so 90 starts the arc at the bottom. The sweep uses
        // integer math: 1001 of 6000 steps gives 1001*360/6000 = 60 degrees. A count above the
        // maximum gives a sweep beyond 360.
        canvas.drawArc(rectF, 90, currentStep * 360 / totalStep, false, arcPaintS);
        // Dot of 3 dp radius at the arc's end angle (sweep plus 90) on the ring radius.
        canvas.drawCircle((float) Math.cos(Math.toRadians(currentStep * 360 / totalStep + 90)) * arcWidth / 2f, (float) Math.sin(Math.toRadians(currentStep * 360 / totalStep + 90)) * arcWidth / 2f, Util.dp2px(3, context), tickPaintS);
        // Repaints each even degree of the progress range in the progress color, over the
        // background ticks drawn earlier in onDraw.
        for (int i = 90; i < currentStep * 360 / totalStep + 90; i++) {
            if (i % 2 == 0) {
                canvas.drawLine((float) Math.cos(Math.toRadians(i)) * tickStartR, (float) Math.sin(Math.toRadians(i)) * tickStartR, (float) Math.cos(Math.toRadians(i)) * tickEndR, (float) Math.sin(Math.toRadians(i)) * tickEndR, tickPaintS);
            }
        }
    }

    /**
     * 画背景
     *
     * @param canvas
     */
    private void drawArcBg(Canvas canvas) {
        canvas.drawCircle(0, 0, arcWidth / 2, arcPaint);
        // Background: 180 ticks, one on each even degree from 0 to 358.
        for (int i = 0; i < 360; i++) {
            if (i % 2 == 0) {
                canvas.drawLine((float) Math.cos(Math.toRadians(i)) * tickStartR, (float) Math.sin(Math.toRadians(i)) * tickStartR, (float) Math.cos(Math.toRadians(i)) * tickEndR, (float) Math.sin(Math.toRadians(i)) * tickEndR, tickPaint);
            }
        }
    }
}
