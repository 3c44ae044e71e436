/*
 * Computes monthly and period budget limits, spending and bill lists for budgets, fetches icon
 * info into a disk cache, and rolls last month's budget settings into the current month. The
 * effective limit is the larger of a total Budget row and the sum of CategoryBudget rows. When the
 * category sum decides, spending is added up per category budget. Otherwise all budget spending is
 * taken and the spending of categories with their own budget (BudgetHide entries) is subtracted.
 * Public methods take 1-based months; BudgetRepository and BillDao month queries get the 0-based
 * index (month - 1), while CategoryBudgetAction takes the 1-based month. Icon fetch and roll-over
 * run on AppExecutors' cached pool, and roll-over posts BudgetChangedEvent.
 */
package com.welrovel.bill.manager;

import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.BudgetHideAction;
import com.welrovel.bill.database.action.BudgetRepository;
import com.welrovel.bill.database.action.BudgetSettingAction;
import com.welrovel.bill.database.action.CategoryBudgetAction;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.Budget;
import com.welrovel.bill.database.entity.BudgetHide;
import com.welrovel.bill.database.entity.CategoryBudget;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.security.NativeGuard;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.AppHelper;
import com.welrovel.bill.utils.DateUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import com.welrovel.bill.event.BudgetChangedEvent;

public class BudgetManager {

    /**
     * Single shared instance, created on the first getInstance call and reused afterwards; the
     * class keeps no other state.
     */
    private static BudgetManager instance;

    public static BudgetManager getInstance() {
        if (instance == null) {
            instance = new BudgetManager();
        }
        return instance;
    }

    /**
     * 获取图标库图标信息
     */
    public void fetchIconInfoAsync() {
        // Returns at once; the request and cache write run on the cached pool, so the caller gets
        // no result or error back.
        AppExecutors.executeCached(BudgetManager::fetchIconInfo);
    }

