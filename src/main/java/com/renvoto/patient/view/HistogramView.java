/*
 * Draws a bar chart of up to seven workout entries over a grid labelled 0 to 100 percent in steps
 * of 20. Each entry gets two bars at the same x: one for completed sets and one for sets that
 * reached the target, each as a fraction of total sets. setList stores the data, caps count and
 * requests layout, so onMeasure runs before the next onDraw. onMeasure sets width, height and
 * perHeght, and onDraw reads all three. onDraw moves the origin to the bottom edge, so every y it
 * draws with is zero or negative.
 */
package com.renvoto.patient.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.renvoto.patient.R;
import com.renvoto.patient.bean.Day2Bean;
import com.renvoto.patient.utils.Util;

import java.util.List;

public class HistogramView extends View {

    /**
     * Number of entries drawn, capped at 7 so that index i always fits the seven-entry colorsL and
     * colorsH arrays.
     */
    private int count;

    private Context context;
    private int width;
    private int height;
    private int leftWidth;
    /**
     * Each entry takes three of these slots: an empty one, the bar, and another empty one. The bar
     * is as wide as one slot.
     */
    private int perHistogramWidth;
    private int perHeght;
    /**
     * Height reserved under the 0 line for the workout names.
     */
    private int bottomHeight;
    private int textMaginTop;
    private int textSize;

    Path p;
    private int[] colorsL;
    private int[] colorsH;

    private int maginTop;

    private List<Day2Bean.DataBean.ListBean> list;


    /**
     * Only the first seven elements of list are drawn. requestLayout is needed because the view's
     * width depends on count.
     */
    public void setList(List<Day2Bean.DataBean.ListBean> list) {
        this.list = list;
        if (list.size() > 7)
            count = 7;
        else
            count = list.size();
        requestLayout();
        postInvalidate();
    }

    public HistogramView(Context context) {
        this(context, null);
    }

    public HistogramView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private float percentageHeight;

    public HistogramView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private int lastX;
    private int lastY;

    private void init() {
        leftWidth = (int) Util.dp2px(45, context);
        perHistogramWidth = (int) Util.dp2px(23, context);
        bottomHeight = (int) Util.dp2px(30, context);
        textMaginTop = (int) Util.dp2px(10, context);
        textSize = (int) Util.dp2px(10, context);
        maginTop = (int) Util.dp2px(20, context);
        colorsH = new int[]{R.color.process1,R.color.process2,R.color.process3,R.color.process4,R.color.process5,R.color.process6,R.color.process7};
        colorsL = new int[]{R.color.process11,R.color.process12,R.color.process13,R.color.process14,R.color.process15,R.color.process16,R.color.process17};
        p = new Path();

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(ContextCompat.getColor(context, R.color.color_4a));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
        textPaint.setFakeBoldText(true);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.parseColor("#E9E9E9"));
        linePaint.setStrokeWidth(1);

        percentagePaint = new Paint();
        percentagePaint.setAntiAlias(true);
        percentagePaint.setColor(Color.parseColor("#6D819C"));
        percentagePaint.setTextSize(textSize);
        percentagePaint.setTextAlign(Paint.Align.RIGHT);
        Paint.FontMetrics fm = percentagePaint.getFontMetrics();
        percentageHeight = (float) Math.ceil(fm.descent - fm.ascent);
    }

    private Paint percentagePaint;
    Paint textPaint;
    Paint linePaint;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        width = getViewWidth();
        height = getDefaultSizes(heightSpecSize, heightSpecMode);
        // The plot area is split into five bands of 20 percent each. At density 2 with height 400,
        // maginTop is 40 and bottomHeight is 60, so perHeght is (400 - 40 - 60) / 5 = 60.
        perHeght = (height - maginTop - bottomHeight) / 5;

        setMeasuredDimension(width, height);
    }

    /**
     * Width is the label margin plus three slots per entry. At density 2, leftWidth is 90 and a
     * slot is 46, so three entries give 90 + 9 * 46 = 504.
     */
    public int getViewWidth() {
        if (count > 0) {
            return leftWidth + count * 3 * perHistogramWidth;
        } else {
            return leftWidth;
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.translate(0, height);

        //画横线
        for (int i = 0; i < 6; i++) {
            // Six lines, from the 0 line at -bottomHeight up to the 100 percent line five bands
            // higher. Labels are right-aligned at three quarters of leftWidth, and adding a third
            // of the text height moves each label down to sit about level with its line.
            canvas.drawLine(leftWidth, -bottomHeight - i * perHeght, width, -bottomHeight - perHeght * i, linePaint);

            if (i == 0)
                canvas.drawText("0", leftWidth * 3 / 4f, -bottomHeight - perHeght * i + percentageHeight / 3, percentagePaint);
            else
                canvas.drawText(i * 20 + "%", leftWidth * 3 / 4f, -bottomHeight - perHeght * i + percentageHeight / 3, percentagePaint);
        }
//画完成的轨迹
        for (int i = 0; i < count; i++) {
            // Centre of the middle slot of entry i. At density 2 entry 0 is at 90 + 46 + 23 = 159.
            int startx = leftWidth + (i * 3 + 1) * perHistogramWidth + perHistogramWidth / 2;

            int startY = -bottomHeight;
            // Multiplying before dividing keeps the integer result usable. With perHeght 60,
            // completed 3 and sets 4, the bar rises 300 * 3 / 4 = 225, ending at -285.
            int endY = -bottomHeight - perHeght * 5 * list.get(i).getCompleted() / list.get(i).getSets();

            Paint linePaint = new Paint();
            linePaint.setAntiAlias(true);
            linePaint.setColor(ContextCompat.getColor(context, colorsL[i]));
            linePaint.setStrokeWidth(perHistogramWidth);
            linePaint.setStyle(Paint.Style.STROKE);
            canvas.drawLine(startx, startY, startx, endY, linePaint);

            // The name is centred under its bar, with its baseline textMaginTop above the bottom
            // edge.
            canvas.drawText(list.get(i).getWorkout_name(), startx, -textMaginTop, textPaint);

        }
//画达标的轨迹
        for (int i = 0; i < count; i++) {
            // This loop runs after the completed bars and uses the same x, so these bars are
            // painted over any part of the completed bar they overlap.
            int startx = leftWidth + (i * 3 + 1) * perHistogramWidth + perHistogramWidth / 2;
            int startY = -bottomHeight;
            int endY = -bottomHeight - perHeght * 5 * list.get(i).getReach_target() / list.get(i).getSets();

            Paint linePaint = new Paint();
            linePaint.setAntiAlias(true);
            linePaint.setColor(ContextCompat.getColor(context, colorsH[i]));
            linePaint.setStrokeWidth(perHistogramWidth);
            linePaint.setStyle(Paint.Style.STROKE);


            canvas.drawLine(startx, startY, startx, endY, linePaint);
        }


    }


    //设置宽高的地方使用此方法完成
    public int getDefaultSizes(int fianlSize, int mode) {
        // For any of the three standard modes the spec size is used as is. Only an unknown mode
        // gives 0.
        switch (mode) {
            case MeasureSpec.UNSPECIFIED:
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                break;
            default:
                return 0;
        }
        return fianlSize;
    }
}
