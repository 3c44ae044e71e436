/*
 * Holds one theme background: an int id, a color, alpha values for the background and for the
 * content, a url and an update time. Values go in and out unchanged with no range checks.
 */
package com.welrovel.bill.database.entity;

public class ThemeBackground extends BaseLitePal {

    private long updateTime;

    private int backgroundId;

    private int color;

    /**
     * Stored as any int with no clamping, so callers must keep it inside whatever range their
     * drawing code uses.
     */
    private int backgroundAlpha;

    private int contentAlpha;

    private String url;

    public int getBackgroundAlpha() {
        return backgroundAlpha;
    }

    public int getBackgroundId() {
        return backgroundId;
    }

    public int getColor() {
        return color;
    }

    public int getContentAlpha() {
        return contentAlpha;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getUrl() {
        return url;
    }

    public void setBackgroundAlpha(int backgroundAlpha) {
        this.backgroundAlpha = backgroundAlpha;
    }

    public void setBackgroundId(int backgroundId) {
        this.backgroundId = backgroundId;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setContentAlpha(int contentAlpha) {
        this.contentAlpha = contentAlpha;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
