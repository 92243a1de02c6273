package com.renvoto.patient.huaweiresearch.litebeans;

import com.renvoto.patient.bean.BaseBean;

/**
 * The backend's answer to HUAWEI_UPLOAD for sleep (type 2): when that kind of wearable data was
 * last uploaded to the research cloud (ms, 0 when never).
 */
public class UploadTimestampBean extends BaseBean {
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
