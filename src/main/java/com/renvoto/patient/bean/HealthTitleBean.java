package com.renvoto.patient.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Health plan response: one ResultData per body part plan, each with its list of weeks.
 */
public class HealthTitleBean extends BaseBean {

    private List<ResultData> result_data;

    public List<ResultData> getResult_data() {
        return result_data;
    }

    public void setResult_data(List<ResultData> result_data) {
        this.result_data = result_data;
    }

    /**
     * One plan. Serializable (with its weeks) because FragmentInstance passes it in its arguments
     * Bundle.
     */
    public static class ResultData implements Serializable {
        private int id;
        private String bodypart;
        private String illness;
        private String surgical;
        /**
         * Date text; the binding shows its first 10 characters ("YYYY-MM-DD").
         */
        private String surgicalDate;
        private List<Week> week;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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

        public String getSurgicalDate() {
            return surgicalDate;
        }

        public void setSurgicalDate(String surgicalDate) {
            this.surgicalDate = surgicalDate;
        }

        public List<Week> getWeek() {
            return week;
        }

        public void setWeek(List<Week> week) {
            this.week = week;
        }
    }

    /**
     * One week of a plan.
     */
    public static class Week implements Serializable {
        /**
         * 1 to 3 pick the mark shown in the week row, 4 hides it (NewHealthPlanAdapter.type).
         */
        private int status;
        private int workout_num;
        /**
         * The week's number within the plan, starting at 1.
         */
        private int weekorder;
        private String period;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getWorkout_num() {
            return workout_num;
        }

        public void setWorkout_num(int workout_num) {
            this.workout_num = workout_num;
        }

        public int getWeekorder() {
            return weekorder;
        }

        public void setWeekorder(int weekorder) {
            this.weekorder = weekorder;
        }

        public String getPeriod() {
            return period;
        }

        public void setPeriod(String period) {
            this.period = period;
        }
    }
}
