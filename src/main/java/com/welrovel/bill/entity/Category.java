/*
 * One row of a category list, either a parent row or a child row as marked by type. It carries the
 * parent, its children, an expand flag, the chosen child id and a selection flag.
 */
package com.welrovel.bill.entity;

import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.database.entity.ParentCategory;

import java.util.List;

public class Category {
    /**
     * type defaults to 0, which matches neither constant, until setType is called.
     */
    public static final int TYPE_PARENT_CATEGORY = 1;
    public static final int TYPE_CHILD_CATEGORY = 2;
    private ParentCategory parentCategory;
    private List<ChildCategory> childCategories;
    // 是否可以展开
    private boolean hasChild;
    /**
     * Defaults to 0 when no child is chosen and is never checked against childCategories.
     */
    private int choiceChildCategoryId;
    private int type;
    private boolean choice;

    public List<ChildCategory> getChildCategories() {
        return childCategories;
    }

    public int getChoiceChildCategoryId() {
        return choiceChildCategoryId;
    }

    public ParentCategory getParentCategory() {
        return parentCategory;
    }

    public int getType() {
        return type;
    }

    public boolean isChoice() {
        return choice;
    }

    public boolean isHasChild() {
        return hasChild;
    }

    public void setChildCategories(List<ChildCategory> childCategories) {
        this.childCategories = childCategories;
    }

    public void setChoice(boolean choice) {
        this.choice = choice;
    }

    public void setChoiceChildCategoryId(int choiceChildCategoryId) {
        this.choiceChildCategoryId = choiceChildCategoryId;
    }

    public void setHasChild(boolean hasChild) {
        this.hasChild = hasChild;
    }

    public void setParentCategory(ParentCategory parentCategory) {
        this.parentCategory = parentCategory;
    }

    public void setType(int type) {
        this.type = type;
    }
}
