/*
 * Shows a full-height bottom sheet with a yearly heat map of bill amounts: a seven-column weekday
 * header over a list of twelve month rows for the given year. show() fills both lists, feeds the
 * amounts to HeatMapDetailAdapter and may scroll to a month after a delay. The three tabs share
 * selectedTab with updateTabStyles(), and each tab click switches the adapter mode and redraws it.
 * The dialog and tab views are fields, so the click handlers and dismissDialog() rely on show()
 * having run first.
 */
package com.welrovel.bill.dialog.bottomDialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.welrovel.bill.R;
import com.welrovel.bill.adapter.HeatMapDetailAdapter;
import com.welrovel.bill.adapter.WeekAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.entity.BillAmount;
import com.welrovel.bill.entity.HeatMap;
import com.welrovel.bill.entity.MaxAmount;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.view.SheetDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class HeatMapDialog {

    /**
     * Assigned in show() and used by dismissDialog(); it holds only the most recently shown sheet.
     */
    private BottomSheetDialog dialog;

    /**
     * Assigned in show(); updateTabStyles() and the tab handlers assume these are already set.
     */
    private TextView payText, incomeText, balanceText;

    // 0 支出    1收入    2结余
    private int selectedTab = 0;

    /**
     * heatMapBillType sets both the adapter's starting mode and the highlighted tab, and
     * monthViewIndex is the adapter position to scroll to.
     */
    public void show(Context context, int currentYear, int monthViewIndex, HashMap<String, BillAmount> heatMapPayAmount, MaxAmount heatMapMaxAmount, int heatMapBillType) {
        int style = MyApplication.getInstance().isNightMode() ? R.style.SheetDialogStyleNight : R.style.SheetDialogStyle;
        dialog = new SheetDialog(context, style);

        final View view = View.inflate(context, R.layout.dialog_bottom_heat_map, null);

        // 关闭
        view.findViewById(R.id.close).setOnClickListener(v -> dismissDialog(v));

        // 支出 收入 结余选择
        payText = view.findViewById(R.id.heat_map_pay);
        incomeText = view.findViewById(R.id.heat_map_income);
        balanceText = view.findViewById(R.id.heat_map_balance);
        // roundOutline is an instance field initialised at construction, so it already exists here
        // even though it is declared further down; clipping makes the tab backgrounds follow its 5
        // dp rounded corners.
        payText.setOutlineProvider(roundOutline);
        payText.setClipToOutline(true);
        incomeText.setOutlineProvider(roundOutline);
        incomeText.setClipToOutline(true);
        balanceText.setOutlineProvider(roundOutline);
        balanceText.setClipToOutline(true);

        // 星期栏
        RecyclerView weekList = view.findViewById(R.id.week_list);
        weekList.setNestedScrollingEnabled(false);
        // Seven columns give one weekday label per cell in a single row.
        weekList.setLayoutManager(new GridLayoutManager(context, 7));
        WeekAdapter weekAdapter = new WeekAdapter(new ArrayList<>());
        weekList.setAdapter(weekAdapter);
        fillWeekHeaders(weekAdapter);

        // 日期列表
        NestedScrollView scrollView = view.findViewById(R.id.scroll_vew);
        RecyclerView dataList = view.findViewById(R.id.data_list);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // The pool keeps up to 12 recycled views of view type 0, matching the twelve month rows
        // created below.
        viewPool.setMaxRecycledViews(0, 12);
        dataList.setRecycledViewPool(viewPool);
        dataList.setHasFixedSize(true);
        // Nested scrolling is off and the list sits inside a NestedScrollView, so the outer view
        // does the scrolling; this is also why the scroll target is taken from itemView.getTop()
        // rather than asking the RecyclerView to scroll.
        dataList.setNestedScrollingEnabled(false);
        dataList.setLayoutManager(new LinearLayoutManager(context));
        HeatMapDetailAdapter adapter = new HeatMapDetailAdapter(new ArrayList<>());
        adapter.setPayData(heatMapPayAmount, heatMapMaxAmount);
        adapter.setMode(heatMapBillType);
        dataList.setAdapter(adapter);
        List<HeatMap> info = new ArrayList<>();
        // Months run from 1 to 12, so adapter positions 0 to 11 map to January to December of
        // currentYear.
        for (int i = 1; i <= 12; i++) {
            HeatMap heatMap = new HeatMap();
            heatMap.setYear(currentYear);
            heatMap.setMonth(i);
            info.add(heatMap);
        }
        adapter.setList(info);

        // An index at or past the item count (12) skips scrolling. The 200 ms delay gives the list
        // time to lay out rows; if the row has no view holder yet, scrollToWeekRow() does nothing.
        if (monthViewIndex < adapter.getItemCount()) {
            // 延迟滚动到指定月份
            AppExecutors.postToMainDelayed(() -> scrollToWeekRow(dataList, monthViewIndex, scrollView), 200L);
        }

        // 根据账单类型设置初始选中
        if (heatMapBillType == 1) {
            // Tab index equals mode minus one: type 1 selects tab 0, type 2 selects tab 1, and any
            // other value, including 3, selects tab 2.
            selectedTab = 0;
        } else if (heatMapBillType == 2) {
            selectedTab = 1;
        } else {
            selectedTab = 2;
        }
        updateTabStyles(context);

        // 支出按钮点击
        payText.setOnClickListener(v -> onPayTabClick(context, adapter, v));

        // 收入按钮点击
        incomeText.setOnClickListener(v -> onIncomeTabClick(context, adapter, v));

        // 结余按钮点击
        balanceText.setOnClickListener(v -> onBalanceTabClick(context, adapter, v));

        dialog.setContentView(view);
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) view.getParent());
        // Peek height is the whole screen height, so the sheet opens fully expanded.
        behavior.setPeekHeight(ScreenUtils.getScreenHeight());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 更新选项卡样式
     *
     * @param context 上下文
     */
    private void updateTabStyles(Context context) {
        payText.setTextColor(SkinCompatResources.getColor(context, R.color.textColorPrimary));
        incomeText.setTextColor(SkinCompatResources.getColor(context, R.color.textColorPrimary));
        balanceText.setTextColor(SkinCompatResources.getColor(context, R.color.textColorPrimary));

        // All three tabs are reset before one is highlighted, so a previously selected tab does
        // not stay coloured; a selectedTab outside 0 to 2 leaves every tab plain.
        payText.setBackground(null);
        incomeText.setBackground(null);
        balanceText.setBackground(null);

        if (selectedTab == 0) {
            payText.setBackgroundColor(SkinCompatResources.getColor(context, R.color.colorPrimary));
            payText.setTextColor(Color.WHITE);
        } else if (selectedTab == 1) {
            incomeText.setBackgroundColor(SkinCompatResources.getColor(context, R.color.colorPrimary));
            incomeText.setTextColor(Color.WHITE);
        } else if (selectedTab == 2) {
            balanceText.setBackgroundColor(SkinCompatResources.getColor(context, R.color.colorPrimary));
            balanceText.setTextColor(Color.WHITE);
        }
    }

    /**
     * 圆角轮廓
     */
    ViewOutlineProvider roundOutline = new ViewOutlineProvider() {
        @Override
        public void getOutline(View view, Outline outline) {
            Rect rect = new Rect();
            view.getDrawingRect(rect);
            // The radius of 5 dp is converted to pixels, so the corners look the same on any
            // screen density.
            outline.setRoundRect(rect, ConvertUtils.dp2px(5f));
        }
    };

    /**
     * 关闭弹框
     *
     * @param v 视图
     */
    private void dismissDialog(View v) {
        dialog.dismiss();
    }

    /**
     * 滚动到指定月份所在位置
     *
     * @param recyclerView 日期列表
     * @param weekRow      月份所在位置
     * @param scrollView   日期列表外层滚动视图
     */
    private static void scrollToWeekRow(RecyclerView recyclerView, int weekRow, NestedScrollView scrollView) {
        // The holder exists only for a row that has been laid out; the lookup is done a second
        // time for the scroll offset.
        if (recyclerView.findViewHolderForAdapterPosition(weekRow) != null) {
            scrollView.scrollTo(0, recyclerView.findViewHolderForAdapterPosition(weekRow).itemView.getTop());
        }
    }

    /**
     * 支出点击
     *
     * @param context 上下文
     * @param adapter 日期列表
     * @param v       视图
     */
    private void onPayTabClick(Context context, HeatMapDetailAdapter adapter, View v) {
        selectedTab = 0;
        updateTabStyles(context);
        // The click handlers set modes 1, 2 and 3, the same values show() maps from
        // heatMapBillType, and notifyDataSetChanged() makes every month row redraw in the new
        // mode.
        adapter.setMode(1);
        adapter.notifyDataSetChanged();
    }

    /**
     * 收入点击
     *
     * @param context 上下文
     * @param adapter 日期列表
     * @param v       视图
     */
    private void onIncomeTabClick(Context context,  HeatMapDetailAdapter adapter, View v) {
        selectedTab = 1;
        updateTabStyles(context);
        adapter.setMode(2);
        adapter.notifyDataSetChanged();
    }

    /**
     * 结余点击
     *
     * @param context 上下文
     * @param adapter 日期列表
     * @param v       视图
     */
    private void onBalanceTabClick(Context context,  HeatMapDetailAdapter adapter, View v) {
        selectedTab = 2;
        updateTabStyles(context);
        adapter.setMode(3);
        adapter.notifyDataSetChanged();
    }

    /**
     * 填充星期栏
     *
     * @param adapter 星期适配器
     */
    private void fillWeekHeaders(WeekAdapter adapter) {
        int weekStart = SettingAction.getWeekStart();
        List<String> info = new ArrayList<>();
        // weekStart 0 starts the header on Sunday, 1 on Monday and 2 on Saturday; any other value
        // leaves the list empty, so the header shows no labels.
        switch (weekStart) {
            case 0:
                info.add("日");
                info.add("一");
                info.add("二");
                info.add("三");
                info.add("四");
                info.add("五");
                info.add("六");
                break;
            case 1:
                info.add("一");
                info.add("二");
                info.add("三");
                info.add("四");
                info.add("五");
                info.add("六");
                info.add("日");
                break;
            case 2:
                info.add("六");
                info.add("日");
                info.add("一");
                info.add("二");
                info.add("三");
                info.add("四");
                info.add("五");
                break;
        }
        adapter.setList(info);
    }

}
