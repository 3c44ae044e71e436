/*
 * Keeps the current user's parent categories in the local LitePal database, sends each change to
 * the server through HttpManager, and holds static lookup caches for icons, names, display order
 * and hidden books. Writes set updateTime, save locally and push remotely. A failed push or remote
 * delete leaves a CurdHistory record, and mergeRemoteCategories skips any server row that still
 * has one before comparing updateTime for the rest. rebuildCache refills every cache from one
 * ordered query, cacheCategory patches the caches for a single category, and the icon getters
 * rebuild lazily when categoryIcons is empty. Every query here is filtered by the current user's
 * id except getMaxUpdateTime, which takes one.
 */
package com.welrovel.bill.database.action;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.entity.CurdHistory;
import com.welrovel.bill.database.entity.ParentCategory;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.entity.HttpParentCategory;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.utils.AppExecutors;

import com.welrovel.bill.event.CategorySyncEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

import retrofit2.Response;

import skin.support.utils.SkinPreference;

public class ParentCategoryActions {
    /**
     * Day icon per categoryId; when this map is empty, getIconUrl and the other icon getters that
     * check it call rebuildCache.
     */
    public static HashMap<Integer, String> categoryIcons = new HashMap<>();
    /**
     * Night icon per categoryId; a category with no night icon gets its day icon here, so both
     * maps share the same keys.
     */
    public static HashMap<Integer, String> categoryNightIcons = new HashMap<>();
    /**
     * Reverse lookup from name to id; if two categories share a name, the one cached last wins.
     */
    public static HashMap<String, Integer> categoryIdsByName = new HashMap<>();
    public static HashMap<Integer, String> categoryNames = new HashMap<>();
    /**
     * For each hidden book id, the ids of categories hidden in that book, in positionWeight order.
     */
    public static HashMap<Long, List<Integer>> categoryIdsByHideBook = new HashMap<>();
    /**
     * Category ids in display order (highest positionWeight first), without
     * CategoryDefaults.INCOME_CATEGORY_ID.
     */
    public static List<Integer> categoryIds = new ArrayList<>();

    /**
            * 获取所有一级分类
            * @return 一级分类
     */
    public static List<ParentCategory> loadCategoriesForUser() {
        // Passing true makes the find eager, so the hideBook association is loaded as well;
        // descending positionWeight puts the highest weight first, which is the order every cache
        // list follows.
        return LitePal.select("categoryId", "iconUrl", "categoryName", "iconUrlNight", "hideBook")
                .where("userId = ?", "" + MyApplication.getInstance().getCurrentUser().getId())
                .order("positionWeight desc").find(ParentCategory.class, true);
    }

    /**
     * Fresh maps are built before refilling, so categories removed from the database drop out of
     * the caches; the work runs synchronously on the caller's thread.
     */
    public static void rebuildCache() {
        categoryIcons = new HashMap<>();
        categoryNightIcons = new HashMap<>();
        categoryIdsByName = new HashMap<>();
        categoryNames = new HashMap<>();
        categoryIdsByHideBook = new HashMap<>();
        categoryIds = new ArrayList<>();
        List<ParentCategory> categories = loadCategoriesForUser();
        for (ParentCategory parentCategory : categories) {
            cacheCategory(parentCategory, false);
        }
    }

