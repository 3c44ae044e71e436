/*
 * Holds a Tag together with a checked flag, which stays false until setCheck is called.
 */
package com.welrovel.bill.entity;

import com.welrovel.bill.database.entity.Tag;

public class CheckTag {

    private Tag tag;

    private boolean check;

    public Tag getTag() {
        return tag;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setTag(Tag tag) {
        this.tag = tag;
    }
}
