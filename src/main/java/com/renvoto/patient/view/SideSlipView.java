/*
 * Device row whose foreground panel can be swiped left by up to 150dp to reveal "delete" and
 * "daily" buttons. It snaps fully open or closed when the finger lifts. Swiping works only while
 * isCanDeleted is true, because the move handler never updates distance otherwise. Clicks on the
 * buttons and on the connect area pass the stored address to an OnSideSkipListener. setConnected
 * switches the loading bar, SignalView and status icon, and its choice of icon reads isCanDeleted.
 */
package com.renvoto.patient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvoto.patient.R;
import com.renvoto.patient.interfaces.OnSideSkipListener;
import com.renvoto.patient.utils.Constant;
import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.utils.Util;

public class SideSlipView extends RelativeLayout implements View.OnClickListener {
    private RelativeLayout leftSideRe;
    /**
     * x1 holds the press position; x2 and distance are updated during moves and read when the
     * finger lifts.
     */
    float x1 = 0;
    float x2 = 0;
    int distance = 0;
    private Context context;
    /**
     * The same LayoutParams object of the foreground panel is changed and set back on it each
     * time, which moves the panel.
     */
    RelativeLayout.LayoutParams params;
    private LinearLayout connectLinear;
    private ProgressBar progressBar;
    private TextView deleteTv;
    private TextView richangTv;
    private TextView deviceNameTv;
    private TextView localTv;
    ImageView checkImg;

    private OnSideSkipListener onSideSkipListener;

    public void setOnSideSkipListener(OnSideSkipListener onSideSkipListener) {
        this.onSideSkipListener = onSideSkipListener;
    }

    private SignalView signalView;

    public TextView getDailyTv() {
        return dailyTv;
    }

    private TextView dailyTv;

    public boolean isCanDeleted() {
        return isCanDeleted;
    }

    public void setCanDeleted(boolean canDeleted) {
        isCanDeleted = canDeleted;
        postInvalidate();
    }

    private boolean isCanDeleted;

    public boolean isConnected() {
        return isConnected;
    }

    /**
     * Only the connected branch hides the progress bar; the two disconnected branches leave it as
     * it is. The offline and connect icons are chosen from the current isCanDeleted value, so
     * setCanDeleted has to be called first for the right icon.
     */
    public void setConnected(boolean connected) {
        if (connected) {//已连接上了，去掉加载
            LogUtil.logd("已连接上了去掉加载条");
            progressBar.setVisibility(GONE);
            signalView.setVisibility(INVISIBLE);
            checkImg.setImageResource(R.mipmap.device_online);

        } else if (isCanDeleted) {
            signalView.setVisibility(VISIBLE);
            checkImg.setImageResource(R.mipmap.device_offline);

        } else {
            signalView.setVisibility(VISIBLE);
            checkImg.setImageResource(R.mipmap.connect_point);

        }

        this.isConnected = connected;
        postInvalidate();
    }

    private boolean isConnected;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    private String address;

