package com.renvoto.patient.bean;

/**
 * Answer to a WeChat Pay order request: the fields of the PayReq sent to the WeChat app. The web
 * page's pay call hands over the same fields as a bare Result.
 */
public class WeiChatPayBean {

    private Result result_data;

    public Result getResult_data() {
        return result_data;
    }

    public void setResult_data(Result result_data) {
        this.result_data = result_data;
    }

    public static class Result {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
