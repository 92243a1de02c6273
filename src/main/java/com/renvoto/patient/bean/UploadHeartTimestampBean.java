package com.renvoto.patient.bean;

/**
 * The backend's answer to HUAWEI_UPLOAD for heart rate (type 3): when that kind of wearable data
 * was last uploaded to the research cloud (ms, 0 when never).
 */
public class UploadHeartTimestampBean extends BaseBean {
    private ResultDataBean result_data;

    public ResultDataBean getResult_data() {
        return result_data;
    }

    public static class ResultDataBean {
        private long time;

        public long getTime() {
            return time;
        }
    }
}