    /**
     * 将单个一级分类写入缓存。
     * @param atFront 是否放到分类列表最前面
     */
    private static void cacheCategory(ParentCategory parentCategory, boolean atFront) {
        // Icons and names are cached for every category, including the income category, which then
        // returns early and stays out of categoryIds and the hide-book lists.
        categoryIcons.put(parentCategory.getCategoryId(), parentCategory.getIconUrl());
        categoryNames.put(parentCategory.getCategoryId(), parentCategory.getCategoryName());
        categoryIdsByName.put(parentCategory.getCategoryName(), parentCategory.getCategoryId());
        if (TextUtils.isEmpty(parentCategory.getIconUrlNight())) {
            categoryNightIcons.put(parentCategory.getCategoryId(), parentCategory.getIconUrl());
        } else {
            categoryNightIcons.put(parentCategory.getCategoryId(), parentCategory.getIconUrlNight());
        }
        // 保存至分类id列表
        if (parentCategory.getCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
            return;
        }
        // The contains check keeps an updated category at its current position instead of adding
        // it twice; atFront only matters for ids not yet listed.
        if (!categoryIds.contains(parentCategory.getCategoryId())) {
            if (atFront) {
                categoryIds.add(0, parentCategory.getCategoryId());
            } else {
                categoryIds.add(parentCategory.getCategoryId());
            }
        }
        // Removing the id from every hide-book list first means a book the category is no longer
        // hidden in drops it, and each book it is still hidden in gets it exactly once.
        for (List<Integer> hiddenIds : categoryIdsByHideBook.values()) {
            hiddenIds.remove(Integer.valueOf(parentCategory.getCategoryId()));
        }
        // A null hideBook means the category is hidden in no book.
        if (parentCategory.getHideBook() == null) {
            return;
        }
        for (Long hideBook : parentCategory.getHideBook()) {
            if (categoryIdsByHideBook.containsKey(hideBook)) {
                // New categories go to the front, matching the max+1 weight that createCategory
                // gives them, which sorts first.
                if (atFront) {
                    categoryIdsByHideBook.get(hideBook).add(0, parentCategory.getCategoryId());
                } else {
                    categoryIdsByHideBook.get(hideBook).add(parentCategory.getCategoryId());
                }
            } else {
                List<Integer> ids = new ArrayList<>();
                ids.add(parentCategory.getCategoryId());
                categoryIdsByHideBook.put(hideBook, ids);
            }
        }
    }

    /**
     * 异步重建分类顺序及隐藏账本缓存
     */
    public static void reloadCacheAsync() {
        // Rebuilds on a cached executor thread; the static fields are swapped without
        // synchronization, so readers may briefly see the old list.
        AppExecutors.executeCached(ParentCategoryActions::rebuildOrderAndHideBookCache);
    }

    /**
     * Only the order list and hide-book map are rebuilt; the icon and name maps are left as they
     * are. Both are built in locals and assigned at the end, so the shared fields are not emptied
     * while the query runs.
     */
    private static void rebuildOrderAndHideBookCache() {
        HashMap<Long, List<Integer>> idsByHideBook = new HashMap<>();
        List<Integer> orderedIds = new ArrayList<>();
        List<ParentCategory> categories = loadCategoriesForUser();
        for (ParentCategory parentCategory : categories) {
            // The income category is skipped, matching cacheCategory.
            if (parentCategory.getCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                continue;
            }
            orderedIds.add(parentCategory.getCategoryId());
            if (parentCategory.getHideBook() == null) {
                continue;
            }
            for (Long hideBook : parentCategory.getHideBook()) {
                if (idsByHideBook.containsKey(hideBook)) {
                    idsByHideBook.get(hideBook).add(parentCategory.getCategoryId());
                } else {
                    List<Integer> ids = new ArrayList<>();
                    ids.add(parentCategory.getCategoryId());
                    idsByHideBook.put(hideBook, ids);
                }
            }
        }
        categoryIdsByHideBook = idsByHideBook;
        categoryIds = orderedIds;
    }

    /**
            * 保存一级分类
     * @param parentCategory 分类
     */
    public static void saveCategory(ParentCategory parentCategory) {
        // Saved locally before pushing; pushCategory is asynchronous and records a CurdHistory
        // entry if the server rejects it. No cache is updated here.
        parentCategory.setUpdateTime(System.currentTimeMillis());
        parentCategory.save();
        pushCategory(parentCategory);
    }

    /**
            * 保存一级分类 并更新图标缓存
     * @param parentCategory 分类
     */
    public static void saveCategoryAndRefreshCache(ParentCategory parentCategory) {
        // Unlike saveCategory, the push is issued before the local save. Only the two icon caches
        // are refreshed, not names or order.
        parentCategory.setUpdateTime(System.currentTimeMillis());
        pushCategory(parentCategory);
        parentCategory.save();
        categoryIcons.put(parentCategory.getCategoryId(), parentCategory.getIconUrl());
        if (TextUtils.isEmpty(parentCategory.getIconUrlNight())) {
            categoryNightIcons.put(parentCategory.getCategoryId(), parentCategory.getIconUrl());
        } else {
            categoryNightIcons.put(parentCategory.getCategoryId(), parentCategory.getIconUrlNight());
        }
    }

