/*
 * Draws the static background for a vertical angle bar: a rounded grey rectangle, an image over
 * the band between the smallest and largest range values, tick marks at each range value and at
 * the target, and the target label. The bar centre shows angle maxRangle = (max(ranges) + 20) / 2;
 * angles fall to 1 at the bottom edge and rise toward the top. drawAngleText finds the band's y
 * positions, which drawRectSectionBackGroud then uses. drawAngleLine records every angle and its
 * y, which other views read through getCoordYs and getAllAngele. setRanges must supply a non-empty
 * list before the first draw.
 */
package com.renvoto.patient.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.renvoto.patient.R;
import com.renvoto.patient.utils.Constant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * description：角度条背景
 */
public class VerticalAngleBgView extends View {
    private Paint paintProgressBackground;//背景
    private Paint paintScale;//刻度
    private Paint paintTikeStr;//倾斜角度
    private int width;//控件的宽度
    private int height;//控件的高度

    private Float rectAx;
    private Float rectAy;
    private Float rectBx;
    private Float rectBy;

    private Float sectionRectAx;
    private Float sectionRectAY;
    private Float sectionRectBx;
    private Float sectionRectBY;

    private Float startX;
    private Float startY;
    private Float stopX;
    private Float stopY;

    private Float tikey;
    private Float tikeupx;
    private Float tikeudownx;

    /**
     * Corner radius of the outer bar, in pixels, not dp.
     */
    private Float radius = 30f;
    private Context context;

    /**
     * Empty until setRanges is called; onDraw takes its max and min, which throw on an empty list.
     */
    private List<Integer> ranges;//角度区间
    private List<HashMap<Integer, Float>> coordYs;//角度坐标
    private List<Integer> allAngeles;//所有角度
    private int targetAngle;//目标角度
    /**
     * These latches are set on the first draw that meets the range maximum and minimum, and onDraw
     * never resets them. After new ranges, clear them with setGetMaxRangle(false) and
     * setGetMinRangle(false), or the band keeps its old position.
     */
    private boolean isGetMaxRangle;//是否获取了顶部最高点tick刻度坐标
    private boolean isGetMinRangle;//是否获取了底部最低点tick刻度坐标
    /**
     * These flags keep the target number and target image to one drawing each, even though the
     * centre angle occurs in both halves; onDraw resets both before each pass.
     */
    private boolean isDrawTargetAngle;//是否绘制目标角度数字
    private boolean isDrawTargetLine;//是否绘制目标角度tick刻度线及下箭头

    public VerticalAngleBgView(Context context) {
        this(context, null);
    }

    public VerticalAngleBgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalAngleBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        ranges = new ArrayList<>();
        coordYs = new ArrayList<>();
        allAngeles = new ArrayList<>();
        initPaint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Same formulas as NowVerticalAngleView.onMeasure, based on Constant's screen values
        // instead of the measure specs.
        width = Constant.width / 4 - dp2px(20);
        height = Constant.height / 3 + dp2px(50);

        rectAx = -width / 8f;
        // rectAy is 30dp in from the top and rectBy 20dp in from the bottom, so the upper half is
        // 10dp shorter and its ticks sit closer together than the lower half's.
        rectAy = -height / 2f + dp2px(30);
        rectBx = width / 8f;
        rectBy = height / 2f - dp2px(20);

        startX = rectAx;
        // Tick marks run from the bar's left edge 4dp inward, since the drawing subtracts 2dp from
        // stopX.
        stopX = startX + dp2px(6);

        // Labels start 2dp right of the bar and are left-aligned.
        tikeupx = rectBx + dp2px(2);
        tikeudownx = rectBx + dp2px(2);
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
        paintScale.setStrokeWidth(dp2px(2));
        paintScale.setColor(getResources().getColor(R.color.black));
        paintScale.setDither(true);
        paintScale.setFakeBoldText(true);

