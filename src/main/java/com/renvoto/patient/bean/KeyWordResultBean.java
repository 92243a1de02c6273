package com.renvoto.patient.bean;

import java.util.List;

/**
 * Answer to a topic search: the matching records by title and text.
 */
public class KeyWordResultBean extends BaseBean {
    private List<ResultDataBean> result_data;

    public List<ResultDataBean> getResult_data() {
        return result_data;
    }

    public static class ResultDataBean {
        private String record_title;
        private String record_content;

        public String getRecord_title() {
            return record_title;
        }

        public String getRecord_content() {
            return record_content;
        }
    }
}
