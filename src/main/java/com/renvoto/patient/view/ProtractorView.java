/*
 * Shows an image loaded from the path kept in SPUtils under "path", lets the user pan it with one
 * finger and pinch-zoom it with two, and lets the user place three points A, vertex B and C to
 * measure the angle at B. onSizeChanged fits the bitmap to the view and centres it through the
 * shared matrix. onTouchEvent updates the translation, zoom ratio, point coordinates and status
 * flags, and onDraw turns that state into the image, the two sides, a dashed arc, the angle text
 * and, once the angle is finished, draggable dots. setStartOnDraw must be called before touches
 * place points; the angle is reported to the listener on every redraw that has C set, and
 * clearBitmap and saveBitmap reset or capture the result.
 */
package com.renvoto.patient.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import android.support.v7.widget.AppCompatImageView;

import com.renvoto.patient.R;
import com.renvoto.patient.utils.Bimp;
import com.renvoto.patient.utils.SPUtils;

/**
 * 说明：量角器
 */
public class ProtractorView extends AppCompatImageView {

    /**
     * Status values chosen in onTouchEvent and read by onDraw to decide whether to rescale,
     * translate or leave the matrix alone before drawing; STATUS_ZOOM_OUT marks fingers moving
     * apart (enlarging) and STATUS_ZOOM_IN fingers moving together.
     */
    public static final int STATUS_INIT = 0;
    public static final int STATUS_ZOOM_OUT = 2;
    public static final int STATUS_ZOOM_IN = 3;
    public static final int STATUS_MOVE = 4;

    private float AnC_h, AnC_v;
    private CurrentAngellistener angellistener;
    /**
     * Receives the rounded angle at B in degrees, from 0 to 180, on each redraw while C is set,
     * and 0 from clearBitmap.
     */
    public interface CurrentAngellistener {
        void cuMyAngel(int angel);
    }

    /**
     * 当前手势的状态
     */
    private int currentStatus;

    /**
     * A点的横坐标。
     */
    private float xOne;
    /**
     * A点的纵坐标。
     */
    private float yOne;
    /**
     * B点（顶点）的横坐标。
     */
    private float xTwo;
    /**
     * B点（顶点）的纵坐标。
     */
    private float yTwo;

    /**
     * Coordinates of point C, the end of the second side, in view pixels; 0,0 means C is not
     * placed yet, and onDraw, onTouchEvent and clearBitmap all rely on that.
     */
    private float C_h, C_v;
    /**
     * 上一次移动事件的坐标
     */
    private float startX, startY;
    /**
     * 0 when no point is grabbed and single-finger panning is allowed, 1, 2 or 3 while dragging A,
     * B or C, and 4 after setStartOnDraw or clearBitmap, which blocks panning until it is set back
     * to 0.
     */
    private int minFlag;

    /**
     * 两指之间的中心点的横坐标。
     */
    private float centerPointX;

    /**
     * 两指之间的中心店的纵坐标。
     */
    private float centerPointY;

    /**
     * 图片的宽度，包括图片的白边
     */
    private float currentBitmapWidth;

    /**
     * 图片的高度，包括图片的白边
     */
    private float currentBitmapHeight;

    /**
     * 记录两根手指上一次的距离
     */
    private double lastFingerDis;
    /**
     * 初始的缩放比例
     */
    private float initRatio;
    /**
     * 控件的宽度
     */
    private int width;

    /**
     * 控件的高度。
     */
    private int height;

    /**
     * 专门用于存储图片矩阵的
     */
    private Matrix matrix;

    /**
     * 本次缩放的比例
     */
    private float scaledRatio;

    /**
     * 第一张缩放图片的比例
     */
    private float scale;

    /**
     * 记录总共缩放的比例
     */
    private float totalRatio;

    /**
     * 是否是首次绘制
     */
    private boolean isFirst = true;
    /**
     * 是否仍在调整B点
     */
    private boolean isK = true;
    /**
     * 控件的宽度
     */
    private int mViewWidth;
    /**
     * 控件的高度
     */
    private int mViewHeight;
    /**
     * 图片移动时X的坐标
     */
    private float totalTranslateX;
    /**
     * 图片移动时Y的坐标
     */
    private float totalTranslateY;
    /**
     * 移动时产生的x偏移量
     */
    private float moveDistanceX;
    /**
     * 移动时产生的y偏移量
     */
    private float moveDistanceY;
    /**
     * 上次触发ACTION_MOVE事件时的横坐标。
     */
    private float lastXMove = -1;
    /**
     * 上次触发ACTION_MOVE事件时的纵坐标。
     */
    private float lastYMove = -1;

    //需要作图的点的半径
    private float radius = 36;


