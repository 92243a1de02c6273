/*
 * Holds a summary of daily activity reports: int baseline and maximum, average steps, kilometers
 * and calories as floats, a report_avg string, and the list of per-day Report entries. Each Report
 * carries its reportAt and report strings, an int step count, and float kilometers and calories.
 */
package com.renvoto.patient.bean;

import java.util.List;

public class DailyreportBean {

    /**
     * The averages and limits are stored values; nothing here recomputes them from reports, so
     * they match the list only if whoever sets them keeps them in step.
     */
    private int baseline;
    private int maximum;
    private float steps_avg;
    private float kilometers_avg;
    private float calories_avg;
    private String report_avg;
    /**
     * Stored and returned as the same list object; null until setReports is called.
     */
    private List<Report> reports;

    public int getBaseline() {
        return baseline;
    }

    public void setBaseline(int baseline) {
        this.baseline = baseline;
    }

    public int getMaximum() {
        return maximum;
    }

    public void setMaximum(int maximum) {
        this.maximum = maximum;
    }

    public float getSteps_avg() {
        return steps_avg;
    }

    public void setSteps_avg(float steps_avg) {
        this.steps_avg = steps_avg;
    }

    public float getKilometers_avg() {
        return kilometers_avg;
    }

    public void setKilometers_avg(float kilometers_avg) {
        this.kilometers_avg = kilometers_avg;
    }

    public float getCalories_avg() {
        return calories_avg;
    }

    public void setCalories_avg(float calories_avg) {
        this.calories_avg = calories_avg;
    }

    public String getReport_avg() {
        return report_avg;
    }

    public void setReport_avg(String report_avg) {
        this.report_avg = report_avg;
    }

    public List<Report> getReports() {
        return reports;
    }

    public void setReports(List<Report> reports) {
        this.reports = reports;
    }

    /**
     * Non-static inner class, so creating one directly needs an enclosing DailyreportBean
     * instance.
     */
    public class Report {

        private String reportAt;
        private String report;
        /**
         * Steps are whole numbers while distance and calories are floats, so for a day of 8000
         * steps and 5.6 km only the distance keeps a fraction.
         */
        private int steps;
        private float kilometers;
        private float calories;

        public int getSteps() {
            return steps;
        }

        public void setSteps(int steps) {
            this.steps = steps;
        }

        public float getKilometers() {
            return kilometers;
        }

        public void setKilometers(float kilometers) {
            this.kilometers = kilometers;
        }

        public float getCalories() {
            return calories;
        }

        public void setCalories(float calories) {
            this.calories = calories;
        }

        public String getReport() {
            return report;
        }

        public void setReport(String report) {
            this.report = report;
        }

        public String getReportAt() {
            return reportAt;
        }

        public void setReportAt(String reportAt) {
            this.reportAt = reportAt;
        }


    }
}
