package com.renvoto.patient.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items for the picker dialogs. It shows 2 * offset + 1 rows with the
 * selected item in the middle row; offset blank rows pad the list above its first and below its
 * last item. The user drags or flings it, or taps a row, and it settles on the nearest item.
 * Each time it settles after such a gesture the listener gets
 * onSelected(index of the item + offset, item); setSeletion moves it without calling the
 * listener.
 */
public class WheelView extends View {

    /** Told which item the wheel settled on after the user moved it. */
    public interface OnWheelViewListener {
        /**
         * @param selectedIndex the item's index in the list given to setItems, plus the offset
         * @param item          the item's text
         */
        void onSelected(int selectedIndex, String item);
    }

    private static final int SNAP_DURATION = 200;

    private final List<String> items = new ArrayList<>();
    private int offset = 1;
    /** Index in items of the item in the middle row once the wheel rests. */
    private int selectedIndex;
    /** Pixel position of the list: selectedIndex * itemHeight when at rest. */
    private int scrollPos;
    private final int itemHeight;
    private OnWheelViewListener listener;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int minFling;
    private final int maxFling;
    private float downY;
    private float lastY;
    private boolean dragging;
    private boolean animating;

    private final Runnable animationStep = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                scrollPos = clampScroll(scroller.getCurrY());
                invalidate();
                postOnAnimation(this);
            } else if (animating) {
                animating = false;
                settle();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#83CDE6"));
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics()));
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        itemHeight = Math.max(1, (int) Math.ceil(fm.descent - fm.ascent) + 2 * padding);
        scroller = new Scroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFling = vc.getScaledMinimumFlingVelocity();
        maxFling = vc.getScaledMaximumFlingVelocity();
    }

    /** Number of rows shown above and below the middle one. */
    public void setOffset(int offset) {
        this.offset = Math.max(0, offset);
        requestLayout();
        invalidate();
    }

    /** Replaces the items; the selection is kept if it is still in range. */
    public void setItems(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        stopAnimation();
        selectedIndex = Math.max(0, Math.min(selectedIndex, items.size() - 1));
        scrollPos = selectedIndex * itemHeight;
        requestLayout();
        invalidate();
    }

    /**
     * Shows the item at this index of the list in the middle row, without calling the listener.
     */
    public void setSeletion(int position) {
        stopAnimation();
        selectedIndex = items.isEmpty() ? 0 : Math.max(0, Math.min(position, items.size() - 1));
        scrollPos = selectedIndex * itemHeight;
        invalidate();
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxText = 0;
        for (String item : items) {
            if (item != null) {
                maxText = Math.max(maxText, textPaint.measureText(item));
            }
        }
        int width = (int) Math.ceil(maxText) + getPaddingLeft() + getPaddingRight() + itemHeight;
        int height = (2 * offset + 1) * itemHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        float top = centerY - itemHeight / 2f;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
        if (items.isEmpty()) {
            return;
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        int first = Math.max(0, (scrollPos - (int) centerY) / itemHeight - 1);
        int last = Math.min(items.size() - 1, (scrollPos + (int) centerY) / itemHeight + 1);
        for (int i = first; i <= last; i++) {
            String item = items.get(i);
            if (item == null) {
                continue;
            }
            float rowCenter = centerY + i * itemHeight - scrollPos;
            float distance = Math.abs(rowCenter - centerY) / itemHeight;
            // The middle row is dark; rows fade and shrink a little with their distance from it.
            if (distance < 0.5f) {
                textPaint.setColor(Color.parseColor("#0288CE"));
            } else {
                textPaint.setColor(Color.parseColor("#BBBBBB"));
            }
            float scale = Math.max(0.7f, 1f - 0.1f * distance);
            canvas.save();
            canvas.scale(scale, scale, centerX, rowCenter);
            canvas.drawText(item, centerX, rowCenter + baselineShift, textPaint);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || items.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopAnimation();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    scrollPos = clampScroll(scrollPos - Math.round(y - lastY));
                    lastY = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000, maxFling);
                    int velocity = (int) velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFling) {
                        fling(-velocity);
                    } else {
                        snapTo(Math.round(scrollPos / (float) itemHeight));
                    }
                } else {
                    // A tap moves the tapped row to the middle.
                    int rows = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    snapTo(Math.round(scrollPos / (float) itemHeight) + rows);
                    performClick();
                }
                recycleTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                snapTo(Math.round(scrollPos / (float) itemHeight));
                recycleTracker();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(animationStep);
        recycleTracker();
    }

    private void fling(int velocityY) {
        int max = maxScroll();
        scroller.fling(0, scrollPos, 0, velocityY, 0, 0, 0, max);
        // The fling ends on a row, not between two.
        int end = Math.round(scroller.getFinalY() / (float) itemHeight) * itemHeight;
        scroller.setFinalY(Math.max(0, Math.min(end, max)));
        startAnimation();
    }

    private void snapTo(int index) {
        int target = Math.max(0, Math.min(index, items.size() - 1)) * itemHeight;
        scroller.startScroll(0, scrollPos, 0, target - scrollPos, SNAP_DURATION);
        startAnimation();
    }

    private void startAnimation() {
        animating = true;
        removeCallbacks(animationStep);
        postOnAnimation(animationStep);
    }

    private void stopAnimation() {
        removeCallbacks(animationStep);
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
        }
        animating = false;
    }

    /** Called once a gesture's scroll has come to rest: records and reports the item. */
    private void settle() {
        if (items.isEmpty()) {
            return;
        }
        selectedIndex = Math.max(0, Math.min(Math.round(scrollPos / (float) itemHeight), items.size() - 1));
        scrollPos = selectedIndex * itemHeight;
        invalidate();
        if (listener != null) {
            listener.onSelected(selectedIndex + offset, items.get(selectedIndex));
        }
    }

    private int maxScroll() {
        return Math.max(0, (items.size() - 1) * itemHeight);
    }

    private int clampScroll(int pos) {
        return Math.max(0, Math.min(pos, maxScroll()));
    }

    private void recycleTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
