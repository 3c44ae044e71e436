package com.welrovel.bill.database.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * An app whose screens automatic bookkeeping reads, with the tags added to its bills.
 */
public class AutoApp extends BaseLitePal {

    private String packageName;

    private String name;

    private String desc;

    private boolean enable;

    private List<Long> tagList = new ArrayList<>();

    public AutoApp() {
    }

    public AutoApp(String packageName, String name, String desc, boolean enable) {
        this.packageName = packageName;
        this.name = name;
        this.desc = desc;
        this.enable = enable;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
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

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public List<Long> getTagList() {
        return tagList;
    }

    public void setTagList(List<Long> tagList) {
        this.tagList = tagList;
    }
}
