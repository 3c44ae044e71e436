/*
 * Shows income or spending statistics for one category over a chosen date range. It draws a
 * category pie, an asset pie, a line or bar trend chart, totals and averages, and per-type bill
 * lists. The range comes from a horizontal month strip, a month picker, or a custom range
 * delivered by a DateRangeEvent; each source sets startTime and endTime and then calls
 * refreshStatistics. refreshStatistics prepares the views on the main thread and queries bills on
 * a background executor. BillChartHelper builds the chart data, and its callback posts
 * updateSummary back to the main thread to draw the charts and fill the summary and lists.
 */
package com.welrovel.bill.activity.statistics;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.DateSettingActivity;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.activity.billExport.ExportChoiceBookActivity;
import com.welrovel.bill.adapter.MonthOrYearAdapter;
import com.welrovel.bill.adapter.StatisticsBillAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.database.entity.ParentCategory;
import com.welrovel.bill.dialog.ChoiceMonthAlertDialog;
import com.welrovel.bill.dialog.CommonCheckListDialog;
import com.welrovel.bill.dialog.LoadingDialog;
import com.welrovel.bill.entity.BillParentType;
import com.welrovel.bill.entity.CheckboxBean;
import com.welrovel.bill.entity.MonthOrYear;
import com.welrovel.bill.manager.VipManager;
import com.welrovel.bill.manager.chart.BillChartHelper;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import com.welrovel.bill.event.BillChangedEvent3;
import com.welrovel.bill.event.DateRangeEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.content.res.SkinCompatResources;

/**
 * The screen needs a "parentId" or "childId" extra that resolves to a category; onCreate closes it
 * otherwise.
 */
