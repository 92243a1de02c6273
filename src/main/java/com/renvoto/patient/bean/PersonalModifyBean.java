/*
 * Holds the saved receiver profile under result_data. The inner holder has getters only, so its
 * five text fields come solely from deserialisation and stay null when absent.
 */
package com.renvoto.patient.bean;

/**
 * Answer of DISCOVER_ORDER_MODIFY_INFO after the receiver was saved: the stored profile, of which
 * PersonalAddressActivity reads the region's name.
 */
public class PersonalModifyBean extends BaseBean {

    private ResultDataBean result_data;

    public ResultDataBean getResult_data() {
        return result_data;
    }

    public void setResult_data(ResultDataBean result_data) {
        this.result_data = result_data;
    }

    public static class ResultDataBean {
        private String name;
        private String phone;
        private String address;
        /**
         * Region code and region name arrive as two separate strings; nothing here checks that
         * they match each other.
         */
        private String local_code;
        private String local_name;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }

        public String getLocal_code() {
            return local_code;
        }

        public String getLocal_name() {
            return local_name;
        }
    }
}
