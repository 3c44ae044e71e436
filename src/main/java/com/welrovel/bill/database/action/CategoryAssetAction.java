/*
 * Maps a parent and child category pair to an asset for the current user, stored as CategoryAsset
 * rows in LitePal. bindAssetToCategory updates the row for a pair or creates one,
 * saveCategoryAsset stamps the user and time and hands out ids, and the lookups resolve a pair or
 * a hyphenated category name back to an asset id.
 */
package com.welrovel.bill.database.action;

import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.CategoryAsset;

import org.litepal.LitePal;

public class CategoryAssetAction {

    /**
     * Upserts by category pair, so each pair keeps a single row; assetId is narrowed to int for
     * storage.
     */
    public static void bindAssetToCategory(int parentCategoryId, int childCategoryId, long assetId) {
        CategoryAsset categoryAsset = findByCategory(parentCategoryId, childCategoryId);
        if (categoryAsset == null) {
            categoryAsset = new CategoryAsset();
        }
        categoryAsset.setParentCategoryId(parentCategoryId);
        categoryAsset.setChildCategoryId(childCategoryId);
        categoryAsset.setAssetId((int) assetId);
        saveCategoryAsset(categoryAsset);
    }

    public static void saveCategoryAsset(CategoryAsset categoryAsset) {
        categoryAsset.setUserId(MyApplication.getInstance().getCurrentUser().getId());
        categoryAsset.setUpdateTime(System.currentTimeMillis());
        // New rows get the user's current highest id plus one; for example, existing ids 1, 2 and
        // 4 give 5.
        if (categoryAsset.getCategoryAssetId() == 0) {
            categoryAsset.setCategoryAssetId(getMaxCategoryAssetId() + 1);
        }
        categoryAsset.save();
    }

    public static int getMaxCategoryAssetId() {
        return LitePal.where("userId = ?", MyApplication.getInstance().getCurrentUser().getId() + "")
                .max(CategoryAsset.class, "categoryAssetId", int.class);
    }

    public static CategoryAsset findByParentCategory(int parentCategoryId) {
        return LitePal.where("userId = ? and parentCategoryId = ?",
                        MyApplication.getInstance().getCurrentUser().getId() + "", parentCategoryId + "")
                .findFirst(CategoryAsset.class);
    }

    public static CategoryAsset findByCategory(int parentCategoryId, int childCategoryId) {
        return LitePal.where("userId = ? and parentCategoryId = ? and childCategoryId = ?",
                        MyApplication.getInstance().getCurrentUser().getId() + "", parentCategoryId + "", childCategoryId + "")
                .findFirst(CategoryAsset.class);
    }

    public static long getAssetIdForCategory(int parentCategoryId, int childCategoryId) {
        CategoryAsset categoryAsset = findByCategory(parentCategoryId, childCategoryId);
        // -1 signals that no asset is bound to the pair.
        return categoryAsset != null ? categoryAsset.getAssetId() : -1;
    }

    public static long getAssetIdByName(String categoryName) {
        // Expects the name as parent-child: any part after a second hyphen is ignored, and a name
        // with no hyphen makes split[1] throw ArrayIndexOutOfBoundsException.
        String[] split = categoryName.split("-");
        String parentCategoryName = split[0];
        String childCategoryName = split[1];
        int parentCategoryId = ParentCategoryActions.getCategoryIdByName(parentCategoryName);
        int childCategoryId = ChildCategoryHelper.findCategoryIdByName(parentCategoryId, childCategoryName);
        return getAssetIdForCategory(parentCategoryId, childCategoryId);
    }

    public static long getLastUpdateTimeForUser(int userId) {
        return LitePal.where("userId = ?", userId + "").max(CategoryAsset.class, "updateTime", long.class);
    }

    /**
     * Refreshes only updateTime before saving, leaving the user and id as they are.
     */
    public static void updateCategoryAssetTime(CategoryAsset categoryAsset) {
        categoryAsset.setUpdateTime(System.currentTimeMillis());
        categoryAsset.save();
    }
}
