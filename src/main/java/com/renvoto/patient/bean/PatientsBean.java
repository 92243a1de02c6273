/*
 * Flat holder for one patient's profile: id, history, name, gender, age, avatar, illness, body
 * part, relation, area, phone, treatment process and a flag, each behind a plain getter and
 * setter. Being a top-level class, it can be built with new PatientsBean() and reused by wrappers
 * such as PatientInfoBean.
 */
package com.renvoto.patient.bean;

public class PatientsBean{
    /**
     * patientId defaults to 0 when unset.
     */
    private int patientId;
    private String patientHistory;
    private String patientName;//患者姓名
    /**
     * Gender is a String here, unlike the int patientGender in NewPatientInfoBean.Result.
     */
    private String patientGender;//患者性别
    private int patientAge;//患者年龄
    private String patientAvatar;
    private String patientIllness;
    private String patientBodypart;
    private String patientRelation;//与患者关系
    private String patientArea;//所在地区(市)
    private String patientPhone;//患者手机
    private String patientProcess;//治疗过程
    /**
     * flag is an int whose meaning is not fixed in this class, and it defaults to 0.
     */
    private int flag;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getPatientHistory() {
        return patientHistory;
    }

    public void setPatientHistory(String patientHistory) {
        this.patientHistory = patientHistory;
    }

    public String getPatientRelation() {
        return patientRelation;
    }

    public void setPatientRelation(String patientRelation) {
        this.patientRelation = patientRelation;
    }

    public String getPatientArea() {
        return patientArea;
    }

    public void setPatientArea(String patientArea) {
        this.patientArea = patientArea;
    }

    public int getPatientId() {
        return patientId;
    }

    public void setPatientId(int patientId) {
        this.patientId = patientId;
    }

    public String getPatientProcess() {
        return patientProcess;
    }

    public void setPatientProcess(String patientProcess) {
        this.patientProcess = patientProcess;
    }

    public String getPatientPhone() {
        return patientPhone;
    }

    public void setPatientPhone(String patientPhone) {
        this.patientPhone = patientPhone;
    }

    public String getPatientAvatar() {
        return patientAvatar;
    }

    public void setPatientAvatar(String patientAvatar) {
        this.patientAvatar = patientAvatar;
    }

    public String getPatientBodypart() {
        return patientBodypart;
    }

    public void setPatientBodypart(String patientBodypart) {
        this.patientBodypart = patientBodypart;
    }


    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPatientGender() {
        return patientGender;
    }

    public void setPatientGender(String patientGender) {
        this.patientGender = patientGender;
    }

    public int getPatientAge() {
        return patientAge;
    }

    public void setPatientAge(int patientAge) {
        this.patientAge = patientAge;
    }

    public String getPatientIllness() {
        return patientIllness;
    }

    public void setPatientIllness(String patientIllness) {
        this.patientIllness = patientIllness;
    }

}
