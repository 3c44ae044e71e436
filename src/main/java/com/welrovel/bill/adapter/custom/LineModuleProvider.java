/*
 * Shows the current month's pay and income totals beside a CustomMonthLineView for that month, on
 * top of the base card sizing and background. Colors come from the skin first and are then
 * replaced by any nonzero module color; the month view gets only the module colors. Depending on
 * the adapter's click mode, a click opens either the settings dialog or a bill list for the month,
 * and a long click opens the settings.
 */
package com.welrovel.bill.adapter.custom;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.statistics.StatisticsBillInfoActivity;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.CustomModuleSettingAction;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.CustomModule;
import com.welrovel.bill.dialog.module.BaseModuleSettingDialog;
import com.welrovel.bill.dialog.module.ModuleLineSettingDialog;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.view.CustomMonthLineView;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class LineModuleProvider extends CustomModuleProvider {

    @Override
    public int getItemViewType() {
        return 4;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_custom_line;
    }

    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, @NotNull CustomModule customModule) {
        super.convert(baseViewHolder, customModule);
        ((ImageView)baseViewHolder.findView(R.id.icon)).setImageTintList(null);
        // The tint is cleared first because holders are reused. Only the alternate line icon is
        // tinted, with the skin's black.
        if (CustomModuleSettingAction.isLineIcon2()) {
            baseViewHolder.setImageResource(R.id.icon, R.mipmap.ic_custom_module_line_line);
            ((ImageView)baseViewHolder.findView(R.id.icon)).setImageTintList(skin.support.content.res.SkinCompatResources.getColorStateList(getContext(), R.color.black));
        } else {
            baseViewHolder.setImageResource(R.id.icon, R.mipmap.ic_custom_module_line);
        }


        CustomMonthLineView monthInfoView = baseViewHolder.findView(R.id.month_info_view);
        ViewGroup.LayoutParams layoutParams = monthInfoView.getLayoutParams();
        // The month view takes the card height from getItemHeight, for example 300 px on a 1080 px
        // screen at 3 px per dp.
        layoutParams.height = getItemHeight();
        monthInfoView.setLayoutParams(layoutParams);
        // The month from DateUtils.getMonth is passed minus one here and in every query below.
        // openMonthBills keeps the unshifted number only for its title.
        monthInfoView.setYearMonth(DateUtils.getYear(System.currentTimeMillis()), DateUtils.getMonth(System.currentTimeMillis()) - 1);

        // Skin colors are set on every bind, so a recycled holder loses an earlier module's custom
        // text color before the checks below run.
        baseViewHolder.setTextColor(R.id.pay_number, skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.moneyPay));
        baseViewHolder.setTextColor(R.id.income_number, skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.moneyIncome));

        if (customModule.getTitleColor() != 0) {
            baseViewHolder.setTextColor(R.id.title, customModule.getTitleColor());
        } else {
            baseViewHolder.setTextColor(R.id.title, skin.support.content.res.SkinCompatResources.getColor(context, R.color.black));
        }
        if (customModule.getContentOneColor() != 0) {
            // Zero means no custom color. When one is set, the amount text and the matching line
            // in the month view share it.
            baseViewHolder.setTextColor(R.id.pay_number, customModule.getContentOneColor());
            monthInfoView.setPayColor(customModule.getContentOneColor());
        }
        if (customModule.getContentTwoColor() != 0) {
            baseViewHolder.setTextColor(R.id.income_number, customModule.getContentTwoColor());
            monthInfoView.setIncomeColor(customModule.getContentTwoColor());
        }

        // The signs are prepended text, not taken from the values. The pay text shows
        // getBookMonthTotal and the income text shows getMonthlyExpense, each passed through
        // formatDecimal2.
        baseViewHolder.setText(R.id.pay_number, "-" + MoneyFormatUtils.formatDecimal2(BillDao.getBookMonthTotal(DateUtils.getYear(System.currentTimeMillis()), DateUtils.getMonth(System.currentTimeMillis()) - 1)));
        baseViewHolder.setText(R.id.income_number, "+" + MoneyFormatUtils.formatDecimal2(BillDao.getMonthlyExpense(DateUtils.getYear(System.currentTimeMillis()), DateUtils.getMonth(System.currentTimeMillis()) - 1)));

        // Mode 1: a click opens the settings; mode 2: a click opens the month's bills, a long click the settings
        if (((CustomModuleAdapter) getAdapter()).getClickMode() == 1) {
            baseViewHolder.findView(R.id.parent_layout).setOnClickListener(v -> showSettingDialog(customModule, baseViewHolder, v));
        } else if (((CustomModuleAdapter) getAdapter()).getClickMode() == 2) {
            baseViewHolder.findView(R.id.parent_layout).setOnClickListener(this::openMonthBills);
            baseViewHolder.findView(R.id.parent_layout).setOnLongClickListener(v -> onLongClickSetting(customModule, baseViewHolder, v));
        }
    }

    /**
     * onDelete removes the module from the adapter, and update rebinds this row at its current
     * layout position.
     */
    private void showSettingDialog(CustomModule customModule, BaseViewHolder baseViewHolder, View view) {
        new ModuleLineSettingDialog()
                .setup(getContext(), customModule, new BaseModuleSettingDialog.DismissCallback() {
                    @Override
                    public void onDelete() {
                        getAdapter().remove(customModule);
                    }

                    @Override
                    public void update() {
                        getAdapter().notifyItemChanged(baseViewHolder.getLayoutPosition());
                    }
                });
    }

    private void openMonthBills(View v) {
        int year = DateUtils.getYear(System.currentTimeMillis());
        int month = DateUtils.getMonth(System.currentTimeMillis());
        // Both bounds are looked up by year and month minus one, so the list covers the same month
        // the card shows.
        List<Bill> monthBills = BillDao.findBillsInRangeForBook(DateUtils.getBillPeriodStart(year, month - 1), DateUtils.getBillPeriodEndWithDay(year, month - 1));
        Bundle bundle = new Bundle();
        bundle.putString("title", month + "月账单");
        bundle.putBoolean("update", false);
        // The list reaches StatisticsBillInfoActivity through its static sharedBillList field,
        // which is set before the launch; the bundle carries only the title and an update flag of
        // false.
        StatisticsBillInfoActivity.sharedBillList = monthBills;
        ActivityLauncher.startActivityWithExtras(context, StatisticsBillInfoActivity.class, bundle);
    }

    private boolean onLongClickSetting(CustomModule customModule, BaseViewHolder baseViewHolder, View view) {
        new ModuleLineSettingDialog().setup(getContext(), customModule, new BaseModuleSettingDialog.DismissCallback() {
            @Override
            public void onDelete() {
                getAdapter().remove(customModule);
            }

            @Override
            public void update() {
                getAdapter().notifyItemChanged(baseViewHolder.getLayoutPosition());
            }
        });
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
