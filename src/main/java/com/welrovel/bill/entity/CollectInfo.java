package com.welrovel.bill.entity;

/**
 * One line of collected information: name, content and where it is used.
 */
public class CollectInfo {

    private String name;

    private String content;

    private String used;

    public CollectInfo() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUsed() {
        return used;
    }

    public void setUsed(String used) {
        this.used = used;
    }
}
