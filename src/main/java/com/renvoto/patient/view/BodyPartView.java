/*
 * Lays out a body outline image with fifteen tappable joint points and lets the user pick one of
 * them. onMeasure sizes the image from Constant.height and computes every point as an offset from
 * the horizontal centre, so every later step depends on a measure pass. The setLeftOn, setRightOn
 * and setCenterOn methods choose which group of points is shown and touchable. onTouchEvent
 * hit-tests taps against that group, records the picked point for onDraw and posts a Message to
 * the handler set by setHandler. setCodeKeys supplies already-chosen points, which are drawn grey
 * and refused when tapped again; its isOnlyOne flag instead shows a single point read-only.
 */
package com.renvoto.patient.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.renvoto.patient.R;
import com.renvoto.patient.SettingActivity;
import com.renvoto.patient.utils.Constant;
import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.utils.Util;

import java.util.List;
import java.util.Map;

/**
 * The constructor casts its Context to SettingActivity, so the view can only be inflated inside
 * that activity. It also recolours that activity's fragment root rather than drawing its own
 * background.
 */
public class BodyPartView extends View {

    private int width;
    private int height;
    Bitmap bitmap;

    private Paint bitmapPaint;
    private boolean rightOn;
    private boolean leftOn;
    private boolean centerOn;

    /**
     * Point offsets in pixels: x is relative to the view's horizontal centre (negative is left of
     * centre), y is measured down from the top of the image. onMeasure sets them all.
     */
    private float leftTopX1, leftTopY1, leftTopX2, leftTopY2, leftTopY3;
    private float leftBotmX1, leftBotmY1, leftBotmX2, leftBotmY2, leftBotmY3;

    private float rightTopX1, rightTopY1, rightTopX2, rightTopY2, rightTopY3;
    private float rightBotmX1, rightBotmY1, rightBotmX2, rightBotmY2, rightBotmY3, rightBotmX3;

    private float centerX1, centerY1, centerX2, centerY2, centerY3;

    /**
     * Serves both as the drawn radius of each point and as the half-side of the square hit box in
     * whichCircle.
     */
    private float pointWidth;
    private Paint pointunChecked;

    /**
     * Public so callers can read it; touches are only hit-tested while it is true, and onDraw uses
     * it to choose the background colour.
     */
    public boolean bgOn;
    private Context context;
    private SettingActivity activity;
    /**
     * Centre-relative position of the point the user last picked, drawn dark red; 0,0 means
     * nothing is picked.
     */
    private float checkPointX, checkPointY;
    private Handler handler;
    private PointPosition checked;

    /**
     * Must be called before the first touch that reaches whichCircle, because that method obtains
     * and sends its Message through this handler.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Holds a point's centre-relative offset, the same values stored in the individual coordinate
     * fields.
     */
    class PointPosition {
        float x, y;

        public PointPosition(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * Scaled image size in pixels, derived from the view height in onMeasure; the image is always
     * three quarters of the view height tall.
     */
    int bitmapW, bitmapH;

    /**
     * Maps a two-character code to its point. The first character matches the group number
     * whichCircle sends in arg1 and the second matches the joint number in arg2. For example, arg1
     * 0 with arg2 4 corresponds to "04", and arg1 3 with arg2 7 to "37".
     */
    private Map<String, PointPosition> pMap;
    /**
     * Codes of points already chosen elsewhere. Every entry is looked up in pMap without a null
     * check in onDraw and whichCircle, so each must be one of the fifteen codes.
     */
    private List<String> codeKeys;
    /**
     * When true and codeKeys is non-empty, onDraw shows only the first code's point and
     * onTouchEvent ignores taps.
     */
    private boolean isOnlyOne;
    private String codeKey;
    private int darkCheckedRed;
    private int unCheckedRed;
    private int checkGray;
    private int endGray;
    private boolean isLeftOn;

    public BodyPartView(Context context) {
        this(context, null);
    }

    public BodyPartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Resolves the four point colours once so that drawing does not look them up each frame.
     */
    public BodyPartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Throws ClassCastException if the view is created with any other Context, such as an
        // application context.
        activity = (SettingActivity) context;
        darkCheckedRed = ContextCompat.getColor(context, R.color.dark_checked_red);
        unCheckedRed = ContextCompat.getColor(context, R.color.checked_red);
        checkGray = ContextCompat.getColor(context, R.color.main_bottom_text_n);
        endGray = ContextCompat.getColor(context, R.color.end_gray);
        pMap = new ArrayMap<>();
        initPaint();
    }

