package com.renvoto.patient.bean;

import java.util.List;

/**
 * Answer to the doctors-of-a-hospital request. The coach id comes as a string.
 */
public class DoctorBean extends BaseBean {
    private List<ResultDataBean> result_data;

    public List<ResultDataBean> getResult_data() {
        return result_data;
    }

    public static class ResultDataBean {
        private String coach_id;
        private String coach_name;

        public String getCoach_id() {
            return coach_id;
        }

        public String getCoach_name() {
            return coach_name;
        }
    }
}
