/*
 * Fills a budget card for one module, covering either the whole budget or a single category's
 * budget. The figures come from a chosen budget record or, when none is set, from the current bill
 * month. convert picks the budget, sets the title and icon, finds the period's bounds, and counts
 * passed and remaining days. It then gets the total and spent amounts, derives daily figures, and
 * writes text and colours according to the item view type, time mode and progress style. The
 * public percent field is left holding the progress share of the module bound last.
 */
package com.welrovel.bill.adapter.custom;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.BudgetRepository;
import com.welrovel.bill.database.action.BudgetSettingAction;
import com.welrovel.bill.database.action.CategoryBudgetAction;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.CustomModuleSettingAction;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.entity.Budget;
import com.welrovel.bill.database.entity.CategoryBudget;
import com.welrovel.bill.database.entity.CustomModule;
import com.welrovel.bill.entity.MonthOrYear;
import com.welrovel.bill.manager.BudgetManager;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import skin.support.content.res.SkinCompatResources;

/**
 * 我的预算
 */
public class BudgetModule extends CustomModuleProvider {

    /**
     * A progress share from 0 to 100 with one decimal, rewritten on each convert call: spent over
     * total in progress style 1, remaining over total otherwise.
     */
    public float percent;

    @Override
    public void convert(@org.jetbrains.annotations.NotNull BaseViewHolder helper, @org.jetbrains.annotations.NotNull CustomModule customModule) {
        super.convert(helper, customModule);

        ImageView imageView = helper.findView(R.id.budget_image);
        // Cleared on every bind because holders are reused and only the line-icon style sets a
        // black tint.
        imageView.setImageTintList(null);

        MonthOrYear currentMonth = DateUtils.getCurrentBillMonth();

        Budget currentBudget = null;
        CategoryBudget categoryBudget = null;
        // 预算总额与已支出额度
        double totalBudget = 0;
        double totalSpend = 0;

        // A budget id of 0 leaves currentBudget null, so every later figure comes from the current
        // bill month.
        if (customModule.getBudgetId() != 0) {
            currentBudget = BudgetRepository.findBudgetByBudgetId(customModule.getBudgetId());
        }

        // 设置标题
        if (customModule.getParentCategoryId() == 0) {
            // Parent category id 0 means the whole budget. The title is the budget's name, its
            // time info when the name is empty, or the bill month when there is no budget record.
            if (currentBudget != null) {
                if (TextUtils.isEmpty(currentBudget.getBudgetName())) {
                    helper.setText(R.id.title, currentBudget.getTimeInfo());
                } else {
                    helper.setText(R.id.title, currentBudget.getBudgetName() + "预算");
                }
            } else {
                helper.setText(R.id.title, currentMonth.getMonth() + "月预算");
            }
            if (CustomModuleSettingAction.isLineIcon2()) {
                helper.setImageResource(R.id.budget_image, R.mipmap.ic_custom_module_budget_line);
                ImageView budgetImageView = helper.findView(R.id.budget_image);
                budgetImageView.setImageTintList(SkinCompatResources.getColorStateList(getContext(), R.color.black));
            } else {
                helper.setImageResource(R.id.budget_image, R.mipmap.ic_custom_module_budget);
            }
        } else {
            // With a budget record, the category budget is looked up under that record; otherwise
            // it is looked up by the bill month's year and month. A child id of 0 selects the
            // parent category itself.
            if (currentBudget != null) {
                categoryBudget = CategoryBudgetAction.findBudgetByBudgetId(customModule.getParentCategoryId(), customModule.getChildCategoryId(), currentBudget.getBudgetId());
            } else {
                categoryBudget = CategoryBudgetAction.findBudget(customModule.getParentCategoryId(), customModule.getChildCategoryId(), currentMonth.getYear(), currentMonth.getMonth());
            }
            // If no category budget is found, this branch leaves the title and icon unset, and the
            // figures below fall back to the whole budget, since each later branch also tests
            // categoryBudget == null.
            if (categoryBudget != null) {
                String categoryName;
                if (customModule.getChildCategoryId() == 0) {
                    categoryName = ParentCategoryActions.categoryNames.get(customModule.getParentCategoryId());
                    ImageUtils.setIconImageForVip(context, helper.findView(R.id.budget_image), ParentCategoryActions.getCurrentIconUrl(customModule.getParentCategoryId()));
                } else {
                    categoryName = ChildCategoryHelper.nameById.get(customModule.getChildCategoryId());
                    ImageUtils.setIconImageForVip(context, helper.findView(R.id.budget_image), ChildCategoryHelper.getIconUrlById(customModule.getChildCategoryId()));
                }
                helper.setText(R.id.title, categoryName + "预算");
            }
        }

        // 计算预算剩余时间
        long billStart;
        long billEnd;

        // Type 1 budgets use their own days; adding 1 to the end-of-day time moves billEnd to the
        // start of the next day, so the last day counts fully. Other cases use the current bill
        // month's period, passed as month minus one.
        if (currentBudget != null && currentBudget.getType() == 1) {
            billStart = DateUtils.getStartOfDayOf(currentBudget.getStartTime());
            // 结束时间需要为下一天
            billEnd = DateUtils.getDayEndTime(currentBudget.getEndTime()) + 1;
        } else {
            billStart = DateUtils.getBillPeriodStart(currentMonth.getYear(), currentMonth.getMonth() - 1);
            billEnd = DateUtils.getBillPeriodEndWithDay(currentMonth.getYear(), currentMonth.getMonth() - 1);
        }

        // 剩余天数
        int remainDays;
        // 已经经过的天数
        int passDays;

        // Partial days round up. For a period from day 1 00:00 to day 31 00:00 with now at day 3
        // 12:00, passDays is ceil(2.5) = 3 and remainDays is ceil(27.5) = 28. After the period all
        // days are passed; before it, or exactly at either bound, all remain.
        if (System.currentTimeMillis() > billEnd) {
            passDays = (int) Math.ceil(((double) (billEnd - billStart)) / ((double) (1000 * 60 * 60 * 24)));
            remainDays = 0;
        } else if (System.currentTimeMillis() > billStart && System.currentTimeMillis() < billEnd) {
            remainDays = (int) Math.ceil(((double) (billEnd - System.currentTimeMillis())) / ((double) (1000 * 60 * 60 * 24)));
            passDays = (int) Math.ceil(((double) (System.currentTimeMillis() - billStart)) / ((double) (1000 * 60 * 60 * 24)));
        } else {
            remainDays = (int) Math.ceil(((double) (billEnd - billStart)) / ((double) (1000 * 60 * 60 * 24)));
            passDays = 0;
        }
        // 获取预算总额度
        if (currentBudget == null) {
            // The month budget's total and spend come from BudgetManager. A category budget's
            // total is its base plus added amount, and its spend is summed for the one child when
            // a child id is set, or computed by BudgetManager otherwise.
            if (customModule.getParentCategoryId() == 0 || categoryBudget == null) {
                totalBudget = BudgetManager.getInstance().getMonthBudget(currentMonth.getYear(), currentMonth.getMonth());
                totalSpend = BudgetManager.getInstance().getMonthSpent(currentMonth.getYear(), currentMonth.getMonth());
            } else {
                totalBudget = categoryBudget.getNum() + categoryBudget.getAddNum();
                if (customModule.getChildCategoryId() > 0) {
                    // 二级分类预算，只统计指定二级分类
                    totalSpend = BillDao.sumBudgetExpenseByChild(customModule.getParentCategoryId(), customModule.getChildCategoryId(), currentMonth.getYear(), currentMonth.getMonth() - 1);
                } else {
                    // 获取当前已经花费额度
                    totalSpend = BudgetManager.getInstance().calcBudgetSpent(categoryBudget);
                }
            }
        } else {
            // The same choice for a budget record, keyed by the record's id.
            if (customModule.getParentCategoryId() == 0 || categoryBudget == null) {
                totalBudget = BudgetManager.getInstance().getPeriodBudget(currentBudget.getBudgetId());
                totalSpend = BudgetManager.getInstance().getPeriodSpent(currentBudget.getBudgetId());
            } else {
                totalBudget = categoryBudget.getNum() + categoryBudget.getAddNum();
                if (customModule.getChildCategoryId() > 0) {
                    // 二级分类预算，只统计指定二级分类
                    totalSpend = BillDao.sumBudgetExpenseForBudget(customModule.getParentCategoryId(), customModule.getChildCategoryId(), customModule.getBudgetId());
                } else {
                    // 获取当前已经花费额度
                    totalSpend = BudgetManager.getInstance().calcBudgetSpent(categoryBudget);
                }
            }
        }

        // 日均花费
        double dayPay = passDays == 0 ? 0 : totalSpend / passDays;

        // 预算剩余额度，可能为负数
        double remainBudget = (totalBudget - totalSpend);

        double dayAverage = 0;
        double dayRemain = 0;

        // When over budget, or once the period is over and no day remains, dayAverage and
        // dayRemain stay 0.
        if (remainBudget >= 0 && remainDays > 0) {
            // With one day left, the whole remainder is today's. Otherwise a carried balance is
            // added before dividing over the remaining days.
            if (remainDays == 1) {
                // 最后一天，平分剩余额度
                dayAverage = remainBudget / remainDays;
                // 最后一天可用额度
                dayRemain = dayAverage;
            } else {
                // 落结余额度，是指从计算预算的第一天到今天的结余预算数额，如果没有，那么直接就是总的预算剩余额度进行平分
                double balance = 0;
                // Outside the period the balance stays 0, so the remainder is simply split over
                // the remaining days.
                if (System.currentTimeMillis() > billStart && System.currentTimeMillis() < billEnd) {
                    if (currentBudget != null && currentBudget.getType() == 1) {
                        // 周期性预算，结余和日均预算可用数额
                        if (customModule.getParentCategoryId() == 0 || categoryBudget == null) {
                            balance = BudgetManager.getInstance().getPeriodBalance(currentBudget.getBudgetId());
                        } else {
                            balance = BudgetManager.getInstance().calcCategoryBudgetBalance(categoryBudget);
                        }
                    } else {
                        int year = currentMonth.getYear();
                        int month = currentMonth.getMonth();
                        if (customModule.getParentCategoryId() == 0 || categoryBudget == null) {
                            balance = BudgetManager.getInstance().getMonthBalance(year, month);
                        } else {
                            balance = BudgetManager.getInstance().calcCategoryBudgetBalance(categoryBudget);
                        }
                    }
                }
                // 可分配预算
                double allBudget = remainBudget + balance;
                // Example: remainBudget 900, balance 100 and 10 days give 1000 / 10 = 100 per day;
                // because the balance does not exceed that, today's remaining amount is 100 − 100
                // = 0.
                dayAverage = allBudget / remainDays;
                if (balance <= dayAverage) {
                    // 日均预算可正常分配额度
                    dayRemain = dayAverage - balance;
                } else {
                    // 日均预算直接平均不够，平分到剩余天数
                    dayAverage = remainBudget / (remainDays - 1);
                    // Example: remainBudget 900, balance 300 and 10 days give 120, which is below
                    // the balance, so 900 is spread over the other 9 days as 100 each and today
                    // gets 0; remainDays − 1 is at least 1 because this branch needs two or more
                    // days.
                    dayRemain = 0;
                }
            }
        }

        // 进度条数据
        boolean isSurplusMode = BudgetSettingAction.getProgressStyle2() == 1;
        // 超支时内容显示警告色
        boolean isOverdraft = !isSurplusMode && remainBudget < 0;

        // Progress style 1 shows spent, floored at 0, over the total; any other style shows the
        // remainder, which may be negative, over the total.
        if (isSurplusMode) {
            // 已支出/总预算
            helper.setText(R.id.content, MoneyFormatUtils.formatAmountWithUnitOneDecimal(Math.max(0, totalSpend)) + "/" + MoneyFormatUtils.formatAmountWithUnitOneDecimal(totalBudget));
        } else {
            // 剩余/总预算
            helper.setText(R.id.content, MoneyFormatUtils.formatAmountWithUnitOneDecimal(remainBudget) + "/" + MoneyFormatUtils.formatAmountWithUnitOneDecimal(totalBudget));
        }

        // View type 2 has four separate figures. Other types have two lines whose pair is chosen
        // by time modes 0 to 5; any other time mode leaves both lines untouched.
        if (getItemViewType() == 2) {
            if (isSurplusMode) {
                helper.setText(R.id.pay_num, "剩余预算：" + MoneyFormatUtils.formatMoneyCompact(remainBudget));
            } else {
                helper.setText(R.id.pay_num, "预算支出：" + MoneyFormatUtils.formatMoneyCompact(totalSpend));
            }
            helper.setText(R.id.day_pay, "日均支出：" + MoneyFormatUtils.formatMoneyCompact(dayPay));
            helper.setText(R.id.day_average, "日均预算：" + MoneyFormatUtils.formatMoneyCompact(dayAverage));
            helper.setText(R.id.day_remain, "今日剩余：" + MoneyFormatUtils.formatMoneyCompact(dayRemain));
        } else {
            String title = isSurplusMode ? "剩余预算" : "预算支出";
            double content = isSurplusMode ? remainBudget : totalSpend;
            if (customModule.getTimeMode() == 0) {
                helper.setText(R.id.pay_num, title + MoneyFormatUtils.formatDecimal2(content));
                helper.setText(R.id.mode_text, "今日剩余" + MoneyFormatUtils.formatDecimal2(dayRemain));
            } else if (customModule.getTimeMode() == 1) {
                helper.setText(R.id.pay_num, title + MoneyFormatUtils.formatDecimal2(content));
                helper.setText(R.id.mode_text, "日均预算" + MoneyFormatUtils.formatDecimal2(dayAverage));
            } else if (customModule.getTimeMode() == 2) {
                helper.setText(R.id.pay_num, title + MoneyFormatUtils.formatDecimal2(content));
                helper.setText(R.id.mode_text, "日均支出" + MoneyFormatUtils.formatDecimal2(dayPay));
            } else if (customModule.getTimeMode() == 3) {
                helper.setText(R.id.pay_num, "日均预算" + MoneyFormatUtils.formatDecimal2(dayAverage));
                helper.setText(R.id.mode_text, "今日剩余" + MoneyFormatUtils.formatDecimal2(dayRemain));
            } else if (customModule.getTimeMode() == 4) {
                helper.setText(R.id.pay_num, "日均支出" + MoneyFormatUtils.formatDecimal2(dayPay));
                helper.setText(R.id.mode_text, "今日剩余" + MoneyFormatUtils.formatDecimal2(dayRemain));
            } else if (customModule.getTimeMode() == 5) {
                helper.setText(R.id.pay_num, "日均预算" + MoneyFormatUtils.formatDecimal2(dayAverage));
                helper.setText(R.id.mode_text, "日均支出" + MoneyFormatUtils.formatDecimal2(dayPay));
            }
        }


        // A zero total gives 0 and avoids dividing by zero. For example, a total of 2000 with 500
        // spent gives 25.0 in progress style 1 and 75.0 otherwise; overspending drives the
        // remaining share below 0, and clamping keeps it at 0.
        if (totalBudget == 0) {
            percent = 0;
        } else if (isSurplusMode) {
            // 已支出百分比
            percent = (float) MoneyFormatUtils.roundTo1Decimal(totalSpend * 100 / totalBudget);
        } else {
            percent = (float) MoneyFormatUtils.roundTo1Decimal((remainBudget) * 100 / totalBudget);
        }
        if (percent < 0) {
            percent = 0;
        }
        if (percent > 100) {
            percent = 100;
        }

        // 标题颜色
        if (customModule.getTitleColor() != 0) {
            helper.setTextColor(R.id.title, customModule.getTitleColor());
        } else {
            helper.setTextColor(R.id.title, SkinCompatResources.getColor(context, R.color.black));
        }

        // A content-one colour of 0 means unset and uses grey; the views coloured here match those
        // the view type filled above.
        if (getItemViewType() == 2) {
            if (customModule.getContentOneColor() != 0) {
                helper.setTextColor(R.id.day_pay, customModule.getContentOneColor());
                helper.setTextColor(R.id.pay_num, customModule.getContentOneColor());
                helper.setTextColor(R.id.day_average, customModule.getContentOneColor());
                helper.setTextColor(R.id.day_remain, customModule.getContentOneColor());
            } else {
                helper.setTextColor(R.id.day_pay, SkinCompatResources.getColor(context, R.color.grey));
                helper.setTextColor(R.id.pay_num, SkinCompatResources.getColor(context, R.color.grey));
                helper.setTextColor(R.id.day_average, SkinCompatResources.getColor(context, R.color.grey));
                helper.setTextColor(R.id.day_remain, SkinCompatResources.getColor(context, R.color.grey));
            }
        } else {
            if (customModule.getContentOneColor() != 0) {
                helper.setTextColor(R.id.mode_text, customModule.getContentOneColor());
                helper.setTextColor(R.id.pay_num, customModule.getContentOneColor());
            } else {
                helper.setTextColor(R.id.mode_text, SkinCompatResources.getColor(context, R.color.grey));
                helper.setTextColor(R.id.pay_num, SkinCompatResources.getColor(context, R.color.grey));
            }
        }

        // A chosen content-two colour always wins, even over budget; otherwise the warning colour
        // marks a negative remainder, which is flagged only outside progress style 1.
        if (customModule.getContentTwoColor() != 0) {
            helper.setTextColor(R.id.content, customModule.getContentTwoColor());
        } else {
            if (isOverdraft) {
                helper.setTextColor(R.id.content, SkinCompatResources.getColor(context, R.color.budgetWarning));
            } else {
                helper.setTextColor(R.id.content, SkinCompatResources.getColor(context, R.color.black));
            }
        }

    }
}
