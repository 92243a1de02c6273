/*
 * Runs measurement and user binding for a scale through the device manager. A measurement stores
 * the profile and callback, marks isMeasureSingle, arms a 90-second timeout and sends the realtime
 * measure command. Three events can end it: a data notification, which is parsed and sent to body
 * composition calculation, the timeout, or a disconnect. Each of these clears isMeasureSingle
 * before reporting, so whichever comes later stays silent. Binding bonds a uid with
 * FatDeviceBondService, dispatches the profile and caches the member, so a repeated bind with
 * equal age, gender and height is answered at once.
 */
package com.huawei.hiresearch.sensorfat.measure.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.hiresearch.sensorfat.devicemgr.FatDeviceMgr;
import com.huawei.hiresearch.sensorfat.devicemgr.callback.IBTDeviceCharacteristicCallback;
import com.huawei.hiresearch.sensorfat.devicemgr.manager.FatBLEConnectManager;
import com.huawei.hiresearch.sensorfat.devicemgr.service.characteristic.measure.DeviceMeasureRealtime;
import com.huawei.hiresearch.sensorfat.devicemgr.utils.HEXUtils;
import com.huawei.hiresearch.sensorfat.devicemgr.utils.PackageParserUtils;
import com.huawei.hiresearch.sensorfat.measure.base.ScaleOperationBase;
import com.huawei.hiresearch.sensorfat.model.fatdetail.BodyCompositionDetailData;
import com.huawei.hiresearch.sensorfat.model.scale.FatDeviceUserInfo;
import com.huawei.hiresearch.sensorfat.model.scale.FatMeasureData;
import com.huawei.hiresearch.sensorfat.model.scale.UserProfileInfo;
import com.huawei.hiresearch.sensorfat.model.user.UserProfile;
import com.huawei.hiresearch.sensorfat.service.callbacks.IBaseResponseCallback;
import com.huawei.hiresearch.sensorfat.service.main.CompositionCalService2;
import com.huawei.hiresearch.sensorfat.service.scalewifi.FatDeviceBondService;
import com.huawei.hiresearch.sensorprosdk.datatype.device.SensorProDeviceInfo;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProCallback;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProDeviceStateCallback;
import com.huawei.hiresearch.sensorprosdk.thread.ThreadManager;
import com.huawei.hiresearch.sensorprosdk.utils.LogUtils;

public class WiffOfflineServiceUtils extends ScaleOperationBase {
    private static final String TAG = WiffOfflineServiceUtils.class.getSimpleName();
    /**
     * 90000 ms: a measurement that gets no data, disconnect or cancel within 90 seconds is failed
     * with code 120011.
     */
    private static final int MEASURE_WAIT_TIME_OUT = 90000;
    // Message id of the measure timeout
    private static final int MSG_MEASURE_TIME_OUT = 1200001;
    private final FatDeviceMgr mDeviceMgr = FatDeviceMgr.getInstance();
    private final DeviceMeasureRealtime mRealtimeService = DeviceMeasureRealtime.getInstance();
    private UserProfile member;
    private Handler mHandler;
    /**
     * Profile of the pending measurement; the data notification reads it to calculate composition.
     */
    private UserProfileInfo mMeasureUser;
    private SensorProCallback<BodyCompositionDetailData> mRealtimeCallback;
    /**
     * True from sending the measure command until the first result, timeout, disconnect or cancel,
     * so a measurement reports at most once through these paths.
     */
    private boolean isMeasureSingle = false;
    private final IBTDeviceCharacteristicCallback mRealtimeServiceCallback = new IBTDeviceCharacteristicCallback() {
        @Override
        public void onDataChanged(byte[] data) {
            // Every notification cancels the timeout, even one that arrives when no measurement is
            // pending.
            mHandler.removeMessages(MSG_MEASURE_TIME_OUT);
            if (isMeasureSingle) {
                // Cleared before parsing, so a second notification for the same measurement is
                // ignored.
                isMeasureSingle = false;
                // Only payloads longer than 14 bytes are parsed, starting at offset 0. A null or
                // shorter payload ends the measurement with code 1.
                if (mRealtimeCallback != null && data != null && data.length > 14) {
                    LogUtils.info(TAG, "[Scale]: measureRealtimeData() :" + HEXUtils.byteToHex(data));
                    FatMeasureData response = PackageParserUtils.convertRealtimeMeasureData(data, 0);
                    if (mRealtimeCallback != null) {
                        // Composition is calculated from the stored profile and reported straight
                        // to the stored callback.
                        CompositionCalService2.getInstance().calSingleFrequencyComposition(mMeasureUser, response, mRealtimeCallback);
                    }
                } else {
                    if (mRealtimeCallback != null) {
                        LogUtils.info(TAG, "[Scale]: measureRealtimeData() : report data is null !");
                        mRealtimeCallback.onResponse(1, null);
                    }
                }

            }
        }
    };

    /**
     * When true, measureSingleRealtime starts again even while a measurement is pending;
     * cancelMeasure clears it.
     */
    private boolean isReMeasure = false;
    /**
     * Set after a successful bind and cleared on disconnect; checkBondLast skips a bind only while
     * it is true.
     */
    private boolean isBond = false;

    /**
     * Field initializers, including both callbacks, run before this body, so neither registration
     * below passes null. The handler uses the send thread's looper, so timeouts are handled on
     * that thread.
     */
    public WiffOfflineServiceUtils() {
        if (mHandler == null) {
            mHandler = new WiffOfflineServiceUtils.TimeOutHandler(ThreadManager.getInstance().getSendHandlerThread().getLooper());
        }
        FatDeviceMgr.getInstance().registerStateCallback(TAG, mStateCallback);
        mRealtimeService.registerCallback(mRealtimeServiceCallback);
    }

