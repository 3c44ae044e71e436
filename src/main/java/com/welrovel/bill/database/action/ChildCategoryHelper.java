/*
 * Manages the current user's second-level categories ("child categories") stored with LitePal. It
 * runs queries scoped by user, parent, tree parent and account book, and saves that stamp
 * updateTime and push the row to the server through HttpManager. It also handles deletes that
 * cascade to tree children and merges server lists into the local table. Static maps cache icons,
 * names, per-parent ordered id lists and per-book hidden ids: reloadCaches rebuilds all of them
 * from listAllWithDisplayFields, cacheCategory patches them after a single save, and
 * rebuildHideCaches redoes only the visibility maps. Network failures are written as CurdHistory
 * rows, and mergeFromServer skips any server entry that still has a matching row.
 */
package com.welrovel.bill.database.action;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.CategoryIconData;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.database.entity.CurdHistory;
import com.welrovel.bill.database.entity.ParentCategory;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.entity.HttpChildCategory;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.utils.AppExecutors;

import com.welrovel.bill.event.CategorySyncEvent;
import skin.support.utils.SkinPreference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

import retrofit2.Response;

/**
 * Every member is static, so the cache maps are shared by all callers in the process; most queries
 * scope rows by the current user's id read from MyApplication.
 */
public class ChildCategoryHelper {

    /**
     * Day icon per categoryId; an empty map makes each getIconUrl* method call reloadCaches before
     * looking up.
     */
    public static HashMap<Integer, String> iconUrlById = new HashMap<>();
    /**
     * Night icon per categoryId; cacheCategory stores the day icon here when a category has no
     * night icon, so night lookups fall back to the day icon.
     */
    public static HashMap<Integer, String> iconUrlNightById = new HashMap<>();
    /**
     * Name to categoryId; names are not unique across parents, so when two categories share a name
     * the one cached last wins.
     */
    public static HashMap<String, Integer> idByName = new HashMap<>();
    /**
     * Reverse of idByName, filled in the same cacheCategory step.
     */
    public static HashMap<Integer, String> nameById = new HashMap<>();
    /**
     * 在各账本中隐藏的子分类 key: hideBook + parentCategoryId（默认一级分类的子分类用 parentChildCategoryId）
     */
    public static HashMap<String, List<Integer>> hideBookKeyToIds = new HashMap<>();

    /**
     * parentCategoryId -> List[categoryId]
     * 默认一级分类（ID=9）下只包含 parentChildCategoryId 为 0 的二级分类
     */
    public static HashMap<Integer, List<Integer>> idsByParentCategory = new HashMap<>();

    /**
     * parentChildCategoryId -> List[categoryId]
     */
    public static HashMap<Integer, List<Integer>> idsByParentChild = new HashMap<>();

    /**
     * categoryId -> parentChildCategoryId
     */
    public static HashMap<Integer, Integer> parentChildIdById = new HashMap<>();

    /**
     * Set only while reloadCaches runs; it makes a second reloadCaches call return at once and
     * makes scheduleCacheRebuild skip.
     */
    public static boolean cacheLoading = false;

    /**
     * 查询指定一级分类下的所有二级分类（按位置权重倒序）
     *
     * @param parentCategoryId 一级分类 ID
     * @return 二级分类列表（含关联对象）
     */
    public static List<ChildCategory> queryByParent(int parentCategoryId) {
        // The true flag makes LitePal load associated data eagerly, unlike queryByParentExcluding
        // below.
        return LitePal.where("userId = ? and parentCategoryId = ?", MyApplication.getInstance().getCurrentUser().getId() + "", parentCategoryId + "")
                .order("positionWeight desc").find(ChildCategory.class, true);
    }

    /**
     * 查询同一一级分类下、排除指定二级分类后的列表（按位置权重倒序）
     *
     * @param parentCategoryId 一级分类 ID
     * @param currentCategoryId 需要排除的二级分类 ID
     * @return 二级分类列表
     */

    public static List<ChildCategory> queryByParentExcluding(int parentCategoryId, int currentCategoryId) {
        // Loaded without the eager flag, unlike queryByParent; categoryId != drops the one being
        // edited.
        return LitePal.where("userId = ? and parentCategoryId = ? and categoryId != ?", MyApplication.getInstance().getCurrentUser().getId() + "", parentCategoryId + "", currentCategoryId + "")
                .order("positionWeight desc").find(ChildCategory.class);
    }

    /**
     * 查询当前账本下、指定一级分类的可见二级分类列表（按位置权重倒序）
     *
     * @param parentCategoryId 一级分类 ID
     * @return 可见二级分类列表（含关联对象），无数据时返回空列表
     */
    public static List<ChildCategory> listByParentForCurrentBook(int parentCategoryId) {
        // Needs a current account book; its id is read once and passed to the book-scoped query.
        long bookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        return listVisibleInParentForBook(parentCategoryId, bookId);
    }

    /**
     * 查询当前账本下、指定一级分类中排除某个二级分类后的可见列表（按位置权重倒序）
     *
     * @param parentCategoryId 一级分类 ID
     * @param excludeCategoryId 需要排除的二级分类 ID
     * @return 可见二级分类列表（含关联对象），无数据时返回空列表
     */
    public static List<ChildCategory> listVisibleSiblings(int parentCategoryId, int excludeCategoryId) {
        long bookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        return listVisibleSiblingsInBook(parentCategoryId, excludeCategoryId, bookId);
    }

    /**
     * 查询指定账本下、指定一级分类中排除某个二级分类后的可见列表（按位置权重倒序）
     *
     * @param parentCategoryId 一级分类 ID
     * @param excludeCategoryId 需要排除的二级分类 ID
     * @param accountBookId 账本 ID
     * @return 可见二级分类列表（含关联对象），无数据时返回空列表
     */
    public static List<ChildCategory> listVisibleSiblingsInBook(int parentCategoryId, int excludeCategoryId, long accountBookId) {
        // The subquery drops rows whose id is listed in the childcategory_hidebook table with this
        // book, i.e. categories hidden in that book.
        List<ChildCategory> childCategories = LitePal.where("userId = ? and parentCategoryId = ? and categoryId != ? and id not in (select childcategory_id from childcategory_hidebook where hidebook = ?)", MyApplication.getInstance().getCurrentUser().getId() + "", parentCategoryId + "", excludeCategoryId + "", accountBookId + "")
                .order("positionWeight desc").find(ChildCategory.class, true);
        // A null result becomes an empty list so callers can iterate without a check.
        return childCategories == null ? new ArrayList<>() : childCategories;
    }

