/*
 * Describes one search suggestion: display text, a type taken from the ACTION_TYPE_ constants and,
 * for tag actions, a key. getIconRes maps the type to an icon resource. equals and hashCode make
 * two tag actions with the same key count as one, while every other type keeps identity equality.
 */
package com.welrovel.bill.entity;

import androidx.annotation.Nullable;

import com.welrovel.bill.R;

public class SearchAction {

    // 内容
    private String text;
    private int actionType;
    private String key;

    /**
     * Types 1 to 8 are plain ints stored in actionType; getIconRes and equals compare against them
     * directly.
     */
    public static final int ACTION_TYPE_ALL = 1;
    public static final int ACTION_TYPE_TAG = 2;
    public static final int ACTION_TYPE_ADDRESS = 3;
    public static final int ACTION_TYPE_TIME_RECORD = 4;
    public static final int ACTION_TYPE_TIME_BILL = 5;
    public static final int ACTION_TYPE_BILL_TYPE = 6;
    public static final int ACTION_TYPE_BILL_REMARK = 7;
    public static final int ACTION_TYPE_BILL_NUMBER = 8;

    public SearchAction(String text, int actionType) {
        this.text = text;
        this.actionType = actionType;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Keys are compared only when both sides are tag actions. A tag action against a non-tag
        // action, and any non-tag action, fall through to Object identity.
        if (actionType == ACTION_TYPE_TAG) {
            SearchAction action = (SearchAction) obj;
            if (action.actionType == ACTION_TYPE_TAG) {
                return key.equals(action.key);
            }
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Tag actions hash by key, so equal keys land in the same bucket, which matches equals; a
        // null key hashes to 0.
        if (actionType == ACTION_TYPE_TAG) {
            return key == null ? 0 : key.hashCode();
        }
        return super.hashCode();
    }

    public int getActionType() {
        return actionType;
    }

    public int getIconRes() {
        switch (actionType) {
            case ACTION_TYPE_ADDRESS:
                return R.mipmap.ic_search_address;
            case ACTION_TYPE_BILL_NUMBER:
                return R.mipmap.ic_search_money;
            case ACTION_TYPE_BILL_TYPE:
                return R.mipmap.ic_search_type;
            case ACTION_TYPE_TIME_BILL:
                return R.mipmap.ic_search_time_bill_add;
            case ACTION_TYPE_TIME_RECORD:
                return R.mipmap.ic_search_time_record;
            case ACTION_TYPE_TAG:
                return R.mipmap.ic_tag;
            case ACTION_TYPE_BILL_REMARK:
                return R.mipmap.ic_search_remark;
            case ACTION_TYPE_ALL:
                return R.mipmap.ic_search;
        }
        // An actionType outside the eight constants yields 0, which is not a valid resource id.
        return 0;
    }

    public String getKey() {
        return key;
    }

    public String getText() {
        return text;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setText(String text) {
        this.text = text;
    }
}
