package com.renvoto.patient.bean;

import java.util.List;

/**
 * Answer of WALLET_ORDER_LIST: the user's orders, newest first. goods_type tells what was bought
 * (0 top-up, 1 a question, 2 listening to a question, 3 a phone appointment, 4 a question pack,
 * 9 goods); pay_status 3 is paid.
 */
public class WalletListBean extends BaseBean {

    private List<ResultDataBean> result_data;

    public List<ResultDataBean> getResult_data() {
        return result_data;
    }

    public void setResult_data(List<ResultDataBean> result_data) {
        this.result_data = result_data;
    }

    public static class ResultDataBean {
        private String id;
        private int goods_type;
        private String totalprice;
        private String pay_time;
        private int pay_status;
        private RemarkBean remark;

        public String getId() {
            return id;
        }

        public int getGoods_type() {
            return goods_type;
        }

        public String getTotalprice() {
            return totalprice;
        }

        public String getPay_time() {
            return pay_time;
        }

        public int getPay_status() {
            return pay_status;
        }

        public RemarkBean getRemark() {
            return remark;
        }
    }

    /**
     * What the order was for and where it goes.
     */
    public static class RemarkBean {
        private String goods_name;
        private String record_name;
        private String user_name;
        private String phone;
        private String local;
        private int quantity;
        /** "1" Alipay, "2" WeChat Pay. */
        private String gateway_type;
        private String date;
        /** The order's number. */
        private String paytoken;

        public String getGoods_name() {
            return goods_name;
        }

        public String getRecord_name() {
            return record_name;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getPhone() {
            return phone;
        }

        public String getLocal() {
            return local;
        }

        public int getQuantity() {
            return quantity;
        }

        public String getGateway_type() {
            return gateway_type;
        }

        public String getDate() {
            return date;
        }

        public String getPaytoken() {
            return paytoken;
        }
    }
}
