package com.huawei.hiresearch.sensorprosdk.provider.convert;

import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProCallback;

/**
 * Stand-in for the Huawei SensorPro SDK (the wearable's phone-side SDK, not served): turns the
 * services' result codes into the public ones: 100000 (success) into 0 and a service failure 1000xx
 * into 1200xx; other codes pass unchanged.
 */
public class ErrorMsgConvertUtils {

    public static int convert(int code) {
        if (code == 100000) {
            return 0;
        }
        if (code > 100000 && code < 101000) {
            return code + 20000;
        }
        return code;
    }

    public static <T> com.huawei.hiresearch.sensorprosdk.a.c.a<T> convertCallback(SensorProCallback<T> callback) {
        return (code, data) -> callback.onResponse(convert(code), data);
    }
}
