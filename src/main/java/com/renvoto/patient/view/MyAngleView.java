/*
 * Draws an angle gauge on a translucent SurfaceView: a triangular pointer rotated around the
 * centre and an inner circle that shows the angle, the hold time or one of two icons.
 * setCoefsRangeBeen must run first to load the angle ranges and their colours. Those come either
 * from the list passed in or, when the shared action info reports three dashboards, from two score
 * rules. Each setCurrentTemp call then picks the circle's mode and colour, may play the completion
 * sound, and sets the pointer rotation. A background thread started in surfaceCreated redraws from
 * these fields in a loop until surfaceDestroyed clears isDrawing.
 */
package com.renvoto.patient.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.renvoto.patient.MainActivity;
import com.renvoto.patient.R;
import com.renvoto.patient.bean.CoefsRangeBean;
import com.renvoto.patient.utils.Constant;
import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.utils.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * 角度
 */
public class MyAngleView extends SurfaceView implements Runnable, SurfaceHolder.Callback {

    private static final int PADDING = 9;
    private Paint bitmapPaint;
    private Paint panelTextPaint;
    private Paint angleTextPaint;
    private Paint pointerPaint;
    private Paint insidCirclePaint;
    private Paint holloCirclePaint;
    private int mSize;
    private int progressRadius;
    /**
     * Pointer rotation in degrees, applied clockwise to a triangle that starts left of the centre,
     * so 0 points left, 90 up and 180 right.
     */
    float rotateAngle = -30;
    /**
     * Inner circle radius: 30 in dp until initPaint converts it to pixels in place, so initPaint
     * must run only once.
     */
    int insideR = 30;
    private int duiLeft;
    private int duiTop;
    private Bitmap tanBitmap;
    private int tanLeft;
    private int tanTop;
    private Bitmap duiBitmap;
    private Path path;
    Rect bounds;

    private Context context;
    private float minAngle;
    private float maxAngle;
    /**
     * Set only in single-range mode, where computerRotateAngle divides by it.
     */
    private float ArcLenght;//两角度之间弧的长度

    private MediaPlayer mediaPlayer;
    private float circleY;
    private float textBoundsX;
    private float textBoundsY;
    /**
     * Hold time in seconds that must be exceeded before the dui_gou icon and the sound appear.
     */
    private int needHoldTime=5;
    /**
     * Text in the inner circle: whole degrees with "°" in mode 4, or the raw hold time with "s" in
     * mode 1.
     */
    private String angleOrTime="";
    private List<Integer> oneColorsList;

    /**
     * Upper-arm bounds: oneAngle1..oneAngle2 come from the first and last ranges of score rule 1,
     * twoAngle1..twoAngle2 from score rule 0, and values between oneAngle2 and twoAngle1 form the
     * gap between them.
     */
    private float oneAngle1;
    private float oneAngle2;
    private float twoAngle1;
    private float twoAngle2;

    /**
     * Lets the sound play once per hold; cleared after playing and set again only when the angle
     * drops back into mode 4.
     */
    private boolean isCanPlayAudio=true;
    private List<Integer> colorsList;


    public void setNeedHoldTime(int time){
       this.needHoldTime=time;
    }

    /**
     * With dashboard_num 3 the argument is ignored and score rules 1 and 0 are read from
     * MainActivity.detailActionInfo; otherwise the passed list is used, its first item holding the
     * minimum and its last the maximum. Each range value v becomes an HSV colour with hue 18,
     * saturation v^4 and full brightness, so v = 0.5 gives saturation 0.0625, a pale tint, and v =
     * 1 the full hue.
     */
    public void setCoefsRangeBeen(List<CoefsRangeBean> coefsRangeBeen){
        if (MainActivity.detailActionInfo.getResult_data().getDashboard_num() == 3) {
            this.isTheUpperArm=true;
            List<CoefsRangeBean> coefsRange1 = MainActivity.detailActionInfo.getResult_data().getScoreRules().get(1).getCoefsRange();
            List<CoefsRangeBean> coefsRanges2 = MainActivity.detailActionInfo.getResult_data().getScoreRules().get(0).getCoefsRange();
            oneAngle1 = coefsRange1.get(0).getMinRange();
            oneAngle2 = coefsRange1.get(coefsRange1.size()-1).getMaxRange();
            twoAngle1 = coefsRanges2.get(0).getMinRange();
            twoAngle2 = coefsRanges2.get(coefsRanges2.size()-1).getMaxRange();

            minAngle=MainActivity.detailActionInfo.getResult_data().getScoreRules().get(0).getCoefsRange().get(MainActivity.detailActionInfo.getResult_data().getScoreRules().get(0).getCoefsRange().size()-1).getMaxRange();
            maxAngle=MainActivity.detailActionInfo.getResult_data().getScoreRules().get(0).getCoefsRange().get(MainActivity.detailActionInfo.getResult_data().getScoreRules().get(0).getCoefsRange().size()-1).getMaxRange();
            oneColorsList=new ArrayList<>();
            for (int i=0;i<coefsRange1.size();i++){
                float[] hsvTwo = {18, (float) Math.pow(coefsRange1.get(i).getValue(), 4), 1};
                oneColorsList.add(Color.HSVToColor(hsvTwo));
            }
        } else {
            this.isTheUpperArm=false;
            // Needs a non-empty list; ranges [20,40] and [40,80] give minAngle 20, maxAngle 80 and
            // ArcLenght 60.
            maxAngle = coefsRangeBeen.get(coefsRangeBeen.size() - 1).getMaxRange();
            minAngle = coefsRangeBeen.get(0).getMinRange();
            ArcLenght = maxAngle - minAngle;
            for (int i = 0; i < coefsRangeBeen.size(); i++) {
                float[] hsv = {18, (float) Math.pow(coefsRangeBeen.get(i).getValue(), 4), 1};
                this.colorsList.add(Color.HSVToColor(hsv));
            }
        }
    }

