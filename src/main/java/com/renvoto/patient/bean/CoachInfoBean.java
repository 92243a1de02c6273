/*
 * Response body that nests one record under result_data: the doctor's id, name and hospital, and
 * the patient's id and name. The field names follow the keys the server sends, and each field has
 * a plain getter and setter.
 */
package com.renvoto.patient.bean;

/**
 * The doctor who answers questions about one of the patient's body parts, and that patient
 * (GET_COACHINFO). patienId is spelled as the server sends it.
 */
public class CoachInfoBean extends BaseBean {

    /**
     * Null until it is filled, either by parsing or through setResult_data.
     */
    private ResultDataBean result_data;

    public ResultDataBean getResult_data() {
        return result_data;
    }

    public void setResult_data(ResultDataBean result_data) {
        this.result_data = result_data;
    }

    public static class ResultDataBean {
        /**
         * A primitive int reads 0 when its key is absent, so 0 here cannot be told apart from a
         * missing id.
         */
        private int coachId;
        private int patienId;
        private String patientName;
        private String coachName;
        private String coachHospital;

        public int getCoachId() {
            return coachId;
        }

        public void setCoachId(int coachId) {
            this.coachId = coachId;
        }

        public int getPatienId() {
            return patienId;
        }

        public void setPatienId(int patienId) {
            this.patienId = patienId;
        }

        public String getPatientName() {
            return patientName;
        }

        public void setPatientName(String patientName) {
            this.patientName = patientName;
        }

        public String getCoachName() {
            return coachName;
        }

        public void setCoachName(String coachName) {
            this.coachName = coachName;
        }

        public String getCoachHospital() {
            return coachHospital;
        }

        public void setCoachHospital(String coachHospital) {
            this.coachHospital = coachHospital;
        }
    }
}
