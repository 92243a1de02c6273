package com.huawei.hiresearch.sensorprosdk.provider.convert;

import com.huawei.hiresearch.sensorprosdk.Wearable;
import com.huawei.hiresearch.sensorprosdk.datatype.hr.HrData;
import com.huawei.hiresearch.sensorprosdk.datatype.osa.RRIRawFeatureData;
import com.huawei.hiresearch.sensorprosdk.datatype.osa.Spo2FilterAvgData;
import com.huawei.hiresearch.sensorprosdk.datatype.osa.Spo2RawFeatureData;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Huawei SensorPro SDK (the wearable's phone-side SDK, not served): parses the
 * band's raw history files (the record layout the Wearable stand-in writes).
 */
public class RawOsaDataUtils {

    public static List<HrData> getHrDataList(byte[] file) {
        List<HrData> list = new ArrayList<>();
        ByteBuffer in = ByteBuffer.wrap(file).order(ByteOrder.LITTLE_ENDIAN);
        while (in.remaining() >= Wearable.HR_RECORD) {
            list.add(new HrData(in.getInt(), in.get() & 0xff));
        }
        return list;
    }

    public static List<Spo2FilterAvgData> filterAvgData(byte[] file) {
        List<Spo2FilterAvgData> list = new ArrayList<>();
        ByteBuffer in = ByteBuffer.wrap(file).order(ByteOrder.LITTLE_ENDIAN);
        while (in.remaining() >= Wearable.SPO2_RECORD) {
            list.add(new Spo2FilterAvgData(in.getLong(), in.getShort() & 0xffff, in.getShort() & 0xffff));
        }
        return list;
    }

    /** The stand-in band writes no sleep-apnoea RRI file. */
    public static List<RRIRawFeatureData> getOsaRriData(byte[] file) {
        throw new IllegalArgumentException("no OSA RRI file layout in the stand-in band");
    }

    /** The stand-in band writes no raw sleep-apnoea SpO2 file. */
    public static List<Spo2RawFeatureData> getOsaSpo2RawData(byte[] file) {
        throw new IllegalArgumentException("no raw OSA SpO2 file layout in the stand-in band");
    }
}
