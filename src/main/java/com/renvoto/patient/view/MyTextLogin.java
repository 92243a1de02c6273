/*
 * Draws text with a 6 dp underline that is white, or the main_bottom_text_s color after
 * setIsSelect(true). The view is sized to half of Constant.width and 40 dp tall. setText measures
 * the text at 15 sp so onDraw can center an underline of matching width. The measure specs passed
 * in are ignored.
 */
package com.renvoto.patient.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.renvoto.patient.R;
import com.renvoto.patient.utils.Constant;
import com.renvoto.patient.utils.Util;

public class MyTextLogin extends AppCompatTextView {
    private boolean isSelect;
    private int width;
    private int height;
    private int lineWidth = 6;
    private Paint linePaint;
    private Context context;
    TextView lineImg;
    TextView bodyName;
    float textWidth;

    public MyTextLogin(Context context) {
        this(context, null);
    }

    public MyTextLogin(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyTextLogin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(Util.dp2px(lineWidth, context));
        linePaint.setColor(ContextCompat.getColor(context, R.color.white));

        // Resolved a single time in the constructor; setLineImgGo and setLineImgShow reuse that
        // result.
        lineImg = (TextView) findViewById(R.id.bottom_line);
        bodyName = this;

    }

    //隐藏横线
    public void setLineImgGo() {
        lineImg.setVisibility(View.INVISIBLE);
    }

    //显示横线
    public void setLineImgShow() {
        lineImg.setVisibility(View.VISIBLE);
    }

    public void setTextViewOnClick(OnClickListener onClick) {
        bodyName.setOnClickListener(onClick);
    }

    public void setBodyName(String name) {
        bodyName.setText(name);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //是否选中状态的画笔颜色
        if (isSelect) {
            linePaint.setColor(ContextCompat.getColor(context, R.color.main_bottom_text_s));
        } else {
            linePaint.setColor(ContextCompat.getColor(context, R.color.white));
        }
        //在底部画出与文字等宽的横线
        canvas.drawLine(width / 2f - textWidth / 2f, height, width / 2f + textWidth / 2f, height, linePaint);

    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        TextPaint textPaint = new TextPaint();
        // This is a fixed 15 sp in px, independent of the text size set on this view, so the line
        // follows the text only at that size.
        textPaint.setTextSize(15 * getResources().getDisplayMetrics().scaledDensity);
        textWidth = textPaint.measureText(text.toString());
        postInvalidate();
        // textWidth is updated before the text itself, so the posted redraw uses the new
        // measurement.
        super.setText(text, type);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //宽度固定为屏幕宽度的一半
        width = Constant.width / 2;
        height = (int) Util.dp2px(40f, context);
        // The height stays 40 dp regardless of text size or padding.
        setMeasuredDimension(width, height);
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
        postInvalidate();
    }
}
