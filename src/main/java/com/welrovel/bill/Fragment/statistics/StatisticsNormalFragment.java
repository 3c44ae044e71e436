/*
 * Android fragment that builds the statistics screen: a bar chart of income and expense over the
 * last seven days or the current week, a budget pie, an asset pie and a per-tag summary list.
 * onCreateView binds the views and marks the view for setup. The next onResume runs initCharts
 * once, and every resume schedules refreshLayouts, which requeries each section. Chart taps and
 * tag rows pass bill lists to StatisticsBillInfoActivity through a static field before launching
 * it. The bar, tag and collapse choices persist in StatisticsSettingAction, while barType and
 * pieType live only in this instance.
 */
package com.welrovel.bill.Fragment.statistics;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.asset.AssetInfoActivity;
import com.welrovel.bill.activity.asset.LendInfoActivity;
import com.welrovel.bill.activity.asset.reimbursement.ReimbursementAssetInfoActivity;
import com.welrovel.bill.activity.budget.BudgetManagerActivity;
import com.welrovel.bill.activity.statistics.AssetSankeyActivity;
import com.welrovel.bill.activity.statistics.StatisticsBillInfoActivity;
import com.welrovel.bill.activity.stock.StockInfoActivity;
import com.welrovel.bill.activity.stock.StockSelfInfoActivity;
import com.welrovel.bill.activity.tag.TagManagerActivity;
import com.welrovel.bill.adapter.TagStatisticsAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.action.StatisticsModuleAction;
import com.welrovel.bill.database.action.StatisticsSettingAction;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.StatisticsModule;
import com.welrovel.bill.database.entity.StockAsset;
import com.welrovel.bill.database.entity.Tag;
import com.welrovel.bill.entity.TagParentType;
import com.welrovel.bill.manager.chart.StatisticsChartHelper;
import com.welrovel.bill.popup.AssetsStatisticsPopupManager;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.HeightAnimation;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.AppExecutors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import skin.support.content.res.SkinCompatResources;

public class StatisticsNormalFragment extends Fragment {

    /**
     * These views are children of chartLayout in the inflated layout. refreshChartModules detaches
     * the four section layouts and re-adds only the enabled ones, so those fields keep pointing at
     * views that may be off screen.
     */
    @BindView(R.id.recent_layout)
    LinearLayout recentLayout;
    @BindView(R.id.bar_pay)
    TextView barPay;
    @BindView(R.id.bar_income)
    TextView barIncome;
    @BindView(R.id.bar_chart)
    BarChart barChart;
    @BindView(R.id.total_pay)
    TextView totalPayView;
    @BindView(R.id.total_income)
    TextView totalIncomeView;
    @BindView(R.id.day_pay)
    TextView dayPayView;
    @BindView(R.id.day_income)
    TextView dayIncomeView;
    @BindView(R.id.budget_layout)
    LinearLayout budgetLayout;
    @BindView(R.id.pie_budget_chart)
    PieChart pieBudgetChart;
    @BindView(R.id.budget_info)
    TextView budgetInfo;
    @BindView(R.id.asset_layout)
    LinearLayout assetLayout;
    @BindView(R.id.pie_asset_chart)
    PieChart pieAssetChart;
    @BindView(R.id.pie_type_layout)
    LinearLayout pieTypeLayout;
    @BindView(R.id.pie_type_info)
    TextView pieTypeInfo;
    @BindView(R.id.asset_chart_check)
    LinearLayout assetChartCheck;
    @BindView(R.id.filter_asset_check)
    CheckBox filterAssetCheck;
    @BindView(R.id.view_asset_sankey)
    TextView viewAssetSankey;
    @BindView(R.id.bar_title)
    TextView barTitle;
    @BindView(R.id.tag_mode)
    TextView tagMode;
    @BindView(R.id.tag_data)
    RecyclerView tagData;
    @BindView(R.id.tag_chart_layout)
    LinearLayout tagChartLayout;
    @BindView(R.id.asset_arrow)
    ImageView assetArrow;
    @BindView(R.id.budget_arrow)
    ImageView budgetArrow;
    @BindView(R.id.chart_layout)
    LinearLayout chartLayout;