    /**
     * drawPoint replaces the shader on pointunChecked for every point, so this paint only needs to
     * exist here.
     */
    private void initPaint() {
        pointWidth = Util.dp2px(12.0F, context);
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        pointunChecked = new Paint();
    }

    /**
     * Ignores the measure specs and always takes Constant.width and Constant.height. It re-decodes
     * the image and recomputes all offsets and the pMap entries on each measure pass.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = Constant.width;
        height = Constant.height;

        bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.new_body);
        // Keeps the image's aspect ratio at three quarters of the view height. For example, with a
        // height of 1600 and a 300×600 image, bitmapH = 1600*3/4 = 1200 and bitmapW = 1200*300/600
        // = 600.
        bitmapW = height * 3 / 4 * bitmap.getWidth() / bitmap.getHeight();
        bitmapH = height * 3 / 4;

        // Each offset is a fixed percentage of the scaled image. With bitmapW 600, leftTopX1 =
        // -600*26/100f = -156, so that point sits 156 px left of centre.
        leftTopX1 = -bitmapW * 26 / 100f;
        leftTopX2 = -bitmapW * 34 / 100f;
        leftTopY1 = +bitmapH * 21 / 100f;
        leftTopY2 = bitmapH * 35 / 100f;
        leftTopY3 = bitmapH * 47 / 100f;

        leftBotmX1 = -bitmapW * 10 / 100f;
        leftBotmX2 = -bitmapW * 7 / 100f;
        leftBotmY1 = bitmapH * 55 / 100f;
        leftBotmY2 = bitmapH * 73 / 100f;
        leftBotmY3 = bitmapH * 93 / 100f;

        rightTopX1 = bitmapW * 26 / 100f;
        rightTopX2 = bitmapW * 34 / 100f;
        rightTopY1 = bitmapH * 21 / 100f;
        rightTopY2 = bitmapH * 35 / 100f;
        rightTopY3 = bitmapH * 47 / 100f;

        rightBotmX1 = bitmapW * 10 / 100f;
        rightBotmX2 = bitmapW * 10 / 100f;
        rightBotmX3 = bitmapW * 7 / 100f;
        rightBotmY1 = bitmapH * 55 / 100f;
        rightBotmY2 = bitmapH * 73 / 100f;
        rightBotmY3 = bitmapH * 93 / 100f;

        // The three centre points share x 0 and differ only in y, so whichCircle distinguishes
        // them by height alone.
        centerX1 = 0;
        centerX2 = 0;
        centerY1 = bitmapH * 15 / 100f;
        centerY2 = bitmapH * 28 / 100f;
        centerY3 = bitmapH * 46 / 100;

        setMeasuredDimension(width, height);

        // Clearing first keeps the map at exactly fifteen entries, with positions matching the
        // latest size, when measure runs again.
        pMap.clear();
        pMap.put("04", new PointPosition(leftTopX1, leftTopY1));
        pMap.put("05", new PointPosition(leftTopX1, leftTopY2));
        pMap.put("06", new PointPosition(leftTopX2, leftTopY3));

        pMap.put("01", new PointPosition(leftBotmX1, leftBotmY1));
        pMap.put("02", new PointPosition(leftBotmX1, leftBotmY2));
        pMap.put("03", new PointPosition(leftBotmX2, leftBotmY3));

        pMap.put("11", new PointPosition(rightBotmX1, rightBotmY1));
        pMap.put("12", new PointPosition(rightBotmX2, rightBotmY2));
        pMap.put("13", new PointPosition(rightBotmX3, rightBotmY3));

        pMap.put("14", new PointPosition(rightTopX1, rightTopY1));
        pMap.put("15", new PointPosition(rightTopX1, rightTopY2));
        pMap.put("16", new PointPosition(rightTopX2, rightTopY3));

        pMap.put("37", new PointPosition(centerX1, centerY1));
        pMap.put("38", new PointPosition(centerX2, centerY2));
        pMap.put("39", new PointPosition(centerX2, centerY3));
    }

    /**
     * Draws in layers: background colour, body image, the active group's points in light red, the
     * picked point in dark red, and finally already-chosen points in grey on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Shifts the origin to the horizontal centre so the stored centre-relative offsets can be
        // drawn directly; whichCircle applies the same shift to touch x.
        canvas.translate(width / 2, 0);
        bitmap = Bitmap.createScaledBitmap(bitmap, bitmapW, bitmapH, true);

        // In single-point mode, only the image and the first code's point are drawn, and the
        // method returns early. With a null or empty list it falls through to the normal drawing
        // path.
        if (isOnlyOne) {
            if (codeKeys != null && codeKeys.size() > 0) {
                canvas.drawBitmap(bitmap, -bitmapW / 2, 0, bitmapPaint);
                LogUtil.logw("key = " + codeKeys.get(0));
                // An unknown code draws no point and shows a toast instead of throwing.
                if (pMap.get(codeKeys.get(0)) != null) {
                    drawPoint(canvas, pMap.get(codeKeys.get(0)).x, pMap.get(codeKeys.get(0)).y, pointWidth, darkCheckedRed, endGray, pointunChecked);
                } else {
                    Toast.makeText(context, "所选位置信息错误", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }


        // Sets the background colour of the fragment's root view, not the canvas; it turns white
        // once a group is chosen or codes are supplied.
        if (bgOn) {
            drawCheckedBg(canvas);
        } else {
            drawUnCheckedBg(canvas);
        }

        // Centres the image horizontally: after the translate, -bitmapW/2 is its left edge.
        canvas.drawBitmap(bitmap, -bitmapW / 2, 0, bitmapPaint);

        // Points are drawn even when an entry in codeKeys covers the same spot; the grey pass
        // below is painted over them.
        if (leftOn) {
            //左前侧 右身体
            drawPoint(canvas, leftTopX1, leftTopY1, pointWidth, unCheckedRed, endGray, pointunChecked);
            drawPoint(canvas, leftTopX1, leftTopY2, pointWidth, unCheckedRed, endGray, pointunChecked);
            drawPoint(canvas, leftTopX2, leftTopY3, pointWidth, unCheckedRed, endGray, pointunChecked);

            drawPoint(canvas, leftBotmX1, leftBotmY1, pointWidth, unCheckedRed, endGray, pointunChecked);
            drawPoint(canvas, leftBotmX1, leftBotmY2, pointWidth, unCheckedRed, endGray, pointunChecked);
            drawPoint(canvas, leftBotmX2, leftBotmY3, pointWidth, unCheckedRed, endGray, pointunChecked);
        }

        if (rightOn) {
            //右前侧 左身体
            drawPoint(canvas, rightTopX1, rightTopY1, pointWidth, unCheckedRed, endGray, pointunChecked);
            drawPoint(canvas, rightTopX1, rightTopY2, pointWidth, unCheckedRed, endGray, pointunChecked);
            drawPoint(canvas, rightTopX2, rightTopY3, pointWidth, unCheckedRed, endGray, pointunChecked);

            drawPoint(canvas, rightBotmX1, rightBotmY1, pointWidth, unCheckedRed, endGray, pointunChecked);
            drawPoint(canvas, rightBotmX2, rightBotmY2, pointWidth, unCheckedRed, endGray, pointunChecked);
            drawPoint(canvas, rightBotmX3, rightBotmY3, pointWidth, unCheckedRed, endGray, pointunChecked);
        }

        if (centerOn) {
            drawPoint(canvas, centerX1, centerY1, pointWidth, unCheckedRed, endGray, pointunChecked);
            drawPoint(canvas, centerX2, centerY2, pointWidth, unCheckedRed, endGray, pointunChecked);
            drawPoint(canvas, centerX2, centerY3, pointWidth, unCheckedRed, endGray, pointunChecked);
        }

        // An OR test is used because a centre point has x 0. For example, the top centre point is
        // at 0, bitmapH*15/100 and must still be drawn.
        if (checkPointX != 0 || checkPointY != 0) {
            drawPoint(canvas, checkPointX, checkPointY, pointWidth, darkCheckedRed, endGray, pointunChecked);
        }

        // Painted last so chosen points appear grey over the light-red group points.
        if (codeKeys != null && codeKeys.size() > 0) {
            for (String codeKey : codeKeys) {
                drawPoint(canvas, pMap.get(codeKey).x, pMap.get(codeKey).y,
                        pointWidth, checkGray, endGray, pointunChecked);
            }
        }
    }

    /**
     * Sets a colour on the activity's fragment root instead of drawing on the canvas. It requires
     * bodyPartFragment and its rootView to exist whenever the view draws.
     */
    private void drawUnCheckedBg(Canvas canvas) {
        activity.bodyPartFragment.rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_light_wallet));
    }

    private void drawCheckedBg(Canvas canvas) {
        activity.bodyPartFragment.rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
    }

    private void setLeftPointOn(boolean isLeftOn) {
        this.isLeftOn = isLeftOn;
    }

    /**
     * Fills a circle with a radial gradient from color1 at the centre to color2 at the rim. The
     * shader is always set on pointunChecked, and every caller also passes that paint, so the two
     * match.
     */
    private void drawPoint(Canvas canvas, float x, float y, float pointWidth, int color1, int color2,
                           Paint paint) {
        // The gradient radius equals the circle radius, so MIRROR tiling never shows inside the
        // drawn circle.
        Shader shader = new RadialGradient(x, y, pointWidth, color1, color2, Shader.TileMode.MIRROR);
        pointunChecked.setShader(shader);
        canvas.drawCircle(x, y, pointWidth, paint);
    }

    /**
     * Activating one group disables the other two and clears the picked point, so only one group
     * is touchable and a pick never carries over between groups. The remaining setters follow the
     * same pattern.
     */
    public void setLeftOn() {
        leftOn = true;
        rightOn = false;
        centerOn = false;
        bgOn = true;
        checkPointX = 0;
        checkPointY = 0;
        postInvalidate();
    }

    public void setRightOn() {
        leftOn = false;
        rightOn = true;
        centerOn = false;
        bgOn = true;
        checkPointX = 0;
        checkPointY = 0;
        postInvalidate();
    }

    public void setCenterOn() {
        leftOn = false;
        rightOn = false;
        centerOn = true;
        bgOn = true;
        checkPointX = 0;
        checkPointY = 0;
        postInvalidate();
    }

    public void setCheckPosition(String codeKey) {
        this.codeKey = codeKey;
    }

    /**
     * Stores the list reference as it is given; a non-empty list also turns bgOn on, which enables
     * taps and the white background.
     */
    public void setCodeKeys(List<String> codeKeys, boolean isOnlyOne) {
        this.codeKeys = codeKeys;
        this.isOnlyOne = isOnlyOne;
        if (codeKeys != null && codeKeys.size() > 0) {
            bgOn = true;
        }
    }

    /**
     * Hit-testing happens on each event passed to this method; the return value is left to the
     * base View.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        // Single-point mode is display only, so taps are ignored even while bgOn is true.
        if (!isOnlyOne) {
            if (bgOn) {
                whichCircle(x, y);
            }
        }

        return super.onTouchEvent(event);
    }

    // Hit-tests the touch against the visible points and reports the picked body part to the handler.
    private void whichCircle(float x, float y) {
        // Converts the touch x to the same centre-relative frame as the stored offsets; y needs no
        // change because the image starts at the top. For example, with width 1080 a touch at x
        // 384 becomes -156, which is leftTopX1.
        x = x - width / 2;
        // The Message is obtained before any test, so it is sent by the final step whether or not
        // a point was hit. When nothing matches, what stays 0.
        Message message = handler.obtainMessage();

        // A hit is a square box, not a circle: both axis distances must be below pointWidth, and
        // the point's group must be on. Branches are tried in order, and the first match wins.
        if (Math.abs(x - leftTopX1) < pointWidth && Math.abs(y - leftTopY1) < pointWidth && leftOn) {
            // A point already in codeKeys is refused with a toast and an early return, so neither
            // a message is sent nor a redraw is requested. The check compares exact coordinates
            // from pMap, which are the same float fields, so a match is exact.
            if (codeKeys != null && codeKeys.size() > 0) {
                for (String codeKey : codeKeys) {
                    if (pMap.get(codeKey).x == leftTopX1 && pMap.get(codeKey).y == leftTopY1) {
                        Toast.makeText(context, "该位置已选", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }

            // Records the pick for onDraw to mark in dark red.
            checkPointX = leftTopX1;
            checkPointY = leftTopY1;
            // A hit sends what 1, a text label for the joint in obj, the group number in arg1 (0
            // for this group) and the joint number in arg2. Together, arg1 and arg2 form the pMap
            // key, for example "04".
            message.what = 1;
            message.obj = "右肩";
            message.arg1 = 0;
            message.arg2 = 4;
        } else if (Math.abs(x - leftTopX1) < pointWidth && Math.abs(y - leftTopY2) < pointWidth && leftOn) {
            if (codeKeys != null && codeKeys.size() > 0) {
                for (String codeKey : codeKeys) {
                    if (pMap.get(codeKey).x == leftTopX1 && pMap.get(codeKey).y == leftTopY2) {
                        Toast.makeText(context, "该位置已选", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }

            checkPointX = leftTopX1;
            checkPointY = leftTopY2;
            message.what = 1;
            message.obj = "右肘";
            message.arg1 = 0;
            message.arg2 = 5;
        } else if (Math.abs(x - leftTopX2) < pointWidth && Math.abs(y - leftTopY3) < pointWidth && leftOn) {
            if (codeKeys != null && codeKeys.size() > 0) {
                for (String codeKey : codeKeys) {
                    if (pMap.get(codeKey).x == leftTopX2 && pMap.get(codeKey).y == leftTopY3) {
                        Toast.makeText(context, "该位置已选", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }

            checkPointX = leftTopX2;
            checkPointY = leftTopY3;
            message.what = 1;
            message.obj = "右腕";
            message.arg1 = 0;
            message.arg2 = 6;
        } else if (Math.abs(x - leftBotmX1) < pointWidth && Math.abs(y - leftBotmY1) < pointWidth && leftOn) {
            if (codeKeys != null && codeKeys.size() > 0) {
                for (String codeKey : codeKeys) {
                    if (pMap.get(codeKey).x == leftBotmX1 && pMap.get(codeKey).y == leftBotmY1) {
                        Toast.makeText(context, "该位置已选", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }

            checkPointX = leftBotmX1;
            checkPointY = leftBotmY1;
            message.what = 1;
            message.obj = "右髋";
            message.arg1 = 0;
            message.arg2 = 1;
        } else if (Math.abs(x - leftBotmX1) < pointWidth && Math.abs(y - leftBotmY2) < pointWidth && leftOn) {
            if (codeKeys != null && codeKeys.size() > 0) {
                for (String codeKey : codeKeys) {
                    if (pMap.get(codeKey).x == leftBotmX1 && pMap.get(codeKey).y == leftBotmY2) {
                        Toast.makeText(context, "该位置已选", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }

            checkPointX = leftBotmX1;
            checkPointY = leftBotmY2;
            message.what = 1;
            message.obj = "右膝";
            message.arg1 = 0;
            message.arg2 = 2;
        } else if (Math.abs(x - leftBotmX2) < pointWidth && Math.abs(y - leftBotmY3) < pointWidth && leftOn) {
            if (codeKeys != null && codeKeys.size() > 0) {
                for (String codeKey : codeKeys) {
                    if (pMap.get(codeKey).x == leftBotmX2 && pMap.get(codeKey).y == leftBotmY3) {
                        Toast.makeText(context, "该位置已选", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }

            checkPointX = leftBotmX2;
            checkPointY = leftBotmY3;
            message.what = 1;
            message.obj = "右踝";
            message.arg1 = 0;
            message.arg2 = 3;
        } else if (Math.abs(x - rightTopX1) < pointWidth && Math.abs(y - rightTopY1) < pointWidth && rightOn) {
            if (codeKeys != null && codeKeys.size() > 0) {
                for (String codeKey : codeKeys) {
                    if (pMap.get(codeKey).x == rightTopX1 && pMap.get(codeKey).y == rightTopY1) {
                        Toast.makeText(context, "该位置已选", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }

            checkPointX = rightTopX1;
            checkPointY = rightTopY1;
            message.what = 1;
            message.obj = "左肩";
            message.arg1 = 1;
            message.arg2 = 4;
        } else if (Math.abs(x - rightTopX1) < pointWidth && Math.abs(y - rightTopY2) < pointWidth && rightOn) {
            if (codeKeys != null && codeKeys.size() > 0) {
                for (String codeKey : codeKeys) {
                    if (pMap.get(codeKey).x == rightTopX1 && pMap.get(codeKey).y == rightTopY2) {
                        Toast.makeText(context, "该位置已选", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }

            checkPointX = rightTopX1;
            checkPointY = rightTopY2;
            message.what = 1;
            message.obj = "左肘";
            message.arg1 = 1;
            message.arg2 = 5;
        } else if (Math.abs(x - rightTopX2) < pointWidth && Math.abs(y - rightTopY3) < pointWidth && rightOn) {
            if (codeKeys != null && codeKeys.size() > 0) {
                for (String codeKey : codeKeys) {
                    if (pMap.get(codeKey).x == rightTopX2 && pMap.get(codeKey).y == rightTopY3) {
                        Toast.makeText(context, "该位置已选", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }

            checkPointX = rightTopX2;
            checkPointY = rightTopY3;
            message.what = 1;
            message.obj = "左腕";
            message.arg1 = 1;
            message.arg2 = 6;
        } else if (Math.abs(x - rightBotmX1) < pointWidth && Math.abs(y - rightBotmY1) < pointWidth && rightOn) {
            if (codeKeys != null && codeKeys.size() > 0) {
                for (String codeKey : codeKeys) {
                    if (pMap.get(codeKey).x == rightBotmX1 && pMap.get(codeKey).y == rightBotmY1) {
                        Toast.makeText(context, "该位置已选", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }

            checkPointX = rightBotmX1;
            checkPointY = rightBotmY1;
            message.what = 1;
            message.obj = "左髋";
            message.arg1 = 1;
            message.arg2 = 1;
        } else if (Math.abs(x - rightBotmX2) < pointWidth && Math.abs(y - rightBotmY2) < pointWidth && rightOn) {
            if (codeKeys != null && codeKeys.size() > 0) {
                for (String codeKey : codeKeys) {
                    if (pMap.get(codeKey).x == rightBotmX2 && pMap.get(codeKey).y == rightBotmY2) {
                        Toast.makeText(context, "该位置已选", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }

            checkPointX = rightBotmX2;
            checkPointY = rightBotmY2;
            message.what = 1;
            message.obj = "左膝";
            message.arg1 = 1;
            message.arg2 = 2;
        } else if (Math.abs(x - rightBotmX3) < pointWidth && Math.abs(y - rightBotmY3) < pointWidth && rightOn) {
            if (codeKeys != null && codeKeys.size() > 0) {
                for (String codeKey : codeKeys) {
                    if (pMap.get(codeKey).x == rightBotmX3 && pMap.get(codeKey).y == rightBotmY3) {
                        Toast.makeText(context, "该位置已选", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }

            checkPointX = rightBotmX3;
            checkPointY = rightBotmY3;
            message.what = 1;
            message.obj = "左踝";
            message.arg1 = 1;
            message.arg2 = 3;
        } else if (Math.abs(x - centerX1) < pointWidth && Math.abs(y - centerY1) < pointWidth && centerOn) {
            if (codeKeys != null && codeKeys.size() > 0) {
                for (String codeKey : codeKeys) {
                    if (pMap.get(codeKey).x == centerX1 && pMap.get(codeKey).y == centerY1) {
                        Toast.makeText(context, "该位置已选", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }

            checkPointX = centerX1;
            checkPointY = centerY1;
            message.what = 1;
            message.obj = "颈椎";
            message.arg1 = 3;
            message.arg2 = 7;
        } else if (Math.abs(x - centerX2) < pointWidth && Math.abs(y - centerY2) < pointWidth && centerOn) {
            if (codeKeys != null && codeKeys.size() > 0) {
                for (String codeKey : codeKeys) {
                    if (pMap.get(codeKey).x == centerX2 && pMap.get(codeKey).y == centerY2) {
                        Toast.makeText(context, "该位置已选", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }

            checkPointX = centerX2;
            checkPointY = centerY2;
            message.what = 1;
            message.obj = "胸椎";
            message.arg1 = 3;
            message.arg2 = 8;
        } else if (Math.abs(x - centerX2) < pointWidth && Math.abs(y - centerY3) < pointWidth && centerOn) {
            if (codeKeys != null && codeKeys.size() > 0) {
                for (String codeKey : codeKeys) {
                    if (pMap.get(codeKey).x == centerX2 && pMap.get(codeKey).y == centerY3) {
                        Toast.makeText(context, "该位置已选", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }

            checkPointX = centerX2;
            checkPointY = centerY3;
            message.what = 1;
            message.obj = "腰椎";
            message.arg1 = 3;
            message.arg2 = 9;
        }

        // Runs after any hit, and also when nothing matched; postInvalidate then redraws with the
        // new picked point.
        handler.sendMessage(message);
        postInvalidate();
    }

}
