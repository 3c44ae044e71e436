package com.welrovel.bill.database.entity;

import java.util.List;

/**
 * AutoApp
 */
public class AutoApp extends BaseLitePal {

    private String packageName;

    private boolean enable;

    private String name;

    private String desc;

    private List<Long> tagList;

    public AutoApp() {
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<Long> getTagList() {
        return tagList;
    }

    public void setTagList(List<Long> tagList) {
        this.tagList = tagList;
    }
}
