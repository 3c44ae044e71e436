/*
 * Carries one app notification: id, title, content, end time and a notify type, plus two sets of
 * int codes, one for audience type and one for platform. Every setter stores its value unchecked,
 * so notifyType may hold a number outside the listed codes.
 */
package com.welrovel.bill.http.entity;

public class AppNotify {

    /**
     * Audience codes 0 to 2; nothing in this class ties them to notifyType or checks against them.
     */
    public static int TYPE_ALL = 0;
    public static int TYPE_NORMAL_USER = 1;
    public static int TYPE_NOT_FOREVER_USER = 2;

    /**
     * Platform codes run 0 to 3 and, like the audience codes, are plain static ints compared by
     * value.
     */
    public static int PLATFORM_ALL = 0;
    public static int PLATFORM_ANDROID = 1;
    public static int PLATFORM_IOS = 2;
    public static int PLATFORM_AUTO = 3;

    private int id;
    private String title;
    private String content;
    private long endTime;
    private int notifyType;
    private int platform;

    public String getContent() {
        return content;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getId() {
        return id;
    }

    public int getNotifyType() {
        return notifyType;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNotifyType(int notifyType) {
        this.notifyType = notifyType;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
