/*
 * Keeps per-category budget rows in the local LitePal database, scoped to the current user and
 * usually to the current account book, year and month, and mirrors every write to the server
 * through HttpManager. Writes save the row locally first and then push it. A failed push or delete
 * leaves a CurdHistory entry for that categoryBudgetId, so a later upload can retry it.
 * mergeServerBudgets reads those same entries to skip any server row that still has a local change
 * waiting. Month totals add every row and then subtract, for each parent-level row, the child rows
 * under that parent, so children are not counted twice.
 */
package com.welrovel.bill.database.action;

import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.CategoryBudget;
import com.welrovel.bill.database.entity.CurdHistory;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;

import java.util.List;
import java.util.Random;

import org.litepal.LitePal;

import retrofit2.Response;

public class CategoryBudgetAction {

    /**
     * 查询指定月份关联预算
     */
    public static List<CategoryBudget> listMonthBudgets(int year, int month) {
        // All values are bound as strings. Sorting by positionWeight descending puts the highest
        // weight first, which is the order updatePositionWeights assigns from.
        return LitePal.where("userId = ? and bookId = ? and year = ? and month = ?", MyApplication.getInstance().getCurrentUser().getId() + "", MyApplication.getInstance().getAccountBook().getAccountBookId() + "", year + "", month + "")
                .order("positionWeight desc").find(CategoryBudget.class);
    }

    /**
     * 查询指定账本关联预算
     */
    public static List<CategoryBudget> listBudgetsByBookAndMonth(int year, int month, long bookId) {
        // Same query as listMonthBudgets, but the account book is passed in instead of taken from
        // the current book.
        return LitePal.where("userId = ? and bookId = ? and year = ? and month = ?", MyApplication.getInstance().getCurrentUser().getId() + "", bookId + "", year + "", month + "")
                        .order("positionWeight desc").find(CategoryBudget.class);
    }

    /**
     * 根据 budgetId 查询关联预算
     */
    public static List<CategoryBudget> listBudgetsByBudget(long budgetId) {
        // Filters on budgetId, not on bookId, year or month, so it returns every row linked to
        // that budget for the current user.
        return LitePal.where("userId = ? and budgetId = ?", MyApplication.getInstance().getCurrentUser().getId() + "", budgetId + "")
                .order("positionWeight desc").find(CategoryBudget.class);
    }

    /**
     * 查询关联预算数量
     */
    public static int countUserBudgets() {
        // Counts the current user's rows across all books and months.
        return LitePal.where("userId = ?", MyApplication.getInstance().getCurrentUser().getId() + "").count(CategoryBudget.class);
    }

    /**
     *  最新的 updateTime
     */
    public static long getMaxBudgetUpdateTime(int userId) {
        // Takes userId as an argument instead of reading the current user; this is the newest
        // local change time for that user.
        return LitePal.where("userId = ?", userId + "").max(CategoryBudget.class, "updateTime", long.class);
    }

    /**
     * 查询指定月份预算权重最大值
     */
    public static int getMaxPositionWeight(int year, int month) {
        // Used to place a new budget above the existing ones. For example, if the month has
        // weights 3 and 5, this returns 5 and the new row gets 6.
        return LitePal.where("userId = ? and bookId = ? and year = ? and month = ?", MyApplication.getInstance().getCurrentUser().getId() + "", MyApplication.getInstance().getAccountBook().getAccountBookId() + "", year + "", month + "")
                .max(CategoryBudget.class, "positionWeight", int.class);
    }

    /**
     * 保存预算
     */
    public static void saveBudget(CategoryBudget categoryBudget) {
        // The timestamp is set before saving because mergeServerBudgets decides between the local
        // and server copies by comparing updateTime.
        categoryBudget.setUpdateTime(System.currentTimeMillis());
        categoryBudget.save();
        // The push is asynchronous and runs after the local save, so the local row stays even if
        // the server call fails.
        pushBudget(categoryBudget);
    }

    /**
     * 更新预算权重
     */
    public static void updatePositionWeights(List<CategoryBudget> list) {
        // Weights follow list order, counting down: a list of 3 gets 3, 2, 1, so the first item
        // sorts first under "positionWeight desc". A skipped item still uses up its index, so if
        // the middle item of 3 is skipped, the others get 3 and 1.
        for (int i = 0; i < list.size(); i++) {
            CategoryBudget categoryBudget = list.get(i);
            // categoryBudgetId 为 -1 的项不更新
            if (categoryBudget.getCategoryBudgetId() != -1) {
                categoryBudget.setPositionWeight(list.size() - i);
                categoryBudget.setUpdateTime(System.currentTimeMillis());
                // Saved locally only; no request is sent to the server here.
                categoryBudget.save();
            }
        }
    }

