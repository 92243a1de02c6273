/*
 * Response body for the strap binding history, with the entries nested under result_data.data.
 * Each entry holds the strap kind, hardware id, time and description, all as strings. Only getters
 * exist, so the values come from parsing alone.
 */
package com.renvoto.patient.bean;

import java.util.List;

/**
 * One page of the straps the user has bound and unbound.
 */
public class BindDeviceHstoryBean extends BaseBean {
    /**
     * Null when the answer carries no result_data, so a reader must check it before reaching the
     * list.
     */
    private ResultDataBean result_data;

    public ResultDataBean getResult_data() {
        return result_data;
    }

    public static class ResultDataBean {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            /** "1" for a long strap, else a short one. */
            private String hardwareName;
            /**
             * Kept as text like the other fields, so no number parsing happens in this class.
             */
            private String hardwareId;
            private String createTime;
            private String desc;

            public String getHardwareName() {
                return hardwareName;
            }

            public String getHardwareId() {
                return hardwareId;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getDesc() {
                return desc;
            }
        }
    }
}
