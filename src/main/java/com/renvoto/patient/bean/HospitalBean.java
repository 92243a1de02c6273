/*
 * Lists the hospitals of one area, each with a numeric id and a name; the id is an int here,
 * unlike the string coach id in DoctorBean.
 */
package com.renvoto.patient.bean;

import java.util.List;

/**
 * Answer to the hospitals-of-an-area request.
 */
public class HospitalBean extends BaseBean {
    private List<ResultDataBean> result_data;

    public List<ResultDataBean> getResult_data() {
        return result_data;
    }

    public static class ResultDataBean {
        private int hospital_id;
        private String name;

        public int getHospital_id() {
            return hospital_id;
        }

        public String getName() {
            return name;
        }
    }
}
