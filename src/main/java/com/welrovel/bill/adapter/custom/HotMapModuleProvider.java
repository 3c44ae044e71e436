/*
 * Binds the heat map card, which shows the current month's calendar. It picks a line or color
 * icon, sizes the map so every week row fits, and applies title and button colors. A button cycles
 * the map between expense, income and balance; the choice is stored under "hot_map_mode", so later
 * binds restore it. Depending on the adapter's click mode, a tap opens the settings dialog, or a
 * tap opens this month's bills and a long press opens the dialog. getCalendarCellCount works out
 * how many day cells, in whole weeks, the month needs under the configured week start.
 */
package com.welrovel.bill.adapter.custom;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.statistics.StatisticsBillInfoActivity;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.CustomModuleSettingAction;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.CustomModule;
import com.welrovel.bill.dialog.module.ModuleHotMapSettingDialog;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.view.HeatMapMonthModuleView;

import java.util.List;

import androidx.annotation.NonNull;
import skin.support.content.res.SkinCompatResources;

/**
 * @Description ： 自定义热力图
 */
public class HotMapModuleProvider extends CustomModuleProvider {


    @Override
    public int getItemViewType() {
        return 3;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_custom_hot_map;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, @NonNull CustomModule item) {
        super.convert(helper, item);
        ImageView iconAdView = helper.findView(R.id.icon);
        // The tint is cleared first because a recycled view may still carry the tint set for the
        // line-icon style.
        iconAdView.setImageTintList(null);
        if (CustomModuleSettingAction.isLineIcon2()) {
            helper.setImageResource(R.id.icon, R.mipmap.ic_custom_module_hot_map_line);
            iconAdView.setImageTintList(SkinCompatResources.getColorStateList(getContext(), R.color.black));
        } else {
            helper.setImageResource(R.id.icon, R.mipmap.ic_custom_module_hot_map);
        }

        HeatMapMonthModuleView monthInfoView = helper.findView(R.id.month_info_view);
        // 动态调整热力图宽高
        ViewGroup.LayoutParams layoutParams = monthInfoView.getLayoutParams();
        // 计算当前月份日历格子数量
        int calendarCellCount = getCalendarCellCount(DateUtils.getYear(System.currentTimeMillis()), DateUtils.getMonth(System.currentTimeMillis()));
        // Cell counts are always multiples of 7, so this is the number of week rows: 28, 35 or 42
        // cells give 4, 5 or 6 rows.
        int row = calendarCellCount / 7;
        if (row > 4) {
            // 占用行数超过4行，需要额外增长宽度
            layoutParams.height = (getItemHeight() - ConvertUtils.dp2px(17f));
            // Width follows height so the cells keep a fixed shape. For example, a height of 600px
            // with 6 rows gives 600/6*7 = 700px wide. The integer division drops any remainder.
            layoutParams.width = (layoutParams.height / row) * 7;
        } else {
            // 默认4行的高宽
            layoutParams.height = (getItemHeight() - ConvertUtils.dp2px(30f));
            // With 4 rows a larger margin is subtracted. Height 560px gives 560/4*7 = 980px wide.
            layoutParams.width = (layoutParams.height / 4) * 7;
        }
        monthInfoView.setLayoutParams(layoutParams);

        monthInfoView.setYearMonth(DateUtils.getYear(System.currentTimeMillis()), DateUtils.getMonth(System.currentTimeMillis()));

        if (item.getTitleColor() != 0) {
            helper.setTextColor(R.id.title, item.getTitleColor());
        } else {
            helper.setTextColor(R.id.title, SkinCompatResources.getColor(context, R.color.black));
        }

        // 支出/收入/结余 切换按钮
        LinearLayout checkModeBtn = helper.findView(R.id.check_mode_btn);
        if (item.getContentOneColor() != 0) {
            // A custom content color always wins. Without one, the button starts in the expense
            // color, and the mode checks below may swap it.
            checkModeBtn.setBackground(createRoundBackground(item.getContentOneColor()));
        } else {
            // 默认使用支出颜色
            checkModeBtn.setBackground(createRoundBackground(SkinCompatResources.getColor(getContext(), R.color.moneyPay)));
        }
        // The mode defaults to 1 when nothing is stored. Modes 2 and 3 relabel the button; mode 1
        // keeps the label and color already set.
        int mode = SPStaticUtils.getInt("hot_map_mode", 1);
        monthInfoView.setMode(mode);
        if (mode == 2) {
            helper.setText(R.id.btn_text, "收入");
            // 没有单独设置颜色
            if (item.getContentOneColor() == 0) {
                checkModeBtn.setBackground(createRoundBackground(SkinCompatResources.getColor(getContext(), R.color.moneyIncome)));
            }
        } else if (mode == 3) {
            helper.setText(R.id.btn_text, "结余");
            // 没有单独设置颜色
            if (item.getContentOneColor() == 0) {
                checkModeBtn.setBackground(createRoundBackground(SkinCompatResources.getColor(getContext(), R.color.colorPrimary)));
            }
        }
        // The lambda captures this bind's views and item. A rebind replaces the listener.
        checkModeBtn.setOnClickListener(v -> {
            toggleMode(monthInfoView, helper, item, checkModeBtn, v);
        });

        // 设置
        if (((CustomModuleAdapter) getAdapter()).getClickMode() == 1) {
            helper.findView(R.id.parent_layout).setOnClickListener(v -> {
                showSettingDialog(item, helper, v);
            });
        } else if (((CustomModuleAdapter) getAdapter()).getClickMode() == 2) {
            // 点击打开本月账单
            helper.findView(R.id.parent_layout).setOnClickListener(this::openMonthBills);
            helper.findView(R.id.parent_layout).setOnLongClickListener(v -> {
                showSettingDialogFromLongPress(item, helper, v);
                return true;
            });
        }
    }

