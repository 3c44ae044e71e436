/*
 * Groups ThemeChild entries under one name. The list is stored by reference, so the caller and
 * this object see the same additions and removals.
 */
package com.welrovel.bill.entity;

import java.util.List;

public class ThemeParent {

    private String name;

    private List<ThemeChild> themeChildList;

    public ThemeParent(String name, List<ThemeChild> themeChildList) {
        this.name = name;
        this.themeChildList = themeChildList;
    }

    public String getName() {
        return name;
    }

    public List<ThemeChild> getThemeChildList() {
        return themeChildList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setThemeChildList(List<ThemeChild> themeChildList) {
        this.themeChildList = themeChildList;
    }
}
