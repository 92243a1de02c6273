/*
 * Response body for a day's report. data.list holds one entry per exercise with its ids, its name
 * and three set counts. The counts are plain ints, so a reader can compare completed and
 * reach_target with sets directly.
 */
package com.renvoto.patient.bean;

import java.util.List;

/**
 * One day's report: for each exercise of the plan, its sets, the sets done and the sets that
 * reached the target.
 */
public class Day2Bean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int workout_id;
            private int level_id;
            private String workout_name;
            /**
             * Absent counts read as 0. For example, sets 3, completed 2 and reach_target 1 mean
             * two of three sets were done and one of them hit the target.
             */
            private int sets;
            private int completed;
            private int reach_target;

            public int getWorkout_id() {
                return workout_id;
            }

            public int getLevel_id() {
                return level_id;
            }

            public String getWorkout_name() {
                return workout_name;
            }

            public int getSets() {
                return sets;
            }

            public int getCompleted() {
                return completed;
            }

            public int getReach_target() {
                return reach_target;
            }
        }
    }
}