    /**
     * 同步所有预算，返回同步数量
     */
    public static int uploadAllBudgets() {
        // Takes every row of the current user, across all books and months.
        List<CategoryBudget> list = LitePal.where("userId = ?", MyApplication.getInstance().getCurrentUser().getId() + "").find(CategoryBudget.class);
        for (CategoryBudget categoryBudget : list) {
            // syncBudget, unlike pushBudget, also clears any pending history entry for the row
            // when the server accepts it.
            syncBudget(categoryBudget);
        }
        // The count is the number of requests started, not the number the server confirmed,
        // because the callbacks run later.
        return list.size();
    }

    /**
     * 保存或更新预算
     */
    public static void upsertBudget(CategoryBudget categoryBudget) {
        // 根据匹配关系判断是否更新
        CategoryBudget sourceBudget = findMatchingBudget(categoryBudget);
        // When a row already exists for the same book, month and categories, only num and
        // updateTime are copied from the argument; its other fields are ignored.
        if (sourceBudget != null) {
            sourceBudget.setUpdateTime(System.currentTimeMillis());
            sourceBudget.setNum(categoryBudget.getNum());
            sourceBudget.save();
            pushBudget(sourceBudget);
        } else {
            int userId = MyApplication.getInstance().getCurrentUser().getId();
            long bookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
            categoryBudget.setUserId(userId);
            categoryBudget.setBookId(bookId);
            // A categoryBudgetId of 0 counts as unset; a nonzero id from the caller is kept.
            if (categoryBudget.getCategoryBudgetId() == 0) {
                categoryBudget.setCategoryBudgetId(generateBudgetId());
            }
            // A weight of 0 counts as unset, and the new row is placed above the current maximum
            // for its year and month in the current book.
            if (categoryBudget.getPositionWeight() == 0) {
                categoryBudget.setPositionWeight(getMaxPositionWeight(categoryBudget.getYear(), categoryBudget.getMonth()) + 1);
            }
            categoryBudget.setUpdateTime(System.currentTimeMillis());
            categoryBudget.save();
            pushBudget(categoryBudget);
        }
    }

    /**
     * 记录预算删除历史
     */
    private static void recordBudgetDeleteHistory(CategoryBudget categoryBudget) {
        // Marks the row as deleted but not yet confirmed by the server, keyed by its
        // categoryBudgetId.
        CurdHistory curdHistory = new CurdHistory();
        curdHistory.setType(CurdHistory.TYPE_CATEGORY_BUDGET);
        curdHistory.setTypeId(categoryBudget.getCategoryBudgetId());
        curdHistory.setActionType(CurdHistory.ACTION_TYPE_DELETE);
        CurdHistoryRepository.saveHistory(curdHistory);
    }

    /**
     * 合并服务器预算
     */
    public static void mergeServerBudgets(List<CategoryBudget> list) {
        for (CategoryBudget categoryBudget : list) {
            // 判断是否有操作历史，没有历史才保存数据
            CurdHistory sourceHistory = CurdHistoryRepository.findHistoryMatch(new CurdHistory(CurdHistory.TYPE_CATEGORY_BUDGET, categoryBudget.getCategoryBudgetId(), categoryBudget.getUserId()));
            if (sourceHistory != null) {
                continue;
            }
            // 本地无数据直接保存
            CategoryBudget source = findBudgetById(categoryBudget.getCategoryBudgetId());
            if (source == null) {
                categoryBudget.save();
            } else {
                // 判断本地数据 updateTime 是否小于服务器
                if (source.getUpdateTime() < categoryBudget.getUpdateTime()) {
                    // Reusing the local row id makes save update that row in place instead of
                    // inserting a duplicate.
                    categoryBudget.assignBaseObjId(source.getId());
                    categoryBudget.save();
                }
            }
        }
    }

