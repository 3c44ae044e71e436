/*
 * Holds a named group of icon URL strings. The list is created on first access.
 */
package com.welrovel.bill.entity;

import java.util.ArrayList;
import java.util.List;

public class IconCategory {

    private String name;
    private List<String> url;

    public IconCategory(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Creates and keeps an empty list when none is set, so callers can add to the result directly.
     * Passing null to setUrl brings that behaviour back.
     */
    public List<String> getUrl() {
        if (url == null) {
            url = new ArrayList<>();
        }
        return url;
    }

    public void setUrl(List<String> url) {
        this.url = url;
    }
}
