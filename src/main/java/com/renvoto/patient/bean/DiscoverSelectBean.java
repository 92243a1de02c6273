package com.renvoto.patient.bean;

import java.util.List;

/**
 * Answer to the selected page request: a page of articles.
 */
public class DiscoverSelectBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ContentsBean> contents;

        public List<ContentsBean> getContents() {
            return contents;
        }
    }
}
