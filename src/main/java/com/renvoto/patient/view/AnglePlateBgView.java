/*
 * Draws a dial background of coloured arc segments built from score ranges, with degree labels
 * and, in one mode, a target-angle marker. setCoefsRangeBeen reads the dashboard configuration
 * from MainActivity.detailActionInfo and precomputes spans and segment colours. A dashboard count
 * of 3 selects two 75° arcs; any other count selects one 180° arc over the top half. onMeasure
 * makes the view square and derives the arc radius, and onDraw moves the origin to the centre and
 * runs drawProgress, then drawAngleText. Both walk the segments with the same angle arithmetic, so
 * labels line up with arc ends.
 */
package com.renvoto.patient.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.renvoto.patient.MainActivity;
import com.renvoto.patient.R;
import com.renvoto.patient.bean.CoefsRangeBean;
import com.renvoto.patient.bean.DetailActionInfo;
import com.renvoto.patient.fragment.NewTrainFragment;
import com.renvoto.patient.utils.Constant;
import com.renvoto.patient.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AnglePlateBgView extends View {

    String sampleAngleText = -50 + "°";
    Rect angleTextBund = new Rect();
    private Context context;
    private int mSize;// 外层盘view直径
    /**
     * Radius of the arcs: half of mSize minus 50dp, set in onMeasure.
     */
    private int progressRadius;
    /**
     * Arc stroke width in dp.
     */
    private static final int PADDING = 9;
    private Path targetAnglePath;
    private Paint pointerPaint;
    private Paint progressPaint;
    private Paint textPaint;
    private Paint targetTextPaint;
    /**
     * Square bounding box centred on the origin, which matches the canvas after onDraw translates
     * to the view centre.
     */
    private RectF rectF;
    private List<CoefsRangeBean> coefsRangeBeenList;//盘颜色
    Paint.FontMetricsInt fontMetrics;
    /**
     * Value span of the single arc: the last segment's max minus the first segment's min; each
     * segment's sweep is scaled against it.
     */
    private float ArcLenght;
    private List<Integer> colorsList;
    private List<CoefsRangeBean> oneRangeList;
    private List<CoefsRangeBean> twoRangeList;
    private List<Integer> oneColorsList;
    /**
     * oneLenght and oneArclenght come from the same formula, so both hold the value span of the
     * first of the two arcs; the same holds for the two "two" spans.
     */
    private float oneLenght;
    private float oneArclenght;
    private List<Integer> twoColorsList;
    private float twoLenght;
    private float twoArclenght;
    /**
     * True when the dashboard count is 3; both drawing methods then use the two-arc layout.
     */
    private boolean isTheUpperArm;

    public void setCoefsRangeBeen(List<CoefsRangeBean> coefsRangeBeenList) {
        this.coefsRangeBeenList = coefsRangeBeenList;
        // Requires MainActivity.detailActionInfo to hold result data; a count of 3 needs at least
        // two score rules, and every range list must be non-empty because its first and last
        // entries are read.
        if (MainActivity.detailActionInfo.getResult_data().getDashboard_num() == 3) {
            isTheUpperArm = true;
            // Score rule 1 feeds the arc starting at 180°, and score rule 0 the arc starting at
            // 285°.
            oneRangeList = MainActivity.detailActionInfo.getResult_data().getScoreRules().get(1).getCoefsRange();
            twoRangeList = MainActivity.detailActionInfo.getResult_data().getScoreRules().get(0).getCoefsRange();
            oneArclenght = (oneRangeList.get(oneRangeList.size() - 1).getMaxRange() - oneRangeList.get(0).getMinRange());
            twoArclenght = (twoRangeList.get(twoRangeList.size() - 1).getMaxRange() - twoRangeList.get(0).getMinRange());
            oneColorsList = new ArrayList<>();
            for (int i = 0; i < oneRangeList.size(); i++) {
                // Each segment gets hue 18 at full brightness, with saturation equal to its value
                // to the fourth power: value 1 gives full saturation, 0.5 gives 0.0625 and 0 gives
                // white.
                float[] color = {18f, (float) Math.pow(oneRangeList.get(i).getValue(), 4f), 1f};
                oneColorsList.add(Color.HSVToColor(color));
            }
            oneLenght = oneRangeList.get(oneRangeList.size() - 1).getMaxRange() - oneRangeList.get(0).getMinRange();
            twoLenght = twoRangeList.get(twoRangeList.size() - 1).getMaxRange() - twoRangeList.get(0).getMinRange();
            twoColorsList = new ArrayList<>();
            for (int i = 0; i < twoRangeList.size(); i++) {
                float[] color = {18f, (float) Math.pow(twoRangeList.get(i).getValue(), 4f), 1f};
                twoColorsList.add(Color.HSVToColor(color));
            }
        } else {
            isTheUpperArm = false;
            // In this mode the passed list drives drawing; in the other mode it is only kept so
            // that onDraw's null check passes.
            ArcLenght = coefsRangeBeenList.get(coefsRangeBeenList.size() - 1).getMaxRange() - coefsRangeBeenList.get(0).getMinRange();
            colorsList = new ArrayList<>();
            for (int i = 0; i < coefsRangeBeenList.size(); i++) {
                float[] color = {18f, (float) Math.pow(coefsRangeBeenList.get(i).getValue(), 4f), 1f};
                colorsList.add(Color.HSVToColor(color));
            }
        }
        // postInvalidate lets this method be called from a non-UI thread.
        postInvalidate();
    }


    public AnglePlateBgView(Context context) {
        this(context, null);
    }

    public AnglePlateBgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnglePlateBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }

    private void initPaint() {
        targetTextPaint = new Paint();
        targetTextPaint.setColor(ContextCompat.getColor(context, R.color.device_connected));
        targetTextPaint.setTextSize(dp2px(14));
        targetTextPaint.setAntiAlias(true);
        targetTextPaint.setTextAlign(Paint.Align.RIGHT);
        pointerPaint = new Paint();
        pointerPaint.setAntiAlias(true);
        targetAnglePath = new Path();
        progressPaint = new Paint();
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(sp2px(12));
        textPaint.setTextAlign(Paint.Align.CENTER);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(dp2px(PADDING));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored; the view is always a square whose side is the smaller of
        // Constant.width and Constant.height times Constant.angleViewScale.
        mSize = (int) (Math.min(Constant.width, Constant.height) * Constant.angleViewScale);
        setMeasuredDimension(mSize, mSize);
        // Example: mSize 600px on a 2x display gives 300 - 100 = 200px.
        progressRadius = mSize / 2 - (int) Util.dp2px(50, context);
        rectF = new RectF(-progressRadius, -progressRadius, progressRadius, progressRadius);
    }

    private void drawPointerPath(Canvas canvas) {
        pointerPaint.setColor(context.getResources().getColor(R.color.device_connected));
        pointerPaint.setStyle(Paint.Style.STROKE);
        pointerPaint.setStrokeWidth(dp2px(2));
        targetAnglePath.moveTo(-progressRadius - dp2px(10), 0);
        targetAnglePath.lineTo(-progressRadius - dp2px(20), dp2px(7));
        targetAnglePath.lineTo(-progressRadius - dp2px(20), -dp2px(7));
        targetAnglePath.close();
        canvas.drawPath(targetAnglePath, pointerPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setCoefsRangeBeen has supplied ranges.
        if (coefsRangeBeenList != null) {
            // Moves the origin to the view centre; rectF and every label position are measured
            // from it.
            canvas.translate(mSize / 2f, mSize / 2f);
            drawProgress(canvas);
            drawAngleText(canvas);
        }
    }

    private void drawTargetAngle(Canvas canvas) {
        canvas.drawPath(targetAnglePath, pointerPaint);
    }

    private void drawProgress(Canvas canvas) {
        float currentAngle;
        canvas.save();
        if (isTheUpperArm) {
            progressPaint.setStrokeCap(Paint.Cap.ROUND);
            progressPaint.setColor(context.getResources().getColor(R.color.gray));
            // Android arc angles run clockwise from 3 o'clock, so this gray arc from 261° to 279°
            // is centred at the top, between the two coloured arcs.
            canvas.drawArc(rectF, 180+81f, 18, false, progressPaint);
            // The first arc starts at 180° (9 o'clock) and covers 75°, ending at 255°.
            currentAngle = 180;
            for (int i = 0; i < oneRangeList.size() ; i++) {// 画刻度
                float minRange = oneRangeList.get(i).getMinRange();
                float maxRange = oneRangeList.get(i).getMaxRange();
                progressPaint.setColor(oneColorsList.get(i));
                if (i == 0) {
                    // A segment's share of 75° is its value span divided by the arc's total span;
                    // all but the last are drawn 6° short, leaving gaps that the round caps partly
                    // fill. The last segment does not advance currentAngle because nothing follows
                    // it.
                    canvas.drawArc(rectF, currentAngle, 75 * (maxRange - minRange) / oneLenght - 6, false, progressPaint);
                    currentAngle += 75 * (maxRange - minRange) / oneLenght;
                } else if (i == oneRangeList.size() - 1) {
                    canvas.drawArc(rectF, currentAngle, 75 * (maxRange - minRange) / oneLenght, false, progressPaint);
                } else {
                    canvas.drawArc(rectF, currentAngle, 75 * (maxRange - minRange) / oneLenght - 6, false, progressPaint);
                    currentAngle += 75 * (maxRange - minRange) / oneLenght;
                }
            }
            // The second arc runs from 285° to 360°, mirroring the first across the top.
            currentAngle = 285;
            for (int i = 0; i < twoRangeList.size() ; i++) {// 画刻度
                float minRange = twoRangeList.get(i).getMinRange();
                float maxRange = twoRangeList.get(i).getMaxRange();
                progressPaint.setColor(twoColorsList.get(i));
                if (i == 0) {
                    canvas.drawArc(rectF, currentAngle, 75 * (maxRange - minRange) / twoLenght - 6, false, progressPaint);
                    currentAngle += 75 * (maxRange - minRange) / twoLenght;
                } else if (i == twoRangeList.size() - 1) {
                    canvas.drawArc(rectF, currentAngle, 75 * (maxRange - minRange) / twoLenght, false, progressPaint);
                } else {
                    canvas.drawArc(rectF, currentAngle, 75 * (maxRange - minRange) / twoLenght - 6, false, progressPaint);
                    currentAngle += 75 * (maxRange - minRange) / twoLenght;
                }
            }

        }else {
            progressPaint.setStrokeCap(Paint.Cap.ROUND);
            progressPaint.setColor(context.getResources().getColor(R.color.gray));
            // Gray arcs below the horizontal on both sides: 150° to 174° and 141° to 143° on the
            // left, 6° to 28° and 38° to 39° on the right.
            canvas.drawArc(rectF, 150, 24, false, progressPaint);
            canvas.drawArc(rectF, 141, 2, false, progressPaint);
            progressPaint.setColor(context.getResources().getColor(R.color.gray));
            canvas.drawArc(rectF, 6, 22, false, progressPaint);
            canvas.drawArc(rectF, 38, 1, false, progressPaint);

            // The single arc spans 180°, from 9 o'clock over the top to 3 o'clock.
            currentAngle = 180;
            for (int i = 0; i < coefsRangeBeenList.size(); i++) {// 画刻度
                float minRange = coefsRangeBeenList.get(i).getMinRange();
                float maxRange = coefsRangeBeenList.get(i).getMaxRange();
                progressPaint.setColor(colorsList.get(i));
                if (i == 0) {
                    // Example: ranges 0–30, 30–60 and 60–90 give ArcLenght 90 and 60° each; the
                    // arcs start at 180° with a sweep of 54°, at 240° with 54°, and at 300° with
                    // 60°.
                    canvas.drawArc(rectF, currentAngle, 180 * (maxRange - minRange) / ArcLenght - 6, false, progressPaint);
                    currentAngle += 180 * (maxRange - minRange) / ArcLenght;

                } else if (i == coefsRangeBeenList.size() - 1) {
                    canvas.drawArc(rectF, currentAngle, 180 * (maxRange - minRange) / ArcLenght, false, progressPaint);
                } else {
                    canvas.drawArc(rectF, currentAngle, 180 * (maxRange - minRange) / ArcLenght - 6, false, progressPaint);
                    currentAngle += 180 * (maxRange - minRange) / ArcLenght;
                }
            }
        }
        // Undoes only what followed save; the translation from onDraw came before it and stays in
        // effect.
        canvas.restore();
    }


    private void drawAngleText(Canvas canvas) {
        float currentAngle;
        canvas.save();
        textPaint.getTextBounds(sampleAngleText, 0, sampleAngleText.length(), angleTextBund);
        // The ascent and descent give the text height, which is used to lower the labels on the
        // horizontal axis.
        fontMetrics = textPaint.getFontMetricsInt();
        if (isTheUpperArm){
            currentAngle=180;
            for (int i = 0; i < oneRangeList.size(); i++) {
                float minRange = oneRangeList.get(i).getMinRange();
                float maxRange = oneRangeList.get(i).getMaxRange();
                if (i == 0) {
                    // The 180° label sits 25dp inside the arc on the left axis, lowered by half
                    // the text height so it clears the arc end.
                    canvas.drawText((int) minRange + "°", -progressRadius + dp2px(25), (fontMetrics.descent - fontMetrics.ascent) / 2f , textPaint);
                    currentAngle += 75 * (maxRange - minRange) / oneArclenght;
                    // The other labels sit on a circle 25dp inside the arc, at the accumulated
                    // angle where each segment ends, placed by cos and sin in the centred frame.
                    canvas.drawText((int) maxRange + "°", (float) ((progressRadius - dp2px(25)) * Math.cos(Math.toRadians(currentAngle))), (float) ((progressRadius - dp2px(25)) * Math.sin(Math.toRadians(currentAngle))), textPaint);
                } else {
                    currentAngle += 75 * (maxRange - minRange) / oneArclenght;
                    canvas.drawText((int) maxRange + "°", (float) ((progressRadius - dp2px(25)) * Math.cos(Math.toRadians(currentAngle))), (float) ((progressRadius - dp2px(25)) * Math.sin(Math.toRadians(currentAngle))), textPaint);
                }
            }
            // The second arc's labels start again at 285°, and its own minimum is labelled there.
            currentAngle=285;
            for (int i = 0; i < twoRangeList.size(); i++) {
                float minRange = twoRangeList.get(i).getMinRange();
                float maxRange = twoRangeList.get(i).getMaxRange();
                if (i == 0) {
                    canvas.drawText((int) minRange + "°", (float) ((progressRadius - dp2px(25)) * Math.cos(Math.toRadians(currentAngle))), (float) ((progressRadius - dp2px(25)) * Math.sin(Math.toRadians(currentAngle))), textPaint);
                    currentAngle += 75 * (maxRange - minRange) / twoArclenght;
                    canvas.drawText((int) maxRange + "°", (float) ((progressRadius - dp2px(25)) * Math.cos(Math.toRadians(currentAngle))), (float) ((progressRadius - dp2px(25)) * Math.sin(Math.toRadians(currentAngle))), textPaint);
                } else {
                    currentAngle += 75 * (maxRange - minRange) / twoArclenght;
                    canvas.drawText((int) maxRange + "°", (float) ((progressRadius - dp2px(25)) * Math.cos(Math.toRadians(currentAngle))), (float) ((progressRadius - dp2px(25)) * Math.sin(Math.toRadians(currentAngle))), textPaint);
                }
            }

        }else {
            currentAngle = 180;
            for (int i = 0; i < coefsRangeBeenList.size(); i++) {
                float minRange = coefsRangeBeenList.get(i).getMinRange();
                float maxRange = coefsRangeBeenList.get(i).getMaxRange();
                if (i == 0) {
                    canvas.drawText((int) minRange + "°", -progressRadius + dp2px(25), (fontMetrics.descent - fontMetrics.ascent) / 2f , textPaint);
                    currentAngle += 180 * (maxRange - minRange) / ArcLenght;
                    canvas.drawText((int) maxRange + "°", (float) ((progressRadius - dp2px(25)) * Math.cos(Math.toRadians(currentAngle))), (float) ((progressRadius - dp2px(25)) * Math.sin(Math.toRadians(currentAngle))), textPaint);

                    // 目标角度标记:文字在外圈两侧,圆点在刻度盘外沿
                    int targetAngle = NewTrainFragment.targetAngle;
                    // Maps the target value onto the 180° arc the same way segment ends are
                    // mapped. Example: first min 0, ArcLenght 90 and target 45 give 270°, straight
                    // up.
                    float angelSector = 180 + 180 * (targetAngle - minRange) / ArcLenght;


                    // The word is right-aligned 2° before the target angle and the number
                    // left-aligned 2° after it, both 23dp outside the arc. They flank the 5dp dot
                    // that sits 13dp outside the arc at the exact angle.
                    targetTextPaint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(" 目标", (float) ((progressRadius + dp2px(23)) * Math.cos(Math.toRadians(angelSector - 2))), (float) ((progressRadius + dp2px(23)) * Math.sin(Math.toRadians(angelSector - 2))), targetTextPaint);
                    targetTextPaint.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText(String.format(Locale.getDefault(), " %d°", targetAngle), (float) ((progressRadius + dp2px(23)) * Math.cos(Math.toRadians(angelSector + 2))), (float) ((progressRadius + dp2px(23)) * Math.sin(Math.toRadians(angelSector + 2))), targetTextPaint);
                    canvas.drawCircle((float) ((progressRadius + dp2px(13)) * Math.cos(Math.toRadians(angelSector))), (float) ((progressRadius + dp2px(13)) * Math.sin(Math.toRadians(angelSector))), dp2px(5), targetTextPaint);
                } else if (i == coefsRangeBeenList.size() - 1) {
                    // The final label is pinned to the right end of the horizontal axis at 0°,
                    // lowered like the first, so currentAngle is not advanced here.
                    canvas.drawText((int) coefsRangeBeenList.get(coefsRangeBeenList.size() - 1).getMaxRange() + "°", progressRadius - dp2px(25), (fontMetrics.descent - fontMetrics.ascent) / 2f , textPaint);
                } else {
                    currentAngle += 180 * (maxRange - minRange) / ArcLenght;

                    canvas.drawText((int) maxRange + "°", (float) ((progressRadius - dp2px(25)) * Math.cos(Math.toRadians(currentAngle))), (float) ((progressRadius - dp2px(25)) * Math.sin(Math.toRadians(currentAngle))), textPaint);
                }
            }
        }

        canvas.restore();
    }

    /**
     * Converts dp to pixels with the display density and truncates the result to an int, dropping
     * fractional pixels.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Converts sp the same way, so the result also follows the user's font scale.
     */
    private int sp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, dp, getResources().getDisplayMetrics());
    }
}
