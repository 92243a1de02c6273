/*
 * Collects profile edits through setters only. There are no getters, so the fields are read solely
 * by reflective serialisation, and whatever a screen leaves unset stays null. Every value is a
 * string, age, height and weight included.
 */
package com.renvoto.patient.bean;

/**
 * The profile fields a profile update sends, serialised with Gson as the "profile" form field.
 * Only the fields a screen sets are sent, since Gson leaves out null fields.
 */
public class PostUserInfoBean {

    /**
     * No field has a default, so a fresh instance with nothing set carries no profile change at
     * all; set only the fields that should change.
     */
    private String name;
    private String age;
    /** "1" male, "2" female. */
    private String gender;
    private String password;
    private String avatar;
    /**
     * oldPhone, verification and phone sit side by side, but nothing here requires them to be set
     * together, so a caller that changes the phone number decides which of them to fill.
     */
    private String oldPhone;
    private String verification;
    private String phone;
    private String relation;
    private String height;
    private String weight;
    private String phone_back;
    private String address;
    private String local_code;

    public void setName(String name) {
        this.name = name;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setOldPhone(String oldPhone) {
        this.oldPhone = oldPhone;
    }

    public void setVerification(String verification) {
        this.verification = verification;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setPhone_back(String phone_back) {
        this.phone_back = phone_back;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLocal_code(String local_code) {
        this.local_code = local_code;
    }
}
