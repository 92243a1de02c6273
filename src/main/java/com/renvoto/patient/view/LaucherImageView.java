/*
 * Shows the launcher background bitmap drawn from the top-left corner, with the view sized to the
 * screen dimensions held in Constant. When the screen is narrower than the bitmap, the bitmap is
 * scaled uniformly so its height matches the screen height. The view takes the screen size in both
 * cases, and the size and layout specs from the parent are ignored.
 */
package com.renvoto.patient.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.renvoto.patient.R;
import com.renvoto.patient.utils.Constant;
import com.renvoto.patient.utils.LogUtil;

public class LaucherImageView extends AppCompatImageView {
    /**
     * Decoded when fields are initialised, which happens after the superclass constructor has run,
     * so getResources is available here.
     */
    private Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.launcher_bg);
    private float width;
    private float height;

    public LaucherImageView(Context context) {
        this(context, null);
    }

    public LaucherImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LaucherImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A bitmap 1080 by 1920 on a 720 by 1280 screen is scaled by 1280 / 1920, about 0.667,
        // giving 720 by 1280. The original is replaced by the scaled copy.
        if (Constant.width >= bitmap.getWidth()) {
            width = Constant.width;
            height = Constant.height;
        } else {
            // scale the background to the screen height
            float scale = Constant.height / (float) bitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
            width = Constant.width;
            height = Constant.height;
        }
        LogUtil.logi("b w " + bitmap.getWidth() + "  bh " + bitmap.getHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension((int) width, (int) height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(bitmap, 0, 0, null);
    }
}