    private String deviceName;
    private int local_id;


    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        deviceNameTv.setText(deviceName);
        this.deviceName = deviceName;
    }

    public int getLocal_id() {
        return local_id;
    }

    public void setLocal_id(int local_id) {
        // The body-part label shown comes from Constant.bodyParts keyed by local_id.
        localTv.setText(Constant.bodyParts.get(local_id));
        this.local_id = local_id;
    }

    public boolean isIgnore() {
        return isIgnore;
    }

    public void setIgnore(boolean ignore) {
        isIgnore = ignore;
    }

    private boolean isIgnore;

    public SideSlipView(Context context) {
        this(context, null);
    }

    public SideSlipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideSlipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflating with this view as the root attaches the layout's views directly to it, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.sideslip_layout, this);
        leftSideRe = (RelativeLayout) findViewById(R.id.relative1);
        params = (RelativeLayout.LayoutParams) leftSideRe.getLayoutParams();
        connectLinear = (LinearLayout) findViewById(R.id.is_connect_linear);
        progressBar = (ProgressBar) findViewById(R.id.connect_progress);
        deleteTv = (TextView) findViewById(R.id.delete_tv);
        richangTv = (TextView) findViewById(R.id.richang_tv);
        deviceNameTv = (TextView) findViewById(R.id.device_name);
        localTv = (TextView) findViewById(R.id.body_part);
        dailyTv = (TextView) findViewById(R.id.daily_tv);
        checkImg = (ImageView) findViewById(R.id.is_connect_box);
        signalView = (SignalView) findViewById(R.id.signal_view);
        // The panel slides at most totalWidth, and half of it is the threshold for snapping open.
        totalWidth = (int) Util.dp2px(150, context);
        deleteTv.setOnClickListener(this);
        richangTv.setOnClickListener(this);
        connectLinear.setOnClickListener(this);
        // The revealed buttons start unclickable and become clickable only when the panel snaps
        // open.
        richangTv.setClickable(false);
        deleteTv.setClickable(false);

    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public ImageView getCheckImg() {
        return checkImg;
    }

    public void setCheckImg(ImageView checkImg) {
        this.checkImg = checkImg;
    }

    public SignalView getSignalView() {
        return signalView;
    }
    private int totalWidth;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The method always returns true, so the view keeps every gesture it receives and gets the
        // MOVE and UP events after the DOWN.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x1 = event.getX();
                distance = 0;
                break;

            case MotionEvent.ACTION_UP:

                // Release decides the final position. A leftward drag of at least totalWidth / 2
                // opens the panel; anything shorter, including drags between 50px and the
                // threshold, closes it. With totalWidth 450px, a 300px swipe opens and a 100px
                // swipe closes.
                if (Math.abs(distance) > 50 && Math.abs(distance) < totalWidth / 2) {
                    params.setMargins(0, 0, 0, 0);
                    leftSideRe.setLayoutParams(params);
                    richangTv.setClickable(false);
                    deleteTv.setClickable(false);
                    connectLinear.setClickable(true);

                } else if (distance > 0 && Math.abs(distance) >= totalWidth / 2) {//展开

                    // The left margin -totalWidth and the matching right margin +totalWidth shift
                    // the panel left by its full reveal width without changing its width.
                    params.setMargins(-totalWidth, 0, totalWidth, 0);
                    leftSideRe.setLayoutParams(params);
                    richangTv.setClickable(true);
                    deleteTv.setClickable(true);
                    connectLinear.setClickable(false);
                } else {//未展开
                    params.setMargins(0, 0, 0, 0);
                    leftSideRe.setLayoutParams(params);
                    richangTv.setClickable(false);
                    deleteTv.setClickable(false);
                    connectLinear.setClickable(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                x2 = event.getX();

                if (!isCanDeleted) {
                    break;
                }
                // distance is positive when the finger moves left. It is reset on each press and
                // only updated here, so when swiping is disabled it stays 0.
                distance = (int) (x1 - x2);

                // The panel follows the finger only for leftward drags shorter than totalWidth;
                // beyond that, or when dragging right, it stays where it last was.
                if (distance > 0 && Math.abs(distance) < totalWidth) {
                    if (distance > 0) {
                        params.setMargins(-distance, 0, distance, 0);
                        leftSideRe.setLayoutParams(params);
                    }
                }
                break;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Each case calls onSideSkipListener, so it must be set before the buttons can be clicked.
        switch (v.getId()) {
            case R.id.delete_tv:
                LogUtil.log("isCanDeleted  "+isCanDeleted);
                onSideSkipListener.deleteDevice(address);
                break;
            case R.id.richang_tv:
                // The "daily" action closes the row and disables both buttons before notifying the
                // listener.
                richangTv.setClickable(false);
                deleteTv.setClickable(false);
                params.setMargins(0, 0, 0, 0);
                leftSideRe.setLayoutParams(params);
                onSideSkipListener.setDailyDevice(address);

                break;
            case R.id.is_connect_linear:
                LogUtil.log("SideSlipView        点击右侧连接按钮connented  " + isConnected);
                // Asks the listener to connect only when the row is not already marked connected.
                if (!isConnected) {
                    onSideSkipListener.connectDevice(address);
                }
                break;
        }
    }
}
