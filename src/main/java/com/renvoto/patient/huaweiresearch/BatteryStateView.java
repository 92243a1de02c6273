/*
 * Draws a battery gauge as a filled bar sized by the level from setPowerQuantity, with the
 * battery_empty bitmap painted over it. Each draw decodes that bitmap and takes the gauge bounds
 * from its pixel size, so the view's measured size plays no part in the geometry.
 */
package com.renvoto.patient.huaweiresearch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.renvoto.patient.R;

public class BatteryStateView extends View {
    private Context mContext;
    private Paint mPaint;
    private float width, height;
    /**
     * Fraction from 0 to 1; setting it redraws the view.
     */
    private float powerQuantity = 0f;
    private int clColor;

    public BatteryStateView(Context context) {
        super(context);
        mContext = context;
        mPaint = new Paint();
    }

    public BatteryStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mPaint = new Paint();
    }

    public BatteryStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mPaint = new Paint();
    }

    public void setPowerQuantity(float powerQuantity) {
        this.powerQuantity = powerQuantity;
        invalidate();
    }

    /**
     * Does not redraw; the new color shows on the next draw.
     */
    public void setClColor(int clColor) {
        this.clColor = clColor;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bitmapEmpty = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.battery_empty);
        width = bitmapEmpty.getWidth();
        height = bitmapEmpty.getHeight();
        // Levels above 0.3 use clColor and levels from 0 to 0.3 use red; a value outside 0 to 1
        // leaves the paint's previous color in place.
        if (powerQuantity > 0.3f && powerQuantity <= 1.0f) {
            mPaint.setColor(clColor);
        } else if (powerQuantity >= 0f && powerQuantity <= 0.3f) {
            mPaint.setColor(Color.RED);
        }
        // The right edge stays at 94% of the width, and the left edge moves from 94% toward 21% as
        // the level rises: with width 100 and level 0.5, left is 21 + 73 × 0.5 = 57.5.
        float left = width * 0.21f + (width * 0.94f - width * 0.21f) * (1.0f - powerQuantity);
        canvas.drawRect(left, height * 0.25f, width * 0.94f, height * 0.74f, mPaint);
        canvas.drawBitmap(bitmapEmpty, 0, 0, mPaint);
    }
}
