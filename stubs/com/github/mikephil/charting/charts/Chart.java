package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which isn't served; written from the
 * app's calls. What all charts share: the data, the
 * highlighted values and the listener told about them, taps that highlight the nearest value, and
 * the drawing area inside the view.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

    protected T data;
    protected Highlight[] highlighted;
    protected final ViewPortHandler viewPortHandler = new ViewPortHandler();
    protected final float density;

    private final Description description = new Description();
    private final Legend legend = new Legend();
    private OnChartValueSelectedListener selectionListener;
    private boolean touchEnabled = true;
    private boolean highlightPerTap = true;
    private float dragDecelerationFrictionCoef = 0.9f;
    private final float[] extraOffsets = new float[4];

    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean moved;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    protected float dp(float value) {
        return value * density;
    }

    /** Shows new data; earlier highlights are dropped. */
    public void setData(T data) {
        this.data = data;
        highlighted = null;
        notifyDataSetChanged();
        invalidate();
    }

    public T getData() {
        return data;
    }

    /** Recomputes what depends on the data (axis ranges); the base has nothing to compute. */
    public void notifyDataSetChanged() {
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public boolean isHighlightPerTapEnabled() {
        return highlightPerTap;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    /** Kept as given; there is no fling here for it to slow down. */
    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = Math.max(0f, Math.min(0.999f, coef));
    }

    public float getDragDecelerationFrictionCoef() {
        return dragDecelerationFrictionCoef;
    }

    /** Extra space (dp) kept free around the drawing area. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
        invalidate();
    }

    /** Highlights the value at x in the given data set and tells the listener (nothing selected when there is none). */
    public void highlightValue(float x, int dataSetIndex) {
        if (data == null || dataSetIndex < 0 || dataSetIndex >= data.getDataSetCount()) {
            highlightValue(null, true);
        } else {
            highlightValue(new Highlight(x, dataSetIndex), true);
        }
    }

    /** Sets the highlights without telling the listener; null clears them. */
    public void highlightValues(Highlight[] highs) {
        highlighted = highs != null && highs.length > 0 ? highs : null;
        invalidate();
    }

    protected void highlightValue(Highlight high, boolean callListener) {
        Entry e = high == null || data == null ? null : data.getEntryForHighlight(high);
        highlighted = e == null ? null : new Highlight[]{high};
        invalidate();
        if (callListener && selectionListener != null) {
            if (e == null) {
                selectionListener.onNothingSelected();
            } else {
                selectionListener.onValueSelected(e, high);
            }
        }
    }

    /** Draws the current data again; there is no animation here. */
    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewPortHandler.setChartDimens(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        viewPortHandler.setChartDimens(getWidth(), getHeight());
        float[] own = calculateOffsets();
        viewPortHandler.restrainViewPort(own[0] + dp(extraOffsets[0]), own[1] + dp(extraOffsets[1]),
                own[2] + dp(extraOffsets[2]), own[3] + dp(extraOffsets[3]));
        drawChart(canvas);
    }

    /** Space (px: left, top, right, bottom) the chart itself needs around its drawing area. */
    protected abstract float[] calculateOffsets();

    /** Draws the data into viewPortHandler's content rectangle. */
    protected abstract void drawChart(Canvas canvas);

    /** The highlight for a tap at the given point, or null when it hits no value. */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    /** A drag step from (fromX, fromY) to (toX, toY); nothing happens by default. */
    protected void onDragged(float fromX, float fromY, float toX, float toY) {
    }

    /** Keeps the rest of the gesture from scrolling the views around the chart. */
    protected void disableScroll() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!moved && Math.hypot(x - downX, y - downY) > touchSlop) {
                    moved = true;
                }
                if (moved) {
                    onDragged(lastX, lastY, x, y);
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved && highlightPerTap) {
                    highlightValue(getHighlightByTouchPoint(x, y), true);
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
