/*
 * Wraps one image result in BaseBean: the inner ResultDataBean holds url, resize_url and
 * origin_size as strings, and its toString prints all three.
 */
package com.renvoto.patient.bean;

public class UserIconBean extends BaseBean {

    private ResultDataBean result_data;

    public ResultDataBean getResult_data() {
        return result_data;
    }

    public void setResult_data(ResultDataBean result_data) {
        this.result_data = result_data;
    }

    /**
     * Non-static inner class, so each instance keeps a reference to an enclosing UserIconBean and
     * outside code must create it as outer.new ResultDataBean().
     */
    public class ResultDataBean {
        private String url;
        private String resize_url;
        private String origin_size;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getResize_url() {
            return resize_url;
        }

        public void setResize_url(String resize_url) {
            this.resize_url = resize_url;
        }

        public String getOrigin_size() {
            return origin_size;
        }

        public void setOrigin_size(String origin_size) {
            this.origin_size = origin_size;
        }

        @Override
        public String toString() {
            return "ResultDataBean{" +
                    "url='" + url + '\'' +
                    ", resize_url='" + resize_url + '\'' +
                    ", origin_size='" + origin_size + '\'' +
                    '}';
        }
    }
}