    /**
     * 同步服务器预算（带回调）
     */
    public static void syncBudget(CategoryBudget categoryBudget) {
        // 同步服务器
        HttpManager.getInstance().addOrUpdateCategoryBudget(categoryBudget, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                // A network failure leaves an add-or-update entry so the row is retried on a later
                // upload.
                recordBudgetUpsertHistory(categoryBudget);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                // A missing body or a non-success code counts as failure, the same as a thrown
                // error.
                if (response.body() != null && response.body().getCode() == HttpManager.RESULT_CODE_SUCCESS) {
                    CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_CATEGORY_BUDGET, categoryBudget.getCategoryBudgetId());
                } else {
                    recordBudgetUpsertHistory(categoryBudget);
                }
            }
        });
    }

    /**
     * 推送服务器预算
     */
    public static void pushBudget(CategoryBudget categoryBudget) {
        // 同步服务器
        HttpManager.getInstance().addOrUpdateCategoryBudget(categoryBudget, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                recordBudgetUpsertHistory(categoryBudget);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                // On success nothing is cleared here, so an older history entry for this id stays
                // until syncBudget succeeds or the row is deleted by id.
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    recordBudgetUpsertHistory(categoryBudget);
                }
            }
        });
    }

    /**
     * 保存或更新预算
     * budgetId
     */
    public static void upsertBudgetById(CategoryBudget categoryBudget) {
        // 根据匹配关系判断是否更新
        CategoryBudget sourceBudget = findBudgetByKey(categoryBudget);
        // Rows are matched by budgetId and categories, not by book and month. A new row always
        // gets a fresh id and a weight above the maximum in the current book and month, whatever
        // the caller set.
        if (sourceBudget != null) {
            sourceBudget.setUpdateTime(System.currentTimeMillis());
            sourceBudget.setNum(categoryBudget.getNum());
            sourceBudget.save();
            pushBudget(sourceBudget);
        } else {
            int userId = MyApplication.getInstance().getCurrentUser().getId();
            long bookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
            categoryBudget.setUserId(userId);
            categoryBudget.setBookId(bookId);
            categoryBudget.setCategoryBudgetId(generateBudgetId());
            categoryBudget.setPositionWeight(getMaxPositionWeight(categoryBudget.getYear(), categoryBudget.getMonth()) + 1);
            categoryBudget.setUpdateTime(System.currentTimeMillis());
            categoryBudget.save();
            pushBudget(categoryBudget);
        }
    }

    /**
     * 记录预算更新历史
     */
    private static void recordBudgetUpsertHistory(CategoryBudget categoryBudget) {
        CurdHistory curdHistory = new CurdHistory();
        curdHistory.setType(CurdHistory.TYPE_CATEGORY_BUDGET);
        curdHistory.setTypeId(categoryBudget.getCategoryBudgetId());
        curdHistory.setActionType(CurdHistory.ACTION_TYPE_ADD_OR_UPDATE);
        CurdHistoryRepository.saveHistory(curdHistory);
    }

    /**
     * 根据 categoryBudgetId 删除预算
     */
    public static void deleteBudgetById(int budgetId) {
        // Removes the local row and any pending history entry for it without sending a server
        // request.
        String sql = " userId = ? and categoryBudgetId = ?";
        LitePal.deleteAll(CategoryBudget.class, sql, MyApplication.getInstance().getCurrentUser().getId() + "", budgetId + "");
        CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_CATEGORY_BUDGET, budgetId);
    }

    /**
     * 删除预算
     */
    public static void deleteBudget(CategoryBudget categoryBudget) {
        // The local row is deleted before the remote request, so it is gone even if the server
        // call fails. The failure is then recorded as a delete history entry.
        categoryBudget.delete();
        deleteBudgetRemote(categoryBudget);
    }

    /**
     * 删除服务器预算
     */
    private static void deleteBudgetRemote(CategoryBudget categoryBudget) {
        // 同步服务器
        HttpManager.getInstance().deleteCategoryBudget(categoryBudget, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                recordBudgetDeleteHistory(categoryBudget);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    recordBudgetDeleteHistory(categoryBudget);
                }
            }
        });
    }

    /**
     * 随机id
     */
    public static int generateBudgetId() {
        // Draws random ids in 0 to Integer.MAX_VALUE - 1 and retries until no row of the current
        // user has that categoryBudgetId; the check is local only.
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        Random random = new Random();
        int assetId = random.nextInt(Integer.MAX_VALUE);
        while (LitePal.isExist(CategoryBudget.class, "userId = ? and categoryBudgetId = ?", userId + "", assetId + "")) {
            assetId = random.nextInt(Integer.MAX_VALUE);
        }
        return assetId;
    }

    /**
     * 查询指定父级分类预算
     */
    public static CategoryBudget findParentBudget(int categoryId, int year, int month) {
        // A childCategory of -1 marks the parent-level budget row of a category.
        return LitePal.where("userId = ? and bookId = ? and year = ? and month = ? and parentCategory = ? and childCategory = -1", MyApplication.getInstance().getCurrentUser().getId() + "", MyApplication.getInstance().getAccountBook().getAccountBookId() + "", year + "", month + "", categoryId + "")
                .findFirst(CategoryBudget.class);
    }

    /**
     * 查询指定分类预算
     */
    public static CategoryBudget findBudget(int parentCategory, int childCategory, int year, int month) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        long bookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        // A childCategory of 0 is treated as a request for the parent-level row, which is stored
        // with -1.
        if (childCategory == 0) {
            return findParentBudget(parentCategory, year, month);
        } else {
            return LitePal.where("userId = ? and bookId = ? and year = ? and month = ? and parentCategory = ? and childCategory = ?", userId + "", bookId + "", year + "", month + "", parentCategory + "", childCategory + "")
                    .findFirst(CategoryBudget.class);
        }
    }

    /**
     * 查询指定分类预算
     * 根据 budgetId
     */
    public static CategoryBudget findBudgetByBudgetId(int parentCategory, int childCategory, long budgetId) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        // Same 0 to parent mapping as findBudget, but scoped by budgetId instead of book, year and
        // month.
        if (childCategory == 0) {
            return findParentBudgetByBudgetId(parentCategory, budgetId);
        } else {
            return LitePal.where("userId = ? and budgetId = ? and parentCategory = ? and childCategory = ?", userId + "", budgetId + "", parentCategory + "", childCategory + "")
                    .findFirst(CategoryBudget.class);
        }
    }

    /**
     * 查询指定分类预算
     * 根据 budgetId
     */
    public static CategoryBudget findParentBudgetByBudgetId( int parentCategory, long budgetId) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        // Matches only the parent-level row, where childCategory is -1.
        return LitePal.where("userId = ? and budgetId = ? and parentCategory = ? and childCategory = -1", userId + "", budgetId + "", parentCategory + "")
                .findFirst(CategoryBudget.class);
    }

    /**
     * 查找匹配预算
     */
    public static CategoryBudget findMatchingBudget(CategoryBudget categoryBudget) {
        // Matches all six key fields exactly; unlike findBudget, a childCategory of 0 is not
        // mapped to -1 here.
        return LitePal.where("userId = ? and bookId = ? and year = ? and month = ? and parentCategory = ? and childCategory = ?", MyApplication.getInstance().getCurrentUser().getId() + "", MyApplication.getInstance().getAccountBook().getAccountBookId() + "", categoryBudget.getYear() + "", categoryBudget.getMonth() + "", categoryBudget.getParentCategory() + "", categoryBudget.getChildCategory() + "")
                .findFirst(CategoryBudget.class);
    }

    /**
     * 查询指定预算
     */
    public static CategoryBudget findBudgetById(int categoryBudgetId) {
        // Looks only at the current user's rows, across all books.
        return LitePal.where("userId = ? and categoryBudgetId = ?", MyApplication.getInstance().getCurrentUser().getId() + "", categoryBudgetId + "")
                .findFirst(CategoryBudget.class);
    }

    /**
     * 查询指定月份预算总数
     */
    public static double getMonthTotal(int year, int month) {
        // Adds abs(num) and addNum over every row of the month. For example, a parent row of 1000
        // with children of 300 and 200 gives 1500 before the correction below.
        double total = LitePal.select("num", "addNum").where("userId = ? and bookId = ? and year = ? and month = ?", MyApplication.getInstance().getCurrentUser().getId() + "", MyApplication.getInstance().getAccountBook().getAccountBookId() + "", year + "", month + "")
                .sum(CategoryBudget.class, "abs(num)", double.class);
        total += LitePal.select("num", "addNum").where("userId = ? and bookId = ? and year = ? and month = ?", MyApplication.getInstance().getCurrentUser().getId() + "", MyApplication.getInstance().getAccountBook().getAccountBookId() + "", year + "", month + "")
                .sum(CategoryBudget.class, "addNum", double.class);
        List<CategoryBudget> list = LitePal.where("userId = ? and bookId = ? and year = ? and month = ? and childCategory = -1", MyApplication.getInstance().getCurrentUser().getId() + "", MyApplication.getInstance().getAccountBook().getAccountBookId() + "", year + "", month + "").find(CategoryBudget.class);
        if (list != null) {
            for (CategoryBudget categoryBudget : list) {
                // Subtracting each parent's child total leaves the parent's own amount. In the
                // example above, 1500 - 500 = 1000. Children whose parent has no parent-level row
                // stay in the total.
                total -= getChildBudgetTotal(categoryBudget.getParentCategory(), year, month);
            }
        }
        return total;
    }

    /**
     * 查询指定父级分类预算
     */
    public static double getChildBudgetTotal(int parentCategory, int year, int month) {
        // Sums abs(num) plus addNum over the child rows only, in the current book.
        double total = LitePal.where("userId = ? and bookId = ? and year = ? and month = ? and parentCategory = ? and childCategory != -1", MyApplication.getInstance().getCurrentUser().getId() + "", MyApplication.getInstance().getAccountBook().getAccountBookId() + "", year + "", month + "", parentCategory + "")
                .sum(CategoryBudget.class, "abs(num)", double.class);
        total += LitePal.where("userId = ? and bookId = ? and year = ? and month = ? and parentCategory = ? and childCategory != -1", MyApplication.getInstance().getCurrentUser().getId() + "", MyApplication.getInstance().getAccountBook().getAccountBookId() + "", year + "", month + "", parentCategory + "")
                .sum(CategoryBudget.class, "addNum", double.class);
        return total;
    }


    /**
     * 查询指定父级分类预算
     */
    public static double getChildBudgetTotalByBook(int parentCategory, int year, int month, long bookId) {
        // Same sum as getChildBudgetTotal, but for an account book passed in.
        double total = LitePal.where("userId = ? and bookId = ? and year = ? and month = ? and parentCategory = ? and childCategory != -1", MyApplication.getInstance().getCurrentUser().getId() + "", bookId + "", year + "", month + "", parentCategory + "")
                .sum(CategoryBudget.class, "abs(num)", double.class);
        total += LitePal.where("userId = ? and bookId = ? and year = ? and month = ? and parentCategory = ? and childCategory != -1", MyApplication.getInstance().getCurrentUser().getId() + "", bookId + "", year + "", month + "", parentCategory + "")
                .sum(CategoryBudget.class, "addNum", double.class);
        return total;
    }

    /**
     * 查询指定父级分类预算
     * budgetId
     */
    public static double getChildBudgetSumByBudget(int parentCategory, long budgetId) {
        // Unlike the month-based sums, this adds only abs(num) and leaves addNum out.
        return LitePal.where("userId = ? and budgetId = ? and parentCategory = ? and childCategory != -1", MyApplication.getInstance().getCurrentUser().getId() + "", budgetId + "", parentCategory + "")
                .sum(CategoryBudget.class, "abs(num)", double.class);
    }

    /**
     * 查询指定预算总数，包括子预算
     */
    public static double getBudgetTotalByBudget(long budgetId) {
        // Sums abs(num) over all rows of the budget, then removes the child sums of each
        // parent-level row. For example, parent 800 with children 100 and 50 gives 950 - 150 =
        // 800.
        double total = LitePal.where("userId = ? and budgetId = ?", MyApplication.getInstance().getCurrentUser().getId() + "", budgetId + "")
                .sum(CategoryBudget.class, "abs(num)", double.class);
        List<CategoryBudget> list = LitePal.where("userId = ? and budgetId = ? and childCategory = -1", MyApplication.getInstance().getCurrentUser().getId() + "", budgetId + "").find(CategoryBudget.class);
        if (list != null) {
            for (CategoryBudget categoryBudget : list) {
                total -= getChildBudgetSumByBudget(categoryBudget.getParentCategory(), budgetId);
            }
        }
        return total;
    }

    /**
     * 根据匹配关系查询指定预算
     */
    public static CategoryBudget findBudgetByKey(CategoryBudget categoryBudget) {
        // The key has no book, year or month, so the first row of the current user with this
        // budgetId and these categories is returned.
        return LitePal.where("userId = ? and budgetId = ? and parentCategory = ? and childCategory = ?",
                MyApplication.getInstance().getCurrentUser().getId() + "", categoryBudget.getBudgetId() + "", categoryBudget.getParentCategory() + "", categoryBudget.getChildCategory() + "")
                .findFirst(CategoryBudget.class);
    }

    /**
     * 根据 updateTime 查询预算
     */
    public static List<CategoryBudget> listBudgetsUpdatedAfter(long updateTime) {
        // Uses strict greater-than, so a row whose updateTime equals the argument is not returned.
        return LitePal.where("userId = ? and updateTime > ?", MyApplication.getInstance().getCurrentUser().getId() + "", updateTime + "")
                .find(CategoryBudget.class);
    }

}
