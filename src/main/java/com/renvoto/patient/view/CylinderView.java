/*
 * Draws a bar chart of up to seven daily step counts from a DailyreportBean: each bar is a thick
 * line rising from a bottom strip, with a date label under it, a dashed horizontal baseline across
 * the chart and the baseline value at the top left. setReportBean stores the bean and requests a
 * redraw. onMeasure sizes the view from the values in Constant and derives the pixel height that
 * stands for the bean's maximum. onDraw then scales every bar and the baseline against that
 * maximum, and draws nothing until a bean has been set.
 */
package com.renvoto.patient.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.renvoto.patient.R;
import com.renvoto.patient.bean.DailyreportBean;
import com.renvoto.patient.utils.Constant;
import com.renvoto.patient.utils.Util;

/**
 * 圆柱形状的的柱状图
 */

public class CylinderView extends View {
    private int mHeight;
    private int mWidth;
    /**
     * Height in dp of the strip under the bars that holds the date labels; bars and the baseline
     * start above it, and it is converted to pixels at each use.
     */
    private int cylinderBotmHeight = 20;//圆柱底部线的高度
    /**
     * Bar width in dp, applied as the stroke width of cylinderPaint so that each bar is one wide
     * line.
     */
    private int cylinderWidht = 18;//圆柱的宽度

    private Context context;
    private Paint textPaint;//文字画笔
    private Paint cylinderPaint;//圆柱画笔
    private Paint btomLinePaint;//圆柱的线画笔
    private Paint baseLinePaint;//基线
    private Paint baseLineTextPaint;//基线文字画笔
    private int baseStep;//基线步数
    /**
     * Pixel height above the bottom strip that a value equal to getMaximum() reaches; set in
     * onMeasure.
     */
    private int cylinderMaxHeight;//画布中的到最大步数值

    private DailyreportBean reportBean;

    public void setReportBean(DailyreportBean reportBean) {
        this.reportBean = reportBean;
        postInvalidate();
    }

    public CylinderView(Context context) {
        this(context, null);
    }

    public CylinderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CylinderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(ContextCompat.getColor(context, R.color.daily_cylinder_color));
        textPaint.setTextSize(Util.dp2px(11, context));
        textPaint.setTextAlign(Paint.Align.CENTER);
        cylinderPaint = new Paint();
        cylinderPaint.setAntiAlias(true);
        cylinderPaint.setStyle(Paint.Style.FILL);
        cylinderPaint.setColor(ContextCompat.getColor(context, R.color.daily_cylinder_color));
        cylinderPaint.setStrokeWidth(Util.dp2px(cylinderWidht, context));

        btomLinePaint = new Paint();
        btomLinePaint.setAntiAlias(true);
        btomLinePaint.setStyle(Paint.Style.FILL);
        btomLinePaint.setColor(ContextCompat.getColor(context, R.color.device_tablayout_text_bg_nomal));
        btomLinePaint.setStrokeWidth(Util.dp2px(0.1f, context));

        baseLinePaint = new Paint();
        baseLinePaint.setAntiAlias(true);
        baseLinePaint.setStyle(Paint.Style.STROKE);
        baseLinePaint.setColor(ContextCompat.getColor(context, R.color.main_bottom_text_s));
        baseLinePaint.setStrokeWidth(Util.dp2px(1f, context));

        baseLineTextPaint = new Paint();
        baseLineTextPaint.setAntiAlias(true);
        baseLineTextPaint.setColor(ContextCompat.getColor(context, R.color.main_bottom_text_s));

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored: the size is 9/10 of Constant.width by 1/4 of
        // Constant.height, so 1080 and 1920 give 972 x 480.
        mWidth = Constant.width * 9 / 10;
        mHeight = Constant.height * 1 / 4;
        cylinderMaxHeight = (int) (mHeight - Util.dp2px(cylinderBotmHeight, context));
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Moving the origin to the bottom edge lets every y below be a negative distance upward
        // from the bottom.
        canvas.translate(0, mHeight);//中心点到底部
        if (reportBean == null) {
            return;
        }
        // Slots run right to left, with entry i at x = mWidth*(7-i)/8; with mWidth 800, entry 0
        // sits at 700 and entry 6 at 100. Slots past the list size stay empty, and indices above 6
        // are never drawn.
        for (int i = 6; i >= 0; i--) {
            if (i < reportBean.getReports().size()) {
                String date = reportBean.getReports().get(i).getReportAt();
                // Keeps the characters at index 5 and 6 and the last two characters, joined by
                // '/', so the string must be at least 7 characters long.
                date = date.substring(5, 7) + "/" + date.substring(date.length() - 2, date.length());
                canvas.drawText(date, mWidth * (7 - i) / 8, -10, textPaint);
                // The bar top is steps/maximum of cylinderMaxHeight above the strip; for example,
                // 5000 of 10000 with cylinderMaxHeight 300 ends 150 px above it.
                canvas.drawLine(mWidth * (7 - i) / 8, -Util.dp2px(cylinderBotmHeight, context), mWidth * (7 - i) / 8, -cylinderMaxHeight * reportBean.getReports().get(i).getSteps() / reportBean.getMaximum() - Util.dp2px(cylinderBotmHeight, context), cylinderPaint);
            }
        }
        //画底部线
        canvas.drawLine(0, -Util.dp2px(cylinderBotmHeight, context), mWidth, -Util.dp2px(cylinderBotmHeight, context), btomLinePaint);
        //画基线
        float blineh = -cylinderMaxHeight * reportBean.getBaseline() / reportBean.getMaximum() - Util.dp2px(cylinderBotmHeight, context);
        // The baseline uses the same scale as the bars, so it lines up with the top of a bar of
        // getBaseline() steps.
        Path basline = new Path();
        basline.moveTo(0, blineh);
        basline.lineTo(mWidth, blineh);
        // Dashes of 15 px with 10 px gaps, started at a phase of 1.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{15, 10, 15, 10}, 1);
        baseLinePaint.setPathEffect(dashPathEffect);
        canvas.drawPath(basline, baseLinePaint);
        baseLineTextPaint.setTextSize(Util.dp2px(10, context));
        // The baseline value is printed at the left edge, 13 dp below the top of the view, rather
        // than next to the dashed line.
        canvas.drawText(String.valueOf(reportBean.getBaseline()), 0, -mHeight + Util.dp2px(13, context), baseLineTextPaint);
    }
}
