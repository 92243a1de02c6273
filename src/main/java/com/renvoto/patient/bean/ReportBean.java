/*
 * Adds to BaseBean one DailyreportBean under result_data, stored and returned by reference and
 * null until set.
 */
package com.renvoto.patient.bean;

public class ReportBean extends BaseBean {

    private DailyreportBean result_data;

    public DailyreportBean getResult_data() {
        return result_data;
    }

    public void setResult_data(DailyreportBean result_data) {
        this.result_data = result_data;
    }
}