public class CategoryStatisticsActivity extends BaseNotFullActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.category_pie_chart)
    PieChart categoryPieChart;
    @BindView(R.id.bill_line_chart)
    LineChart billLineChart;
    @BindView(R.id.bill_bar_chart)
    BarChart billBarChart;
    @BindView(R.id.month_list)
    RecyclerView monthList;
    @BindView(R.id.current_year)
    TextView currentYear;
    @BindView(R.id.self_date)
    TextView selfDate;
    @BindView(R.id.avg_bill_num)
    TextView avgBillNum;
    @BindView(R.id.bill_num)
    TextView billNum;
    @BindView(R.id.cost_num)
    TextView costNum;
    @BindView(R.id.avg_period_title)
    TextView avgPeriodTitle;
    @BindView(R.id.avg_period_num)
    TextView avgPeriodNum;
    @BindView(R.id.current_year_layout)
    LinearLayout currentYearLayout;
    @BindView(R.id.category_data_list)
    RecyclerView categoryDataList;
    @BindView(R.id.asset_data_list)
    RecyclerView assetDataList;
    @BindView(R.id.bill_line_start_time)
    TextView billLineStartTime;
    @BindView(R.id.bill_line_end_time)
    TextView billLineEndTime;
    @BindView(R.id.chart_type_switch)
    ImageView chartTypeSwitch;
    @BindView(R.id.cost_num_layout)
    LinearLayout costNumLayout;
    @BindView(R.id.bill_num_layout)
    LinearLayout billNumLayout;
    @BindView(R.id.asset_chart_check)
    LinearLayout assetChartCheck;
    @BindView(R.id.category_chart_check)
    LinearLayout categoryChartCheck;
    @BindView(R.id.category_all_bill)
    TextView categoryAllBill;
    @BindView(R.id.asset_all_bill)
    TextView assetAllBill;
    @BindView(R.id.asset_pie_chart)
    PieChart assetPieChart;
    @BindView(R.id.category_pie_layout)
    RelativeLayout categoryPieLayout;
    @BindView(R.id.line_mode_menu)
    LinearLayout lineModeMenu;
    @BindView(R.id.line_mode_day)
    TextView lineModeDay;
    @BindView(R.id.line_mode_month)
    TextView lineModeMonth;
    @BindView(R.id.line_title)
    TextView lineTitle;

    @Override
    protected int getLayoutId() {
        // The base class reads this in onCreate to set the content view that ButterKnife later
        // binds.
        return R.layout.activity_category_statistics;
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    @OnClick(R.id.choice_book)
    void choiceBook() {
        Bundle bundle = new Bundle();
        bundle.putInt("checkType", ExportChoiceBookActivity.TYPE_PARTIAL);
        bundle.putParcelableArrayList("bookList", accountBooks);
        // Request code 3 must match the check in onActivityResult, so the two numbers have to
        // change together.
        ActivityLauncher.startActivityForResultWithExtras(this, ExportChoiceBookActivity.class, bundle, 3);
    }

    /**
     * Once onCreate passes its check, at least one of parentCategory and childCategory is
     * non-null; the title in initViews relies on this.
     */
    private ParentCategory parentCategory;
    private ChildCategory childCategory;
    private long startTime;
    private long endTime;
    /**
     * customRangeSet stays true once any custom range has arrived, while customRangeActive is
     * cleared whenever a month is selected; refreshOrPickDate uses the pair to restore the last
     * custom range before opening the date settings again.
     */
    private boolean customRangeSet = false;
    private boolean customRangeActive = false;
    private long customStart;
    private long customEnd;
    private String customLabel = null;
    private LoadingDialog loadingDialog;
    /**
     * Labels short enough to show as they are on the date button; any other label falls back to
     * the two formatted dates.
     */
    private static final List<String> PRESET_RANGE_LABELS = java.util.Arrays.asList(
            "所有时间", "近一月", "本月", "上月", "本周", "上周", "今年");

    private boolean showSubCategory = true;       // 图表统计中显示二级分类
    private boolean includeReimbursement = false;
    private boolean includeExcluded = false;
    private boolean barChartMode = false;         // 趋势图类型：false 折线 / true 柱状
    private boolean lineByMonth = false;          // 折线/柱状趋势按月还是按天

    // 时间跨度不少于360天时才可切换按月展示，否则按日展示
    private static final long THRESHOLD_MILLIS = 360L * 24 * 60 * 60 * 1000;

    /**
     * Books whose bills are counted. The list starts from AccountBookRepository and is replaced by
     * the result of the book chooser.
     */
    private ArrayList<AccountBook> accountBooks;

    private BillChartHelper chartManager;
    private StatisticsBillAdapter categoryAdapter;
    private StatisticsBillAdapter assetAdapter;
    /**
     * Assigned on the background thread in loadBillsForChart and read on the main thread by
     * showAllBills; it is null until the first load finishes.
     */
    private List<Bill> currentBills;
    private MonthOrYearAdapter monthAdapter;
    /**
     * Month last chosen from the strip; it seeds the picker dialog and stays set while a custom
     * range is active.
     */
    private MonthOrYear selectedMonthOrYear;

    /**
     * Any bill change reloads the statistics with the current range and settings.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BillChangedEvent3 event) {
        refreshStatistics();
    }

    /**
     * The range is widened to whole days: the start moves to the start of its day and the end to
     * the end of its day before loading.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DateRangeEvent event) {
        loadCustomRange(DateUtils.getStartOfDayOf(event.getStartTime()), DateUtils.getDayEndTime(event.getEndTime()), event.getLabel());
    }

    /**
     * Category lookups happen before the EventBus registration so an invalid id can finish the
     * activity without registering with EventBus.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Missing extras give -1 for both ids and 0 for the parent-child id; the lookups below
        // decide validity, not these defaults.
        int parentCategoryId = getIntent().getIntExtra("parentId", -1);
        int childCategoryId = getIntent().getIntExtra("childId", -1);
        int parentChildCategoryId = getIntent().getIntExtra("parentChildCategoryId", 0);
        parentCategory = ParentCategoryActions.findCategoryById(parentCategoryId);
        childCategory = ChildCategoryHelper.findByCategoryId(childCategoryId);
        // A non-null result turns on sub-category handling for a child category;
        // refreshStatistics, setting and loadBillsForChart all check it alongside childCategory.
        parentChildCategory = ChildCategoryHelper.findByCategoryId(parentChildCategoryId);
        if (parentCategory == null && childCategory == null) {
            ToastUtils.showShort("无效的分类");
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        // Must stay ahead of ButterKnife.bind and initViews, since binding needs the content view
        // that the base class sets up from getLayoutId().
        super.onCreate(savedInstanceState);
        // Registered only after the early return; for a screen closed there, the unregister in
        // onDestroy finds nothing to remove.
        EventBus.getDefault().register(this);
        // refreshStatistics shows this dialog on each load and updateSummary dismisses it, so
        // every load pairs one show with one delayed dismiss.
        loadingDialog = new LoadingDialog(this).build().setMessage("正在加载数据...");
        ButterKnife.bind(this);
        // One helper serves the whole screen and holds the computed totals, counts and type lists
        // between loadChildCategoryLine and updateSummary.
        chartManager = new BillChartHelper();
        chartManager.setParentCategory(parentCategory);
        // initViews sets the default range to the current month's bill period before
        // refreshStatistics reads startTime and endTime; the month list loads separately and does
        // not trigger a refresh.
        initViews();
        loadMonthListAsync();
        refreshStatistics();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the book chooser started by choiceBook uses code 3; a cancelled choice or a missing
        // intent leaves the books unchanged.
        if (requestCode == 3 && resultCode == RESULT_OK && data != null) {
            // 选择账本返回
            accountBooks = data.getParcelableArrayListExtra("bookList");
            refreshStatistics();
        }
    }

    private ChildCategory parentChildCategory;

    @OnClick(R.id.setting)
    void setting() {
        ArrayList<CheckboxBean> checkList = new ArrayList<>();
        // The sub-category option is offered only where refreshStatistics can show the category
        // pie: either no child category, or a child with a parent-child category.
        if (childCategory == null || parentChildCategory != null) {
            checkList.add(new CheckboxBean("显示二级分类", showSubCategory));
        }
        checkList.add(new CheckboxBean("含报销账单", includeReimbursement));
        checkList.add(new CheckboxBean("含不计入收支账单", includeExcluded));
        CommonCheckListDialog dialog = CommonCheckListDialog
                .newInstance("账单设置", "", checkList)
                .setOnConfirmListener((dialog1, checkBox) -> {
                    dialog1.dismiss();
                    // When vipType is 0, the user sees the tip and every checkbox change is
                    // dropped, because the fields are updated only after this check.
                    if (MyApplication.getInstance().getCurrentUser().vipType == 0) {
                        VipManager.showVipTip(this, "分类统计", "支持任意时间范围内的分类统计和更详细的统计配置");
                        return;
                    }
                    for (CheckboxBean box : checkBox) {
                        // Matching uses the displayed label text, so these cases must keep the
                        // exact strings used when the list was built; an unmatched label changes
                        // nothing.
                        switch (box.getContent()) {
                            case "显示二级分类":
                                showSubCategory = box.isCheck();
                                break;
                            case "含报销账单":
                                includeReimbursement = box.isCheck();
                                break;
                            case "含不计入收支账单":
                                includeExcluded = box.isCheck();
                                break;
                        }
                    }
                    refreshStatistics();
                });
        dialog.show(getSupportFragmentManager(), "configLayout");
    }

    private void onSelfDateClick(View v) {
        refreshOrPickDate();
    }

    private void onChartTypeSwitchClick(View v) {
        // The chosen mode is saved under "CategoryTrendBarMode" and read back in initViews. Only
        // the chart that becomes visible is reloaded here, from data the helper already holds.
        barChartMode = !barChartMode;
        SPStaticUtils.put("CategoryTrendBarMode", barChartMode);
        updateChartTypeIcon();
        updateChartVisibility();
        if (barChartMode) {
            chartManager.loadBarChart(billBarChart, this);
        } else {
            chartManager.loadLineChart(billLineChart, this);
        }
    }

    private void onCategoryItemClick(BaseQuickAdapter adapter, View view, int position) {
        BillParentType item = (BillParentType) adapter.getData().get(position);
        showBillsOfType(item);
    }

    private void onAssetItemClick(BaseQuickAdapter adapter, View view, int position) {
        BillParentType item = (BillParentType) adapter.getData().get(position);
        showBillsOfType(item);
    }

    private void onLineModeDayClick(View v) {
        setLineMode(false);
    }

    private void onLineModeMonthClick(View v) {
        setLineMode(true);
    }

    private void onCategoryAllBillClick(View v) {
        showAllBills();
    }

    private void onAssetAllBillClick(View v) {
        showAllBills();
    }

    /**
     * If a month is showing and a custom range was set earlier, the tap restores that range. If no
     * custom range exists, or one is already showing, the tap opens the date settings.
     */
    private void refreshOrPickDate() {
        if (customRangeSet && !customRangeActive) {
            loadCustomRange(customStart, customEnd, customLabel);
        } else {
            dateSetting();
        }
    }

    private void showAllBills() {
        // currentBills is null before the first background load ends; null and empty both show the
        // same toast.
        if (currentBills == null || currentBills.isEmpty()) {
            ToastUtils.showShort("暂无账单");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", title.getText().toString());
        bundle.putBoolean("update", true);
        // Bills reach the next screen through a static field instead of the bundle; the copy is a
        // separate list, so changes on either side do not reach the other.
        StatisticsBillInfoActivity.sharedBillList = new ArrayList<>(currentBills);
        ActivityLauncher.startActivityWithExtras(this, StatisticsBillInfoActivity.class, bundle);
    }

    private void showBillsOfType(BillParentType type) {
        // Types with no bills open nothing and show no message, unlike showAllBills.
        if (type == null || type.getBillList() == null || type.getBillList().isEmpty()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", type.getParentCategoryName());
        bundle.putBoolean("update", true);
        StatisticsBillInfoActivity.sharedBillList = new ArrayList<>(type.getBillList());
        ActivityLauncher.startActivityWithExtras(this, StatisticsBillInfoActivity.class, bundle);
    }

    private void resetSelfDateColor() {
        // Black marks the date button as inactive; updateSelfDateText switches it to the primary
        // color while a custom range is shown.
        selfDate.setTextColor(SkinCompatResources.getColor(this, R.color.black));
    }

    private void updateSelfDateText(long start, long end, String label) {
        selfDate.setTextColor(SkinCompatResources.getColor(this, R.color.colorPrimary));
        // Example: the label "本月" is in the preset list and shows at 14sp. A null or other label
        // shows the start and end as yyyy.MM.dd on two lines at 11sp so both fit.
        if (!TextUtils.isEmpty(label) && PRESET_RANGE_LABELS.contains(label)) {
            selfDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            selfDate.setText(label);
        } else {
            selfDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            String first = TimeUtils.millis2String(start, "yyyy.MM.dd");
            String second = TimeUtils.millis2String(end, "yyyy.MM.dd");
            selfDate.setText(first + "\n" + second);
        }
    }

    private void setLineMode(boolean byMonth) {
        // Tapping the mode that is already active does nothing and avoids a reload;
        // refreshStatistics may still force day mode when the range is shorter than the threshold.
        if (lineByMonth == byMonth) {
            return;
        }
        lineByMonth = byMonth;
        updateLineModeButtons();
        refreshStatistics();
    }

    private void updateChartTypeIcon() {
        // The icon shows the mode a tap switches to: the line icon while bars are displayed, and
        // the bar icon while the line chart is displayed.
        if (barChartMode) {
            chartTypeSwitch.setImageResource(R.drawable.ic_chart_line);
        } else {
            chartTypeSwitch.setImageResource(R.drawable.ic_chart_bar);
        }
    }


    private void dateSetting() {
        // A non-zero vipType opens the date settings; vipType 0 gets only the VIP tip.
        if (MyApplication.getInstance().getCurrentUser().vipType != 0) {
            Bundle bundle = new Bundle();
            bundle.putLong("startTime", startTime);
            bundle.putLong("endTime", endTime);
            // For a top-level child of the income category (parentChildCategoryId 0), its
            // sub-categories are queried too, and Math.max and Math.min widen the bounds to cover
            // their bills. Example: own bills from time 100 to 500 and a sub-category from 50 to
            // 300 give 50 and 500.
            if (parentCategory != null && parentCategory.getCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID && childCategory != null
                    && childCategory.getParentChildCategoryId() == 0) {
                long maxTime = BillDao.getLatestCategoryBillTime(parentCategory, childCategory,
                        accountBooks, showSubCategory, includeReimbursement, includeExcluded);
                long minTime = BillDao.findEarliestBillTime(parentCategory, childCategory,
                        accountBooks, showSubCategory, includeReimbursement, includeExcluded);
                List<ChildCategory> childCategories = ChildCategoryHelper.queryByParent(childCategory.getCategoryId());
                // The loop variable shadows the childCategory field. Inside the loop each query
                // uses the sub-category, while queryByParent above used the field.
                for (ChildCategory childCategory : childCategories) {
                    maxTime = Math.max(maxTime, BillDao.getLatestCategoryBillTime(parentCategory, childCategory,
                            accountBooks, showSubCategory, includeReimbursement, includeExcluded));
                    minTime = Math.min(minTime, BillDao.findEarliestBillTime(parentCategory, childCategory,
                            accountBooks, showSubCategory, includeReimbursement, includeExcluded));
                }
                bundle.putLong("allStartTime", minTime);
                bundle.putLong("allEndTime", maxTime);
            } else {
                bundle.putLong("allStartTime", BillDao.findEarliestBillTime(parentCategory, childCategory,
                        accountBooks, showSubCategory, includeReimbursement, includeExcluded));
                bundle.putLong("allEndTime", BillDao.getLatestCategoryBillTime(parentCategory, childCategory,
                        accountBooks, showSubCategory, includeReimbursement, includeExcluded));
            }
            ActivityLauncher.startActivityWithExtras(this, DateSettingActivity.class, bundle);
        } else {
            VipManager.showVipTip(this, "分类统计", "支持任意时间范围内的分类统计和更详细的统计配置");
        }
    }

    private void updateChartVisibility() {
        // Only one trend chart is visible at a time; the other is set to GONE so it takes no
        // space.
        if (barChartMode) {
            billLineChart.setVisibility(View.GONE);
            billBarChart.setVisibility(View.VISIBLE);
        } else {
            billLineChart.setVisibility(View.VISIBLE);
            billBarChart.setVisibility(View.GONE);
        }
    }

    private void loadCustomRange(long start, long end, String label) {
        // Marks a custom range as both set and active and stores it so refreshOrPickDate can
        // restore it later. Day mode is forced and the month strip is cleared with position -1,
        // because the range no longer matches one month.
        customRangeActive = true;
        customRangeSet = true;
        customStart = start;
        customEnd = end;
        customLabel = label;
        lineByMonth = false;
        if (monthAdapter != null) {
            monthAdapter.setSelectedPosition(-1);
        }
        startTime = start;
        endTime = end;
        // The year label follows the start of the range, so a range crossing a year end shows the
        // earlier year.
        currentYear.setText(DateUtils.getYear(startTime) + "年");
        updateSelfDateText(startTime, endTime, label);
        refreshStatistics();
    }

    private void onMonthItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectMonth(position);
    }

    private void selectMonth(int position) {
        // The scroll listener passes findFirstVisibleItemPosition, which is -1 when nothing is
        // visible; this guard turns that, and any out-of-range position, into a no-op.
        if (position < 0 || monthAdapter == null || position >= monthAdapter.getData().size()) {
            return;
        }
        MonthOrYear month = monthAdapter.getData().get(position);
        monthAdapter.setSelectedPosition(position);
        selectedMonthOrYear = month;
        // Clearing customRangeActive lets the next tap on the date button restore the custom range
        // through refreshOrPickDate.
        customRangeActive = false;
        currentYear.setText(month.getYear() + "年");
        resetSelfDateColor();
        // Months from MonthOrYear are zero-based here, matching initViews, which subtracts 1 from
        // DateUtils.getMonth before calling the same period helpers.
        startTime = DateUtils.getBillPeriodStart(month.getYear(), month.getMonth());
        endTime = DateUtils.getBillPeriodEndWithDay(month.getYear(), month.getMonth());
        refreshStatistics();
    }

    private void onCurrentYearClick(View view) {
        showChoiceMonthDialog();
    }

    private void showChoiceMonthDialog() {
        // The picker takes a one-based month: a stored zero-based month of 2 opens it at 3. The
        // fallback uses DateUtils.getMonth directly, which initViews treats as one-based.
        int initYear = selectedMonthOrYear != null ? selectedMonthOrYear.getYear() : DateUtils.getYear(System.currentTimeMillis());
        int initMonth = selectedMonthOrYear != null ? selectedMonthOrYear.getMonth() + 1 : DateUtils.getMonth(System.currentTimeMillis());
        ChoiceMonthAlertDialog.newInstance(initYear, initMonth)
                .setMonthListener(this::selectMonthFromPicker)
                .show(getSupportFragmentManager(), "choiceMonth");
    }

    private void refreshStatistics() {
        // The category pie is shown only where sub-categories are counted. It is hidden for a
        // plain child category or when sub-categories are turned off in settings.
        if ((childCategory == null || parentChildCategory != null) && showSubCategory) {
            categoryPieLayout.setVisibility(View.VISIBLE);
        } else {
            categoryPieLayout.setVisibility(View.GONE);
        }
        // Example: one month spans about 30 days, below the 360-day threshold, so month mode is
        // turned off and the day/month menu hidden. A 365-day range keeps the user's choice.
        boolean rangeAtLeastOneYear = endTime - startTime >= THRESHOLD_MILLIS;
        if (!rangeAtLeastOneYear) {
            lineByMonth = false;
        }
        lineModeMenu.setVisibility(rangeAtLeastOneYear ? View.VISIBLE : View.GONE);
        updateLineModeButtons();
        // The helper gets the mode before the background load so the trend data is grouped by the
        // right unit.
        chartManager.setMonthMode(lineByMonth);
        loadingDialog.show();
        billLineStartTime.setText(TimeUtils.millis2String(startTime, "yyyy.MM.dd"));
        billLineEndTime.setText(TimeUtils.millis2String(endTime, "yyyy.MM.dd"));
        // Queries run off the main thread. loadBillsForChart reaches updateSummary only through
        // the helper's callback and a post back to the main thread.
        AppExecutors.executeCached(this::loadBillsForChart);
    }

    private void updateLineModeButtons() {
        // Both buttons are reset before one is highlighted, so only one shows the selected style.
        lineModeDay.setTextColor(SkinCompatResources.getColor(this, R.color.textColorPrimary));
        lineModeMonth.setTextColor(SkinCompatResources.getColor(this, R.color.textColorPrimary));
        lineModeDay.setBackground(null);
        lineModeMonth.setBackground(null);
        if (lineByMonth) {
            lineModeMonth.setBackgroundResource(R.drawable.shape_bg_primary_5);
            lineModeMonth.setTextColor(Color.WHITE);
        } else {
            lineModeDay.setBackgroundResource(R.drawable.shape_bg_primary_5);
            lineModeDay.setTextColor(Color.WHITE);
        }
    }

    private void loadMonthListAsync() {
        // getMonthList runs on a cached executor, and applyMonthList is posted back to the main
        // thread because it touches the adapter and views.
        AppExecutors.executeCached(this::loadMonthList);
    }

    private void initViews() {
        // onCreate guarantees a category here: if childCategory is null, parentCategory was found.
        if (childCategory != null) {
            title.setText(childCategory.getCategoryName());
        } else {
            title.setText(parentCategory.getCategoryName());
        }
        // The default range is the bill period of the current month; DateUtils.getMonth is reduced
        // by one to the zero-based month the period helpers take.
        int nowYear = DateUtils.getYear(System.currentTimeMillis());
        int nowMonth = DateUtils.getMonth(System.currentTimeMillis()) - 1;
        startTime = DateUtils.getBillPeriodStart(nowYear, nowMonth);
        endTime = DateUtils.getBillPeriodEndWithDay(nowYear, nowMonth);
        // The cast is needed because choiceBook passes this list to putParcelableArrayList, which
        // takes an ArrayList.
        accountBooks = (ArrayList<AccountBook>) AccountBookRepository.getAccountBookList(true);

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        monthList.setLayoutManager(manager);
        monthAdapter = new MonthOrYearAdapter(new ArrayList<>());
        monthList.setAdapter(monthAdapter);
        // When a drag or fling settles, the first visible month becomes the selection and reloads,
        // so scrolling alone changes the range.
        monthList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int currentPosition = manager.findFirstVisibleItemPosition();
                    selectMonth(currentPosition);
                }
            }
        });
        monthAdapter.setOnItemClickListener(this::onMonthItemClick);
        currentYearLayout.setOnClickListener(this::onCurrentYearClick);
        selfDate.setOnClickListener(this::onSelfDateClick);

        chartManager.initLineChart(this, billLineChart);
        chartManager.initBarChart(this, billBarChart);
        chartManager.initPieChart(categoryPieChart);
        chartManager.initPieChart(assetPieChart);
        // The saved chart mode is applied before any data loads, so the first updateSummary fills
        // both charts while only the saved one is visible.
        barChartMode = SPStaticUtils.getBoolean("CategoryTrendBarMode", false);
        updateChartTypeIcon();
        updateChartVisibility();
        chartTypeSwitch.setOnClickListener(this::onChartTypeSwitchClick);

        // Only the income category id gives the trend an income title; every other case, including
        // a null parent category, is labelled as spending.
        if (parentCategory != null && parentCategory.getCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
            lineTitle.setText("收入走势");
        } else {
            lineTitle.setText("支出走势");
        }

        categoryAdapter = new StatisticsBillAdapter(new ArrayList<>());
        categoryDataList.setLayoutManager(new LinearLayoutManager(this));
        categoryDataList.setAdapter(categoryAdapter);
        categoryDataList.setHasFixedSize(true);
        // Nested scrolling is off, so the list scrolls with the page instead of on its own; the
        // same holds for the asset list below.
        categoryDataList.setNestedScrollingEnabled(false);
        categoryAdapter.setOnItemClickListener(this::onCategoryItemClick);

        assetAdapter = new StatisticsBillAdapter(new ArrayList<>());
        assetDataList.setLayoutManager(new LinearLayoutManager(this));
        assetDataList.setAdapter(assetAdapter);
        assetDataList.setHasFixedSize(true);
        assetDataList.setNestedScrollingEnabled(false);
        assetAdapter.setOnItemClickListener(this::onAssetItemClick);

        lineModeDay.setOnClickListener(this::onLineModeDayClick);
        lineModeMonth.setOnClickListener(this::onLineModeMonthClick);
        updateLineModeButtons();

        categoryAllBill.setOnClickListener(this::onCategoryAllBillClick);
        assetAllBill.setOnClickListener(this::onAssetAllBillClick);
    }

    private void selectMonthFromPicker(int year, int month) {
        // The picker month is one-based while the strip stores zero-based months, hence month - 1.
        // A month not in the list leaves the selection unchanged.
        int position = monthAdapter.findPosition(year, month - 1);
        if (position != -1) {
            monthList.scrollToPosition(position);
            selectMonth(position);
        }
    }

    private void updateSummary() {
        // Pairs with loadingDialog.show in refreshStatistics.
        loadingDialog.dismissDelayed();
        // Both trend charts are loaded, so a later switch in onChartTypeSwitchClick only has to
        // reload the newly visible one.
        chartManager.loadLineChart(billLineChart, this);
        chartManager.loadBarChart(billBarChart, this);
        chartManager.showAssetTip(assetPieChart, this, assetChartCheck);
        chartManager.showCategoryTip(categoryPieChart, this, categoryChartCheck);

        double cost = chartManager.getTotalCost();
        int account = chartManager.getBillCount();
        int dayCount = chartManager.getDateCount();
        costNum.setText(MoneyFormatUtils.formatAmountShort(cost));
        billNum.setText(account + "");
        costNumLayout.setTooltipText(MoneyFormatUtils.formatMoney(cost));
        billNumLayout.setTooltipText(account + "");
        // The zero checks keep empty results at 0 instead of dividing by zero. Example: a cost of
        // 300 over 4 bills and 30 days gives 75 per bill and 10 per period.
        double avgBill = account == 0 ? 0 : cost / account;
        double avgPeriod = dayCount == 0 ? 0 : cost / dayCount;
        avgBillNum.setText(MoneyFormatUtils.formatAmountShort(avgBill));
        // The period label follows lineByMonth, which refreshStatistics may have reset to day mode
        // for short ranges.
        avgPeriodTitle.setText(lineByMonth ? "平均每月" : "平均每天");
        avgPeriodNum.setText(MoneyFormatUtils.formatAmountShort(avgPeriod));
        if (categoryAdapter != null) {
            // The adapters get new lists, so they do not share the helper's lists.
            categoryAdapter.setList(new ArrayList<>(chartManager.getCategoryTypes()));
        }
        if (assetAdapter != null) {
            assetAdapter.setList(new ArrayList<>(chartManager.getAssetTypes()));
        }
    }

    private void updateSummaryAsync() {
        // The helper's load callback lands here; posting keeps every view update in updateSummary
        // on the main thread.
        AppExecutors.postToMain(this::updateSummary);
    }

    private void loadBillsForChart() {
        // Runs on a background thread and reads the range and setting fields as they are when it
        // starts; a change made meanwhile starts another load through refreshStatistics.
        List<Bill> bills = BillDao.findBillsByCategory(parentCategory, childCategory,
                startTime, endTime, accountBooks, showSubCategory, includeReimbursement, includeExcluded);
        // When the child category has sub-categories enabled, the bills of each sub-category found
        // by queryByParent are appended to the child's own bills.
        if (childCategory != null && parentChildCategory != null && showSubCategory) {
            List<ChildCategory> childCategories = ChildCategoryHelper.queryByParent(childCategory.getCategoryId());
            for (ChildCategory category : childCategories) {
                bills.addAll(BillDao.findBillsByCategory(parentCategory, category,
                        startTime, endTime, accountBooks, showSubCategory, includeReimbursement, includeExcluded));
            }
        }
        // Stored before the chart callback, so once the summary appears, showAllBills sees the
        // same bills the charts were built from.
        currentBills = bills;
        chartManager.loadChildCategoryLine(billLineChart, bills, parentChildCategory, startTime, endTime, this::updateSummaryAsync);
    }

    private void applyMonthList(List<MonthOrYear> monthOrYears) {
        monthAdapter.setList(monthOrYears);
        // An empty month list leaves selectedMonthOrYear null, so the picker falls back to the
        // current date. The first entry is marked selected without a reload, and the range set by
        // initViews stays in effect.
        if (!monthOrYears.isEmpty()) {
            selectedMonthOrYear = monthOrYears.get(0);
            monthAdapter.setSelectedPosition(0);
            currentYear.setText(selectedMonthOrYear.getYear() + "年");
        }
    }

    private void loadMonthList() {
        List<MonthOrYear> monthOrYears = DateUtils.getMonthList();
        AppExecutors.postToMain(() -> applyMonthList(monthOrYears));
    }
}
