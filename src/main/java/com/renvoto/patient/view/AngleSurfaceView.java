/*
 * Draws a circular gauge on a SurfaceView from a background thread: a filled sector plus coloured
 * ring segments built from a list of CoefsRangeBean angle ranges, and a triangular pointer rotated
 * by currentTemp. The surface callbacks start the render loop in surfaceCreated and stop it in
 * surfaceDestroyed, and run keeps calling draw while isDrawing is true. Each frame clears the
 * transparent surface, moves the origin to the view centre, then draws progress before pointer so
 * the pointer sits on top. setCoefsRangeBeenList must be called with a non-empty list before the
 * surface is created, because every frame reads its first and last entries.
 */
package com.renvoto.patient.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.renvoto.patient.R;
import com.renvoto.patient.bean.CoefsRangeBean;
import com.renvoto.patient.utils.Constant;
import com.renvoto.patient.utils.Util;

import java.util.List;

@Deprecated
public class AngleSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    private Context context;
    private SurfaceHolder surfaceHolder;
    private Thread drawThread;
    //控制canvas提交
    public volatile boolean isDrawing;
    private Paint progressPaint;
    private int mSize;
    /**
     * Ring stroke width in dp, passed through Util.dp2px in init.
     */
    private static final int PADDING = 9;
    /**
     * Square centred on the origin, which lines up with the view centre after draw translates the
     * canvas.
     */
    private RectF rectF;
    private Paint pointerPaint;
    private Path pointerPath;
    private Paint sectorPaint;
    private List<CoefsRangeBean> coefsRangeBeenList;
    private int progressRadius;
    /**
     * Pointer angle in degrees, on the same clockwise-from-bottom scale as the range values; the
     * draw thread reads it on each frame.
     */
    float currentTemp;

    public void setCoefsRangeBeenList(List<CoefsRangeBean> coefsRangeBeenList) {
        this.coefsRangeBeenList = coefsRangeBeenList;
    }

    public void setCurrentTemp(float currentTemp) {
        this.currentTemp = currentTemp;
    }

    public AngleSurfaceView(Context context) {
        this(context, null);
    }

    public AngleSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AngleSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        surfaceHolder = getHolder();
        //增加回调，监听surface生命周期
        surfaceHolder.addCallback(this);
        //设置透明
        this.setZOrderOnTop(true);
        surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
        //参数初始化
        init();
    }

    private void init() {
        progressPaint = new Paint();
        //设置抗锯齿
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(Util.dp2px(PADDING, context));
        progressPaint.setColor(Color.DKGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        pointerPaint = new Paint();
        pointerPaint.setColor(context.getResources().getColor(R.color.pointerColor));
        pointerPaint.setStyle(Paint.Style.STROKE);
        //设置线宽
        pointerPaint.setStrokeWidth(Util.dp2px(2, context));
        pointerPath = new Path();
        sectorPaint = new Paint();
        sectorPaint.setStyle(Paint.Style.FILL);
        sectorPaint.setColor(Color.parseColor("#00FF66"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure specs and takes a square of three quarters of Constant.width; the
        // ring radius is then inset 20dp from the half size so the stroke and round caps stay
        // inside the view.
        mSize = Constant.width * 3 / 4;
        setMeasuredDimension(mSize, mSize);
        progressRadius = mSize / 2 - (int) Util.dp2px(20, context);
        rectF = new RectF(-progressRadius, -progressRadius, progressRadius, progressRadius);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        //开启循环，不断去绘制
        isDrawing = true;
        //开启子线程
        drawThread = new Thread(this);
        drawThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        isDrawing = false;
        try {
            // Waits for the draw thread to finish its current frame so no lockCanvas or
            // unlockCanvasAndPost happens after the surface is gone.
            drawThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void run() {
        while (isDrawing) {
            draw();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    private void draw() {
        // lockCanvas can return null when the surface is not ready, in which case the frame is
        // skipped and the loop tries again.
        Canvas canvas = surfaceHolder.lockCanvas();
        if (canvas != null) {
            //清空画面
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            //平移画布到屏幕中心
            canvas.translate(mSize / 2, mSize / 2);
            drawProgress(canvas);
            drawPointer(canvas);
            surfaceHolder.unlockCanvasAndPost(canvas);
        }
    }

    private void drawPointer(Canvas canvas) {
        canvas.save();
        // Rotating the canvas turns the whole triangle about the centre; positive angles turn
        // clockwise, matching the sweep direction of drawArc.
        canvas.rotate(currentTemp);
        pointerPath.reset();
        // At zero rotation the tip sits 10dp inside the ring radius at the bottom of the circle
        // and the base is 20dp inside, so the triangle points outward toward the ring at angle 0
        // of the ranges.
        pointerPath.moveTo(0, progressRadius - Util.dp2px(10, context));
        pointerPath.lineTo(-Util.dp2px(7, context), progressRadius - Util.dp2px(20, context));
        pointerPath.lineTo(Util.dp2px(7, context), progressRadius - Util.dp2px(20, context));
        pointerPath.close();
        canvas.drawPath(pointerPath, pointerPaint);
        canvas.restore();
    }

    private void drawProgress(Canvas canvas) {
        canvas.save();
        // drawArc measures from the 3 o'clock position, so adding 90 makes range value 0 start at
        // 6 o'clock; the sector runs from the first range's min to the last range's max and, with
        // useCenter true, is filled to the centre.
        canvas.drawArc(rectF, 90 + coefsRangeBeenList.get(0).getMinRange(), coefsRangeBeenList.get(coefsRangeBeenList.size() - 1).getMaxRange() - coefsRangeBeenList.get(0).getMinRange(), true, sectorPaint);
        for (int i = 0; i < coefsRangeBeenList.size(); i++) {
            float startAngle = coefsRangeBeenList.get(i).getMinRange();
            // Holds the range's max rather than a sweep; the sweep passed to drawArc is max minus
            // min, e.g. min 30 and max 90 draw from 120 degrees for 60 degrees.
            float sweepAngle = coefsRangeBeenList.get(i).getMaxRange();
            if (i == 0) {
                progressPaint.setStrokeCap(Paint.Cap.ROUND);
                // Hue 18 is fixed and saturation is value to the fourth power with full
                // brightness, so value 1 gives a full orange-red and value 0.5 gives saturation
                // 0.0625, a near-white tint.
                float[] hsv = {(float) (18), (float) Math.pow(coefsRangeBeenList.get(i).getValue(), 4), 1};
                progressPaint.setColor(Color.HSVToColor(hsv));
                canvas.drawArc(rectF, 90 + startAngle, sweepAngle - startAngle, false, progressPaint);
                float[] hsv2 = {(float) (18), (float) Math.pow(1.0, 4), 1};
                progressPaint.setColor(Color.parseColor("#FF3300"));
                // Drawn once, inside the first iteration: the tail runs from the last max back
                // round to 360, e.g. last max 270 starts at 360 and sweeps 90 degrees to end at
                // the bottom, and it uses the round cap set for i == 0.
                canvas.drawArc(rectF, 90 + coefsRangeBeenList.get(coefsRangeBeenList.size() - 1).getMaxRange(), 360 - coefsRangeBeenList.get(coefsRangeBeenList.size() - 1).getMaxRange(), false, progressPaint);
            } else {
                // Butt caps keep the middle segments flush where they meet, while the round-cap
                // arcs drawn for i == 0 have rounded ends.
                progressPaint.setStrokeCap(Paint.Cap.BUTT);
                float[] hsv = {(float) (18), (float) Math.pow(coefsRangeBeenList.get(i).getValue(), 4), 1};
                progressPaint.setColor(Color.HSVToColor(hsv));
                canvas.drawArc(rectF, 90 + startAngle, sweepAngle - startAngle, false, progressPaint);
            }
        }
        canvas.restore();
    }
}
