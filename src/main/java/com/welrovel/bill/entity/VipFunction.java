/*
 * Holds a title with two texts, one for the free tier and one for the VIP tier. The constructor
 * sets them and setters can replace them; the class has no other behaviour.
 */
package com.welrovel.bill.entity;

public class VipFunction {
    private String title;

    private String freeContent;

    private String vipContent;

    /**
     * Any of the three values may be null; nothing here checks them.
     */
    public VipFunction(String title, String freeContent, String vipContent) {
        this.title = title;
        this.freeContent = freeContent;
        this.vipContent = vipContent;
    }

    public String getFreeContent() {
        return freeContent;
    }

    public String getTitle() {
        return title;
    }

    public String getVipContent() {
        return vipContent;
    }

    public void setFreeContent(String freeContent) {
        this.freeContent = freeContent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVipContent(String vipContent) {
        this.vipContent = vipContent;
    }
}
