package com.renvoto.patient.bean;

/**
 * One article of the discover and expert article lists: its title, author, date, thumbnail, the
 * link of its page, and top "1" when it is pinned.
 */
public class ContentsBean {
    private int id;
    private String title;
    private String author;
    private String date;
    private String thumb;
    private String link;
    private String top;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getDate() {
        return date;
    }

    public String getThumb() {
        return thumb;
    }

    public String getLink() {
        return link;
    }

    public String getTop() {
        return top;
    }
}