    private static void fetchIconInfo() {
        try {
            String iconInfoKey = "iconInfo";
            // The endpoint is the release host plus the path returned by NativeGuard.path.
            URL url = new URL(HttpManager.getReleaseHost() + NativeGuard.path(279));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            // Connecting gives up after 10 seconds; no read timeout is set here.
            connection.setConnectTimeout(10 * 1000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            Map<String, Object> paramMap = new HashMap<>();
            // The current user's id is the only form field sent.
            paramMap.put("userId", MyApplication.getInstance().getCurrentUser().getId());
            String params = AppHelper.buildQueryString(paramMap);
            // try-with-resources closes the output stream, ending the request body before the
            // response is read.
            try (OutputStream outputStream = connection.getOutputStream()) {
                outputStream.write(params.getBytes(StandardCharsets.UTF_8));
            }
            InputStream in = connection.getInputStream();
            String json = IOUtils.readStreamAsString(in, "utf-8");
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.getInt("code");
            // Only code 0 updates the cache; another code, a JSON error or an I/O error ends in
            // the empty catch and leaves the earlier cached value in place.
            if (code == 0) {
                String result = jsonObject.getString("result");
                // The old entry is removed before the new "result" string is stored under the same
                // key.
                com.blankj.utilcode.util.CacheDiskUtils.getInstance().remove(iconInfoKey);
                com.blankj.utilcode.util.CacheDiskUtils.getInstance().put(iconInfoKey, result);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 创建当前月的预算设置
     */
    private void createCurrentMonthBudget() {
        // Only the owner of the current book creates budgets; for others nothing is written and no
        // event is posted.
        if (!MyApplication.getInstance().isCurrentBookOwner()) {
            return;
        }
        // month is the 0-based index that BudgetRepository uses; showMonth below is the 1-based
        // month that CategoryBudgetAction uses.
        int year = DateUtils.getYear(System.currentTimeMillis());
        int month = DateUtils.getMonthIndex(System.currentTimeMillis());
        int showMonth = month + 1;
        int monthStart = SettingAction.getMonthStartDay();
        int currentDay = DateUtils.getDayOfMonth(System.currentTimeMillis());
        // Roll-over waits until the day of month reaches the configured start day; with a start
        // day of 10, a call on the 5th does nothing and a call on the 10th or later goes on.
        if (currentDay >= monthStart) {
            Budget budgetTotal = BudgetRepository.findBudgetByMonth(year, month);
            // An existing Budget for this month means roll-over already ran, so nothing is copied
            // and no event is posted.
            if (budgetTotal == null) {
                // 判断这个月有没有创建预算设置
                if (DateUtils.getYear(System.currentTimeMillis()) == year
                        && DateUtils.getMonth(System.currentTimeMillis()) == showMonth) {
                    budgetTotal = new Budget();
                    budgetTotal.setYear(year);
                    budgetTotal.setMonth(month);
                    // The base amount is last month's set budget number, found from the 1-based
                    // showMonth.
                    budgetTotal.setNum(getPreviousMonthBudget(year, showMonth));
                    // 自动填补预算设置
                    double previousCost = getPreviousMonthExpense(year, showMonth);
                    // Auto adjustment runs only when at least one auto option is on and last
                    // month's total is positive.
                    if ((BudgetSettingAction.isAutoAddBudget2() || BudgetSettingAction.isAutoReduceBudget2()) && previousCost > 0) {
                        double previousMonthBudgetCost = getPreviousMonthRemaining(year, showMonth);
                        // Carry-over: a total of 1000 with 700 spent gives addNum 300.
                        if (BudgetSettingAction.isAutoAddBudget2() && previousMonthBudgetCost < previousCost) {
                            budgetTotal.setAddNum(previousCost - previousMonthBudgetCost);
                        }
                        if (BudgetSettingAction.isAutoReduceBudget2() && previousMonthBudgetCost > previousCost) {
                            budgetTotal.setAddNum(previousCost - previousMonthBudgetCost);
                            // Reduction example: total 1000 with 1200 spent gives addNum -200;
                            // with a base num of 100 the sum is -100, so addNum is clamped to -100
                            // and the month's budget ends at 0.
                            if (budgetTotal.getNum() + budgetTotal.getAddNum() < 0) {
                                budgetTotal.setAddNum(budgetTotal.getNum() * -1);
                            }
                        }
                    }
                    // Saving the Budget first means the null check above stops any later call from
                    // repeating this roll-over, even when no category budgets get copied.
                    BudgetRepository.saveOrUpdateBudget(budgetTotal);
                    // 判断是否已经存在分类预算设置,存在不进行后续设置
                    List<CategoryBudget> currentMonthBudgets = CategoryBudgetAction.listMonthBudgets(year, showMonth);
                    // Category budgets already set for this month are kept as they are; only the
                    // change event is posted.
                    if (currentMonthBudgets != null && !currentMonthBudgets.isEmpty()) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new BudgetChangedEvent());
                        return;
                    }
                    // 不存在分类预算设置，复制上一个月的分类预算设置
                    List<CategoryBudget> previousMonthBudgets;
                    // For January the previous month is December of the prior year; otherwise the
                    // 0-based month equals the previous 1-based month, so showMonth 5 reads month
                    // 4.
                    if (showMonth == 1) {
                        previousMonthBudgets = CategoryBudgetAction.listMonthBudgets(year - 1, 12);
                    } else {
                        previousMonthBudgets = CategoryBudgetAction.listMonthBudgets(year, month);
                    }
                    if (previousMonthBudgets == null || previousMonthBudgets.isEmpty()) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new BudgetChangedEvent());
                        return;
                    }
                    int count = 0;
                    for (CategoryBudget budget : previousMonthBudgets) {
                        count++;
                        // count is 1-based; vipType 0 marks a user limited to three copied
                        // category budgets.
                        if (MyApplication.getInstance().getCurrentUser().vipType == 0 && count > 3) {
                            // 普通用户只能复制前3个分类预算设置
                            break;
                        }
                        // 创建分类预算
                        CategoryBudget categoryBudget = new CategoryBudget();
                        // The copy keeps the categories, amount and position weight but takes the
                        // new year and 1-based month; its addNum is set only by the auto
                        // adjustment below.
                        categoryBudget.setChildCategory(budget.getChildCategory());
                        categoryBudget.setParentCategory(budget.getParentCategory());
                        categoryBudget.setNum(budget.getNum());
                        categoryBudget.setYear(year);
                        categoryBudget.setMonth(showMonth);
                        categoryBudget.setPositionWeight(budget.getPositionWeight());

                        // 自动填补
                        if ((BudgetSettingAction.isAutoAddBudget2() || BudgetSettingAction.isAutoReduceBudget2())
                                && budget.getBudgetId() == 0) {
                            double cost = calcPreviousMonthSpent(budget, year, showMonth);
                            // num is last month's effective limit, base plus adjustment; 500 + 100
                            // = 600 with 450 spent gives addNum 150 under auto-add.
                            double num = budget.getNum() + budget.getAddNum();
                            if (BudgetSettingAction.isAutoAddBudget2() && cost < num) {
                                categoryBudget.setAddNum(num - cost);
                            }
                            // Under auto-reduce, 700 spent against 600 gives addNum -100, capped
                            // at minus the copied num so the category limit never drops below
                            // zero.
                            if (BudgetSettingAction.isAutoReduceBudget2() && cost > num) {
                                categoryBudget.setAddNum(num - cost);
                                if (categoryBudget.getNum() + categoryBudget.getAddNum() < 0) {
                                    categoryBudget.setAddNum(categoryBudget.getNum() * -1);
                                }
                            }
                        }

                        // Each copy is written on its own; the change event is posted once after
                        // the loop.
                        CategoryBudgetAction.upsertBudget(categoryBudget);
                        // Stops right after the third copy, so the break above is only reached if
                        // this check is bypassed.
                        if (MyApplication.getInstance().getCurrentUser().vipType == 0 && count >= 3) {
                            // 普通用户只能复制前3个分类预算设置
                            break;
                        }
                    }
                    // Reached after copying, so listeners reload the new month's budgets.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BudgetChangedEvent());
                }
            }
        }
    }

