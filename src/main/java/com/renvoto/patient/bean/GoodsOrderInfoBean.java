package com.renvoto.patient.bean;

import java.io.Serializable;

/**
 * Answer of DISCOVER_MALL_GOODS_URL when goods are ordered: the order GoodsDetailActivity hands to
 * PaymentActivity (as a Serializable extra), which shows it and asks for its payment.
 */
public class GoodsOrderInfoBean extends BaseBean {

    private ResultDataBean result_data;

    public ResultDataBean getResult_data() {
        return result_data;
    }

    public void setResult_data(ResultDataBean result_data) {
        this.result_data = result_data;
    }

    public static class ResultDataBean implements Serializable {
        /** The ordered model's id. */
        private String goods_id;
        private String goods_name;
        private String model;
        private String quantity;
        /** The order's amount: the model's price times the quantity. */
        private String price;
        private String img_url;
        private String order_id;

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getModel() {
            return model;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getPrice() {
            return price;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getOrder_id() {
            return order_id;
        }
    }
}
