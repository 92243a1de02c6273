/*
 * Draws a small triangular pointer at the y position that matches the current angle, on a
 * transparent surface with its own render thread. Positions come from setCoordYs as a list of
 * single-entry angle-to-y maps, the shape VerticalAngleBgView.getCoordYs produces. setAllAngeles
 * supplies the angle list whose maximum caps the input. setCurrentTemp clamps the angle and looks
 * up currentY, which the loop started by surfaceCreated keeps redrawing. surfaceDestroyed clears
 * isDrawing under the same monitor that guards each frame, so no frame locks the canvas after the
 * surface is released.
 */
package com.renvoto.patient.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.renvoto.patient.R;
import com.renvoto.patient.utils.Constant;
import com.renvoto.patient.utils.LogUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * description：角度指针
 */
public class NowVerticalAngleView extends SurfaceView implements Runnable, SurfaceHolder.Callback {
    public static final String TAG = "NowVerticalAngleView---";
    private int width;//控件的宽度
    private int height;//控件的高度

    private Float rectAx;
    private Float rectBx;
    private float textAx;
    private float textBx;
    /**
     * Starts at 1, so a setCoordYs call made before any setCurrentTemp places the pointer at the y
     * for angle 1.
     */
    private int currentAngleView = 1;//记录当前指针的坐标（角度）

    private Context context;
    //控件画笔
    private Paint pointerPaint;//绘制指针
    private Paint textPaint;//绘制数字
    private List<HashMap<Integer, Float>> coordYs;//角度坐标
    private List<Integer> allAngeles;//所有角度
    /**
     * Offset from the view centre, because each frame translates the canvas to the centre; it
     * stays 0, the middle, until a map holding the current angle is found.
     */
    private float currentY;

    private Canvas mCanvas; //用于绘制的画板
    private SurfaceHolder mSurfaceHolder; //通过它获得画板
    /**
     * Volatile so that the loop in run, on the render thread, sees the false written by
     * surfaceDestroyed on another thread.
     */
    public volatile boolean isDrawing;//绘制控制
    public Thread drawThread;

    public NowVerticalAngleView(Context context) {
        this(context, null);
    }

    public NowVerticalAngleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NowVerticalAngleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        SurfaceHolder holder = getHolder();
        //设置监听回调
        holder.addCallback(this);
        setZOrderOnTop(true); // 这里设置透明
        holder.setFormat(PixelFormat.TRANSLUCENT);
        //初始化画笔
        initPaint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Size comes from Constant's screen values rather than the measure specs. The formulas
        // match VerticalAngleBgView.onMeasure, so both views get the same width and height, and y
        // values taken from that view line up when the two are laid over each other.
        width = Constant.width / 4 - dp2px(20);
        height = Constant.height / 3 + dp2px(50);