    /**
     * @return 当前月份的预算，计算规则为 当前月份总预算设置数额 和 分类预算设置数额的总和 的最大值
     */
    public double getMonthBudgetLimit(int year, int month) {
        // BudgetRepository gets the 0-based index and CategoryBudgetAction the 1-based month; a
        // total of 3000 with categories summing 3500 returns 3500.
        double monthBudget1 = BudgetRepository.getBudgetTotal(year, month - 1);
        double monthBudget2 = CategoryBudgetAction.getMonthTotal(year, month);
        // 总预算数额为 当前月份总预算设置数额和分类预算设置数额综合的较大者
        return monthBudget1 < monthBudget2 ? monthBudget2 : monthBudget1;
    }

    /**
     * @return 当前周期预算，计算规则为 当前周期总预算设置数额和 分类预算设置数额的总和 的最大值
     */
    public double getPeriodBudgetLimit(long budgetYearId) {
        // Same rule keyed by the period budget id; a total of 0 with categories summing 800
        // returns 800.
        double budgetNum = BudgetRepository.getBudgetNumById(budgetYearId);
        double categoryBudgetNum = CategoryBudgetAction.getBudgetTotalByBudget(budgetYearId);
        // 总预算数额为 当前周期总预算设置数额和分类预算设置数额综合的较大者
        return budgetNum < categoryBudgetNum ? categoryBudgetNum : budgetNum;
    }

    /**
     * 计算分类预算余额
     */
    public double calcCategoryBudgetBalance(CategoryBudget budget) {
        double num = 0;
        // Costs are taken up to the current time. A child budget whose parent also has a budget
        // fits neither branch and returns 0, as the parent's cost already holds it.
        if (budget.getChildCategory() != -1 && CategoryBudgetAction.findParentBudget(budget.getParentCategory(), budget.getYear(), budget.getMonth()) == null) {
            // 父分类未设置预算时，单独计算二级分类
            num = BillDao.sumBudgetCost(budget.getParentCategory(), budget.getChildCategory(), System.currentTimeMillis());
        } else if (budget.getChildCategory() == -1) {
            // 父分类预算
            num = BillDao.sumBudgetCost(budget.getParentCategory(), System.currentTimeMillis());
            // Each BudgetHide under this parent marks a child with its own budget; its cost is
            // taken off so it is not counted twice.
            for (BudgetHide budgetHide : BudgetHideAction.getBudgetHidesByParentCategory(budget.getParentCategory())) {
                // 单独设置了二级分类预算的花费不计入
                num -= BillDao.sumBudgetCost(budgetHide.getParentCategoryId(), budgetHide.getChildCategoryId(), System.currentTimeMillis());
            }
        }
        return num;
    }

    /**
     * @return 当前月的预算
     */
    public double getMonthBudget(int year, int month) {
        return getMonthBudgetLimit(year, month);
    }

    /**
     * @return 当前周期预算
     */
    public double getPeriodBudget(long budgetYearId) {
        return getPeriodBudgetLimit(budgetYearId);
    }

