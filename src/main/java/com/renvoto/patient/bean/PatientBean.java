/*
 * Wraps the patient list in data, which can be both set and read; the list's element type is
 * PatientsBean, and data, the list or an element may each be null.
 */
package com.renvoto.patient.bean;

import java.util.List;

/**
 * Patient list response: data holds the patients of the signed-in user.
 */
public class PatientBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<PatientsBean> patients;

        public List<PatientsBean> getPatients() {
            return patients;
        }

        public void setPatients(List<PatientsBean> patients) {
            this.patients = patients;
        }
    }
}
