/*
 * Models a rehabilitation detail response as a result_data wrapper around one ResultDataBean. That
 * bean holds summary fields for a plan, two scale results (KoosBean and VasBean), a list of
 * TaskBean groups of workouts, and a list of MeasuresBean series of time/value points. List
 * getters never return null, but when the field is null they hand back a new empty ArrayList that
 * is not stored, so items added to that list are not kept. Several string getters substitute "" or
 * a fixed default for null or empty input. The remaining getters, including each Integer and
 * nested-object getter, return the field as stored.
 */
package com.renvoto.patient.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-level wrapper; getResult_data may return null, so callers reach the nested data only after a
 * null check.
 */
public class RehabilitateDetailBean extends BaseBean {

    private ResultDataBean result_data;

    public ResultDataBean getResult_data() {
        return result_data;
    }

    public void setResult_data(ResultDataBean result_data) {
        this.result_data = result_data;
    }

    /**
     * Mixes types: patientId and avgWorkoutTask are boxed Integers while the id and day fields are
     * strings, so callers can't assume one representation.
     */
    public static class ResultDataBean {

        private KoosBean koos;
        private String id;
        private String bodypart;
        /**
         * Integer here, whereas RecoveryTipBean keeps patientId as a String; comparing the two
         * needs an explicit conversion.
         */
        private Integer patientId;
        private String difday;
        private Integer avgWorkoutTask;
        private String trainDuration;
        private String taskStartday;
        private String taskEndday;
        private VasBean vas;
        private String taskComplete;
        private List<TaskBean> task;
        private List<MeasuresBean> measures;
        private String surgical;

        /**
         * Null and "" both become "", so a caller can't distinguish a missing value from an empty
         * one.
         */
        public String getTaskComplete() {
            if (TextUtils.isEmpty(taskComplete)) {
                return "";
            }
            return taskComplete;
        }

        public void setTaskComplete(String taskComplete) {
            this.taskComplete = taskComplete;
        }

        /**
         * Returns a fresh empty list on each call while measures is null; nothing is written back,
         * so setMeasures is the only way to attach entries.
         */
        public List<MeasuresBean> getMeasures() {
            return measures == null ? new ArrayList<>() : measures;
        }

        public void setMeasures(List<MeasuresBean> measures) {
            this.measures = measures;
        }

        public String getTaskEndday() {
            return taskEndday;
        }

        public void setTaskEndday(String taskEndday) {
            this.taskEndday = taskEndday;
        }

        /**
         * May return null; unboxing without a check throws NullPointerException.
         */
        public Integer getAvgWorkoutTask() {
            return avgWorkoutTask;
        }

        public void setAvgWorkoutTask(Integer avgWorkoutTask) {
            this.avgWorkoutTask = avgWorkoutTask;
        }

        public String getTrainDuration() {
            return trainDuration;
        }

        public void setTrainDuration(String trainDuration) {
            this.trainDuration = trainDuration;
        }

        public Integer getPatientId() {
            return patientId;
        }

        public void setPatientId(Integer patientId) {
            this.patientId = patientId;
        }

        public String getDifday() {
            if (TextUtils.isEmpty(difday)) {
                return "";
            }
            return difday;
        }

        public void setDifday(String difday) {
            this.difday = difday;
        }

        public String getSurgical() {
            if (TextUtils.isEmpty(surgical)) {
                return "";
            }
            return surgical;
        }

        public void setSurgical(String surgical) {
            this.surgical = surgical;
        }


        /**
         * Raw value; taskStartday, taskEndday and trainDuration are all returned without an
         * empty-string fallback.
         */
        public String getTaskStartday() {

            return taskStartday;
        }

        public void setTaskStartday(String taskStartday) {

            this.taskStartday = taskStartday;
        }

        public KoosBean getKoos() {
            return koos;
        }

