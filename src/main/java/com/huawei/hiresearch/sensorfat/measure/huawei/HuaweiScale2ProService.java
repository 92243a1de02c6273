/*
 * Gives callers one shared ScaleOperationBase whose measure, bind and cancel calls are each passed
 * unchanged to a WiffOfflineServiceUtils held by the instance. That helper is created together
 * with the singleton, so its device callbacks, timeout handler and measurement state last as long
 * as the single instance does.
 */
package com.huawei.hiresearch.sensorfat.measure.huawei;

import com.huawei.hiresearch.sensorfat.measure.base.ScaleOperationBase;
import com.huawei.hiresearch.sensorfat.measure.util.WiffOfflineServiceUtils;
import com.huawei.hiresearch.sensorfat.model.fatdetail.BodyCompositionDetailData;
import com.huawei.hiresearch.sensorfat.model.user.UserProfile;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProCallback;

public class HuaweiScale2ProService extends ScaleOperationBase {
    private static final String TAG = HuaweiScale2ProService.class.getSimpleName();
    private static HuaweiScale2ProService mInstance;
    /**
     * Built once per instance, and its constructor registers the device state and realtime data
     * callbacks, so one instance of this class means one set of those registrations.
     */
    private WiffOfflineServiceUtils offlineService = new WiffOfflineServiceUtils();

    private HuaweiScale2ProService() {
    }

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each creating their own.
     */
    public static HuaweiScale2ProService getInstance() {
        if (mInstance == null) {
            synchronized (HuaweiScale2ProService.class) {
                if (mInstance == null) {
                    mInstance = new HuaweiScale2ProService();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void measure(UserProfile user, SensorProCallback<BodyCompositionDetailData> callback) {
        offlineService.measure(user, callback);
    }

    @Override
    public void bindMaster(UserProfile user, SensorProCallback<Integer> callback) {
        offlineService.bindMaster(user, callback);
    }

    @Override
    public void bindMember(UserProfile host, UserProfile guest, SensorProCallback<Integer> callback) {
        offlineService.bindMember(host, guest, callback);
    }

    @Override
    public void cancelMeasure() {
        offlineService.cancelMeasure();
    }
}
