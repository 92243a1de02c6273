package com.renvoto.patient.bean;

/**
 * The backend's answer to HUAWEI_UPLOAD for blood oxygen (type 4): when that kind of wearable data
 * was last uploaded to the research cloud (ms, 0 when never).
 */
public class UploadBoolTimestampBean extends BaseBean {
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
