package com.renvoto.patient.huaweiresearch.litebeans;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * A LitePal-stored, Serializable summary of one night's sleep. It holds times as long timestamps,
 * along with several int scores and counts and one double. Every member is a plain field with a
 * getter and setter, and nothing here checks ranges or how the times relate to each other.
 * SleepdateItemAdapter reads only fallAsleepTime and wakeUpTime. It picks a record by the month
 * and day of its wake-up time and takes the span between the two as sleep time.
 */
public class SleepHistoryAlgStatisticData  extends LitePalSupport implements Serializable {

    /**
     * goBedTime and startTime are stored apart from fallAsleepTime; nothing here derives one from
     * another.
     */
    private long goBedTime;//     上床时间
    private long startTime;//   开始时间
    private long fallAsleepTime ;//   入睡时间

    public long getGoBedTime() {
        return goBedTime;
    }

    public void setGoBedTime(long goBedTime) {
        this.goBedTime = goBedTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getFallAsleepTime() {
        return fallAsleepTime;
    }

    public void setFallAsleepTime(long fallAsleepTime) {
        this.fallAsleepTime = fallAsleepTime;
    }

    /**
     * This is the field SleepdateItemAdapter formats to month and day to tie a record to a list
     * row.
     */
    private long wakeUpTime ;//     醒来时间

    public long getWakeUpTime() {
        return wakeUpTime;
    }

    public void setWakeUpTime(long wakeUpTime) {
        this.wakeUpTime = wakeUpTime;
    }

    public int getDeepSleepPartCnt() {
        return deepSleepPartCnt;
    }

    public void setDeepSleepPartCnt(int deepSleepPartCnt) {
        this.deepSleepPartCnt = deepSleepPartCnt;
    }



    public int getSleepEfficiency() {
        return sleepEfficiency;
    }

    public void setSleepEfficiency(int sleepEfficiency) {
        this.sleepEfficiency = sleepEfficiency;
    }

    public int getSleepLatency() {
        return sleepLatency;
    }

    public void setSleepLatency(int sleepLatency) {
        this.sleepLatency = sleepLatency;
    }

    public int getSleepScore() {
        return sleepScore;
    }

    public void setSleepScore(int sleepScore) {
        this.sleepScore = sleepScore;
    }

    public int getSleepScoreOrign() {
        return sleepScoreOrign;
    }

    public void setSleepScoreOrign(int sleepScoreOrign) {
        this.sleepScoreOrign = sleepScoreOrign;
    }

    public int getSnoreFreq() {
        return snoreFreq;
    }

    public void setSnoreFreq(int snoreFreq) {
        this.snoreFreq = snoreFreq;
    }

    public double getValidData() {
        return validData;
    }

    public void setValidData(double validData) {
        this.validData = validData;
    }

    /**
     * The fields are declared after their accessors, which Java allows. LitePal maps each of them
     * to a column just the same.
     */
    private int deepSleepPartCnt;//            int 深睡次数
        private int sleepEfficiency;//        int 睡眠效率
        private int sleepLatency ;//    int 入睡潜伏期
        private int sleepScore  ; //   int 睡眠分数
        private int sleepScoreOrign;//   int 睡眠的原始评分
     private int  snoreFreq  ;//    int 打鼾频率异常代码
    /**
     * This is the only floating-point field; every other score and count is an int.
     */
    private  double validData;//     夜间逻辑激活时间

}
