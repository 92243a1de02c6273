/*
 * Gives callers one shared ScaleOperationBase whose measure, bind and cancel calls are each passed
 * unchanged to a BluetoothServiceUtils held by the instance. That helper is created together with
 * the singleton, so its registered state callback, bound member and timeout handler last as long
 * as the single instance does.
 */
package com.huawei.hiresearch.sensorfat.measure.regular;

import com.huawei.hiresearch.sensorfat.measure.base.ScaleOperationBase;
import com.huawei.hiresearch.sensorfat.measure.util.BluetoothServiceUtils;
import com.huawei.hiresearch.sensorfat.model.fatdetail.BodyCompositionDetailData;
import com.huawei.hiresearch.sensorfat.model.user.UserProfile;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProCallback;

/**
 * Operate the AH100 scale.
 */
public class AH100Service extends ScaleOperationBase {
    private static final String TAG = AH100Service.class.getSimpleName();
    private static AH100Service instance;
    /**
     * Built once per instance, and its constructor registers a device state callback, so one
     * instance of this class means one such registration.
     */
    private BluetoothServiceUtils bluetoothServiceUtils = new BluetoothServiceUtils();

    private AH100Service() {}

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each creating their own.
     */
    public static AH100Service getInstance() {
        if (instance == null) {
            synchronized (AH100Service.class) {
                if (instance == null) {
                    instance = new AH100Service();
                }
            }
        }
        return instance;
    }

    @Override
    public void measure(UserProfile user, SensorProCallback<BodyCompositionDetailData> callback) {
        bluetoothServiceUtils.measure(user, callback);
    }

    @Override
    public void bindMaster(UserProfile user, SensorProCallback<Integer> callback) {
        bluetoothServiceUtils.bindMaster(user, callback);
    }

    @Override
    public void bindMember(UserProfile host, UserProfile guest, SensorProCallback<Integer> callback) {
        bluetoothServiceUtils.bindMember(host, guest, callback);
    }

    @Override
    public void cancelMeasure() {
        bluetoothServiceUtils.cancelMeasure();
    }
}
