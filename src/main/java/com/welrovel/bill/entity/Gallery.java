package com.welrovel.bill.entity;

/**
 * An image folder: name, newest image as cover, number of images.
 */
public class Gallery {

    private String name;

    private String cover;

    private int num;

    public Gallery() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
