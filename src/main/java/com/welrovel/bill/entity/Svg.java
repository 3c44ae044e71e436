/*
 * Holds a Drawable together with a width, height and list of PathData. Nothing ties the stored
 * width and height to the Drawable's own size or to the paths, so the caller must keep them
 * consistent.
 */
package com.welrovel.bill.entity;

import android.graphics.drawable.Drawable;

import java.util.List;

public class Svg {
    private Drawable drawable;
    private int height;
    private int width;
    private List<PathData> paths;

    public Drawable getDrawable() {
        return drawable;
    }

    public int getHeight() {
        return height;
    }

    public List<PathData> getPaths() {
        return paths;
    }

    public int getWidth() {
        return width;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPaths(List<PathData> paths) {
        this.paths = paths;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
