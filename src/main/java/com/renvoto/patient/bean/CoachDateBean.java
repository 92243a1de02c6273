package com.renvoto.patient.bean;

import java.util.List;

/**
 * Answer to a coach's schedule request: the clinic days, as yyyy-MM-dd.
 */
public class CoachDateBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<String> clinicdays;

        public List<String> getClinicdays() {
            return clinicdays;
        }
    }
}
