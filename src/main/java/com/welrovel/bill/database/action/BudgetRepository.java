/*
 * Keeps the user's budgets in the LitePal database and mirrors each change to the server through
 * HttpManager. Queries filter by the current user and, for most of them, the current account book,
 * while rows with bookId 0 act as a base budget that month totals fall back to. Writes stamp
 * updateTime, save locally, then send an asynchronous request whose failure or non-success code is
 * written as a CurdHistory entry. Merging a list of budgets compares updateTime and leaves a local
 * row alone when history already holds an entry for it. Several write paths post a
 * BudgetChangedEvent once they finish.
 */
package com.welrovel.bill.database.action;

import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.Budget;
import com.welrovel.bill.database.entity.CategoryBudget;
import com.welrovel.bill.database.entity.CurdHistory;
import com.welrovel.bill.entity.BudgetInfo;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.utils.AppExecutors;

import com.welrovel.bill.event.BudgetChangedEvent;

import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

import retrofit2.Response;

public class BudgetRepository {

    /**
     * Reads only num of the current user's base row (bookId 0) for the month, without addNum, and
     * returns 0 when that row is missing.
     */
    public static double getBaseBudgetNum(int year, int month) {
        Budget baseBudget = LitePal.where("year = ? and month = ? and userId = ? and bookId = 0", year + "", month + "", MyApplication.getInstance().getCurrentUser().getId() + "").findFirst(Budget.class);
        if (baseBudget != null) {
            return baseBudget.getNum();
        }
        return 0;
    }

    /**
     * Counts every budget row of the current user, across all account books and budget types.
     */
    public static int countBudgets() {
        return LitePal.where("userId = ?", MyApplication.getInstance().getCurrentUser().getId() + "").count(Budget.class);
    }

    /**
     * 获取指定用户预算的最大updateTime
     */
    public static long getMaxUpdateTime(int userId) {
        return LitePal.where("userId = ?", userId + "").max(Budget.class, "updateTime", long.class);
    }

    /**
     * 获取当前用户预算的最大positionWeight
     */
    public static int getMaxPositionWeight() {
        // addBudget adds one to this value so that a new custom budget sorts first under the
        // descending order of listOrderedBudgets.
        return LitePal.where("userId = ?", MyApplication.getInstance().getCurrentUser().getId() + "").max(Budget.class, "positionWeight", int.class);
    }

    /**
     * Lists only type 1 budgets of the current account book, highest positionWeight first.
     */
    public static List<Budget> listOrderedBudgets() {
        return LitePal.where("userId = ? and type = 1 and bookId = ?", MyApplication.getInstance().getCurrentUser().getId() + "", MyApplication.getInstance().getAccountBook().getAccountBookId() + "")
                .order("positionWeight desc")
                .find(Budget.class);
    }

    /**
     * The total is num plus addNum of the current book's row for the month, so num 3000 and addNum
     * 500 give 3500. With no such row it falls back to the base row. The user id here is taken
     * from the account book rather than from the current user.
     */
    public static double getBudgetTotal(int year, int month) {
        Budget budget = LitePal.where("year = ? and month = ? and userId = ? and bookId = ?",
                        year + "", month + "", MyApplication.getInstance().getAccountBook().getUserId() + "",
                        MyApplication.getInstance().getAccountBook().getAccountBookId() + "")
                .findFirst(Budget.class);
        if (budget == null) {
            return getBaseBudgetTotal(year, month);
        }
        return budget.getNum() + budget.getAddNum();
    }

    /**
     * Same num plus addNum sum as getBudgetTotal, but read from the base row with bookId 0;
     * returns 0 when that row is missing.
     */
    public static double getBaseBudgetTotal(int year, int month) {
        Budget baseBudget = LitePal.where("year = ? and month = ? and userId = ? and bookId = 0", year + "", month + "", MyApplication.getInstance().getCurrentUser().getId() + "").findFirst(Budget.class);
        if (baseBudget != null) {
            return baseBudget.getNum() + baseBudget.getAddNum();
        }
        return 0;
    }

    /**
     * 合并指定账本下的相同预算
     */
    private static void mergeBudgetList(List<Budget> budgetList, AccountBook accountBook) {
        for (Budget budget : budgetList) {
            Budget matchingBudget = findMatchingBudgetFor(budget, accountBook.getUserId(), accountBook.getAccountBookId());
            if (matchingBudget == null) {
                budget.save();
            } else {
                if (matchingBudget.getUpdateTime() < budget.getUpdateTime()) {
                    CurdHistory curdHistory  = new CurdHistory(CurdHistory.TYPE_BUDGET, (int) matchingBudget.getId(),
                            matchingBudget.getUserId());
                    if (CurdHistoryRepository.findHistoryMatch(curdHistory) == null) {
                        // Giving the incoming object the matched row's id makes save() update that
                        // row instead of inserting a second copy.
                        budget.assignBaseObjId(matchingBudget.getId());
                        budget.save();
                    }
                }
            }
        }
        // Posted once after the loop, whether or not any row changed.
        EventBus.getDefault().post(new BudgetChangedEvent());
    }

