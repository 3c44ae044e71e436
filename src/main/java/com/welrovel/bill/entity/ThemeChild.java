/*
 * Holds one theme entry with cover, name, preview and theme strings, a VIP flag and an id, and
 * makes it Parcelable so it can pass between Android components. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order: cover, name, theme, preview, flag,
 * then id.
 */
package com.welrovel.bill.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ThemeChild implements Parcelable {

    private String cover;
    private String name;
    private String preview;
    private String theme;

    private boolean isVip;

    private long themeId;

    public ThemeChild() {
    }

    /**
     * themeId is not a parameter, so it stays 0 until setThemeId is called; theme comes before
     * preview in this argument list.
     */
    public ThemeChild(String cover, String name, String theme, String preview, boolean isVip) {
        this.cover = cover;
        this.name = name;
        this.theme = theme;
        this.preview = preview;
        this.isVip = isVip;
    }

    protected ThemeChild(Parcel in) {
        cover = in.readString();
        name = in.readString();
        theme = in.readString();
        preview = in.readString();
        // The flag travels as a single byte, 1 for true and 0 for false; any non-zero byte reads
        // back as true.
        isVip = in.readByte() != 0;
        themeId = in.readLong();
    }

    public static final Creator<ThemeChild> CREATOR = new Creator<ThemeChild>() {
        @Override
        public ThemeChild createFromParcel(Parcel in) {
            return new ThemeChild(in);
        }

        @Override
        public ThemeChild[] newArray(int size) {
            return new ThemeChild[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCover() {
        return cover;
    }

    public String getName() {
        return name;
    }

    public String getPreview() {
        return preview;
    }

    public String getTheme() {
        return theme;
    }

    public long getThemeId() {
        return themeId;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public void setThemeId(long themeId) {
        this.themeId = themeId;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cover);
        dest.writeString(name);
        dest.writeString(theme);
        dest.writeString(preview);
        // Mirrors the reads in the Parcel constructor; moving a write here without moving the
        // matching read there would shift every field after it.
        dest.writeByte((byte) (isVip ? 1 : 0));
        dest.writeLong(themeId);
    }
}
