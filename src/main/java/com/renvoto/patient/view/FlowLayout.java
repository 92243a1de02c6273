/*
 * Lays children out left to right and starts a new row whenever the next child, margins included,
 * would pass the width inside the padding. onMeasure walks the children once to find the widest
 * row and the sum of the row heights. onLayout repeats the row breaking against the final width,
 * stores each row's views and height in mAllViews and mLineHeight, and then places them. Both
 * passes read the children's margins, so children need MarginLayoutParams, which
 * generateLayoutParams supplies for children inflated from XML.
 */
package com.renvoto.patient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式布局
 */

public class FlowLayout extends ViewGroup {
    //所有的View
    private List<List<View>> mAllViews = new ArrayList<List<View>>();
    //每一行的高度
    private List<Integer> mLineHeight = new ArrayList<Integer>();

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int lineWidth = 0;//每一行View的总宽度
        int lineHeight = 0;//每一行的最大高度
        int width = 0;//这是最后的宽度
        int height = 0;//这是最后的高度

        int childCount = getChildCount();
        // Example: with 300 px available and three children each 120 px wide, the first two share
        // a 240 px row and the third starts a second row, giving a width of 240 and a height equal
        // to the two row heights added.
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            //测量子View的宽和高
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            //拿到LayoutParams
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            //子View占据的宽和高
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            //换行时候
            if (lineWidth + childWidth > widthSize - getPaddingLeft() - getPaddingRight()) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                //未换行时
                lineWidth = lineWidth + childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
            //处理最后一个子View
            if (i == childCount - 1) {
                width = Math.max(lineWidth, width);
                height += lineHeight;
            }
        }

        //父控件的mode
        width = widthMode == MeasureSpec.EXACTLY ? widthSize : width + getPaddingLeft() + getPaddingRight();
        // For both axes the parent's size is used under EXACTLY; otherwise the content size plus
        // padding is reported.
        height = heightMode == MeasureSpec.EXACTLY ? heightSize : height + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //先清除
        mAllViews.clear();
        mLineHeight.clear();
        // Rows are rebuilt on each layout pass against getWidth() minus padding; clearing the
        // lists first keeps rows from earlier passes out of them.
        int width = getWidth();//父容器的宽度

        List<View> lineViews = new ArrayList<View>();//每一行
        int childCount = getChildCount();

        int lineWidth = 0;
        int lineHeight = 0;
        for (int i = 0;i < childCount; i++){
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            //换行
            if(lineWidth+childWidth+lp.leftMargin+lp.rightMargin > width-getPaddingLeft()-getPaddingRight()){
                mLineHeight.add(lineHeight);
                mAllViews.add(lineViews);
                lineWidth = 0;
                lineViews = new ArrayList<View>();
                lineHeight = childHeight + lp.topMargin + lp.bottomMargin;
            }
                lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
                lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin);
                lineViews.add(child);
        }
        // The row still open when the loop ends is stored here, so the lists hold at least one
        // row, which is empty if there are no children.
        mLineHeight.add(lineHeight);
        mAllViews.add(lineViews);

        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineNum = mAllViews.size();

        // Each child is placed at the running left plus its left margin and at the row top plus
        // its top margin; after each row, left resets to the padding and top moves down by that
        // row's height.
        for(int i=0;i<lineNum;i++) {
            lineViews = mAllViews.get(i);
            lineHeight = mLineHeight.get(i);

            for (int j = 0;j < lineViews.size(); j++) {
                View child = lineViews.get(j);
                // GONE children are skipped here and take no horizontal space, though their
                // measured widths were still counted when the rows were built.
                if (child.getVisibility() == View.GONE) {
                    continue;
                }

                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

                int lc = left + lp.leftMargin;
                int tc = top + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();

                child.layout(lc, tc, rc, bc);

                left += child.getMeasuredWidth() + lp.leftMargin
                        + lp.rightMargin;
            }
            left = getPaddingLeft();
            top += lineHeight;
        }
    }

    /**
     * The casts to MarginLayoutParams in both passes depend on this for children inflated from
     * XML.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}
