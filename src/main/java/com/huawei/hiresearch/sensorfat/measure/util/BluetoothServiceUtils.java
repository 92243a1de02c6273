/*
 * Keeps binding as local state only: bindMaster and bindMember just remember a user and report
 * success without contacting the scale. A device state callback registered at construction clears
 * that user when the connection state becomes 3. A handler on ThreadManager's send thread,
 * together with isMeasureSingle and mRealtimeCallback, decides whether a disconnect or a timeout
 * message ends a pending measurement with an error code. The private measure sends a
 * UserProfileInfo to FatDeviceOldService and passes any returned data on to body composition
 * calculation.
 */
package com.huawei.hiresearch.sensorfat.measure.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.hiresearch.sensorfat.devicemgr.FatDeviceMgr;
import com.huawei.hiresearch.sensorfat.measure.base.ScaleOperationBase;
import com.huawei.hiresearch.sensorfat.model.fatdetail.BodyCompositionDetailData;
import com.huawei.hiresearch.sensorfat.model.scale.FatMeasureData;
import com.huawei.hiresearch.sensorfat.model.scale.UserProfileInfo;
import com.huawei.hiresearch.sensorfat.model.user.UserProfile;
import com.huawei.hiresearch.sensorfat.service.callbacks.IBaseResponseCallback;
import com.huawei.hiresearch.sensorfat.service.main.CompositionCalService;
import com.huawei.hiresearch.sensorfat.service.manager.CallbackManager;
import com.huawei.hiresearch.sensorfat.service.scalebluetooth.FatDeviceOldService;
import com.huawei.hiresearch.sensorprosdk.datatype.device.SensorProDeviceInfo;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProCallback;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProDeviceStateCallback;
import com.huawei.hiresearch.sensorprosdk.thread.ThreadManager;
import com.huawei.hiresearch.sensorprosdk.utils.LogUtils;

public class BluetoothServiceUtils extends ScaleOperationBase {
    private static final String TAG = BluetoothServiceUtils.class.getSimpleName();
    private static final int MEASURE_WAIT_TIME_OUT = 90000;
    // Message id of the measure timeout
    private static final int MSG_MEASURE_TIME_OUT = 1200001;
    /**
     * User remembered by the last bind call, reset to null on disconnect.
     */
    private UserProfile member;
    private FatDeviceOldService mOldService = FatDeviceOldService.getInstance();
    private Handler mHandler;
    private UserProfileInfo mMeasureUser;
    private SensorProCallback<BodyCompositionDetailData> mRealtimeCallback;
    private boolean isMeasureSingle = false;
    private boolean isReMeasure = false;
    private boolean isBond = false;

    /**
     * The handler is built on the shared send thread's looper, so TimeOutHandler.handleMessage
     * runs on that thread. mStateCallback is a field initializer, which Java runs before this
     * body, so it is already set when it is registered under TAG.
     */
    public BluetoothServiceUtils() {
        if (mHandler == null) {
            mHandler = new BluetoothServiceUtils.TimeOutHandler(ThreadManager.getInstance().getSendHandlerThread().getLooper());
        }
        FatDeviceMgr.getInstance().registerStateCallback(TAG, mStateCallback);
    }

    @Override
    public void measure(UserProfile user, SensorProCallback<BodyCompositionDetailData> callback) {
    }

    /**
     * bindMaster, to bind current user
     *
     * @param user     bond user info
     * @param callback callback, result code 0 for success
     */
    @Override
    public void bindMaster(UserProfile user, SensorProCallback<Integer> callback) {
        member = user;
        // Success is answered at once with code 0 and data 0, because binding here only stores the
        // user.
        callback.onResponse(0, 0);
    }

    /**
     * to bond user, remembers the target user locally
     *
     * @param host     bond user info
     * @param guest    target user info
     */
    @Override
    public void bindMember(UserProfile host, UserProfile guest, SensorProCallback<Integer> callback) {
        // Only the guest is kept and the host is ignored; success is reported without contacting
        // the scale.
        member = guest;
        callback.onResponse(0, 0);
    }

    private void measure(UserProfileInfo userProfile, SensorProCallback<BodyCompositionDetailData> callback) {
        mOldService.measureData(userProfile, new IBaseResponseCallback<FatMeasureData>() {
            @Override
            public void onResponse(int errorCode, FatMeasureData responseData) {
                // The pending timeout is removed and both flags are cleared before the outcome is
                // decided, so a later timeout or disconnect cannot report a second result.
                mHandler.removeMessages(MSG_MEASURE_TIME_OUT);
                isMeasureSingle = false;
                isReMeasure = false;
                // With data, calEbelterComposition combines it with userProfile and reports
                // through the converted callback. Without data, the raw error code is passed on
                // with null.
                if (responseData != null) {
                    CompositionCalService.getInstance().calEbelterComposition(userProfile, responseData, CallbackManager.getInstance().convertSensorProCallback(callback));
                } else {
                    callback.onResponse(errorCode, null);
                }
            }
        });
    }

    private SensorProDeviceStateCallback mStateCallback = new SensorProDeviceStateCallback() {
        @Override
        public void onResponse(int errorCode, SensorProDeviceInfo data) {
            // A connect state of 3 runs the disconnect handling: any pending measurement is
            // failed, then the remembered member and isBond are cleared.
            if (data != null && data.getDeviceConnectState() == 3) {
                handleDisconnectMeasureEvent();
                member = null;
                isBond = false;
            }
        }
    };

    private void handleDisconnectMeasureEvent() {
        LogUtils.info(TAG, "[Scale]: measureRealtimeData() : scale disconnect, handle event!");
        mHandler.removeMessages(MSG_MEASURE_TIME_OUT);
        // Reports only when a callback exists and a measurement is marked pending. Clearing
        // isMeasureSingle first means a later timeout finds nothing to report; code 120010 marks
        // the disconnect case.
        if (mRealtimeCallback != null && isMeasureSingle) {
            LogUtils.info(TAG, "[Scale]: measureRealtimeData() : measureRealtimeData scale disconnect !");
            isMeasureSingle = false;
            mRealtimeCallback.onResponse(120010, null);
        }
    }

    private class TimeOutHandler extends Handler {
        TimeOutHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Code 120011 marks the timeout case. It uses the same pending check as the disconnect
            // path, so once either path has reported, the other finds isMeasureSingle false and
            // stays silent.
            if (msg.what == MSG_MEASURE_TIME_OUT) {
                LogUtils.info(TAG, "[Scale]: measureRealtimeData() : cancel measure!");
                mHandler.removeMessages(MSG_MEASURE_TIME_OUT);
                if (mRealtimeCallback != null && isMeasureSingle) {
                    LogUtils.info(TAG, "[Scale]: measureRealtimeData() : measureRealtimeData over time !");
                    isMeasureSingle = false;
                    mRealtimeCallback.onResponse(120011, null);
                }
            }
        }
    }

    /**
     * cancel measure, does nothing for this scale
     */
    @Override
    public void cancelMeasure() {

    }
}
