package com.welrovel.bill.http.entity;

/**
 * One icon of the server's icon library and the group (type) it belongs to.
 */
public class TypeIcon {

    private String type;
    private String url;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
