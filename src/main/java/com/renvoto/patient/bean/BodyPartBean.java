/*
 * Carries a list of ResultDataBean records in result_data, in addition to the fields of BaseBean.
 * Each record holds an int id, the strings name, scheme_photo, bodypart_illness, coach and
 * surgical, and the ints weekorder and workout_num, each behind a plain getter and setter.
 */
package com.renvoto.patient.bean;

import java.util.List;

public class BodyPartBean extends BaseBean{

    /**
     * Null until setResult_data runs; the getter hands back the same list object, not a copy.
     */
    private List<ResultDataBean> result_data;

    public List<ResultDataBean> getResult_data() {
        return result_data;
    }

    public void setResult_data(List<ResultDataBean> result_data) {
        this.result_data = result_data;
    }

    /**
     * Non-static inner class, so creating one directly needs an enclosing BodyPartBean instance.
     */
    public class ResultDataBean {

        private String name;
        private String scheme_photo;
        private int id;
        private String bodypart_illness;
        private String coach;
        private String surgical;
        /**
         * Unset ints read as 0 and unset strings as null; no setter here checks its argument.
         */
        private int weekorder;
        private int workout_num;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getScheme_photo() {
            return scheme_photo;
        }

        public void setScheme_photo(String scheme_photo) {
            this.scheme_photo = scheme_photo;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getBodypart_illness() {
            return bodypart_illness;
        }

        public void setBodypart_illness(String bodypart_illness) {
            this.bodypart_illness = bodypart_illness;
        }

        public String getCoach() {
            return coach;
        }

        public void setCoach(String coach) {
            this.coach = coach;
        }

        public String getSurgical() {
            return surgical;
        }

        public void setSurgical(String surgical) {
            this.surgical = surgical;
        }

        public int getWeekorder() {
            return weekorder;
        }

        public void setWeekorder(int weekorder) {
            this.weekorder = weekorder;
        }

        public int getWorkout_num() {
            return workout_num;
        }

        public void setWorkout_num(int workout_num) {
            this.workout_num = workout_num;
        }
    }
}
