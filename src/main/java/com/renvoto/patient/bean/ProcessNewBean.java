/*
 * Holds a list of per-body-part progress results. Each has an illness, a program, week counters,
 * three describe values, today's workout statistics and a week score. Result, WeekScore,
 * TodayStatis and ListBean sit side by side as non-static inner classes of ProcessNewBean that
 * implement Serializable, while ProcessNewBean itself does not. Accessors only read and write
 * fields.
 */
package com.renvoto.patient.bean;

import java.io.Serializable;
import java.util.List;

public class ProcessNewBean extends BaseBean {

    /**
     * Package-private, unlike the private fields elsewhere, so classes in this package can reach
     * it directly as well as through the accessors.
     */
    List<Result> data;

    public List<Result> getData() {
        return data;
    }

    public void setData(List<Result> data) {
        this.data = data;
    }

    /**
     * Created as bean.new Result(), so it carries a reference to the ProcessNewBean it was made
     * from.
     */
    public class Result implements Serializable {
        private int bodypart_id;
        private String bodypart_illness;
        private String name;
        private String cure_program;
        /**
         * total_week and this_week are independent ints, and nothing here checks that this_week
         * stays within total_week.
         */
        private int total_week;
        private String surgical;
        private int this_week;
        private int workout_describe;
        private int measure_describe;
        private int scale_describe;
        /**
         * todaystatis and weekscore stay null until their setters are called.
         */
        private TodayStatis todaystatis;
        private WeekScore weekscore;

        public int getTotal_week() {
            return total_week;
        }

        public void setTotal_week(int total_week) {
            this.total_week = total_week;
        }

        public WeekScore getWeekscore() {
            return weekscore;
        }

        public void setWeekscore(WeekScore weekscore) {
            this.weekscore = weekscore;
        }

        public TodayStatis getTodaystatis() {
            return todaystatis;
        }

        public int getWorkout_describe() {
            return workout_describe;
        }

        public void setWorkout_describe(int workout_describe) {
            this.workout_describe = workout_describe;
        }

        public int getMeasure_describe() {
            return measure_describe;
        }

        public void setMeasure_describe(int measure_describe) {
            this.measure_describe = measure_describe;
        }

        public int getScale_describe() {
            return scale_describe;
        }

        public void setScale_describe(int scale_describe) {
            this.scale_describe = scale_describe;
        }

        public void setTodaystatis(TodayStatis todaystatis) {
            this.todaystatis = todaystatis;
        }

        public String getCure_program() {
            return cure_program;
        }

        public void setCure_program(String cure_program) {
            this.cure_program = cure_program;
        }

        public int getThis_week() {
            return this_week;
        }

        public void setThis_week(int this_week) {
            this.this_week = this_week;
        }

        public int getBodypart_id() {
            return bodypart_id;
        }

        public void setBodypart_id(int bodypart_id) {
            this.bodypart_id = bodypart_id;
        }

        public String getBodypart_illness() {
            return bodypart_illness;
        }

        public void setBodypart_illness(String bodypart_illness) {
            this.bodypart_illness = bodypart_illness;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSurgical() {
            return surgical;
        }

        public void setSurgical(String surgical) {
            this.surgical = surgical;
        }
    }

    /**
     * Has the same six fields as ProcessBean's WeekscoreBean, plus questionStatus and
     * newWeekScore.
     */
    public class WeekScore implements Serializable {
        private int whichWeek;
        private String date;
        private int weekScore;
        private String describe;
        private int coach_id;
        private float price;
        private int questionStatus;
        /**
         * newWeekScore is a float defaulting to 0.0f and is set independently of the int
         * weekScore, and neither setter updates the other.
         */
        private float newWeekScore;

        public float getNewWeekScore() {
            return newWeekScore;
        }

        public void setNewWeekScore(float newWeekScore) {
            this.newWeekScore = newWeekScore;
        }

        public int getQuestionStatus() {
            return questionStatus;
        }

        public void setQuestionStatus(int questionStatus) {
            this.questionStatus = questionStatus;
        }

        public int getWhichWeek() {
            return whichWeek;
        }

        public void setWhichWeek(int whichWeek) {
            this.whichWeek = whichWeek;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getWeekScore() {
            return weekScore;
        }

        public void setWeekScore(int weekScore) {
            this.weekScore = weekScore;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public int getCoach_id() {
            return coach_id;
        }

        public void setCoach_id(int coach_id) {
            this.coach_id = coach_id;
        }

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }
    }

    /**
     * Same fields as ProcessBean's TodaystatisBean, but it is an inner class, so creating one
     * needs a ProcessNewBean instance.
     */
    public class TodayStatis implements Serializable {
        private int completed_num;
        /**
         * This ListBean is the inner class declared in this file, not ProcessBean's nested one, so
         * the two types are unrelated despite their matching fields.
         */
        private List<ListBean> list;

        public int getCompleted_num() {
            return completed_num;
        }

        public void setCompleted_num(int completed_num) {
            this.completed_num = completed_num;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }
    }

    /**
     * Same fields as ProcessBean's ListBean: a workout id and name, completed and sets counts, and
     * two color strings. The counts default to 0.
     */
    public class ListBean implements Serializable {

        private int workout_id;
        private String workout_name;
        private int completed;
        private int sets;
        private String depth_color;
        private String shallow_color;

        public int getWorkout_id() {
            return workout_id;
        }

        public void setWorkout_id(int workout_id) {
            this.workout_id = workout_id;
        }

        public int getCompleted() {
            return completed;
        }

        public void setCompleted(int completed) {
            this.completed = completed;
        }

        public int getSets() {
            return sets;
        }

        public void setSets(int sets) {
            this.sets = sets;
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
}
