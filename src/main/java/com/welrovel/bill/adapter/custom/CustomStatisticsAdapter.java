/*
 * Renders one home-screen custom module showing two totals for a time window chosen by the
 * module's time mode, and reacts to taps according to the owning CustomModuleAdapter's click mode.
 * convert tints the icon and applies the module's colours. It then calls getStatisticsAmount
 * twice, once per figure, and each call queries BillDao over a window computed from the current
 * clock. In click mode 1 a tap opens the settings dialog. In click mode 2 a tap lists the window's
 * bills through getStartTime and getEndTime, and a long press opens the settings dialog.
 */
package com.welrovel.bill.adapter.custom;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.statistics.StatisticsBillInfoActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.CustomModuleSettingAction;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.CustomModule;
import com.welrovel.bill.dialog.module.BaseModuleSettingDialog;
import com.welrovel.bill.dialog.module.ModuleStatisticsSettingDialog;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import androidx.annotation.NonNull;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class CustomStatisticsAdapter extends CustomModuleProvider {
    @Override
    public int getItemViewType() {
        // View type 12 must differ from the type of every other provider registered in the same
        // CustomModuleAdapter, since the adapter routes each module to a provider by this value.
        return 12;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_custom_statistics;
    }

    /**
     * Picks the range from the time mode: 0 is today, 1 this week, 2 the current bill period, 3
     * this year, and 4 the whole current account book. With pay true it sums expenses. With pay
     * false it sums fixed category cost for modes 0 to 3 and book income for mode 4. Any other
     * mode returns 0, so both figures show a zero amount.
     */
    private double getStatisticsAmount(CustomModule module, boolean pay) {
        if (module.getTimeMode() == 0) {
            if (pay) {
                return BillDao.sumExpenseBetween(DateUtils.getStartOfDayOf(System.currentTimeMillis()), DateUtils.getDayEndTime(System.currentTimeMillis()));
            } else {
                return BillDao.sumFixedCategoryCost(DateUtils.getStartOfDayOf(System.currentTimeMillis()), DateUtils.getDayEndTime(System.currentTimeMillis()));
            }
        } else if (module.getTimeMode() == 1) {
            if (pay) {
                return BillDao.sumExpenseBetween(DateUtils.getWeekStart(System.currentTimeMillis()), DateUtils.getWeekEnd(System.currentTimeMillis()));
            } else {
                return BillDao.sumFixedCategoryCost(DateUtils.getWeekStart(System.currentTimeMillis()), DateUtils.getWeekEnd(System.currentTimeMillis()));
            }
        } else if (module.getTimeMode() == 2) {
            if (pay) {
                return BillDao.sumExpenseBetween(DateUtils.getBillPeriodStartOfDate(System.currentTimeMillis()), DateUtils.getBillPeriodEndOfDate(System.currentTimeMillis()));
            } else {
                return BillDao.sumFixedCategoryCost(DateUtils.getBillPeriodStartOfDate(System.currentTimeMillis()), DateUtils.getBillPeriodEndOfDate(System.currentTimeMillis()));
            }
        } else if (module.getTimeMode() == 3) {
            if (pay) {
                return BillDao.sumExpenseBetween(DateUtils.getStartOfYear(System.currentTimeMillis()), DateUtils.getEndOfYearOf(System.currentTimeMillis()));
            } else {
                return BillDao.sumFixedCategoryCost(DateUtils.getStartOfYear(System.currentTimeMillis()), DateUtils.getEndOfYearOf(System.currentTimeMillis()));
            }
        } else if (module.getTimeMode() == 4) {
            // 整个账本的统计
            if (pay) {
                // Mode 4 ignores time and sums by the account book held in MyApplication, so the
                // figure follows whichever book is current when the row binds.
                return BillDao.sumExpenseForBook(MyApplication.getInstance().getAccountBook());
            } else {
                return BillDao.sumIncomeForBook(MyApplication.getInstance().getAccountBook());
            }
        }
        return 0;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, @NonNull CustomModule customModule) {
        // The shared provider binding runs first, so the icon, colour and text settings below
        // override it.
        super.convert(holder, customModule);
        ((ImageView) holder.findView(R.id.icon)).setImageTintList(null);
        // The tint was cleared just above because holders are recycled; without that, a holder
        // that last showed the black-tinted line icon would keep the tint on the filled icon.
        if (CustomModuleSettingAction.isLineIcon2()) {
            holder.setImageResource(R.id.icon, R.mipmap.ic_custom_module_statistics_line);
            ((ImageView) holder.findView(R.id.icon)).setImageTintList(SkinCompatResources.getColorStateList(getContext(), R.color.black));
        } else {
            holder.setImageResource(R.id.icon, R.mipmap.ic_custom_module_statistics);
        }
        holder.setText(R.id.title, customModule.getStatisticsTypeName());
        // Skin default colours are set before the custom ones, so a recycled holder drops the
        // previous module's colours whenever this module's colour is 0.
        holder.setTextColor(R.id.pay_number, SkinCompatResources.getColor(getContext(), R.color.moneyPay));
        holder.setTextColor(R.id.income_number, SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
        // A colour of 0 means no custom colour is set, and the title falls back to the skin's
        // black.
        if (customModule.getTitleColor() != 0) {
            holder.setTextColor(R.id.title, customModule.getTitleColor());
        } else {
            holder.setTextColor(R.id.title, SkinCompatResources.getColor(context, R.color.black));
        }
        if (customModule.getContentOneColor() != 0) {
            holder.setTextColor(R.id.pay_number, customModule.getContentOneColor());
        }
        if (customModule.getContentTwoColor() != 0) {
            holder.setTextColor(R.id.income_number, customModule.getContentTwoColor());
        }
        // 支出
        holder.setText(R.id.pay_number, "-" + MoneyFormatUtils.formatDecimal2(getStatisticsAmount(customModule, true)));
        // 收入
        holder.setText(R.id.income_number, "+" + MoneyFormatUtils.formatDecimal2(getStatisticsAmount(customModule, false)));
        // The click mode is read from the parent adapter, so this provider only works inside a
        // CustomModuleAdapter; in any other adapter the cast throws. Modes other than 1 and 2 set
        // no listener here.
        if (((CustomModuleAdapter) getAdapter()).getClickMode() == 1) {
            holder.findView(R.id.parent_layout).setOnClickListener(v -> onModuleClick(customModule, holder, v));
        } else if (((CustomModuleAdapter) getAdapter()).getClickMode() == 2) {
            holder.findView(R.id.parent_layout).setOnClickListener(v -> openBillDetail(customModule, v));
            holder.findView(R.id.parent_layout).setOnLongClickListener(v -> onModuleLongClick(customModule, holder, v));
        }
    }

    /**
     * Opens the statistics settings dialog. A delete removes the module from the adapter's list.
     * An update redraws only this row, found by the holder's current layout position.
     */
    private void onModuleClick(CustomModule customModule, BaseViewHolder holder, View view) {
        ModuleStatisticsSettingDialog settingDialog = new ModuleStatisticsSettingDialog();
        settingDialog.setup(getContext(), customModule, new BaseModuleSettingDialog.DismissCallback() {
            @Override
            public void onDelete() {
                getAdapter().remove(customModule);
            }

            @Override
            public void update() {
                getAdapter().notifyItemChanged(holder.getLayoutPosition());
            }
        });
    }

    /**
     * Opens the same dialog as onModuleClick but is used in click mode 2. It returns true so the
     * long press is consumed and no click fires after it.
     */
    private boolean onModuleLongClick(CustomModule customModule, BaseViewHolder holder, View view) {
        ModuleStatisticsSettingDialog settingDialog = new ModuleStatisticsSettingDialog();
        settingDialog.setup(getContext(), customModule, new BaseModuleSettingDialog.DismissCallback() {
            @Override
            public void onDelete() {
                getAdapter().remove(customModule);
            }

            @Override
            public void update() {
                getAdapter().notifyItemChanged(holder.getLayoutPosition());
            }
        });
        return true;
    }

    /**
     * Mode 4 has no time range, so it opens nothing. For other modes, the bills in the mode's
     * range are passed through the static StatisticsBillInfoActivity.sharedBillList field rather
     * than the bundle. That field must be set before the activity is launched.
     */
    private void openBillDetail(CustomModule customModule, View view) {
        if (customModule.getTimeMode() == 4) {
            return;
        }
        long startOfDayOf = getStartTime(customModule);
        long endOfDayOf = getEndTime(customModule);
        List<Bill> data = BillDao.findBillsInRangeForBook(startOfDayOf, endOfDayOf);
        Bundle bundle = new Bundle();
        bundle.putString("title", "账单详情");
        bundle.putBoolean("update", false);
        StatisticsBillInfoActivity.sharedBillList = data;
        ActivityLauncher.startActivityWithExtras(context, StatisticsBillInfoActivity.class, bundle);
    }

    /**
     * These ranges repeat the ones in getStatisticsAmount for modes 0 to 3 and must stay in step
     * with them so the listed bills match the totals shown. Any other mode returns 0.
     */
    private long getStartTime(CustomModule customModule) {
        if (customModule.getTimeMode() == 0) {
            return DateUtils.getStartOfDayOf(System.currentTimeMillis());
        } else if (customModule.getTimeMode() == 1) {
            return DateUtils.getWeekStart(System.currentTimeMillis());
        } else if (customModule.getTimeMode() == 2) {
            return DateUtils.getBillPeriodStartOfDate(System.currentTimeMillis());
        } else if (customModule.getTimeMode() == 3) {
            return DateUtils.getStartOfYear(System.currentTimeMillis());
        }
        return 0;
    }

    /**
     * Holds the end-of-range counterpart to getStartTime; modes 0 to 3 must match
     * getStatisticsAmount's end bounds, and any other mode returns 0.
     */
    private long getEndTime(CustomModule customModule) {
        if (customModule.getTimeMode() == 0) {
            return DateUtils.getDayEndTime(System.currentTimeMillis());
        } else if (customModule.getTimeMode() == 1) {
            return DateUtils.getWeekEnd(System.currentTimeMillis());
        } else if (customModule.getTimeMode() == 2) {
            return DateUtils.getBillPeriodEndOfDate(System.currentTimeMillis());
        } else if (customModule.getTimeMode() == 3) {
            return DateUtils.getEndOfYearOf(System.currentTimeMillis());
        }
        return 0;
    }
}
