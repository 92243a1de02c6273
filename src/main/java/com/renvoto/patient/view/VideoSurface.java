package com.renvoto.patient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * The SurfaceView the exercise screens play their demonstration video on (they give its holder
 * to a MediaPlayer). setMeasure fixes the view's size to the video's aspect, which the screens
 * work out from the screen width; until then it measures like a plain SurfaceView.
 */
public class VideoSurface extends SurfaceView {

    private int measureWidth;
    private int measureHeight;

    public VideoSurface(Context context) {
        super(context);
    }

    public VideoSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoSurface(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the size in pixels this view measures to; call requestLayout() afterwards.
     */
    public void setMeasure(int width, int height) {
        this.measureWidth = width;
        this.measureHeight = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (measureWidth > 0 && measureHeight > 0) {
            setMeasuredDimension(measureWidth, measureHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