        // Bar edges lie one ninth of the width either side of centre, plus 2dp; the pointer is
        // drawn just left of rectAx.
        rectAx = -width / 9f + -dp2px(2);
        rectBx = width / 9f + dp2px(2);
        textAx = width / 9f + dp2px(12);
        setMeasuredDimension(width, height);
    }

    //初始化画笔
    private void initPaint() {
        pointerPaint = new Paint();
        pointerPaint.setAntiAlias(true);//抗锯齿
        pointerPaint.setColor(context.getResources().getColor(R.color.main_bottom_text_s));
        pointerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        pointerPaint.setStrokeWidth(dp2px(2));

        textPaint = new Paint();
        textPaint.setColor(context.getResources().getColor(R.color.main_bottom_text_s));
        textPaint.setAntiAlias(true);//抗锯齿
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(dp2px(10));
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtil.logw(TAG + "surfaceCreated ");
        isDrawing = true;
        startThread();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogUtil.logw(TAG + "surfaceChanged ");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtil.logw(TAG + "surfaceDestroyed ");
        //在surface销毁的时候同时销毁掉画图线程
        synchronized (this) {
            // Cleared inside the lock, so a drawSurface call already holding it finishes its frame
            // first, and any later call returns before locking the released surface.
            isDrawing = false;
            holder.getSurface().release();
        }
    }

    //获取传递过来的当前角度，设置当前y坐标位置
    public void setCurrentTemp(float currentTemp) {
        if (allAngeles != null && allAngeles.size() > 0) {
            if (coordYs != null && allAngeles.size() > 0) {
                int maxRangle = Collections.max(allAngeles);//获取当前范围区间最大值
                // Clamps into 1..max(allAngeles), rounding to the nearest whole angle: with a
                // maximum of 99, 45.6 gives 46, 0.3 rounds to 0 and is raised to 1, -5 gives 1 and
                // 120 gives 99.
                if (currentTemp <= 0) {
                    currentAngleView = 1;
                } else if (currentTemp >= maxRangle) {
                    currentAngleView = maxRangle;
                } else {
                    currentAngleView = Math.max(1, Math.round(currentTemp));
                }
                // Takes the first map that holds the angle; if none does, currentY keeps its
                // previous value and the pointer stays put.
                for (HashMap<Integer, Float> coordY : coordYs) {
                    if (coordY.get(currentAngleView) == null) {
                        continue;
                    }
                    currentY = coordY.get(currentAngleView);
                    Log.v(TAG, "currentY:" + currentY);
                    break;
                }
            }
        }
    }

    //线程业务逻辑
    @Override
    public void run() {
        // Redraws back to back with no pause; the loop ends only when isDrawing turns false.
        while (isDrawing) {
            drawSurface();
        }
    }

    /**
     * draw 方法不断运行，每次绘制前对画布canvas内容进行擦除
     * 必须给画笔不断赋予位置才能获得动画效果
     */
    private void drawSurface() {
        //同步代码块，与 surfaceDestroyed 互斥
        synchronized (this) {
            //获取是否还在绘制
            if (!isDrawing) {
                return;
            }
            try {
                //拿到该 surface 的画布
                mSurfaceHolder = getHolder();
                //判断安卓版本进行画布锁定
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Uses a hardware canvas on API 26 and above and a software canvas below. If
                    // locking yields null, translate throws, the catch prints it and the finally
                    // skips the unlock.
                    mCanvas = mSurfaceHolder.lockHardwareCanvas();
                } else {
                    mCanvas = mSurfaceHolder.lockCanvas();
                }
                // Moving the origin to the centre lets currentY, measured from the centre, be used
                // as is.
                mCanvas.translate(width / 2f, height / 2f);
                // CLEAR mode wipes the previous frame to transparent pixels; without it, old
                // pointers would stay on the translucent surface.
                mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);// 清屏
                Path path = new Path();
                // Triangle with its tip 2dp left of rectAx and its base 12dp left of rectAx,
                // spanning 6dp above and below currentY, so it points right toward the bar.
                path.moveTo(rectAx + -dp2px(2), currentY);
                path.lineTo(rectAx + -dp2px(12), currentY + (dp2px(6)));
                path.lineTo(rectAx + -dp2px(12), currentY - (dp2px(6)));
                path.close();
                drawPointer(mCanvas, path);
                drawAnglelText(mCanvas);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                //判断 mSurfaceHolder 和 mCanvas 是否为 null
                if (mSurfaceHolder != null && mCanvas != null) {
                    //将画布 mCanvas 内容进行提交
                    mSurfaceHolder.unlockCanvasAndPost(mCanvas);
                }
            }
        }

    }

    private void drawPointer(Canvas canvas, Path path) {
        canvas.save();
        canvas.drawPath(path, pointerPaint);
        canvas.restore();
    }

    private void drawAnglelText(Canvas canvas) {
        textBx = currentY + dp2px(3);
        canvas.save();
        canvas.restore();
    }

    /**
     * Converts dp to pixels for this display, dropping the fraction.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Keeps the caller's list itself. If that list is refilled on each draw, as
     * VerticalAngleBgView does with its own, later lookups see the newest values. A null list
     * throws in the loop below.
     */
    public void setCoordYs(List<HashMap<Integer, Float>> coordYs) {
        this.coordYs = coordYs;
        for (HashMap<Integer, Float> coordY : coordYs) {
            if (coordY.get(currentAngleView) == null) {
                continue;
            }
            currentY = coordY.get(currentAngleView);
            break;
        }
    }

    /**
     * Only its maximum is read, in setCurrentTemp; until this is set with a non-empty list,
     * setCurrentTemp does nothing.
     */
    public void setAllAngeles(List<Integer> allAngeles) {
        this.allAngeles = allAngeles;
    }

    /**
     * Starts a new render thread on every call; surfaceCreated calls it each time the surface is
     * created, after setting isDrawing to true.
     */
    public void startThread() {
        drawThread = new Thread(this);
        drawThread.start();
    }

}