    /**
            * 保存一级分类顺序
     * @param categories 一级分类
     */
    public static void saveCategoryOrder(List<ParentCategory> categories) {
        // Weights count down from the list size, so the first element gets the highest weight: for
        // three categories they become 3, 2, 1, and the descending order in loadCategoriesForUser
        // returns them in the same order.
        for (int i = 0; i < categories.size(); i++) {
            ParentCategory category = categories.get(i);
            category.setPositionWeight(categories.size() - i);
            category.setUserId(MyApplication.getInstance().getCurrentUser().getId());
            category.setUpdateTime(System.currentTimeMillis());
            category.save();
            pushCategory(category);
        }
        // Called once after all saves, so categoryIds reflects the new weights.
        reloadCacheAsync();
    }

    /**
     * 同步一级分类
     */
    public static int syncCategories() {
        // Each of the user's categories goes through uploadCategory, which clears that category's
        // pending history on success.
        final List<ParentCategory> categories = LitePal.where("userId = ?", "" + MyApplication.getInstance().getCurrentUser().getId()).find(ParentCategory.class);
        for (ParentCategory category : categories) {
            uploadCategory(category);
        }
        // A preset category with no local row gets a server delete request; setUserId is applied
        // to the CategoryDefaults object itself before the request.
        for (ParentCategory category : CategoryDefaults.PRESET_PARENT_CATEGORIES) {
            if (findCategoryById(category.getCategoryId()) == null) {
                category.setUserId(MyApplication.getInstance().getCurrentUser().getId());
                // 删除远程数据
                deleteRemoteCategory(category);
            }
        }
        // Returns how many local categories were sent, not how many succeeded, since the uploads
        // finish asynchronously.
        return categories.size();
    }

    /**
            * 记录分类添加历史
     * @param parentCategory 分类
     */
    private static void recordAddHistory(ParentCategory parentCategory) {
        // Saves a history entry with ACTION_TYPE_DELETE for this category id; deleteRemoteCategory
        // calls it when the server delete fails.
        CurdHistory curdHistory = new CurdHistory();
        curdHistory.setType(CurdHistory.TYPE_PARENT_CATEGORY);
        curdHistory.setTypeId(parentCategory.getCategoryId());
        curdHistory.setActionType(CurdHistory.ACTION_TYPE_DELETE);
        CurdHistoryRepository.saveHistory(curdHistory);
    }

    /**
     * 合并云备份分类数据
     * @param categories 云备份分类
     */
    public static void mergeRemoteCategories(List<HttpParentCategory> categories) {
        for (HttpParentCategory httpCategory : categories) {
            // 存在对应历史记录，跳过
            if (CurdHistoryRepository.findHistoryMatch(new CurdHistory(CurdHistory.TYPE_PARENT_CATEGORY, httpCategory.getCategoryId(), httpCategory.getUserId())) != null) {
                continue;
            }
            ParentCategory category = findCategoryById(httpCategory.getCategoryId());
            ParentCategory remoteCategory = fromHttpCategory(httpCategory);
            // 云备份已删除，删除本地分类
            if (category != null && remoteCategory.delete) {
                category.delete();
                continue;
            }
            // Deleted on the server with no local row: nothing to do.
            if (remoteCategory.delete) {
                continue;
            }
            // Unknown locally, so the server row is inserted as a new local row.
            if (category == null) {
                remoteCategory.save();
                continue;
            }
            // 检查是否要更新
            if (category.getUpdateTime() < remoteCategory.getUpdateTime()) {
                // assignBaseObjId makes save() overwrite the existing local row instead of
                // inserting a duplicate; equal timestamps keep the local copy.
                remoteCategory.assignBaseObjId(category.getId());
                remoteCategory.save();
            }
        }
        // Caches are rebuilt once after the loop, and CategorySyncEvent is posted for subscribers.
        rebuildCache();
        EventBus.getDefault().post(new CategorySyncEvent());
    }

