/*
 * Draws a ring split into one segment per list item (at most seven), each filled in its own colour
 * in proportion to that item's completed/sets, with the overall completed count and two labels in
 * the middle. setDatas stores the data, works out the angle each segment gets and requests a
 * redraw. onMeasure sizes the view and builds the arc rectangle around (0,0). onDraw moves the
 * canvas origin to the view centre so that rectangle and the end-point maths line up, then draws
 * each segment in turn.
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
import com.renvoto.patient.bean.ProcessNewBean;
import com.renvoto.patient.utils.Util;

import java.util.List;

public class ProcessSplitArc extends View {
    private Paint bigTextPaint;
    private Paint centerTextPaint;
    private Context context;
    private Paint bgPaint;
    private Paint progressPaint;
    private  Paint whitePaint;
    private  int count;
    private RectF rectF;
    private  float perCount;
    private  float perSweep;
    private  float arcWidth;
    private int width;
    private int height;
    private float arcRaidus;
    private  List<ProcessNewBean.ListBean> list;
    private int completed;
    private  int[]colors;
    /**
     * list must not be null, since size() is called on it. count is capped at 7 because colors has
     * exactly seven entries and onDraw indexes it by segment. Each segment gets perCount degrees
     * and paints perSweep = perCount - 3 of them, leaving a 3 degree gap. For example, 4 items
     * give perCount 90 and perSweep 87. When count is 0, perCount keeps its previous value.
     */
    public void setDatas(List<ProcessNewBean.ListBean> list, int completed) {
        this.list = list;
        this.completed=completed;
        if (list.size()>7){
            count=7;
        } else {
            count=list.size();
        }
        if (count!=0){
            // Integer division, so the angle is truncated: 7 items give 51 degrees each, and 7 ×
            // 51 = 357 of the 360 degrees are used.
            perCount=360/count;
        }

        if (count==0){
            perSweep=perCount;
        }else{
            perSweep=perCount-3;
        }
        postInvalidate();
    }

    public ProcessSplitArc(Context context) {
        this(context, null);
    }

    public ProcessSplitArc(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProcessSplitArc(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }
    /**
     * 初始化画笔
     */
    private void initPaint() {
        // One stroke width for all three ring paints; onMeasure also uses half of it to inset the
        // arc rectangle.
        arcWidth= Util.dp2px(12, context);
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStrokeWidth(arcWidth);
        bgPaint.setColor(ContextCompat.getColor(context, R.color.device_tablayout_text_bg_nomal));
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeCap(Paint.Cap.BUTT);

        whitePaint = new Paint();
        whitePaint.setAntiAlias(true);
        whitePaint.setStrokeWidth(arcWidth);
        whitePaint.setColor(ContextCompat.getColor(context, R.color.white));
        whitePaint.setStyle(Paint.Style.STROKE);
        whitePaint.setStrokeCap(Paint.Cap.BUTT);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(arcWidth);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.green_black));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.BUTT);

        //中间文字画笔
        centerTextPaint = new Paint();
        centerTextPaint.setAntiAlias(true);
        centerTextPaint.setTextSize(Util.dp2px(13, context));
        centerTextPaint.setColor(ContextCompat.getColor(context, R.color.color_4a));
        centerTextPaint.setTextAlign(Paint.Align.CENTER);

        //中间文字画笔
        bigTextPaint = new Paint();
        bigTextPaint.setAntiAlias(true);
        bigTextPaint.setTextSize(Util.dp2px(18, context));
        bigTextPaint.setColor(ContextCompat.getColor(context, R.color.color_4a));
        bigTextPaint.setFakeBoldText(true);
        bigTextPaint.setTextAlign(Paint.Align.LEFT);

        // These are colour resource ids, not colour values; onDraw resolves them with
        // ContextCompat, one per segment index 0..6.
        colors =new int[]{R
                .color.process1,R
                .color.process2,R
                .color.process3,R
                .color.process4,R
                .color.process5,R
                .color.process6,R
                .color.process7};

    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // getDefaultSizes returns the spec size for every standard mode, so the view takes all the
        // space it is offered.
        width = getDefaultSizes(widthSize, widthMode);
        height = getDefaultSizes(heightSize, heightMode);

        // The rectangle is centred on (0,0) because onDraw translates the canvas to the centre. It
        // is inset by half the stroke so the stroke stays inside the view: width 200 and arcWidth
        // 36 give x from -82 to 82.
        rectF = new RectF(-width / 2.0F + arcWidth / 2, -height / 2.0F + arcWidth / 2, width / 2.0F - arcWidth / 2, height / 2.0F - arcWidth / 2);

        // Radius of the stroke's centre line, taken from the width only; onDraw uses it to place
        // the round dot at the end of a partly filled segment.
        arcRaidus=width / 2.0F -arcWidth / 2;
        setMeasuredDimension(width, height);

    }

    /**
     * Returns 0 only for a mode outside the three MeasureSpec modes.
     */
    public int getDefaultSizes(int size, int mode) {
        switch (mode) {
            case MeasureSpec.EXACTLY://确定模式
            case MeasureSpec.AT_MOST://最大值模式
            case MeasureSpec.UNSPECIFIED:// 这个出现于AdapterView或ListView 中
                return size;
        }
        return 0;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(width / 2, height / 2);//把画布中心移到中间
        if (list == null || list.size()==0) {
            return;
        }
        for (int i=0;i<count;i++) {
            if (i>6){
                return;
            }
            int sets = list.get(i).getSets();
            int complete = list.get(i).getCompleted();

            // Clamps the value so a segment never fills past its own sweep.
            if (complete >=sets){
                complete=sets;
            }

            // The white arc covers the whole perCount slot and the grey one only perSweep on top
            // of it, so the last 3 degrees of each slot show white as the separator.
            canvas.drawArc(rectF, i * perCount,perCount, false, whitePaint);
            canvas.drawArc(rectF, i * perCount, perSweep, false, bgPaint);
            Paint progressPaint = new Paint();
            progressPaint.setAntiAlias(true);
            progressPaint.setStrokeWidth(arcWidth);
            progressPaint.setColor(ContextCompat.getColor(context, colors[i]));
            progressPaint.setStyle(Paint.Style.STROKE);
            // The fill is a fraction of perSweep: with perSweep 87 and 2 of 4 sets done, 87 × 2 /
            // 4 = 43.5 degrees, starting at the segment's start angle.
            canvas.drawArc(rectF, i * perCount, perSweep*complete/sets,false,progressPaint);
            if (complete ==0|| sets == complete){//未开始或已全部完成时不画端点圆
                continue;
            }

            // Finds the point on the ring at the end of the fill; a filled circle of diameter
            // arcWidth drawn there gives the flat BUTT end of the stroke a rounded head.
            double curX = Math.cos(Math.toRadians(i * perCount+perSweep*complete/sets)) * arcRaidus;
            double curY = Math.sin(Math.toRadians(i * perCount+perSweep*complete/sets)) * arcRaidus;
            progressPaint.setStrokeWidth(0);
            progressPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle((float) curX, (float) curY, arcWidth / 2, progressPaint);
        }
        // The centre labels sit at fixed pixel offsets from the centre and are not scaled to the
        // view size.
        canvas.drawText("项训练",  30,  0, centerTextPaint);
        canvas.drawText(completed+"",-60,0,bigTextPaint);
        canvas.drawText("已完成", 0, 50, centerTextPaint);
    }


}
