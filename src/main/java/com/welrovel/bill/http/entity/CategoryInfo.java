package com.welrovel.bill.http.entity;

/**
 * One icon of the category icon library: its name and image url.
 */
public class CategoryInfo {

    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
