/*
 * Pairs a name with a list of CategoryInfo. It declares only a two-argument constructor, so code
 * must pass both values to create one, though either may be null.
 */
package com.welrovel.bill.http.entity;

import java.util.List;

public class ParentCategory {

    private String name;
    private List<CategoryInfo>  categoryInfoList;

    public ParentCategory(String name, List<CategoryInfo> categoryInfoList) {
        this.name = name;
        // Stores the caller's list reference without copying, so later changes to that list show
        // through getCategoryInfoList.
        this.categoryInfoList = categoryInfoList;
    }

    public List<CategoryInfo> getCategoryInfoList() {
        return categoryInfoList;
    }

    public String getName() {
        return name;
    }

    public void setCategoryInfoList(List<CategoryInfo> categoryInfoList) {
        this.categoryInfoList = categoryInfoList;
    }

    public void setName(String name) {
        this.name = name;
    }
}
