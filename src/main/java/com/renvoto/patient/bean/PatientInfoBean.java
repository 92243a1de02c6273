/*
 * Adds to BaseBean one PatientsBean under data, which stays null until setData is called.
 */
package com.renvoto.patient.bean;

public class PatientInfoBean extends BaseBean {

    private PatientsBean data;

    public PatientsBean getData() {
        return data;
    }

    public void setData(PatientsBean data) {
        this.data = data;
    }
}
