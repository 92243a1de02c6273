package com.renvoto.patient.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of DISCOVER_MALL_GOODS_URL: the mall's goods, each with its pictures and its models
 * (sub_detail, each with its own id and price; pictures and models line up by index).
 */
public class DiscoverGoodsBean extends BaseBean {

    private List<ResultDataBean> result_data;

    public List<ResultDataBean> getResult_data() {
        return result_data;
    }

    public void setResult_data(List<ResultDataBean> result_data) {
        this.result_data = result_data;
    }

    public static class ResultDataBean implements Serializable {
        private String id;
        private String name;
        private String abstracts;
        /** The URL of the goods' description page. */
        private String desc;
        private List<String> img_url;
        private List<SubDetailBean> sub_detail;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAbstracts() {
            return abstracts;
        }

        public String getDesc() {
            return desc;
        }

        public List<String> getImg_url() {
            return img_url;
        }

        public List<SubDetailBean> getSub_detail() {
            return sub_detail;
        }
    }

    public static class SubDetailBean implements Serializable {
        private String id;
        private String model;
        private String price;
        /** The list price, shown struck through beside the price. */
        private String price_tag;

        public String getId() {
            return id;
        }

        public String getModel() {
            return model;
        }

        public String getPrice() {
            return price;
        }

        public String getPrice_tag() {
            return price_tag;
        }
    }
}
