package com.renvoto.patient.bean;

import java.util.List;

/**
 * The user's body parts, each with its area, hospital and bound doctor. The same answer comes
 * back from loading, adding a body part and binding a doctor.
 */
public class UserBodyPartInfoBean {

    private List<ResultDataBean> result_data;

    public List<ResultDataBean> getResult_data() {
        return result_data;
    }

    public void setResult_data(List<ResultDataBean> result_data) {
        this.result_data = result_data;
    }

    public static class ResultDataBean {
        private int bodypart_id;
        /**
         * Display name of the body part.
         */
        private String bodypart;
        private int side;
        private int type;
        /**
         * Area name and its region code.
         */
        private String local;
        private String local_code;
        private String hospital;
        private int hospitalId;
        /**
         * Name of the bound doctor; empty while none is bound.
         */
        private String coach;

        public int getBodypart_id() {
            return bodypart_id;
        }

        public void setBodypart_id(int bodypart_id) {
            this.bodypart_id = bodypart_id;
        }

        public String getBodypart() {
            return bodypart;
        }

        public void setBodypart(String bodypart) {
            this.bodypart = bodypart;
        }

        public int getSide() {
            return side;
        }

        public void setSide(int side) {
            this.side = side;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getLocal() {
            return local;
        }

        public void setLocal(String local) {
            this.local = local;
        }

        public String getLocal_code() {
            return local_code;
        }

        public void setLocal_code(String local_code) {
            this.local_code = local_code;
        }

        public String getHospital() {
            return hospital;
        }

        public void setHospital(String hospital) {
            this.hospital = hospital;
        }

        public int getHospitalId() {
            return hospitalId;
        }

        public void setHospitalId(int hospitalId) {
            this.hospitalId = hospitalId;
        }

        public String getCoach() {
            return coach;
        }

        public void setCoach(String coach) {
            this.coach = coach;
        }
    }
}
