/*
 * Lists patients as a top-level result_data array of holders whose four fields, the id included,
 * are all strings with getters only.
 */
package com.renvoto.patient.bean;

import java.util.List;

/**
 * Answer of PATIENTlIST: the account's patients (ids as text).
 */
public class PatientsNewInfoBean extends BaseBean {

    private List<ResultDataBean> result_data;

    public List<ResultDataBean> getResult_data() {
        return result_data;
    }

    public void setResult_data(List<ResultDataBean> result_data) {
        this.result_data = result_data;
    }

    public static class ResultDataBean {
        /**
         * The id is text, so comparing it with a numeric id needs a conversion; it is null when
         * the answer omits it.
         */
        private String patientId;
        private String patientName;
        private String patientPhone;
        private String patientAvatar;

        public String getPatientId() {
            return patientId;
        }

        public String getPatientName() {
            return patientName;
        }

        public String getPatientPhone() {
            return patientPhone;
        }

        public String getPatientAvatar() {
            return patientAvatar;
        }
    }
}
