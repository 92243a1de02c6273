package com.renvoto.patient.bean;

/**
 * The record a question to a doctor created (POST_VIDEO_AND_PHOTO_URL, PHONE_QUESTION): its id,
 * the doctor's name and the price still to pay for it (0 when it is free).
 */
public class RecordDesBean extends BaseBean {

    private ResultDataBean result_data;

    public ResultDataBean getResult_data() {
        return result_data;
    }

    public void setResult_data(ResultDataBean result_data) {
        this.result_data = result_data;
    }

    public static class ResultDataBean {
        private int record_id;
        private float record_price;
        private String coach_name;

        public int getRecord_id() {
            return record_id;
        }

        public void setRecord_id(int record_id) {
            this.record_id = record_id;
        }

        public float getRecord_price() {
            return record_price;
        }

        public void setRecord_price(float record_price) {
            this.record_price = record_price;
        }

        public String getCoach_name() {
            return coach_name;
        }

        public void setCoach_name(String coach_name) {
            this.coach_name = coach_name;
        }
    }
}
