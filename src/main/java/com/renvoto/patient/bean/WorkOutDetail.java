package com.renvoto.patient.bean;

import java.util.List;

/**
 * The result of one training set, sent as JSON (the "record" parameter of
 * POST_WORKOUT_DETAIL_URL) and passed as the "work_detail" extra to the completion screens. One
 * RecordBean per counted repetition.
 */
public class WorkOutDetail {

    private int tasklist_id;
    /**
     * Number of the set: the sets already completed plus one.
     */
    private int set_id;
    private int counts;
    /**
     * The set's score (or, for the timed exercises, their length in seconds).
     */
    private long score;
    /**
     * Averages over the repetitions of the first score rule's average and maximum angle
     * (TrainNewActivity only).
     */
    private float avgAngle;
    private float maxAngle;
    private int qualifiedNum;
    private int unqualifiedNum;
    /**
     * Seconds trained.
     */
    private long trainDuration;
    /**
     * Null until the first repetition is added.
     */
    private List<RecordBean> record;

    public int getTasklist_id() {
        return tasklist_id;
    }

    public void setTasklist_id(int tasklist_id) {
        this.tasklist_id = tasklist_id;
    }

    public int getSet_id() {
        return set_id;
    }

    public void setSet_id(int set_id) {
        this.set_id = set_id;
    }

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public long getScore() {
        return score;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public float getAvgAngle() {
        return avgAngle;
    }

    public void setAvgAngle(float avgAngle) {
        this.avgAngle = avgAngle;
    }

    public float getMaxAngle() {
        return maxAngle;
    }

    public void setMaxAngle(float maxAngle) {
        this.maxAngle = maxAngle;
    }

    public int getQualifiedNum() {
        return qualifiedNum;
    }

    public void setQualifiedNum(int qualifiedNum) {
        this.qualifiedNum = qualifiedNum;
    }

    public int getUnqualifiedNum() {
        return unqualifiedNum;
    }

    public void setUnqualifiedNum(int unqualifiedNum) {
        this.unqualifiedNum = unqualifiedNum;
    }

    public long getTrainDuration() {
        return trainDuration;
    }

    public void setTrainDuration(long trainDuration) {
        this.trainDuration = trainDuration;
    }

    public List<RecordBean> getRecord() {
        return record;
    }

    public void setRecord(List<RecordBean> record) {
        this.record = record;
    }

    /**
     * One repetition: its number, score, violations and the statistic of each score rule
     * (values; maxValues holds the maxima where the screen keeps them).
     */
    public static class RecordBean {
        private int count_id;
        private float score;
        private int violation;
        private float[] values;
        private float[] maxValues;

        public int getCount_id() {
            return count_id;
        }

        public void setCount_id(int count_id) {
            this.count_id = count_id;
        }

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public int getViolation() {
            return violation;
        }

        public void setViolation(int violation) {
            this.violation = violation;
        }

        public float[] getValues() {
            return values;
        }

        public void setValues(float[] values) {
            this.values = values;
        }

        public float[] getMaxValues() {
            return maxValues;
        }

        public void setMaxValues(float[] maxValues) {
            this.maxValues = maxValues;
        }
    }
}