    /**
     * 0：支出， 1：收入
     */
    private int barType = 0;

    /**
     * 资产饼图的统计类型，由弹窗选择
     */
    private int pieType = 0;
    /**
     * Created once per view in initCharts and refilled on the main thread by updateTagData after
     * loadTagData aggregates bills in the background.
     */
    private TagStatisticsAdapter tagAdapter;
    /**
     * Owns the styling and data loading for all three charts. It is recreated in onCreateView so
     * each new view gets a fresh helper.
     */
    private StatisticsChartHelper chartHelper;

    /**
     * Guards initCharts so listeners, adapter and styling are attached once per created view
     * rather than on every resume.
     */
    private boolean needLoad = true;

    /**
     * Clips a view to a rectangle with 5dp rounded corners matching its drawing bounds. The pay
     * and income toggles use it so their solid background colour has rounded edges.
     */
    ViewOutlineProvider outlineProvider = new ViewOutlineProvider() {
        @Override
        public void getOutline(View view, Outline outline) {
            Rect outlineRect = new Rect();
            view.getDrawingRect(outlineRect);
            outline.setRoundRect(outlineRect, ConvertUtils.dp2px(5.0F));
        }
    };

    public static StatisticsNormalFragment newInstance() {
        return new StatisticsNormalFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view hierarchy is new, so the listeners and adapter set up by initCharts must be
        // attached again on the next resume.
        needLoad = true;
        View view = inflater.inflate(R.layout.fragment_statistics_normal, container, false);
        chartHelper = new StatisticsChartHelper();
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // needLoad is cleared before initCharts, so repeated resumes on the same view skip setup
        // while still reaching the refresh below.
        if (needLoad) {
            com.blankj.utilcode.util.LogUtils.e("startLoad : StatisticsNormalFragment");
            needLoad = false;
            initCharts();
        }
        // Runs on every resume, including the first. The refresh is delayed 300ms on the main
        // thread, so it follows the setup above and picks up data changed in other screens.
        AppExecutors.postToMainDelayed(this::refreshLayouts, 300L);
    }

    /**
     * 初始化图表
     */
    private void initCharts() {
        // 最近一周收入支出柱形图
        chartHelper.styleSimpleBarChart(getContext(), barChart);
        // Tapping a bar opens the bills of that day. The entry's x value is turned into a day
        // offset from today, and the bar mode is read at tap time so it matches what is drawn.
        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                int index = (int) e.getX();
                long dateTime;
                if (StatisticsSettingAction.getBarMode() == 0) {
                    // In last-seven-days mode, index 7 is today and each lower index is one more
                    // day back. For example, index 5 gives now minus 2 days.
                    dateTime = System.currentTimeMillis() - (7 - index) * 86400000L;
                } else {
                    // In current-week mode, the day-of-week value is mapped so that 1 becomes 6
                    // and any other value v becomes v minus 2. This is the number of days since
                    // the first bar.
                    int weekday = DateUtils.getDayOfWeek(System.currentTimeMillis());
                    if (weekday == 1) {
                        weekday = 6;
                    } else {
                        weekday = weekday - 2;
                    }
                    // The first bar (index 1) lies weekday days back and later bars step forward
                    // one day each. For example, a day-of-week value of 4 gives weekday 2, so
                    // index 1 is two days ago and index 3 is today.
                    int day = weekday - (index - 1);
                    dateTime = System.currentTimeMillis() - day * 86400000L;
                }
                // Bills are fetched for the whole selected day, from its start to its end, limited
                // by the current account book filter.
                List<Bill> bills = BillDao.findBillsInRange(
                        DateUtils.getStartOfDayOf(dateTime), DateUtils.getDayEndTime(dateTime),
                        BillDao.buildAccountBookFilter());
                Bundle bundle = new Bundle();
                bundle.putString("title", DateUtils.getWeekdayName(DateUtils.getDayOfWeek(dateTime)) + "账单");
                bundle.putBoolean("update", false);
                // The list goes to the next screen through a static field rather than the Bundle,
                // so it must be assigned before the activity is started.
                StatisticsBillInfoActivity.sharedBillList = bills;
                ActivityLauncher.startActivityWithExtras(StatisticsNormalFragment.this.getActivity(), StatisticsBillInfoActivity.class, bundle);
            }

