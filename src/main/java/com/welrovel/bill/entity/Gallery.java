package com.welrovel.bill.entity;

/**
 * Gallery
 */
public class Gallery {

    private String cover;

    private String name;

    private int num;

    public Gallery() {
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