    /**
     * @return 当前月预算余额
     */
    public double getMonthBalance(int year, int month) {
        // monthBudget is the larger of total and category sum, so it equals the category sum only
        // when categories reach the total: total 2000 with categories 2500 takes the per-budget
        // branch, total 3000 with categories 2500 takes the overall one.
        double monthBudget = getMonthBudget(year, month);
        double monthBudgetNum2 = CategoryBudgetAction.getMonthTotal(year, month);
        List<CategoryBudget> allBudgets = CategoryBudgetAction.listMonthBudgets(year, month);
        double balance;
        // Both branches yield a BillDao cost sum, not a budget minus cost.
        if (monthBudget == monthBudgetNum2) {
            // 总预算等于 所有二级预算和所有一级预算 计算方法按每个预算各自计算
            balance = sumBudgetAmount(allBudgets);
        } else {
            // 总预算大于所有预算的处理方法
            balance = BillDao.getBudgetExpense(System.currentTimeMillis());
            // 减去隐藏预算花费
            for (BudgetHide budgetHide : BudgetHideAction.getAllBudgetHides()) {
                double hideBalance;
                // A hidden child is taken off only when its parent has no hidden entry of its own;
                // otherwise the parent's entry already covers the child, which is skipped by the
                // continue below.
                if (budgetHide.getChildCategoryId() != -1 && BudgetHideAction.findBudgetHideByCategories(budgetHide.getParentCategoryId(), -1) == null) {
                    // 二级分类
                    hideBalance = BillDao.sumBudgetCost(budgetHide.getParentCategoryId(), budgetHide.getChildCategoryId(), System.currentTimeMillis());
                } else if (budgetHide.getChildCategoryId() == -1) {
                    // 父分类预算
                    hideBalance = BillDao.sumBudgetCost(budgetHide.getParentCategoryId(), System.currentTimeMillis());
                } else {
                    continue;
                }
                balance -= hideBalance;
            }
        }
        return balance;
    }

    /**
     * @return 上个月的预算设置数额
     */
    public double getPreviousMonthBudget(int year, int month) {
        // month is 1-based and BudgetRepository wants a 0-based index, so month - 2 is the
        // previous month: March (3) reads index 1, February, and January reads index 11 of the
        // prior year.
        return month == 1 ? BudgetRepository.getBudgetTotalNum(year - 1, 11) : BudgetRepository.getBudgetTotalNum(year, month - 2);
    }

    /**
     * @return 上个月的总预算
     */
    public double getPreviousMonthExpense(int year, int month) {
        // Same index mapping, but reads getBudgetTotal instead of getBudgetTotalNum.
        return month == 1 ? BudgetRepository.getBudgetTotal(year - 1, 11) : BudgetRepository.getBudgetTotal(year, month - 2);
    }

    /**
     * @return 上一个月的分类预算总额
     */
    public double getPreviousMonthLimit(int year, int month) {
        // CategoryBudgetAction takes 1-based months, so the previous month is month - 1, or 12 of
        // the prior year for January.
        return month == 1 ? CategoryBudgetAction.getMonthTotal(year - 1, 12) : CategoryBudgetAction.getMonthTotal(year, month - 1);
    }

    /**
     * @return 获取上一个月的花费
     */
    public double calcPreviousMonthSpent(CategoryBudget categoryBudget, int year, int month) {
        // lastMonth is the 0-based index BillDao takes: month 6 gives 4 (May), month 1 gives 11 in
        // year - 1.
        int lastMonth = month == 1 ? 11 : month - 2;
        int lastYear = month == 1 ? year - 1 : year;
        double spent;
        // A child budget counts only that child's spending; a parent budget counts the parent's
        // spending minus children that have their own budget.
        if (categoryBudget.getChildCategory() != -1) {
            spent = BillDao.sumBudgetExpenseByChild(categoryBudget.getParentCategory(), categoryBudget.getChildCategory(), lastYear, lastMonth);
        } else {
            // 父分类预算
            spent = BillDao.sumBudgetExpense(categoryBudget.getParentCategory(), lastYear, lastMonth);
            for (BudgetHide budgetHide : BudgetHideAction.getBudgetHidesByParentCategory(categoryBudget.getParentCategory())) {
                // 单独设置了二级分类预算的花费不计入
                spent -= BillDao.sumBudgetExpenseByChild(budgetHide.getParentCategoryId(), budgetHide.getChildCategoryId(), lastYear, lastMonth);
            }
        }
        return spent;
    }

    /**
     * @return 上个月的预算花费
     */
    public double getPreviousMonthRemaining(int year, int month) {
        // Delegates to getMonthSpent with the previous 1-based month, so the result is last
        // month's budget spending.
        return month == 1 ? getMonthSpent(year - 1, 12) : getMonthSpent(year, month - 1);
    }