            @Override
            public void onNothingSelected() {

            }
        });

        // 预算饼图
        chartHelper.stylePieChartWithContext(getContext(), pieBudgetChart);

        // 资产汇总饼图
        chartHelper.stylePieChart(pieAssetChart);
        pieAssetChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Only pie slices carrying a data object open a detail screen. openAssetInfo then
                // chooses the screen from the object's class and asset type.
                if (e instanceof PieEntry && e.getData() != null) {
                    openAssetInfo(e.getData());
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });

        // Clipping to the rounded outline keeps the solid colour set by updateBarButtons inside
        // the rounded shape.
        barPay.setOutlineProvider(outlineProvider);
        barPay.setClipToOutline(true);
        barIncome.setOutlineProvider(outlineProvider);
        barIncome.setClipToOutline(true);
        tagData.setLayoutManager(new LinearLayoutManager(getContext()));
        tagAdapter = new TagStatisticsAdapter(new ArrayList<>());
        tagData.setAdapter(tagAdapter);
        tagData.setHasFixedSize(true);
        // The tag list does not take part in nested scrolling on its own.
        tagData.setNestedScrollingEnabled(false);
        // Both listeners are method references, so the item click and the check change are handled
        // further down in this class.
        tagAdapter.setOnItemClickListener(this::onTagItemClick);
        filterAssetCheck.setOnCheckedChangeListener(this::onFilterAssetChecked);

        // 资产流向
        viewAssetSankey.getPaint().setUnderlineText(true); // 设置下划线
        viewAssetSankey.getPaint().setAntiAlias(true); // 抗锯齿
        viewAssetSankey.setTypeface(Typeface.DEFAULT_BOLD); // 加粗
        // Night mode uses a fixed link colour; otherwise the colour comes from the current skin's
        // primary colour.
        if (MyApplication.getInstance().isNightMode()) {
            viewAssetSankey.setTextColor(Color.parseColor("#7DDDC6"));
        } else {
            viewAssetSankey.setTextColor(SkinCompatResources.getColor(getContext(), R.color.colorPrimary));
        }
        viewAssetSankey.setOnClickListener(this::onAssetSankeyClick);
        // Posted so it runs after layout, when the checkbox width is known. adjustSankeyMargin
        // skips the change while that width is still zero.
        viewAssetSankey.post(this::adjustSankeyMargin);

        // Puts the sections into the order saved in the module settings once the views are
        // prepared.
        refreshChartModules();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, before onResume, so skin-dependent colours are applied again each
        // time the screen comes back.
        pieAssetChart.setTransparentCircleColor(SkinCompatResources.getColor(getContext(), R.color.white));
        pieBudgetChart.setTransparentCircleColor(SkinCompatResources.getColor(getContext(), R.color.white));
        if (MyApplication.getInstance().isNightMode()) {
            filterAssetCheck.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.black)));
        } else {
            filterAssetCheck.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.colorPrimary)));
        }
        // Restores the highlighted toggle for the current barType, which survives while the
        // instance does.
        updateBarButtons();
    }

    /**
     * 刷新布局
     */
    private void refreshLayouts() {
        // Each section is requeried here. The tag section loads asynchronously, while the charts
        // refresh through helper callbacks.
        updateBarChart();
        updateBudgetChart();
        updateAssetPie();
        updateTagMode();
        // Only the collapsed state is applied here: a 45dp header, a right-pointing arrow and a
        // hidden subview. The expanded height comes from the layout or from an earlier
        // animateCollapse.
        if (StatisticsSettingAction.isHideAssetPie()) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) assetLayout.getLayoutParams();
            layoutParams.height = ConvertUtils.dp2px(45.0F);
            assetLayout.setLayoutParams(layoutParams);
            assetArrow.setImageResource(R.mipmap.ic_right_small);
            pieTypeLayout.setVisibility(View.GONE);
        }

        // Same collapse handling as the asset section, applied to the budget section using its own
        // saved flag.
        if (StatisticsSettingAction.isHideBudgetPie()) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) budgetLayout.getLayoutParams();
            layoutParams.height = ConvertUtils.dp2px(45.0F);
            budgetLayout.setLayoutParams(layoutParams);
            budgetArrow.setImageResource(R.mipmap.ic_right_small);
            budgetInfo.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新柱形图
     */
    private void updateBarChart() {
        // weekSize is the number of days, and bars, the chart covers. It is also the divisor for
        // the daily averages.
        int weekSize;
        // 0 : 近7天，  1：本周
        if (StatisticsSettingAction.getBarMode() == 0) {
            barTitle.setText("近7日统计");
            weekSize = 7;
        } else {
            barTitle.setText("本周统计");
            // In week mode, a day-of-week value of v gives v minus 1 days, and 0 is raised to 7.
            // For example, value 4 gives 3 days and value 1 gives a full week, which matches the
            // bar offsets used by the tap listener.
            weekSize = DateUtils.getDayOfWeek(System.currentTimeMillis()) - 1;
            if (weekSize == 0) {
                weekSize = 7;
            }
        }
        // Copied into an effectively final local so the lambda below can capture it.
        int finalWeekSize = weekSize;

        // The totals queries receive one less than the number of days covered.
        int days = finalWeekSize - 1;
        double totalPay = BillDao.getRecentTotalExpense(days);
        double totalIncome = BillDao.sumRecentIncome(days);
        // The totals are read on this thread before the helper refreshes the week view, and the
        // text fields are filled in the callback once it finishes.
        chartHelper.refreshWeekView(barChart, () -> updateBarData(totalPay, totalIncome, finalWeekSize));
    }

    /**
     * 更新柱形图信息
     */
    private void updateBarData(double totalPay, double totalIncome, int finalWeekSize) {
        totalPayView.setText("总支出：" + MoneyFormatUtils.formatDecimal2(totalPay));
        totalIncomeView.setText("总收入：" + MoneyFormatUtils.formatDecimal2(totalIncome));
        // Averages divide by the day count. For example, a 140 total over 7 days shows 20.00, and
        // over 3 days shows 46.67.
        dayPayView.setText("日均支出：" + MoneyFormatUtils.formatDecimal2(totalPay / finalWeekSize));
        dayIncomeView.setText("日均收入：" + MoneyFormatUtils.formatDecimal2(totalIncome / finalWeekSize));
        // barType selects whether expense (0) or income (1) bars are drawn.
        chartHelper.refreshWeekBars(barChart, getContext(), barType);
    }

    /**
     * 显示预算图表
     */
    private void updateBudgetChart() {
        // Only the owner of the current account book sees the budget pie; for other users the
        // whole section is hidden.
        if (MyApplication.getInstance().isCurrentBookOwner()) {
            budgetLayout.setVisibility(View.VISIBLE);
            chartHelper.refreshBudgetPie(pieBudgetChart, getContext());
        } else {
            budgetLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新资产图表
     */
    private void updateAssetPie() {
        // 显示统计
        chartHelper.refreshAssetItems(BillDao.getAccountBookIdsClause(), pieType, this::updatePieAssetChart);
    }

    private void updatePieAssetChart() {
        // The filter checkbox is read when the callback runs, so toggling it and reloading yields
        // the filtered or unfiltered pie.
        chartHelper.refreshAssetPieWithCheck(getContext(), pieAssetChart, assetChartCheck, filterAssetCheck.isChecked());
    }

    /**
     * 支出图切换
     */
    @OnClick(R.id.bar_pay)
    void barPay() {
        // Only the bars are redrawn here. The totals and daily averages keep whatever the last
        // updateBarChart call set.
        barType = 0;
        updateBarButtons();
        chartHelper.refreshWeekBars(barChart, getContext(), barType);
    }

    /**
     * 收入图切换
     */
    @OnClick(R.id.bar_income)
    void barIncome() {
        barType = 1;
        updateBarButtons();
        chartHelper.refreshWeekBars(barChart, getContext(), barType);
    }

    /**
     * Both toggles are reset first so switching never leaves two highlighted. A barType other than
     * 0 or 1 leaves both plain.
     */
    private void updateBarButtons() {
        barPay.setTextColor(SkinCompatResources.getColor(getContext(), R.color.textColorPrimary));
        barIncome.setTextColor(SkinCompatResources.getColor(getContext(), R.color.textColorPrimary));
        barPay.setBackground(null);
        barIncome.setBackground(null);
        switch (barType) {
            case 0:
                barPay.setBackgroundColor(SkinCompatResources.getColor(getContext(), R.color.colorPrimary));
                barPay.setTextColor(Color.WHITE);
                break;
            case 1:
                barIncome.setBackgroundColor(SkinCompatResources.getColor(getContext(), R.color.colorPrimary));
                barIncome.setTextColor(Color.WHITE);
                break;
        }
    }

    /**
     * 切换收支统计模式
     */
    @OnClick(R.id.check_bar_mode)
    void checkBarMode() {
        // The mode is saved in settings and then reloaded. The tap listener also reads the saved
        // mode, so date mapping follows the toggle.
        if (StatisticsSettingAction.getBarMode() == 0) {
            StatisticsSettingAction.setBarMode(1);
        } else {
            StatisticsSettingAction.setBarMode(0);
        }
        updateBarChart();
    }

    /**
     * 跳转到预算管理界面
     */
    @OnClick(R.id.budget_info)
    void budgetInfo() {
        if (MyApplication.getInstance().isCurrentBookOwner()) {
            ActivityUtils.startActivity(BudgetManagerActivity.class);
        } else {
            ToastUtils.showShort("无法设置共享账本的预算");
        }
    }

    /**
     * 资产汇总切换
     */
    @OnClick(R.id.pie_type_layout)
    void pieTypeLayout() {
        // A new popup is created on each tap. Its selection is handed to onPieTypeSelected, which
        // reloads the asset pie.
        AssetsStatisticsPopupManager assetsStatisticsPopupManager = new AssetsStatisticsPopupManager(getActivity());
        assetsStatisticsPopupManager.setListener(this::onPieTypeSelected);
        assetsStatisticsPopupManager.show(pieTypeInfo);
    }

    /**
     * 切换标签统计模式
     */
    @OnClick(R.id.check_tag_mode)
    void checkTagMode() {
        // Toggles between the last-month range (0) and the current billing month (1), then reloads
        // the tag list.
        if (StatisticsSettingAction.getTagMode() == 0) {
            StatisticsSettingAction.setTagMode(1);
        } else {
            StatisticsSettingAction.setTagMode(0);
        }
        updateTagMode();
    }

    /**
     * 跳转到标签管理界面
     */
    @OnClick(R.id.tag_info)
    void tagInfo() {
        ActivityUtils.startActivity(TagManagerActivity.class);
    }

    /**
     * 标签数据
     */
    private void updateTagMode() {
        if (StatisticsSettingAction.getTagMode() == 0) {
            tagMode.setText("(近一月)");
        } else {
            tagMode.setText("(本月)");
        }
        // Bill and tag lookups run on a background executor. loadTagData posts its result back to
        // the main thread.
        AppExecutors.executeCached(this::loadTagData);
    }

    private void updateTagData(List<TagParentType> statisticsList) {
        tagAdapter.setList(statisticsList);
    }

    private void loadTagData() {
        List<Bill> bills;
        // Mode 0 covers one month back from now to now. Mode 1 uses the billing-period bounds
        // derived from the current year and month.
        if (StatisticsSettingAction.getTagMode() == 0) {
            bills = BillDao.findBillsInRange(DateUtils.getPreviousMonth(System.currentTimeMillis()), System.currentTimeMillis());
        } else {
            int month = DateUtils.getMonth(System.currentTimeMillis());
            int year = DateUtils.getYear(System.currentTimeMillis());
            bills = BillDao.findBillsInRange(DateUtils.getBillPeriodStart(year, month - 1), DateUtils.getBillPeriodEndWithDay(year, month - 1));
        }
        // Totals are keyed by tag id. A bill with several tags is counted under each of them, so a
        // 30 expense tagged A and B adds 30 to both.
        Map<Long, TagParentType> statisticsMap = new HashMap<>();
        for (Bill bill : bills) {
            // Bills without a tag list and tag ids whose tag no longer exists are skipped, so they
            // never create empty entries.
            if (bill.getTags() == null) {
                continue;
            }
            for (Long tagId : bill.getTags()) {
                Tag tag = TagRepository.findTagById(tagId);
                if (tag == null) {
                    continue;
                }
                if (!statisticsMap.containsKey(tagId)) {
                    // 不包含，直接添加
                    TagParentType tagParentType = new TagParentType();
                    tagParentType.setTagId(tagId);
                    tagParentType.setTagName(tag.getTagName());
                    tagParentType.addBillNum();
                    // A bill counts as income only when its parent category is the income
                    // category. Every other bill adds to the expense total.
                    if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                        tagParentType.addIncome(bill.getCost());
                    } else {
                        tagParentType.addPay(bill.getCost());
                    }
                    tagParentType.addBill(bill);
                    statisticsMap.put(tagId, tagParentType);
                } else {
                    // 包含，需要更新
                    TagParentType tagParentType = statisticsMap.get(tagId);
                    tagParentType.addBillNum();
                    if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                        tagParentType.addIncome(bill.getCost());
                    } else {
                        tagParentType.addPay(bill.getCost());
                    }
                    tagParentType.addBill(bill);
                }
            }
        }
        // map排序
        List<TagParentType> statisticsList = new ArrayList<>();
        // The map's iteration order is arbitrary, so the values are copied into a list and sorted
        // by TagParentType's own natural ordering.
        for (Map.Entry<Long, TagParentType> entry : statisticsMap.entrySet()) {
            statisticsList.add(entry.getValue());
        }
        Collections.sort(statisticsList);

        // The adapter is only touched on the main thread, after the background work above
        // finishes.
        AppExecutors.postToMain(() -> updateTagData(statisticsList));
    }

    private void onTagItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        // The row is read from the adapter's current data, so it matches the list last posted by
        // updateTagData.
        TagParentType tagParentType = (TagParentType) adapter.getData().get(position);
        bundle.putString("title", tagParentType.getTagName());
        // Hands the bills collected for this tag to the detail screen through the shared static
        // field before the launch.
        StatisticsBillInfoActivity.sharedBillList = tagParentType.getBillList();
        ActivityLauncher.startActivityWithExtras(getActivity(), StatisticsBillInfoActivity.class, bundle);
    }

    private void onFilterAssetChecked(CompoundButton buttonView, boolean isChecked) {
        // Reloads the asset items rather than just redrawing, and the new checkbox state is read
        // in updatePieAssetChart.
        updateAssetPie();
    }

    private void onAssetSankeyClick(View v) {
        ActivityLauncher.startActivity(getActivity(), AssetSankeyActivity.class);
    }

    private void adjustSankeyMargin() {
        if (filterAssetCheck.getWidth() > 0 && viewAssetSankey.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            // The right margin is one eighth of the checkbox width. For example, a 160px checkbox
            // gives a 20px margin.
            int sankeyMarkRight = Math.round(filterAssetCheck.getWidth() * 0.125F);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewAssetSankey.getLayoutParams();
            layoutParams.rightMargin = sankeyMarkRight;
            viewAssetSankey.setLayoutParams(layoutParams);
        }
    }

    /**
     * pieType is kept in the field, so the delayed refresh on each resume keeps the chosen asset
     * statistics type.
     */
    private void onPieTypeSelected(int type, String name) {
        pieTypeInfo.setText(name);
        pieType = type;
        updateAssetPie();
    }

    /**
     * Asset slices pass the asset id and StockAsset slices pass the stock asset id, each to a
     * screen picked by asset type. Data of any other class is ignored.
     */
    private void openAssetInfo(Object data) {
        if (data instanceof Asset) {
            Asset asset = (Asset) data;
            Bundle bundle = new Bundle();
            bundle.putLong("assetId", asset.getAssetId());
            // Types 6 and 7 open the lend screen and 9 opens the reimbursement screen; every other
            // asset type opens the general asset screen.
            if (asset.getAssetType() == 6 || asset.getAssetType() == 7) {
                ActivityLauncher.startActivityWithExtras(getActivity(), LendInfoActivity.class, bundle);
            } else if (asset.getAssetType() == 9) {
                ActivityLauncher.startActivityWithExtras(getActivity(), ReimbursementAssetInfoActivity.class, bundle);
            } else {
                ActivityLauncher.startActivityWithExtras(getActivity(), AssetInfoActivity.class, bundle);
            }
        } else if (data instanceof StockAsset) {
            StockAsset stockAsset = (StockAsset) data;
            Bundle bundle = new Bundle();
            bundle.putLong("stockAssetId", stockAsset.getStockAssetId());
            // Type 25 opens the self stock screen; all other stock assets open the regular stock
            // screen.
            if (stockAsset.getAssetType() == 25) {
                ActivityLauncher.startActivityWithExtras(getActivity(), StockSelfInfoActivity.class, bundle);
            } else {
                ActivityLauncher.startActivityWithExtras(getActivity(), StockInfoActivity.class, bundle);
            }
        }
    }

    /**
     * Toggles a section by animating its height over 300ms. A section at most 5dp above the
     * collapsed height counts as collapsed and expands; any taller section collapses.
     */
    private void animateCollapse(View layoutToAnimate, View layoutToShowHide, ImageView arrowView, int collapsedDp, int expandedDp) {
        HeightAnimation collapseAnimation = new HeightAnimation(layoutToAnimate);
        collapseAnimation.setDuration(300L);
        // For example, with collapsedDp 45 the threshold is 50dp: a 45dp section grows to
        // expandedDp, its arrow points down and its subview is shown.
        if (layoutToAnimate.getHeight() <= ConvertUtils.dp2px(collapsedDp + 5)) {
            collapseAnimation.setHeightRange(layoutToAnimate.getHeight(), ConvertUtils.dp2px(expandedDp));
            arrowView.setImageResource(R.mipmap.ic_bottom_small);
            if (layoutToShowHide != null) layoutToShowHide.setVisibility(View.VISIBLE);
        } else {
            collapseAnimation.setHeightRange(layoutToAnimate.getHeight(), ConvertUtils.dp2px(collapsedDp));
            arrowView.setImageResource(R.mipmap.ic_right_small);
            if (layoutToShowHide != null) layoutToShowHide.setVisibility(View.GONE);
        }
        layoutToAnimate.startAnimation(collapseAnimation);
    }

    /**
     * 显示隐藏资产信息
     */
    @OnClick(R.id.asset_title)
    void assetTitle() {
        // The hide flag is saved before the animation from the current height. A section taller
        // than 50dp is about to collapse, so true is stored, matching the 45 plus 5dp threshold in
        // animateCollapse.
        StatisticsSettingAction.setHideAssetPie(assetLayout.getHeight() > ConvertUtils.dp2px(50.0F));
        animateCollapse(assetLayout, pieTypeLayout, assetArrow, 45, 255);
    }

    /**
     * 显示隐藏预算信息
     */
    @OnClick(R.id.budget_title)
    void budgetTitle() {
        // Same saving rule as the asset section, so refreshLayouts can restore the collapsed
        // budget section on later resumes.
        StatisticsSettingAction.setHideBudgetPie(budgetLayout.getHeight() > ConvertUtils.dp2px(50.0F));
        animateCollapse(budgetLayout, budgetInfo, budgetArrow, 45, 255);
    }

    /**
     * 刷新布局内容
     */
    public void refreshChartModules() {
        // Exactly four modules are expected. Any other count or a null list leaves the current
        // layout untouched.
        List<StatisticsModule> modules = StatisticsModuleAction.findVipModules(1);
        if (modules == null || modules.size() != 4 || chartLayout == null) {
            return;
        }
        // 清空布局
        chartLayout.removeAllViews();
        // Sections are re-added in the saved module order, and unchecked ones stay detached. A
        // module whose name matches none of the four cases adds nothing.
        for (int i = 0; i < modules.size(); i++) {
            StatisticsModule module = modules.get(i);
            if (module.isCheck()) {
                // 显示
                switch (module.getName()) {
                    case "近7日统计":
                        chartLayout.addView(recentLayout);
                        break;
                    case "资产汇总":
                        chartLayout.addView(assetLayout);
                        break;
                    case "预算占比":
                        chartLayout.addView(budgetLayout);
                        break;
                    case "标签数据":
                        chartLayout.addView(tagChartLayout);
                        break;
                }
            }
        }
    }

}
