package com.huawei.hiresearch.sensorprosdk.provider.convert;

import com.huawei.hiresearch.sensorprosdk.datatype.Respiration.RespirationData;
import com.huawei.hiresearch.sensorprosdk.datatype.aragorn.TemperatureData;
import com.huawei.hiresearch.sensorprosdk.datatype.gps.GpsData;
import com.huawei.hiresearch.sensorprosdk.datatype.hr.HrData;
import com.huawei.hiresearch.sensorprosdk.datatype.osa.Spo2FilterAvgData;
import com.huawei.hiresearch.sensorprosdk.datatype.rri.RriDataArray;
import com.huawei.hiresearch.sensorprosdk.datatype.wearable.WearStatus;

import java.util.List;

/**
 * Stand-in for the Huawei SensorPro SDK (the wearable's phone-side SDK, not served): parses the
 * history files a watch serves. Heart rate and SpO2 use the band's record layout; the stand-in
 * wearables keep no file of the other kinds, so those parsers only meet a missing file (null in,
 * null out).
 */
public class DataConvertUtils {

    public static List<HrData> getHrData(byte[] file) {
        return RawOsaDataUtils.getHrDataList(file);
    }

    public static List<Spo2FilterAvgData> getSpo2FilterDataList(byte[] file) {
        return RawOsaDataUtils.filterAvgData(file);
    }

    public static List<RriDataArray> getRriSamplePointCustom(byte[] file) {
        return none(file);
    }

    public static List<Integer> getDsStateTList(byte[] file) {
        return none(file);
    }

    public static List<Integer> getSleepDataList(byte[] file) {
        return none(file);
    }

    public static List<WearStatus> getWearStatus(byte[] file) {
        return none(file);
    }

    public static List<WearStatus> getBandWearStatus(byte[] file) {
        return none(file);
    }

    public static List<TemperatureData> getContinuousTemperatureData(byte[] file) {
        return none(file);
    }

    public static List<TemperatureData> getTemperatureData(byte[] file) {
        return none(file);
    }

    public static List<GpsData> getGpsData(byte[] file) {
        return none(file);
    }

    public static List<RespirationData> getContinuousRespirationData(byte[] file) {
        return none(file);
    }

    private static <T> List<T> none(byte[] file) {
        if (file == null) {
            return null;
        }
        throw new IllegalArgumentException("no such file layout in the stand-in wearables");
    }
}