    /**
     * @return 获取当月账单花费
     */
    public List<Bill> getMonthRemainingBills(int year, int month) {
        // Same branch choice as getMonthBalance, but returns bills of the month, passing the
        // 0-based index to BillDao.
        double monthBudget = getMonthBudget(year, month);
        double monthBudget2 = CategoryBudgetAction.getMonthTotal(year, month);
        List<CategoryBudget> allBudgets = CategoryBudgetAction.listMonthBudgets(year, month);
        List<Bill> bills;
        if (monthBudget == monthBudget2) {
            // 总预算等于 所有二级预算和所有一级预算 计算方法按每个预算各自计算
            bills = collectBudgetBills(allBudgets);
        } else {
            // 总预算大于所有预算的处理方法
            bills = BillDao.findBudgetBills(year, month - 1);
            // 减去隐藏预算花费
            List<BudgetHide> budgetHides = BudgetHideAction.getAllBudgetHides();
            List<Bill> hideBills = new ArrayList<>();
            for (BudgetHide budgetHide : budgetHides) {
                List<Bill> hideBills2;
                // Hidden children are collected only when their parent has no hidden entry,
                // matching the rule used for spending.
                if (budgetHide.getChildCategoryId() != -1 && BudgetHideAction.findBudgetHideByCategories(budgetHide.getParentCategoryId(), -1) == null) {
                    // 二级分类
                    hideBills2 = BillDao.getBillsByChildCategory(budgetHide.getParentCategoryId(), budgetHide.getChildCategoryId(), year, month - 1);
                    if (hideBills2 != null) {
                        hideBills.addAll(hideBills2);
                    }
                } else if (budgetHide.getChildCategoryId() == -1) {
                    // 父分类预算
                    hideBills2 = BillDao.getBillsByCategoryAndMonth(budgetHide.getParentCategoryId(), year, month - 1);
                    if (hideBills2 != null) {
                        hideBills.addAll(hideBills2);
                    }
                }
            }
            // removeAll drops every bill equal, by Bill.equals, to any collected hidden-category
            // bill.
            bills.removeAll(hideBills);
        }
        return bills;
    }

    /**
     * @return 当前月预算花费
     */
    public double getMonthSpent(int year, int month) {
        // Mirrors getMonthBalance, but sums spending for the given month instead of cost up to the
        // current time.
        double monthBudget = getMonthBudget(year, month);
        double monthBudget2 = CategoryBudgetAction.getMonthTotal(year, month);
        List<CategoryBudget> allBudgets = CategoryBudgetAction.listMonthBudgets(year, month);
        double spent;
        if (monthBudget == monthBudget2) {
            // 总预算等于 所有二级预算和所有一级预算 计算方法按每个预算各自计算
            spent = sumBudgetExpense(allBudgets);
        } else {
            // 总预算大于所有预算的处理方法
            spent = BillDao.sumBudgetExpense(year, month - 1);
            // 减去隐藏预算花费
            for (BudgetHide budgetHide : BudgetHideAction.getAllBudgetHides()) {
                double hideSpent;
                // A child under a hidden parent fits neither branch and is skipped, so its
                // spending is not taken off twice.
                if (budgetHide.getChildCategoryId() != -1 && BudgetHideAction.findBudgetHideByCategories(budgetHide.getParentCategoryId(), -1) == null) {
                    // 二级分类
                    hideSpent = BillDao.sumBudgetExpenseByChild(budgetHide.getParentCategoryId(), budgetHide.getChildCategoryId(), year, month - 1);
                } else if (budgetHide.getChildCategoryId() == -1) {
                    // 父分类预算
                    hideSpent = BillDao.sumBudgetExpense(budgetHide.getParentCategoryId(), year, month - 1);
                } else continue;
                spent -= hideSpent;
            }
        }
        return spent;
    }

