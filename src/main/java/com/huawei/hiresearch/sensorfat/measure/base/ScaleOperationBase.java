package com.huawei.hiresearch.sensorfat.measure.base;

import com.huawei.hiresearch.sensorfat.model.fatdetail.BodyCompositionDetailData;
import com.huawei.hiresearch.sensorfat.model.user.UserProfile;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProCallback;

/**
 * Base class for scale operations.
 */
public abstract class ScaleOperationBase {
    private static final String TAG = ScaleOperationBase.class.getSimpleName();

    /**
     * Single measurement.
     *
     * @param user     User.
     * @param callback Callback for operation.
     */
    public abstract void measure(UserProfile user, SensorProCallback<BodyCompositionDetailData> callback);

    /**
     * Login or bind the current user to the scale.
     *
     * @param user     User.
     * @param callback Callback for operation. Result code 0 for success.
     */
    public abstract void bindMaster(UserProfile user, SensorProCallback<Integer> callback);

    /**
     * Bind another user to scale.
     *
     * @param host     Previous user.
     * @param guest    User to bind.
     * @param callback Callback for operation. Result code 0 for success.
     */
    public abstract void bindMember(UserProfile host, UserProfile guest, SensorProCallback<Integer> callback);

    /**
     * Stops a pending measurement. Implementations may do nothing. WiffOfflineServiceUtils clears
     * its in-progress flags and its pending timeout without calling the waiting callback.
     */
    public abstract void cancelMeasure();
}
