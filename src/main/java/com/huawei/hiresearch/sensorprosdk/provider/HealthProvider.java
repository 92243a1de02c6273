/*
 * Turns health measurement and history requests from SDK callers into calls on six service objects
 * held in fields, then adapts each service result for the caller's callback. Live measurements
 * build a SensorProUniteCollectTypeConfigure from the caller's settings and hand it to
 * mCustomUnitService. History reads build a typed request and send it either to
 * commonFileTransService, which answers with one byte array, or to transFileService, which answers
 * with a map from file name to bytes. For several history types, isWatch picks between those two
 * transfer paths based on the connected device's item type. Many entry points first check
 * AuthValidUtils and the start/end ordering, and answer the callback directly with a fixed code
 * instead of contacting a service.
 */
package com.huawei.hiresearch.sensorprosdk.provider;

import com.huawei.hiresearch.sensorprosdk.SensorApplication;
import com.huawei.hiresearch.sensorprosdk.a.b.a;
import com.huawei.hiresearch.sensorprosdk.a.d.d;
import com.huawei.hiresearch.sensorprosdk.a.k.c;
import com.huawei.hiresearch.sensorprosdk.a.l.b;
import com.huawei.hiresearch.sensorprosdk.common.utils.CheckUtils;
import com.huawei.hiresearch.sensorprosdk.datatype.Respiration.RespirationData;
import com.huawei.hiresearch.sensorprosdk.datatype.aragorn.TemperatureData;
import com.huawei.hiresearch.sensorprosdk.datatype.atrial.AtrialDataInfo;
import com.huawei.hiresearch.sensorprosdk.datatype.custom.DataCollectConfigure;
import com.huawei.hiresearch.sensorprosdk.datatype.custom.FeatureData;
import com.huawei.hiresearch.sensorprosdk.datatype.custom.HealthDataCollectConfigure;
import com.huawei.hiresearch.sensorprosdk.datatype.custom.SensorProUniteCollectTypeConfigure;
import com.huawei.hiresearch.sensorprosdk.datatype.device.SupportVersion;
import com.huawei.hiresearch.sensorprosdk.datatype.ecg.EcgInfo;
import com.huawei.hiresearch.sensorprosdk.datatype.gps.GpsData;
import com.huawei.hiresearch.sensorprosdk.datatype.hr.HrData;
import com.huawei.hiresearch.sensorprosdk.datatype.osa.RRIRawFeatureData;
import com.huawei.hiresearch.sensorprosdk.datatype.osa.Spo2FilterAvgData;
import com.huawei.hiresearch.sensorprosdk.datatype.osa.Spo2RawFeatureData;
import com.huawei.hiresearch.sensorprosdk.datatype.rri.RRIData;
import com.huawei.hiresearch.sensorprosdk.datatype.rri.RriDataArray;
import com.huawei.hiresearch.sensorprosdk.datatype.sleep.SleepAllData;
import com.huawei.hiresearch.sensorprosdk.datatype.spo2.RealTimeSpo2Data;
import com.huawei.hiresearch.sensorprosdk.datatype.wearable.WearStatus;
import com.huawei.hiresearch.sensorprosdk.devicemgr.btdatatype.datatype.DeviceInfo;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProCallback;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProTransFileCallback;
import com.huawei.hiresearch.sensorprosdk.provider.convert.DataConvertUtils;
import com.huawei.hiresearch.sensorprosdk.provider.convert.ErrorMsgConvertUtils;
import com.huawei.hiresearch.sensorprosdk.provider.convert.RawOsaDataUtils;
import com.huawei.hiresearch.sensorprosdk.provider.interfaces.IHealthProvider;
import com.huawei.hiresearch.sensorprosdk.sleep.datatype.SensorProSleepDetailCallback;
import com.huawei.hiresearch.sensorprosdk.sleep.datatype.SleepAlgDetailData;
import com.huawei.hiresearch.sensorprosdk.sleep.datatype.SleepStatusPoint;
import com.huawei.hiresearch.sensorprosdk.sleep.datatype.UserProfile;
import com.huawei.hiresearch.sensorprosdk.sleep.utils.SleepConvertUtils;
import com.huawei.hiresearch.sensorprosdk.utils.AuthValidUtils;
import com.huawei.hiresearch.sensorprosdk.utils.FileRecordUtils;
import com.huawei.hiresearch.sensorprosdk.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class HealthProvider implements IHealthProvider {
    /**
     * Log tag passed to every LogUtils call in this class.
     */
    private final String TAG = "HealthProvider";
    /**
     * Handles atrial callback registration and atrial start/stop. Its c() result also gates
     * several history reads: when c() is false the caller gets 120007 and no request is built.
     */
    private final a atrialHeartService;
    /**
     * Map-returning transfer path. Its callbacks deliver a Map from file name to bytes, and each
     * caller pulls out one fixed entry such as "dc_rri_data.bin".
     */
    private final b transFileService;
    /**
     * Single-array transfer path. It is used for watch-routed history and for both OSA reads, and
     * its callbacks deliver one byte array rather than a map.
     */
    private final d commonFileTransService;
    /**
     * Receives every sleep-detail request, through a() in most cases and through b() only in the
     * channel-based case of getSleepDetails.
     */
    private final c mSleepManager;
    /**
     * Starts live collection with a(configure, null, adapter), stops it with j(adapter), and takes
     * the notification callback registrations through a(), b(), c(), d() and g().
     */
    private final com.huawei.hiresearch.sensorprosdk.a.e.c mCustomUnitService;
    /**
     * Receives the switch and sleep-state calls b(), c() and d(), each with an integer flag chosen
     * by the calling method.
     */
    private final com.huawei.hiresearch.sensorprosdk.a.g.b fitnessService;

    /**
     * Each service is fetched once from its class's static accessor and kept in a final field.
     * Every later call reuses these references, except the temperature and GPS paths, which call
     * d.e() again directly.
     */
    public HealthProvider(){
        atrialHeartService = a.e();
        transFileService = b.a();
        commonFileTransService = d.e();
        mSleepManager = c.a();
        mCustomUnitService = com.huawei.hiresearch.sensorprosdk.a.e.c.a();
        fitnessService = com.huawei.hiresearch.sensorprosdk.a.g.b.e();
    }

    /**
     * Copies the RRI, HR and SpO2 switches, the RRI period and the timeout from
     * HealthDataCollectConfigure. The save-in-wear flag is written into both the storage-file and
     * collect-wear settings. The service result code goes through ErrorMsgConvertUtils.convert and
     * the raw bytes pass through untouched.
     */
    @Override
    @Deprecated
    public void startMeasureData(HealthDataCollectConfigure configure, SensorProCallback<byte[]> callback) {
        // If the auth status check fails, the callback gets 120002 with null data right away on
        // the calling thread, and no configure is built or sent. The other guarded methods below
        // follow the same pattern.
        if (!AuthValidUtils.isAuthValidStatus()){
            callback.onResponse(120002,null);
            return;
        }
        SensorProUniteCollectTypeConfigure typeConfigure = new SensorProUniteCollectTypeConfigure();
        typeConfigure.setCollectRRI(configure.isRriSwitch());
        typeConfigure.setCollectHr(configure.isHrSwitch());
        typeConfigure.setCollectSpo2(configure.isSpo2Swich());
        typeConfigure.setStorageFile(configure.isSaveInWear());
        typeConfigure.setRriInterval(configure.getRriCollectPeriod());
        typeConfigure.setCollectWear(configure.isSaveInWear());
        typeConfigure.setRealtimeMesureTimeOut(configure.getMeasureTimeOut());
        // The second argument is passed as null. The anonymous adapter is the only place the
        // service code is converted before it reaches the caller.
        mCustomUnitService.a(typeConfigure,null,new com.huawei.hiresearch.sensorprosdk.a.c.a<byte[]>() {
            @Override
            public void onResponse(int i, byte[] data) {
                callback.onResponse(ErrorMsgConvertUtils.convert(i),data);
            }
        });
    }

    /**
     * Same flow as the deprecated start, but with fewer settings copied. No RRI interval or wear
     * collection is set, so those keep the defaults of a new SensorProUniteCollectTypeConfigure.
     */
    @Override
    public void startRealtimeMeasureData(DataCollectConfigure configure, SensorProCallback<byte[]> callback) {
        if (!AuthValidUtils.isAuthValidStatus()){
            callback.onResponse(120002,null);
            return;
        }
        SensorProUniteCollectTypeConfigure typeConfigure = new SensorProUniteCollectTypeConfigure();
        typeConfigure.setCollectRRI(configure.isRriSwitch());
        typeConfigure.setCollectHr(configure.isHrSwitch());
        typeConfigure.setCollectSpo2(configure.isSpo2Swich());
        // Written as false no matter what configure holds, so this entry point never turns on the
        // storage-file setting.
        typeConfigure.setStorageFile(false);
        typeConfigure.setRealtimeMesureTimeOut(configure.getMeasureTimeOut());
        mCustomUnitService.a(typeConfigure,null,new com.huawei.hiresearch.sensorprosdk.a.c.a<byte[]>() {
            @Override
            public void onResponse(int i, byte[] data) {
                callback.onResponse(ErrorMsgConvertUtils.convert(i),data);
            }
        });
    }

    /**
     * Ends collection through mCustomUnitService.j, the same call stopEcgMeasureData makes, with
     * the same code conversion on the response.
     */
    @Override
    public void stopMeasureData(SensorProCallback<byte[]> callback) {
        if (!AuthValidUtils.isAuthValidStatus()){
            callback.onResponse(120002,null);
            return;
        }

        mCustomUnitService.j(new com.huawei.hiresearch.sensorprosdk.a.c.a<byte[]>() {
            @Override
            public void onResponse(int i, byte[] data) {
                callback.onResponse(ErrorMsgConvertUtils.convert(i),data);
            }
        });
    }

    /**
     * No auth check. The caller's callback is wrapped by ErrorMsgConvertUtils.convertCallback and
     * registered through a(). The RRI, SpO2, ECG and feature registrations below use b(), c(), d()
     * and g() in the same way.
     */
    @Override
    public void registerNotificationHRCallback(SensorProCallback<HrData> callback) {
        mCustomUnitService.a(ErrorMsgConvertUtils.convertCallback(callback));
    }

    @Override
    public void registerNotificationRRICallback(SensorProCallback<RRIData> callback) {
        mCustomUnitService.b(ErrorMsgConvertUtils.convertCallback(callback));
    }

    @Override
    public void registerNotificationSpo2Callback(SensorProCallback<RealTimeSpo2Data> callback) {
        mCustomUnitService.c(ErrorMsgConvertUtils.convertCallback(callback));
    }

    @Override
    public void registerNotificationECGCallback(SensorProCallback<EcgInfo> callback) {
        mCustomUnitService.d(ErrorMsgConvertUtils.convertCallback(callback));
    }

    /**
     * Feature data takes the same wrap-and-register path as the notification callbacks, through
     * mCustomUnitService.g.
     */
    public void registerFeatureDataCallback(SensorProCallback<FeatureData> callback) {
        mCustomUnitService.g(ErrorMsgConvertUtils.convertCallback(callback));
    }


    /**
     * Atrial notifications are registered on atrialHeartService rather than mCustomUnitService,
     * again with the callback wrapped first.
     */
    @Override
    public void registerNotificationAtrialCallback(SensorProCallback<List<AtrialDataInfo>> callback) {
        atrialHeartService.a(ErrorMsgConvertUtils.convertCallback(callback));
    }

    /**
     * Routes by isWatch. The auth, time-order and atrialHeartService.c() checks are written inside
     * getRriDataHistoryTrans, so they apply to that branch only.
     */
    @Override
    public void getRriDataHistory(int startTime, int endTime, SensorProTransFileCallback<List<RriDataArray>> callback) {
        if (isWatch()) {
            LogUtils.info(TAG, "gt2 and honor watchgt2!");
            getRriDataHistoryCommTrans(startTime,endTime,callback);
        }else {
            getRriDataHistoryTrans(startTime,endTime,callback);
        }

    }

    /**
     * Asks the single-array service for the RRI file type over the given range. Progress and the
     * final result are forwarded through the anonymous callback.
     */
    private void getRriDataHistoryCommTrans(int startTime, int endTime, SensorProTransFileCallback<List<RriDataArray>> callback) {
        com.huawei.hiresearch.sensorprosdk.a.d.b requesyType = new com.huawei.hiresearch.sensorprosdk.a.d.b(
                com.huawei.hiresearch.sensorprosdk.a.d.b.a.WATCHGT2_RRI, startTime, endTime);
        commonFileTransService.a(requesyType, new com.huawei.hiresearch.sensorprosdk.a.c.b() {
            @Override
            public void onResponse(int errorCode, byte[] rriData) {
                // Parsing happens only for code 100000, and the caller then sees 0 instead of
                // 100000. A null payload under that code still reports 0 with a null list, so
                // callers must handle null on the 0 path. Any other code is converted and paired
                // with null.
                if (100000 == errorCode) {
                    if (rriData != null) {
                        callback.onResponse(0, DataConvertUtils.getRriSamplePointCustom(rriData));
                    } else {
                        callback.onResponse(0, null);
                    }
                } else {
                    callback.onResponse(ErrorMsgConvertUtils.convert(errorCode), null);
                }
            }

            @Override
            public void onProgress(int reqType, int current, int total) {
                // Each progress report is wrapped in a new SensorProTransFileCallback.Progress
                // with reqType, current and total unchanged. Every transfer method below repeats
                // this.
                callback.onProgress(new SensorProTransFileCallback.Progress(reqType, current, total));
            }
        });
    }

    private void getRriDataHistoryTrans(int startTime, int endTime, SensorProTransFileCallback<List<RriDataArray>> callback) {
        // The guards run in a fixed order: auth gives 120002, then time order gives 120003, then
        // the readiness gate gives 120007. A caller that fails several of them only ever sees the
        // first code.
        if (!AuthValidUtils.isAuthValidStatus()){
            callback.onResponse(120002,null);
            return;
        }
        // Equal bounds are rejected as well. For example, startTime 5000 with endTime 5000 yields
        // 120003, just as 6000 to 5000 does.
        if (startTime >= endTime) {
            LogUtils.info(TAG, "getAtrialRriHistory()  startTime  endTime  is null,return");
            callback.onResponse(120003,null);
            return;
        }

        if (!atrialHeartService.c()) {
            callback.onResponse(120007, null);
            return;
        }

        // The RRIFILE request makes the service answer with a map. Only the "dc_rri_data.bin"
        // entry is read from it.
        com.huawei.hiresearch.sensorprosdk.a.l.a requestDataType = new com.huawei.hiresearch.sensorprosdk.a.l.a(com.huawei.hiresearch.sensorprosdk.a.l.a.a_2.RRIFILE, startTime, endTime);
        transFileService.a(requestDataType, new com.huawei.hiresearch.sensorprosdk.a.c.d() {
            @Override
            public void onResponse(int errorCode, Map<String, byte[]> result) {
                if (100000 == errorCode) {
                    // The entry is looked up by exact name and handed straight to
                    // getRriSamplePointCustom. A missing key passes null into the converter.
                    callback.onResponse(0, DataConvertUtils.getRriSamplePointCustom(result.get("dc_rri_data.bin")));
                } else {
                    callback.onResponse(ErrorMsgConvertUtils.convert(errorCode), null);
                }
            }

            @Override
            public void onProgress(int reqType, int current, int total) {
                callback.onProgress(new SensorProTransFileCallback.Progress(reqType, current, total));
            }
        });

    }

    /**
     * The only guard is auth. There is no time-order check and no isWatch routing, so this always
     * uses the single-array path with the OSA_RRI_FILE type.
     */
    public void getOsaRriData(int startTime, int endTime, SensorProTransFileCallback<List<RRIRawFeatureData>> callback) {
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null);
            return;
        }
        com.huawei.hiresearch.sensorprosdk.a.d.b requesyType = new com.huawei.hiresearch.sensorprosdk.a.d.b(
                com.huawei.hiresearch.sensorprosdk.a.d.b.a.OSA_RRI_FILE,startTime , endTime);
        commonFileTransService.a(requesyType, new com.huawei.hiresearch.sensorprosdk.a.c.b() {
            @Override
            public void onResponse(int errorCode, byte[] rriRawData) {
                if (100000 == errorCode) {
                    LogUtils.info(TAG, "get osa data");
                    if (rriRawData != null) {
                        // Raw OSA RRI bytes are decoded by RawOsaDataUtils.getOsaRriData rather
                        // than DataConvertUtils.
                        callback.onResponse(0, RawOsaDataUtils.getOsaRriData(rriRawData));
                    } else {
                        callback.onResponse(0, null);
                    }
                } else {
                    callback.onResponse(ErrorMsgConvertUtils.convert(errorCode), null);
                }
            }
            @Override
            public void onProgress(int reqType, int current, int total) {
                callback.onProgress(new SensorProTransFileCallback.Progress(reqType, current, total));
            }
        });
    }


    /**
     * Mirrors getOsaRriData but requests OSA_SPO2_FILE and decodes with getOsaSpo2RawData. The
     * parameter named rriRawData holds the SpO2 bytes here.
     */
    public void getOsaSpo2Data(int startTime, int endTime, SensorProTransFileCallback<List<Spo2RawFeatureData>> callback) {
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null);
            return;
        }
        com.huawei.hiresearch.sensorprosdk.a.d.b requesyType = new com.huawei.hiresearch.sensorprosdk.a.d.b(
                com.huawei.hiresearch.sensorprosdk.a.d.b.a.OSA_SPO2_FILE,startTime , endTime);
        commonFileTransService.a(requesyType, new com.huawei.hiresearch.sensorprosdk.a.c.b() {
            @Override
            public void onResponse(int errorCode, byte[] rriRawData) {
                if (100000 == errorCode) {
                    LogUtils.info(TAG, "get osa data");
                    if (rriRawData != null) {
                        callback.onResponse(0, RawOsaDataUtils.getOsaSpo2RawData(rriRawData));
                    } else {
                        callback.onResponse(0, null);
                    }
                } else {
                    callback.onResponse(ErrorMsgConvertUtils.convert(errorCode), null);
                }
            }
            @Override
            public void onProgress(int reqType, int current, int total) {
                callback.onProgress(new SensorProTransFileCallback.Progress(reqType, current, total));
            }
        });
    }



    /**
     * Auth is checked before routing, so both SpO2 branches are covered by it. Neither branch
     * checks time order or the readiness gate.
     */
    @Override
    public void getSpo2DataHistory(int startTime, int endTime, SensorProTransFileCallback<List<Spo2FilterAvgData>> callback) {
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null);
            return;
        }
        if (isWatch()) {
            LogUtils.info(TAG, "gt2 and honor watchgt2!");
            getSpo2DataHistoryCommonTrans(startTime,endTime,callback);
        } else{
            getSpo2DataHistoryTrans(startTime,endTime,callback);
        }
    }

    /**
     * The watch branch asks for the single-array SpO2 type and decodes the bytes with
     * DataConvertUtils.getSpo2FilterDataList.
     */
    private void getSpo2DataHistoryCommonTrans(int startTime, int endTime, SensorProTransFileCallback<List<Spo2FilterAvgData>> callback) {
        com.huawei.hiresearch.sensorprosdk.a.d.b requesyType = new com.huawei.hiresearch.sensorprosdk.a.d.b(
                com.huawei.hiresearch.sensorprosdk.a.d.b.a.WATCHGT2_SPO2,startTime , endTime);
        commonFileTransService.a(requesyType, new com.huawei.hiresearch.sensorprosdk.a.c.b() {
            @Override
            public void onResponse(int errorCode, byte[] spo2Data) {
                if (100000 == errorCode) {
                    LogUtils.info(TAG, "get Spo2DataHistoryCommonTrans");
                    if (spo2Data != null) {
                        callback.onResponse(0, DataConvertUtils.getSpo2FilterDataList(spo2Data));
                    } else {
                        callback.onResponse(0, null);
                    }
                } else {
                    callback.onResponse(ErrorMsgConvertUtils.convert(errorCode), null);
                }
            }
            @Override
            public void onProgress(int reqType, int current, int total) {
                callback.onProgress(new SensorProTransFileCallback.Progress(reqType, current, total));
            }
        });
    }

    /**
     * The band branch asks for OSARaw and reads "osa_raw_data.bin", which
     * RawOsaDataUtils.filterAvgData reduces to Spo2FilterAvgData records.
     */
    private void getSpo2DataHistoryTrans (int startTime, int endTime, SensorProTransFileCallback<List<Spo2FilterAvgData>> callback) {
        com.huawei.hiresearch.sensorprosdk.a.l.a requestDataType = new com.huawei.hiresearch.sensorprosdk.a.l.a(com.huawei.hiresearch.sensorprosdk.a.l.a.a_2.OSARaw, startTime, endTime);
        transFileService.a(requestDataType, new com.huawei.hiresearch.sensorprosdk.a.c.d() {
            @Override
            public void onResponse(int errorCode, Map<String, byte[]> result) {
                if (100000 == errorCode) {
                    // A null map and a missing entry both end as 0 with a null list, so an absent
                    // file is not reported as an error code.
                    if (result != null) {
                        byte[] spo2FilterData = result.get("osa_raw_data.bin");
                        if (spo2FilterData != null){
                            callback.onResponse(0, RawOsaDataUtils.filterAvgData(spo2FilterData));
                        }else {
                            callback.onResponse(0, null);
                        }

                    } else {
                        callback.onResponse(0, null);
                    }
                } else {
                    callback.onResponse(ErrorMsgConvertUtils.convert(errorCode), null);
                }
            }
            @Override
            public void onProgress(int reqType, int current, int total) {
                callback.onProgress(new SensorProTransFileCallback.Progress(reqType, current, total));
            }
        });
    }

    /**
     * Returns true only when device info exists, a SupportVersion is found for deviceInfo.c(), and
     * its item type is 1 or 2. Any null along the way gives false, so with no device the band
     * paths are taken. For example, item type 6 gives false.
     */
    private boolean isWatch() {
        boolean isWatch = false;
        // Device info is read again on every call rather than cached. Routing therefore follows
        // whatever is reported at the moment of each request.
        DeviceInfo deviceInfo = com.huawei.hiresearch.sensorprosdk.a.f.a.e().h();
        if (null != deviceInfo) {
            SupportVersion supportVersion = CheckUtils.getSupport(SensorApplication.getContext(), deviceInfo.c());
            if (null != supportVersion && (supportVersion.getDeviceItemType() == 1 || supportVersion.getDeviceItemType() == 2)){
                isWatch = true;
            }
        }
        return isWatch;
    }

    /**
     * Routes like RRI history. Neither HR branch checks auth or time order.
     */
    @Override
    public void getHrDataHistory(int startTime, int endTime, SensorProTransFileCallback<List<HrData>> callback) {
        if (isWatch()) {
            LogUtils.info(TAG, "gt2 and honor watchgt2!");
            getHrDataHistoryCommonTrans(startTime,endTime,callback);
        } else{
            getHrDataHistoryTrans(startTime,endTime,callback);
        }
    }

    /**
     * Returns true at the first record that breaks a rule. A null list also counts as faulty,
     * while an empty list passes. The HR value must be between 30 and 120 inclusive, so 29 and 121
     * fail while 30 and 120 pass. The timestamp must not be more than 60 s ahead of now, nor more
     * than 1,296,000 s (15 days) behind.
     */
    private boolean checkHrFault(List<HrData> hrData) {
        if (hrData == null) {
            return true;
        }
        // Record stamps are compared in seconds, so current milliseconds are divided by 1000
        // before the 60 s allowance is added. With now = N, a stamp of N+61 is faulty and N+60 is
        // accepted.
        int timeRight = (int) (System.currentTimeMillis() / 1000) + 60;
        // 15 × 24 × 60 × 60 = 1,296,000 s. With now = N, a stamp of N−1,296,001 is faulty and
        // N−1,296,000 is accepted.
        int timeLeft = (int) (System.currentTimeMillis() / 1000) - 15 * 24 * 60 * 60;
        for (HrData data : hrData) {
            if (data.getHrValue() < 30 || data.getHrValue() > 120) {
                LogUtils.warn(TAG, "hr error" + data.toString());
                return true;
            }
            if (data.getDataStamp() > timeRight) {
                LogUtils.warn(TAG, "hr time error" + data.toString());
                return true;
            }
            if (data.getDataStamp() < timeLeft) {
                LogUtils.warn(TAG, "hr time error2" + data.toString());
                return true;
            }
        }
        return false;
    }

    /**
     * Only this watch branch validates parsed HR records. The band branch returns whatever
     * RawOsaDataUtils produces.
     */
    private void getHrDataHistoryCommonTrans(int startTime, int endTime, SensorProTransFileCallback<List<HrData>> callback) {
        com.huawei.hiresearch.sensorprosdk.a.d.b requesyType = new com.huawei.hiresearch.sensorprosdk.a.d.b(
                com.huawei.hiresearch.sensorprosdk.a.d.b.a.WATCHGT2_HR, startTime, endTime);
        commonFileTransService.a(requesyType, new com.huawei.hiresearch.sensorprosdk.a.c.b() {
            @Override
            public void onResponse(int errorCode, byte[] hrData) {
                if (100000 == errorCode) {
                    // An empty array is treated like null: the caller gets 0 with a null list, and
                    // no parse or fault check runs.
                    if (hrData != null && hrData.length > 0) {
                        List<HrData> hrDataList = DataConvertUtils.getHrData(hrData);
                        // On a fault, the raw bytes are written by FileRecordUtils under the name
                        // "hrfault", and the caller gets 66666 together with the parsed list. The
                        // data still arrives; only the code differs from the normal 0.
                        if (checkHrFault(hrDataList)) {
                            FileRecordUtils.saveByteInputToSdFile(hrData, "hrfault");
                            callback.onResponse(66666, hrDataList);
                        } else {
                            callback.onResponse(0, hrDataList);
                        }

                    } else {
                        callback.onResponse(0, null);
                    }
                } else {
                    callback.onResponse(ErrorMsgConvertUtils.convert(errorCode), null);
                }
            }
            @Override
            public void onProgress(int reqType, int current, int total) {
                callback.onProgress(new SensorProTransFileCallback.Progress(reqType, current, total));
            }
        });
    }

    /**
     * The band HR path asks for HRFILE and reads "rthr_raw_data.bin". A null map or a missing
     * entry gives 0 with a null list.
     */
    private void getHrDataHistoryTrans (int startTime, int endTime, SensorProTransFileCallback<List<HrData>> callback) {
        com.huawei.hiresearch.sensorprosdk.a.l.a requestDataType = new com.huawei.hiresearch.sensorprosdk.a.l.a(com.huawei.hiresearch.sensorprosdk.a.l.a.a_2.HRFILE, startTime, endTime);
        transFileService.a(requestDataType, new com.huawei.hiresearch.sensorprosdk.a.c.d() {
            @Override
            public void onResponse(int errorCode, Map<String, byte[]> result) {
                if (100000 == errorCode) {
                    if (result != null) {
                        byte[] hrData= result.get("rthr_raw_data.bin");
                        if (hrData != null){
                            callback.onResponse(0, RawOsaDataUtils.getHrDataList(hrData));
                        }else {
                            callback.onResponse(0, null);
                        }

                    } else {
                        callback.onResponse(0, null);
                    }
                } else {
                    callback.onResponse(ErrorMsgConvertUtils.convert(errorCode), null);
                }
            }

            @Override
            public void onProgress(int reqType, int current, int total) {
                callback.onProgress(new SensorProTransFileCallback.Progress(reqType, current, total));
            }
        });
    }


    /**
     * Sleep history always goes through the map path with SLEEPFILE, with no isWatch routing. It
     * runs the same three guards as getRriDataHistoryTrans.
     */
    @Override
    public void getSleepDataHistory(int startTime, int endTime, SensorProTransFileCallback<SleepAllData> callback) {
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002,null);
            return;
        }
        if (startTime >= endTime) {
            LogUtils.info(TAG, "getSleepDataHistory()  startTime  endTime  is null,return");
            callback.onResponse(120003,null);
            return;
        }
        if (!atrialHeartService.c()) {
            callback.onResponse(120007, null);
            return;
        }
        com.huawei.hiresearch.sensorprosdk.a.l.a requestDataType = new com.huawei.hiresearch.sensorprosdk.a.l.a(com.huawei.hiresearch.sensorprosdk.a.l.a.a_2.SLEEPFILE, startTime, endTime);
        transFileService.a(requestDataType, new com.huawei.hiresearch.sensorprosdk.a.c.d() {
            @Override
            public void onResponse(int errorCode, Map<String, byte[]> result) {
                // Parsing needs both code 100000 and a non-empty map. A 100000 with a null or
                // empty map falls into the else branch, where the caller gets convert(100000) with
                // null.
                if (100000 == errorCode && result != null && result.size() > 0) {
                    SleepAllData sleepAllData = new SleepAllData();
                    // The state list is set only when "sleep_state.bin" exists and holds at least
                    // one byte. Otherwise the SleepAllData keeps its unset state list.
                    if (result.containsKey("sleep_state.bin")) {
                        byte[] sleepState = result.get("sleep_state.bin");
                        if (sleepState != null && sleepState.length > 0) {
                            sleepAllData.setDsStateTList(DataConvertUtils.getDsStateTList(sleepState));
                        }
                    }
                    if (result.containsKey("sleep_data.bin")) {
                        byte[] sleepData = result.get("sleep_data.bin");
                        // Sleep data is parsed only after the state list was set. If the state
                        // file is missing, empty, or converts to null, the PPG array stays unset
                        // even when "sleep_data.bin" is present.
                        if (sleepData != null && sleepAllData.getDsStateTList() != null) {
                            sleepAllData.setSleepPpgDataArray(DataConvertUtils.getSleepDataList(sleepData));
                        }
                    }
                    // Empties the map handed over by the service once both files are parsed,
                    // dropping its references to the raw arrays before the result is delivered.
                    result.clear();
                    callback.onResponse(0, sleepAllData);
                } else {
                    callback.onResponse(ErrorMsgConvertUtils.convert(errorCode), null);
                }
            }

            @Override
            public void onProgress(int reqType, int current, int total) {
                callback.onProgress(new SensorProTransFileCallback.Progress(reqType, current, total));
            }
        });
    }

    /**
     * All three guards run before routing, so the watch branch is also gated on
     * atrialHeartService.c() here, unlike temperature.
     */
    @Override
    public void getWearableState(int startTime, int endTime, SensorProTransFileCallback<List<WearStatus>> callback) {
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002,null);
            return;
        }
        if (startTime >= endTime) {
            LogUtils.info(TAG, "getWearableState()  startTime  endTime  is null,return");
            callback.onResponse(120003,null);
            return;
        }
        if (!atrialHeartService.c()) {
            callback.onResponse(120007, null);
            return;
        }
        if (isWatch()) {
            getWatchWearState(startTime,endTime,callback);
        } else {
            getBandWearableState(startTime,endTime,callback);
        }
    }

    private void getWatchWearState(int startTime, int endTime, SensorProTransFileCallback<List<WearStatus>> callback){
        com.huawei.hiresearch.sensorprosdk.a.d.b requestDataType = new com.huawei.hiresearch.sensorprosdk.a.d.b(
                com.huawei.hiresearch.sensorprosdk.a.d.b.a.WEARABLE,startTime, endTime);
        commonFileTransService.a(requestDataType, new com.huawei.hiresearch.sensorprosdk.a.c.b() {
            @Override
            public void onResponse(int errorCode, byte[] wearableData) {
                if (100000 == errorCode) {
                    // This success branch reports ErrorMsgConvertUtils.convert(100000) rather than
                    // a literal 0. It passes wearableData straight to getWearStatus, null or not.
                    callback.onResponse((ErrorMsgConvertUtils.convert(errorCode)), DataConvertUtils.getWearStatus(wearableData));
                } else {
                    callback.onResponse(ErrorMsgConvertUtils.convert(errorCode), null);
                }
            }

            @Override
            public void onProgress(int reqType, int current, int total) {
                callback.onProgress(new SensorProTransFileCallback.Progress(reqType, current, total));
            }
        });
    }

    private void getBandWearableState(int startTime, int endTime, SensorProTransFileCallback<List<WearStatus>> callback){
        // The band branch asks for WEAR and decodes "hwd_raw_data.bin" with getBandWearStatus. A
        // missing entry gives 0 with a null list.
        com.huawei.hiresearch.sensorprosdk.a.l.a requestDataType = new com.huawei.hiresearch.sensorprosdk.a.l.a(com.huawei.hiresearch.sensorprosdk.a.l.a.a_2.WEAR, startTime, endTime);
        transFileService.a(requestDataType, new com.huawei.hiresearch.sensorprosdk.a.c.d() {
            @Override
            public void onResponse(int errorCode, Map<String, byte[]> result) {
                if (100000 == errorCode) {
                    byte[] wearableData = result.get("hwd_raw_data.bin");
                    if (wearableData != null){
                        callback.onResponse(0, DataConvertUtils.getBandWearStatus(wearableData));
                    }else {
                        callback.onResponse(0, null);
                    }
                } else {
                    callback.onResponse(ErrorMsgConvertUtils.convert(errorCode), null);
                }
            }

            @Override
            public void onProgress(int reqType, int current, int total) {
                callback.onProgress(new SensorProTransFileCallback.Progress(reqType, current, total));
            }
        });
    }


    /**
     * Routes by isWatch. Each branch carries its own guards, so the readiness gate differs between
     * the two paths.
     */
    @Override
    public void getTemperatureData(int startTime, int endTime, SensorProTransFileCallback<List<TemperatureData>> callback) {
        if (isWatch()) {
            LogUtils.info(TAG, "gt2 and honor watchgt2!");
            getTemperatureDataCommonTrans(startTime,endTime,callback);
        } else {
            getContinuousTemperatureDataTrans(startTime,endTime,callback);
        }

    }

    private void getTemperatureDataCommonTrans(int startTime, int endTime, SensorProTransFileCallback<List<TemperatureData>> callback) {
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002,null);
            return;
        }
        if (startTime >= endTime) {
            LogUtils.info(TAG, "getTemperatureDataCommonTrans()  startTime  endTime  is null,return");
            callback.onResponse(120003,null);
            return;
        }

        // The gate calls d.e().c() instead of atrialHeartService.c(). This is the same accessor
        // the constructor used for commonFileTransService.
        if (!d.e().c()) {
            callback.onResponse(120007, null);
            return;
        }

        com.huawei.hiresearch.sensorprosdk.a.d.b requestType = new com.huawei.hiresearch.sensorprosdk.a.d.b(
                com.huawei.hiresearch.sensorprosdk.a.d.b.a.TEMPERATURE,startTime, endTime);
        // The request goes to d.e() directly rather than through the commonFileTransService field.
        d.e().a(requestType, new com.huawei.hiresearch.sensorprosdk.a.c.b() {
            @Override
            public void onResponse(int errorCode, byte[] tempData) {
                // Branches on the payload, not the code. Non-null bytes give 0 with parsed records
                // whatever errorCode was. Null bytes give errorCode unchanged, without
                // ErrorMsgConvertUtils.convert.
                if (tempData != null) {
                    callback.onResponse(0, DataConvertUtils.getTemperatureData(tempData));
                } else {
                    callback.onResponse(errorCode, null);
                }
            }

            @Override
            public void onProgress(int reqType, int current, int total) {
                callback.onProgress(new SensorProTransFileCallback.Progress(reqType, current, total));
            }
        });

    }

    /**
     * The band temperature path uses the standard three guards. It then asks the map service for
     * TEMPERATURE and decodes "temperature.bin" with getContinuousTemperatureData.
     */
    private void getContinuousTemperatureDataTrans(int startTime, int endTime, SensorProTransFileCallback<List<TemperatureData>> callback) {
        if (!AuthValidUtils.isAuthValidStatus()){
            callback.onResponse(120002,null);
            return;
        }
        if (startTime >= endTime) {
            LogUtils.info(TAG, "getContinuousTemperatureDataTrans()  startTime  endTime  is null,return");
            callback.onResponse(120003,null);
            return;
        }

        if (!atrialHeartService.c()) {
            callback.onResponse(120007, null);
            return;
        }

        com.huawei.hiresearch.sensorprosdk.a.l.a requestDataType = new com.huawei.hiresearch.sensorprosdk.a.l.a(com.huawei.hiresearch.sensorprosdk.a.l.a.a_2.TEMPERATURE, startTime, endTime);
        transFileService.a(requestDataType, new com.huawei.hiresearch.sensorprosdk.a.c.d() {
            @Override
            public void onResponse(int errorCode, Map<String, byte[]> result) {
                if (100000 == errorCode) {
                    callback.onResponse(0, DataConvertUtils.getContinuousTemperatureData(result.get("temperature.bin")));
                } else {
                    callback.onResponse(ErrorMsgConvertUtils.convert(errorCode), null);
                }
            }

            @Override
            public void onProgress(int reqType, int current, int total) {
                callback.onProgress(new SensorProTransFileCallback.Progress(reqType, current, total));
            }
        });

    }

    /**
     * Watch devices are refused first with 120009, so a watch caller sees 120009 even when auth
     * would also fail. Band devices then pass the auth, time-order and d.e().c() checks before
     * requesting GPS.
     */
    public void getGPSDataTrans(int startTime, int endTime, SensorProTransFileCallback<List<GpsData>> callback) {
        if (isWatch()) {
            callback.onResponse(120009,null);
            LogUtils.info(TAG, "not support watch!");
            return;
        }
        if (!AuthValidUtils.isAuthValidStatus()){
            callback.onResponse(120002,null);
            return;
        }
        if (startTime >= endTime) {
            LogUtils.info(TAG, "getTemperatureDataCommonTrans()  startTime  endTime  is null,return");
            callback.onResponse(120003,null);
            return;
        }

        if (!d.e().c()) {
            callback.onResponse(120007, null);
            return;
        }

        com.huawei.hiresearch.sensorprosdk.a.l.a requestDataType = new com.huawei.hiresearch.sensorprosdk.a.l.a(com.huawei.hiresearch.sensorprosdk.a.l.a.a_2.GPS, startTime, endTime);
        transFileService.a(requestDataType, new com.huawei.hiresearch.sensorprosdk.a.c.d() {
            @Override
            public void onResponse(int errorCode, Map<String, byte[]> result) {
                if (100000 == errorCode) {
                    // Only "research_gps.bin" is read from the map and handed to
                    // DataConvertUtils.getGpsData.
                    callback.onResponse(0, DataConvertUtils.getGpsData(result.get("research_gps.bin")));
                } else {
                    callback.onResponse(ErrorMsgConvertUtils.convert(errorCode), null);
                }
            }

            @Override
            public void onProgress(int reqType, int current, int total) {
                callback.onProgress(new SensorProTransFileCallback.Progress(reqType, current, total));
            }
        });

    }


    /**
     * Routes by isWatch, with no guard at this level. The band branch applies the three standard
     * checks.
     */
    @Override
    public void getRespirationData(int startTime, int endTime, SensorProTransFileCallback<List<RespirationData>> callback) {
        if (isWatch()) {
            LogUtils.info(TAG, "gt2 and honor watchgt2!");
            getRespirationDataCommonTrans(startTime,endTime,callback);
        } else{
            getRespirationDataTrans(startTime,endTime,callback);
        }
    }


    private void getRespirationDataCommonTrans(int startTime, int endTime, SensorProTransFileCallback<List<RespirationData>> callback) {
        LogUtils.info(TAG, "getRespirationDataCommonTrans : Stay tuned.");
    }

    /**
     * The band respiration path asks for RESPIRATION and decodes "respiration.bin" with
     * getContinuousRespirationData, converting any other code.
     */
    private void getRespirationDataTrans(int startTime, int endTime, SensorProTransFileCallback<List<RespirationData>> callback) {
        if (!AuthValidUtils.isAuthValidStatus()){
            callback.onResponse(120002,null);
            return;
        }
        if (startTime >= endTime) {
            LogUtils.info(TAG, "getRespirationDataTrans()  startTime  endTime  is null,return");
            callback.onResponse(120003,null);
            return;
        }
        if (!atrialHeartService.c()) {
            callback.onResponse(120007, null);
            return;
        }

        com.huawei.hiresearch.sensorprosdk.a.l.a requestDataType = new com.huawei.hiresearch.sensorprosdk.a.l.a(com.huawei.hiresearch.sensorprosdk.a.l.a.a_2.RESPIRATION, startTime, endTime);
        transFileService.a(requestDataType, new com.huawei.hiresearch.sensorprosdk.a.c.d() {
            @Override
            public void onResponse(int errorCode, Map<String, byte[]> result) {
                if (100000 == errorCode) {
                    callback.onResponse(0, DataConvertUtils.getContinuousRespirationData(result.get("respiration.bin")));
                } else {
                    callback.onResponse(ErrorMsgConvertUtils.convert(errorCode), null);
                }
            }

            @Override
            public void onProgress(int reqType, int current, int total) {
                callback.onProgress(new SensorProTransFileCallback.Progress(reqType, current, total));
            }
        });

    }


    /**
     * A null callback ends the call with only a log line. A null profile or start ≥ end gives
     * 120003. Otherwise mSleepManager.a always handles the request, with no auth check and no
     * device routing.
     */
    public void getSleepDetailsDeprecated(UserProfile userProfile, int startTime, int endTime, SensorProSleepDetailCallback<SleepAlgDetailData> callback) {
        if (null == callback) {
            LogUtils.info(TAG, "getSleepDetails()  callback  is null, return");
            return;
        }
        if (null == userProfile || startTime >= endTime) {
            LogUtils.info(TAG, "getSleepDetails()  startTime  endTime  is null, return");
            callback.onResponse(120003,null);
            return;
        }
        //get sleep
        mSleepManager.a(userProfile, startTime, endTime, callback);
    }

    /**
     * Runs the same guards as the deprecated method, then wraps the callback. Progress is
     * forwarded as-is. Every response has its result converted by
     * SleepConvertUtils.convertToStatusPoint, and errorCode is passed through unchanged.
     */
    @Override
    public void getSleepStatusDetails(UserProfile userProfile, int startTime, int endTime, SensorProSleepDetailCallback<List<SleepStatusPoint>> callback) {
        if (null == callback) {
            LogUtils.info(TAG, "getSleepDetails()  callback  is null, return");
            return;
        }
        if (null == userProfile || startTime >= endTime) {
            LogUtils.info(TAG, "getSleepDetails()  startTime  endTime  is null, return");
            callback.onResponse(120003,null);
            return;
        }
        //get sleep
        mSleepManager.a(userProfile, startTime, endTime, new SensorProSleepDetailCallback<SleepAlgDetailData>() {
            @Override
            public void onProgress(int current, int total) {
                callback.onProgress(current,total);
            }

            @Override
            public void onResponse(int errorCode, SleepAlgDetailData result) {
                callback.onResponse(errorCode,SleepConvertUtils.convertToStatusPoint(result));
            }
        });

    }

    /**
     * Picks mSleepManager.b only for one device case and uses a() everywhere else, after the same
     * null-callback and argument guards as the other sleep-detail methods.
     */
    @Override
    public void getSleepDetails(UserProfile userProfile, int startTime, int endTime, SensorProSleepDetailCallback<SleepAlgDetailData> callback) {
        if (null == callback) {
            LogUtils.info(TAG, "getSleepDataCommonTrans() : callback  is null, return");
            return;
        }
        if (null == userProfile || startTime >= endTime) {
            LogUtils.info(TAG, "getSleepDataCommonTrans() : startTime  endTime  is null, return");
            callback.onResponse(120003,null);
            return;
        }
        if (isWatch()) {
            //get sleep
            mSleepManager.a(userProfile, startTime, endTime, callback);
        } else {
            // Device info is read a second time here, since isWatch does not return it. A null
            // result falls back to a().
            DeviceInfo deviceInfo = com.huawei.hiresearch.sensorprosdk.a.f.a.e().h();
            if (null == deviceInfo) {
                LogUtils.info(TAG, "getSleepDataCommonTrans() : deviceInfo == null");
                mSleepManager.a(userProfile, startTime, endTime, callback);
                return;
            }
            SupportVersion supportVersion = CheckUtils.getSupport(SensorApplication.getContext(), deviceInfo.c());
            // A missing SupportVersion, a null channel array or an empty channel array all fall
            // back to a().
            if (null == supportVersion || supportVersion.getGoWatchChannels() == null || supportVersion.getGoWatchChannels().length <= 0) {
                mSleepManager.a(userProfile, startTime, endTime, callback);
            } else{
                // The array is wrapped only to use contains. Matching is exact and case-sensitive
                // against "Sleep".
                List<String> supportChannels = new ArrayList<>(Arrays.asList(supportVersion.getGoWatchChannels()));
                // Only item type 6 with a "Sleep" channel uses b(). For example, type 6 with
                // {"Sleep"} goes to b, type 6 with {"Hr"} goes to a, and type 3 with {"Sleep"}
                // goes to a.
                if (supportVersion.getDeviceItemType() == 6) {
                    if (supportChannels.contains("Sleep")) {
                        mSleepManager.b(userProfile, startTime, endTime, callback);
                    } else {
                        mSleepManager.a(userProfile, startTime, endTime, callback);
                    }
                }else {
                    mSleepManager.a(userProfile, startTime, endTime, callback);
                }
            }
        }
    }

    /**
     * ECG collection is enabled with the parse flag cleared, and collectTime becomes the real-time
     * measurement timeout. The response code is converted and the bytes are passed through.
     */
    @Override
    public void startEcgMeasureData(long collectTime, SensorProCallback<byte[]> callback) {
        if (!AuthValidUtils.isAuthValidStatus()){
            callback.onResponse(120002,null);
            return;
        }
        SensorProUniteCollectTypeConfigure typeConfigure = new SensorProUniteCollectTypeConfigure();
        typeConfigure.setCollectEcg(true);
        typeConfigure.setParseData(false);
        typeConfigure.setRealtimeMesureTimeOut(collectTime);
        mCustomUnitService.a(typeConfigure,null,new com.huawei.hiresearch.sensorprosdk.a.c.a<byte[]>() {
            @Override
            public void onResponse(int i, byte[] data) {
                callback.onResponse(ErrorMsgConvertUtils.convert(i),data);
            }
        });
    }

    /**
     * Same as the timed overload, but no timeout is set, so the configure keeps its default
     * timeout.
     */
    @Override
    public void startEcgMeasureData(SensorProCallback<byte[]> callback) {
        if (!AuthValidUtils.isAuthValidStatus()){
            callback.onResponse(120002,null);
            return;
        }
        SensorProUniteCollectTypeConfigure typeConfigure = new SensorProUniteCollectTypeConfigure();
        typeConfigure.setCollectEcg(true);
        typeConfigure.setParseData(false);
        mCustomUnitService.a(typeConfigure,null,new com.huawei.hiresearch.sensorprosdk.a.c.a<byte[]>() {
            @Override
            public void onResponse(int i, byte[] data) {
                callback.onResponse(ErrorMsgConvertUtils.convert(i),data);
            }
        });
    }

    /**
     * Shares the j() stop call and code conversion with stopMeasureData.
     */
    @Override
    public void stopEcgMeasureData(SensorProCallback<byte[]> callback) {
        if (!AuthValidUtils.isAuthValidStatus()){
            callback.onResponse(120002,null);
            return;
        }
        mCustomUnitService.j(new com.huawei.hiresearch.sensorprosdk.a.c.a<byte[]>() {
            @Override
            public void onResponse(int i, byte[] data) {
                callback.onResponse(ErrorMsgConvertUtils.convert(i),data);
            }
        });
    }

    /**
     * Start and stop both go through atrialHeartService.b, which takes 1 here and 2 in
     * stopAtriaMeasureData, after the same auth guard.
     */
    @Override
    public void startAtriaMeasureData(SensorProCallback<byte[]> callback) {
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null);
            return;
        }
        atrialHeartService.b(1, ErrorMsgConvertUtils.convertCallback(callback));
    }

    @Override
    public void stopAtriaMeasureData(SensorProCallback<byte[]> callback) {
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null);
            return;
        }
        atrialHeartService.b(2, ErrorMsgConvertUtils.convertCallback(callback));
    }

    /**
     * The switch methods have no auth check. b() takes 1 to open and 0 to close;
     * openHrActualSwitch and closeHrActualSwitch use c() the same way.
     */
    @Override
    public void openScientificSleepSwitch(SensorProCallback<byte[]> callback) {
        LogUtils.info(TAG, "enter provider openScientificSleepSwitch()");
        fitnessService.b(1, ErrorMsgConvertUtils.convertCallback(callback));
    }

    @Override
    public void closeScientificSleepSwitch(SensorProCallback<byte[]> callback) {
        fitnessService.b(0, ErrorMsgConvertUtils.convertCallback(callback));
    }

    @Override
    public void openHrActualSwitch(SensorProCallback<byte[]> callback) {
        fitnessService.c(1, ErrorMsgConvertUtils.convertCallback(callback));
    }

    @Override
    public void closeHrActualSwitch(SensorProCallback<byte[]> callback) {
        fitnessService.c(0, ErrorMsgConvertUtils.convertCallback(callback));
    }

    /**
     * The flag order is reversed from the switch methods: notifyAsleep sends d(0) and notifyAwake
     * sends d(1).
     */
    @Override
    public void notifyAsleep(SensorProCallback<byte[]> callback) {
        fitnessService.d(0, ErrorMsgConvertUtils.convertCallback(callback));
    }

    @Override
    public void notifyAwake(SensorProCallback<byte[]> callback) {
        fitnessService.d(1, ErrorMsgConvertUtils.convertCallback(callback));
    }
}