    /**
     * @return 计算分类预算花费
     */
    public double calcBudgetSpent(CategoryBudget categoryBudget) {
        double spent;
        // A nonzero budgetId ties the category budget to a period budget, so spending is summed by
        // that id rather than by month.
        if (categoryBudget.getBudgetId() != 0) {
            // 周期预算下的子预算
            spent = BillDao.sumBudgetExpenseByParent(categoryBudget.getParentCategory(), categoryBudget.getBudgetId());
            for (BudgetHide budgetHide : BudgetHideAction.getBudgetHidesByParentCategory(categoryBudget.getParentCategory())) {
                // 单独设置了二级分类预算的花费不计入
                spent -= BillDao.sumBudgetExpenseForBudget(budgetHide.getParentCategoryId(), budgetHide.getChildCategoryId(), categoryBudget.getBudgetId());
            }
        } else if (categoryBudget.getChildCategory() != -1) {
            // A month budget on a child counts only that child's spending in the 0-based month.
            spent = BillDao.sumBudgetExpenseByChild(categoryBudget.getParentCategory(), categoryBudget.getChildCategory(), categoryBudget.getYear(), categoryBudget.getMonth() - 1);
        } else {
            // A month budget on a parent category uses the parent's spending.
            spent = BillDao.sumBudgetExpense(categoryBudget.getParentCategory(), categoryBudget.getYear(), categoryBudget.getMonth() - 1);
            for (BudgetHide budgetHide : BudgetHideAction.getBudgetHidesByParentCategory(categoryBudget.getParentCategory())) {
                // 单独设置了二级分类预算的花费不计入
                spent -= BillDao.sumBudgetExpenseByChild(budgetHide.getParentCategoryId(), budgetHide.getChildCategoryId(), categoryBudget.getYear(), categoryBudget.getMonth() - 1);
            }
        }
        return spent;
    }

    /**
     * @return 当前周期余额
     */
    public double getPeriodBalance(long budgetYearId) {
        // Same branch choice as getMonthBalance with period totals; the overall branch takes costs
        // up to the current time, not by the period id.
        double periodBudget = getPeriodBudget(budgetYearId);
        double periodBudget2 = CategoryBudgetAction.getBudgetTotalByBudget(budgetYearId);
        List<CategoryBudget> allBudgets = CategoryBudgetAction.listBudgetsByBudget(budgetYearId);
        double balance;
        if (periodBudget == periodBudget2) {
            // 总预算等于 所有分类预算 计算方法按每个预算各自计算
            balance = sumBudgetAmount(allBudgets);
        } else {
            // 总预算大于所有预算的处理方法
            balance = BillDao.getBudgetExpense(System.currentTimeMillis());
            // 减去隐藏预算花费
            for (BudgetHide budgetHide : BudgetHideAction.getAllBudgetHides()) {
                double hideBalance;
                // Same hidden-entry rule as the monthly methods: a child under a hidden parent is
                // skipped.
                if (budgetHide.getChildCategoryId() != -1 && BudgetHideAction.findBudgetHideByCategories(budgetHide.getParentCategoryId(), -1) == null) {
                    // 二级分类
                    hideBalance = BillDao.sumBudgetCost(budgetHide.getParentCategoryId(), budgetHide.getChildCategoryId(), System.currentTimeMillis());
                } else if (budgetHide.getChildCategoryId() == -1) {
                    // 父分类预算
                    hideBalance = BillDao.sumBudgetCost(budgetHide.getParentCategoryId(), System.currentTimeMillis());
                } else {
                    continue;
                }
                balance -= hideBalance;
            }
        }
        return balance;
    }

    public List<Bill> getPeriodBills(long budgetYearId) {
        // Per-budget bills when category budgets decide the limit; otherwise every bill in the
        // period minus bills of hidden categories.
        double periodBudget = getPeriodBudget(budgetYearId);
        double periodBudget2 = CategoryBudgetAction.getBudgetTotalByBudget(budgetYearId);
        List<CategoryBudget> allBudgets = CategoryBudgetAction.listBudgetsByBudget(budgetYearId);
        List<Bill> bills;
        if (periodBudget == periodBudget2) {
            // 总预算等于 所有分类预算 计算方法按每个预算各自计算
            bills = collectBudgetBills(allBudgets);
        } else {
            // 总预算大于所有预算的处理方法
            bills = BillDao.findBudgetBillsByTime(budgetYearId);
            // 减去隐藏预算花费
            List<BudgetHide> budgetHides = BudgetHideAction.getAllBudgetHides();
            List<Bill> hideBills = new ArrayList<>();
            for (BudgetHide budgetHide : budgetHides) {
                if (budgetHide.getChildCategoryId() != -1 && BudgetHideAction.findBudgetHideByCategories(budgetHide.getParentCategoryId(), -1) == null) {
                    // 二级分类
                    List<Bill> hideBills2 = BillDao.getBudgetBills(budgetHide.getParentCategoryId(), budgetHide.getChildCategoryId(), budgetYearId);
                    if (hideBills2 != null) {
                        hideBills.addAll(hideBills2);
                    }
                } else if (budgetHide.getChildCategoryId() == -1) {
                    // 父分类预算
                    List<Bill> hideBills2 = BillDao.getBudgetBillsByParent(budgetHide.getParentCategoryId(), budgetYearId);
                    if (hideBills2 != null) {
                        hideBills.addAll(hideBills2);
                    }
                }
            }
            // removeAll works by Bill.equals, so every matching copy is dropped from the period
            // list.
            bills.removeAll(hideBills);
        }
        return bills;
    }