    /**
     * The local save comes first so the row has an id before pushBudget, whose failure path
     * records history by that id.
     */
    public static void saveBudget(Budget budget) {
        budget.setUpdateTime(System.currentTimeMillis());
        budget.save();
        BudgetRepository.pushBudget(budget);
        EventBus.getDefault().post(new BudgetChangedEvent());
    }

    /**
     * Weights run opposite to list position, so a list of 3 gets 3, 2 and 1, which keeps the first
     * item first under positionWeight desc. Items without a budget are skipped but still use up
     * their index. Nothing is pushed and no event is posted.
     */
    public static void updatePositionWeights(List<BudgetInfo> budgetInfoList) {
        for (int i = 0; i < budgetInfoList.size(); i++) {
            BudgetInfo budgetInfo = budgetInfoList.get(i);
            if (budgetInfo.getBudget() != null) {
                budgetInfo.getBudget().setPositionWeight(budgetInfoList.size() - i);
                budgetInfo.getBudget().setUpdateTime(System.currentTimeMillis());
                budgetInfo.getBudget().save();
            }
        }
    }

    /**
     * Sends one request per local budget of the current user and returns how many were started;
     * the callbacks run later, so the count says nothing about how many succeeded.
     */
    public static int uploadUserBudgets() {
        List<Budget> budgetList = LitePal.where("userId = ?", MyApplication.getInstance().getCurrentUser().getId() + "").find(Budget.class);
        for (Budget item : budgetList) {
            syncBudget(item);
        }
        return budgetList.size();
    }

    /**
     * 记录删除动作到删除历史
     *
     * @param budget budget
     */
    private static void recordDeleteHistory(Budget budget) {
        CurdHistory curdHistory = new CurdHistory();
        curdHistory.setType(CurdHistory.TYPE_BUDGET);
        curdHistory.setTypeId((int) budget.getBudgetId());
        curdHistory.setActionType(CurdHistory.ACTION_TYPE_DELETE);
        CurdHistoryRepository.saveHistory(curdHistory);
    }

    /**
     * 更新或添加预算
     */
    public static void saveOrUpdateBudget(Budget budget) {
        Budget currentBudget = LitePal.where("year = ? and month = ? and userId = ? and bookId = ?",
                budget.getYear() + "", budget.getMonth() + "",
                MyApplication.getInstance().getCurrentUser().getId() + "",
                MyApplication.getInstance().getAccountBook().getAccountBookId() + "")
                .findFirst(Budget.class);
        if (currentBudget == null) {
            budget.setUserId(MyApplication.getInstance().getCurrentUser().getId());
            budget.setUpdateTime(System.currentTimeMillis());
            budget.setBookId(MyApplication.getInstance().getAccountBook().getAccountBookId());
            budget.save();
            BudgetRepository.pushBudget(budget);
        } else {
            currentBudget.setNum(budget.getNum());
            currentBudget.setAddNum(budget.getAddNum());
            currentBudget.setUpdateTime(System.currentTimeMillis());
            currentBudget.save();
            BudgetRepository.pushBudget(currentBudget);
        }
        EventBus.getDefault().post(new BudgetChangedEvent());
    }

    /**
     * 合并相同预算
     */
    public static void mergeBudgets(List<Budget> budgets) {
        for (Budget budget : budgets) {
            Budget matchingBudget = findMatchingBudget(budget);
            if (matchingBudget == null) {
                budget.save();
            } else {
                // 判断更新时间，如果需要更新，再判断历史记录中是否存在，如果不存在则进行更新
                if (matchingBudget.getUpdateTime() < budget.getUpdateTime()) {
                    CurdHistory curdHistory  = new CurdHistory(CurdHistory.TYPE_BUDGET, (int) matchingBudget.getId(),
                            matchingBudget.getUserId());
                    if (CurdHistoryRepository.findHistoryMatch(curdHistory) == null) {
                        budget.assignBaseObjId(matchingBudget.getId());
                        budget.save();
                    }
                }
            }
        }
        EventBus.getDefault().post(new BudgetChangedEvent());
    }

