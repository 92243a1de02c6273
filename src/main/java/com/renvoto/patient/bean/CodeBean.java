/*
 * Holds a string code, a message and one ResultData with captcha_url and expiredAt; it declares
 * code and message itself and does not extend BaseBean.
 */
package com.renvoto.patient.bean;

public class CodeBean {

    private String code;
    private String message;
    private ResultData result_data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ResultData getResult_data() {
        return result_data;
    }

    public void setResult_data(ResultData result_data) {
        this.result_data = result_data;
    }

    public class ResultData {

        private String captcha_url;
        /**
         * Kept as raw text: nothing here parses it into a time, so the caller must handle any time
         * comparison.
         */
        private String expiredAt;

        public String getCaptcha_url() {
            return captcha_url;
        }

        public void setCaptcha_url(String captcha_url) {
            this.captcha_url = captcha_url;
        }

        public String getExpiredAt() {
            return expiredAt;
        }

        public void setExpiredAt(String expiredAt) {
            this.expiredAt = expiredAt;
        }
    }
}
