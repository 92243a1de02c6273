/*
 * Draws the adapter's rows by hand rather than as child views. Each frame, onDraw lays out one
 * cached view per slot around the middle row and paints it onto the canvas, shifted by
 * scrollingOffset. Every movement goes through doScroll: a drag, a fling, a settle or an animated
 * setCurrentItem. doScroll folds whole rows of offset into currentItem and keeps the remainder
 * within about half a row. Animated moves are a Scroller that the animationStep runnable reads
 * once a frame; when it runs out, a settle removes any leftover offset and finishScrolling ends
 * the run.
 */
package com.renvoto.patient.view.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.renvoto.patient.view.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel whose rows are the views of a WheelViewAdapter, with the current item in the
 * middle row. It scrolls by drag and fling and comes to rest on an item; the current item follows
 * the row nearest the middle while it moves, and each change is reported to the
 * OnWheelChangedListeners. OnWheelScrollListeners hear when a gesture's scrolling starts and
 * ends, OnWheelClickedListeners the index of a tapped row. When cyclic, the first item follows
 * the last.
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    /**
     * Milliseconds the settle animation takes to bring a partial offset back to zero.
     */
    private static final int JUSTIFY_DURATION = 200;
    /**
     * Milliseconds of an animated setCurrentItem scroll, however many rows it covers.
     */
    private static final int SCROLL_DURATION = 300;

    private WheelViewAdapter viewAdapter;
    /**
     * Index into the adapter; kept in range by dataChanged, and 0 when there are no items.
     */
    private int currentItem;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private boolean cyclic;
    /** Pixels the rows are moved down from their rest position (|value| <= itemHeight / 2 mostly). */
    private int scrollingOffset;
    /**
     * Cached row height in pixels; 0 until getItemHeight has measured a real row, and reset when
     * the adapter changes.
     */
    private int itemHeight;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();

    /** Parent handed to the adapter for its row views; never attached to the window. */
    private final LinearLayout itemsParent;
    /**
     * Cached row views indexed by slot + visibleItems, passed back to the adapter as convert
     * views. emptyViews is the parallel list for rows past either end, so an item view is never
     * handed back for an empty row or the reverse.
     */
    private final List<View> rowViews = new ArrayList<>();
    private final List<View> emptyViews = new ArrayList<>();

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    /**
     * Obtained on the first handled event of a touch stream and recycled on up, cancel or detach.
     */
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int minFling;
    private final int maxFling;
    /**
     * downY is where the finger went down and decides when the slop is crossed; lastTouchY is the
     * position already applied to the offset.
     */
    private float downY;
    private float lastTouchY;
    /**
     * True once this gesture has moved past the touch slop.
     */
    private boolean dragging;
    /**
     * True from onScrollingStarted to onScrollingFinished. It survives a touch-down that stops the
     * animation, so the following tap settles instead of clicking.
     */
    private boolean scrolling;
    /**
     * Scroller Y read in the previous animation step; every scroller run starts at 0, so this is
     * reset to 0 before each.
     */
    private int lastScrollerY;
    /**
     * Set while the scroller runs a settle or an animated setCurrentItem; such runs are not cut at
     * the list ends and, once done, end scrolling without another settle.
     */
    private boolean justifying;

    /**
     * Any data change, valid or invalidated, drops the running animation and offset and pulls
     * currentItem back into range.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged();
        }

        @Override
        public void onInvalidated() {
            dataChanged();
        }
    };

    /**
     * One frame of scroller animation; it reposts itself until the scroller finishes, then either
     * settles the leftover offset or ends scrolling.
     */
    private final Runnable animationStep = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                int y = scroller.getCurrY();
                // The scroller's Y grows as the rows move up, hence previous minus current: a
                // settle from offset 12 runs Y from 0 to 12 and takes 12 pixels off the offset.
                int delta = lastScrollerY - y;
                lastScrollerY = y;
                // A fling that reached the first or last item stops there.
                if (delta != 0 && doScroll(delta) && !justifying) {
                    scroller.forceFinished(true);
                }
                postOnAnimation(this);
            } else if (scrolling) {
                // A fling that ends between rows gets a settle run; after a settle or an animated
                // setCurrentItem, justifying is set and scrolling ends here.
                if (!justifying && Math.abs(scrollingOffset) > 0) {
                    startJustify();
                } else {
                    finishScrolling();
                }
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
        itemsParent = new LinearLayout(context);
        itemsParent.setOrientation(LinearLayout.VERTICAL);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        // The divider lines are 1dp thick, converted to pixels for this display.
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics()));
        scroller = new Scroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        // touchSlop decides when a press becomes a drag; minFling and maxFling bound the release
        // velocity in pixels per second.
        touchSlop = vc.getScaledTouchSlop();
        minFling = vc.getScaledMinimumFlingVelocity();
        maxFling = vc.getScaledMaximumFlingVelocity();
    }

    // ---- adapter and state ----

    public void setViewAdapter(WheelViewAdapter adapter) {
        // The old adapter stops notifying this wheel before the new one is registered; a null
        // adapter leaves the wheel empty.
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        // Cached views and the row height belong to the old adapter, so both are dropped and
        // rebuilt on the next measure and draw.
        rowViews.clear();
        emptyViews.clear();
        itemHeight = 0;
        dataChanged();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Makes index the current item at once and tells the changing listeners if it changed. */
    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Makes index the current item; when animated the wheel scrolls there (the shorter way round
     * when cyclic), reporting every item it passes.
     */
    public void setCurrentItem(int index, boolean animated) {
        // An index out of range is ignored unless cyclic, where it wraps: with 10 items, -1
        // becomes 9 and 12 becomes 2.
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index = mod(index, count);
        }
        // The same item with a partial offset still goes on, so the wheel comes back to rest on
        // it.
        if (index == currentItem && scrollingOffset == 0) {
            return;
        }
        // Before the first layout the height is 0, and the change is made at once without
        // animation.
        if (animated && getHeight() > 0) {
            // Example: with 10 items, cyclic, going from 1 to 9 is 8 steps one way and -2 the
            // other, so the wheel moves two rows down. The current offset is added so the run ends
            // with the offset at 0.
            int steps = index - currentItem;
            if (cyclic) {
                int other = steps > 0 ? steps - count : steps + count;
                if (Math.abs(other) < Math.abs(steps)) {
                    steps = other;
                }
            }
            scrollBy(steps * getItemHeight() + scrollingOffset);
        } else {
            // Without animation, any running scroll is dropped, the offset cleared and the
            // listeners told of one change; an open scrolling run is closed.
            stopAnimation();
            scrollingOffset = 0;
            changeCurrent(index);
            if (scrolling) {
                finishScrolling();
            }
            invalidate();
        }
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    /** Number of rows shown; an odd number keeps the current item in the middle. */
    public void setVisibleItems(int count) {
        // At least one row; the view's height is remeasured as that many rows.
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    public void removeClickingListener(OnWheelClickedListener listener) {
        clickingListeners.remove(listener);
    }

    /**
     * currentItem is set directly here, so changing listeners hear nothing of this clamp; for
     * example, 8 items shrinking to 3 with item 6 current leaves item 2.
     */
    private void dataChanged() {
        int count = itemsCount();
        stopAnimation();
        scrollingOffset = 0;
        if (scrolling) {
            finishScrolling();
        }
        if (count == 0) {
            currentItem = 0;
        } else if (currentItem >= count) {
            currentItem = count - 1;
        }
        requestLayout();
        invalidate();
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /**
     * Listeners get the old and new index, only for a real change, and run over a copy so a
     * listener may add or remove listeners while being told.
     */
    private void changeCurrent(int index) {
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener l : new ArrayList<>(changingListeners)) {
            l.onChanged(this, old, currentItem);
        }
    }

    // ---- measuring and drawing ----

    private int getItemHeight() {
        // Measures item 0 once with no size limit and caches it, so all rows share its height.
        // Without items or a measurable view it returns 40dp without caching, so the next call
        // tries again.
        if (itemHeight > 0) {
            return itemHeight;
        }
        int h = 0;
        if (itemsCount() > 0) {
            View v = viewAdapter.getItem(0, null, itemsParent);
            if (v != null) {
                ensureLayoutParams(v);
                v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                h = v.getMeasuredHeight();
            }
        }
        if (h <= 0) {
            // No row to measure yet: a default row of 40dp.
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                    getResources().getDisplayMetrics());
        }
        itemHeight = h;
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the current item's unconstrained width plus padding; height is visibleItems
        // rows plus padding. resolveSize then fits each to the parent's constraints.
        int width = getPaddingLeft() + getPaddingRight();
        if (itemsCount() > 0) {
            View v = viewAdapter.getItem(currentItem, null, itemsParent);
            if (v != null) {
                ensureLayoutParams(v);
                v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                width += v.getMeasuredWidth();
            }
        }
        int height = visibleItems * getItemHeight() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int h = getItemHeight();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Top of the middle row; the two divider lines mark its top and bottom edges.
        float centerTop = (getHeight() - h) / 2f;
        int count = itemsCount();
        if (count > 0 && width > 0) {
            // One slot beyond each visible edge, so a row sliding in while scrolling is already
            // drawn: 5 visible rows draw slots -3 to 3.
            int half = visibleItems / 2 + 1;
            for (int k = -half; k <= half; k++) {
                View row = rowView(k, currentItem + k, count);
                if (row == null) {
                    continue;
                }
                // Each row is forced to the content width and the row height, then drawn
                // translated to its slot plus the scrolling offset.
                row.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
                row.layout(0, 0, width, h);
                canvas.save();
                canvas.translate(getPaddingLeft(), centerTop + k * h + scrollingOffset);
                row.draw(canvas);
                canvas.restore();
            }
        }
        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + h, getWidth(), centerTop + h, linePaint);
    }

    /** The view for slot k (0 = middle) showing item index, or an empty row outside the list. */
    private View rowView(int slot, int index, int count) {
        // pos is never negative, since a slot lies between -(visibleItems/2 + 1) and its opposite;
        // the lists grow until index pos + visibleItems exists.
        int pos = slot + visibleItems;
        while (rowViews.size() <= pos + visibleItems) {
            rowViews.add(null);
            emptyViews.add(null);
        }
        // When cyclic, every slot wraps to a real item, so no empty rows appear.
        if (cyclic) {
            index = mod(index, count);
        }
        View v;
        if (index >= 0 && index < count) {
            v = viewAdapter.getItem(index, rowViews.get(pos), itemsParent);
            rowViews.set(pos, v);
        } else {
            // Slots past the first or last item get the adapter's empty row.
            v = viewAdapter.getEmptyItem(emptyViews.get(pos), itemsParent);
            emptyViews.set(pos, v);
        }
        if (v != null) {
            ensureLayoutParams(v);
        }
        return v;
    }

    private void ensureLayoutParams(View v) {
        // Rows are never added to a parent, so a view without params gets full width and wrapped
        // height.
        if (v.getLayoutParams() == null) {
            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    // ---- touch and scrolling ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With the wheel disabled or empty, the event gets the default View handling.
        if (!isEnabled() || itemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag for the rest of
                    // this gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // A press halts a fling or settle where it is, leaving the offset and the
                // scrolling flag as they are.
                stopAnimation();
                downY = lastTouchY = event.getY();
                dragging = false;
                // Claiming the down event is what lets the moves and the up arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                    startScrolling();
                }
                if (dragging) {
                    // Only whole pixels are applied, and lastTouchY moves by just that much so
                    // fractions carry over: moves to 0.6 and then 1.2 apply 1 and then 0 pixels.
                    int delta = Math.round(y - lastTouchY);
                    lastTouchY += delta;
                    doScroll(delta);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Velocity in pixels per second, capped at the maximum fling speed.
                    velocityTracker.computeCurrentVelocity(1000, maxFling);
                    int velocity = (int) velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFling) {
                        lastScrollerY = 0;
                        justifying = false;
                        // The scroller runs against the finger's direction because a rising
                        // scroller Y moves the rows up. Bounds of half the int range each way
                        // leave the stop at the list ends to doScroll.
                        scroller.fling(0, 0, 0, -velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                        postAnimation();
                    } else {
                        // A slow release settles straight onto the nearest row.
                        startJustify();
                    }
                } else if (scrolling) {
                    // A tap that stopped a moving wheel only lets it come to rest.
                    startJustify();
                } else {
                    // Rows from the middle to the tap: with a height of 200 and rows of 40, a tap
                    // at y 30 gives round(-1.75) = -2, two items above the current one.
                    int rows = Math.round((event.getY() - getHeight() / 2f) / getItemHeight());
                    int index = currentItem + rows;
                    if (cyclic && itemsCount() > 0) {
                        index = mod(index, itemsCount());
                    }
                    // Without wrapping, a tap on an empty row beyond either end is not reported.
                    if (index >= 0 && index < itemsCount()) {
                        for (OnWheelClickedListener l : new ArrayList<>(clickingListeners)) {
                            l.onItemClicked(this, index);
                        }
                    }
                    performClick();
                }
                recycleTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag still settles; the tracker is dropped either way.
                if (dragging) {
                    startJustify();
                }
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
        // A step still posted would run after detach, so it is removed.
        removeCallbacks(animationStep);
        recycleTracker();
    }

    /** Scrolls the rows up by distance pixels (down when negative), animated. */
    private void scrollBy(int distance) {
        // Runs as justifying, so reaching a list end does not cut it short.
        stopAnimation();
        startScrolling();
        lastScrollerY = 0;
        justifying = true;
        scroller.startScroll(0, 0, 0, distance, SCROLL_DURATION);
        postAnimation();
    }

    /**
     * Moves the rows down by delta pixels, changing the current item as rows pass the middle.
     * Returns true when the first or last item stopped part of the move.
     */
    private boolean doScroll(int delta) {
        // Example with rows of 40 at item 5, offset 10 and delta 25: the offset of 35 is over half
        // a row, so steps is 1, item 4 becomes current and an offset of -5 remains.
        int count = itemsCount();
        if (count == 0) {
            scrollingOffset = 0;
            return true;
        }
        boolean clamped = false;
        int h = getItemHeight();
        scrollingOffset += delta;
        // Division truncates toward zero, so the remainder carries the offset's sign and the
        // half-row test rounds either way.
        int steps = scrollingOffset / h;
        int rest = scrollingOffset % h;
        if (Math.abs(rest) > h / 2) {
            steps += rest > 0 ? 1 : -1;
        }
        int pos = currentItem - steps;
        if (cyclic) {
            pos = mod(pos, count);
        } else if (pos < 0) {
            steps = currentItem;
            pos = 0;
        } else if (pos >= count) {
            steps = currentItem - (count - 1);
            pos = count - 1;
        }
        scrollingOffset -= steps * h;
        if (!cyclic) {
            // No pulling past the first or the last item.
            if (pos == 0 && scrollingOffset > 0) {
                scrollingOffset = 0;
                clamped = true;
            } else if (pos == count - 1 && scrollingOffset < 0) {
                scrollingOffset = 0;
                clamped = true;
            }
        }
        // Listeners hear only the net change: a jump of several rows in one call is a single
        // onChanged.
        changeCurrent(pos);
        invalidate();
        return clamped;
    }

    private void startJustify() {
        // Nothing to settle, so the scrolling run ends at once.
        if (scrollingOffset == 0) {
            finishScrolling();
            return;
        }
        lastScrollerY = 0;
        justifying = true;
        scroller.startScroll(0, 0, 0, scrollingOffset, JUSTIFY_DURATION);
        postAnimation();
    }

    private void postAnimation() {
        // Clearing first keeps a single step queued however often animation is restarted.
        removeCallbacks(animationStep);
        postOnAnimation(animationStep);
    }

    private void startScrolling() {
        // The scrolling flag makes start and finish each fire once per run.
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) {
                l.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        // Also clears justifying, so the next run starts as a plain drag or fling.
        justifying = false;
        if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) {
                l.onScrollingFinished(this);
            }
        }
        invalidate();
    }

    private void stopAnimation() {
        removeCallbacks(animationStep);
        // Freezes the scroller where it is; the offset and the scrolling flag are left for the
        // caller to handle.
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
        }
        justifying = false;
    }

    private void recycleTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private static int mod(int a, int n) {
        // Java's remainder keeps the dividend's sign, so a negative result is shifted up: mod(-1,
        // 10) is 9.
        int r = a % n;
        return r < 0 ? r + n : r;
    }
}
