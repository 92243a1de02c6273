package com.renvoto.patient.bean;

/**
 * Answer of DISCOVER_ORDER_PERSONAL_INFO: the receiver an order is sent to (the user's name, phone
 * and address), which PaymentActivity shows and PersonalAddressActivity edits.
 */
public class PersonalInfoBean extends BaseBean {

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
        /** The street part of the address. */
        private String address;
        /** The region's name (province, city, district) and its code. */
        private String local_name;
        private String local_code;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getLocal_name() {
            return local_name;
        }

        public void setLocal_name(String local_name) {
            this.local_name = local_name;
        }

        public String getLocal_code() {
            return local_code;
        }

        public void setLocal_code(String local_code) {
            this.local_code = local_code;
        }
    }
}
