/*
 * Carries a list of workout entries in result_data, in addition to the fields of BaseBean. Each
 * ResultDataBean holds a workout's id, name and profile text, a list of video URL strings, a list
 * of ImageDesc photos, the counts sets and completed, and a boolean isShow flag. Each ImageDesc
 * pairs a photo_profile with a photo_url. Getters return the stored lists themselves, so edits
 * made through them change the bean.
 */
package com.renvoto.patient.bean;

import java.util.List;

public class ActionOverViewBean extends BaseBean {

    private List<ResultDataBean> result_data;

    public List<ResultDataBean> getResult_data() {
        return result_data;
    }

    public void setResult_data(List<ResultDataBean> result_data) {
        this.result_data = result_data;
    }

    /**
     * An inner, non-static class, so creating one directly needs an enclosing ActionOverViewBean
     * instance; the same holds for ImageDesc.
     */
    public class ResultDataBean {

        private int workout_id;
        private String workout_name;
        private String workout_profile;
        private List<String> video_url;
        private List<ImageDesc> photo_url;
        /**
         * Exposed as isShow() and setShow(boolean); it defaults to false, and nothing here changes
         * it except the setter.
         */
        private boolean isShow;
        /**
         * Both counts default to 0 and are not checked against each other, so completed may exceed
         * sets.
         */
        private int sets;
        private int completed;

        public boolean isShow() {
            return isShow;
        }

        public void setShow(boolean show) {
            isShow = show;
        }

        public int getSets() {
            return sets;
        }

        public void setSets(int sets) {
            this.sets = sets;
        }

        public int getCompleted() {
            return completed;
        }

        public void setCompleted(int completed) {
            this.completed = completed;
        }

        public int getWorkout_id() {
            return workout_id;
        }

        public void setWorkout_id(int workout_id) {
            this.workout_id = workout_id;
        }

        public String getWorkout_name() {
            return workout_name;
        }

        public void setWorkout_name(String workout_name) {
            this.workout_name = workout_name;
        }

        public String getWorkout_profile() {
            return workout_profile;
        }

        public void setWorkout_profile(String workout_profile) {
            this.workout_profile = workout_profile;
        }

        public List<String> getVideo_url() {
            return video_url;
        }

        public void setVideo_url(List<String> video_url) {
            this.video_url = video_url;
        }

        public List<ImageDesc> getPhoto_url() {
            return photo_url;
        }

        public void setPhoto_url(List<ImageDesc> photo_url) {
            this.photo_url = photo_url;
        }
    }

    public class ImageDesc {
        private String photo_profile;
        private String photo_url;


        public String getPhoto_profile() {
            return photo_profile;
        }

        public void setPhoto_profile(String photo_profile) {
            this.photo_profile = photo_profile;
        }

        public String getPhoto_url() {
            return photo_url;
        }

        public void setPhoto_url(String photo_url) {
            this.photo_url = photo_url;
        }
    }

}
