package com.welrovel.bill.adapter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.statistics.StatisticsBillInfoActivity;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.StatisticsSortRepository;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.StatisticsSort;
import com.welrovel.bill.entity.DateForm;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * Rows of per-day or per-month totals; sort modes 1 to 8 are cycled and persisted per statistics
 * type.
 */
public class DateFormAdapter extends BaseQuickAdapter<DateForm, BaseViewHolder> {

    public static final int SORT_DATE_ASC = 1;
    public static final int SORT_DATE_DESC = 2;
    public static final int SORT_PAY_ASC = 3;
    public static final int SORT_PAY_DESC = 4;
    public static final int SORT_INCOME_ASC = 5;
    public static final int SORT_INCOME_DESC = 6;
    public static final int SORT_BALANCE_ASC = 7;
    public static final int SORT_BALANCE_DESC = 8;

    
    public DateFormAdapter(List<DateForm> data) {
        super(R.layout.item_day_form, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @NotNull DateForm dateForm) {
        helper.setText(R.id.date, dateForm.getDate());
        helper.setText(R.id.pay, MoneyFormatUtils.formatMoney(dateForm.getPay()));
        helper.setText(R.id.income, MoneyFormatUtils.formatMoney(dateForm.getIncome()));
        helper.setText(R.id.balance, MoneyFormatUtils.formatMoney(dateForm.getBalance()));
        if (dateForm.getBalance() > 0) {
            helper.setTextColor(R.id.balance, SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
        } else if (dateForm.getBalance() < 0) {
            helper.setTextColor(R.id.balance, SkinCompatResources.getColor(getContext(), R.color.moneyPay));
        } else {
            helper.setTextColor(R.id.balance, SkinCompatResources.getColor(getContext(), R.color.black));
        }
        helper.findView(R.id.parent_layout)
                .setOnClickListener(view -> openDayBills(dateForm, view));
    }

    /**
     * 跳转详情
     */
    private void openDayBills(DateForm dateForm, View view) {
        // A date label containing "-" opens that row's bills through getBillsOfMonth; a label
        // containing "月" opens the bill period of its month. A time of 0 or less, or neither mark,
        // does nothing.
        if (dateForm.getTime() > 0 && dateForm.getDate().contains("-")) {
            List<Bill> billList = BillDao.getBillsOfMonth(dateForm.getTime());
            Bundle bundle = new Bundle();
            bundle.putString("title", TimeUtils.millis2String(dateForm.getTime(), "MM月dd日") + "账单");
            bundle.putBoolean("update", false);
            // The list is handed over through a static field instead of the Bundle; it is set
            // before the activity starts.
            StatisticsBillInfoActivity.sharedBillList = billList;
            ActivityLauncher.startActivityWithExtras(getContext(), StatisticsBillInfoActivity.class, bundle);
        } else if (dateForm.getTime() > 0 && dateForm.getDate().contains("月")) {
            int month = DateUtils.getMonth(dateForm.getTime());
            // The month is passed to the period helpers reduced by one, while the title keeps the
            // unreduced value.
            int targetMonth = month - 1;
            int year = DateUtils.getYear(dateForm.getTime());
            long startTime = DateUtils.getBillPeriodStart(year, targetMonth);
            long endTime = DateUtils.getBillPeriodEndWithDay(year, targetMonth);
            List<Bill> billList = BillDao.listBillsInRangeNoReimburse(startTime, endTime);
            Bundle bundle = new Bundle();
            bundle.putBoolean("update", false);
            bundle.putString("title", month + "月账单");
            StatisticsBillInfoActivity.sharedBillList = billList;
            ActivityLauncher.startActivityWithExtras(getContext(), StatisticsBillInfoActivity.class, bundle);
        }
    }

    /**
     * Each comparator compares signs of the difference rather than returning it, so doubles or
     * longs are not truncated to int.
     */
    private static int compareDateDesc(DateForm o1, DateForm o2) {
        if (o2.getTime() - o1.getTime() > 0) {
            return -1;
        } else if (o2.getTime() - o1.getTime() < 0) {
            return 1;
        }
        return 0;
    }

    private static int compareDateAsc(DateForm o1, DateForm o2) {
        if (o2.getTime() - o1.getTime() > 0) {
            return 1;
        } else if (o2.getTime() - o1.getTime() < 0) {
            return -1;
        }
        return 0;
    }

    private static int comparePayDesc(DateForm o1, DateForm o2) {
        if (o2.getPay() - o1.getPay() > 0) {
            return -1;
        } else if (o2.getPay() - o1.getPay() < 0) {
            return 1;
        }
        return 0;
    }

    private static int comparePayAsc(DateForm o1, DateForm o2) {
        if (o2.getPay() - o1.getPay() > 0) {
            return 1;
        } else if (o2.getPay() - o1.getPay() < 0) {
            return -1;
        }
        return 0;
    }

    private static int compareIncomeDesc(DateForm o1, DateForm o2) {
        if (o2.getIncome() - o1.getIncome() > 0) {
            return -1;
        } else if (o2.getIncome() - o1.getIncome() < 0) {
            return 1;
        }
        return 0;
    }

    private static int compareIncomeAsc(DateForm o1, DateForm o2) {
        if (o2.getIncome() - o1.getIncome() > 0) {
            return 1;
        } else if (o2.getIncome() - o1.getIncome() < 0) {
            return -1;
        }
        return 0;
    }

    private static int compareBalanceDesc(DateForm o1, DateForm o2) {
        if (o2.getBalance() - o1.getBalance() > 0) {
            return -1;
        } else if (o2.getBalance() - o1.getBalance() < 0) {
            return 1;
        }
        return 0;
    }

    private static int compareBalanceAsc(DateForm o1, DateForm o2) {
        if (o2.getBalance() - o1.getBalance() > 0) {
            return 1;
        } else if (o2.getBalance() - o1.getBalance() < 0) {
            return -1;
        }
        return 0;
    }

    /**
     * 切换到下一种排序方式并重新排序
     */
    @SuppressLint("NotifyDataSetChanged")
    public void cycleSortMode(int type) {
        StatisticsSort sort = StatisticsSortRepository.findSortByType(type);
        if (sort == null) {
            sort = new StatisticsSort();
            sort.setType(type);
            sort.setSort(SORT_DATE_ASC);
        }
        // Modes run 1 to 8 and then wrap, e.g. 8 goes back to 1.
        if (sort.getSort() == SORT_BALANCE_DESC) {
            // 循环回到第一种排序方式
            sort.setSort(SORT_DATE_ASC);
        } else {
            sort.setSort(sort.getSort() + 1);
        }
        // Saved before sorting, so the next call and sortList both start from the new mode.
        StatisticsSortRepository.saveSort(sort);
        // Each mode is paired with the comparator written here; sortList uses the same pairings
        // through its own copies.
        if (sort.getSort() == SORT_DATE_ASC) {
            getData().sort((o1, o2) -> compareDateDesc(o1, o2));
            ToastUtils.showShort("按日期排序");
        } else if (sort.getSort() == SORT_DATE_DESC) {
            getData().sort((o1, o2) -> compareDateAsc(o1, o2));
            ToastUtils.showShort("按日期倒序");
        } else if (sort.getSort() == SORT_PAY_ASC) {
            getData().sort((o1, o2) -> comparePayDescending(o1, o2));
            ToastUtils.showShort("按支出排序");
        } else if (sort.getSort() == SORT_PAY_DESC) {
            getData().sort((o1, o2) -> comparePayAscending(o1, o2));
            ToastUtils.showShort("按支出倒序");
        } else if (sort.getSort() == SORT_INCOME_ASC) {
            getData().sort((o1, o2) -> compareIncomeDescending(o1, o2));
            ToastUtils.showShort("按收入排序");
        } else if (sort.getSort() == SORT_INCOME_DESC) {
            getData().sort((o1, o2) -> compareIncomeAscending(o1, o2));
            ToastUtils.showShort("按收入倒序");
        } else if (sort.getSort() == SORT_BALANCE_ASC) {
            getData().sort((o1, o2) -> compareBalanceDescending(o1, o2));
            ToastUtils.showShort("按结余排序");
        } else if (sort.getSort() == SORT_BALANCE_DESC) {
            getData().sort((o1, o2) -> compareBalanceAscending(o1, o2));
            ToastUtils.showShort("按结余倒序");
        }
        notifyDataSetChanged();
    }

    private static int comparePayDescending(DateForm o1, DateForm o2) {
        if (o2.getPay() - o1.getPay() > 0) {
            return -1;
        } else if (o2.getPay() - o1.getPay() < 0) {
            return 1;
        }
        return 0;
    }

    private static int comparePayAscending(DateForm o1, DateForm o2) {
        if (o2.getPay() - o1.getPay() > 0) {
            return 1;
        } else if (o2.getPay() - o1.getPay() < 0) {
            return -1;
        }
        return 0;
    }

    private static int compareIncomeDescending(DateForm o1, DateForm o2) {
        if (o2.getIncome() - o1.getIncome() > 0) {
            return -1;
        } else if (o2.getIncome() - o1.getIncome() < 0) {
            return 1;
        }
        return 0;
    }

    private static int compareIncomeAscending(DateForm o1, DateForm o2) {
        if (o2.getIncome() - o1.getIncome() > 0) {
            return 1;
        } else if (o2.getIncome() - o1.getIncome() < 0) {
            return -1;
        }
        return 0;
    }

    private static int compareBalanceDescending(DateForm o1, DateForm o2) {
        if (o2.getBalance() - o1.getBalance() > 0) {
            return -1;
        } else if (o2.getBalance() - o1.getBalance() < 0) {
            return 1;
        }
        return 0;
    }

    private static int compareBalanceAscending(DateForm o1, DateForm o2) {
        if (o2.getBalance() - o1.getBalance() > 0) {
            return 1;
        } else if (o2.getBalance() - o1.getBalance() < 0) {
            return -1;
        }
        return 0;
    }

    private static int compareDateDescending(DateForm o1, DateForm o2) {
        if (o2.getTime() - o1.getTime() > 0) {
            return -1;
        } else if (o2.getTime() - o1.getTime() < 0) {
            return 1;
        }
        return 0;
    }

    private static int compareDateAscending(DateForm o1, DateForm o2) {
        if (o2.getTime() - o1.getTime() > 0) {
            return 1;
        } else if (o2.getTime() - o1.getTime() < 0) {
            return -1;
        }
        return 0;
    }

    /**
     * Sorts the given list in place without notifying; a mode outside 1 to 8 leaves it unchanged.
     */
    public void sortList(StatisticsSort mode, List<DateForm> data) {
        if (mode.getSort() == SORT_DATE_ASC) {
            data.sort((o1, o2) -> compareDateDescending(o1, o2));
        } else if (mode.getSort() == SORT_DATE_DESC) {
            data.sort((o1, o2) -> compareDateAscending(o1, o2));
        } else if (mode.getSort() == SORT_PAY_ASC) {
            data.sort((o1, o2) -> comparePayDesc(o1, o2));
        } else if (mode.getSort() == SORT_PAY_DESC) {
            data.sort((o1, o2) -> comparePayAsc(o1, o2));
        } else if (mode.getSort() == SORT_INCOME_ASC) {
            data.sort((o1, o2) -> compareIncomeDesc(o1, o2));
        } else if (mode.getSort() == SORT_INCOME_DESC) {
            data.sort((o1, o2) -> compareIncomeAsc(o1, o2));
        } else if (mode.getSort() == SORT_BALANCE_ASC) {
            data.sort((o1, o2) -> compareBalanceDesc(o1, o2));
        } else if (mode.getSort() == SORT_BALANCE_DESC) {
            data.sort((o1, o2) -> compareBalanceAsc(o1, o2));
        }
    }
}
