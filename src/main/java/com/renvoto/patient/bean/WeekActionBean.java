/*
 * Lays out one week's answer as result_data holding two separate lists, workouts and measurements.
 * Each item is a name, a target and a thumbnail address, and workouts also carry a level name.
 * Only getters exist, so the values are read-only from outside.
 */
package com.renvoto.patient.bean;

import java.util.List;

/**
 * One week of a plan (GET_PATIENT_TRAIN_DETAIL): the exercises and the measurements it holds,
 * each with its target and picture.
 */
public class WeekActionBean extends BaseBean {
    private ResultDataBean result_data;

    public ResultDataBean getResult_data() {
        return result_data;
    }

    public static class ResultDataBean {
        /**
         * Either list is null when it was never filled, and the two lists are not matched by
         * position.
         */
        private List<WorkoutBean> workout;
        private List<MeasureBean> measure;

        public List<WorkoutBean> getWorkout() {
            return workout;
        }

        public List<MeasureBean> getMeasure() {
            return measure;
        }

        public static class WorkoutBean {
            private String workoutName;
            /** The level's name. */
            private String level;
            /**
             * The target comes as text, not a number, so any comparison or arithmetic needs
             * parsing first.
             */
            private String target;
            private String thumbnail;

            public String getWorkoutName() {
                return workoutName;
            }

            public String getLevel() {
                return level;
            }

            public String getTarget() {
                return target;
            }

            public String getThumbnail() {
                return thumbnail;
            }
        }

        /**
         * Mirrors WorkoutBean without a level, so shared display code must not expect one here.
         */
        public static class MeasureBean {
            private String measureName;
            private String target;
            private String thumbnail;

            public String getMeasureName() {
                return measureName;
            }

            public String getTarget() {
                return target;
            }

            public String getThumbnail() {
                return thumbnail;
            }
        }
    }
}
