package com.renvoto.patient.bean;

import java.util.List;

/**
 * The plans a patient takes part in (GET_REHABILITATE_PAN), one per body part; the training
 * report shows one plan at a time by its id.
 */
public class RehabilitatePlanBean extends BaseBean {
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
            private String id;
            private String bodypart;

            public String getId() {
                return id;
            }

            public String getBodypart() {
                return bodypart;
            }
        }
    }
}
