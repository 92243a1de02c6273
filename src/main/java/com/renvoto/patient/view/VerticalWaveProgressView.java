/*
 * Draws a fixed vertical scale: a grey rounded bar centred in a view half the screen wide and
 * high, with tick marks and labels at 60° and 30° below the centre and at 120° and 150° above it.
 * 90° sits at the centre, angle steps are rectBy / 89 below and rectAy / 89 above, and sizes are
 * raw pixels rather than dp.
 */
package com.renvoto.patient.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.renvoto.patient.R;
import com.renvoto.patient.utils.Constant;

public class VerticalWaveProgressView extends View {
    private Paint paintProgressBackground;//背景
    private Paint paintScale;//刻度
    private Paint paintTikeStr;//倾斜角度
    private int width;//控件的宽度
    private int height;//控件的高度

    private Float rectAx;
    private Float rectAy;
    private Float rectBx;
    private Float rectBy;

    private Float startX;
    private Float startY;
    private Float stopX;
    private Float stopY;

    private Float tikey;
    private Float tikeupx;
    private Float tikeudownx;
    private Context context;

    public VerticalWaveProgressView(Context context) {
        this(context, null);
    }

    public VerticalWaveProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalWaveProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Size comes from Constant's screen values; the measure specs are ignored because
        // setMeasuredDimension overrides them.
        width = Constant.width / 2;
        height = Constant.height / 2;

        rectAx = -width / 18f;
        // The bar is 50px in from both top and bottom, so the two halves have equal length.
        rectAy = -height / 2f + 50 ;
        rectBx = width / 18f;
        rectBy = height / 2f - 50 ;

        startX = rectAx;
        stopX = startX + 14;

        // Labels begin 60px left of the bar in the upper half and 50px left in the lower half,
        // left-aligned from these x positions.
        tikeupx = rectAx + -60;
        tikeudownx = rectAx + -50;
        setMeasuredDimension(width, height);
    }

    //初始化画笔
    private void initPaint() {
        paintProgressBackground = new Paint();
        paintProgressBackground.setAntiAlias(true);
        paintProgressBackground.setStyle(Paint.Style.FILL);
        paintProgressBackground.setColor(getResources().getColor(R.color.color_d7));
        paintProgressBackground.setDither(true);

        paintScale = new Paint();
        paintScale.setAntiAlias(true);
        paintScale.setStyle(Paint.Style.FILL);
        paintScale.setStrokeWidth(2);
        paintScale.setColor(getResources().getColor(R.color.black));
        paintScale.setDither(true);

        paintTikeStr = new Paint();
        paintTikeStr.setAntiAlias(true);
        paintTikeStr.setStyle(Paint.Style.FILL);
        paintTikeStr.setTextAlign(Paint.Align.LEFT);
        paintTikeStr.setColor(getResources().getColor(R.color.black));
        paintTikeStr.setTextSize(26);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(width / 2f, height / 2f);
        // Each draw paints white over the whole canvas before drawing the bar.
        canvas.drawColor(Color.WHITE);// 清屏
        drawRectBackground(canvas);//绘制背景
        drawScale(canvas);//刻度
    }

    private void drawRectBackground(Canvas canvas) {
        canvas.drawRoundRect(new RectF(rectAx, rectAy, rectBx, rectBy), 20, 20, paintProgressBackground);
    }

    private void drawScale(Canvas canvas) {

        // In the lower half, i = 0 is the centre and i = 89 is the bottom; with rectBy 445px each
        // step is 5px, and i = 30 draws 60° at y = 150.
        float gap = rectBy / 89;
        for (int i = 0; i < 90; i++) {
            startY = i * gap;
            stopY = startY;
            tikey = startY;
            // Only i = 30 and i = 60 get a tick and label; the text baseline sits on the tick's y.
            if (i == 30 || i == 60) {
                canvas.drawLine(startX, startY, stopX, stopY, paintScale);
                canvas.drawText(String.valueOf((90 - i)) + "°", tikeudownx, tikey, paintTikeStr);
            }
        }

        // rectAy is negative, so i = 30 lands above the centre and is labelled 30 + 90 = 120°.
        float gap1 = rectAy / 89;
        for (int i = 0; i < 90; i++) {
            startY = i * gap1;
            stopY = startY;
            tikey = startY;
            if (i == 60 || i == 30) {
                canvas.drawLine(startX, startY, stopX, stopY, paintScale);
                canvas.drawText(String.valueOf((i + 90)) + "°", tikeupx, tikey, paintTikeStr);
            }
        }
    }

    /**
     * Returns dp in pixels as a float, without the truncation of the int helpers in the other
     * views.
     */
    public static float dp2px(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

}
