package com.welrovel.bill.http.entity;

/**
 * Another app of the maker, as the recommendation list shows it; icon is a path under AppPaths.baseUrl.
 */
public class App {

    private String name;
    private String introduce;
    private String icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
