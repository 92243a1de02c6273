/*
 * Models a weekly report as BaseBean plus a DataBean, which joins a ScoresBean of average scores
 * with a list of WorkoutweekBean rows, each holding a workout id, name, targets and two colors.
 * ScoresBean also carries measure and scale names and a DateBean of two strings. Reading goes
 * top-down: getData, then getScores or getWorkoutweek, then each nested getter, and any level may
 * be null if it was never set. Every accessor passes one value straight through with no checks or
 * arithmetic.
 */
package com.renvoto.patient.bean;

import java.util.List;

public class WeekReportBean extends BaseBean {


    /**
     * Null until setData runs, so getData().getScores() throws NullPointerException on a report
     * that was never filled.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static, so a DataBean can be built on its own without an enclosing WeekReportBean.
     */
    public static class DataBean {
        private ScoresBean scores;
        /**
         * The list is stored exactly as given, so null and an empty list both reach callers and
         * each must be handled.
         */
        private List<WorkoutweekBean> workoutweek;

        public ScoresBean getScores() {
            return scores;
        }

        public void setScores(ScoresBean scores) {
            this.scores = scores;
        }

        public List<WorkoutweekBean> getWorkoutweek() {
            return workoutweek;
        }

        public void setWorkoutweek(List<WorkoutweekBean> workoutweek) {
            this.workoutweek = workoutweek;
        }

        /**
         * Unlike its static siblings this class is inner and non-static, so each row keeps a
         * hidden reference to the DataBean it was made through, and outside code needs
         * dataBean.new WorkoutweekBean() to create one.
         */
        public class WorkoutweekBean {
            /**
             * workout_id : 7
             * workout_name : 坐位足跟滑动测试
             * reach_target : 12
             * sets_number : 4
             * depth_color : #076fb3
             * shallow_color : #66ade3
             */

            private int workout_id;
            private String workout_name;
            private int reach_target;
            private int sets_number;
            /**
             * newReach_target and newSets_number are fields separate from reach_target and
             * sets_number; setting one pair never changes the other, and any unset value reads 0.
             */
            private int newReach_target;
            private int newSets_number;

            /**
             * The colors stay as strings; nothing in this class parses them, so a caller must turn
             * the text into a color value itself.
             */
            private String depth_color;
            private String shallow_color;

            public int getNewReach_target() {
                return newReach_target;
            }

            public void setNewReach_target(int newReach_target) {
                this.newReach_target = newReach_target;
            }

            public int getNewSets_number() {
                return newSets_number;
            }

            public void setNewSets_number(int newSets_number) {
                this.newSets_number = newSets_number;
            }

            public int getWorkout_id() {
                return workout_id;
            }

            public void setWorkout_id(int workout_id) {
                this.workout_id = workout_id;
            }

            public int getSets_number() {
                return sets_number;
            }

            public void setSets_number(int sets_number) {
                this.sets_number = sets_number;
            }

            public int getReach_target() {
                return reach_target;
            }

            public void setReach_target(int reach_target) {
                this.reach_target = reach_target;
            }

            public String getDepth_color() {
                return depth_color;
            }

            public void setDepth_color(String depth_color) {
                this.depth_color = depth_color;
            }

            public String getShallow_color() {
                return shallow_color;
            }

            public void setShallow_color(String shallow_color) {
                this.shallow_color = shallow_color;
            }

            public String getWorkout_name() {
                return workout_name;
            }

            public void setWorkout_name(String workout_name) {
                this.workout_name = workout_name;
            }
        }

        /**
         * Static nested class; its four float averages default to 0.0, so an average that was
         * never set looks the same as a real zero.
         */
        public static class ScoresBean {
            

            /**
             * newWorkoutAvgScore : 0.87
             * workoutAvgScore : 80.0
             * scaleAvgScore : 0.0
             * measureAvgScore : 100.0
             */

            private float newWorkoutAvgScore;
            private float workoutAvgScore;
            private float scaleAvgScore;
            private float measureAvgScore;
            private String measureName;
            private String scaleName;
            private DateBean date;

            public float getNewWorkoutAvgScore() {
                return newWorkoutAvgScore;
            }

            public void setNewWorkoutAvgScore(float newWorkoutAvgScore) {
                this.newWorkoutAvgScore = newWorkoutAvgScore;
            }

            public String getMeasureName() {
                return measureName;
            }

            public void setMeasureName(String measureName) {
                this.measureName = measureName;
            }

            public String getScaleName() {
                return scaleName;
            }

            public void setScaleName(String scaleName) {
                this.scaleName = scaleName;
            }

            public DateBean getDate() {
                return date;
            }

            public void setDate(DateBean date) {
                this.date = date;
            }

            public float getWorkoutAvgScore() {
                return workoutAvgScore;
            }

            public void setWorkoutAvgScore(float workoutAvgScore) {
                this.workoutAvgScore = workoutAvgScore;
            }

            public float getScaleAvgScore() {
                return scaleAvgScore;
            }

            public void setScaleAvgScore(float scaleAvgScore) {
                this.scaleAvgScore = scaleAvgScore;
            }

            public float getMeasureAvgScore() {
                return measureAvgScore;
            }

            public void setMeasureAvgScore(float measureAvgScore) {
                this.measureAvgScore = measureAvgScore;
            }

            /**
             * Static and nested two levels deep; describe and cal are free text, and no date
             * parsing happens here.
             */
            public static class DateBean {
                private String describe;
                private String cal;

                public String getDescribe() {
                    return describe;
                }

                public void setDescribe(String describe) {
                    this.describe = describe;
                }

                public String getCal() {
                    return cal;
                }

                public void setCal(String cal) {
                    this.cal = cal;
                }
            }
        }
    }
}
