/*
 * Entry point for measuring on, and binding users to, a connected scale. Each public call first
 * checks that the connection state is 2. It then resolves the ScaleOperationBase for the manager's
 * current version type, creating it and caching it in executor on first use. Next it validates the
 * user profiles and finally delegates to the service. The bind-and-measure variants chain
 * bindMaster or bindMember into measure. All outcomes are reported through SensorProCallback
 * codes: 120007 not connected, 120009 no service, 120003 rejected profile.
 */
package com.huawei.hiresearch.sensorfat.measure;

import android.text.TextUtils;

import com.huawei.hiresearch.sensorfat.devicemgr.manager.FatBLEConnectManager;
import com.huawei.hiresearch.sensorfat.measure.base.ScaleOperationBase;
import com.huawei.hiresearch.sensorfat.measure.honor.HonorScale2Service;
import com.huawei.hiresearch.sensorfat.measure.huawei.HuaweiScale2ProService;
import com.huawei.hiresearch.sensorfat.measure.huawei.HuaweiScale3ProService;
import com.huawei.hiresearch.sensorfat.measure.huawei.HuaweiScale3Service;
import com.huawei.hiresearch.sensorfat.measure.regular.AH100Service;
import com.huawei.hiresearch.sensorfat.measure.regular.CH18Service;
import com.huawei.hiresearch.sensorfat.model.fatdetail.BodyCompositionDetailData;
import com.huawei.hiresearch.sensorfat.model.user.UserProfile;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProCallback;
import com.huawei.hiresearch.sensorprosdk.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 测量器设备测量功能服务
 *
 */
public class ScaleMeasureExecutor {
    private static final String TAG = ScaleMeasureExecutor.class.getSimpleName();

    /**
     * Created on the first getInstance call.
     */
    private static ScaleMeasureExecutor instance;

    /**
     * Service per version type, filled only by checkScaleNotSupport with the shared instances
     * returned by each service's getInstance.
     */
    private final Map<Integer, ScaleOperationBase> executor;

    private ScaleMeasureExecutor() {
        this.executor = new HashMap<>();
    }

    /**
     * The second null check inside the lock stops a thread that waited on the lock from building
     * another instance.
     */
    public static ScaleMeasureExecutor getInstance() {
        if (instance == null) {
            synchronized (ScaleMeasureExecutor.class) {
                if (instance == null) {
                    instance = new ScaleMeasureExecutor();
                }
            }
        }
        return instance;
    }

    /**
     * 使用多绑定测量
     *
     * @param master   测量用户信息
     * @param callback 外部接口回调{@link BodyCompositionDetailData}
     */
    public void measureWithBondMaster(UserProfile master, SensorProCallback<BodyCompositionDetailData> callback) {
        if (checkDeviceNotConnect()) {
            callback.onResponse(120007, null);
            return;
        }

        if (checkScaleNotSupport()) {
            callback.onResponse(120009, null);
            return;
        }
        // The master is passed as both arguments, so its own uid, age, height and gender are
        // checked.
        if (!checkMemberIllegal(master, master)) {
            // 本人数据
            callback.onResponse(120003, null);
            return;
        }
        int versionCode = FatBLEConnectManager.getInstance().getSupportVersionType();
        // The version type is read again here, so this lookup can still miss if the value differs
        // from the one checked above.
        ScaleOperationBase scaleOptionBase = executor.get(versionCode);
        if (scaleOptionBase == null) {
            callback.onResponse(120009, null);
            return;
        }
        // Measurement starts only when binding returns 0. Any other bind result is reported as 1
        // with a null body, and the bind code itself is not passed on.
        scaleOptionBase.bindMaster(master, new SensorProCallback<Integer>() {
            @Override
            public void onResponse(int errorCode, Integer response) {
                if (errorCode == 0) {
                    scaleOptionBase.measure(master, callback);
                    return;
                }
                callback.onResponse(1, null);
            }
        });
    }

