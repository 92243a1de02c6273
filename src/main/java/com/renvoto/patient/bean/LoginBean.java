package com.renvoto.patient.bean;

/**
 * The backend's answer to log-in, sign-up, password reset and WeChat log-in/binding: who the user
 * is and the token later calls carry.
 */
public class LoginBean {

    public ResultDataBean result_data;

    public ResultDataBean getResult_data() {
        return result_data;
    }

    public void setResult_data(ResultDataBean result_data) {
        this.result_data = result_data;
    }

    public static class ResultDataBean {
        private int user_id;
        private String token;
        private String name;
        /** 0 when the user has no body part yet. */
        private int bodypartId;
        /** True when a WeChat binding created a new account for the phone number. */
        private boolean newPhone;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getBodypartId() {
            return bodypartId;
        }

        public void setBodypartId(int bodypartId) {
            this.bodypartId = bodypartId;
        }

        public boolean isNewPhone() {
            return newPhone;
        }

        public void setNewPhone(boolean newPhone) {
            this.newPhone = newPhone;
        }
    }
}
