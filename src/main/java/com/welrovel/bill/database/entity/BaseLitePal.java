/*
 * Common LitePal base for these entities, adding a logical-delete flag and an id accessor that
 * returns LitePal's base object id.
 */
package com.welrovel.bill.database.entity;

import org.litepal.crud.LitePalSupport;

public class BaseLitePal extends LitePalSupport {

    /**
     * 是否删除（逻辑删除）
     */
    public boolean delete;

    public long getId() {
        return getBaseObjId();
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }
}