    /**
     * 设置部件
     */
    private void showSettingDialog(CustomModule item, BaseViewHolder helper, View view) {
        // 部件设置
        ModuleHotMapSettingDialog dialog = new ModuleHotMapSettingDialog();
        dialog.setup(getContext(), item, new HotMapSettingCallback(this, helper, item));
    }

    private void openMonthBills(View view) {
        int year = DateUtils.getYear(System.currentTimeMillis());
        int calendarMonth = DateUtils.getMonth(System.currentTimeMillis());
        // The bill query is called with a 0-based month, so the 1-based calendar month is reduced
        // by one. The title keeps the 1-based number, for example 5 for May.
        int month = calendarMonth - 1;
        List<Bill> billList = BillDao.findBillsInRangeForBook(
                DateUtils.getMonthStart(year, month), DateUtils.getMonthEnd(year, month));
        Bundle bundle = new Bundle();
        bundle.putString("title", calendarMonth + "月账单");
        bundle.putBoolean("update", false);
        // The bill list is handed over through a static field on the target activity, not through
        // the bundle. It must be set before the activity is started.
        StatisticsBillInfoActivity.sharedBillList = billList;
        ActivityLauncher.startActivityWithExtras(context, StatisticsBillInfoActivity.class, bundle);
    }

    /**
     * 热力图模块长按显示设置对话框
     */
    private boolean showSettingDialogFromLongPress(CustomModule item, BaseViewHolder helper, View view) {
        // 部件设置
        ModuleHotMapSettingDialog dialog = new ModuleHotMapSettingDialog();
        dialog.setup(getContext(), item, new HotMapSettingAltCallback(this, helper, item));
        return true;
    }

    private void toggleMode(HeatMapMonthModuleView monthInfoView, BaseViewHolder helper, CustomModule item, LinearLayout checkModeBtn, View v) {
        // Cycles 1 → 2 → 3 → 1, and any other value also goes back to 1. Each step stores the mode
        // so the next bind shows the same view. The button background changes only when the item
        // has no custom content color.
        if (monthInfoView.getMode() == 1) {
            monthInfoView.setMode(2);
            helper.setText(R.id.btn_text, "收入");
            SPStaticUtils.put("hot_map_mode", 2);
            // 没有单独设置颜色
            if (item.getContentOneColor() == 0) {
                checkModeBtn.setBackground(createRoundBackground(SkinCompatResources.getColor(getContext(), R.color.moneyIncome)));
            }
        } else if (monthInfoView.getMode() == 2) {
            monthInfoView.setMode(3);
            helper.setText(R.id.btn_text, "结余");
            SPStaticUtils.put("hot_map_mode", 3);
            // 没有单独设置颜色
            if (item.getContentOneColor() == 0) {
                checkModeBtn.setBackground(createRoundBackground(SkinCompatResources.getColor(getContext(), R.color.colorPrimary)));
            }
        } else {
            monthInfoView.setMode(1);
            helper.setText(R.id.btn_text, "支出");
            SPStaticUtils.put("hot_map_mode", 1);
            // 没有单独设置颜色
            if (item.getContentOneColor() == 0) {
                checkModeBtn.setBackground(createRoundBackground(SkinCompatResources.getColor(getContext(), R.color.moneyPay)));
            }
        }
    }

    /**
     * 创建一个圆角背景 GradientDrawable
     * @param color 背景色
     * @return GradientDrawable
     */
    public GradientDrawable createRoundBackground(int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // A radius far larger than the button is clamped by GradientDrawable to half the side,
        // which gives fully rounded ends.
        gradientDrawable.setCornerRadius(ConvertUtils.dp2px(250f));
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }

    /**
     * 计算显示月份的实际格子数
     * @param year 年
     * @param month 月（1 起始）
     * @return 格子数
     */
    public static int getCalendarCellCount(int year, int month) {
        // firstDayPos is the column, counted from the configured first weekday, where day 1 falls.
        int weekStart = SettingAction.getWeekStart();
        int dayOfWeek = DateUtils.getFirstWeekdayOfMonth(year, month - 1);
        int firstDayPos = 0;
        if (weekStart == 2) {
            // With week start 2, a weekday value of 7 maps to column 0, and other values are used
            // as the column directly.
            firstDayPos = dayOfWeek == 7 ? 0 : dayOfWeek;
        } else {
            // For other week starts the column can come out negative. That case is wrapped by the
            // check below.
            firstDayPos = dayOfWeek - 1 - (weekStart);
        }
        int totalCells = 35;
        // Wrapping adds 7 to the column and starts from 42 cells instead of 35.
        if (firstDayPos < 0) {
            // 一个月的第一天比设置的第一天还早，需要加多一行
            firstDayPos = firstDayPos + 7;
            totalCells = totalCells + 7;
        }
        // 多出整行则减一行，放不下则加一行
        if ((totalCells - (DateUtils.getMaxDayOfMonthOf(year, month - 1) + firstDayPos)) >= 7) {
            totalCells = totalCells - 7;
        } else if ((firstDayPos + DateUtils.getMaxDayOfMonthOf(year, month - 1)) > totalCells) {
            totalCells = totalCells + 7;
        }
        return totalCells;
    }
}
