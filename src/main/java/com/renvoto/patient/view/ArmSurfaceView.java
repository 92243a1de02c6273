/*
 * Full-screen transparent SurfaceView that runs a render loop on its own thread between
 * surfaceCreated and surfaceDestroyed. Each pass locks the canvas, moves the origin to the centre
 * and posts it without drawing any content, so the surface stays empty and transparent.
 */
package com.renvoto.patient.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.renvoto.patient.utils.Constant;

public class ArmSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    private SurfaceHolder surfaceHolder;
    private int width;
    private int height;
    private Thread drawThread;
    //控制画布提交
    public volatile boolean isDrawing;

    public ArmSurfaceView(Context context) {
        this(context, null);
    }

    public ArmSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArmSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        //设置透明
        this.setZOrderOnTop(true);
        surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
        initPaint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes its size from the global Constant.width and Constant.height instead of the measure
        // specs, so the view is always screen-sized whatever the layout asks for.
        width = Constant.width;
        height = Constant.height;
        setMeasuredDimension(width, height);
    }


    private void initPaint() {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        //开启子线程
        isDrawing = true;
        drawThread = new Thread(this);
        drawThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the volatile flag ends the run loop after its current pass; join then blocks
        // until the thread has stopped using the surface.
        isDrawing = false;
        try {
            drawThread.join();
        } catch (InterruptedException e) {
            // Restores the interrupt flag, as the join was cut short.
            Thread.currentThread().interrupt();
        }
    }


    @Override
    public void run() {
        while (isDrawing) {
            drawSurface();
        }
    }

    private void drawSurface() {
        // A null canvas means the surface is not available, so that pass posts nothing.
        Canvas canvas = surfaceHolder.lockCanvas();
        if (canvas != null) {
            canvas.translate(width / 2, height / 2);
            surfaceHolder.unlockCanvasAndPost(canvas);
        }

    }
}
