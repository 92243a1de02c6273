package com.renvoto.patient.bean;

import java.util.List;

/**
 * The weekly recovery plan of a body part: per week its period, how many kinds of exercise it
 * holds and how it went (1 done, 2 missed, 3 in progress, 4 not started).
 */
public class RecoveryBean extends BaseBean {
    private List<ResultDataBean> result_data;

    public List<ResultDataBean> getResult_data() {
        return result_data;
    }

    public static class ResultDataBean {
        private int weekorder;
        private String period;
        private int workout_num;
        private int status;

        public int getWeekorder() {
            return weekorder;
        }

        public String getPeriod() {
            return period;
        }

        public int getWorkout_num() {
            return workout_num;
        }

        public int getStatus() {
            return status;
        }
    }
}
