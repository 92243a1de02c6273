package com.renvoto.patient.bean;

import java.util.List;

/**
 * One day of a timed exercise's history: the date and the sets done that day (none when the day
 * had no training).
 */
public class SpecialItemBean {

    private String date;
    private List<ScoresBean> scores;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<ScoresBean> getScores() {
        return scores;
    }

    public void setScores(List<ScoresBean> scores) {
        this.scores = scores;
    }
}