    /**
     * @return 当前周期预算花费
     */
    public double getPeriodSpent(long budgetYearId) {
        // Period counterpart of getMonthSpent: per-budget sums by budget id, or total period
        // spending minus hidden categories.
        double periodBudget = getPeriodBudget(budgetYearId);
        double periodBudget2 = CategoryBudgetAction.getBudgetTotalByBudget(budgetYearId);
        List<CategoryBudget> allBudgets = CategoryBudgetAction.listBudgetsByBudget(budgetYearId);
        double spent;
        if (periodBudget == periodBudget2) {
            // 总预算等于 所有分类预算 计算方法按每个预算各自计算
            spent = sumBudgetExpenseById(allBudgets);
        } else {
            // 总预算大于所有预算的处理方法
            spent = BillDao.getBudgetSpent(budgetYearId);
            // 减去隐藏预算花费
            for (BudgetHide budgetHide : BudgetHideAction.getAllBudgetHides()) {
                double hideSpent;
                // Hidden spending is summed for this period id.
                if (budgetHide.getChildCategoryId() != -1 && BudgetHideAction.findBudgetHideByCategories(budgetHide.getParentCategoryId(), -1) == null) {
                    // 二级分类
                    hideSpent = BillDao.sumBudgetExpenseForBudget(budgetHide.getParentCategoryId(), budgetHide.getChildCategoryId(), budgetYearId);
                } else if (budgetHide.getChildCategoryId() == -1) {
                    // 父分类预算
                    hideSpent = BillDao.sumBudgetExpenseByParent(budgetHide.getParentCategoryId(), budgetYearId);
                } else continue;
                spent -= hideSpent;
            }
        }
        return spent;
    }

    /**
     * 初始化当前本月预算设置
     */
    public void initCurrentBudget() {
        com.blankj.utilcode.util.LogUtils.e("initCurrentBudgetSetting");
        // Roll-over runs on the cached pool, so the caller returns before budgets exist;
        // BudgetChangedEvent signals the new month's budgets.
        AppExecutors.executeCached(this::createCurrentMonthBudget);
    }

    /**
     * Adds each budget's cost once: parent 900 with a hidden child of 200, plus an
     * unbudgeted-parent child of 150, gives 700 + 150 = 850.
     */
    private double sumBudgetAmount(List<CategoryBudget> list) {
        double sum = 0;
        if (list == null || list.isEmpty()) {
            return sum;
        }
        for (CategoryBudget budget : list) {
            // A child budget whose parent has no budget adds its own cost.
            if (budget.getChildCategory() != -1 && CategoryBudgetAction.findParentBudget(budget.getParentCategory(), budget.getYear(), budget.getMonth()) == null) {
                sum += BillDao.sumBudgetCost(budget.getParentCategory(), budget.getChildCategory(), System.currentTimeMillis());
                continue;
            }
            // A child budget under a budgeted parent adds nothing; the parent's cost already holds
            // it.
            if (budget.getChildCategory() != -1) {
                continue;
            }
            sum += BillDao.sumBudgetCost(budget.getParentCategory(), System.currentTimeMillis());
            for (BudgetHide budgetHide : BudgetHideAction.getBudgetHidesByParentCategory(budget.getParentCategory())) {
                sum -= BillDao.sumBudgetCost(budgetHide.getParentCategoryId(), budgetHide.getChildCategoryId(), System.currentTimeMillis());
            }
        }
        return sum;
    }

