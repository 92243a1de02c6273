/*
 * Response body for one FAQ category, where each entry pairs a record id with its title.
 */
package com.renvoto.patient.bean;

import java.util.List;

/**
 * The FAQ entries of one category, by title.
 */
public class CategroyFAQBean extends BaseBean {
    private List<ResultDataBean> result_data;

    public List<ResultDataBean> getResult_data() {
        return result_data;
    }

    public static class ResultDataBean {
        /**
         * Same field name as the publicrecord_id that CreateConPost sends.
         */
        private int publicrecord_id;
        private String title;

        public int getPublicrecord_id() {
            return publicrecord_id;
        }

        public String getTitle() {
            return title;
        }
    }
}
