/*
 * Adds to BaseBean a single list of question entries, which is stored and returned by reference.
 */
package com.renvoto.patient.bean;

import java.util.List;

public class ExpertAllQuestBean extends BaseBean {

    /**
     * Unqualified and unimported, this type must be a QuestionsStardardBean in this package, not
     * the class nested inside DoctorResultBean.
     */
    private List<QuestionsStardardBean> result_data;

    public List<QuestionsStardardBean> getResult_data() {
        return result_data;
    }

    public void setResult_data(List<QuestionsStardardBean> result_data) {
        this.result_data = result_data;
    }
}