    /**
     * View centre and scaled-bitmap centre, set in onSizeChanged; their difference is the initial
     * translation that centres the image.
     */
    private Point center;
    private Point bmpCenter;
    /**
     * 要处理的原始Bitmap
     */
    private Bitmap bitmap;
    /**
     * 缩放后的Bitmap
     */
    private Bitmap mSrcBitmap;
    /**
     *  画点的画笔
     */
    private Paint dotPaint;
    /**
     * 画文字的画笔
     */
    private Paint textPaint;
    /**
     * 画虚线的画笔
     */
    private Paint dottedPaint;
    /**
     * 画直线的画笔
     */
    private Paint paint;
    /**
     * A点的触摸区域
     */
    private RectF rectFa;
    /**
     * B点的触摸区域
     */
    private RectF rectFb;
    /**
     * C点的触摸区域
     */
    private RectF rectFc;
    private RectF oval;
    /**
     * 弯曲角度
     */
    private int mAngel;
    /**
     * 是否处于作图状态
     */
    private boolean isStartOnDraw;
    /**
     * 角度是否已经画完
     */
    private boolean isDrawLineOnce;
    /**
     * Set when a second finger goes down and cleared only by the next ACTION_DOWN while drawing,
     * so point editing stays off for the rest of a pinch gesture.
     */
    private boolean isMultipoint;

    private Context context;
    private int screenWidth;  //屏幕宽度
    private int screenHeight; //屏幕高度

