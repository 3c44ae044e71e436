/*
 * Bundles a bill's text labels as plain strings: parent and child category names, asset name, tags
 * and files. toString prints every field.
 */
package com.welrovel.bill.entity;

public class BillShareInfo {
    private String parentCategoryName;// 账单父分类
    private String childCategoryName;// 账单子分类
    private String assetName;// 资产名
    /**
     * tags and files are each a single String, not a list; this class does no joining or
     * splitting.
     */
    private String tags;// tag
    private String files;// 文件

    public String getAssetName() {
        return assetName;
    }

    public String getChildCategoryName() {
        return childCategoryName;
    }

    public String getFiles() {
        return files;
    }

    public String getParentCategoryName() {
        return parentCategoryName;
    }

    public String getTags() {
        return tags;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public void setChildCategoryName(String childCategoryName) {
        this.childCategoryName = childCategoryName;
    }

    public void setFiles(String files) {
        this.files = files;
    }

    public void setParentCategoryName(String parentCategoryName) {
        this.parentCategoryName = parentCategoryName;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    @Override
    public String toString() {
        // A null field prints as the text null inside quotes, such as assetName='null', so the
        // output cannot tell a null from the string "null".
        return "BillShareInfo{" +
                "parentCategoryName='" + parentCategoryName + '\'' +
                ", childCategoryName='" + childCategoryName + '\'' +
                ", assetName='" + assetName + '\'' +
                ", tags='" + tags + '\'' +
                ", files='" + files + '\'' +
                '}';
    }
}
