/*
 * Keeps the current user's account name, password, token, action string, body part id and phone in
 * plain fields with no checks; each getter returns what was last set.
 */
package com.renvoto.patient.bean;

/**
 * The logged-in user as SharedPreUtil stores it; an unset user has the ids SharedPreUtil reads for
 * none (-1).
 */
public class User {
    private String userName;
    private String passWord;
    /**
     * A missing user must be tested against -1, not 0, since 0 is not the unset value here.
     */
    private int userId = -1;
    private String token;
    private String actions;
    /**
     * Set apart from userId, so a user with an id but no chosen body part still reads -1 here.
     */
    private int bodypartId = -1;
    private String phone;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getActions() {
        return actions;
    }

    public void setActions(String actions) {
        this.actions = actions;
    }

    public int getBodypartId() {
        return bodypartId;
    }

    public void setBodypartId(int bodypartId) {
        this.bodypartId = bodypartId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
