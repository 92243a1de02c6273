package com.renvoto.patient.bean;

import java.util.List;

/**
 * Answer to an article request: the article and the coaches who commented on it.
 */
public class ArticleBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String title;
        private String thumbnail;
        private String author;
        private String publish_at;
        /**
         * The article body as HTML.
         */
        private String content;
        private List<Coach> coachs;

        public String getTitle() {
            return title;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getAuthor() {
            return author;
        }

        public String getPublish_at() {
            return publish_at;
        }

        public String getContent() {
            return content;
        }

        public List<Coach> getCoachs() {
            return coachs;
        }
    }

    /**
     * A coach's comment on the article; name, comment time and comment are HTML.
     */
    public static class Coach {
        private int coachId;
        private String name;
        private String avatar;
        private String comment;
        private String comment_at;

        public int getCoachId() {
            return coachId;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getComment() {
            return comment;
        }

        public String getComment_at() {
            return comment_at;
        }
    }
}
