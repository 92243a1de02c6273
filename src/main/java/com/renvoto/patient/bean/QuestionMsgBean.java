/*
 * Holds one answer to the history-message request as plain fields: result_data wraps a
 * ResultDataBean, which pairs the overall message count with one page of ApplysBean entries.
 * Nothing here fetches, sorts or checks anything. Each getter returns exactly what was last set,
 * so unset objects and lists stay null and unset numbers stay 0.
 */
package com.renvoto.patient.bean;

import java.util.List;

/**
 * One page of a consultation's stored chat messages (GET_QUESTION_HISTORY_MSG), oldest first, and
 * the number of messages stored in all.
 */
public class QuestionMsgBean extends BaseBean {

    /**
     * Null until set, so callers must check it before reading the count or the message list.
     */
    private ResultDataBean result_data;

    public ResultDataBean getResult_data() {
        return result_data;
    }

    public void setResult_data(ResultDataBean result_data) {
        this.result_data = result_data;
    }

    public static class ResultDataBean {
        /**
         * Counts every stored message, not just this page, so it can exceed applys.size(): with 45
         * stored and 20 in the page, 25 remain to load. Stays 0 when never set.
         */
        private int total;
        private List<ApplysBean> applys;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * Returns the stored list itself, not a copy, so items a caller inserts or removes show
         * through this bean as well.
         */
        public List<ApplysBean> getApplys() {
            return applys;
        }

        public void setApplys(List<ApplysBean> applys) {
            this.applys = applys;
        }

        /**
         * One message. userId is set on the patient's messages and empty on the doctor's (whose
         * sender is coachId); msgtype 1 text, 2 picture (content is its address). itemType is the
         * list's own: 0 for the question shown on top, 1 for messages.
         */
        public static class ApplysBean {
            private String id;
            /**
             * Sides are told apart by whether userId is empty, so a doctor's entry must leave it
             * empty even though coachId names the sender.
             */
            private String userId;
            private String coachId;
            private String name;
            private String avatar;
            private String content;
            /**
             * An unset msgtype stays 0, which falls outside both the text and the picture kinds.
             */
            private int msgtype;
            private String createdAt;
            private String video;
            private String videoSnapshot;
            private List<String> photo;
            /**
             * An unset itemType reads as 0, the top-question kind, so message entries need it set
             * to 1 before the list shows them.
             */
            private int itemType;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getCoachId() {
                return coachId;
            }

            public void setCoachId(String coachId) {
                this.coachId = coachId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getMsgtype() {
                return msgtype;
            }

            public void setMsgtype(int msgtype) {
                this.msgtype = msgtype;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            public void setCreatedAt(String createdAt) {
                this.createdAt = createdAt;
            }

            public String getVideo() {
                return video;
            }

            public void setVideo(String video) {
                this.video = video;
            }

            public String getVideoSnapshot() {
                return videoSnapshot;
            }

            public void setVideoSnapshot(String videoSnapshot) {
                this.videoSnapshot = videoSnapshot;
            }

            public List<String> getPhoto() {
                return photo;
            }

            public void setPhoto(List<String> photo) {
                this.photo = photo;
            }

            public int getItemType() {
                return itemType;
            }

            public void setItemType(int itemType) {
                this.itemType = itemType;
            }
        }
    }
}
