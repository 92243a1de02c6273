/*
 * Defines an empty View that reports whatever size its measure specs carry and draws nothing
 * beyond the default View background.
 */
package com.renvoto.patient.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class MsgCodeView extends View {
    private int height;
    private int width;

    public MsgCodeView(Context context) {
        this(context, null);
    }

    public MsgCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MsgCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the spec size is read, never the mode. For wrap_content the view therefore takes
        // the full size the parent offers, and an UNSPECIFIED spec may yield 0.
        width = getViewWidth(widthMeasureSpec);
        height = getViewHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private int getViewWidth(int measureSpec) {
        return MeasureSpec.getSize(measureSpec);
    }

    private int getViewHeight(int measureSpec) {
        return MeasureSpec.getSize(measureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }
}
