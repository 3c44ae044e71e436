/*
 * Renders a custom-module card with a CustomWeekLineView chart: timeMode 0 and 1 show the last
 * seven days' spending and income, and 2 and 3 show the current week's. Tapping the title strip
 * switches between spending and income within the same range, redraws the chart and saves the
 * module. In setting mode a tap on the card opens ModuleWeekSettingDialog. In detail mode a tap
 * opens StatisticsBillInfoActivity with recent bills, and a long press opens the dialog.
 */
package com.welrovel.bill.adapter.custom;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.statistics.StatisticsBillInfoActivity;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.CustomModuleAction;
import com.welrovel.bill.database.action.CustomModuleSettingAction;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.CustomModule;
import com.welrovel.bill.dialog.module.ModuleWeekSettingDialog;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.view.CustomWeekLineView;

import androidx.annotation.NonNull;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class WeekModuleProvider extends CustomModuleProvider {

    /**
     * Switches 0 and 1, and 2 and 3, in place on the bound module. Any other mode is left
     * unchanged, but the chart is still refreshed and the module still saved through
     * CustomModuleAction.
     */
    private static void toggleTimeMode(CustomModule customModule, BaseViewHolder helper, CustomWeekLineView customWeekLineView, View view) {
        if (customModule.getTimeMode() == 0) {
            customModule.setTimeMode(1);
            helper.setText(R.id.title, "近7日收入");
        } else if (customModule.getTimeMode() == 1) {
            customModule.setTimeMode(0);
            helper.setText(R.id.title, "近7日支出");
        } else if (customModule.getTimeMode() == 2) {
            customModule.setTimeMode(3);
            helper.setText(R.id.title, "本周收入");
        } else if (customModule.getTimeMode() == 3) {
            customModule.setTimeMode(2);
            helper.setText(R.id.title, "本周支出");
        }
        // Redraws only the chart and sets only the title, without notifying the adapter.
        customWeekLineView.refreshData(customModule.getTimeMode());
        CustomModuleAction.updateCustomModule(customModule);
    }

    private void showSettingDialog(CustomModule customModule, BaseViewHolder helper, View view) {
        ModuleWeekSettingDialog moduleWeekSettingDialog = new ModuleWeekSettingDialog();
        moduleWeekSettingDialog.setup(getContext(), customModule, new WeekSettingClickCallback(this, helper, customModule));
    }

    /**
     * The bill list does not depend on spending versus income; only the number of days and the
     * title change with the mode.
     */
    private void openWeekBills(CustomModule customModule, View view) {
        Bundle bundle = new Bundle();

        int days = 7;
        if (customModule.getTimeMode() == 0 || customModule.getTimeMode() == 1) {
            bundle.putString("title", "近7日账单");
        } else {
            // The day count for the current week comes from getDayOfWeek: a value of 3 gives 2
            // days, while a value of 1 gives 0, which is replaced by 7 so a zero count is never
            // passed.
            days = DateUtils.getDayOfWeek(System.currentTimeMillis()) - 1;
            if (days == 0) {
                days = 7;
            }
            bundle.putString("title", "本周账单");
        }

        // The bills go through the static sharedBillList, set before the activity is launched,
        // rather than through the bundle.
        List<Bill> bills = BillDao.findRecentBills(days);

        bundle.putBoolean("update", false);
        StatisticsBillInfoActivity.sharedBillList = bills;
        ActivityLauncher.startActivityWithExtras(context, StatisticsBillInfoActivity.class, bundle);
    }

    /**
     * Returns true so the long press is consumed and does not also fire the tap.
     */
    private boolean showSettingDialogOnLongClick(CustomModule customModule, BaseViewHolder helper, View view) {
        ModuleWeekSettingDialog moduleWeekSettingDialog = new ModuleWeekSettingDialog();
        moduleWeekSettingDialog.setup(getContext(), customModule, new WeekSettingLongClickCallback(this, helper, customModule));
        return true;
    }

    @Override
    public int getItemViewType() {
        return 15;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_custom_week;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, @NonNull CustomModule item) {
        super.convert(helper, item);
        ImageView icon = helper.findView(R.id.icon);
        // Clears a tint a recycled holder may still carry; only the line-icon branch sets one
        // again.
        icon.setImageTintList(null);
        if (CustomModuleSettingAction.isLineIcon2()) {
            helper.setImageResource(R.id.icon, R.mipmap.ic_custom_module_week_line);
            icon.setImageTintList(SkinCompatResources.getColorStateList(getContext(), R.color.black));
        } else {
            helper.setImageResource(R.id.icon, R.mipmap.ic_custom_module_week);
        }
        CustomWeekLineView customWeekLineView = helper.findView(R.id.week_info_view);

        ViewGroup.LayoutParams layoutParams = customWeekLineView.getLayoutParams();
        // The chart gets the item height minus 30dp, leaving room for the title row; for example,
        // if getItemHeight returns 300 and 30dp converts to 90 px, the chart is 210 tall.
        layoutParams.height = getItemHeight() - ConvertUtils.dp2px(30.0F);
        customWeekLineView.setLayoutParams(layoutParams);

        // 初始化支持自定义颜色
        if (item.getTitleColor() != 0) {
            helper.setTextColor(R.id.title, item.getTitleColor());
        } else {
            helper.setTextColor(R.id.title, SkinCompatResources.getColor(context, R.color.black));
        }
        // On this card the content colors go to the chart: the first sets the pay line color and
        // the second the income line color, and 0 keeps the chart's own colors.
        if (item.getContentOneColor() != 0) {
            customWeekLineView.setPayColor(item.getContentOneColor());
        }
        if (item.getContentTwoColor() != 0) {
            customWeekLineView.setIncomeColor(item.getContentTwoColor());
        }

        if (item.getTimeMode() == 0) {
            helper.setText(R.id.title, "近7日支出");
        } else if (item.getTimeMode() == 1) {
            helper.setText(R.id.title, "近7日收入");
        } else if (item.getTimeMode() == 2) {
            helper.setText(R.id.title, "本周支出");
        } else if (item.getTimeMode() == 3) {
            helper.setText(R.id.title, "本周收入");
        }
        customWeekLineView.refreshData(item.getTimeMode());
        // Toggling from the title strip is set up in every click mode, unlike the card listeners
        // below.
        helper.findView(R.id.title_layout).setOnClickListener(v -> toggleTimeMode(item, helper, customWeekLineView, v));

        // Any other click mode sets no listener on the card.
        if (((CustomModuleAdapter) getAdapter()).getClickMode() == CustomModuleAdapter.MODE_SETTING) {
            helper.findView(R.id.parent_layout).setOnClickListener(v -> showSettingDialog(item, helper, v));
        } else if (((CustomModuleAdapter) getAdapter()).getClickMode() == CustomModuleAdapter.MODE_DETAIL) {
            helper.findView(R.id.parent_layout).setOnClickListener(v -> openWeekBills(item, v));
            helper.findView(R.id.parent_layout).setOnLongClickListener(v -> showSettingDialogOnLongClick(item, helper, v));
        }
    }
}