    /**
            * 添加或修改一级分类
     * @param parentCategory 一级分类
     */
    public static void addOrUpdateCategory(ParentCategory parentCategory) {
        // The existing row decides two things: a rename calls BillDao.runDeferred with the id, and
        // a null result means the category is new, so it is cached at the front.
        ParentCategory category = findCategoryById(parentCategory.getCategoryId());
        if (category != null && !category.getCategoryName().equals(parentCategory.getCategoryName()))
            BillDao.runDeferred(parentCategory.getCategoryId());
        parentCategory.setUserId(MyApplication.getInstance().getCurrentUser().getId());
        parentCategory.setUpdateTime(System.currentTimeMillis());
        // Like saveCategoryAndRefreshCache, the push happens before the local save; caches are
        // then patched with cacheCategory rather than rebuilt.
        pushCategory(parentCategory);
        parentCategory.save();
        cacheCategory(parentCategory, category == null);
    }

    /**
            * 上传一级分类
     * @param category 一级分类
     */
    public static void uploadCategory(ParentCategory category) {
        // Asynchronous. A null body, a non-success code or a network failure saves an
        // ADD_OR_UPDATE history entry; success deletes any pending history for this category id.
        HttpManager.getInstance().addOrUpdateParentCategory(toHttpCategory(category), new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    recordUpdateHistory(category);
                    return;
                }
                CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_PARENT_CATEGORY, category.getCategoryId());
            }

            @Override
            public void onFailure(Throwable t) {
                recordUpdateHistory(category);
            }
        });
    }

    /**
     * 上传一级分类
     * @param category 一级分类
     */
    public static void pushCategory(ParentCategory category) {
        // Same request as uploadCategory, but success leaves existing history entries in place;
        // only failures are recorded.
        HttpManager.getInstance().addOrUpdateParentCategory(toHttpCategory(category), new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    recordUpdateHistory(category);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                recordUpdateHistory(category);
            }
        });
    }

    /**
     * 仅保存至本地数据
     * @param category 一级分类
     */
    public static void saveLocalCategory(ParentCategory category) {
        // Saves without setting updateTime or pushing, so the server copy is not touched.
        category.setUserId(MyApplication.getInstance().getCurrentUser().getId());
        category.save();
    }

    /**
            * 记录分类修改历史
     * @param parentCategory 分类
     */
    private static void recordUpdateHistory(ParentCategory parentCategory) {
        // While this ADD_OR_UPDATE entry exists, mergeRemoteCategories skips the server row with
        // the same category id.
        CurdHistory curdHistory = new CurdHistory();
        curdHistory.setType(CurdHistory.TYPE_PARENT_CATEGORY);
        curdHistory.setTypeId(parentCategory.getCategoryId());
        curdHistory.setActionType(CurdHistory.ACTION_TYPE_ADD_OR_UPDATE);
        CurdHistoryRepository.saveHistory(curdHistory);
    }

    /**
            * 新建一级分类
     * @param categoryName 分类名称
     */
    public static ParentCategory createCategory(String categoryName) {
        ParentCategory category = new ParentCategory();
        category.setCategoryName(categoryName);
        // Two fixed names get bundled icon names; any other name gets "font:" plus its first
        // character, e.g. "Food" becomes "font:F", so categoryName must be non-empty.
        if (categoryName.equals("支付宝")) {
            category.setIconUrl("ic_parent_alipay");
        } else if (categoryName.equals("微信支付")) {
            category.setIconUrl("ic_parent_wechat");
        } else {
            category.setIconUrl("font:" + categoryName.charAt(0));
        }

        category.setCategoryType(2);
        category.setCategoryId(generateCategoryId());
        // max+1 makes the new category sort first under descending positionWeight.
        category.setPositionWeight(getMaxPositionWeight() + 1);
        // addOrUpdateCategory sets userId and updateTime, pushes, saves, and caches the category
        // at the front.
        addOrUpdateCategory(category);
        return category;
    }

    /**
     * Same as createCategory but with explicit icons; an empty darkIcon makes the night cache fall
     * back to lightIcon.
     */
    public static ParentCategory createCategoryWithIcons(String categoryName, String lightIcon, String darkIcon) {
        ParentCategory category = new ParentCategory();
        category.setCategoryName(categoryName);
        category.setIconUrl(lightIcon);
        category.setIconUrlNight(darkIcon);
        category.setCategoryType(2);
        category.setCategoryId(generateCategoryId());
        category.setPositionWeight(getMaxPositionWeight() + 1);
        addOrUpdateCategory(category);
        return category;
    }

    /**
            * 删除一级分类
     * @param id id
     */
    public static void deleteCategoryById(int id) {
        // Deletes only the local row matched by user and category id and drops its pending
        // history; there is no server call and no cache update.
        String where = " userId = ? and categoryId = ?";
        LitePal.deleteAll(ParentCategory.class, where, "" + MyApplication.getInstance().getCurrentUser().getId(), "" + id);
        // 删除对应的历史记录
        CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_PARENT_CATEGORY, id);
    }

    /**
            * 删除一级分类
     * @param parentCategory 分类
     */
    public static void deleteCategory(ParentCategory parentCategory) {
        // Local delete, then a server delete request, then an async reload of order and hide-book
        // caches, then ChildCategoryHelper removes the child categories.
        com.blankj.utilcode.util.LogUtils.e("deleteCategory:" + parentCategory.getCategoryName());
        parentCategory.delete();
        deleteRemoteCategory(parentCategory);
        reloadCacheAsync();
        ChildCategoryHelper.deleteChildrenOfParent(parentCategory);
    }

    /**
            * 删除远程一级分类
     * @param parentCategory 一级分类
     */
    private static void deleteRemoteCategory(ParentCategory parentCategory) {
        // A null body, a non-success code or a failure records a delete history entry through
        // recordAddHistory.
        HttpManager.getInstance().deleteParentCategory(parentCategory, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    recordAddHistory(parentCategory);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                recordAddHistory(parentCategory);
            }
        });
    }

    /**
     * Draws from 0 to Integer.MAX_VALUE - 1 and redraws until no row of the current user has that
     * id, so uniqueness is only per user. Each draw costs one database query.
     */
    public static int generateCategoryId() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        Random random = new Random();
        int id = random.nextInt(Integer.MAX_VALUE);
        while (LitePal.isExist(ParentCategory.class, "userId = ? and categoryId = ?", "" + userId, "" + id)) {
            id = random.nextInt(Integer.MAX_VALUE);
        }
        return id;
    }

    /**
            * 根据名称查询一级分类 支持模糊查询
     * @param likeStr 名称
     * @return 匹配到的一级分类id
     */
    public static int findCategoryIdByNameLike(String...likeStr) {
        // Builds one OR clause with a placeholder per term: terms ("a","b") for user 42 give where
        // arguments ["userId = ? and (categoryName like ? or categoryName like ?)", "42", "%a%",
        // "%b%"].
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        StringBuilder sb = new StringBuilder();
        // 模糊查询参数通过占位符传入
        List<String> conditions = new ArrayList<>();
        conditions.add("" + userId);
        sb.append(" and (");
        for (int i = 0; i < likeStr.length; i++) {
            sb.append("categoryName like ?");
            conditions.add("%" + likeStr[i] + "%");
            if (i < likeStr.length - 1) {
                sb.append(" or ");
            } else {
                sb.append(")");
            }
        }
        com.blankj.utilcode.util.LogUtils.e("userId = ?" + sb);
        // Inserted at index 0 because LitePal.where takes the SQL first and its arguments after.
        conditions.add(0, "userId = ?" + sb);
        ParentCategory category = LitePal.where(conditions.toArray(new String[0]))
                .findFirst(ParentCategory.class);
        // Returns the first match's id, or 0 when nothing matches.
        return category != null ? category.getCategoryId() : 0;
    }

    /**
            * 根据名称查询一级分类
     * @param name 名称
     * @return 一级分类
     */
    public static ParentCategory findCategoryByName(String name) {
        // Only categoryId is selected, so the other fields of the result keep their defaults.
        return LitePal.select("categoryId")
                .where("userId = ? and categoryName = ?",
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        name)
                .findFirst(ParentCategory.class);

    }

    /**
            * 根据名称查询完整的一级分类
     * @param name 名称
     * @return 一级分类
     */
    public static ParentCategory getCategoryByName(String name) {
        // Loads the full row, unlike findCategoryByName.
        return LitePal.where("userId = ? and categoryName = ?",
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        name)
                .findFirst(ParentCategory.class);
    }

    /**
            * 根据名称查询一级分类
     * @param name 名称
     * @return 一级分类id
     */
    public static int getCategoryIdByName(String name) {
        ParentCategory category = LitePal.select("categoryId")
                .where("userId = ? and categoryName = ?",
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        name)
                .findFirst(ParentCategory.class);
        // 0 when no category has that name.
        return category != null ? category.getCategoryId() : 0;
    }

    /**
            * 查询第一个类型为1的一级分类
     * @return 一级分类
     */
    public static ParentCategory findFirstTypeOneCategory() {
        // Only categoryId is loaded; null when the user has no category of type 1.
        return LitePal.select("categoryId")
                .where("userId = ? and categoryType = ?",
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "1")
                .findFirst(ParentCategory.class);
    }

    /**
            * 根据id查询一级分类
     * @param id id
     * @return 一级分类
     */
    public static ParentCategory findCategoryById(int id) {
        // Returns null when absent; several methods in this class use it as an existence check.
        return LitePal.where("userId = ? and categoryId = ?",
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "" + id)
                .findFirst(ParentCategory.class);
    }

    /**
            * 查询所有一级分类
     * @return 一级分类
     */
    public static List<ParentCategory> getAllCategories() {
        return LitePal.where("userId = ?", "" + MyApplication.getInstance().getCurrentUser().getId())
                .find(ParentCategory.class);
    }

    /**
            * 查询指定时间后更新的一级分类
     * @param updateTime 更新时间
     * @return 一级分类
     */
    public static List<ParentCategory> getCategoriesUpdatedAfter(long updateTime) {
        // Strictly greater than updateTime, so a row stamped exactly at that time is excluded.
        return LitePal.where("userId = ? and updateTime > ?",
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "" + updateTime)
                .find(ParentCategory.class);
    }

    /**
            * 查询特殊一级分类 按权重排序
     * @return 一级分类
     */
    public static List<ParentCategory> getSpecialCategories() {
        // Returns the rows with categoryId 9; getNormalCategories returns all the others, both
        // sorted by descending weight.
        return LitePal.where("userId = ? and categoryId = ? ",
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "9"
                        )
                .order("positionWeight desc")
                .find(ParentCategory.class, true);
    }

    /**
            * 查询普通一级分类 按权重排序
     * @return 一级分类
     */
    public static List<ParentCategory> getNormalCategories() {
        return LitePal.where("userId = ? and categoryId != ?",
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "9"
                )
                .order("positionWeight desc")
                .find(ParentCategory.class, true);
    }

    /**
            * 查询普通分类名称
     * @return 一级分类
     */
    public static List<ParentCategory> getNonSpecialCategoryNames() {
        // Only categoryName is loaded, and no order is applied.
        return LitePal.select("categoryName")
                .where("userId = ? and categoryId != ?",
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "9"
                )
                .find(ParentCategory.class, true);
    }

    /**
            * 查询当前账本未隐藏的普通一级分类
     * @return 一级分类
     */
    public static List<ParentCategory> getCurrentBookCategories() {
        // Uses the current account book's id.
        return getBookCategories(MyApplication.getInstance().getAccountBook().getAccountBookId());
    }

    /**
            * 查询指定账本未隐藏的普通一级分类 按权重排序
     * @param bookId 账本id
     * @return 一级分类
     */
    public static List<ParentCategory> getBookCategories(long bookId) {
        // The subquery reads LitePal's association table parentcategory_hidebook and drops any
        // category whose row id is hidden in bookId; categoryId 9 is also excluded.
        List<ParentCategory> categories = LitePal.where("userId = ? and categoryId != ? and id not in (select parentcategory_id from parentcategory_hidebook where hidebook = ?)",
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "9",
                        "" + bookId
                )
                .order("positionWeight desc")
                .find(ParentCategory.class, true);
        // A null result becomes an empty list, so callers can iterate without a null check.
        return categories == null ? new ArrayList<>() : categories;
    }

    /**
            * 查询特殊分类及普通分类 各自按权重排序
     * @return 一级分类
     */
    public static List<ParentCategory> getAllCategoriesSorted() {
        // Rows with categoryId 9 come first, then the rest, each group sorted by descending
        // weight.
        List<ParentCategory> categories = new ArrayList<>();
        categories.addAll(getSpecialCategories());
        categories.addAll(getNormalCategories());
        return categories;
    }

    /**
            * 统计分类数量
     * @return 分类数量
     */
    public static int countCategories() {
        return LitePal.where("userId = ?", "" + MyApplication.getInstance().getCurrentUser().getId()).count(ParentCategory.class);
    }

    /**
            * 获取最大分类权重
     * @return 最大权重
     */
    public static int getMaxPositionWeight() {
        // createCategory adds one to this value to place a new category first.
        return LitePal.where("userId = ?", "" + MyApplication.getInstance().getCurrentUser().getId())
                .max(ParentCategory.class, "positionWeight", int.class);
    }

    /**
            * 获取最大更新时间
     * @param userId id
     * @return 最大更新时间
     */
    public static long getMaxUpdateTime(int userId) {
        // Takes an explicit userId, unlike the other queries, which use the current user.
        return LitePal.where("userId = ?", "" + userId)
                .max(ParentCategory.class, "updateTime", long.class);
    }

    /**
            * 从缓存获取图片
     * @param categoryId 分类id
     * @return 图片url
     */
    public static String getIconUrl(int categoryId) {
        // Rebuilds lazily when empty; a null result means the id is still unknown after
        // rebuilding.
        if (categoryIcons == null || categoryIcons.isEmpty()) {
            rebuildCache();
        }
        return categoryIcons.get(categoryId);
    }

    /**
     * 从缓存获取图片（夜间）
     * @param categoryId 分类id
     * @return 图片url
     */
    public static String getNightIconUrl(int categoryId) {
        // Never rebuilds, so it returns null until some cache build has run.
        return categoryNightIcons.get(categoryId);
    }

    /**
            * 本地分类转http一级分类
     * @param parentCategory 一级分类
     * @return http一级分类
     */
    public static HttpParentCategory toHttpCategory(ParentCategory parentCategory) {
        HttpParentCategory httpParentCategory = new HttpParentCategory();
        httpParentCategory.setCategoryId(parentCategory.getCategoryId());
        httpParentCategory.setCategoryName(parentCategory.getCategoryName());
        httpParentCategory.setCategoryType(parentCategory.getCategoryType());
        httpParentCategory.setDelete(parentCategory.isDelete());
        httpParentCategory.setHide(parentCategory.isHide());
        httpParentCategory.setIconUrl(parentCategory.getIconUrl());
        httpParentCategory.setIconUrlNight(parentCategory.getIconUrlNight());
        httpParentCategory.setPositionWeight(parentCategory.getPositionWeight());
        httpParentCategory.setUpdateTime(parentCategory.getUpdateTime());
        httpParentCategory.setUserId(parentCategory.getUserId());
        // The hideBook list is serialized as JSON, e.g. [3, 7] becomes "[3,7]"; a null list leaves
        // hideBooks unset.
        if (parentCategory.getHideBook() != null) {
            httpParentCategory.setHideBooks(new Gson()
                    .toJson(parentCategory.getHideBook()));
        }
        return httpParentCategory;
    }

    /**
            * http一级分类转本地分类
     * @param httpParentCategory http一级分类
     * @return 一级分类
     */
    public static ParentCategory fromHttpCategory(HttpParentCategory httpParentCategory) {
        ParentCategory parentCategory = new ParentCategory();
        parentCategory.setCategoryId(httpParentCategory.getCategoryId());
        parentCategory.setCategoryName(httpParentCategory.getCategoryName());
        parentCategory.setCategoryType(httpParentCategory.getCategoryType());
        parentCategory.setDelete(httpParentCategory.isDelete());
        parentCategory.setHide(httpParentCategory.isHide());
        parentCategory.setIconUrl(httpParentCategory.getIconUrl());
        parentCategory.setIconUrlNight(httpParentCategory.getIconUrlNight());
        parentCategory.setPositionWeight(httpParentCategory.getPositionWeight());
        parentCategory.setUpdateTime(httpParentCategory.getUpdateTime());
        parentCategory.setUserId(httpParentCategory.getUserId());
        // Parses hideBooks only when it is non-empty and not a bare integer: String.matches needs
        // the whole string to match -?[1-9]\d* or 0, so "5" is skipped while "[5]" becomes a
        // one-element list.
        if (!TextUtils.isEmpty(httpParentCategory.getHideBooks()) && !httpParentCategory.getHideBooks().matches("^(-?[1-9]\\d*)|0$")) {
            parentCategory.setHideBook(Arrays.asList(new Gson().fromJson(httpParentCategory.getHideBooks(), Long[].class)));
        }
        return parentCategory;
    }

    /**
            * 获取当前模式应显示的图片
     * @param categoryId 分类id
     * @return 图标
     */
    public static String getCurrentIconUrl(int categoryId) {
        if (categoryIcons == null || categoryIcons.isEmpty()) {
            rebuildCache();
        }
        // Day icon unless a SkinPreference instance exists and the app reports night mode.
        if (SkinPreference.getInstance() == null || !MyApplication.getInstance().isNightMode()) {
            return categoryIcons.get(categoryId);
        } else {
            return categoryNightIcons.get(categoryId);
        }
    }

    /**
            * 根据指定深浅模式获取分类图标
     * @param categoryId 分类id
     * @param isNight 深色模式
     * @return 图标
     */
    public static String getIconUrlByMode(int categoryId, boolean isNight) {
        if (categoryIcons == null || categoryIcons.size() == 0) {
            rebuildCache();
        }
        // The mode comes from the caller instead of the app's current night-mode setting.
        if (isNight) {
            return categoryNightIcons.get(categoryId);
        } else {
            return categoryIcons.get(categoryId);
        }
    }

    /**
            * 获取名称对应的图片
     * @param categoryName 分类名称
     * @return 图片url
     */
    public static String getIconUrlByName(String categoryName) {
        if (categoryIcons == null || categoryIcons.size() == 0) {
            rebuildCache();
        }
        // Returns null when the name is unknown or its id has no day icon; the night branch relies
        // on categoryNightIcons having the same keys as categoryIcons.
        if (!categoryIdsByName.containsKey(categoryName) || !categoryIcons.containsKey(categoryIdsByName.get(categoryName))) {
            return null;
        }
        if (SkinPreference.getInstance() == null || !MyApplication.getInstance().isNightMode()) {
            return categoryIcons.get(categoryIdsByName.get(categoryName));
        } else {
            return categoryNightIcons.get(categoryIdsByName.get(categoryName));
        }
    }

    /**
     * 按名称和指定模式获取图标
     */
    public static String getIconUrlByNameAndMode(String categoryName, boolean isNight) {
        if (categoryIcons == null || categoryIcons.size() == 0) {
            rebuildCache();
        }
        // Same lookup as getIconUrlByName, but the caller picks day or night.
        if (!categoryIdsByName.containsKey(categoryName) || !categoryIcons.containsKey(categoryIdsByName.get(categoryName))) {
            return null;
        }
        if (isNight) {
            return categoryNightIcons.get(categoryIdsByName.get(categoryName));
        } else {
            return categoryIcons.get(categoryIdsByName.get(categoryName));
        }
    }
}
