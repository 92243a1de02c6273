package com.renvoto.patient.base;

import java.util.List;

/**
 * Answer to the province, city and town list requests: the regions of one level, by name.
 */
public class AddressBean {

    private List<AddressInfo> result_data;

    public List<AddressInfo> getResult_data() {
        return result_data;
    }

    public void setResult_data(List<AddressInfo> result_data) {
        this.result_data = result_data;
    }

    public static class AddressInfo {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