    /**
     * 查询指定账本下、指定一级分类的可见二级分类列表（按位置权重倒序）
     *
     * @param parentCategoryId 一级分类 ID
     * @param accountBookId 账本 ID
     * @return 可见二级分类列表（含关联对象），无数据时返回空列表
     */
    public static List<ChildCategory> listVisibleInParentForBook(int parentCategoryId, long accountBookId) {
        // Same hidden-in-book subquery as listVisibleSiblingsInBook, without the exclusion of one
        // category.
        List<ChildCategory> childCategories = LitePal.where("userId = ? and parentCategoryId = ? and id not in (select childcategory_id from childcategory_hidebook where hidebook = ?)", MyApplication.getInstance().getCurrentUser().getId() + "", parentCategoryId + "", accountBookId + "")
                .order("positionWeight desc").find(ChildCategory.class, true);
        return childCategories == null ? new ArrayList<>() : childCategories;
    }

    /**
     * 查询当前用户在指定时间之后有更新的二级分类
     *
     * @param lastSyncTime 时间戳（毫秒）
     * @return 该时间之后有更新的二级分类列表
     */
    public static List<ChildCategory> listUpdatedAfter(long lastSyncTime) {
        // Strict greater-than: a row whose updateTime equals lastSyncTime is not returned.
        return LitePal.where("userId = ? and updateTime > ?", MyApplication.getInstance().getCurrentUser().getId() + "", lastSyncTime + "")
                .find(ChildCategory.class);
    }

