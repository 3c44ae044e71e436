/*
 * Groups two lists of ParentCategory, colorIcon and lineIcon. Each is stored by reference as
 * passed to its setter and is null until set.
 */
package com.welrovel.bill.http.entity;

import java.util.List;

public class IconInfo {

    private List<ParentCategory> colorIcon;
    private List<ParentCategory> lineIcon;

    public List<ParentCategory> getColorIcon() {
        return colorIcon;
    }

    public List<ParentCategory> getLineIcon() {
        return lineIcon;
    }

    public void setColorIcon(List<ParentCategory> colorIcon) {
        this.colorIcon = colorIcon;
    }

    public void setLineIcon(List<ParentCategory> lineIcon) {
        this.lineIcon = lineIcon;
    }
}
