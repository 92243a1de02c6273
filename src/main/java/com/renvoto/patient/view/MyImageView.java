/*
 * Shows a bitmap with rounded corners, scaled to cover the whole view, and can overlay text with
 * an accent bar and a doctor label. setImageBitMap stores the bitmap and builds a shader for the
 * current view size; onSizeChanged rebuilds it once the real size is known. onDraw then fills a
 * rounded rectangle with that shader. setTExt supplies the overlay strings.
 */
package com.renvoto.patient.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.renvoto.patient.utils.Util;

public class MyImageView extends AppCompatImageView {
    Paint bitPaint;
    /**
     * Corner radius in raw pixels, not dp.
     */
    private int mBorderRadius = 20;
    private Bitmap bitmap;
    private BitmapShader shader;
    private Matrix mMatrix;
    private RectF rectF;
    private Context context;
    int width,height;
    String week;
    String time;
    String doctor;
    String schemeName;
    Paint textPaint;
    Paint linePaint;

    float scale;
    public MyImageView(Context context) {
        this(context,null);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        textPaint =new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(Util.dp2px(15,context));

        linePaint=new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.parseColor("#ffffbb33"));
        linePaint.setStrokeWidth(Util.dp2px(3,context));
        mMatrix = new Matrix();
        bitPaint = new Paint();
        bitPaint.setAntiAlias(true);

    }

    private Bitmap getRoundBitmap(Bitmap bitmap2, int mBorderRadius) {
        // 创建一个新的Bitmap对象,大小跟原图一样
        Bitmap outBitmap = Bitmap.createBitmap(bitmap2.getWidth(), bitmap2.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(outBitmap);
        // 创建一个Rect对象用于画布的绘制
        final Rect rect = new Rect(0, 0, bitmap2.getWidth(), bitmap2.getHeight());
        // 获取一个RectF对象,该对象包含通过rect计算得到的矩形
        RectF mRoundRect = new RectF(rect);

        bitPaint.setAntiAlias(true);

        mCanvas.drawARGB(0, 0, 0, 0);

        // 使用指定的颜色绘制画布的矩形
        mCanvas.drawRoundRect(mRoundRect, mBorderRadius, mBorderRadius, bitPaint);
        bitPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        mCanvas.drawBitmap(bitmap2, rect, rect, bitPaint);
        return outBitmap;
    }

    /**
     * Before layout getWidth is 0, which gives scale 0; onSizeChanged calls this again with the
     * real size.
     */
    private void setUpShader() {
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        //图像裁剪时需要按比例缩放
        // 缩放比取最大值，使图片一直充满view
        scale = 1;
        // The larger scale makes the bitmap cover both dimensions. A 100×200 bitmap in a 300×300
        // view gives scales 3 and 1.5, so 3, and the 600-pixel-tall image is shifted up 150 to
        // centre it. There is no horizontal shift, so a wide image is cropped on the right only.
        if (bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()) {
            float scaleW = getWidth() * 1.0f / bitmap.getWidth();
            float scaleH = getHeight() * 1.0f / bitmap.getHeight();
            scale = Math.max(scaleW, scaleH);
        }
        mMatrix.setScale(scale, scale);
        // 图片垂直平移，居中显示
        mMatrix.postTranslate(0, -(bitmap.getHeight() * scale - getHeight()) / 2);
        // shader需要按照图片进行缩放
        shader.setLocalMatrix(mMatrix);
        // paint需要设置shader
        bitPaint.setShader(shader);
        // rectF also marks the shader as ready; onDraw draws the bitmap only once it is set.
        rectF = new RectF(0, 0, getWidth(), getHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(bitmap!=null&&rectF!=null){
            RectF rect = new RectF(0, 0, getWidth(), getHeight());
            canvas.drawRoundRect(rect,mBorderRadius,mBorderRadius,bitPaint);
        }
        if(week!=null){
            canvas.drawText(week,50,height/2f,textPaint);
            canvas.drawText(time,200,height/2f,textPaint);
            canvas.drawLine(50,height/2f+Util.dp2px(10,context),50+Util.dp2px(15,context),height/2f+Util.dp2px(10,context),linePaint);
            String str="指导医师：";
            canvas.drawText(str+doctor,50,height/2f+Util.dp2px(35,context),textPaint);
        }
    }

    public void setImageBitMap(Bitmap bit){
        bitmap=bit;
        setUpShader();
        requestLayout();
        postInvalidate();
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Cached for the text overlay in onDraw.
        this.width=w;
        this.height=h;
        if(bitmap!=null){
            setUpShader();
        }
    }

    public void setTExt(String s, String time, String s1,String schemeName) {
        this.week=s;
        this.time=time;
        this.doctor=s1;
        this.schemeName=schemeName;

        postInvalidate();
    }
}