        paintTikeStr = new Paint();
        paintTikeStr.setAntiAlias(true);
        paintTikeStr.setStyle(Paint.Style.FILL);
        paintTikeStr.setTextAlign(Paint.Align.LEFT);
        paintTikeStr.setFakeBoldText(true);
        paintTikeStr.setColor(getResources().getColor(R.color.black));
        paintTikeStr.setTextSize(dp2px(10));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Moves the origin to the centre: positive y lies below the centre and holds angles up to
        // maxRangle; negative y lies above.
        canvas.translate(width / 2f, height / 2f);
        canvas.drawColor(Color.TRANSPARENT);// 清屏
        drawRectBackground(canvas);//绘制外边框背景
        // Reset here so each pass draws the target label and image once; the band latches are not
        // reset.
        isDrawTargetAngle = false;
        isDrawTargetLine = false;
        // Runs before drawRectSectionBackGroud because it sets the band edges that call needs; if
        // neither half reaches the range max or min, the band stays undrawn.
        drawAngleText(canvas);//绘制目标角度文字
        drawRectSectionBackGroud(canvas);//绘制内边框背景
        drawAngleLine(canvas);//绘制tick刻度
    }

    private void drawRectBackground(Canvas canvas) {
        paintProgressBackground.setColor(getResources().getColor(R.color.color_d7));
        canvas.drawRoundRect(new RectF(rectAx, rectAy, rectBx, rectBy), radius, radius, paintProgressBackground);
        // The band always spans the full bar width.
        sectionRectAx = rectAx;//坐标复合代表当前View的举行范围
        sectionRectBx = rectBx;//坐标复合代表当前View的举行范围
    }

    private void drawRectSectionBackGroud(Canvas canvas) {
        paintProgressBackground.setColor(getResources().getColor(R.color.transparent));
        //a.绘制内边框背景 -- x坐标复合代表当前View的举行范围，y坐标代表正常值区域
        if (sectionRectAY != null && sectionRectBY != null) {
            // Filled with the transparent colour, then the image is stretched over the band, inset
            // 4dp from each side; the image is decoded again on every draw.
            canvas.drawRect(new RectF(sectionRectAx, sectionRectAY, sectionRectBx, sectionRectBY), paintProgressBackground);
        }
        Paint paint = new Paint();
        if (sectionRectAY != null && sectionRectBY != null) {
            canvas.drawBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.vertical_angle_bg), null,
                    new RectF(sectionRectAx + dp2px(4), sectionRectAY, sectionRectBx - dp2px(4), sectionRectBY), paint);
        }

    }

    //绘制目标角度值
    private void drawAngleText(Canvas canvas) {
        Paint.FontMetrics fontMetrics = paintTikeStr.getFontMetrics();
        float tikeTextHeight = fontMetrics.bottom - fontMetrics.top;
        // Integer division: ranges with max 80 give (80 + 20) / 2 = 50, so the centre is 50°, the
        // lower half runs 50..1 and the upper half 50..99.
        int maxRangle = Integer.valueOf(Collections.max(ranges) + 20) / 2;//获取当前范围区间最大值+20°适当扩大范围供绘制
        // Spreads rectBy over maxRangle - 1 steps, so i = 0 is the centre and i = maxRangle - 1 is
        // the bottom edge; with rectBy 200px and maxRangle 50, each degree is about 4.08px.
        float gap = rectBy / (maxRangle - 1);//区间的间隔（角度的间隔）
        for (int i = 0; i < maxRangle; i++) {
            startY = i * gap;
            stopY = startY;
            tikey = startY;
            // The target label is drawn at most once per pass; onDraw resets the flag before each
            // pass.
            if ((maxRangle - i) == targetAngle) {//F:绘制目标角度
                if (!isDrawTargetAngle) {
                    // The colour and the 11dp size set here stay on paintTikeStr for later text,
                    // including the next pass's degree label.
                    paintTikeStr.setColor(getResources().getColor(R.color.color_ec6d38));
                    canvas.drawText((maxRangle - i) + "°", tikeudownx, tikey + tikeTextHeight / 2f, paintTikeStr);
                    paintTikeStr.setTextSize(dp2px(11));
                    canvas.drawText("目标", tikeudownx, tikey + tikeTextHeight / 2f + dp2px(12), paintTikeStr);
                    isDrawTargetAngle = true;
                }
            }
            // The range max and min may fall in either half; the first matching y is latched as
            // the band's top and bottom.
            if (maxRangle - i == Collections.max(ranges)) {
                if (!isGetMaxRangle) {
                    sectionRectAY = startY;
                    isGetMaxRangle = true;
                }
            }
            if (maxRangle - i == Collections.min(ranges)) {
                if (!isGetMinRangle) {
                    sectionRectBY = startY;
                    isGetMinRangle = true;
                }
            }

        }

        // rectAy is negative, so y climbs from the centre to the top edge as i grows, while the
        // angle maxRangle + i rises.
        float gap1 = rectAy / (maxRangle - 1);//区间的间隔（角度的间隔）
        for (int i = 0; i < maxRangle; i++) {
            startY = i * gap1;
            stopY = startY;
            tikey = startY;
            if ((maxRangle + i) == targetAngle) {//S:绘制目标角度
                if (!isDrawTargetAngle) {
                    paintTikeStr.setColor(getResources().getColor(R.color.color_ec6d38));
                    canvas.drawText((maxRangle + i) + "°", tikeupx, tikey + tikeTextHeight / 2f, paintTikeStr);
                    paintTikeStr.setTextSize(dp2px(11));
                    // In the upper half the word sits 12dp above the number instead of below it.
                    canvas.drawText("目标", tikeupx, tikey + tikeTextHeight / 2f - dp2px(12), paintTikeStr);
                    isDrawTargetAngle = true;
                }
            }
            if (maxRangle + i == Collections.max(ranges)) {
                if (!isGetMaxRangle) {
                    sectionRectAY = startY;
                    isGetMaxRangle = true;
                }
            }
            if (maxRangle + i == Collections.min(ranges)) {
                if (!isGetMinRangle) {
                    sectionRectBY = startY;
                    isGetMinRangle = true;
                }
            }
        }
    }

    private void drawAngleLine(Canvas canvas) {
        // Cleared and refilled on each pass, so readers of getCoordYs and getAllAngele hold the
        // values of the latest draw, and see empty lists before the first.
        allAngeles.clear();
        coordYs.clear();
        int maxRangle = Integer.valueOf(Collections.max(ranges) + 20) / 2;//获取当前范围区间最大值+20°适当扩大范围供绘制
        float gap = rectBy / (maxRangle - 1);//F区间间隔（角度间隔）
        for (int i = 0; i < maxRangle; i++) {
            startY = i * gap;
            stopY = startY;
            // Draws a tick only where the angle is one of the ranges or the target.
            if (ranges.contains(maxRangle - i) || (maxRangle - i) == targetAngle) {//绘制区间角度点
                canvas.drawLine(startX, startY, stopX - dp2px(2), stopY, paintScale);
            }
            if ((maxRangle - i) == targetAngle) {//绘制目标角度标识
                if (!isDrawTargetLine) {
                    Paint paint = new Paint();
                    // Places the image once at the target, shifted 5dp left and 6dp up in the
                    // lower half; the upper half shifts it 6dp down instead.
                    canvas.drawBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.target_new), startX - dp2px(5), startY - dp2px(6), paint);
                    isDrawTargetLine = true;
                }
            }
            // These lists are cleared and refilled on every draw, and the centre angle appears
            // once per half. A lookup taking the first match still
            // gets the same y.
            allAngeles.add(maxRangle - i);
            // The lists hold the lower half first, maxRangle down to 1, then the upper half,
            // maxRangle up to 2 * maxRangle - 1.
            HashMap<Integer, Float> map = new HashMap<>();
            map.put(maxRangle - i, startY);
            coordYs.add(map);
        }
        float gap1 = rectAy / (maxRangle - 1);//区间的间隔（角度的间隔）
        for (int i = 0; i < maxRangle; i++) {
            startY = i * gap1;
            stopY = startY;

            //S:绘制目标角度标识
            if (ranges.contains(i + maxRangle) || (maxRangle + i) == targetAngle) {//绘制区间角度点
                canvas.drawLine(startX, startY, stopX - dp2px(2), stopY, paintScale);
            }

            if ((maxRangle + i) == targetAngle) {//绘制目标角度标识
                if (!isDrawTargetLine) {
                    Paint paint = new Paint();
                    canvas.drawBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.target_new), startX - dp2px(5), startY + dp2px(6), paint);
                    isDrawTargetLine = true;
                }
            }

            //S:记录所有刻度线坐标值
            allAngeles.add(i + maxRangle);
            HashMap<Integer, Float> map = new HashMap<>();
            map.put(i + maxRangle, startY);
            coordYs.add(map);
        }

    }

    public void setTargetAngle(int targetAngle) {
        this.targetAngle = targetAngle;
    }

    /**
     * Stored as given; onDraw reads it directly, and the band latches are not cleared here.
     */
    public void setRanges(List<Integer> ranges) {
        this.ranges = ranges;
    }

    /**
     * Returns the live list; its entries change on the next onDraw.
     */
    public List<HashMap<Integer, Float>> getCoordYs() {
        return coordYs;
    }

    public List<Integer> getAllAngele() {
        return allAngeles;
    }

    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void setDrawTargetAngle(boolean drawTargetAngle) {
        isDrawTargetAngle = drawTargetAngle;
    }

    public void setDrawTargetLine(boolean drawTargetLine) {
        isDrawTargetLine = drawTargetLine;
    }

    public void setGetMaxRangle(boolean getMaxRangle) {
        isGetMaxRangle = getMaxRangle;
    }

    public void setGetMinRangle(boolean getMinRangle) {
        isGetMinRangle = getMinRangle;
    }
}