    public MyAngleView(Context context) {
        this(context, null);
    }

    public MyAngleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private boolean isTheUpperArm;

    /**
     * Registering the callback is what makes surfaceCreated start the drawing thread; the
     * translucent format with Z-order on top lets the cleared pixels show the views beneath.
     */
    public MyAngleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        // 对surfaceview的一些设置
        setZOrderOnTop(true);// 必须设置才能看到透明效果
        holder.setFormat(PixelFormat.TRANSLUCENT);
        colorsList = new ArrayList<>();
        initPaint();

    }

    private void initPaint() {
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        panelTextPaint = new Paint();
        panelTextPaint.setAntiAlias(true);
        panelTextPaint.setTextSize(dp2px(15));
        panelTextPaint.setColor(Color.WHITE);
        panelTextPaint.setTextAlign(Paint.Align.LEFT);

        angleTextPaint = new Paint();
        angleTextPaint.setAntiAlias(true);
        angleTextPaint.setColor(Color.BLACK);
        angleTextPaint.setTextSize(dp2px(15));
        angleTextPaint.setTextAlign(Paint.Align.CENTER);

        pointerPaint = new Paint();
        insidCirclePaint = new Paint();
        insidCirclePaint.setAntiAlias(true);
        insidCirclePaint.setColor(Color.WHITE);
        insidCirclePaint.setTextSize(dp2px(15));
        insidCirclePaint.setTextAlign(Paint.Align.RIGHT);

        holloCirclePaint = new Paint();
        holloCirclePaint.setAntiAlias(true);
        holloCirclePaint.setColor(Color.WHITE);
        holloCirclePaint.setStrokeWidth(Util.dp2px(3, context));
        holloCirclePaint.setStyle(Paint.Style.STROKE);


        path = new Path();

        tanBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.tan_hao);
        duiBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.dui_gou);

        // Half sizes of the icons, used to centre each bitmap on the origin.
        tanTop = tanBitmap.getHeight()/2;
        tanLeft = tanBitmap.getWidth()/2;
        duiTop = duiBitmap.getHeight()/2;
        duiLeft = duiBitmap.getWidth()/2;
        bounds=new Rect();

        // The "0.00s" sample is measured once, and mode-1 text is shifted left by half its width
        // whatever the real string length, so the time text is centred only when it has about that
        // length.
        panelTextPaint.getTextBounds("0.00s",0,5,bounds);

        // Baseline offset that centres text vertically: half of minus ascent minus half of bottom,
        // so ascent -30 and bottom 8 give 15 - 4 = 11 pixels below the centre.
        circleY=-angleTextPaint.getFontMetricsInt().ascent/2f-angleTextPaint.getFontMetricsInt().bottom/2f;
        textBoundsX=bounds.width()/2f;
        textBoundsY=-panelTextPaint.getFontMetricsInt().ascent/2f-panelTextPaint.getFontMetricsInt().bottom/2f;
        insideR= (int) Util.dp2px(insideR,context);

        // Same setup as in onAttachedToWindow, so the sound is ready before the view is attached.
        if (mediaPlayer == null) {
            mediaPlayer = createLocalMp3();
            try {
                mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Stopping the new player means prepare must be called before start can play it; both callers
     * do so.
     */
    public MediaPlayer createLocalMp3() {
        MediaPlayer mediaPlayer = MediaPlayer.create(context, R.raw.completed);
        mediaPlayer.stop();
        return mediaPlayer;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LogUtil.logi("MyAngleView onFinishInflate");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The player is released on detach, so it is rebuilt here when the view is attached again.
        if (mediaPlayer == null) {
            mediaPlayer = createLocalMp3();
            try {
                mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored: the view is a square whose side is the smaller of
        // Constant.width and Constant.height times Constant.angleViewScale. The pointer stays 50
        // dp inside the edge, and the path is rebuilt because its position depends on
        // progressRadius.
        mSize =(int) (Math.min(Constant.width, Constant.height)*Constant.angleViewScale);
        setMeasuredDimension(mSize, mSize);
        progressRadius=mSize/2-(int) Util.dp2px(50,context);
        drawPointerPath();
    }

    /**
     * 绘制三角
     */
    private void drawPointerPath() {
        pointerPaint.setColor(context.getResources().getColor(R.color.pointerColor));
        pointerPaint.setStyle(Paint.Style.STROKE);
        pointerPaint.setStrokeWidth(dp2px(2));
        path.reset();
        // Triangle with its tip 10 dp beyond progressRadius on the negative x axis and a 14 dp
        // base 20 dp out, so it points at the centre.
        path.moveTo(-progressRadius - dp2px(10), 0);
        path.lineTo(-progressRadius - dp2px(20), dp2px(7));
        path.lineTo(-progressRadius - dp2px(20), -dp2px(7));
        path.close();
    }


    /**
     * Inner-circle modes: 1 filled circle with hold time, 2 filled circle with the dui_gou bitmap,
     * 3 filled circle with the tan_hao bitmap, 4 outlined ring with the angle.
     */
    private final int OPTION1=1;
    private final int OPTION2=2;

    private final int OPTION3=3;

    private final int OPTION4=4;

    /**
     * Written by setCurrentTemp and read by the drawing thread each frame.
     */
    private int current_option=OPTION1;

    /**
     * 绘制内圈圆及其中的文字或图标
     * @param canvas
     */
    private void drawPanelText(Canvas canvas) {
        canvas.save();
        switch (current_option){
            case OPTION1:
                canvas.drawCircle(0,0,insideR,insidCirclePaint);
                canvas.drawText(angleOrTime,-textBoundsX,textBoundsY,panelTextPaint);
                break;
            case OPTION2:
                canvas.drawCircle(0,0,insideR,insidCirclePaint);
                canvas.drawBitmap(duiBitmap,-duiLeft,-duiTop,bitmapPaint);

                break;
            case OPTION3:
                canvas.drawCircle(0,0,insideR,insidCirclePaint);
                canvas.drawBitmap(tanBitmap,-tanLeft,-tanTop,bitmapPaint);
                break;
            case OPTION4:
                canvas.drawCircle(0,0,insideR,holloCirclePaint);
                canvas.drawText(angleOrTime,0,circleY,angleTextPaint);
                break;
        }

        canvas.restore();
    }


    private void drawPointer(Canvas canvas) {
        canvas.save();
        canvas.rotate(rotateAngle);
        canvas.drawPath(path, pointerPaint);
        canvas.restore();
    }

    private void playAudio() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    /**
     * @param temp 角度
     * @param time 保持时间（秒）
     */
    public void setCurrentTemp(float temp,float time) {
        if (isTheUpperArm) {
            // In the gap between the two ranges: ring with the angle, coloured from the first
            // range of rule 1, and the sound is re-armed.
            if (temp > oneAngle2 && temp < twoAngle1) {
                insidCirclePaint.setColor(oneColorsList.get(0));
                holloCirclePaint.setColor(oneColorsList.get(0));
                angleOrTime=(int)temp+"°";
                current_option=OPTION4;
                isCanPlayAudio=true;
            } else if (temp <= oneAngle2 || temp >= twoAngle1) {
                // Beyond both outer bounds: tan_hao icon in the colour of the last range of rule
                // 1.
                if(temp<oneAngle1|| temp>twoAngle2) {
                    insidCirclePaint.setColor(oneColorsList.get(oneColorsList.size() - 1));
                    current_option=OPTION3;
                }else {
                    // Inside either range: timing text, which needs at least two entries in
                    // oneColorsList; once time exceeds needHoldTime, say 5.2 s against 5, the
                    // dui_gou icon shows and the sound plays once.
                    insidCirclePaint.setColor(oneColorsList.get(1));
                    angleOrTime=time+"s";
                    if (time>needHoldTime) {
                        current_option=OPTION2;
                        if(isCanPlayAudio) {
                            playAudio();
                            isCanPlayAudio = false;
                        }
                    }else {
                        current_option=OPTION1;
                    }
                }
            }
        }else {
            // Only values strictly between the bounds count as held; temp equal to minAngle or
            // maxAngle, or below 0, matches no branch and keeps the previous mode and text.
            if (temp > minAngle && temp < maxAngle) {
                insidCirclePaint.setColor(colorsList.get(1));
                angleOrTime=time+"s";
                if (time>needHoldTime) {
                    current_option=OPTION2;
                    if(isCanPlayAudio) {
                        playAudio();
                        isCanPlayAudio = false;
                    }
                }else {
                    current_option=OPTION1;
                }
            } else {
                // Below the range: ring with the whole angle, so 17.8 shows "17°", and the sound
                // is re-armed for the next hold.
                if (temp>=0&& temp<minAngle) {
                    insidCirclePaint.setColor(colorsList.get(0));
                    holloCirclePaint.setColor(colorsList.get(0));
                    angleOrTime=(int)temp+"°";
                    current_option=OPTION4;
                    isCanPlayAudio=true;
                } else if (temp > maxAngle) {
                    insidCirclePaint.setColor(colorsList.get(colorsList.size()-1));
                    current_option=OPTION3;
                }
            }
        }
        computerRotateAngle(temp);
    }

    /**
     * Single-range mode maps 0..minAngle onto -30..0, the range onto 0..180 and anything above
     * maxAngle to 185; with minAngle 30 and maxAngle 90, temp 15 gives -15 and temp 60 gives 90,
     * while the exact bounds leave the rotation unchanged.
     */
    private void computerRotateAngle(float temp) {
        // Upper arm: range one spans 0..75, the gap 75..105 and range two 105..180, with -5 and
        // 185 past the ends; oneAngle1 10 and oneAngle2 40 turn temp 25 into 75 + 75 × (-15)/30 =
        // 37.5.
        if(isTheUpperArm){
            if(temp>oneAngle2&&temp<twoAngle1){
                rotateAngle=75+30*(temp-oneAngle2)/(twoAngle1-oneAngle2);
            }else if(temp<=oneAngle2){
                if(temp<oneAngle1){
                    rotateAngle=-5;
                }else {
                    rotateAngle=75+75*(temp-oneAngle2)/(oneAngle2-oneAngle1);
                }
            }else if(temp>=twoAngle1){
                if(temp>twoAngle2){
                    rotateAngle=185;
                }else {
                    rotateAngle=105+75*(temp-twoAngle1)/(twoAngle2-twoAngle1);
                }

            }
        }else {
            if(temp<minAngle){
                rotateAngle = -30+30 * temp/minAngle;
            }else if(temp>minAngle&&temp<maxAngle){
                rotateAngle = 0 + 180 * (temp-minAngle)/ArcLenght;
            }else if(temp>maxAngle){
                rotateAngle=185;
            }
        }
    }


    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtil.logw("MyAngleView        myAngleView surfaceCreated ");

        // A new thread starts on each surface creation; isDrawing is set before start so the loop
        // runs at once.
        drawThread = new Thread(this);
        isDrawing = true;
        drawThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtil.logw("MyAngleView        myAngleView surfaceDestroyed ");
        // Clearing the flag under the lock that drawSurface holds means no frame locks a canvas
        // after this point.
        synchronized (this) {
            isDrawing = false;
            holder.getSurface().release();
        }
    }

    public Thread drawThread;
    // 是否循环绘制
    public volatile boolean isDrawing = false;

    @Override
    public void run() {
        // Redraws back to back with no delay, paced only by how fast the holder hands out
        // canvases.
        while (isDrawing) {
            drawSurface();
        }
    }

    private void drawSurface() {
        synchronized (MyAngleView.this) {
            // Rechecked inside the lock because surfaceDestroyed may have cleared the flag while
            // this thread waited.
            if (!isDrawing)
                return;
            SurfaceHolder holder = getHolder();
            Canvas canvas;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                canvas = holder.lockHardwareCanvas();
            }else {
                canvas = holder.lockCanvas();
            }
            if (canvas != null) {
                // Puts the origin at the view centre, where pointer and circle are drawn; the
                // CLEAR fill then wipes whatever earlier frame the locked canvas still holds.
                canvas.translate(mSize/2f, mSize/2f);  // 新的操作,注意操作都是默认叠加的
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                drawPointer(canvas);
                drawPanelText(canvas);
                // 结束锁定画图，并提交改变。
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }
}
