package com.welrovel.bill.http.entity;

/**
 * An event the server advertises on the "mine" page; useful is false once it has ended.
 */
public class ActivityInfo {

    private String name;
    private String remark;
    private String url;
    private boolean useful;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isUseful() {
        return useful;
    }

    public void setUseful(boolean useful) {
        this.useful = useful;
    }
}
