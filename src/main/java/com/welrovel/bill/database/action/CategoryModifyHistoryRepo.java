/*
 * Remembers, for each user and each piece of bill content, the parent and child category last
 * chosen, keeping one row per content that later edits overwrite, and looks that row up by
 * content.
 */
package com.welrovel.bill.database.action;

import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.CategoryModifyHistory;

import org.litepal.LitePal;

public class CategoryModifyHistoryRepo {

    /**
     * 添加账单修改记录
     * @param content 账单内容
     * @param parentId 一级分类
     * @param childId 二级分类
     */
    public static void recordChange(String content, int parentId, int childId) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        // An existing row for this content and user is reused, so repeated edits update one row
        // instead of adding more.
        CategoryModifyHistory categoryModifyHistory = LitePal.where("content = ? and userId = ?", content, userId + "").findFirst(CategoryModifyHistory.class);
        if (categoryModifyHistory == null) {
            categoryModifyHistory = new CategoryModifyHistory();
            categoryModifyHistory.setUserId(userId);
        }
        categoryModifyHistory.setContent(content);
        categoryModifyHistory.setParentCategoryId(parentId);
        categoryModifyHistory.setChildCategoryId(childId);
        categoryModifyHistory.setUpdateTime(System.currentTimeMillis());
        // Inserts a new row or updates the one found, with updateTime set to now.
        categoryModifyHistory.save();
    }

    /**
     * Returns null when the current user has no record for this content.
     */
    public static CategoryModifyHistory findByKey(String content) {
        return LitePal.where("content = ? and userId = ?", content, MyApplication.getInstance().getCurrentUser().getId() + "").findFirst(CategoryModifyHistory.class);
    }
}
