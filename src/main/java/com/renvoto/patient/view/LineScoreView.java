/*
 * Draws a score bar the full width of the screen and one fifth as tall. A gray track runs from
 * 1/20 to 19/20 of the width, and a green segment starts at the same point and grows with score
 * out of 100. A left label sits above the start and a right-aligned label above the end. setScore
 * updates all three values together and redraws.
 */
package com.renvoto.patient.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.renvoto.patient.R;
import com.renvoto.patient.utils.Constant;
import com.renvoto.patient.utils.Util;

public class LineScoreView extends View {
    private int score;
    private String leftText = "";
    private String rightText = "";
    private int width;
    private int height;
    private Context context;
    private Paint linePaint;
    private Paint lineBgPaint;
    private Paint leftTextPaint;
    private Paint rightTextPaint;
    /**
     * Given in dp and converted through Util.dp2px. The same holds for textSize, used only for the
     * left label.
     */
    private final float strokWidth = 10;
    private final int textSize = 15;

    public LineScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(Util.dp2px(strokWidth, context));
        linePaint.setAntiAlias(true);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setColor(ContextCompat.getColor(context, R.color.line_green_color));

        lineBgPaint = new Paint();
        lineBgPaint.setStyle(Paint.Style.STROKE);
        lineBgPaint.setStrokeWidth(Util.dp2px(strokWidth, context));
        lineBgPaint.setAntiAlias(true);
        lineBgPaint.setStrokeCap(Paint.Cap.ROUND);
        lineBgPaint.setColor(ContextCompat.getColor(context, R.color.gray));

        leftTextPaint = new Paint();
        leftTextPaint.setAntiAlias(true);
        leftTextPaint.setTextSize(Util.dp2px(textSize, context));
        leftTextPaint.setColor(ContextCompat.getColor(context, R.color.black_text));

        rightTextPaint = new Paint();
        rightTextPaint.setAntiAlias(true);
        rightTextPaint.setTextAlign(Paint.Align.RIGHT);
        rightTextPaint.setTextSize(Util.dp2px(13, context));
        rightTextPaint.setColor(ContextCompat.getColor(context, R.color.main_bottom_text_n));
    }

    public LineScoreView(Context context) {
        this(context, null);
    }

    public LineScoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = Constant.width;
        // With a screen width of 1080 the view is 1080 by 216, and the line is drawn at its
        // vertical middle, 108.
        height = Constant.width / 5;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(0, height / 2);
        canvas.drawColor(ContextCompat.getColor(context, R.color.white));


        canvas.drawLine(width / 20, 0, width * 19 / 20, 0, lineBgPaint);
        // The green end is 9/10 of the width scaled by score, then shifted by the start. At width
        // 1080 and score 75 this is 972 * 75 / 100 + 54 = 783, using integer division.
        canvas.drawLine(width / 20, 0, (width * 9 / 10) * score / 100 + width / 20, 0, linePaint);

        Paint.FontMetricsInt fontMetricsInt = leftTextPaint.getFontMetricsInt();
        // Both labels use the left paint's descent, so their lower edges sit 10 dp above the line.
        canvas.drawText(leftText, width / 20, -fontMetricsInt.descent - Util.dp2px(10, context), leftTextPaint);
        canvas.drawText(rightText, width * 19 / 20, -fontMetricsInt.descent - Util.dp2px(10, context), rightTextPaint);
    }

    public void setScore(int score, String left, String right) {
        this.leftText = left;
        this.rightText = right;
        this.score = score;
        postInvalidate();
    }
}
