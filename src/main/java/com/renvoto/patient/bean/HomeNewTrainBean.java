/*
 * Wraps one ResultDataBean that names a coach and holds a list of TaskListBean entries, each a
 * task record with numeric ids, set counts, a float target and text labels. Getters for coach
 * name, coach id, avatar, task list and body part substitute a default for null or empty input, so
 * callers can use them without null checks. The remaining getters return the stored value, which
 * may be null for the boxed Integer and Double fields.
 */
package com.renvoto.patient.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeNewTrainBean extends BaseBean {
    private ResultDataBean result_data;

    public ResultDataBean getResult_data() {
        return result_data;
    }

    public void setResult_data(ResultDataBean result_data) {
        this.result_data = result_data;
    }

    public static class ResultDataBean {
        /**
         * coachId is a String here, whereas CoachListBean and PatientDetailBean keep it as an
         * Integer, so values passed between them need converting.
         */
        private String coachId;
        private String coachName;
        private String avatar;
        /**
         * Boxed Integer: null when unset, and unboxing it to int in that state throws
         * NullPointerException.
         */
        private Integer status;
        private List<TaskListBean> taskList;

        public String getCoachName() {
            return TextUtils.isEmpty(coachName) ? "" : coachName;
        }

        public void setCoachName(String coachName) {
            this.coachName = coachName;
        }

        public List<TaskListBean> getTaskList() {
            // When taskList is null, a new empty ArrayList comes back on each call without being
            // stored, so adding to the result does not change this bean; assign a list through
            // setTaskList instead.
            return taskList == null ? new ArrayList<TaskListBean>() : taskList;
        }

        public void setTaskList(List<TaskListBean> taskList) {
            this.taskList = taskList;
        }

        public String getAvatar() {
            return TextUtils.isEmpty(avatar) ? "" : avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getCoachId() {
            // An empty string, not null, stands in for a missing id, so a caller testing whether
            // an id is present should check for emptiness.
            return TextUtils.isEmpty(coachId) ? "" : coachId;
        }

        public void setCoachId(String coachId) {
            this.coachId = coachId;
        }

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public static class TaskListBean {
            private Integer id;
            private Integer workout_gid;
            private Integer bodypartId;
            private Integer side;
            private Integer patientId;
            private Integer scale_gid;
            private Integer level_gid;
            private Integer sets;
            private Integer completed;
            private String photo_url;
            private String duedate;
            /**
             * Declared as a primitive float, so an unset target reads as 0.0 rather than null, and
             * callers cannot tell a missing value from a real zero.
             */
            private float target;
            private String scale;
            private Object value;
            private String measure;
            private Double targetAngle;
            private Integer type;
            private String measure_id;
            private String aTime;
            /**
             * scaleScore is a boxed Double that stays null when unset, in contrast to the
             * primitive target above.
             */
            private Double scaleScore;
            private String workout;
            private String level;
            private String bodypart;

            public Integer getId() {
                return id;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public Integer getWorkout_gid() {
                return workout_gid;
            }

            public void setWorkout_gid(Integer workout_gid) {
                this.workout_gid = workout_gid;
            }

            public Integer getSets() {
                return sets;
            }

            public void setSets(Integer sets) {
                this.sets = sets;
            }

            public Integer getCompleted() {
                return completed;
            }

            public void setCompleted(Integer completed) {
                this.completed = completed;
            }

            public String getPhoto_url() {
                return photo_url;
            }

            public void setPhoto_url(String photo_url) {
                this.photo_url = photo_url;
            }

            public Integer getLevel_gid() {
                return level_gid;
            }

            public void setLevel_gid(Integer level_gid) {
                this.level_gid = level_gid;
            }

            public String getLevel() {
                return level;
            }

            public void setLevel(String level) {
                this.level = level;
            }

            public String getWorkout() {
                return workout;
            }

            public void setWorkout(String workout) {
                this.workout = workout;
            }

            public float getTarget() {
                return target;
            }

            public void setTarget(float target) {
                this.target = target;
            }

            public Integer getSide() {
                return side;
            }

            public void setSide(Integer side) {
                this.side = side;
            }

            public Integer getType() {
                return type;
            }

            public void setType(Integer type) {
                this.type = type;
            }

            public String getMeasure_id() {
                return measure_id;
            }

            public void setMeasure_id(String measure_id) {
                this.measure_id = measure_id;
            }

            public String getScale() {
                return scale;
            }

            public void setScale(String scale) {
                this.scale = scale;
            }

            public Double getScaleScore() {
                return scaleScore;
            }

            public void setScaleScore(Double scaleScore) {
                this.scaleScore = scaleScore;
            }

            public String getBodypart() {
                // bodypart is the only TaskListBean field with a default: null or empty becomes an
                // empty string, while workout and level, also text, come back as stored.
                return TextUtils.isEmpty(bodypart) ? "" : bodypart;
            }

            public void setBodypart(String bodypart) {
                this.bodypart = bodypart;
            }

        }
    }
}