        public void setKoos(KoosBean koos) {
            this.koos = koos;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getBodypart() {
            return bodypart;
        }

        public void setBodypart(String bodypart) {
            this.bodypart = bodypart;
        }


        /**
         * Same null handling as getMeasures: a new, unstored empty list while task is null.
         */
        public List<TaskBean> getTask() {
            return task == null ? new ArrayList<>() : task;
        }

        public void setTask(List<TaskBean> task) {
            this.task = task;
        }


        /**
         * Returns the nested object as stored, so null when it was never set; getKoos behaves the
         * same way.
         */
        public VasBean getVas() {
            return vas;
        }

        public void setVas(VasBean vas) {
            this.vas = vas;
        }

        /**
         * One named series of points; name falls back to "" and data to a new empty list.
         */
        public static class MeasuresBean {

            private String name;
            private List<DataBean> data;

            public List<DataBean> getData() {
                return data == null ? new ArrayList<>() : data;
            }

            public void setData(List<DataBean> data) {
                this.data = data;
            }


            public String getName() {
                if (TextUtils.isEmpty(name)) {
                    return "";
                }
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * One point in a series, with time and value both kept as strings.
             */
            public static class DataBean {

                private String time;
                private String value;


                public String getTime() {
                    if (TextUtils.isEmpty(time)) {
                        return "";
                    }
                    return time;
                }

                public void setTime(String time) {
                    this.time = time;
                }


                /**
                 * A null or empty value becomes the literal "-100000" rather than "", so
                 * Integer.parseInt or Double.parseDouble on the result succeeds instead of
                 * throwing NumberFormatException. A caller can't tell this fallback from a real
                 * value of -100000 without comparing against the literal.
                 */
                public String getValue() {
                    if (TextUtils.isEmpty(value)) {
                        return "-100000";
                    }
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }
            }
        }

        /**
         * Scale result with a score and three result strings. The score and results fall back to
         * "", while name, scaleId and createdDate are returned raw and may be null.
         */
        public static class KoosBean {

            private String name;
            private String scaleId;
            private String scaleScore;
            private String result1;
            private String result2;
            private String result3;
            private String createdDate;

            public String getScaleId() {
                return scaleId;
            }

            public void setScaleId(String scaleId) {
                this.scaleId = scaleId;
            }


            public String getCreatedDate() {
                return createdDate;
            }

            public void setCreatedDate(String createdDate) {
                this.createdDate = createdDate;
            }


            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }


            /**
             * A null or empty score becomes "", so parsing it as a number still needs a check.
             */
            public String getScaleScore() {
                if (TextUtils.isEmpty(scaleScore)) {
                    return "";
                }
                return scaleScore;
            }

            public void setScaleScore(String scaleScore) {
                this.scaleScore = scaleScore;
            }


            public String getResult3() {
                if (TextUtils.isEmpty(result3)) {
                    return "";
                }
                return result3;
            }

            public void setResult3(String result3) {
                this.result3 = result3;
            }


            public String getResult2() {
                if (TextUtils.isEmpty(result2)) {
                    return "";
                }
                return result2;
            }

            public void setResult2(String result2) {
                this.result2 = result2;
            }


            public String getResult1() {
                if (TextUtils.isEmpty(result1)) {
                    return "";
                }
                return result1;
            }

            public void setResult1(String result1) {
                this.result1 = result1;
            }
        }

        /**
         * Unlike KoosBean, every getter here returns the field as stored, so each may be null.
         */
        public static class VasBean {

            private String name;
            private String scaleId;
            private String scaleScore;
            private String createdDate;

            public String getScaleId() {
                return scaleId;
            }

            public void setScaleId(String scaleId) {
                this.scaleId = scaleId;
            }


            public String getCreatedDate() {
                return createdDate;
            }

            public void setCreatedDate(String createdDate) {
                this.createdDate = createdDate;
            }


            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }


            public String getScaleScore() {
                return scaleScore;
            }

            public void setScaleScore(String scaleScore) {
                this.scaleScore = scaleScore;
            }
        }

        /**
         * Named group of workouts; getName may return null, while getData never does.
         */
        public static class TaskBean {

            private String name;
            private List<DataBean> data;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * New, unstored empty list while data is null, as with the other list getters in this
             * class.
             */
            public List<DataBean> getData() {
                return data == null ? new ArrayList<>() : data;
            }

            public void setData(List<DataBean> data) {
                this.data = data;
            }

            /**
             * One workout in a task group, with its name, id and target status all kept as
             * strings.
             */
            public static class DataBean {
                private String workoutName;
                private String workoutId;
                private String taskReachTarget;


                /**
                 * Falls back to "0" for null or "", so a missing value and an explicit "0" read
                 * the same.
                 */
                public String getTaskReachTarget() {
                    if (TextUtils.isEmpty(taskReachTarget)) {
                        return "0";
                    }
                    return taskReachTarget;
                }

                public void setTaskReachTarget(String taskReachTarget) {
                    this.taskReachTarget = taskReachTarget;
                }

                public String getWorkoutName() {
                    return workoutName;
                }

                public void setWorkoutName(String workoutName) {
                    this.workoutName = workoutName;
                }


                public String getWorkoutId() {
                    return workoutId;
                }

                public void setWorkoutId(String workoutId) {
                    this.workoutId = workoutId;
                }


            }
        }
    }
}