    /**
     * 使用本人多绑定信息和成员多绑定测量
     *
     * @param master   本人多绑定信息
     * @param member   测量用户信息
     * @param callback 外部接口回调{@link BodyCompositionDetailData}
     */
    public void measureWithBondMember(UserProfile master, UserProfile member,
        SensorProCallback<BodyCompositionDetailData> callback) {
        if (checkDeviceNotConnect()) {
            callback.onResponse(120007, null);
            return;
        }

        if (checkScaleNotSupport()) {
            callback.onResponse(120009, null);
            return;
        }

        // The first argument contributes only its uid check; the age, height and gender ranges
        // apply to the member.
        if (!checkMemberIllegal(master, member)) {
            // 左为邦主参数，右为成员
            callback.onResponse(120003, null);
            return;
        }
        int versionCode = FatBLEConnectManager.getInstance().getSupportVersionType();
        ScaleOperationBase scaleOptionBase = executor.get(versionCode);
        if (scaleOptionBase == null) {
            callback.onResponse(120009, null);
            return;
        }
        scaleOptionBase.bindMember(master, member, new SensorProCallback<Integer>() {
            @Override
            public void onResponse(int errorCode, Integer response) {
                if (errorCode == 0) {
                    scaleOptionBase.measure(member, callback);
                    return;
                }
                callback.onResponse(1, null);
            }
        });
    }

    /**
     * 直接测量
     *
     * @param userProfile 测量用户信息
     * @param callback    外部接口回调{@link BodyCompositionDetailData}
     */
    public void measureDirect(UserProfile userProfile, SensorProCallback<BodyCompositionDetailData> callback) {
        if (checkDeviceNotConnect()) {
            LogUtils.info(TAG, "[Scale]: device connect state error!return");
            callback.onResponse(120007, null);
            return;
        }

        if (checkScaleNotSupport()) {
            callback.onResponse(120009, null);
            return;
        }
        if (!checkMemberIllegal(userProfile, userProfile)) {
            LogUtils.info(TAG, "[Scale]: member param illegal! return");
            callback.onResponse(120003, null);
            return;
        }
        int versionCode = FatBLEConnectManager.getInstance().getSupportVersionType();
        ScaleOperationBase scaleOptionBase = executor.get(versionCode);
        if (scaleOptionBase == null) {
            LogUtils.info(TAG, "[Scale]: ScaleOptionBase service not support! return");
            callback.onResponse(120009, null);
            return;
        }
        // Measures without any binding step.
        scaleOptionBase.measure(userProfile, callback);
    }

    /**
     * 绑定本人数据
     *
     * @param master   本人绑定信息
     * @param callback 外部接口回调{@link Integer}
     */
    public void bondMaster(UserProfile master, SensorProCallback<Integer> callback) {
        if (checkDeviceNotConnect()) {
            LogUtils.info(TAG, "[Scale]: device connect state error!return");
            // The bind variants return the error code as the Integer response when the device is
            // not connected or the profile is rejected, but null when the scale is unsupported.
            callback.onResponse(120007, 120007);
            return;
        }

        if (checkScaleNotSupport()) {
            callback.onResponse(120009, null);
            return;
        }
        if (!checkMemberIllegal(master, master)) {
            LogUtils.info(TAG, "[Scale]: member param illegal! return");
            callback.onResponse(120003, 120003);
            return;
        }
        int versionCode = FatBLEConnectManager.getInstance().getSupportVersionType();
        ScaleOperationBase scaleOptionBase = executor.get(versionCode);
        if (scaleOptionBase == null) {
            LogUtils.info(TAG, "[Scale]: ScaleOptionBase service not support! return");
            callback.onResponse(120009, null);
            return;
        }
        scaleOptionBase.bindMaster(master, callback);
    }