    @Override
    public void measure(UserProfile user, SensorProCallback<BodyCompositionDetailData> callback) {
        // Only height, gender and age reach the measurement; the uid is left out.
        UserProfileInfo userProfileInfo = new UserProfileInfo(user.getHeight(), user.getGender(), user.getAge());
        measureSingleRealtime(userProfileInfo, callback);
    }

    /**
     * bindMaster, to bond current user
     *
     * @param user     bond user info
     * @param callback callback, result code 0 for success
     */
    @Override
    public void bindMaster(UserProfile user, SensorProCallback<Integer> callback) {
        // The same user is bonded on the scale and remembered as the member.
        bindUser(user, user, callback);
    }

    /**
     * to bond user, binds the host on the scale and remembers the guest
     *
     * @param host  bond user info
     * @param guest target user info
     */
    @Override
    public void bindMember(UserProfile host, UserProfile guest, SensorProCallback<Integer> callback) {
        bindUser(host, guest, callback);
    }


    /**
     * to bind user, bonds the user on the scale and dispatches its user info;
     * skipped when the same member is already bound
     *
     * @param userProfile bond user info
     * @param user        member to remember after bonding
     */
    private void bindUser(UserProfile userProfile, UserProfile user, SensorProCallback<Integer> call) {
        // A bind for a user matching the remembered member reports success without contacting the
        // scale.
        if (checkBondLast(user)) {
            call.onResponse(0, 0);
            return;
        }
        FatDeviceBondService.getInstance().bondUser(userProfile.getUid(), new IBaseResponseCallback<Float>() {
            @Override
            public void onResponse(int errorCode, Float responseData) {
                // Error codes 0 and 1 from bondUser both count as bonded and lead to dispatching
                // the profile. The uid fills both id fields of FatDeviceUserInfo.
                if (errorCode == 0 || 1 == errorCode) {
                    FatDeviceBondService.getInstance().dispatcherUserInfo(new FatDeviceUserInfo(userProfile.getUid(), userProfile.getUid(), userProfile.getGender(), userProfile.getAge(), userProfile.getHeight()), new IBaseResponseCallback<Integer>() {
                        @Override
                        public void onResponse(int errorCode, Integer responseData) {
                            // Only a dispatch result of exactly 0 records the member and sets
                            // isBond. A null or other result reports 3, and a failed bond reports
                            // 1.
                            if (responseData != null && responseData == 0) {
                                member = user;
                                isBond = true;
                                call.onResponse(0, 0);
                            } else {
                                call.onResponse(3, 3);
                            }
                        }
                    }, true);
                } else {
                    call.onResponse(1, 1);
                }
            }
        });
    }

    private void measureSingleRealtime(UserProfileInfo userProfile, SensorProCallback<BodyCompositionDetailData> callback) {
        // A missing profile or callback ends at once with code 1, when there is a callback to
        // receive it.
        if (userProfile == null || callback == null) {
            if (callback != null) {
                callback.onResponse(1, null);
            }
            return;
        }
        // While a measurement is pending and isReMeasure is false, the call returns with no
        // callback at all, and only the first caller receives a result.
        if (!isReMeasure && isMeasureSingle) {
            return;
        }
        mMeasureUser = userProfile;
        mRealtimeCallback = callback;
        isMeasureSingle = true;
        // Notification encryption is switched off only when the supported version type is 102.
        boolean isEncryptCmdOn = FatBLEConnectManager.getInstance().getSupportVersionType() != 102;
        mRealtimeService.setNotifyDataEncrypt(isEncryptCmdOn);
        // The old timer is removed before the new one is queued, so an earlier timer cannot fail a
        // restarted measurement. The timer starts before the command is sent.
        mHandler.removeMessages(MSG_MEASURE_TIME_OUT);
        mHandler.sendEmptyMessageDelayed(MSG_MEASURE_TIME_OUT, MEASURE_WAIT_TIME_OUT);
        mDeviceMgr.sendDeviceCommand(mRealtimeService);
    }

    private final SensorProDeviceStateCallback mStateCallback = new SensorProDeviceStateCallback() {
        @Override
        public void onResponse(int errorCode, SensorProDeviceInfo data) {
            // A connect state of 3 runs the disconnect handling: any pending measurement is
            // failed, then the member and isBond are cleared, so the next bind goes to the scale.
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
        // Reports code 120010 only for a pending measurement. Clearing the flag first silences a
        // later timeout or data notification.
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
            // Arrives 90000 ms after measureSingleRealtime queued it, unless data, a disconnect or
            // cancel removed it. It reports 120011 only while a measurement is still pending.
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
     * cancel measure
     */
    @Override
    public void cancelMeasure() {
        // Clears the pending state and the timer without calling the stored callback, so a
        // cancelled caller gets no result, and data arriving afterwards is dropped by the
        // isMeasureSingle check.
        isMeasureSingle = false;
        isReMeasure = false;
        mHandler.removeMessages(MSG_MEASURE_TIME_OUT);
    }


    /**
     * Compares only age, gender and height, not the uid. For example, two users both aged 30, of
     * the same gender and height 175 count as the same member, and the bind is skipped. isBond
     * must also be true, so after a disconnect every bind reaches the scale.
     */
    private boolean checkBondLast(UserProfile user) {
        if (isBond && member != null && member.getAge() == user.getAge() && member.getGender() == user.getGender() && member.getHeight() == user.getHeight()) {
            return true;
        }
        return false;
    }

}
