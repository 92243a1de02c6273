/*
 * A horizontal progress bar for a fixed 15-second span. The constructor sets the bar height to
 * 10dp and creates two paints. onMeasure takes the given width and splits it into per-second
 * slices. onDraw fills the background, draws a short white mark at the 3-second point, then draws
 * a line from the left edge up to the current second. setCurrentSecond stores the value and
 * schedules a redraw.
 */
package com.sh.shvideolibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.sh.shvideolibrary.R;

public class MySeekbar extends View {
    private int lenght=15;//15秒
    private Paint threePaint;
    private Context context;
    private int height;
    private float currentSecond;//当前的秒数
    private Paint currentPaint;//当前进度的画笔
    private int width;
    private int perWidth;//每秒所占有的宽度
    public MySeekbar(Context context) {
        this(context,null);
    }

    public MySeekbar(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        // The height ignores heightMeasureSpec and stays at the 10dp set in the constructor.
        setMeasuredDimension(width,height);
        // Integer division: a width of 1000 gives 66, so 15 seconds fill only 990 px.
        perWidth = width / lenght;
    }

    public MySeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        height = dp2px_int(10,context);
        this.context = context;
        threePaint = new Paint();
        threePaint.setAntiAlias(true);
        threePaint.setColor(Color.WHITE);
        // The stroke equals the view height, so lines drawn at the vertical centre fill the bar.
        threePaint.setStrokeWidth(height);

        currentPaint = new Paint();
        currentPaint.setAntiAlias(true);
        currentPaint.setStrokeWidth(height);
        currentPaint.setColor(ContextCompat.getColor(context,R.color.main_bottom_text_s));
    }

    /**
     * perWidth is 0 until measured, so before layout only the background shows. The mark's width
     * is 10 raw pixels.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //将画布的y中心移到距离顶部height/2
        canvas.translate(0,height/2.0F);
        //画背景
        canvas.drawColor(ContextCompat.getColor(context,R.color.seek_bg));
        //画段
        canvas.drawLine(3*perWidth,0,3*perWidth+10,0,threePaint);
        //画当前的进度
        canvas.drawLine(0,0,perWidth*currentSecond,0,currentPaint);
    }
    public int dp2px_int(float dpValue, Context context) {
        //将dp转换为px，为什么用dp呢
        // 因为dp与分辨率无关，在不同的设备上显示出来的效果是一样的。
        //1dp实际上就是1/160英寸，密度（dpi）表示每英寸上有多少个像素dpi=像素数/屏幕尺寸（物理尺寸）
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dpValue,
                context.getResources().getDisplayMetrics());

    }

    //设置当前的秒数
    public void setCurrentSecond(float second) {
        this.currentSecond = second;
        // postInvalidate allows calls from a non-UI thread.
        postInvalidate();
    }

    //获得当前的秒数
    public float getCurrentSecond(){
        return currentSecond;
    }
}
