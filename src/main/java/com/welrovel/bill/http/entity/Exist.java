/*
 * Wraps the single int from a response shaped like the JSON sample above.
 */
package com.welrovel.bill.http.entity;

/**
 * {"exist": 0}
 */

public class Exist {

    private int exist;

    public int getExist() {
        return exist;
    }

    public void setExist(int exist) {
        this.exist = exist;
    }
}
