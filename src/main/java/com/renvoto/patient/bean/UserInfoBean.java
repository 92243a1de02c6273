package com.renvoto.patient.bean;

/**
 * The backend's answer to reading or updating the user's profile.
 */
public class UserInfoBean extends BaseBean {

    private ResultDataBean result_data;

    public ResultDataBean getResult_data() {
        return result_data;
    }

    public static class ResultDataBean {
        private String name;
        private String age;
        /** "1" male, "2" female. */
        private String gender;
        private String avatar;
        private String phone;
        /** Height in cm, without the unit. */
        private String height;
        /** Weight in kg, without the unit. */
        private String weight;
        private String relation;
        private String phone_back;
        /** Region code of the address. */
        private String local_code;
        /** Region name of the address. */
        private String local_name;
        /** The address detail after the region. */
        private String address;

        public String getName() {
            return name;
        }

        public String getAge() {
            return age;
        }

        public String getGender() {
            return gender;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getPhone() {
            return phone;
        }

        public String getHeight() {
            return height;
        }

        public String getWeight() {
            return weight;
        }

        public String getRelation() {
            return relation;
        }

        public String getPhone_back() {
            return phone_back;
        }

        public String getLocal_code() {
            return local_code;
        }

        public String getLocal_name() {
            return local_name;
        }

        public String getAddress() {
            return address;
        }
    }
}