    /**
     * 同步预算到服务器
     *
     * @param budget 预算
     */
    public static void syncBudget(Budget budget) {
        HttpManager.getInstance().addOrUpdateBudget(budget, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                recordUpdateHistory(budget);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                // Success needs both a parsed body and the success code; an empty body counts as
                // failure.
                if (response.body() != null && response.body().getCode() == HttpManager.RESULT_CODE_SUCCESS) {
                    // 同步成功后，在历史记录中删除对应的记录
                    CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_BUDGET, (int) budget.getId());
                } else {
                    recordUpdateHistory(budget);
                }
            }
        });
    }

    /**
     * 同步预算到服务器
     */
    public static void pushBudget(Budget budget) {
        HttpManager.getInstance().addOrUpdateBudget(budget, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                recordUpdateHistory(budget);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    recordUpdateHistory(budget);
                }
            }
        });
    }

    /**
     * Runs the merge on the cached executor so the caller does not wait; the change event is then
     * posted from that background thread.
     */
    public static void mergeBudgetsAsync(AccountBook accountBook, List<Budget> budgets) {
        AppExecutors.executeCached(() -> mergeBudgetList(budgets, accountBook));
    }

    /**
     * 添加自定义预算
     */
    public static long addBudget(Budget budget) {
        budget.setUserId(MyApplication.getInstance().getCurrentUser().getId());
        budget.setUpdateTime(System.currentTimeMillis());
        budget.setBookId(MyApplication.getInstance().getAccountBook().getAccountBookId());
        budget.setBudgetId(generateUniqueBudgetId());
        budget.setPositionWeight(getMaxPositionWeight() + 1);
        budget.save();
        BudgetRepository.pushBudget(budget);
        EventBus.getDefault().post(new BudgetChangedEvent());
        return budget.getBudgetId();
    }

    /**
     * 记录更新动作到历史
     *
     * @param budget budget
     */
    private static void recordUpdateHistory(Budget budget) {
        CurdHistory curdHistory = new CurdHistory();
        curdHistory.setType(CurdHistory.TYPE_BUDGET);
        curdHistory.setTypeId((int) budget.getId());
        curdHistory.setActionType(CurdHistory.ACTION_TYPE_ADD_OR_UPDATE);
        CurdHistoryRepository.saveHistory(curdHistory);
    }

    /**
     * Deletes by user and budgetId in every book, then clears that budgetId's history entries;
     * there is no server call and no event.
     */
    public static void deleteBudgetById(int budgetId) {
        LitePal.deleteAll(Budget.class, new String[]{" userId = ? and budgetId = ?",
                MyApplication.getInstance().getCurrentUser().getId() + "", budgetId + ""});
        // 删除历史对应的记录
        CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_BUDGET, budgetId);
    }

    /**
     * Removes only the current book's row for the month. The base row with bookId 0 is untouched,
     * so month totals then fall back to it.
     */
    public static void deleteBudgetByMonth(int year, int month) {
        Budget budget = LitePal.where("year = ? and month = ? and userId = ? and bookId = ?",
                year + "", month + "", MyApplication.getInstance().getCurrentUser().getId() + "",
                MyApplication.getInstance().getAccountBook().getAccountBookId() + "")
                .findFirst(Budget.class);
        if (budget != null) {
            budget.delete();
            // The server delete runs only when a budget was found.
            deleteBudgetOnServer(budget);
        }
    }

    /**
     * Budgets whose budgetId is 0 are left alone. Otherwise the local row goes first, then every
     * category budget linked by budgetId, then the server request.
     */
    public static void deleteBudgetWithCategories(Budget budget) {

        if (budget.getBudgetId() != 0) {
            budget.delete();
            List<CategoryBudget> categoryBudgets = CategoryBudgetAction.listBudgetsByBudget(budget.getBudgetId());
            if (categoryBudgets != null && categoryBudgets.size() > 0) {
                for (CategoryBudget categoryBudget : categoryBudgets) {
                    CategoryBudgetAction.deleteBudget(categoryBudget);
                }
            }
            deleteBudgetOnServer(budget);
        }
    }

    /**
     * 服务器删除预算
     *
     * @param budget budget
     */
    private static void deleteBudgetOnServer(Budget budget) {
        HttpManager.getInstance().deleteBudget(budget, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                recordDeleteHistory(budget);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    recordDeleteHistory(budget);
                }
            }
        });
    }

    /**
     * 检查 budgetId 是否存在，如果存在则重新生成，直到找到一个唯一的 budgetId
     */
    public static int generateUniqueBudgetId() {
        int budgetId;
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        Random random = new Random();
        do {
            budgetId = random.nextInt(Integer.MAX_VALUE);
        } while (LitePal.isExist(Budget.class, "userId = ? and budgetId = ?", userId + "", budgetId + ""));

        return budgetId;
    }

    /**
     * Looks up by the database row id, not by budgetId, and applies no user filter.
     */
    public static Budget findBudgetById(int id) {
        return LitePal.find(Budget.class, id);
    }

    /**
     * Returns the current book's row for the month with no fallback to the base row, so it may be
     * null.
     */
    public static Budget findBudgetByMonth(int year, int month) {
        return LitePal.where("year = ? and month = ? and userId = ? and bookId = ?",
                        year + "", month + "", MyApplication.getInstance().getCurrentUser().getId() + "",
                        MyApplication.getInstance().getAccountBook().getAccountBookId() + "")
                .findFirst(Budget.class);
    }

    /**
     * 获取本地数据库中匹配的预算
     */
    public static Budget findMatchingBudget(Budget budget) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        if (budget.getType() == 0) {
            // 通过 userId 和 时间 确定相同的预算
            return LitePal.where("year = ? and month = ? and userId = ? and bookId = ?",
                            budget.getYear() + "", budget.getMonth() + "",
                            userId + "", budget.getBookId() + "")
                    .findFirst(Budget.class);
        } else {
            // 通过 userId 和 budgetId 确定相同的预算
            return LitePal.where("userId = ? and budgetId = ?",
                            userId + "", budget.getBudgetId() + "")
                    .findFirst(Budget.class);
        }
    }

    /**
     * 获取本地数据库中关联账本匹配的预算
     */
    public static Budget findMatchingBudgetFor(Budget budget, int userId, long bookId) {
        if (budget.getType() == 0) {
            // 通过 userId 和 时间 确定相同的预算
            return LitePal.where("year = ? and month = ? and userId = ? and bookId = ?",
                            budget.getYear() + "", budget.getMonth() + "",
                            userId + "", bookId + "")
                    .findFirst(Budget.class);
        } else {
            // 通过 userId 和 budgetId 确定相同的预算
            return LitePal.where("userId = ? and budgetId = ?",
                            userId + "", budget.getBudgetId() + "")
                    .findFirst(Budget.class);
        }
    }

    /**
     * 获取当前用户的所有预算
     *
     * @return list
     */
    public static List<Budget> listUserBudgets() {
        // Covers every book and type of the current user.
        return LitePal.where("userId = ?", MyApplication.getInstance().getCurrentUser().getId() + "").find(Budget.class);
    }

    /**
     * 获取比给定时间 time 更晚更新（即 updateTime 大于 time）的所有预算
     *
     * @param time 时间戳
     * @return list
     */
    public static List<Budget> listBudgetsUpdatedAfter(long time) {
        return LitePal.where("userId = ? and updateTime > ?",
                MyApplication.getInstance().getCurrentUser().getId() + "", time + "")
                .find(Budget.class);
    }

    /**
     * The user id comes from the account book, and the search is limited to the current book.
     */
    public static Budget findBudgetByBudgetId(long budgetId) {
        return LitePal.where("userId = ? and budgetId = ? and bookId = ?",
                MyApplication.getInstance().getAccountBook().getUserId() + "",
                budgetId + "", MyApplication.getInstance().getAccountBook().getAccountBookId() + "")
                .findFirst(Budget.class);
    }

    /**
     * Uses the current user with a book passed in by the caller instead of the current book.
     */
    public static Budget findBudgetByIds(long budgetId, long bookId) {
        return LitePal.where("userId = ? and budgetId = ? and bookId = ?",
                MyApplication.getInstance().getCurrentUser().getId() + "",
                budgetId + "", bookId + "")
                .findFirst(Budget.class);
    }

    /**
     * Returns num alone, without addNum, falling back to the base row's num and then to 0.
     */
    public static double getBudgetTotalNum(int year, int month) {
        Budget budget = LitePal.where("year = ? and month = ? and userId = ? and bookId = ?", year + "", month + "",
                        MyApplication.getInstance().getCurrentUser().getId() + "", MyApplication.getInstance().getAccountBook().getAccountBookId() + "")
                .findFirst(Budget.class);
        if (budget != null) {
            return budget.getNum();
        } else {
            return getBaseBudgetNum(year, month);
        }
    }

    /**
     * Takes the first row with this budgetId in any book of the account book's user, and returns 0
     * when there is none.
     */
    public static double getBudgetNumById(long budgetId) {
        Budget budget = LitePal.where("userId = ? and budgetId = ?",
                        MyApplication.getInstance().getAccountBook().getUserId() + "",
                        budgetId + "")
                .findFirst(Budget.class);
        if (budget != null) {
            return budget.getNum();
        } else {
            return 0;
        }
    }
}
