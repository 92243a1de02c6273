/*
 * A device row that can be swiped left to show a delete button underneath. A left drag shifts the
 * front layout by negative margins, up to 60 dp. On release the row snaps closed or open, and a
 * short movement counts as a tap that asks the listener to connect sideAndType. Tapping delete
 * reports bodyPartid to the listener and closes the row. isCanDelete and whether delete_tv is
 * clickable are always changed together, so the button can only fire while the row is open.
 */
package com.renvoto.patient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvoto.patient.R;
import com.renvoto.patient.interfaces.OnSideSkipListener;
import com.renvoto.patient.utils.Util;

public class LocalPartView extends RelativeLayout implements View.OnClickListener {
    private boolean isCanDelete;
    private String bodyPartid;
    private String sideAndType;

    public String getBodyPartid() {
        return bodyPartid;
    }

    public void setBodyPartid(String bodyPartid) {
        this.bodyPartid = bodyPartid;
    }

    public String getSideAndType() {
        return sideAndType;
    }

    public void setSideAndType(String sideAndType) {
        this.sideAndType = sideAndType;
    }

    /**
     * Must be set before the user taps or deletes, because both paths call the listener directly.
     */
    public void setOnSideSkipListener(OnSideSkipListener onSideSkipListener) {
        this.onSideSkipListener = onSideSkipListener;
    }

    private OnSideSkipListener onSideSkipListener;
    private String address;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Sets the device name and date text views, which are found in the constructor after the
     * layout is inflated.
     */
    public void setDeviceName(String deviceName, String date) {
        deviceNameTv.setText(deviceName);
        dailyTv.setText(date);
        postInvalidate();
    }

    private TextView deviceNameTv;
    private TextView dailyTv;
    private int totalWidth;
    RelativeLayout.LayoutParams params;
    private RelativeLayout leftSideRe;
    private TextView deleteTv;

    public LocalPartView(Context context) {
        this(context, null);
    }

    public LocalPartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public LocalPartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.local_part_layout, this);
        leftSideRe = (RelativeLayout) findViewById(R.id.relative1);
        // Kept and edited in place. Each margin change is applied again through setLayoutParams.
        params = (RelativeLayout.LayoutParams) leftSideRe.getLayoutParams();
        deleteTv = (TextView) findViewById(R.id.delete_tv);
        deviceNameTv = (TextView) findViewById(R.id.device_name);
        dailyTv = (TextView) findViewById(R.id.daily_tv);
        totalWidth = (int) Util.dp2px(60, context);
        deleteTv.setOnClickListener(this);
        // The row starts closed, so the hidden button starts unclickable.
        deleteTv.setClickable(false);
    }

    int distance = 0;
    float x1 = 0;
    float x2 = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x1 = event.getX();
                distance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                x2 = event.getX();
                // Positive values mean the finger moved left from where it went down.
                distance = (int) (x1 - x2);

                // Only leftward drags shorter than totalWidth move the row. The negative left
                // margin and equal right margin shift the row without changing its width.
                if (distance > 0 && Math.abs(distance) < totalWidth) {
                    if (distance > 0) {
                        params.setMargins(-distance, 0, distance, 0);
                        leftSideRe.setLayoutParams(params);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:

                // The 50 is raw pixels, while totalWidth comes from dp. At density 3, totalWidth
                // is 180: a move of 51 to 89 snaps closed, 90 or more opens, a move right of more
                // than 50 closes, and 50 or less is a tap.
                if (Math.abs(distance) > 50 && distance < totalWidth / 2) {
                    params.setMargins(0, 0, 0, 0);
                    leftSideRe.setLayoutParams(params);
                    deleteTv.setClickable(false);
                    isCanDelete = false;
                } else {
                    // At or past half of totalWidth the row locks open at exactly totalWidth.
                    if (distance > 0 && Math.abs(distance) >= totalWidth / 2) {
                        params.setMargins(-totalWidth, 0, totalWidth, 0);
                        leftSideRe.setLayoutParams(params);
                        deleteTv.setClickable(true);
                        isCanDelete = true;
                    } else {
                        // A short movement closes the row. It connects the device only if the row
                        // was already closed, so tapping an open row just closes it.
                        if (Math.abs(distance) <= 50) {
                            params.setMargins(0, 0, 0, 0);
                            leftSideRe.setLayoutParams(params);
                            if (!isCanDelete)
                                onSideSkipListener.connectDevice(sideAndType);
                            deleteTv.setClickable(false);
                            isCanDelete = false;
                        }
                    }

                }
                break;
        }
        // Every event is consumed, so this row receives the rest of each gesture.
        return true;
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete_tv:
                // Reports the stored bodyPartid, then resets the row to closed.
                onSideSkipListener.deleteDevice(bodyPartid);
                params.setMargins(0, 0, 0, 0);
                leftSideRe.setLayoutParams(params);
                deleteTv.setClickable(false);
                isCanDelete = false;
                postInvalidate();
                break;
        }
    }


}