    /**
     * 绑定某一成员的数据(非本人数据)
     *
     * @param master   本人绑定信息
     * @param member   成员绑定信息
     * @param callback 外部接口回调{@link Integer}
     */
    public void bondMember(UserProfile master, UserProfile member, SensorProCallback<Integer> callback) {
        if (checkDeviceNotConnect()) {
            LogUtils.info(TAG, "[Scale]: device connect state error!return");
            callback.onResponse(120007, 120007);
            return;
        }

        // Validation runs before the support check here. An invalid profile on an unsupported
        // scale therefore returns 120003, whereas the other methods would return 120009.
        if (!checkMemberIllegal(master, member)) {
            // 验证参数
            callback.onResponse(120003, 120003);
            return;
        }

        if (checkScaleNotSupport()) {
            callback.onResponse(120009, null);
            return;
        }
        int versionCode = FatBLEConnectManager.getInstance().getSupportVersionType();
        ScaleOperationBase scaleOptionBase = executor.get(versionCode);
        if (scaleOptionBase == null) {
            callback.onResponse(120009, null);
            return;
        }
        scaleOptionBase.bindMember(master, member, callback);
    }

    /**
     * 结束测量
     */
    public void cancel() {
        // Uses the cache only and creates no service, so nothing happens if no service has been
        // cached for the current version type.
        int versionCode = FatBLEConnectManager.getInstance().getSupportVersionType();
        ScaleOperationBase scaleOptionBase = executor.get(versionCode);
        if (scaleOptionBase == null) {
            return;
        }
        scaleOptionBase.cancelMeasure();
    }

    private boolean checkDeviceNotConnect() {
        // The device counts as connected only when the state equals 2.
        return FatBLEConnectManager.getInstance().getCurrentConnectState() != 2;
    }

    /**
     * As a side effect, this caches the created service. It returns true only when
     * newOptionService has no service for the version type.
     */
    private boolean checkScaleNotSupport() {
        int versionCode = FatBLEConnectManager.getInstance().getSupportVersionType();
        ScaleOperationBase scaleOptionBase = executor.get(versionCode);
        if (scaleOptionBase == null) {
            scaleOptionBase = newOptionService(FatBLEConnectManager.getInstance().getSupportVersionType());
            if (scaleOptionBase == null) {
                LogUtils.info(TAG, "[Scale]:scale type is not support!");
                return true;
            }
            executor.put(FatBLEConnectManager.getInstance().getSupportVersionType(), scaleOptionBase);
        }
        return false;
    }

    /**
     * Despite the name, this returns true when the profiles are acceptable. Both uids must be
     * non-empty, the member's age must be 18..80 and height 50..250 (both inclusive), and gender
     * must be 0 or 1. For example, age 17 is rejected and age 80 passes.
     */
    private boolean checkMemberIllegal(UserProfile master, UserProfile member) {
        if (TextUtils.isEmpty(master.getUid()) || TextUtils.isEmpty(member.getUid())) {
            LogUtils.info(TAG, "[Scale]:user id is empty!");
            return false;
        }
        if (member.getAge() > 80 || member.getAge() < 18) {
            LogUtils.info(TAG, "[Scale]:age range error!");
            return false;
        }
        if (member.getHeight() > 250 || member.getHeight() < 50) {
            LogUtils.info(TAG, "[Scale]:height range error!");
            return false;
        }
        if (member.getGender() == 0 || member.getGender() == 1) {
            return true;
        } else {
            LogUtils.info(TAG, "[Scale]:gender error!");
            return false;
        }
    }

    /**
     * Codes 100 to 104 and 106 each map to one service singleton. Any other code, such as 105,
     * returns null and is reported as unsupported.
     */
    private ScaleOperationBase newOptionService(int versionCode) {
        if (versionCode == 100) {
            return HuaweiScale3ProService.getInstance();
        } else if (versionCode == 101) {
            return HuaweiScale2ProService.getInstance();
        } else if (versionCode == 102) {
            return HuaweiScale3Service.getInstance();
        } else if (versionCode == 103) {
            return HonorScale2Service.getInstance();
        } else if (versionCode == 104) {
            return CH18Service.getInstance();
        } else if (versionCode == 106) {
            return AH100Service.getInstance();
        }
        return null;
    }
}
