package com.renvoto.patient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * TextureView for a camera preview that keeps the aspect ratio set with setAspectRatio: it takes
 * the largest size of that ratio that fits the space it is given. Until a ratio is set it measures
 * like a plain TextureView.
 */
public class AutoFitTextureView extends TextureView {

    private int ratioWidth = 0;
    private int ratioHeight = 0;

    public AutoFitTextureView(Context context) {
        this(context, null);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only the ratio of the two numbers counts: (1920, 1080) and (16, 9) give the same shape.
     */
    public void setAspectRatio(int width, int height) {
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        ratioWidth = width;
        ratioHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (ratioWidth == 0 || ratioHeight == 0) {
            setMeasuredDimension(width, height);
        } else if (width < (long) height * ratioWidth / ratioHeight) {
            // Width is the tighter side: full width, height from the ratio.
            setMeasuredDimension(width, (int) ((long) width * ratioHeight / ratioWidth));
        } else {
            setMeasuredDimension((int) ((long) height * ratioWidth / ratioHeight), height);
        }
    }
}
