/*
 * Image view that shows an upload's progress as a pie wedge over a background, and once the upload
 * is flagged finished shows only a delete icon in the top-right corner. setProgress and
 * setIsupFinished store state and request a redraw. onTouchEvent checks touches against a small
 * square at that corner and calls the delete listener. position and postUrl are only stored for
 * callers to read back.
 */
package com.renvoto.patient.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renvoto.patient.R;
import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.utils.Util;

public class ProgressImageView extends AppCompatImageView {
    private Paint paint;
    private  int width;
    private int height;
    private Context context;
    private RectF rectF;
    /**
     * With the default total of 100, current reads as a percentage until setProgress supplies
     * another total.
     */
    private float total=100f;
    public float current=0f;
    public boolean isupFinished;
    private Bitmap deleteBitmap;
    private Paint bitmapPaint;
    private int position;
    private String postUrl;
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }

    public void setIsupFinished(boolean isupFinished) {
        this.isupFinished = isupFinished;
        postInvalidate();
    }

    public void setOnDeleteClickListener(View.OnClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    private View.OnClickListener onDeleteClickListener;


    public ProgressImageView(Context context) {
        this(context,null);
    }

    public ProgressImageView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ProgressImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initPaint();
    }

    private void initPaint() {
         paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(20);
        paint.setStyle(Paint.Style.FILL);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        deleteBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.delete_pic);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, so the view is always a 60dp square.
        width = (int) Util.dp2px(60, context);
        height = (int) Util.dp2px(60, context);
        setMeasuredDimension(width, height);

        // The pie radius is half the width minus 10dp (20dp). The rectangle is centred on (0,0)
        // because onDraw translates the canvas to the centre.
        int wid = width / 2- (int) Util.dp2px(10, context);
        rectF = new RectF(-wid, -wid, wid, wid);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Once the upload is finished, the background and pie are skipped and only the delete icon
        // is drawn, aligned to the top-right corner.
        if (isupFinished){//已上传成功
            canvas.drawBitmap(deleteBitmap,width-deleteBitmap.getWidth(),0,bitmapPaint);
            return;
        }
        canvas.drawColor(ContextCompat.getColor(context, R.color.post_image_bg));//绘制背景

        canvas.translate(width / 2, height / 2);//画布中心移到中间
        paint.setColor(ContextCompat.getColor(context, R.color.post_image_loading_bg));

        // Angle in proportion to progress: 25 of 100 gives 90 degrees, drawn clockwise from three
        // o'clock. useCenter = true makes it a filled wedge rather than a band.
        float sweepAngle=360*(current/total);

        canvas.drawArc(rectF,0, sweepAngle, true,paint);
        canvas.restore();
    }


    public void setProgress(float current, float total) {
        this.current=current;
        this.total=total;
        postInvalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        // The hit area is centred 5dp in from the right edge and 5dp down from the top, and
        // accepts touches within 5dp on each axis. It is checked whatever isupFinished is, and
        // onDeleteClickListener must be set before a touch lands there.
        float centerX=width-Util.dp2px(10, context)/2;
        float centerY=Util.dp2px(5, context);
        if (Math.abs(x-centerX)<Util.dp2px(5, context)&& Math.abs(y-centerY)<Util.dp2px(5, context)){
            LogUtil.log("点击成功");
            onDeleteClickListener.onClick(this);
        }
        // The event still goes to the image view's own handling after the delete check.
        return super.onTouchEvent(event);
    }

}