    /**
     * Each constructor runs init, which loads the image from the path stored under "path" in
     * SPUtils.
     */
    public ProtractorView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ProtractorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
        init();
    }

    public ProtractorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // width and height feed the pan bounds in onTouchEvent and the centring in zoom; they are
        // refreshed only when the layout actually changed.
        if (changed) {
            width = getWidth();
            height = getHeight();
        }
    }

    /**
     * 当尺寸大小改变的时候的调用
     *
     * @param w
     * @param h
     * @param oldw
     * @param oldh
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewWidth = w;
        mViewHeight = h;
        matrix = new Matrix();
        // scaleBitmap recycles its source, so a later size change finds bitmap recycled and must
        // reload it from the stored path before reading its size.
        if (bitmap.isRecycled()) {
            bitmap = Bimp.openImage((String) SPUtils.get(context, "path", "")); // 原始图
        }

        // 原始图片大小
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // Fit-inside ratio: the smaller of the two axis ratios keeps the whole image visible. For
        // a 1080x1920 view and a 2160x2880 image, min(0.5, 0.667) = 0.5, giving a 1080x1440
        // bitmap.
        scale = Math.min(mViewWidth * 1.0f / bitmapWidth, mViewHeight * 1.0f / bitmapHeight);

        Log.v("tangcy", "scale:" + scale);
        mSrcBitmap = scaleBitmap(bitmap, scale);

        bitmapWidth = mSrcBitmap.getWidth();
        bitmapHeight = mSrcBitmap.getHeight();

        // 当前图片宽高
        currentBitmapWidth = bitmapWidth;
        currentBitmapHeight = bitmapHeight;

        center = new Point(mViewWidth / 2, mViewHeight / 2);
        bmpCenter = new Point(bitmapWidth / 2, bitmapHeight / 2);

        // The fitted bitmap is the zoom baseline, so the pinch checks in onTouchEvent keep
        // totalRatio between 1 and 4; postScale by 1 leaves the matrix unchanged here.
        initRatio = 1;
        totalRatio = 1;
        matrix.postScale(initRatio, initRatio, center.x, center.y); // 缩放原图
        // Continuing the example, the offset is (540-540, 960-720) = (0, 240), and the same values
        // seed totalTranslateX/Y so that move and zoom start from the centred position.
        matrix.postTranslate(center.x - bmpCenter.x, center.y - bmpCenter.y); // 将图片平移到视图中心
        totalTranslateX = center.x - bmpCenter.x;
        totalTranslateY = center.y - bmpCenter.y;

    }

    /**
     * Loads the source bitmap and prepares the four paints; the bitmap is scaled later in
     * onSizeChanged once the view size is known.
     */
    private void init() {

        // 启用图片缓存
        this.setDrawingCacheEnabled(true);

        // 载入图片
        String strPath = (String) SPUtils.get(context, "path", "");
        bitmap = Bimp.openImage(strPath); // 原始图

        // 获取屏幕宽高
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        //S 画三角形的画笔   A, B之间的直线
        paint = new Paint();
        paint.setStrokeWidth(5);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true); // 去除锯齿
        paint.setPathEffect(null);
        paint.setDither(true);
        //E

        //S 虚线的画笔
        dottedPaint = new Paint();
        dottedPaint.setColor(Color.WHITE);
        // An 8 px dash followed by an 8 px gap, used for the arc drawn around vertex B.
        float dotted[] = {8, 8};
        dottedPaint.setStrokeWidth(4);
        dottedPaint.setPathEffect(new DashPathEffect(dotted, 0));
        dottedPaint.setAntiAlias(true);
        dottedPaint.setStyle(Paint.Style.STROKE);
        //E

        //S 文字的画笔
        textPaint = new Paint();
        textPaint.setColor(context.getResources().getColor(R.color.main_bottom_text_s));
        textPaint.setTextSize(50);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setStrokeWidth(4);
        textPaint.setLetterSpacing(0.02f);
        //E

        //S 点的画笔
        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        //E
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Masking drops the pointer index bits so ACTION_POINTER_DOWN and ACTION_POINTER_UP for
        // any finger match their cases.
        int eventCode = event.getAction() & MotionEvent.ACTION_MASK;

        switch (eventCode) {
            case MotionEvent.ACTION_POINTER_DOWN://第二个手指按下
                isMultipoint = true;
                // The starting finger distance becomes the reference that later ACTION_MOVE events
                // divide by to get the per-step zoom factor.
                if (2 == event.getPointerCount()) {
                    lastFingerDis = distanceBetweenFingers(event);
                }
                break;
            case MotionEvent.ACTION_MOVE://移动
                // Panning needs exactly one finger and minFlag 0, so it is off while a point is
                // being dragged or while the first angle is being drawn after setStartOnDraw.
                if (1 == event.getPointerCount() && minFlag == 0) {
                    float currentXMove = event.getX();
                    float currentYMove = event.getY();
                    // -1 marks the first move after a down or a finger lift; taking the current
                    // position as the last one makes the first delta zero instead of a jump.
                    if (lastXMove == -1 && lastYMove == -1) {
                        lastXMove = currentXMove;
                        lastYMove = currentYMove;
                    }
                    currentStatus = STATUS_MOVE;
                    moveDistanceX = currentXMove - lastXMove;
                    moveDistanceY = currentYMove - lastYMove;

                    // 进行边界检查，不允许将图片拖出边界
                    if (totalTranslateX + moveDistanceX > 0) {
                        moveDistanceX = 0;
                    } else if (width - (totalTranslateX + moveDistanceX) > currentBitmapWidth) {
                        moveDistanceX = 0;
                    }
                    if (totalTranslateY + moveDistanceY > 0) {
                        moveDistanceY = 0;
                    } else if (height - (totalTranslateY + moveDistanceY) > currentBitmapHeight) {
                        moveDistanceY = 0;
                    }
                    // 调用onDraw()方法绘制图片
                    invalidate();
                    lastXMove = currentXMove;
                    lastYMove = currentYMove;
                } else if (event.getPointerCount() == 2) {

                    // Updates the pinch centre that zoom keeps fixed.
                    centerPointBetweenFingers(event);
                    double fingerDis = distanceBetweenFingers(event);
                    if (fingerDis > lastFingerDis) { //放大
                        currentStatus = STATUS_ZOOM_OUT;
                    } else {                        //缩小
                        currentStatus = STATUS_ZOOM_IN;
                    }
                    // 进行缩放倍数检查，最大只允许将图片放大4倍，最小不允许小于初始化时的缩放比例
                    if ((currentStatus == STATUS_ZOOM_OUT && totalRatio < 4 * initRatio) || (currentStatus == STATUS_ZOOM_IN && totalRatio > initRatio)) {
                        scaledRatio = (float) (fingerDis / lastFingerDis);
                        totalRatio = totalRatio * scaledRatio;
                        if (totalRatio > 4 * initRatio) {
                            totalRatio = 4 * initRatio;
                        } else if (totalRatio < initRatio) {
                            totalRatio = initRatio;
                        }
                        // 调用onDraw()方法绘制图片
                        invalidate();
                        lastFingerDis = fingerDis;
                    }
                }
                // Point editing runs after the pan and zoom handling of the same event, and only
                // when drawing is enabled and no second finger has touched since the last down.
                if (isStartOnDraw && !isMultipoint) {
                    // 获取当前手指的坐标
                    float currentX = event.getX();
                    float currentY = event.getY();
                    if (isFirst) {
                        if (currentY - startY != 0 && currentY - yOne != 0) {
                            // Both values are the rounded dx/dy ratio: result1 for the latest
                            // step, result2 for the whole line from A. Example: A=(100,100), last
                            // (150,200), now (155,210) gives round(0.5)=1 and round(55/110)=1, so
                            // the finger counts as still extending the first side. The check above
                            // avoids dividing by a zero dy.
                            int result1 = Math.round((currentX - startX) / (currentY - startY));
                            int result2 = Math.round((currentX - xOne) / (currentY - yOne));

                            if (result1 == result2) { // 沿同一方向移动
                                // isK stays true until onDraw first draws C, so a straight drag
                                // moves B before C exists and moves C afterwards.
                                if (isK) {
                                    xTwo = currentX;
                                    yTwo = currentY;
                                } else {
                                    C_h = currentX;
                                    C_v = currentY;
                                }
                            } else { // 对锐角与钝角的纠正
                                AnC_h = currentX;
                                AnC_v = currentY;
                                // A turn away from the line is taken as the start of the second
                                // side: an angle at B between 1 and 139 degrees moves C, while a
                                // wider angle keeps moving B until C has been placed and moves C
                                // after that.
                                mAngel = countAngel(xOne, yOne, xTwo, yTwo, currentX, currentY);
                                if (mAngel < 140 && mAngel > 0) {
                                    C_h = currentX;
                                    C_v = currentY;
                                } else {
                                    if (C_h == 0 && C_v == 0) {
                                        xTwo = currentX;
                                        yTwo = currentY;
                                    } else {
                                        C_h = currentX;
                                        C_v = currentY;
                                    }
                                }

                            }
                        }

                        // The step origin is updated after every move so result1 always reflects
                        // the latest segment.
                        startX = event.getX();
                        startY = event.getY();

                        postInvalidate();
                    } else {
                        // 根据按下时选中的点移动对应的点
                        if (minFlag == 1) {

                            xOne = currentX;
                            yOne = currentY;
                        } else if (minFlag == 2) {
                            xTwo = currentX;
                            yTwo = currentY;
                        } else if (minFlag == 3) {
                            C_h = currentX;
                            C_v = currentY;
                        }
                        // 调用invalidate()来重绘画面
                        postInvalidate();
                    }
                }

                break;
            case MotionEvent.ACTION_DOWN://手指按下
                currentStatus = STATUS_INIT;
                if (isStartOnDraw) {
                    isMultipoint = false;

                    if (isFirst) {
                        // Starts the first stroke with A, B and the step origin all at the touch
                        // point.
                        startX = event.getX();
                        startY = event.getY();
                        xOne = event.getX();
                        yOne = event.getY();
                        xTwo = event.getX();
                        yTwo = event.getY();

                    } else {
                        float currentX = event.getX();
                        float currentY = event.getY();
                        // Hit-tests the squares stored by onDraw around A, then B, then C; the
                        // first match wins where they overlap, and a miss sets minFlag 0 so the
                        // gesture pans instead. The squares exist only after onDraw has run with
                        // isDrawLineOnce set.
                        if (rectFa.contains(currentX, currentY)) {
                            xOne = currentX;
                            yOne = currentY;
                            minFlag = 1;
                            currentStatus = STATUS_INIT;
                        } else if (rectFb.contains(currentX, currentY)) {
                            xTwo = currentX;
                            yTwo = currentY;
                            minFlag = 2;
                            currentStatus = STATUS_INIT;
                        } else if (rectFc.contains(currentX, currentY)) {
                            C_h = currentX;
                            C_v = currentY;
                            minFlag = 3;
                            currentStatus = STATUS_INIT;
                        } else {
                            minFlag = 0;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP://第一个手指松开
                // getPointerCount still includes the lifting finger, so 2 means one finger
                // remains; clearing the last move position stops its next move from jumping by the
                // distance between the fingers.
                if (event.getPointerCount() == 2) {
                    // 重置上次移动的坐标
                    lastXMove = -1;
                    lastYMove = -1;
                }
                break;
            case MotionEvent.ACTION_UP:
                lastXMove = -1;
                lastYMove = -1;
                if (isStartOnDraw) {
                    float x1 = event.getX();
                    float y1 = event.getY();

                    // The outcome only counts for single-finger strokes, or for any stroke once an
                    // angle exists.
                    if (isDrawLineOnce || !isMultipoint) {
                        // A and B must differ on both axes; otherwise drawing restarts with a
                        // fresh first stroke.
                        if (xOne != xTwo && yOne != yTwo) {
                            if ((C_h == 0 && C_v == 0)) {
                                // 尚未确定C点时继续按首次绘制处理
                                isFirst = true;
                            } else {
                                isFirst = false;
                            }
                            // The angle is finished only when every coordinate is non-zero and C
                            // differs from A on both axes; then the dots and hit squares appear
                            // and minFlag 0 lets a drag outside them pan.
                            if (xTwo != 0 && yTwo != 0 && C_h != 0 && C_v != 0 && xOne != 0 && yOne != 0 && xOne != C_h && yOne != C_v) {

                                isDrawLineOnce = true;
                                minFlag = 0;

                                postInvalidate();
                            }

                        } else {
                            isFirst = true;
                        }
                    } else {
                        isFirst = true;
                    }
                }
                break;
        }

        // Returning true for every event keeps the MOVE and UP events of each gesture coming to
        // this view.
        return true;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // zoom and move rebuild the matrix from totalRatio and the stored translation; STATUS_INIT
        // keeps the matrix as it is.
        switch (currentStatus) {
            case STATUS_ZOOM_OUT:
            case STATUS_ZOOM_IN:
                zoom(canvas);
                break;
            case STATUS_MOVE:
                move(canvas);
                // The delta is consumed here so a later redraw with the same status does not shift
                // the image again.
                moveDistanceX = 0;
                moveDistanceY = 0;
                break;
            case STATUS_INIT:
                break;
        }
        //原始图片
        canvas.drawBitmap(mSrcBitmap, matrix, null);
        // A zero coordinate means unset, so a point exactly on the view's top or left edge is
        // treated as missing. The points are kept in view pixels and do not follow the image
        // matrix.
        if (xOne != 0 && yOne != 0 && xTwo != 0 && yTwo != 0) {
            canvas.drawLine(xOne, yOne, xTwo, yTwo, paint);
        }
        if (C_h != 0 && C_v != 0) {
            //画线
            canvas.drawLine(xTwo, yTwo, C_h, C_v, paint);
            isK = false;
            // The angle and the listener call are recomputed on every redraw, so a pan or zoom
            // redraw also reports the current value again.
            mAngel = countAngel(xOne, yOne, xTwo, yTwo, C_h, C_v);
            if (angellistener != null) {
                angellistener.cuMyAngel(mAngel);
            }

            //画弧形
            int startAngel = drawAngle(xOne, yOne, xTwo, yTwo, C_h, C_v);
            float angel = mAngel;
            float radius = 200;
            RectF oval = new RectF(0, 0, radius, radius);
            oval.offset(xTwo - radius / 2, yTwo - radius / 2);
            canvas.drawArc(oval, startAngel, angel, false, dottedPaint);

            //画圆路径paint
            radius = 400;
            RectF rectF = new RectF(0, 0, radius, radius);
            rectF.offset(xTwo - radius / 2, yTwo - radius / 2);
            Path path = new Path();
            path.addArc(rectF, startAngel, angel);
            path.addOval(rectF, Path.Direction.CW);
            // 创建PathMeasure
            PathMeasure measure = new PathMeasure(path, false);
            float currentValue = (float) (measure.getLength() * 0.5);
            float[] pos = {0, 0};
            measure.getPosTan(currentValue, pos, null);


            //画文字
            canvas.drawText(mAngel + "°", pos[0], pos[1], textPaint);

        }
        // Dots and their touch squares are rebuilt every frame, so the squares follow the points
        // after a drag; radius here is the 36 px field, not the arc's local, so each square is 72
        // px wide.
        if (isDrawLineOnce) {
            //画点
            dotPaint.setColor(context.getResources().getColor(R.color.main_bottom_text_s));
            canvas.drawCircle(xOne, yOne, radius, dotPaint);
            dotPaint.setColor(context.getResources().getColor(R.color.color_80fc8183));
            canvas.drawCircle(xTwo, yTwo, radius, dotPaint);
            dotPaint.setColor(context.getResources().getColor(R.color.main_bottom_text_s));
            canvas.drawCircle(C_h, C_v, radius, dotPaint);
            //记录三个点的触摸区域
            rectFa = new RectF();
            rectFa.set(xOne - radius, yOne - radius, xOne + radius, yOne + radius);
            rectFb = new RectF();
            rectFb.set(xTwo - radius, yTwo - radius, xTwo + radius, yTwo + radius);
            rectFc = new RectF();
            rectFc.set(C_h - radius, C_v - radius, C_h + radius, C_v + radius);
        }


    }
    /**
     * 计算夹角
     */
    private int countAngel(float Ax, float Ay, float Bx, float By, float Cx, float Cy) {
        // Law of cosines at B: aSquared is |AB|², bSquared |BC|², cSquared |AC|², and cos B =
        // (|AB|²+|BC|²-|AC|²)/(2|AB||BC|). Example: A=(100,0), B=(0,0), C=(0,100) gives
        // (10000+10000-20000)/20000 = 0, so 90. If A or C equals B the ratio is NaN and Math.round
        // turns it into 0.
        float aSquared = (Ax - Bx) * (Ax - Bx) + (Ay - By) * (Ay - By);
        float bSquared = (Bx - Cx) * (Bx - Cx) + (By - Cy) * (By - Cy);

        float cSquared = (Ax - Cx) * (Ax - Cx) + (Ay - Cy) * (Ay - Cy);
        double bc = Math.sqrt(aSquared);
        double ab = Math.sqrt(bSquared);
        double acosNum = (float) ((bSquared + aSquared - cSquared) / (bc * 2 * ab));
        double acos = Math.acos(acosNum);
        double degrees = Math.toDegrees(acos);

        return (int) Math.round(degrees);
    }

    /**
     * 计算绘制弧形的起始角度
     *
     * @param Ax
     * @param Ay
     * @param Bx
     * @param By
     * @param Cx
     * @param Cy
     * @return
     */
    private int drawAngle(float Ax, float Ay, float Bx, float By, float Cx, float Cy) {
        // Picks the ray where the clockwise arc must start: azn and acn are the slopes from B to A
        // and to C in screen coordinates (y down), their signs and order plus which side of B each
        // point lies on choose A or C, and countOffset turns that ray into degrees. Example:
        // A=(300,100), B=(200,200), C=(300,300) gives azn=-1, acn=1, the Ay<By and Cy>By case, and
        // atan(-1) = -45, so the 90 degree arc runs from A's direction to C's.
        int angel = 0;
        float azn = (Ay - By) / (Ax - Bx);
        float acn = (Cy - By) / (Cx - Bx);
        // A slope of exactly 0 matches none of the sign branches, and a point level with B fails
        // the inner tests, so the start stays 0.
        if (azn < 0 && acn < 0) {
            if (azn > acn) {
                if (Ay < By && Cy < By) {
                    angel = countOffset(Cx, Cy, Bx, By, 360);
                    Log.v("tangcy", "111111");
                } else if (Ay > By && Cy > By) {
                    angel = countOffset(Cx, Cy, Bx, By, 180);
                    Log.v("tangcy", "22222");
                } else if (Cy > By && By > Ay) {
                    angel = countOffset(Ax, Ay, Bx, By, 1);
                    Log.v("tangcy", "333333");
                } else if (Cy < By && Ay > By) {
                    angel = countOffset(Ax, Ay, Bx, By, 180);
                    Log.v("tangcy", "4444444");
                }
            } else {
                if (Ay < By && Cy < By) {
                    angel = countOffset(Ax, Ay, Bx, By, 360);
                    Log.v("tangcy", "55555555");
                } else if (Ay > By && Cy > By) {
                    angel = countOffset(Ax, Ay, Bx, By, 180);
                    Log.v("tangcy", "66666666");
                } else if (Cy > By && By > Ay) {
                    angel = countOffset(Cx, Cy, Bx, By, 180);
                    Log.v("tangcy", "7777777777");
                } else if (Cy < By && Ay > By) {
                    angel = countOffset(Cx, Cy, Bx, By, 1);
                    Log.v("tangcy", "88888888");
                }
            }
        } else if (azn > 0 && acn > 0) {
            if (azn > acn) {
                if (Ay < By && Cy < By) {
                    angel = countOffset(Cx, Cy, Bx, By, 180);
                    Log.v("tangcy", "99999999");
                } else if (Ay < By && Cy > By) {
                    angel = countOffset(Ax, Ay, Bx, By, 180);
                    Log.v("tangcy", "aaaaaaaaa");
                } else if (Cy < By && Ay > By) {
                    angel = countOffset(Ax, Ay, Bx, By, 1);
                    Log.v("tangcy", "bbbbbbbbbbb");
                } else if (Cy > By && Cy > By) {
                    angel = countOffset(Cx, Cy, Bx, By, 1);
                    Log.v("tangcy", "ccccccccccc");
                }
            } else {
                if (Ay < By && Cy < By) {
                    angel = countOffset(Ax, Ay, Bx, By, 180);
                    Log.v("tangcy", "bbbbbbbbbbbbb");
                } else if (Ay < By && Cy > By) {
                    angel = countOffset(Cx, Cy, Bx, By, 1);
                    Log.v("tangcy", "ddddddddddd");
                } else if (Cy < By && Ay > By) {
                    angel = countOffset(Cx, Cy, Bx, By, 180);
                    Log.v("tangcy", "eeeeeeeeeeee");
                } else if (Cy > By && Cy > By) {
                    angel = countOffset(Ax, Ay, Bx, By, 1);
                    Log.v("tangcy", "fffffffffffff");
                }
            }
        } else if (azn > 0 && acn < 0) {
            if (Ay > By && By > Cy) {
                angel = countOffset(Cx, Cy, Bx, By, 1);
                Log.v("tangcy", "rrrrrrrrrrrrrrr");
            } else if (Ay < By && Cy > By) {
                angel = countOffset(Cx, Cy, Bx, By, 180);
                Log.v("tangcy", "hhhhhhhhhhhhh");
            } else if (Ay > By && Cy > By) {
                angel = countOffset(Ax, Ay, Bx, By, 1);
                Log.v("tangcy", "bmmmmmmmmmmmmmmmmmm");
            } else if (By > Ay && By > Cy) {
                angel = countOffset(Ax, Ay, Bx, By, 180);
                Log.v("tangcy", "iiiiiiiiiiiii");
            }
        } else if (azn < 0 && acn > 0) {
            if (Ay > By && By > Cy) {
                angel = countOffset(Ax, Ay, Bx, By, 180);
                Log.v("tangcy", "tttttttttttt");
            } else if (Ay < By && Cy > By) {
                angel = countOffset(Ax, Ay, Bx, By, 1);
                Log.v("tangcy", "oooooooooooooo");
            } else if (Ay > By && Cy > By) {
                angel = countOffset(Cx, Cy, Bx, By, 1);
                Log.v("tangcy", "ppppppppppppppppp");
            } else if (By > Ay && By > Cy) {
                angel = countOffset(Cx, Cy, Bx, By, 180);
                Log.v("tangcy", "tjjjjjjjjjjjjjjjjjj");
            }
        }
        return angel;
    }

    private int countOffset(float Ax, float Ay, float Bx, float By, int flag) {
        // atan of the slope gives the ray's direction between -90 and 90 degrees; flag 180 turns
        // it to the opposite direction, 360 adds a full turn that drawArc treats as the same
        // start, and 1 keeps it. drawAngle only passes 1, 180 and 360.
        double degrees = Math.toDegrees(Math.atan((Ay - By) / (Ax - Bx)));
        int angel = (int) Math.round(degrees);
        if (flag == 180) {
            angel += 180;
        } else if (flag == -180) {
            angel = 180 - angel;
        } else if (flag == -360) {
            angel = 360 - angel;
        } else if (flag == -1) {
            angel = -angel;
        } else if (flag == 360) {
            angel += 360;
        }
        Log.e("tangcy", "drawAngle: $angel" + angel);
        return angel;
    }

    public void setStartOnDraw(boolean isStartOnDraw) {
        // Enables point placement; minFlag 4 stops single-finger panning while the first angle is
        // drawn, and STATUS_INIT stops the next redraw from reapplying an old zoom or move step.
        this.isStartOnDraw = isStartOnDraw;
        minFlag = 4;
        currentStatus = STATUS_INIT;
    }


    public boolean isStartOnDraw() {
        return isStartOnDraw;
    }

    public void setAngellistener(CurrentAngellistener angellistener) {
        this.angellistener = angellistener;
    }

    /**
     * 清除画面
     */
    public void clearBitmap() {
        // Zero coordinates are the unset marker, so this removes every drawn point; the matrix,
        // zoom ratio and translation are kept, so the image stays at its current zoom and
        // position.
        yOne = xTwo = yTwo = C_h = C_v = 0;
        xOne = 0;
        String strPath = (String) SPUtils.get(context, "path", "");
        // The source bitmap is reloaded because scaleBitmap recycled the previous one, and it is
        // scaled with the fit ratio from onSizeChanged.
        bitmap = Bimp.openImage(strPath); // 原始图
        mSrcBitmap = scaleBitmap(bitmap, scale);
        isDrawLineOnce = false;
        isFirst = true;
        isK = true;
        minFlag = 4;
        mAngel = 0;
        currentStatus = STATUS_INIT;
        // The listener is called without a null check, so setAngellistener must have been called
        // first.
        angellistener.cuMyAngel(0);
        postInvalidate();
    }

    /**
     * 保存画面
     *
     * @return
     */
    public Bitmap saveBitmap() {
        try {
            String strFileName = "角度" + System.currentTimeMillis();
            // Destroying and re-enabling the cache makes getDrawingCache render the current frame,
            // with lines, arc and text, rather than an older cached one.
            this.destroyDrawingCache();     //去除DrawCache。
            this.setDrawingCacheEnabled(true);
            // 保存当前显示的画面
            Bimp.saveBitmap(this.context.getExternalFilesDir(null).getAbsolutePath() + "/imgs/", this.getDrawingCache(), strFileName);
            // 将图片地址存到本地
            SPUtils.putString(this.context, "ProtractorPhotoName", strFileName);
        } catch (Exception e) {
            // Failures are logged and shown as a toast; nothing is rethrown.
            Log.e("Error--------->", e.toString());
            Toast.makeText(this.context, e.toString(), Toast.LENGTH_SHORT).show();
        }
        // The returned value is the bitmap field, not the captured drawing cache.
        return bitmap;
    }

    /**
     * 对bitmap进行缩放
     */
    private Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        if (bitmap == null) {
            return null;
        }
        // w receives the height and h the width, and they are passed to createBitmap in that
        // swapped order again, so the whole source is used; the matrix makes the result scale
        // times the size, e.g. 2160x2880 at 0.5 becomes 1080x1440.
        int w = bitmap.getHeight();
        int h = bitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, h, w, matrix, false);
        // The source is recycled after copying, so callers must not draw it again; onSizeChanged
        // and clearBitmap reload it for that reason.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return newbmp;
    }

    /**
     * 横纵坐标的点的距离
     */
    private float distance(float Ax, float Ay, float Bx, float By) {

        // Euclidean distance between the two points, with the square root taken through Math.pow
        // with 0.5.
        float xSquared = (Bx - Ax) * (Bx - Ax);
        float ySquared = (By - Ay) * (By - Ay);

        return (float) Math.pow(xSquared + ySquared, 0.5);
    }

    /**
     * 计算两根手指之间的距离。
     *
     * @param event
     * @return 两根手指之间的距离。
     */
    private double distanceBetweenFingers(MotionEvent event) {
        // Uses pointer indices 0 and 1, so the event must hold at least two pointers; both callers
        // check getPointerCount first.
        float disX = Math.abs(event.getX(0) - event.getX(1));
        float disY = Math.abs(event.getY(0) - event.getY(1));
        return Math.sqrt(disX * disX + disY * disY);
    }

    /**
     * 计算两根手指的中心店的坐标。
     *
     * @param event
     */
    private void centerPointBetweenFingers(MotionEvent event) {
        // These locals shadow the angle-point fields of the same names, so points A and B are left
        // untouched.
        float xOne = event.getX(0);
        float yOne = event.getY(0);
        float xTwo = event.getX(1);
        float yTwo = event.getY(1);
        centerPointX = (xOne + xTwo) / 2;
        centerPointY = (yOne + yTwo) / 2;
    }

    /**
     * 对图片进行缩放处理。
     */
    private void zoom(Canvas canvas) {
        // Rebuilds the matrix from scratch: scale by totalRatio about the origin, then translate.
        matrix.reset();
        matrix.postScale(totalRatio, totalRatio);
        float scaledWidth = mSrcBitmap.getWidth() * totalRatio;
        float scaledHeight = mSrcBitmap.getHeight() * totalRatio;
        float translateX = 0f;
        float translateY = 0f;
        // 如果当前图片宽度小于屏幕宽度，则按屏幕中心的横坐标进行水平缩放。否则按两指的中心点的横坐标进行水平缩放
        if (currentBitmapWidth < width) {
            translateX = (width - scaledWidth) / 2f;
        } else {
            // Keeps the image point under the pinch centre fixed. Example: translate -100,
            // scaledRatio 1.1, centre 500 gives -110 - 50 = -160; at ratio r the point under x=500
            // was 600/r from the image edge and is (500+160)/(1.1r) = 600/r after.
            translateX = totalTranslateX * scaledRatio + centerPointX * (1 - scaledRatio);
            // 进行边界检查，保证图片缩放后在水平方向上不会偏移出屏幕
            if (translateX > 0) {
                translateX = 0;
            } else if (width - translateX > scaledWidth) {
                translateX = width - scaledWidth;
            }
        }
        // 如果当前图片高度小于屏幕高度，则按屏幕中心的纵坐标进行垂直缩放。否则按两指的中心点的纵坐标进行垂直缩放
        if (currentBitmapHeight < height) {
            translateY = (height - scaledHeight) / 2f;
        } else {
            translateY = totalTranslateY * scaledRatio + centerPointY * (1 - scaledRatio);
            // 进行边界检查，保证图片缩放后在垂直方向上不会偏移出屏幕
            if (translateY > 0) {
                translateY = 0;
            } else if (height - translateY > scaledHeight) {
                translateY = height - scaledHeight;
            }
        }
        // 缩放后对图片进行偏移，以保证缩放后中心点位置不变
        matrix.postTranslate(translateX, translateY);
        // The stored translation and size become the base for the next pan bounds check and zoom
        // step.
        totalTranslateX = translateX;
        totalTranslateY = translateY;
        currentBitmapWidth = scaledWidth;
        currentBitmapHeight = scaledHeight;
        canvas.drawBitmap(mSrcBitmap, matrix, null);
    }

    /**
     * 对图片进行平移处理。
     */
    private void move(Canvas canvas) {
        // Applies the pending pan delta on top of the stored translation while keeping the current
        // zoom, and stores the sum as the new base.
        matrix.reset();
        // 根据手指移动的距离计算出总偏移值
        float translateX = totalTranslateX + moveDistanceX;
        float translateY = totalTranslateY + moveDistanceY;
        // 先按照已有的缩放比例对图片进行缩放
        matrix.postScale(totalRatio, totalRatio);
        // 再根据移动距离进行偏移
        matrix.postTranslate(translateX, translateY);
        totalTranslateX = translateX;
        totalTranslateY = translateY;
        canvas.drawBitmap(mSrcBitmap, matrix, null);
    }

    /**
     * True from the moment an angle with all three points is finished until clearBitmap.
     */
    public boolean isDrawLineOnce() {
        return isDrawLineOnce;
    }
}