    /**
     * 查询当前用户的二级分类名称列表，根据开关控制查询范围
     *
     * @param excludeDefaultChild true 时只查默认一级分类（ID=9）的子分类，false 时排除 ID=9
     * @return 仅包含分类名称和一级分类 ID 的二级分类列表
     */
    public static List<ChildCategory> listNamesByParentFlag(boolean excludeDefaultChild) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        // Only categoryName and parentCategoryId are selected, so other fields keep default
        // values. Example: true returns rows of parent 9 only, false returns rows of every other
        // parent.
        return excludeDefaultChild
                ? LitePal.select("categoryName", "parentCategoryId")
                        .where("userId = ? and parentCategoryId = ?", userId + "", "9").find(ChildCategory.class)
                : LitePal.select("categoryName", "parentCategoryId")
                        .where("userId = ? and parentCategoryId != ?", userId + "", "9").find(ChildCategory.class);
    }

    /**
     * 查询指定一级分类下当前用户的二级分类名称列表
     *
     * @param parentId 一级分类 ID
     * @return 仅包含分类名称和一级分类 ID 的二级分类列表
     */
    public static List<ChildCategory> listNamesByParent(int parentId) {
        return LitePal.select("categoryName", "parentCategoryId")
                .where("userId = ? and parentCategoryId = ?", MyApplication.getInstance().getCurrentUser().getId() + "", parentId + "")
                .find(ChildCategory.class);
    }

    /**
     * 根据一级分类ID和二级分类名称查询二级分类ID
     *
     * @param parentId       一级分类ID
     * @param categoryName   二级分类名称
     * @return 二级分类ID，未查询到返回 0
     */
    public static int findCategoryIdByName(int parentId, String categoryName) {
        // Only categoryId is selected; if several rows share the name, findFirst returns one of
        // them.
        ChildCategory childCategory = LitePal.select("categoryId")
                .where("parentCategoryId = ? and userId = ? and categoryName = ?",
                        parentId + "",
                        MyApplication.getInstance().getCurrentUser().getId() + "",
                        categoryName)
                .findFirst(ChildCategory.class);
        return childCategory == null ? 0 : childCategory.getCategoryId();
    }

    /**
     * 根据名称模糊匹配查询二级分类（多关键词 OR 查询）
     *
     * @param names 关键词数组，任意一个匹配即返回
     * @return 匹配到的第一个二级分类，未查询到返回 null
     */
    public static ChildCategory findByNameLike(String... names) {
        // Builds one where clause plus its arguments: for names ("a", "b") the clause is "userId =
        // ? and (categoryName like ? or categoryName like ?)" with arguments [userId, "%a%",
        // "%b%"].
        List<String> conditions = new ArrayList<>();
        conditions.add(MyApplication.getInstance().getCurrentUser().getId() + "");
        StringBuilder where = new StringBuilder();
        where.append(" and (");
        for (int i = 0; i < names.length; i++) {
            where.append("categoryName like ?");
            // Each keyword is wrapped in % so it matches anywhere in the name.
            conditions.add("%" + names[i] + "%");
            // " or " goes between terms and the closing parenthesis after the last one.
            if (i < names.length - 1) {
                where.append(" or ");
            } else {
                where.append(")");
            }
        }
        com.blankj.utilcode.util.LogUtils.e("userId = ?" + where);
        // LitePal.where takes the clause first and its arguments after, so the clause is inserted
        // at index 0 ahead of the userId argument added earlier.
        conditions.add(0, "userId = ?" + where);
        // Returns null when no name matches.
        return LitePal.where(conditions.toArray(new String[0])).findFirst(ChildCategory.class);
    }

    /**
     * 根据树形父分类ID和二级分类名称查询二级分类ID
     *
     * @param subCategoryId  树形父分类ID（parentChildCategoryId）
     * @param categoryName   二级分类名称
     * @return 二级分类ID，未查询到返回 0
     */
    public static int findCategoryIdByParentChildAndName(int subCategoryId, String categoryName) {
        ChildCategory childCategory = LitePal.select("categoryId")
                .where("parentChildCategoryId = ? and userId = ? and categoryName = ?",
                        subCategoryId + "",
                        MyApplication.getInstance().getCurrentUser().getId() + "",
                        categoryName)
                .findFirst(ChildCategory.class);
        return childCategory == null ? 0 : childCategory.getCategoryId();
    }

    /**
     * 获取指定一级分类下，在指定账本可见的二级分类ID列表（从已加载的缓存中获取）
     *
     * @param accountBookId 账本ID
     * @param parentId      一级分类ID
     * @return 二级分类ID列表，无数据时返回空列表
     */
    public static List<Integer> listAvailableIds(long accountBookId, int parentId) {
        // Reads only the in-memory maps, so the result reflects the last reloadCaches,
        // cacheCategory or rebuildHideCaches run.
        if (idsByParentCategory.containsKey(parentId)) {
            // Copied so removeAll below does not change the cached list.
            List<Integer> ids = new ArrayList<>(idsByParentCategory.get(parentId));
            // The key is book id and parent id joined as text, as cacheCategory builds it: book
            // 12, parent 5 gives "125".
            String key = "" + accountBookId + parentId;
            if (hideBookKeyToIds.get(key) != null) {
                // Example: cached [11, 12, 13] with hidden [12] returns [11, 13]; the cached order
                // is kept.
                ids.removeAll(hideBookKeyToIds.get(key));
            }
            return ids;
        }
        return new ArrayList<>();
    }

    /**
     * 统计当前用户的二级分类总数
     *
     * @return 二级分类数量
     */
    public static int countAll() {
        return LitePal.where("userId = ?", MyApplication.getInstance().getCurrentUser().getId() + "")
                .count(ChildCategory.class);
    }

    /**
     * 将本地分类实体转换为 HTTP 传输实体
     *
     * @param childCategory 本地二级分类实体
     * @return HTTP 传输用的二级分类实体
     */
    public static HttpChildCategory toHttpEntity(ChildCategory childCategory) {
        HttpChildCategory httpCategory = new HttpChildCategory();
        httpCategory.setCategoryId(childCategory.getCategoryId());
        httpCategory.setCategoryName(childCategory.getCategoryName());
        httpCategory.setCategoryType(childCategory.getCategoryType());
        httpCategory.setDelete(childCategory.isDelete());
        httpCategory.setHide(childCategory.isHide());
        httpCategory.setIconUrl(childCategory.getIconUrl());
        httpCategory.setIconUrlNight(childCategory.getIconUrlNight());
        httpCategory.setPositionWeight(childCategory.getPositionWeight());
        httpCategory.setUpdateTime(childCategory.getUpdateTime());
        httpCategory.setUserId(childCategory.getUserId());
        httpCategory.setParentCategoryId(childCategory.getParentCategoryId());
        httpCategory.setParentChildCategoryId(childCategory.getParentChildCategoryId());
        // hideBooks is sent as a JSON array string such as "[3,7]" only when the list has entries;
        // with a null or empty list it stays unset.
        if (childCategory.getHideBook() != null && childCategory.getHideBook().size() > 0) {
            httpCategory.setHideBooks(new Gson().toJson(childCategory.getHideBook()));
        }
        return httpCategory;
    }

    /**
     * 根据分类ID获取图标URL（自动使用缓存，缓存为空时触发重载）
     *
     * @param categoryId 二级分类ID
     * @return 图标URL或iconfont编码
     */
    public static String getIconUrlById(int categoryId) {
        // Lazy fill: the first lookup after the maps are empty loads everything from the database
        // on the calling thread.
        if (iconUrlById == null || iconUrlById.isEmpty()) {
            reloadCaches();
        }
        // The night icon is used only when a skin name is set and the app reports night mode;
        // otherwise the day icon. An unknown id gives null.
        if (SkinPreference.getInstance().getSkinName() != null && MyApplication.getInstance().isNightMode()) {
            return iconUrlNightById.get(categoryId);
        }
        return iconUrlById.get(categoryId);
    }

    /**
     * 根据分类ID和夜间模式标志获取图标URL（缓存为空时触发重载）
     *
     * @param categoryId 二级分类ID
     * @param isNight    是否为夜间模式
     * @return 图标URL或iconfont编码
     */
    public static String getIconUrlByIdAndTheme(int categoryId, boolean isNight) {
        // Same lazy fill as getIconUrlById, but the caller picks the theme instead of it being
        // read from skin and night mode.
        if (iconUrlById == null || iconUrlById.isEmpty()) {
            reloadCaches();
        }
        if (isNight) {
            return iconUrlNightById.get(categoryId);
        }
        return iconUrlById.get(categoryId);
    }

    /**
     * 根据分类名称获取图标URL（自动使用缓存，缓存为空时触发重载）
     *
     * @param categoryName 分类名称
     * @return 图标URL或iconfont编码，名称不存在返回 null
     */
    public static String getIconUrlByName(String categoryName) {
        if (iconUrlById == null || iconUrlById.isEmpty()) {
            reloadCaches();
        }
        // Two lookups: name to id through idByName, then id to icon; a name missing from idByName
        // returns null without touching the icon maps.
        if (idByName.containsKey(categoryName)) {
            int categoryId = idByName.get(categoryName);
            //noinspection ConstantConditions
            if (iconUrlById.containsKey(categoryId)) {
                if (SkinPreference.getInstance().getSkinName() != null && MyApplication.getInstance().isNightMode()) {
                    return iconUrlNightById.get(idByName.get(categoryName));
                } else {
                    return iconUrlById.get(idByName.get(categoryName));
                }
            }
        }
        return null;
    }

    /**
     * 根据分类名称和夜间模式标志获取图标URL（缓存为空时触发重载）
     *
     * @param categoryName 分类名称
     * @param isNight      是否为夜间模式
     * @return 图标URL或iconfont编码，名称不存在返回 null
     */
    public static String getIconUrlByNameAndTheme(String categoryName, boolean isNight) {
        if (iconUrlById == null || iconUrlById.isEmpty()) {
            reloadCaches();
        }
        if (idByName.containsKey(categoryName)) {
            int categoryId = idByName.get(categoryName);
            //noinspection ConstantConditions
            if (iconUrlById.containsKey(categoryId)) {
                // Unlike getIconUrlByName, the theme comes from the caller's flag alone.
                if (isNight) {
                    return iconUrlNightById.get(idByName.get(categoryName));
                } else {
                    return iconUrlById.get(idByName.get(categoryName));
                }
            }
        }
        return null;
    }

    /**
     * 查询指定账本下、默认一级分类（ID=9）可见的二级分类列表
     *
     * @param accountBookId 账本 ID
     * @return 可见二级分类列表（含关联对象），无数据时返回空列表
     */
    public static List<ChildCategory> listVisibleDefaultChildren(long accountBookId) {
        // Parent 9 is written into the SQL; rows hidden in this book are dropped by the same
        // join-table subquery as the other book-scoped queries.
        List<ChildCategory> children = LitePal.where(
            "userId = ? and parentCategoryId = 9 and id not in (select childcategory_id from childcategory_hidebook where hidebook = ?)",
            MyApplication.getInstance().getCurrentUser().getId() + "", accountBookId + "")
            .order("positionWeight desc").find(ChildCategory.class, true);
        return children == null ? new ArrayList<>() : children;
    }

    /**
     * 查询默认一级分类（ID=9）下 parentChildCategoryId 为 0 或 null 的二级分类
     *
     * @return 二级分类列表（按位置权重倒序）
     */
    public static List<ChildCategory> listDefaultRootChildren() {
        // Treats both 0 and NULL in parentChildCategoryId as having no tree parent.
        return LitePal
                .where("userId = ? and parentCategoryId = 9 and (parentChildCategoryId = 0 or parentChildCategoryId is null)",
                    MyApplication.getInstance().getCurrentUser().getId() + "")
                .order("positionWeight desc").find(ChildCategory.class);
    }

    /**
     * 查询指定账本下、默认一级分类（ID=9）可见的、不属于特定子分类的顶层二级分类列表
     *
     * @param accountBookId 账本 ID
     * @return 可见二级分类列表（含关联对象），无数据时返回空列表
     */
    public static List<ChildCategory> listVisibleDefaultRootChildren(long accountBookId) {
        List<ChildCategory> children = LitePal
            .where(
                "userId = ? and parentCategoryId = 9 and (parentChildCategoryId = 0 or parentChildCategoryId is null) and id not in (select childcategory_id from childcategory_hidebook where hidebook = ?)",
                MyApplication.getInstance().getCurrentUser().getId() + "", accountBookId + "")
            .order("positionWeight desc").find(ChildCategory.class, true);
        return children == null ? new ArrayList<>() : children;
    }

    /**
     * 查询当前用户的所有二级分类（仅查询部分字段）
     *
     * @return 二级分类列表（含关联对象），按位置权重倒序
     */
    public static List<ChildCategory> listAllWithDisplayFields() {
        // Only the columns the caches need are selected; reloadCaches and rebuildHideCaches both
        // build from this list, and its descending weight order becomes the order of the cached id
        // lists.
        return LitePal
            .select("categoryId", "iconUrl", "categoryName", "iconUrlNight", "parentCategoryId", "hideBook", "parentChildCategoryId")
            .where("userId = ?", MyApplication.getInstance().getCurrentUser().getId() + "")
            .order("positionWeight desc").find(ChildCategory.class, true);
    }

    /**
     * 获取指定用户二级分类的最大更新时间
     *
     * @param userId 用户 ID
     * @return 最大更新时间戳（毫秒）
     */
    public static long getMaxUpdateTime(int userId) {
        // Takes userId as an argument instead of reading the current user.
        return LitePal.where("userId = ?", userId + "").max(ChildCategory.class, "updateTime", long.class);
    }

    /**
     * 获取指定一级分类下二级分类的最大位置权重
     *
     * @param parentCategoryId 一级分类 ID
     * @return 最大位置权重
     */
    public static int getMaxPositionWeight(int parentCategoryId) {
        // createDefaultChildCategory and createChildCategory add 1 to this so a new category sorts
        // first: an existing max of 5 gives the new one 6.
        return LitePal.where("parentCategoryId = ? and userId = ?", parentCategoryId + "", MyApplication.getInstance().getCurrentUser().getId() + "")
                .max(ChildCategory.class, "positionWeight", int.class);
    }

    /**
     * 查询当前用户的第一条 categoryType=1 的二级分类
     *
     * @return 二级分类实体，未查询到返回 null
     */
    public static ChildCategory findFirstOfTypeOne() {
        // Only categoryId is filled on the returned object.
        return LitePal.select("categoryId")
                .where("userId = ? and categoryType = ?", MyApplication.getInstance().getCurrentUser().getId() + "", "1")
                .findFirst(ChildCategory.class);
    }

    /**
     * 检查当前用户的指定 parentChildCategoryId 下是否存在二级分类
     *
     * @param parentChildCategoryId 树形父分类 ID
     * @return true 表示存在二级分类，false 不存在
     */
    public static boolean hasChildren(int parentChildCategoryId) {
        int count = LitePal.where("userId = ? and parentChildCategoryId = ?", MyApplication.getInstance().getCurrentUser().getId() + "", parentChildCategoryId + "")
                .limit(1).count(ChildCategory.class);
        // Any positive count means at least one row has this tree parent.
        return count > 0;
    }

    /**
     * Adds or refreshes one category in every cache map. preventDuplicate skips adding an id
     * already present in a parent or tree list. addToFrontWhenMissing inserts at index 0, which
     * saveCategory uses for new rows since their weight is the highest. reloadCaches passes false
     * for both because it starts from empty maps and walks rows in weight order.
     */
    private static void cacheCategory(ChildCategory childCategory, boolean preventDuplicate, boolean addToFrontWhenMissing) {
        iconUrlById.put(childCategory.getCategoryId(), childCategory.getIconUrl());
        // Falls back to the day icon when no night icon is set.
        if (TextUtils.isEmpty(childCategory.getIconUrlNight())) {
            iconUrlNightById.put(childCategory.getCategoryId(), childCategory.getIconUrl());
        } else {
            iconUrlNightById.put(childCategory.getCategoryId(), childCategory.getIconUrlNight());
        }
        idByName.put(childCategory.getCategoryName(), childCategory.getCategoryId());
        nameById.put(childCategory.getCategoryId(), childCategory.getCategoryName());
        // 默认一级分类下只缓存 parentChildCategoryId 为 0 的二级分类
        if (idsByParentCategory.containsKey(childCategory.getParentCategoryId())) {
            if (!preventDuplicate || !idsByParentCategory.get(childCategory.getParentCategoryId()).contains(childCategory.getCategoryId())) {
                // Under INCOME_CATEGORY_ID only rows without a tree parent (parentChildCategoryId
                // 0) join the parent list; rows under a tree parent are reached through
                // idsByParentChild instead.
                if (childCategory.getParentCategoryId() != CategoryDefaults.INCOME_CATEGORY_ID || childCategory.getParentChildCategoryId() == 0) {
                    if (addToFrontWhenMissing) {
                        idsByParentCategory.get(childCategory.getParentCategoryId()).add(0, childCategory.getCategoryId());
                    } else {
                        idsByParentCategory.get(childCategory.getParentCategoryId()).add(childCategory.getCategoryId());
                    }
                }
            }
        } else {
            // Same rule when this is the first id for the parent; a skipped row creates no list,
            // so listAvailableIds returns empty for that parent until a row that qualifies is
            // cached.
            if (childCategory.getParentCategoryId() != CategoryDefaults.INCOME_CATEGORY_ID || childCategory.getParentChildCategoryId() == 0) {
                List<Integer> ids = new ArrayList<>();
                ids.add(childCategory.getCategoryId());
                idsByParentCategory.put(childCategory.getParentCategoryId(), ids);
            }
        }
        // A row with a positive tree parent is taken out of parent 9's list and indexed under its
        // tree parent instead.
        if (childCategory.getParentChildCategoryId() > 0) {
            // 属于某个子分类时，从默认一级分类的列表中移除
            if (idsByParentCategory.containsKey(9)) {
                idsByParentCategory.get(9).remove(Integer.valueOf(childCategory.getCategoryId()));
            }
            if (idsByParentChild.containsKey(childCategory.getParentChildCategoryId())) {
                if (!preventDuplicate || !idsByParentChild.get(childCategory.getParentChildCategoryId()).contains(childCategory.getCategoryId())) {
                    if (addToFrontWhenMissing) {
                        idsByParentChild.get(childCategory.getParentChildCategoryId()).add(0, childCategory.getCategoryId());
                    } else {
                        idsByParentChild.get(childCategory.getParentChildCategoryId()).add(childCategory.getCategoryId());
                    }
                }
            } else {
                List<Integer> ids = new ArrayList<>();
                ids.add(childCategory.getCategoryId());
                idsByParentChild.put(childCategory.getParentChildCategoryId(), ids);
            }
            // parentChildIdById gets an entry only when the tree parent is positive; rows with 0
            // get none.
            parentChildIdById.put(childCategory.getCategoryId(), childCategory.getParentChildCategoryId());
        }
        // Each book the category is hidden in gets the id under a key built from the book id; ids
        // here are added without a duplicate check.
        if (childCategory.getHideBook() != null) {
            for (Long hideBookId : childCategory.getHideBook()) {
                String key;
                // 默认一级分类的子分类以 parentChildCategoryId 作为 key
                if (childCategory.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID && childCategory.getParentChildCategoryId() > 0) {
                    key = "" + hideBookId + childCategory.getParentChildCategoryId();
                } else {
                    key = "" + hideBookId + childCategory.getParentCategoryId();
                }
                if (hideBookKeyToIds.containsKey(key)) {
                    if (addToFrontWhenMissing) {
                        hideBookKeyToIds.get(key).add(0, childCategory.getCategoryId());
                    } else {
                        hideBookKeyToIds.get(key).add(childCategory.getCategoryId());
                    }
                } else {
                    List<Integer> ids = new ArrayList<>();
                    ids.add(childCategory.getCategoryId());
                    hideBookKeyToIds.put(key, ids);
                }
            }
        }
    }

    /**
     * 加载所有二级分类并重建缓存（加载期间防止重复执行）
     */
    public static void reloadCaches() {
        // Returns at once if a reload is already underway; a caller reached from a getIconUrl*
        // method then reads whatever maps are current.
        if (cacheLoading) {
            return;
        }
        cacheLoading = true;
        // New map objects are assigned rather than the old ones cleared, so a reference someone
        // holds to an old map keeps its old contents.
        iconUrlById = new HashMap<>();
        iconUrlNightById = new HashMap<>();
        idByName = new HashMap<>();
        nameById = new HashMap<>();
        hideBookKeyToIds = new HashMap<>();
        idsByParentCategory = new HashMap<>();
        idsByParentChild = new HashMap<>();
        parentChildIdById = new HashMap<>();
        List<ChildCategory> list = listAllWithDisplayFields();
        for (ChildCategory childCategory : list) {
            // 新增或更新分类
            cacheCategory(childCategory, false, false);
        }
        cacheLoading = false;
    }

    /**
     * 保存二级分类（含名称变化感知、用户设置、时间戳、本地持久化、远程同步和缓存更新）
     *
     * @param childCategory 要保存的二级分类实体
     */
    public static void saveCategory(ChildCategory childCategory) {
        // Read before any field is changed, so the name comparison and the new-or-existing choice
        // below use the stored row.
        ChildCategory old = findByCategoryId(childCategory.getCategoryId());
        // 感知变化
        if (old != null && !old.getCategoryName().equals(childCategory.getCategoryName())) {
            // A rename calls BillDao.postUpdateAsync with the parent and category ids.
            BillDao.postUpdateAsync(childCategory.getParentCategoryId(), childCategory.getCategoryId());
        }
        childCategory.setUserId(MyApplication.getInstance().getCurrentUser().getId());
        childCategory.setUpdateTime(System.currentTimeMillis());
        // The HTTP entity is built inside syncCategory from the fields set just above, including
        // the new updateTime, before save runs; the server reply arrives later on its callback.
        syncCategory(childCategory);
        childCategory.save();
        // preventDuplicate true avoids a second copy of an existing id in the ordered lists; a new
        // row (old == null) goes to the front, matching its top weight from getMaxPositionWeight +
        // 1.
        cacheCategory(childCategory, true, old == null);
    }

    /**
     * 异步调度缓存重建（在主线程执行，缓存加载中时跳过）
     */
    public static void scheduleCacheRebuild() {
        // Skipped while reloadCaches runs, since that run rebuilds the same maps.
        if (cacheLoading) {
            return;
        }
        // Posted rather than run inline so the rebuild happens on the main thread.
        AppExecutors.postToMain(ChildCategoryHelper::rebuildHideCaches);
    }

    /**
     * 从服务端删除失败时记录操作历史（actionType=0）
     *
     * @param childCategory 删除失败的二级分类
     */
    private static void recordAddHistory(ChildCategory childCategory) {
        // Writes a CurdHistory row with ACTION_TYPE_DELETE for this category; deleteFromServer
        // calls it on a network failure or a non-success code.
        CurdHistory curdHistory = new CurdHistory();
        curdHistory.setType(CurdHistory.TYPE_CHILD_CATEGORY);
        curdHistory.setTypeId(childCategory.getCategoryId());
        curdHistory.setActionType(CurdHistory.ACTION_TYPE_DELETE);
        CurdHistoryRepository.saveHistory(curdHistory);
    }

    /**
     * Rebuilds only the visibility maps, not the icon and name maps. Only categories with a
     * non-null hideBook list are added, so the parent and tree lists built here come from that
     * subset. It runs on the main thread via scheduleCacheRebuild.
     */
    private static void rebuildHideCaches() {
        hideBookKeyToIds = new HashMap<>();
        idsByParentCategory = new HashMap<>();
        idsByParentChild = new HashMap<>();
        parentChildIdById = new HashMap<>();
        List<ChildCategory> list = listAllWithDisplayFields();
        for (ChildCategory childCategory : list) {
            if (childCategory.getHideBook() != null) {
                // Uses the same INCOME_CATEGORY_ID rule as cacheCategory for the parent lists.
                if (childCategory.getParentCategoryId() != CategoryDefaults.INCOME_CATEGORY_ID || childCategory.getParentChildCategoryId() == 0) {
                    if (idsByParentCategory.containsKey(childCategory.getParentCategoryId())) {
                        idsByParentCategory.get(childCategory.getParentCategoryId()).add(childCategory.getCategoryId());
                    } else {
                        List<Integer> ids = new ArrayList<>();
                        ids.add(childCategory.getCategoryId());
                        idsByParentCategory.put(childCategory.getParentCategoryId(), ids);
                    }
                }
                if (childCategory.getParentChildCategoryId() > 0) {
                    if (idsByParentChild.containsKey(childCategory.getParentChildCategoryId())) {
                        idsByParentChild.get(childCategory.getParentChildCategoryId()).add(childCategory.getCategoryId());
                    } else {
                        List<Integer> ids = new ArrayList<>();
                        ids.add(childCategory.getCategoryId());
                        idsByParentChild.put(childCategory.getParentChildCategoryId(), ids);
                    }
                    parentChildIdById.put(childCategory.getCategoryId(), childCategory.getParentChildCategoryId());
                }
                for (Long hideBookId : childCategory.getHideBook()) {
                    // Same key rule as cacheCategory: book id followed by the tree parent id or
                    // the parent id.
                    String key = "" + hideBookId;
                    if (childCategory.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID && childCategory.getParentChildCategoryId() > 0) {
                        key += childCategory.getParentChildCategoryId();
                    } else {
                        key += childCategory.getParentCategoryId();
                    }
                    if (hideBookKeyToIds.containsKey(key)) {
                        hideBookKeyToIds.get(key).add(childCategory.getCategoryId());
                    } else {
                        List<Integer> ids = new ArrayList<>();
                        ids.add(childCategory.getCategoryId());
                        hideBookKeyToIds.put(key, ids);
                    }
                }
            }
        }
    }

    /**
     * Applies a server list to the local table, then rebuilds the caches and posts
     * CategorySyncEvent. An entry that still has a local CurdHistory match for the same type, id
     * and user is skipped, so a local change waiting in history is not overwritten.
     */
    public static void mergeFromServer(List<HttpChildCategory> childCategorys) {
        for (HttpChildCategory httpChildCategory : childCategorys) {
            if (CurdHistoryRepository.findHistoryMatch(new CurdHistory(CurdHistory.TYPE_CHILD_CATEGORY, httpChildCategory.getCategoryId(), httpChildCategory.getUserId())) != null) {
                continue;
            }
            ChildCategory oldCategory = findByCategoryId(httpChildCategory.getCategoryId());
            ChildCategory newCategory = fromHttpEntity(httpChildCategory);
            // Server delete with a local row removes the row; a server delete for an id not stored
            // locally falls through both branches and is ignored.
            if (oldCategory != null && newCategory.isDelete()) {
                oldCategory.delete();
                continue;
            }
            if (!newCategory.isDelete()) {
                // Unknown id: inserted as a new row.
                if (oldCategory == null) {
                    newCategory.save();
                } else if (oldCategory.getUpdateTime() < newCategory.getUpdateTime()) {
                    // 本地数据较旧时用服务端数据覆盖
                    newCategory.assignBaseObjId(oldCategory.getId());
                    // assignBaseObjId gives the new object the local row's id, so save() updates
                    // that row instead of inserting; an equal or older server timestamp leaves the
                    // local row untouched.
                    newCategory.save();
                }
            }
        }
        // The caches are rebuilt once after the whole loop rather than per entry.
        reloadCaches();
        // Listeners of CategorySyncEvent run after the caches have been rebuilt.
        EventBus.getDefault().post(new CategorySyncEvent());
    }

    /**
     * 保存二级分类并立即更新图标缓存
     *
     * @param childCategory 要保存的二级分类实体
     */
    public static void saveAndCacheIcon(ChildCategory childCategory) {
        // Unlike saveCategory this sets no userId, checks for no rename, and refreshes only the
        // icon maps, leaving the name and id-list caches as they were.
        childCategory.setUpdateTime(System.currentTimeMillis());
        syncCategory(childCategory);
        childCategory.save();
        iconUrlById.put(childCategory.getCategoryId(), childCategory.getIconUrl());
        // 更新缓存
        if (TextUtils.isEmpty(childCategory.getIconUrlNight())) {
            iconUrlNightById.put(childCategory.getCategoryId(), childCategory.getIconUrl());
        } else {
            iconUrlNightById.put(childCategory.getCategoryId(), childCategory.getIconUrlNight());
        }
    }

    /**
     * 上传二级分类到远程服务器，成功时清除操作历史，失败时记录操作历史
     *
     * @param childCategory 要上传的二级分类实体
     */
    public static void uploadCategory(ChildCategory childCategory) {
        // Success clears this category's CurdHistory rows; a failure or non-success code writes
        // one through recordDeleteHistory.
        HttpManager.getInstance().addOrUpdateChildCategory(toHttpEntity(childCategory), new MyCallback<CommonBaseJson<String>> () {
            @Override
            public void onFailure(Throwable t) {
                recordDeleteHistory(childCategory);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    recordDeleteHistory(childCategory);
                } else {
                    CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_CHILD_CATEGORY, childCategory.getCategoryId());
                }
            }
        });
    }

    /**
     * 按二级分类的隐藏状态更新其在指定账本中的隐藏记录
     *
     * @param bookId         账本ID
     * @param childCategory  二级分类实体
     */
    public static void toggleHideInBook(long bookId, ChildCategory childCategory) {
        // Needs a non-null hideBook list. Brings the list in line with isHide for this book: a
        // hidden category gets bookId added, a shown one gets it removed, and each change is saved
        // and then sent to the server. When list and flag already agree nothing happens.
        if (childCategory.isHide() && !childCategory.getHideBook().contains(bookId)) {
            childCategory.getHideBook().add(bookId);
            childCategory.setUpdateTime(System.currentTimeMillis());
            childCategory.save();
            syncCategory(childCategory);
        }
        if (!childCategory.isHide() && childCategory.getHideBook().contains(bookId)) {
            // bookId is a long, so it is boxed to Long and List.remove(Object) is chosen rather
            // than remove(int index).
            childCategory.getHideBook().remove(bookId);
            childCategory.setUpdateTime(System.currentTimeMillis());
            childCategory.save();
            syncCategory(childCategory);
        }
    }

    /**
     * 同步二级分类到远程服务器，失败时记录操作历史
     *
     * @param childCategory 要同步的二级分类实体
     */
    public static void syncCategory(ChildCategory childCategory) {
        // Unlike uploadCategory, a success leaves existing CurdHistory rows in place.
        HttpManager.getInstance().addOrUpdateChildCategory(toHttpEntity(childCategory), new MyCallback<CommonBaseJson<String>> () {
            @Override
            public void onFailure(Throwable t) {
                recordDeleteHistory(childCategory);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    recordDeleteHistory(childCategory);
                }
            }
        });
    }

    /**
     * 批量保存排序权重（跳过 ID=-1 的项）
     *
     * @param resultList 排序后的分类列表
     */
    public static void saveSortOrder(List<ChildCategory> resultList) {
        // 遍历并更新 positionWeight
        for (int i = 0; i < resultList.size(); i++) {
            ChildCategory category = resultList.get(i);
            if (category.getCategoryId() != -1) {
                // Weight is size minus index, so the first item gets the highest weight and sorts
                // first under positionWeight desc: four items get 4, 3, 2, 1. An item with id -1
                // is skipped but still uses its slot, leaving a gap in the weights.
                category.setPositionWeight(resultList.size() - i);
                category.setUserId(MyApplication.getInstance().getCurrentUser().getId());
                category.setUpdateTime(System.currentTimeMillis());
                category.save();
                syncCategory(category);
            }
        }
        // Weights changed, so the ordered id lists are rebuilt later on the main thread.
        scheduleCacheRebuild();
    }

    /**
     * 保存二级分类并关联当前用户
     *
     * @param childCategory 要保存的二级分类实体
     */
    public static void saveWithUser(ChildCategory childCategory) {
        // Sets the owner and saves only: no updateTime, no server call and no cache update.
        childCategory.setUserId(MyApplication.getInstance().getCurrentUser().getId());
        childCategory.save();
    }

    /**
     * 逐条上传本地分类数据，并将本地不存在的内置分类从服务端删除
     *
     * @return 本地分类总数
     */
    public static int syncLocalCategories() {
        // All of the user's rows, uploaded one by one; each reply is handled on its own callback.
        List<ChildCategory> list = LitePal.where("userId = ?", MyApplication.getInstance().getCurrentUser().getId() + "")
                .find(ChildCategory.class);
        for (ChildCategory category : list) {
            uploadCategory(category);
        }
        // 本地不存在的内置分类，从服务端删除
        for (ChildCategory childCategory : CategoryIconData.childCategories) {
            // Built-in categories from CategoryIconData that have no local row are deleted on the
            // server; userId is set on the shared built-in object itself before the call.
            if (findByCategoryId(childCategory.getCategoryId()) == null) {
                childCategory.setUserId(MyApplication.getInstance().getCurrentUser().getId());
                deleteFromServer(childCategory);
            }
        }
        // The count is the number of local rows, not the number of successful uploads, since the
        // uploads finish later.
        return list.size();
    }

    /**
     * 上传到服务端失败时记录操作历史（actionType=1）
     *
     * @param childCategory 上传失败的二级分类
     */
    private static void recordDeleteHistory(ChildCategory childCategory) {
        // Writes a CurdHistory row with ACTION_TYPE_ADD_OR_UPDATE; uploadCategory and syncCategory
        // call it on a failure or non-success code.
        CurdHistory curdHistory = new CurdHistory();
        curdHistory.setType(CurdHistory.TYPE_CHILD_CATEGORY);
        curdHistory.setTypeId(childCategory.getCategoryId());
        curdHistory.setActionType(CurdHistory.ACTION_TYPE_ADD_OR_UPDATE);
        CurdHistoryRepository.saveHistory(curdHistory);
    }

    /**
     * Creates and saves a category of type 2 under the given parent, with a fresh random id and a
     * weight one above the parent's current max. Two specific names get fixed drawable names as
     * icons; any other name gets "font:" plus its first character, so categoryName must be
     * non-empty. No night icon is set, so the caches use the day icon at night.
     */
    public static ChildCategory createDefaultChildCategory(int parentCategoryId, String categoryName) {
        ChildCategory childCategory = new ChildCategory();
        childCategory.setParentCategoryId(parentCategoryId);
        if (categoryName.equals("支付宝")) {
            childCategory.setIconUrl("ic_parent_alipay");
        } else if (categoryName.equals("微信支付")) {
            childCategory.setIconUrl("ic_parent_wechat");
        } else {
            childCategory.setIconUrl("font:" + categoryName.charAt(0));
        }
        childCategory.setCategoryName(categoryName);
        childCategory.setCategoryType(2);
        childCategory.setCategoryId(ChildCategoryHelper.generateUniqueId());
        // 添加到数据库中，并设置position
        int position = getMaxPositionWeight(parentCategoryId) + 1;
        childCategory.setPositionWeight(position);
        // saveCategory also sets userId and updateTime, sends the row to the server and adds it to
        // the front of the cached lists.
        saveCategory(childCategory);
        return childCategory;
    }

    /**
     * 创建二级分类（完整参数），设置图标和位置权重后保存
     *
     * @param parentCategoryId 一级分类 ID
     * @param categoryName     分类名称
     * @param iconUrl          浅色模式图标
     * @param iconUrlNight     深色模式图标
     * @return 创建后的二级分类实体
     */
    public static ChildCategory createChildCategory(int parentCategoryId, String categoryName, String iconUrl, String iconUrlNight) {
        ChildCategory childCategory = new ChildCategory();
        childCategory.setParentCategoryId(parentCategoryId);
        childCategory.setIconUrl(iconUrl);
        childCategory.setIconUrlNight(iconUrlNight);
        childCategory.setCategoryName(categoryName);
        childCategory.setCategoryType(2);
        // generateUniqueId checks only the current user's rows.
        childCategory.setCategoryId(generateUniqueId());
        // 添加到数据库中，并设置position
        int position = getMaxPositionWeight(parentCategoryId) + 1;
        childCategory.setPositionWeight(position);
        saveCategory(childCategory);
        return childCategory;
    }

    /**
     * 根据分类ID硬删除二级分类（物理删除）并清除对应的操作历史
     *
     * @param categoryId 分类ID
     */
    public static void deleteCategoryById(int categoryId) {
        // Local delete only, with no server call; the userId condition leaves other users' rows
        // with the same categoryId in place.
        LitePal.deleteAll(ChildCategory.class, " userId = ? and categoryId = ?", MyApplication.getInstance().getCurrentUser().getId() + "", categoryId + "");
        // 删除对应的操作历史记录
        CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_CHILD_CATEGORY, categoryId);
    }

    /**
     * Deletes the row locally and on the server. Under INCOME_CATEGORY_ID, rows whose
     * parentChildCategoryId equals this category's id are its tree children and are deleted the
     * same way; the cascade goes one level down only.
     */
    public static void deleteCascade(ChildCategory category) {
        category.delete();
        deleteFromServer(category);
        // 级联删除三级分类
        if (category.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
            List<ChildCategory> subList = listByParentChildId(category.getCategoryId());
            if (subList != null && !subList.isEmpty()) {
                for (ChildCategory subCategory : subList) {
                    subCategory.delete();
                    deleteFromServer(subCategory);
                }
            }
        }
    }

    /**
     * Runs deleteCascade over each child of the parent category, found by its categoryId through
     * queryByParent.
     */
    public static void deleteChildrenOfParent(ParentCategory parentCategory) {
        List<ChildCategory> childCategories = queryByParent(parentCategory.getCategoryId());
        if (childCategories != null && childCategories.size() > 0) {
            for (ChildCategory child : childCategories) {
                deleteCascade(child);
            }
        }
    }

    /**
     * The server call completes asynchronously; a failure or non-success code leaves a CurdHistory
     * row via recordAddHistory.
     */
    private static void deleteFromServer(ChildCategory childCategory) {
        HttpManager.getInstance().deleteChildCategory(childCategory, new MyCallback<CommonBaseJson<String>> () {
            @Override
            public void onFailure(Throwable t) {
                recordAddHistory(childCategory);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    recordAddHistory(childCategory);
                }
            }
        });
    }


    /**
     * 获取指定树形父分类(parentChildCategoryId)下，在指定账本可见的二级分类ID列表（从已加载的缓存中获取）
     *
     * @param accountBookId       账本ID
     * @param parentChildCategoryId 树形父分类ID
     * @return 二级分类ID列表，无数据时返回空列表
     */
    public static List<Integer> listAvailableChildIds(long accountBookId, int parentChildCategoryId) {
        // Same filter as listAvailableIds but on tree-parent lists; the hidden key is book id plus
        // tree parent id, matching the key cacheCategory builds for rows under INCOME_CATEGORY_ID.
        if (idsByParentChild.containsKey(parentChildCategoryId)) {
            List<Integer> ids = new ArrayList<>(idsByParentChild.get(parentChildCategoryId));
            String key = "" + accountBookId + parentChildCategoryId;
            if (hideBookKeyToIds.get(key) != null) {
                ids.removeAll(hideBookKeyToIds.get(key));
            }
            return ids;
        }
        return new ArrayList<>();
    }

    /**
     * 生成当前用户下唯一的二级分类 ID（随机数）
     *
     * @return 唯一分类 ID
     */
    public static int generateUniqueId() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        Random random = new Random();
        // nextInt(Integer.MAX_VALUE) yields 0 to Integer.MAX_VALUE - 1; the loop draws again until
        // no row of this user has that categoryId, so uniqueness holds per user only.
        int id = random.nextInt(Integer.MAX_VALUE);
        // 检查是否存在
        while (LitePal.isExist(ChildCategory.class, "userId = ? and categoryId = ?", userId + "", id + "")) {
            id = random.nextInt(Integer.MAX_VALUE);
        }
        return id;
    }

    /**
     * 根据一级分类 ID 和名称查询二级分类
     *
     * @param parentCategoryId 一级分类 ID
     * @param categoryName     分类名称
     * @return 分类实体，未查询到返回 null
     */
    public static ChildCategory findByParentAndName(int parentCategoryId, String categoryName) {
        return LitePal.where("parentCategoryId = ? and userId = ? and categoryName = ?",
                parentCategoryId + "",
                MyApplication.getInstance().getCurrentUser().getId() + "",
                categoryName)
                .findFirst(ChildCategory.class);
    }

    /**
     * 查询指定账本在当前用户下可见的所有二级分类（包括默认一级分类的子分类和该账本一级分类的子分类）
     *
     * @param accountBookId 账本 ID
     * @return 可见二级分类列表（含关联对象）
     */
    public static List<ChildCategory> listAllVisibleForBook(long accountBookId) {
        List<ParentCategory> parentCategories = ParentCategoryActions.getBookCategories(accountBookId);
        // Rows of parent 9 come first, then each book parent's visible rows in the order
        // getBookCategories returns them; each part is sorted by weight on its own.
        List<ChildCategory> result = new ArrayList<>(listVisibleDefaultChildren(accountBookId));
        for (ParentCategory parent : parentCategories) {
            result.addAll(listVisibleInParentForBook(parent.getCategoryId(), accountBookId));
        }
        return result;
    }

    /**
     * 根据一级分类 ID 和名称查询二级分类（仅查询 categoryId 和 parentChildCategoryId 字段）
     *
     * @param parentCategoryId 一级分类 ID
     * @param name             分类名称
     * @return 分类实体（部分字段），未查询到返回 null
     */
    public static ChildCategory findIdAndChildByParentAndName(int parentCategoryId, String name) {
        // Only categoryId and parentChildCategoryId are filled, enough to tell whether the match
        // sits under a tree parent.
        return LitePal.select("categoryId", "parentChildCategoryId")
                .where("parentCategoryId = ? and userId = ? and categoryName = ?",
                        parentCategoryId + "",
                        MyApplication.getInstance().getCurrentUser().getId() + "",
                        name)
                .findFirst(ChildCategory.class);
    }

    /**
     * 将 HTTP 传输实体转换为本地分类实体（解析隐藏账本 JSON 等）
     *
     * @param httpChildCategory HTTP 传输用的二级分类实体
     * @return 本地二级分类实体
     */
    public static ChildCategory fromHttpEntity(HttpChildCategory httpChildCategory) {
        ChildCategory childCategory = new ChildCategory();
        childCategory.setCategoryId(httpChildCategory.getCategoryId());
        childCategory.setCategoryName(httpChildCategory.getCategoryName());
        childCategory.setCategoryType(httpChildCategory.getCategoryType());
        childCategory.setDelete(httpChildCategory.isDelete());
        childCategory.setHide(httpChildCategory.isHide());
        childCategory.setIconUrl(httpChildCategory.getIconUrl());
        childCategory.setIconUrlNight(httpChildCategory.getIconUrlNight());
        childCategory.setPositionWeight(httpChildCategory.getPositionWeight());
        childCategory.setUpdateTime(httpChildCategory.getUpdateTime());
        childCategory.setUserId(httpChildCategory.getUserId());
        childCategory.setParentCategoryId(httpChildCategory.getParentCategoryId());
        childCategory.setParentChildCategoryId(httpChildCategory.getParentChildCategoryId());
        // hideBooks is parsed only when it is non-empty, not "[]" and not a bare integer;
        // matches() must cover the whole string, so "5" or "0" are skipped while "[3,7]" becomes
        // [3, 7]. Skipped cases leave hideBook unset.
        if (!TextUtils.isEmpty(httpChildCategory.getHideBooks()) && !"[]".equals(httpChildCategory.getHideBooks()) && !httpChildCategory.getHideBooks().matches("^(-?[1-9]\\d*)|0$")) {
            Long[] hideBooks = new Gson().fromJson(httpChildCategory.getHideBooks(), Long[].class);
            // Arrays.asList wraps the parsed array in a fixed-size list.
            childCategory.setHideBook(Arrays.asList(hideBooks));
        }
        return childCategory;
    }

    /**
     * 查询当前用户的所有二级分类
     *
     * @return 二级分类列表
     */
    public static List<ChildCategory> listAllForUser() {
        return LitePal.where("userId = ?", MyApplication.getInstance().getCurrentUser().getId() + "").find(ChildCategory.class);
    }

    /**
     * Tree children of a category, sorted by weight; deleteCascade uses it to find the rows to
     * remove along with their tree parent.
     */
    public static List<ChildCategory> listByParentChildId(int subCategoryId) {
        return LitePal.where("userId = ? and parentChildCategoryId = ?", MyApplication.getInstance().getCurrentUser().getId() + "", subCategoryId + "")
                .order("positionWeight desc").find(ChildCategory.class, true);
    }

    /**
     * Visible tree children for one book, using the same hidden-book subquery as the parent-based
     * queries; a null result becomes an empty list.
     */
    public static List<ChildCategory> listVisibleByParentChildForBook(int subCategoryId, long bookId) {
        List<ChildCategory> childCategories = LitePal.where("userId = ? and parentChildCategoryId = ? and id not in (select childcategory_id from childcategory_hidebook where hidebook = ?)", MyApplication.getInstance().getCurrentUser().getId() + "", subCategoryId + "", bookId + "")
                .order("positionWeight desc").find(ChildCategory.class, true);
        return childCategories == null ? new ArrayList<>() : childCategories;
    }

    /**
     * 根据分类ID查询二级分类
     *
     * @param categoryId 分类ID
     * @return 二级分类实体，未查询到返回 null
     */
    public static ChildCategory findByCategoryId(int categoryId) {
        // Scoped to the current user because categoryId is unique per user only (see
        // generateUniqueId).
        return LitePal.where("userId = ? and categoryId = ?", MyApplication.getInstance().getCurrentUser().getId() + "", categoryId + "")
                .findFirst(ChildCategory.class);
    }
}