    /**
     * Serves both month and period budgets; a nonzero budgetId picks the period lookups, otherwise
     * year and 0-based month are used.
     */
    private List<Bill> collectBudgetBills(List<CategoryBudget> list) {
        if (list == null || list.isEmpty()) {
            return new ArrayList<>();
        }
        List<Bill> bills = new ArrayList<>();
        for (CategoryBudget budget : list) {
            if (budget.getChildCategory() != -1) {
                // A child budget adds its bills only when its parent has no budget in the same
                // period or month.
                boolean hasParent = budget.getBudgetId() != 0
                        ? CategoryBudgetAction.findParentBudgetByBudgetId(budget.getParentCategory(), budget.getBudgetId()) != null
                        : CategoryBudgetAction.findParentBudget(budget.getParentCategory(), budget.getYear(), budget.getMonth()) != null;
                if (!hasParent) {
                    bills.addAll(budget.getBudgetId() != 0
                            ? BillDao.getBudgetBills(budget.getParentCategory(), budget.getChildCategory(), budget.getBudgetId())
                            : BillDao.getBillsByChildCategory(budget.getParentCategory(), budget.getChildCategory(), budget.getYear(), budget.getMonth() - 1));
                }
                continue;
            }
            // A parent budget adds all its category's bills, then removes those of children with
            // their own budget.
            bills.addAll(budget.getBudgetId() != 0
                    ? BillDao.getBudgetBillsByParent(budget.getParentCategory(), budget.getBudgetId())
                    : BillDao.getBillsByCategoryAndMonth(budget.getParentCategory(), budget.getYear(), budget.getMonth() - 1));
            List<BudgetHide> budgetHides = BudgetHideAction.getBudgetHidesByParentCategory(budget.getParentCategory());
            List<Bill> excludeBills = new ArrayList<>();
            for (BudgetHide budgetHide : budgetHides) {
                // Hidden child bills are looked up by period when a budget id is set, and
                // otherwise by year and month.
                List<Bill> hideBills = budget.getBudgetId() != 0
                        ? BillDao.getBudgetBills(budgetHide.getParentCategoryId(), budgetHide.getChildCategoryId(), budget.getBudgetId())
                        : BillDao.getBillsByChildCategory(budgetHide.getParentCategoryId(), budgetHide.getChildCategoryId(), budget.getYear(), budget.getMonth() - 1);
                if (hideBills != null) {
                    excludeBills.addAll(hideBills);
                }
            }
            // removeAll runs on every bill collected so far, not just this parent's.
            bills.removeAll(excludeBills);
        }
        return bills;
    }

    /**
     * Month spending with the same selection as sumBudgetAmount: unbudgeted-parent children add
     * their own, covered children are skipped, parents subtract hidden children.
     */
    private double sumBudgetExpense(List<CategoryBudget> list) {
        double expense = 0;
        if (list == null || list.isEmpty()) {
            return expense;
        }
        for (CategoryBudget budget : list) {
            if (budget.getChildCategory() != -1 && CategoryBudgetAction.findParentBudget(budget.getParentCategory(), budget.getYear(), budget.getMonth()) == null) {
                // 计算子分类花费
                expense += BillDao.sumBudgetExpenseByChild(budget.getParentCategory(), budget.getChildCategory(), budget.getYear(), budget.getMonth() - 1);
                continue;
            }
            if (budget.getChildCategory() != -1) {
                continue;
            }
            // 计算父分类花费
            expense += BillDao.sumBudgetExpense(budget.getParentCategory(), budget.getYear(), budget.getMonth() - 1);
            for (BudgetHide budgetHide : BudgetHideAction.getBudgetHidesByParentCategory(budget.getParentCategory())) {
                double hideSpent = BillDao.sumBudgetExpenseByChild(budgetHide.getParentCategoryId(), budgetHide.getChildCategoryId(), budget.getYear(), budget.getMonth() - 1);
                expense -= hideSpent;
            }
        }
        return expense;
    }

    /**
     * Period version of sumBudgetExpense; parent budgets are looked up and spending summed by
     * budget id.
     */
    private double sumBudgetExpenseById(List<CategoryBudget> list) {
        double expense = 0;
        if (list == null || list.size() <= 0) {
            return expense;
        }
        for (CategoryBudget budget : list) {
            // The parent lookup is by budget id, so only a parent budget in the same period
            // counts.
            if (budget.getChildCategory() != -1 && CategoryBudgetAction.findParentBudgetByBudgetId(budget.getParentCategory(), budget.getBudgetId()) == null) {
                // 计算子分类花费
                expense += BillDao.sumBudgetExpenseForBudget(budget.getParentCategory(), budget.getChildCategory(), budget.getBudgetId());
                continue;
            }
            if (budget.getChildCategory() != -1) {
                continue;
            }
            // 计算父分类花费
            expense += BillDao.sumBudgetExpenseByParent(budget.getParentCategory(), budget.getBudgetId());
            for (BudgetHide budgetHide : BudgetHideAction.getBudgetHidesByParentCategory(budget.getParentCategory())) {
                double hideSpent = BillDao.sumBudgetExpenseForBudget(budgetHide.getParentCategoryId(), budgetHide.getChildCategoryId(), budget.getBudgetId());
                expense -= hideSpent;
            }
        }
        return expense;
    }
}
