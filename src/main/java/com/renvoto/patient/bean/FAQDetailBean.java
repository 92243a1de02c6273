package com.renvoto.patient.bean;

/**
 * One FAQ entry: either an external link to show, or a title and a text.
 */
public class FAQDetailBean extends BaseBean {
    private ResultDataBean result_data;

    public ResultDataBean getResult_data() {
        return result_data;
    }

    public static class ResultDataBean {
        private String title;
        private String content;
        private String external_link;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getExternal_link() {
            return external_link;
        }
    }
}
