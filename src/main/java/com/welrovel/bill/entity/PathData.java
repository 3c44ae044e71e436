/*
 * Wraps raw drawing-path bytes with a color; the String constructor stores the text as UTF-8 bytes
 * and leaves color at zero.
 */
package com.welrovel.bill.entity;

import java.nio.charset.StandardCharsets;

/**
 * 画笔 path数据
 */
public class PathData {

    public byte[] data;

    public int color;

    /**
     * The array is stored as given, not copied, so later changes by the caller show through
     * getData and the public field.
     */
    public PathData(byte[] data) {
        this.data = data;
    }

    public PathData(byte[] data, int color) {
        this.data = data;
        this.color = color;
    }

    public PathData(String jsonStr) {
        this(jsonStr.getBytes(StandardCharsets.UTF_8));
    }

    public int getColor() {
        return color;
    }

    public byte[] getData() {
        return data;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
