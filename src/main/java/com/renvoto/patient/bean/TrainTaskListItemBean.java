/*
 * Carries one task as plain fields with no logic: an id and a type code, the ids and display names
 * of the scale, workout, level and measure it points to, a picture address, and today's set
 * counters with a target and last result. Every getter returns the field as last set, so unset
 * strings stay null and unset numbers stay 0.
 */
package com.renvoto.patient.bean;

/**
 * One task of the day's training list of a body part (TrainResultBean.tasklists).
 */
public class TrainTaskListItemBean {

    /**
     * The task's id (tasklist_id of the uploads).
     */
    private int id;
    /**
     * 1 scale (questionnaire), 2 sensor training, 3 measurement, 4 training without the sensor
     * checks, 5 timed special exercise.
     */
    private int type;
    /**
     * Nothing here ties these group ids, or the names below, to the type, so readers must pick the
     * fields that fit the task's type themselves.
     */
    private int scale_gid;
    private int workout_gid;
    /**
     * 0 means no level is set.
     */
    private int level_gid;
    /**
     * Unlike the other ids, the measure id is text, so it must be compared as a string, not as a
     * number.
     */
    private String measure_id;
    private String workout;
    private String level;
    private String measure;
    private String scale;
    private String photo_url;
    /**
     * Sets to do today and sets completed.
     */
    private int sets;
    /**
     * setCompleted accepts any value, so what is left is sets minus completed, e.g. 3 − 1 = 2 sets
     * still to do.
     */
    private int completed;
    /**
     * Target score or angle.
     */
    private float target;
    /**
     * Last score, or last measured angle.
     */
    private float score;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getScale_gid() {
        return scale_gid;
    }

    public void setScale_gid(int scale_gid) {
        this.scale_gid = scale_gid;
    }

    public int getWorkout_gid() {
        return workout_gid;
    }

    public void setWorkout_gid(int workout_gid) {
        this.workout_gid = workout_gid;
    }

    public int getLevel_gid() {
        return level_gid;
    }

    public void setLevel_gid(int level_gid) {
        this.level_gid = level_gid;
    }

    public String getMeasure_id() {
        return measure_id;
    }

    public void setMeasure_id(String measure_id) {
        this.measure_id = measure_id;
    }

    public String getWorkout() {
        return workout;
    }

    public void setWorkout(String workout) {
        this.workout = workout;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getMeasure() {
        return measure;
    }

    public void setMeasure(String measure) {
        this.measure = measure;
    }

    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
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

    public float getTarget() {
        return target;
    }

    public void setTarget(float target) {
        this.target = target;
    }

    /**
     * Target and score are in the same unit for a task, so with target 90 and score 75 the task is
     * 15 short.
     */
    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }
}
