/*
 * Holds a weekly score result: BaseBean plus a ResultDataBean with an average score, the week's
 * score and rate as strings, a DailyreportBean and a list of WorkoutBean entries, each tying a
 * workout name and id to a detail URL and a float score. Both nested classes are inner and
 * non-static, so a WorkoutBean can only exist through a ResultDataBean, which in turn needs a
 * WeekScoreBean.
 */
package com.renvoto.patient.bean;

import java.util.List;

public class WeekScoreBean extends BaseBean {


    private ResultDataBean result_data;

    public ResultDataBean getResult_data() {
        return result_data;
    }

    public void setResult_data(ResultDataBean result_data) {
        this.result_data = result_data;
    }

    public class ResultDataBean {
        private float avg_score;
        /**
         * weekreport_score and weekreport_rate are strings, unlike avg_score, so any numeric use
         * of them needs parsing by the caller.
         */
        private String weekreport_score;
        private String weekreport_rate;
        private DailyreportBean dailyreport;
        private List<WorkoutBean> workout;

        public String getWeekreport_rate() {
            return weekreport_rate;
        }

        public void setWeekreport_rate(String weekreport_rate) {
            this.weekreport_rate = weekreport_rate;
        }

        public String getWeekreport_score() {
            return weekreport_score;
        }

        public void setWeekreport_score(String weekreport_score) {
            this.weekreport_score = weekreport_score;
        }

        /**
         * Returns double though the field is float, so the value widens from float precision: a
         * stored 0.1f comes back as 0.10000000149011612, not 0.1.
         */
        public double getAvg_score() {
            return avg_score;
        }

        public void setAvg_score(float avg_score) {
            this.avg_score = avg_score;
        }

        public List<WorkoutBean> getWorkout() {
            return workout;
        }

        public void setWorkout(List<WorkoutBean> workout) {
            this.workout = workout;
        }

        public DailyreportBean getDailyreport() {
            return dailyreport;
        }

        public void setDailyreport(DailyreportBean dailyreport) {
            this.dailyreport = dailyreport;
        }

        public class WorkoutBean {
            private String workout;
            private int workout_id;
            private String detail_url;
            /**
             * A primitive float, so a workout whose score was never set reads 0.0.
             */
            private float score;

            public String getDetail_url() {
                return detail_url;
            }

            public void setDetail_url(String detail_url) {
                this.detail_url = detail_url;
            }

            public float getScore() {
                return score;
            }

            public void setScore(float score) {
                this.score = score;
            }

            public int getWorkout_id() {
                return workout_id;
            }

            public void setWorkout_id(int workout_id) {
                this.workout_id = workout_id;
            }

            public String getWorkout() {
                return workout;
            }

            public void setWorkout(String workout) {
                this.workout = workout;
            }
        }
    }
}
