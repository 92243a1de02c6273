/*
 * Draws one workout progress row: the name at top left, a completion label at top right, and a
 * rounded bar beneath that is filled in two colors. Data arrives through setBean, which reads the
 * set, completed and reached counts from a bean, or through setDatas, which treats reached as
 * equal to completed and also sets the label mode; both post a redraw. onDraw scales completed and
 * reach against set across the width minus a margin on each side. levelId and workOutId are only
 * stored for callers to read back.
 */
package com.renvoto.patient.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.renvoto.patient.R;
import com.renvoto.patient.bean.Day2Bean;
import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.utils.Util;

public class ProcessSeekBarView extends View {
    private Paint paintH;
    private Paint paintL;
    private Paint bgPaint;
    private float seekHeight;
    private float textSizeH;
    private float textSizeL;
    private Paint textPaintH;
    private Paint textPaintL;
    private int colorH;
    private int colorL;
    private int set;
    private int completed;
    private int reach;
    private int width;
    private int height;
    private String name;
    private float maginRight;
    private int tag;
    private int maginLeft;
    private int levelId;
    private float circleRa;
    private int workOutId;
    private Context context;

    public int getLevelId() {
        return levelId;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public void setWorkOutId(int workOutId) {
        this.workOutId = workOutId;
    }

    public int getWorkOutId() {
        return workOutId;
    }

    public String getName() {
        return name;
    }

    public void setBean(Day2Bean.DataBean.ListBean bean, int colorH, int colorL) {
        // The paints are built before any color is known, so onDraw reapplies colorH and colorL on
        // every frame.
        this.colorH = colorH;
        this.colorL = colorL;
        this.set = bean.getSets();
        this.completed = bean.getCompleted();
        this.reach = bean.getReach_target();
        this.name = bean.getWorkout_name();
        postInvalidate();
    }

    public void setDatas(int set, int total, int completed, int colorH, int colorL, String name, int tag) {
        this.set = set;
        this.completed = completed;
        // Because reach mirrors completed, the colorH bar exactly covers the colorL bar. tag is
        // set only here, and setBean leaves it at its last value.
        this.reach = completed;
        this.colorH = colorH;
        this.colorL = colorL;
        this.name = name;
        this.tag = tag;
        postInvalidate();
    }

    public ProcessSeekBarView(Context context) {
        this(context, null);
    }

    public ProcessSeekBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProcessSeekBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initPaint();
    }

    private void initPaint() {
        seekHeight = Util.dp2px(6, context);
        // The margin is kept as whole pixels. The other sizes stay as float px.
        maginLeft = Util.dp2px_int(10, context);
        circleRa = Util.dp2px(6, context);
        textSizeH = Util.dp2px(14, context);
        textSizeL = Util.dp2px(12, context);
        maginRight = Util.dp2px(80, context);

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(ContextCompat.getColor(context, R.color.color_f1f1f1));
        bgPaint.setStrokeWidth(seekHeight);
        bgPaint.setStrokeCap(Paint.Cap.ROUND);

        paintH = new Paint();
        paintH.setAntiAlias(true);
        paintH.setColor(colorH);
        paintH.setStrokeWidth(seekHeight);
        paintH.setStrokeCap(Paint.Cap.ROUND);
        paintL = new Paint();
        paintL.setAntiAlias(true);
        paintL.setColor(colorL);
        paintL.setStrokeWidth(seekHeight);
        paintL.setStrokeCap(Paint.Cap.ROUND);
        textPaintH = new Paint();
        textPaintH.setAntiAlias(true);
        textPaintH.setColor(ContextCompat.getColor(context, R.color.color_4a));
        textPaintH.setTextSize(textSizeH);
        textPaintH.setFakeBoldText(true);

        textPaintL = new Paint();
        textPaintL.setAntiAlias(true);
        textPaintL.setColor(ContextCompat.getColor(context, R.color.color_9b));
        textPaintL.setTextSize(textSizeL);
        textPaintL.setFakeBoldText(true);
        textPaintL.setTextAlign(Paint.Align.RIGHT);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        width = getDefaultSizes(widthSize, widthMode);
        height = getDefaultSizes(heightSize, heightMode);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The origin moves down to two thirds of the height. Bars are drawn on that line, and text
        // baselines at -height/3, one third of the way down from the top.
        canvas.translate(0, height * 2f / 3f);
        paintH.setColor(colorH);
        paintL.setColor(colorL);
        // The gray track runs from the margin to width minus the margin. Round caps extend each
        // end by half of the 6 dp stroke.
        canvas.drawLine(maginLeft, 0, width - maginLeft, 0, bgPaint);
        if (completed != 0) {
            // The fill ends at (width - 2 * margin) * completed / set + margin. The float multiply
            // runs first, so the ratio is not truncated. For example, width 300, margin 10, set 4
            // and completed 3 give 280 * 3 / 4 + 10 = 220.
            canvas.drawLine(maginLeft, 0, (width - maginLeft * 2f) * completed / set + maginLeft, 0, paintL);
        }
        if (reach != 0) {
            // The reach bar is drawn after the completed bar, so where both cover the same span
            // the colorH bar shows on top.
            canvas.drawLine(maginLeft, 0, (width - maginLeft * 2f) * reach / set + maginLeft, 0, paintH);
            LogUtil.logi(name + " maleft = " + maginLeft + (width - maginLeft) * reach / set);
        }
        if (completed != 0) {
            // The knob marks the end of the completed fill in colorH, with a 6 dp radius.
            canvas.drawCircle((width - maginLeft * 2f) * completed / set + maginLeft, 0, circleRa, paintH);
        }
        // The name uses the default left alignment. The label below is right-aligned by
        // textPaintL, so it ends at width minus the margin.
        canvas.drawText(name, maginLeft, -height / 3f, textPaintH);
        // tag 为 1 时显示百分比, 否则显示已完成数/总数
        if (tag == 1) {
            // Integer division truncates, so 2 of 3 sets shows 66%.
            canvas.drawText("完成率" + (completed * 100) / (set) + "%", width - maginLeft, -height / 3f, textPaintL);
        } else {
            canvas.drawText("完成率" + completed + "/" + set, width - maginLeft, -height / 3f, textPaintL);
        }

    }

    /**
     * Every listed mode returns spec unchanged, so wrap_content takes the full size the parent
     * offers, just as match_parent does.
     */
    public int getDefaultSizes(int spec, int mode) {
        int size = 0;
        switch (mode) {
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
                size = spec;
                break;
            case MeasureSpec.EXACTLY:
                size = spec;
                break;
        }
        return size;
    }
}
