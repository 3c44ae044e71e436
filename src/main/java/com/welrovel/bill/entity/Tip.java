package com.welrovel.bill.entity;

/**
 * Tip
 */
public class Tip {

    private String title;

    private String content;

    public Tip() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
