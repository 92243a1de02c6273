package com.renvoto.patient.view.myrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A SwipeRefreshLayout whose scrolling list may sit deeper than its direct child (for example a
 * list inside a frame that also holds an empty view). A pull starts a refresh only when no visible
 * view inside can still scroll up.
 */
public class ScrollChildSwipeRefreshLayout extends SwipeRefreshLayout {

    public ScrollChildSwipeRefreshLayout(Context context) {
        super(context);
    }

    public ScrollChildSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canChildScrollUp() {
        if (super.canChildScrollUp()) {
            return true;
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (canScrollUp(getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    private static boolean canScrollUp(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScrollUp(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
