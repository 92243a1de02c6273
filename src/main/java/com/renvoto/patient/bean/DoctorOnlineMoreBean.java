/*
 * Carries the list of a doctor's other answered questions, one DataBean per record. Every field
 * has a getter and a setter, so entries can be built or edited in code as well as read from the
 * answer. The price and the badge type stay as text.
 */
package com.renvoto.patient.bean;

import java.util.List;

/**
 * A doctor's other answered questions (COACH_ONLINE_DETAIL + coach id).
 */
public class DoctorOnlineMoreBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * id is the record id; diagnum the number of dialog entries; type a badge text, may be empty.
     */
    public static class DataBean {
        private int id;
        private String title;
        private String illness;
        private String content;
        private String local;
        /**
         * A count, not an index: 0 means the record has no dialog entries.
         */
        private int diagnum;
        /**
         * Kept as the text received and not parsed into a date here, so sorting by it is a string
         * comparison.
         */
        private String updated_at;
        /**
         * A String, so any sum or comparison needs parsing first, and Float.parseFloat on empty or
         * non-numeric text throws NumberFormatException.
         */
        private String price;
        private String type;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIllness() {
            return illness;
        }

        public void setIllness(String illness) {
            this.illness = illness;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getLocal() {
            return local;
        }

        public void setLocal(String local) {
            this.local = local;
        }

        public int getDiagnum() {
            return diagnum;
        }

        public void setDiagnum(int diagnum) {
            this.diagnum = diagnum;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
