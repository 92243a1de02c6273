/*
 * Draws a circular angle gauge: a rotated arrow bitmap for the current angle, a tick ring, fixed
 * labels at 0°, ±90° and ±180°, and colored markers with labels for a target angle and a recorded
 * history angle. Callers feed readings through setCurrentAngle, which clamps them, updates the
 * history extreme and schedules a redraw. onMeasure sizes the view from Constant.width and
 * rescales the arrow bitmap, so it must run before onDraw. Gauge angles put 0° at the top and grow
 * clockwise, matching Canvas.rotate; the trigonometric markers subtract 90° to line up with this.
 */
package com.renvoto.patient.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.renvoto.patient.R;
import com.renvoto.patient.utils.Constant;
import com.renvoto.patient.utils.Util;

public class MeasureAngleView extends View {

    private Context context;
    private int circlWidth;
    private int width;
    private Paint textPaint;
    private float tickStartR;
    private float tickEndR;
    private float tickEndRBig;

    /**
     * Extra radius in dp beyond the tick ring for the target label. It is larger than hisOffset
     * (38) so the two labels sit on different rings when the angles are close.
     */
    private int targetOffset = 60;
    private int hisOffset = 38;
    private Paint tickPaint;
    private Paint tickPaintBig;
    private int currentAngle = 0;
    private Paint startPaint;

    Bitmap pointerBitmap;
    int bitmapH;
    int bitmapW;
    private Paint bitmapPaint;
    private Paint targetPaint;
    private Paint historyPaint;
    /**
     * When true, history keeps the smallest reading; when false, it keeps the largest positive
     * reading.
     */
    private boolean isInversion;
    private int measuredAngle;

    private int historyAngle = 0;
    private int targetAngle = 0;//目标角度
    private int targetAngle_ = 0;

    /**
     * The arrow bitmap is decoded here at its resource size and scaled later in onMeasure.
     */
    private void initPaint() {

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(dp2px(12,context));
        textPaint.setColor(Color.GRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);

        startPaint = new Paint();
        startPaint.setAntiAlias(true);
        startPaint.setColor(Color.parseColor("#ffa400"));
        startPaint.setStyle(Paint.Style.FILL);
        startPaint.setStrokeWidth(dp2px(1.5f,context));

        targetPaint = new Paint();
        targetPaint.setAntiAlias(true);
        targetPaint.setColor(Color.parseColor("#ff3300"));
        targetPaint.setStyle(Paint.Style.FILL);
        targetPaint.setTextAlign(Paint.Align.CENTER);
        targetPaint.setStrokeWidth(dp2px(1.5f,context));
        targetPaint.setTextSize(dp2px(13,context));

        historyPaint = new Paint();
        historyPaint.setAntiAlias(true);
        historyPaint.setColor(Color.GREEN);
        historyPaint.setTextAlign(Paint.Align.CENTER);
        historyPaint.setStyle(Paint.Style.FILL);
        historyPaint.setStrokeWidth(dp2px(1.5f,context));
        historyPaint.setTextSize(dp2px(13,context));


        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);

        tickPaint = new Paint();
        tickPaint.setAntiAlias(true);
        tickPaint.setStyle(Paint.Style.FILL);
        tickPaint.setColor(Color.GRAY);
        tickPaint.setStrokeWidth(dp2px(1, context));

        tickPaintBig = new Paint();
        tickPaintBig.setAntiAlias(true);
        tickPaintBig.setStyle(Paint.Style.FILL);
        tickPaintBig.setColor(Color.GRAY);
        tickPaintBig.setStrokeWidth(dp2px(1.5f, context));

        pointerBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.jiantouzhixiang);
    }

    public void setInversion(boolean isInversion) {
        this.isInversion = isInversion;
        // Starting point for the minimum search in inversion mode. Readings 70, 40, 55 leave
        // historyAngle at 40, while readings above 90 never replace it.
        this.historyAngle=90;
    }

    public void setCurrentAngle(int currentAngle) {

        // Values at or beyond ±180 only pin the arrow and label to the limit. measuredAngle and
        // historyAngle are updated only for values strictly between -180 and 180.
        if (currentAngle >=180) {
            this.currentAngle = 180;
        } else if(currentAngle <=-180){
            this.currentAngle = -180;
        }else{
            this.currentAngle = currentAngle;

            measuredAngle = currentAngle;
            if (isInversion) {
                if (currentAngle < historyAngle) {
                    historyAngle = currentAngle;
                }
            } else {
                // Without inversion, only positive readings count, and history starts at 0.
                // Readings 30, 50, 20 and -10 leave historyAngle at 50.
                if (currentAngle > 0) {
                    if (currentAngle > historyAngle) {
                        historyAngle = currentAngle;
                    }
                }
            }
        }
        // postInvalidate may be called from any thread, so sensor callbacks can call this setter
        // directly.
        postInvalidate();
    }

    public int getMeasuredAngle() {
        return measuredAngle;
    }

    public int getTargetAngle_() {
        return targetAngle_;
    }

    public void setTargetAngle_(int targetAngle_) {
        this.targetAngle_ = targetAngle_;
    }

    public int getTargetAngle() {
        return targetAngle;
    }

    /**
     * Does not request a redraw. The new target appears at the next onDraw, for example after the
     * next setCurrentAngle call.
     */
    public void setTargetAngle(int targetAngle) {
        this.targetAngle = targetAngle;
    }

    public int getHistoryAngle() {
        return historyAngle;
    }

    public void setHistoryAngle(int historyAngle) {
        this.historyAngle = historyAngle;
    }


    public MeasureAngleView(Context context) {
        this(context, null);
    }

    public MeasureAngleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeasureAngleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, and the size comes only from Constant.width. With
        // Constant.width 1000, width is 850, the circle diameter is 467 and the view is 850 by
        // 807.
        width = Constant.width*85/100;
        circlWidth = width * 55 / 100;

        tickStartR = circlWidth / 2f + dp2px(2, context);
        tickEndR = circlWidth / 2f + dp2px(9, context);
        tickEndRBig = circlWidth / 2f + dp2px(12, context);

        // The arrow is scaled to be 25dp shorter than the circle radius, and its width is scaled
        // in proportion to keep the bitmap's aspect ratio. Each call replaces pointerBitmap with
        // the scaled copy.
        bitmapH = circlWidth / 2 - ((int) dp2px(25, context));
        bitmapW = pointerBitmap.getWidth() * bitmapH / pointerBitmap.getHeight();
        pointerBitmap = Bitmap.createScaledBitmap(pointerBitmap, bitmapW, bitmapH, true);

        setMeasuredDimension(width, width * 95 / 100);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The origin moves to the gauge center. Both coordinates use width, so the center sits at
        // width/2 vertically even though the view height is 95% of width.
        canvas.translate(width / 2f, width / 2f);
        canvas.drawColor(Color.WHITE);

        // The arrow is drawn first, so the ring, markers and labels are painted over it.
        drawPointer(canvas);
        drawArcBg(canvas);
    }

    private void drawPointer(Canvas canvas) {

        canvas.save();
        canvas.rotate(currentAngle);
        // The bitmap is centered horizontally, and its top sits h - w/2 above the origin. The
        // rotation pivot therefore lies w/2 above the bitmap's bottom edge.
        canvas.drawBitmap(pointerBitmap, -pointerBitmap.getWidth() /2f, -((pointerBitmap.getHeight() - pointerBitmap.getWidth() / (float) 2)), bitmapPaint);

        canvas.restore();
    }

    private void drawArcBg(Canvas canvas) {
        canvas.save();

        canvas.drawText("0°", 0, -circlWidth /2f - dp2px(17,context), textPaint);
        canvas.drawText("-180°|180° ", 0, circlWidth /2f + dp2px(25,context), textPaint);
        canvas.drawText("90°", circlWidth /2f + dp2px(25,context), dp2px(5,context), textPaint);
        canvas.drawText("-90°", -circlWidth /2f - dp2px(25,context), dp2px(5,context), textPaint);

        // i is a raw Canvas angle, measured clockwise from the right, which is fine for a
        // symmetric ring. Every 6° gets a thin tick, 60 in all. Every 30° also gets a thicker,
        // longer tick drawn over it, 12 in all.
        for (int i = 0; i < 360; i++) {
            if(i%6==0){
                canvas.drawLine((float) Math.cos(Math.toRadians(i)) * tickStartR, (float) Math.sin(Math.toRadians(i)) * tickStartR,
                        (float) Math.cos(Math.toRadians(i)) * tickEndR, (float) Math.sin(Math.toRadians(i)) * tickEndR, tickPaint);
            }
            if(i%30==0){
                canvas.drawLine((float) Math.cos(Math.toRadians(i)) * tickStartR, (float) Math.sin(Math.toRadians(i)) * tickStartR,
                        (float) Math.cos(Math.toRadians(i)) * tickEndRBig, (float) Math.sin(Math.toRadians(i)) * tickEndRBig, tickPaintBig);
            }
        }

        //target
        canvas.drawText(targetAngle+ "°", (float) Math.cos(Math.toRadians(targetAngle-90)) * (tickStartR+ dp2px(targetOffset,context)), (float) Math.sin(Math.toRadians(targetAngle-90)) * (tickStartR+ dp2px(targetOffset,context))+ Util.dp2px(5,context), targetPaint);
        // A target of 90 gives a Canvas angle of 0, which puts the marker at (tickStartR, 0), on
        // the right side beside the 90° label. The +5dp on the label's y roughly centers the text
        // on its baseline.
        canvas.drawLine((float) Math.cos(Math.toRadians(targetAngle-90)) * tickStartR, (float) Math.sin(Math.toRadians(targetAngle-90)) * tickStartR,
                (float) Math.cos(Math.toRadians(targetAngle-90)) * tickEndRBig, (float) Math.sin(Math.toRadians(targetAngle-90)) * tickEndRBig, targetPaint);

        //history
        canvas.drawText(historyAngle + "°", (float) Math.cos(Math.toRadians(historyAngle-90)) * (tickStartR+ dp2px(hisOffset,context)), (float) Math.sin(Math.toRadians(historyAngle-90)) * (tickStartR+ dp2px(hisOffset,context))+ Util.dp2px(5,context), historyPaint);
        canvas.drawLine((float) Math.cos(Math.toRadians(historyAngle-90)) * tickStartR, (float) Math.sin(Math.toRadians(historyAngle-90)) * tickStartR,
                (float) Math.cos(Math.toRadians(historyAngle-90)) * tickEndRBig, (float) Math.sin(Math.toRadians(historyAngle-90)) * tickEndRBig, historyPaint);

        // Fixed orange tick at the top of the ring marking 0°.
        canvas.drawLine(0, -tickStartR, 0, -tickEndRBig, startPaint);
        //当前角度
        canvas.drawText(currentAngle + "°", (float) Math.cos(Math.toRadians(currentAngle-90)) * (tickStartR- dp2px(20,context)), (float) Math.sin(Math.toRadians(currentAngle-90)) * (tickStartR- dp2px(20,context))+ dp2px(5,context), textPaint);




        canvas.restore();
    }

    /**
     * Converts density-independent pixels to pixels using the display metrics of the given
     * context.
     */
    public static float dp2px(float dp, Context context) {

        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
