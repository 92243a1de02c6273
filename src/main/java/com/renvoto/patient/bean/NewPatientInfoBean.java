/*
 * Holds one patient's profile as a single Result object, whose plan list holds PlanBean entries
 * with a body part, illness, surgery and date strings. Plain getters and setters read and write
 * the fields with no validation or copying. Result is an inner class of NewPatientInfoBean and
 * PlanBean is an inner class of Result, so each level can only be created from an instance of the
 * level above it. PlanBean keeps its dates and day counts as strings, so any arithmetic on them
 * needs parsing first.
 */
package com.renvoto.patient.bean;

import java.util.List;

public class NewPatientInfoBean extends BaseBean {

    /**
     * Null until setData is called, so getData().getPatientName() on an unset bean throws
     * NullPointerException.
     */
    private Result data;

    public Result getData() {
        return data;
    }

    public void setData(Result data) {
        this.data = data;
    }

    /**
     * Construct it with bean.new Result(). Being non-static, it keeps a reference to that
     * enclosing bean.
     */
    public class Result {
        private int patientId;
        private String coachName;
        private String patientName;
        private String patientAvatar;
        /**
         * Gender is an int here, but PatientsBean keeps patientGender as a String, so a value
         * passed between the two needs converting.
         */
        private int patientGender;
        private int patientAge;
        /**
         * birthday and patientAge are separate fields, and nothing here keeps them consistent with
         * each other.
         */
        private String birthday;
        private String patientRelation;
        private String patientArea;
        private String patientHistory;
        private String patientPhone;
        private String belongHospital;
        /**
         * This avatar is a second field, independent of patientAvatar, and each has its own getter
         * and setter.
         */
        private String avatar;
        /**
         * Null until set rather than empty. Each entry is built as result.new PlanBean().
         */
        private List<PlanBean> plan;

        public int getPatientId() {
            return patientId;
        }

        public String getPatientAvatar() {
            return patientAvatar;
        }

        public void setPatientAvatar(String patientAvatar) {
            this.patientAvatar = patientAvatar;
        }

        public void setPatientId(int patientId) {
            this.patientId = patientId;
        }

        public String getPatientName() {
            return patientName;
        }

        public String getCoachName() {
            return coachName;
        }

        public void setCoachName(String coachName) {
            this.coachName = coachName;
        }

        public void setPatientName(String patientName) {
            this.patientName = patientName;
        }

        public int getPatientGender() {
            return patientGender;
        }

        public void setPatientGender(int patientGender) {
            this.patientGender = patientGender;
        }

        public int getPatientAge() {
            return patientAge;
        }

        public void setPatientAge(int patientAge) {
            this.patientAge = patientAge;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getPatientRelation() {
            return patientRelation;
        }

        public void setPatientRelation(String patientRelation) {
            this.patientRelation = patientRelation;
        }

        public String getPatientArea() {
            return patientArea;
        }

        public void setPatientArea(String patientArea) {
            this.patientArea = patientArea;
        }

        public String getPatientHistory() {
            return patientHistory;
        }

        public void setPatientHistory(String patientHistory) {
            this.patientHistory = patientHistory;
        }

        public String getPatientPhone() {
            return patientPhone;
        }

        public void setPatientPhone(String patientPhone) {
            this.patientPhone = patientPhone;
        }

        public String getBelongHospital() {
            return belongHospital;
        }

        public void setBelongHospital(String belongHospital) {
            this.belongHospital = belongHospital;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public List<PlanBean> getPlan() {
            return plan;
        }

        public void setPlan(List<PlanBean> plan) {
            this.plan = plan;
        }

        /**
         * Inner class of Result. bodypart_id is its only numeric field, and every other field is a
         * String.
         */
        public class PlanBean {
            private int bodypart_id;
            private String bodypart;
            private String illness;
            private String surgical;
            /**
             * startdate, taskstartday and taskendday are plain strings, and no format is fixed or
             * checked here.
             */
            private String startdate;
            private String taskstartday;
            private String taskendday;
            /**
             * difdays is a String, not a number, so parse it before comparing or adding;
             * Integer.parseInt throws NumberFormatException if the text is not numeric.
             */
            private String difdays;
            private String template;
            private String info;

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

            public String getIllness() {
                return illness;
            }

            public void setIllness(String illness) {
                this.illness = illness;
            }

            public String getSurgical() {
                return surgical;
            }

            public void setSurgical(String surgical) {
                this.surgical = surgical;
            }

            public String getStartdate() {
                return startdate;
            }

            public void setStartdate(String startdate) {
                this.startdate = startdate;
            }

            public String getTaskstartday() {
                return taskstartday;
            }

            public void setTaskstartday(String taskstartday) {
                this.taskstartday = taskstartday;
            }

            public String getTaskendday() {
                return taskendday;
            }

            public void setTaskendday(String taskendday) {
                this.taskendday = taskendday;
            }

            public String getDifdays() {
                return difdays;
            }

            public void setDifdays(String difdays) {
                this.difdays = difdays;
            }

            public String getTemplate() {
                return template;
            }

            public void setTemplate(String template) {
                this.template = template;
            }

            public String getInfo() {
                return info;
            }

            public void setInfo(String info) {
                this.info = info;
            }
        }
    }
}
