/*
 * Draws a circular score gauge: a gray full ring, a gradient arc from the top clockwise for the
 * score, the integer score with the unit "分" and the label "训练依从性" below. setScore maps a 0–100
 * score to degrees and requests a redraw. onMeasure takes the sizes from the measure specs and
 * builds the arc rectangle around the center, and onDraw moves the origin there before drawing.
 */
package com.renvoto.patient.view;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.renvoto.patient.R;
import com.renvoto.patient.utils.Util;

public class WeekArcView extends View {
    private float width;
    private float height;
    private Paint bgPaint, colorPaint, textPaint, textPaintL, circlePaint;
    private RectF rectF;
    private float arcWidth;
    private float score;
    private Context context;
    SweepGradient sweepGradient;
    int[] colorSweep;
    private Matrix matrix;
    /**
     * Arc sweep in degrees.
     */
    private float degree;

    /**
     * 设置分数
     * @param score 分数
     */
    public void setScore(float score){
        this.score = score;
        // 100 maps to 360 and 75 to 270; a score above 100 gives more than a full turn.
        degree = score * 360f / 100f;
        postInvalidate();
    }

    public WeekArcView(Context context) {
        this(context, null);
    }

    public WeekArcView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeekArcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }

    private void initPaint() {
        // Stroke width of both rings; onMeasure also insets the arc rectangle by half of it.
        arcWidth = Util.dp2px(12, context);
        //背景的画笔
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        // 设置宽度
        bgPaint.setStrokeWidth(arcWidth);
        bgPaint.setColor(ContextCompat.getColor(context, R.color.device_tablayout_text_bg_nomal));
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeCap(Paint.Cap.BUTT);

        // 颜色的画笔
        colorPaint = new Paint();
        colorPaint.setAntiAlias(true);
        // 设置宽度
        colorPaint.setStrokeWidth(arcWidth);
        colorPaint.setColor(ContextCompat.getColor(context, R.color.red));
        colorPaint.setStyle(Paint.Style.STROKE);
        colorPaint.setStrokeCap(Paint.Cap.ROUND);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(ContextCompat.getColor(context, R.color.color_4a));
        textPaint.setTextSize(Util.dp2px(25, context));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);

        textPaintL = new Paint();
        textPaintL.setAntiAlias(true);
        textPaintL.setColor(ContextCompat.getColor(context, R.color.color_9b));
        textPaintL.setTextSize(Util.dp2px(14, context));
        textPaintL.setTextAlign(Paint.Align.CENTER);

        // 扫描渐变
        colorSweep = new int[]{ContextCompat.getColor(context, R.color.yellow1),
                ContextCompat.getColor(context, R.color.yellow3)};
        // Centered at 0,0 to match the canvas origin after onDraw's translate.
        sweepGradient = new SweepGradient(0, 0, colorSweep, null);
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);// 设置画笔的锯齿效果
        matrix = new Matrix();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first of each pair holds the size and the second the mode; getDefaultSizes returns
        // the size for all three standard modes, so width and height are the spec sizes.
        int widthModeSpec = MeasureSpec.getSize(widthMeasureSpec);
        int widthSizeSpec = MeasureSpec.getMode(widthMeasureSpec);
        int heightModeSpec = MeasureSpec.getSize(heightMeasureSpec);
        int heightSizeSpec = MeasureSpec.getMode(heightMeasureSpec);
        width = getDefaultSizes(widthModeSpec, widthSizeSpec);
        height = getDefaultSizes(heightModeSpec, heightSizeSpec);
        // Inset by half the stroke so the ring stays inside the view: width 400 and arcWidth 36
        // give -182 to 182.
        rectF = new RectF(-width / 2 + arcWidth / 2, -height / 2 + arcWidth / 2, width / 2 - arcWidth / 2, height / 2 - arcWidth / 2);
        setMeasuredDimension((int) width, (int) height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(width / 2, height / 2);

        // The gradient starts at 3 o'clock by default; rotating it by -96 puts its seam 6 degrees
        // before the arc start at -90, so the arc runs from the first color toward the second.
        matrix.setRotate(-96, 0, 0);
        sweepGradient.setLocalMatrix(matrix);
        colorPaint.setShader(sweepGradient);
        // The shader replaces the red color when drawing; the SOLID blur adds a glow of radius
        // arcWidth outside the arc's edge.
        colorPaint.setMaskFilter(new BlurMaskFilter(arcWidth, BlurMaskFilter.Blur.SOLID));
        circlePaint.setShader(sweepGradient);

        canvas.drawArc(rectF, 0, 360, false, bgPaint);
        // No arc is drawn for a zero score.
        if (degree != 0) {
            canvas.drawArc(rectF, -90, degree, false, colorPaint);
        }

        // The cast truncates: 87.9 is shown as 87.
        float textWidth = textPaint.measureText("" + (int) score);

        canvas.drawText("" + (int) score, -textWidth / 4f, 0, textPaint);
        // The unit sits at a full text width to the right for a zero score and at half that width
        // otherwise.
        if (score == 0) {
            canvas.drawText("分", textWidth, 0, textPaintL);
        } else {
            canvas.drawText("分", textWidth / 2f, 0, textPaintL);
        }

        // The label is centered 17 dp below the center.
        canvas.drawText("训练依从性",0, Util.dp2px(17, context), textPaintL);
    }

    /**
     * Returns defaultSize for UNSPECIFIED, EXACTLY and AT_MOST, and 0 for any other mode value.
     */
    public int getDefaultSizes(int defaultSize, int measureSpec) {
        switch (measureSpec) {
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.EXACTLY:
            case MeasureSpec.AT_MOST:
                return defaultSize;
            default:
                return 0;
        }
    }
}
