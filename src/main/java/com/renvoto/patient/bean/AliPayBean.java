package com.renvoto.patient.bean;

/**
 * Answer to an Alipay order request: the signed order string handed to PayTask.payV2.
 */
public class AliPayBean {

    private ResultData result_data;

    public ResultData getResult_data() {
        return result_data;
    }

    public void setResult_data(ResultData result_data) {
        this.result_data = result_data;
    }

    public static class ResultData {
        private String orderInfo;

        public String getOrderInfo() {
            return orderInfo;
        }

        public void setOrderInfo(String orderInfo) {
            this.orderInfo = orderInfo;
        }
    }
}
