/*
 * Holds a parsed order-detail answer as a chain of plain holders: the response wraps result_data,
 * which wraps remark, whose getters return the stored text unchanged. No setters exist, so values
 * can only arrive through reflective deserialisation by field name, and each link in the chain may
 * be null when the answer leaves it out.
 */
package com.renvoto.patient.bean;

/**
 * An order's detail as OrderInfoActivity reads it: the order and its remark, whose fields are all
 * text.
 */
public class OrderInfoSuccessBean extends BaseBean {

    /**
     * Null when the answer has no result_data, so callers must check it before calling getRemark,
     * and check that result before reading any order field.
     */
    private ResultDataBean result_data;

    public ResultDataBean getResult_data() {
        return result_data;
    }

    public static class ResultDataBean {
        private RemarkBean remark;

        public RemarkBean getRemark() {
            return remark;
        }

        public static class RemarkBean {
            private String goods_name;
            private String record_name;
            /**
             * totalprice and quantity are kept as text, not numbers, so any arithmetic on them
             * needs parsing by the caller, and that parsing must handle a null or non-numeric
             * value.
             */
            private String totalprice;
            private String user_name;
            private String local;
            private String phone;
            private String quantity;
            private String gateway_type;
            private String date;
            private String paytoken;

            public String getGoods_name() {
                return goods_name;
            }

            public String getRecord_name() {
                return record_name;
            }

            public String getTotalprice() {
                return totalprice;
            }

            public String getUser_name() {
                return user_name;
            }

            public String getLocal() {
                return local;
            }

            public String getPhone() {
                return phone;
            }

            public String getQuantity() {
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
}
