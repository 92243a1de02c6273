/*
 * Shows a bitmap stretched to half the screen width and height taken from Constant. setArmBitmap
 * stores the image and posts a redraw, and onDraw scales the image to the measured size and draws
 * it at the top-left corner, drawing nothing while no bitmap is set.
 */
package com.renvoto.patient.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.renvoto.patient.utils.Constant;

public class ArmView extends View {
    private Context context;
    private int width;
    private int height;
    private Bitmap armBitmap;
    private Paint bitmapPaint;

    public void setArmBitmap(Bitmap armBitmap) {
        this.armBitmap = armBitmap;
        postInvalidate();
    }

    public ArmView(Context context) {
        this(context, null);
    }

    public ArmView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArmView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }

    private void initPaint() {
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size comes from the global screen dimensions rather than the measure specs, so
        // layout params do not change it.
        width = Constant.width / 2;
        height = Constant.height / 2;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (armBitmap != null) {
            // Replaces the stored field with the scaled copy, so later redraws scale the
            // already-scaled bitmap to the same size.
            armBitmap = Bitmap.createScaledBitmap(armBitmap, width, height, true);
            canvas.drawBitmap(armBitmap, 0, 0, bitmapPaint);
        }
    }
}
