/*
 * A tab-style text view that draws a 6 dp underline beneath its text, white normally and the
 * main_bottom_text_s color when selected. Its width is Constant.width divided evenly by the static
 * size, and its height is fixed at 40 dp. setText measures the text so onDraw can center an
 * underline of the same width, and setIsSelect switches the color and redraws.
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

public class MyText extends AppCompatTextView {
    private boolean isSelect;
    private int width;
    private int height;
    private int lineWidth = 6;
    private Paint linePaint;
    /**
     * Static, so every MyText shares one count. It must be above 0 before measuring, or width
     * keeps its previous value, which is 0 at first.
     */
    public static int size;
    private Context context;
    TextView lineImg;
    TextView bodyName;
    float textWidth;

    public MyText(Context context) {
        this(context, null);
    }

    public MyText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(Util.dp2px(lineWidth, context));
        linePaint.setColor(ContextCompat.getColor(context, R.color.white));

        // The lookup runs once, during construction. The two visibility setters act on whatever it
        // returned.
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
        canvas.drawLine(width / 2 - textWidth / 2, height, width / 2 + textWidth / 2, height, linePaint);

    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        TextPaint textPaint = new TextPaint();
        // The width is measured with a fresh paint at a fixed 15 sp, not with this view's own
        // paint. The underline therefore tracks the text width only while the view draws at 15 sp
        // with the default typeface.
        textPaint.setTextSize(15 * getResources().getDisplayMetrics().scaledDensity);
        textWidth = textPaint.measureText(text.toString());
        // textWidth is assigned before super.setText, so the redraw posted here already sees the
        // new width.
        postInvalidate();
        super.setText(text, type);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //size是总共有多少个主题
        if (size != 0) {
            width = Constant.width / size;
        }
        height = (int) Util.dp2px(40f, context);
        // Both measure specs are ignored, so parent limits have no effect on the size.
        setMeasuredDimension(width, height);
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
        postInvalidate();
    }
}
