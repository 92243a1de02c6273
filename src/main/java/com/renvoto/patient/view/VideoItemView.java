/*
 * Draws a card tile with an image area over a 40 dp white strip: a gray box or the scaled bitmap
 * above, and the action text in the strip. Before a bitmap is set the tile can show a video icon
 * with status text; setBitmap and setBitmapAndDate switch it to a play icon and new strip text.
 * Taps are split by position: down and up both in the image area call playVideoListener, both in
 * the strip call reRecordListener. onMeasure builds the two rectangles that onDraw and
 * onTouchEvent rely on.
 */
package com.renvoto.patient.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.renvoto.patient.R;
import com.renvoto.patient.utils.Constant;
import com.renvoto.patient.utils.Util;

public class VideoItemView extends CardView {
    private RectF grayRectF, bottomRectf;
    //灰色
    private Paint grayPaint;
    //底部白色
    private Paint bottomPaint;
    //图片和文字
    private Bitmap videoIcon, bitmap;
    private String status = "尚未添加";
    private String action = "拍摄视频";

    /**
     * Read from the first VideoItemView styleable attribute, default false; true draws the video
     * icon and status text instead of the play icon. Both bitmap setters clear it.
     */
    private boolean recordIcon;
    private int height, width;
    private Context context;

    private OnClickListener reRecordListener;
    private OnClickListener playVideoListener;
    /**
     * Y of the last ACTION_DOWN, compared with the ACTION_UP position to pick which area was
     * tapped.
     */
    private float downY;
    private Bitmap playBitmap;
    private Paint textPaint, bitmapIconPaint, bottomTextPaint;

    public VideoItemView(Context context) {
        this(context, null);
    }

    public VideoItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 180 dp, converted below; onMeasure always uses this height.
        height = 180;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VideoItemView);
        recordIcon = typedArray.getBoolean(0, false);
        typedArray.recycle();

        this.context = context;
        height = Util.dp2px_int(height, context);
        videoIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.video_records_n);

        bitmapIconPaint = new Paint();
        bitmapIconPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(Util.dp2px(14, context));
        textPaint.setColor(Color.WHITE);

        bottomTextPaint = new Paint();
        bottomTextPaint.setTextAlign(Paint.Align.CENTER);
        bottomTextPaint.setTextSize(Util.dp2px(14, context));
        bottomTextPaint.setColor(context.getResources().getColor(R.color.color_4d));

        grayPaint = new Paint();
        grayPaint.setColor(Color.GRAY);

        playBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.play_video);

        bottomPaint = new Paint();
        bottomPaint.setColor(Color.WHITE);
    }

    public void setReRecordListener(OnClickListener reRecordListener) {
        this.reRecordListener = reRecordListener;
    }

    public void setPlayVideoListener(OnClickListener playVideoListener) {
        this.playVideoListener = playVideoListener;
    }

    /**
     * Moves the tile to its recorded state: the play icon replaces the video icon and the strip
     * reads "重新拍摄".
     */
    public void setBitmap(Bitmap bitmap) {
        recordIcon = false;
        status = "";
        action = "重新拍摄";
        this.bitmap = bitmap;
        postInvalidate();
    }

    /**
     * Same as setBitmap except the strip text is the given date.
     */
    public void setBitmapAndDate(Bitmap bitmap, String date) {
        recordIcon = false;
        status = "";
        this.action = date;
        this.bitmap = bitmap;
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Three tiles fit across Constant.width less 40 dp. The image area is all but the bottom
        // 40 dp: at density 3 the 540 px height gives a 420 px image area.
        width = (Constant.width - Util.dp2px_int(40, context)) / 3;
        super.setMeasuredDimension(width, height);
        grayRectF = new RectF(0, 0, width, height - Util.dp2px_int(40, context));
        bottomRectf = new RectF(0, grayRectF.bottom, width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(Color.WHITE);

        if (bitmap == null) {
            canvas.drawRect(grayRectF, grayPaint);
        } else {
            Matrix matrix = new Matrix();
            float scaleHeight = grayRectF.bottom;
            bitmap.getHeight();
            // Scales the bitmap to the tile width and stores the scaled copy in the field, so
            // later draws scale by 1.
            float scale = width * 1.0f / bitmap.getWidth();
            matrix.postScale(scale, scale);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
            canvas.drawBitmap(bitmap, 0, 0, bitmapIconPaint);
        }
        // Drawn after the image so any part of a tall bitmap that reaches into the strip is
        // covered.
        canvas.drawRect(bottomRectf, bottomPaint);

        if (recordIcon) {
            // The icon is centered horizontally around a third of the tile height, with the status
            // text just below it.
            canvas.drawBitmap(videoIcon, width / 2f - videoIcon.getWidth() / 2f, height / 3f - videoIcon.getWidth() / 2f, null);
            canvas.drawText(status, width / 2f, height / 3f + videoIcon.getHeight(), textPaint);
        } else {
            // The play icon is horizontally centered; its top edge sits at half the image area
            // height.
            canvas.drawBitmap(playBitmap, width / 2f - playBitmap.getWidth() / 2f, grayRectF.height() / 2f, null);
        }
        // The action text baseline sits 15 dp above the bottom edge.
        canvas.drawText(action, width / 2f, height - Util.dp2px_int(15, context), bottomTextPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true for every event without calling super, so the gesture is consumed here and
        // this method calls no setOnClickListener listener.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float upY = event.getY();
                //如果都在图片区域内
                if (downY < grayRectF.bottom && upY < grayRectF.bottom) {
                    playVideoListener.onClick(this);

                } else if (downY > grayRectF.bottom && upY > grayRectF.bottom) {
                    //重录
                    reRecordListener.onClick(this);
                }
                break;
        }
        return true;
    }
}
