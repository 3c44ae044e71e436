/*
 * Shows bill statistics for one selected year, or for all years when the selected year is 0:
 * totals, income/expense bar or line charts, asset trend, category and tag pies and lists, member
 * and account pies, a monthly heat map, a Sankey income/expense comparison, a month or year report
 * table and a markdown year summary. onCreateView binds the views and the first onResume wires
 * them in initViews. Every onResume then posts initLineLayoutHeight, which calls setYear. setYear
 * records the year in monthOrYear, rebuilds the module order when switching into or out of
 * all-years mode, starts the chartHelper refreshes and queues database loads through
 * AppExecutors.executeCached. The results come back to the main thread through postToMain. Click
 * handlers read monthOrYear and the lists cached in chartHelper, and hand bill lists to the
 * screens they open through static fields on those activities.
 */
package com.welrovel.bill.Fragment.statistics;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.imcloudfloating.markdown.MarkdownIt;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.markdown.MarkdownEditActivity;
import com.welrovel.bill.activity.statistics.BillChildStatisticsActivity;
import com.welrovel.bill.activity.statistics.BillStatisticsActivity;
import com.welrovel.bill.activity.statistics.MemberBillActivity;
import com.welrovel.bill.activity.statistics.StatisticsBillInfoActivity;
import com.welrovel.bill.adapter.DateFormAdapter;
import com.welrovel.bill.adapter.HeatMapAdapter;
import com.welrovel.bill.adapter.MonthOrYearAdapter;
import com.welrovel.bill.adapter.StatisticsBillAdapter;
import com.welrovel.bill.adapter.TagStatisticsAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.StatisticsContentHelper;
import com.welrovel.bill.database.action.StatisticsModuleAction;
import com.welrovel.bill.database.action.StatisticsSettingAction;
import com.welrovel.bill.database.action.StatisticsSortRepository;
import com.welrovel.bill.database.action.UserInfoActions;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.database.entity.StatisticsContent;
import com.welrovel.bill.database.entity.StatisticsModule;
import com.welrovel.bill.database.entity.StatisticsSort;
import com.welrovel.bill.dialog.bottomDialog.HeatMapDialog;
import com.welrovel.bill.entity.BillAmount;
import com.welrovel.bill.entity.BillParentType;
import com.welrovel.bill.entity.HeatMap;
import com.welrovel.bill.entity.MonthOrYear;
import com.welrovel.bill.entity.TagParentType;
import com.welrovel.bill.manager.BillAmountManager;
import com.welrovel.bill.manager.StatisticsMoreInfoManager;
import com.welrovel.bill.manager.chart.StatisticsChartHelper;
import com.welrovel.bill.popup.TagStatisticsPopupManager;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.BillReport;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.HeightAnimation;
import com.welrovel.bill.utils.MediaFileUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.view.SankeyChartView;
import com.welrovel.bill.view.mark.CustomMarkerView;

import app.config.AppPaths;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class StatisticsYearFragment extends Fragment {

    /**
     * Container whose children updateChartLayout removes and re-adds in the saved module order; a
     * section whose module is unchecked is left detached.
     */
    @BindView(R.id.chart_layout)
    LinearLayout chartLayout;
    /**
     * Placeholder shown in place of moreInfo in all-years mode, where the extra statistics toggle
     * is hidden.
     */
    @BindView(R.id.more_temp)
    View moreTemp;
    @BindView(R.id.more_info)
    ImageView moreInfo;
    @BindView(R.id.form_layout)
    LinearLayout formLayout;
    /**
     * Horizontal year strip; when scrolling stops, the first visible item becomes the selected
     * year and its data is reloaded.
     */
    @BindView(R.id.year_list)
    RecyclerView yearList;
    @BindView(R.id.pay_num)
    TextView payNum;
    @BindView(R.id.pay_num_title)
    TextView payNumTitle;
    @BindView(R.id.income_num)
    TextView incomeNum;
    @BindView(R.id.income_num_title)
    TextView incomeNumTitle;
    @BindView(R.id.balance_num)
    TextView balanceNum;
    @BindView(R.id.balance_num_title)
    TextView balanceNumTitle;
    /**
     * Category summary list filled by chartHelper.refreshPieCheck; clicking a row opens that
     * category's bills.
     */
    @BindView(R.id.bill_data)
    RecyclerView billData;
    @BindView(R.id.data_title)
    TextView dataTitle;
    @BindView(R.id.pie_title)
    TextView pieTitle;
    /**
     * Report table of months (single year) or years (all years), filled by updateLineChartAndForm
     * or updateFormData.
     */
    @BindView(R.id.month_form_data)
    RecyclerView monthFormData;
    @BindView(R.id.date_form_header)
    LinearLayout dateFormHeader;
    @BindView(R.id.date)
    TextView formDateTitle;
    /**
     * Asset trend line; styled with a marker in initViews and refreshed by
     * chartHelper.refreshAssetLine.
     */
    @BindView(R.id.line_chart)
    LineChart lineChart;
    /**
     * Persisted under "YearFilterCategoryCheck" and passed to the second buildBillSummaries call;
     * it is visible only while pieMode is 1.
     */
    @BindView(R.id.filter_category_check)
    CheckBox filterCategoryCheck;
    @BindView(R.id.category_num_check)
    CheckBox categoryNumCheck;
    @BindView(R.id.tag_data)
    RecyclerView tagData;
    @BindView(R.id.tag_num_check)
    CheckBox tagNumCheck;
    @BindView(R.id.tag_type_info)
    TextView tagTypeInfo;
    @BindView(R.id.tag_pie_chart)
    PieChart tagPieChart;
    @BindView(R.id.heat_map_data)
    RecyclerView heatMapData;
    @BindView(R.id.bar_chart)
    BarChart barChart;
    @BindView(R.id.bar_pay)
    TextView barPay;
    @BindView(R.id.bar_income)
    TextView barIncome;
    @BindView(R.id.bar_balance)
    TextView barBalance;
    /**
     * Income/expense line chart shown instead of barChart when incomeLineMode is true;
     * updateBarChartVisibility keeps exactly one of the two visible.
     */
    @BindView(R.id.income_line_chart)
    LineChart incomeLineChart;
    /**
     * Toggles incomeLineMode; its icon shows the chart type the user would switch to, not the one
     * on screen.
     */
    @BindView(R.id.chart_type_switch)
    ImageView chartTypeSwitch;
    /** 支出/收入/结余切换 */
    @BindView(R.id.bar_menu)
    LinearLayout barMenu;
    @BindView(R.id.bar_arrow)
    ImageView barArrow;
    @BindView(R.id.account_pay)
    TextView accountPay;
    @BindView(R.id.account_income)
    TextView accountIncome;
    @BindView(R.id.pie_account_chart)
    PieChart pieAccountChart;
    @BindView(R.id.account_num_check)
    CheckBox accountNumCheck;
    @BindView(R.id.detail_mode_btn)
    ImageView detailModeBtn;
    @BindView(R.id.pie_all)
    TextView pieAll;
    @BindView(R.id.pie_parent)
    TextView pieParent;
    @BindView(R.id.sankey_pie_all)
    TextView sankeyPieAll;
    @BindView(R.id.sankey_pie_parent)
    TextView sankeyPieParent;
    /**
     * Sankey view fed by updateSankeyChart; tapping a node opens that category through
     * showCategoryBills.
     */
    @BindView(R.id.sankey_chart)
    SankeyChartView sankeyChart;
    /**
     * Persisted under "YearSankeyFilterCheck" and passed to the first buildBillSummaries call;
     * shown only while sankeyPieMode is 1.
     */
    @BindView(R.id.sankey_filter_check)
    CheckBox sankeyFilterCheck;
    @BindView(R.id.sankey_layout)
    LinearLayout sankeyLayout;


    /**
     * Reset to true in every onCreateView, so the first onResume of each new view wires listeners
     * and adapters exactly once, while later resumes only reload data.
     */
    private boolean needLoad = true;
    /** 顶部 支出/收入/结余 切换：0支出 1收入 2结余 */
    private int barMode = 0;
    /** false=收支柱状图 true=收支折线图（由图表类型切换触发） */
    private boolean incomeLineMode = false;
    /** 热力图 支出/收入/结余 切换：0支出 1收入 2结余 */
    private int heatMapMode = 0;

    /**
     * Heat map tabs; heatMapMode 0, 1 and 2 select one of them and are passed to the adapter as
     * modes 1, 2 and 3.
     */
    @BindView(R.id.heat_map_pay)
    TextView heatMapPay;
    @BindView(R.id.heat_map_income)
    TextView heatMapIncome;
    @BindView(R.id.heat_map_balance)
    TextView heatMapBalance;

    /** 成员收支图表 顶部 支出/收入：0支出 1收入 */
    private int memberMode = 0;
    /**
     * Member section; setYear shows it and updateChartLayout adds it only when the current account
     * book is shared.
     */
    @BindView(R.id.member_layout)
    LinearLayout memberLayout;
    @BindView(R.id.member_pay)
    TextView memberPay;
    @BindView(R.id.member_income)
    TextView memberIncome;

    @BindView(R.id.heat_map_layout)
    RelativeLayout heatMapLayout;
    @BindView(R.id.tag_chart_layout)
    RelativeLayout tagChartLayout;
    @BindView(R.id.tag_data_layout)
    RelativeLayout tagDataLayout;
    @BindView(R.id.line_layout)
    RelativeLayout lineLayout;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.category_chart_layout)
    RelativeLayout categoryChartLayout;
    @BindView(R.id.category_data_layout)
    LinearLayout categoryDataLayout;

    @BindView(R.id.tag_chart_check)
    LinearLayout tagChartCheck;
    @BindView(R.id.pie_chart_check)
    LinearLayout pieChartCheck;
    @BindView(R.id.member_chart_check)
    LinearLayout memberChartCheck;

    @BindView(R.id.balance_layout)
    LinearLayout balanceLayout;
    @BindView(R.id.account_layout)
    LinearLayout accountLayout;
    @BindView(R.id.pay_layout)
    LinearLayout payLayout;
    @BindView(R.id.income_layout)
    LinearLayout incomeLayout;
    @BindView(R.id.pie_chart)
    PieChart pieChart;
    @BindView(R.id.pie_member_chart)
    PieChart pieMemberChart;
    @BindView(R.id.line_arrow)
    ImageView lineArrow;
    @BindView(R.id.statistics_info_layout)
    LinearLayout statisticsInfoLayout;

    @BindView(R.id.year_content_layout)
    LinearLayout yearContentLayout;
    @BindView(R.id.markdown_view)
    MarkdownIt markdownView;
    @BindView(R.id.content_tip_layout)
    LinearLayout contentTipLayout;
    @BindView(R.id.content_copy)
    ImageView contentCopy;
    @BindView(R.id.content_edit)
    ImageView contentEdit;

    /** 更多统计 */
    private StatisticsMoreInfoManager moreInfoManager;
    /**
     * Category pie mode: 0 shows parent categories only, 1 shows all categories; passed to the
     * pie-and-list buildBillSummaries call.
     */
    private int pieMode = 0;
    /**
     * Same meaning as pieMode but for the Sankey chart; it is not persisted, so each new view
     * starts at 0.
     */
    private int sankeyPieMode = 0;
    /**
     * Tag grouping 0 to 3, read from StatisticsSettingAction in updateTagTypeInfo and passed to
     * both buildBillSummaries calls.
     */
    private int tagType;
    /**
     * Account pie mode: 0 counts expense bills and 1 income bills; persisted under
     * "YearAccountIndex".
     */
    private int accountMode = 0;
    // 当前选中的年份（年份为0表示所有年份）
    private MonthOrYear monthOrYear;
    /**
     * Year options; its selected item is used by setYear whenever monthOrYear has not been set
     * yet.
     */
    private MonthOrYearAdapter yearAdapter;
    private StatisticsBillAdapter billAdapter;
    /**
     * Created per view before binding; holds computed state such as expenseParentTypes,
     * incomeParentTypes, tagList, dayAmountMap, maxAmount and the date forms, which later methods
     * read back.
     */
    private StatisticsChartHelper chartHelper;
    private DateFormAdapter monthFormAdapter;
    private TagStatisticsAdapter tagAdapter;
    /**
     * Twelve month cells built by setYear; amounts and the maximum come from chartHelper in
     * updateSankeyChart.
     */
    private HeatMapAdapter heatMapAdapter;

    /**
     * Takes no arguments; all state is built from views and stored settings once the view exists.
     */
    public static StatisticsYearFragment newInstance() {
        return new StatisticsYearFragment();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A recreated view has fresh bindings, so the next onResume must run initViews again.
        needLoad = true;
        View view = inflater.inflate(R.layout.fragment_statistics_year, container, false);
        // Created before ButterKnife.bind so the helper exists before any bound view can use it.
        chartHelper = new StatisticsChartHelper();
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // initViews wires adapters and listeners, so it must run only once per view or listeners
        // would be added twice.
        if (needLoad) {
            LogUtils.e("startLoad : StatisticsYearFragment");
            needLoad = false;
            initViews();
        }
        // Data is reloaded on every resume, so edits made on other screens show up here; it is
        // posted 300 ms later, after initViews has prepared the views.
        AppExecutors.postToMainDelayed(() -> initLineLayoutHeight(), 300);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // Manages the extra statistics panel in statisticsInfoLayout, with moreInfo as its toggle;
        // setYear later calls updateStatistics on it for single years.
        moreInfoManager = new StatisticsMoreInfoManager(getActivity(), statisticsInfoLayout, moreInfo);

        // 初始化年份列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        yearList.setLayoutManager(layoutManager);
        yearAdapter = new MonthOrYearAdapter(new ArrayList<>());
        yearList.setAdapter(yearAdapter);
        // Selecting on scroll idle means a swipe alone changes the year; clicks go through
        // onYearItemClick to the same selectYear.
        yearList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int position = layoutManager.findFirstVisibleItemPosition();
                    selectYear(position);
                }
            }
        });
        yearAdapter.setOnItemClickListener((adapter, view, position) -> onYearItemClick(adapter, view, position));

        // 初始化分类数据列表
        billData.setLayoutManager(new LinearLayoutManager(getContext()));
        // Item clicks are attached further down, after the report table adapter is created.
        billAdapter = new StatisticsBillAdapter(new ArrayList<>());
        billData.setAdapter(billAdapter);
        // Nested scrolling is disabled on each embedded list so it scrolls with the page instead
        // of on its own.
        billData.setHasFixedSize(true);
        billData.setNestedScrollingEnabled(false);

        // 月、年份列表
        monthFormData.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, true));
        monthFormAdapter = new DateFormAdapter(new ArrayList<>());
        monthFormData.setAdapter(monthFormAdapter);
        monthFormData.setHasFixedSize(true);
        monthFormData.setNestedScrollingEnabled(false);
        billAdapter.setOnItemClickListener((adapter, view, position) -> onBillItemClick(adapter, view, position));

        // 标签列表
        tagData.setLayoutManager(new LinearLayoutManager(getContext()));
        tagAdapter = new TagStatisticsAdapter(new ArrayList<>());
        tagData.setAdapter(tagAdapter);
        tagData.setHasFixedSize(true);
        tagData.setNestedScrollingEnabled(false);
        tagAdapter.setOnItemClickListener((adapter, view, position) -> onTagItemClick(adapter, view, position));

        // Four columns, so setYear's twelve month cells form three rows.
        heatMapData.setLayoutManager(new GridLayoutManager(getContext(), 4));
        heatMapData.setNestedScrollingEnabled(false);
        heatMapData.setHasFixedSize(true);
        heatMapAdapter = new HeatMapAdapter(new ArrayList<>());
        heatMapAdapter.setOnItemClickListener((adapter, view, position) -> onHeatMapItemClick(adapter, view, position));
        heatMapData.setAdapter(heatMapAdapter);

        // Each tab text view is clipped to roundOutlineProvider's 5 dp rounded rectangle, so its
        // selected background color gets rounded corners.
        barPay.setOutlineProvider(roundOutlineProvider);
        barPay.setClipToOutline(true);
        barIncome.setOutlineProvider(roundOutlineProvider);
        barIncome.setClipToOutline(true);
        barBalance.setOutlineProvider(roundOutlineProvider);
        barBalance.setClipToOutline(true);

        memberIncome.setOutlineProvider(roundOutlineProvider);
        memberIncome.setClipToOutline(true);
        memberPay.setOutlineProvider(roundOutlineProvider);
        memberPay.setClipToOutline(true);

        pieParent.setOutlineProvider(roundOutlineProvider);
        pieParent.setClipToOutline(true);
        pieAll.setOutlineProvider(roundOutlineProvider);
        pieAll.setClipToOutline(true);
        // 收支对比图分类明细模式
        sankeyPieParent.setOutlineProvider(roundOutlineProvider);
        sankeyPieParent.setClipToOutline(true);
        sankeyPieAll.setOutlineProvider(roundOutlineProvider);
        sankeyPieAll.setClipToOutline(true);
        // The Sankey tab style and filter visibility are set from sankeyPieMode, which is 0 here,
        // so the filter box starts hidden even when its saved state is checked.
        updateSankeyTabStyle();
        // The saved state is restored before the listener is attached, so restoring it does not
        // trigger a reload.
        sankeyFilterCheck.setChecked(SPStaticUtils.getBoolean("YearSankeyFilterCheck", false));
        sankeyFilterCheck.setVisibility(sankeyPieMode == 1 ? View.VISIBLE : View.GONE);
        sankeyFilterCheck.setOnCheckedChangeListener((buttonView, isChecked) -> onSankeyFilterChecked(buttonView, isChecked));
        sankeyChart.setCallback((parentItem) -> onSankeyNodeSelected(parentItem));

        // 热力图模式
        heatMapPay.setOutlineProvider(roundOutlineProvider);
        heatMapPay.setClipToOutline(true);
        heatMapIncome.setOutlineProvider(roundOutlineProvider);
        heatMapIncome.setClipToOutline(true);
        heatMapBalance.setOutlineProvider(roundOutlineProvider);
        heatMapBalance.setClipToOutline(true);

        // 展示年份数据
        yearAdapter.setList(DateUtils.getYearOptions());
        yearAdapter.setSelectedPosition(1);
        // 初始化图表
        chartHelper.styleSimpleBarChart(getContext(), barChart);
        chartHelper.styleLineChartWithMarker(getContext(), lineChart);
        chartHelper.styleLineChartWithMarker(getContext(), incomeLineChart);
        chartHelper.stylePieChartWithContext(getContext(), pieChart);
        // A slice label is cut at its last space, so a label such as "Food 25%" becomes "Food"; a
        // label with no space, or a space only at index 0, is used whole. The first row of
        // billAdapter whose parent category name equals it is opened, and no match does nothing.
        pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if (!(e instanceof PieEntry)) return;
                String parentCategoryName = ((PieEntry) e).getLabel();
                if (TextUtils.isEmpty(parentCategoryName)) return;
                int index = parentCategoryName.lastIndexOf(" ");
                if (index > 0) parentCategoryName = parentCategoryName.substring(0, index);
                for (com.welrovel.bill.entity.BillParentType parentType : billAdapter.getData()) {
                    if (parentCategoryName.equals(parentType.getParentCategoryName())) {
                        showCategoryBills(parentType);
                        break;
                    }
                }
            }

            @Override
            public void onNothingSelected() {}
        });
        chartHelper.stylePieChartWithContext(getContext(), tagPieChart);
        chartHelper.stylePieChart(pieMemberChart);
        // 成员饼图点击查看成员账单
        pieMemberChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                String label = ((PieEntry) e).getLabel();
                if (TextUtils.isEmpty(label)) {
                    return;
                }
                if (!label.contains(" ")) {
                    return;
                }
                String userName = label.substring(0, label.lastIndexOf(" "));
                if (TextUtils.isEmpty(userName)) {
                    return;
                }
                int userId;
                if ("我".equals(userName)) {
                    userId = MyApplication.getInstance().getCurrentUser().getId();
                } else {
                    userId = UserInfoActions.getUserIdByName(userName);
                }
                if (userId == 0) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("title", userName);
                // Year 0 is passed as is when all years are selected.
                bundle.putInt("year", monthOrYear.getYear());
                bundle.putInt("userId", userId);
                ActivityLauncher.startActivityWithExtras(getActivity(),
                        MemberBillActivity.class, bundle);
            }

            @Override
            public void onNothingSelected() { }
        });
        // Ignored in all-years mode. In a single year the bar's x value is the month 1 to 12, and
        // month - 1 is passed to the DateUtils period helpers, so x = 3 gives index 2 and the
        // title "3月账单".
        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if (monthOrYear.getYear() <= 0) {
                    return;
                }
                int month = (int) e.getX();
                List<Bill> bills = BillDao.findBillsInRange(DateUtils.getBillPeriodStart(monthOrYear.getYear(), month - 1),
                        DateUtils.getBillPeriodEndWithDay(monthOrYear.getYear(), month - 1),
                        BillDao.buildAccountBookFilter());
                Bundle bundle = new Bundle();
                bundle.putString("title", month + "月账单");
                bundle.putBoolean("update", false);
                // The bill list goes to the next screen through a static field, so it must be set
                // before the activity is launched.
                StatisticsBillInfoActivity.sharedBillList = bills;
                ActivityLauncher.startActivityWithExtras(getActivity(), StatisticsBillInfoActivity.class, bundle);
            }

            @Override
            public void onNothingSelected() { }
        });
        // All three check states are restored before their listeners are attached, so restoring
        // them does not trigger three reloads.
        filterCategoryCheck.setChecked(SPStaticUtils.getBoolean("YearFilterCategoryCheck", false));
        categoryNumCheck.setChecked(SPStaticUtils.getBoolean("YearCategoryNumCheck", false));
        tagNumCheck.setChecked(SPStaticUtils.getBoolean("YearTagNumCheck", false));

        filterCategoryCheck.setOnCheckedChangeListener((buttonView, isChecked) -> onFilterCategoryChecked(buttonView, isChecked));
        categoryNumCheck.setOnCheckedChangeListener((buttonView, isChecked) -> onCategoryNumChecked(buttonView, isChecked));
        tagNumCheck.setOnCheckedChangeListener((buttonView, isChecked) -> onTagNumChecked(buttonView, isChecked));

        markdownView.setUrlClickListener(uri -> openMarkdownLink(uri));

        // Runs while monthOrYear is still null, so when the module list has 12 entries every
        // checked module is added, including the year-only sections.
        updateChartLayout();
        // 读取保存的标签数据类型
        updateTagTypeInfo();

        // Restored before updateChartTypeIcon, updateBalanceLabel and updateBarChartVisibility,
        // because all three read incomeLineMode.
        incomeLineMode = SPStaticUtils.getBoolean("YearIncomeExpenseLineMode", false);
        updateChartTypeIcon();
        // 结余标签：更新显示文字（全部/结余）
        updateBalanceLabel();
        // 根据当前模式设置图表可见性
        updateBarChartVisibility();

        // 图表类型切换按钮点击事件
        chartTypeSwitch.setOnClickListener(v -> onChartTypeClick(v));

        // 恢复详情模式状态
        boolean detailMode = SPStaticUtils.getBoolean("YearDetailMode", true);
        // Detail mode defaults to true when nothing is saved; onDetailModeClick flips and persists
        // it.
        billAdapter.setShowDetail(detailMode);
        // 更新图标状态
        updateDetailModeIcon(detailMode);
        // 详情模式按钮点击事件
        detailModeBtn.setOnClickListener(v -> onDetailModeClick(v));

        accountPay.setOutlineProvider(roundOutlineProvider);
        accountPay.setClipToOutline(true);
        accountIncome.setOutlineProvider(roundOutlineProvider);
        accountIncome.setClipToOutline(true);
        chartHelper.stylePieChart(pieAccountChart);
        // Only slices whose data is a Long are handled; that value is used as the asset id, and
        // its bills are loaded off the main thread.
        pieAccountChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if (!(e instanceof PieEntry)) return;
                Object data = ((PieEntry) e).getData();
                if (data instanceof Long) {
                    scheduleAccountCategoryLoad((Long) data);
                }
            }

            @Override
            public void onNothingSelected() {
            }
        });
        // The saved mode must be set before updateAccountTabStyle, which highlights the tab from
        // accountMode.
        accountMode = SPStaticUtils.getInt("YearAccountIndex", 0);
        updateAccountTabStyle();
        // 恢复账户金额显示开关
        accountNumCheck.setChecked(SPStaticUtils.getBoolean("YearAccountNumCheck", false));
        accountNumCheck.setOnCheckedChangeListener((buttonView, isChecked) -> onAccountNumChecked(buttonView, isChecked));
    }

    /**
     * 加载当前年份数据，并按设置收起资产走势图
     */
    private void initLineLayoutHeight() {
        // On the first call monthOrYear is null, so setYear falls back to the year strip's
        // selected item; later calls reload the year already shown.
        setYear(monthOrYear);
        // The collapsed height of 40 dp matches the collapsedDp that lineTitle passes to
        // toggleCollapse, so a later tap reads it as collapsed and expands it.
        if (StatisticsSettingAction.isHideYearLine()) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lineLayout.getLayoutParams();
            layoutParams.height = ConvertUtils.dp2px(40);
            lineLayout.setLayoutParams(layoutParams);
            lineArrow.setImageResource(R.mipmap.ic_right_small);
        }
    }


    /**
     * 按统计模块设置重新排列图表布局
     */
    public void updateChartLayout() {
        // Custom ordering applies only when exactly 12 module settings are returned. With any
        // other count, or none, the existing layout stays and only the heat map, asset trend and
        // year summary are shown or hidden for all-years mode, which is recognized by the name
        // "所有".
        List<StatisticsModule> chartModuleList = StatisticsModuleAction.findVipModules(3);
        if (chartModuleList == null || chartModuleList.size() != 12) {
            if (monthOrYear != null && monthOrYear.getName().equals("所有")) {
                heatMapLayout.setVisibility(View.GONE);
                lineLayout.setVisibility(View.GONE);
                yearContentLayout.setVisibility(View.GONE);
            } else {
                heatMapLayout.setVisibility(View.VISIBLE);
                lineLayout.setVisibility(View.VISIBLE);
                yearContentLayout.setVisibility(View.VISIBLE);
            }
            return;
        }
        // chartLayout is a bound view, so it is null before binding; the fallback branch above
        // runs even then.
        if (chartLayout == null) return;
        // Every section is re-added in list order, so the saved module order becomes the on-screen
        // order.
        chartLayout.removeAllViews();
        for (int i = 0; i < chartModuleList.size(); i++) {
            StatisticsModule m = chartModuleList.get(i);
            if (!m.isCheck()) continue;
            switch (m.getName()) {
                case "收支统计":
                    chartLayout.addView(barLayout);
                    break;
                case "支出数据":
                    chartLayout.addView(categoryDataLayout);
                    break;
                case "成员收支":
                    // The member section is added only for a shared account book, even if its
                    // module is checked.
                    if (MyApplication.getInstance().getAccountBook().isShare()) {
                        chartLayout.addView(memberLayout);
                    }
                    break;
                case "支出占比":
                    chartLayout.addView(categoryChartLayout);
                    break;
                // The asset trend, heat map and year summary are only added when a single year is
                // selected, because they are not added in all-years mode.
                case "资产走势":
                    if (monthOrYear != null && monthOrYear.getName().equals("所有")) {
                    } else {
                        chartLayout.addView(lineLayout);
                    }
                    break;
                case "标签数据":
                    chartLayout.addView(tagDataLayout);
                    break;
                case "标签占比":
                    chartLayout.addView(tagChartLayout);
                    break;
                case "报表统计":
                    chartLayout.addView(formLayout);
                    break;
                case "收支热力":
                    if (monthOrYear != null && monthOrYear.getName().equals("所有")) {
                    } else {
                        chartLayout.addView(heatMapLayout);
                    }
                    break;
                case "账户收支":
                    chartLayout.addView(accountLayout);
                    break;
                case "收支对比":
                    chartLayout.addView(sankeyLayout);
                    break;
                case "年度总结":
                    if (monthOrYear != null && monthOrYear.getName().equals("所有")) {
                    } else {
                        chartLayout.addView(yearContentLayout);
                    }
                    break;
            }
        }
    }

    /**
     * 设置账户图表行可见性。
     */
    private void setAccountLayoutVisible(boolean hasAssetData) {
        // Called on the main thread through postToMain from loadAccountPie.
        accountLayout.setVisibility(hasAssetData ? View.VISIBLE : View.GONE);
    }
    /**
     * 加载当前年份的账户收支数据。
     */
    private void loadAccountPie() {
        // Runs on the executor thread through scheduleAccountLoad. Year 0 reads bills from all
        // years.
        List<Bill> bills;
        if (monthOrYear.getYear() > 0) {
            bills = BillDao.findYearBillsWithAsset(monthOrYear.getYear());
        } else {
            bills = BillDao.findTotalBillsWithAsset();
        }
        // The section counts as having data if any bill has an assetId above 0; a null or empty
        // result hides it.
        boolean hasAssetData = false;
        if (bills != null) {
            for (Bill b : bills) {
                if (b.getAssetId() > 0) {
                    hasAssetData = true;
                    break;
                }
            }
        }
        final boolean hasAsset = hasAssetData;
        // The flag is copied into a final local so the lambda can capture it.
        AppExecutors.postToMain(() -> setAccountLayoutVisible(hasAsset));
        if (hasAssetData) {
            // accountMode 0 asks for the expense view and 1 for income, matching the tab
            // highlighted in updateAccountTabStyle.
            chartHelper.refreshAssetPieForType(getContext(), monthOrYear.getYear(), pieAccountChart, accountMode == 0, accountNumCheck.isChecked());
        }
    }

    /**
     * 更新热力图金额与收支对比桑基图（运行在主线程）。
     */
    private void updateSankeyChart(List leftItems, List rightItems) {
        // Heat map cells take chartHelper.dayAmountMap and maxAmount as they stand when this runs,
        // together with the Sankey data.
        heatMapAdapter.updateAmounts(chartHelper.dayAmountMap, chartHelper.maxAmount);
        // With no expense and no income entries the Sankey section is hidden instead of drawing an
        // empty chart.
        if (leftItems.isEmpty() && rightItems.isEmpty()) {
            sankeyLayout.setVisibility(View.GONE);
        } else {
            sankeyLayout.setVisibility(View.VISIBLE);
            sankeyChart.setData(leftItems, rightItems, true);
        }
    }

    /**
     * 加载收支对比图、支出占比和标签统计的数据
     */
    private synchronized void loadSankeyData() {
        // synchronized on the fragment, as is tagSort, so a tag re-sort cannot run while this
        // method rebuilds chartHelper's lists, and two queued loads run one after another.
        List<Bill> bills;
        if (monthOrYear.getYear() > 0) {
            bills = BillDao.findYearBillsForStatistics(monthOrYear.getYear());
        } else {
            bills = BillDao.findTotalBills();
        }
        // 收支对比桑基图
        chartHelper.buildBillSummaries(bills, false, false, false, monthOrYear.getYear(), monthOrYear.getMonth(),
                sankeyPieMode, sankeyFilterCheck.isChecked(), tagType);
        List sankeyLeftItems = new ArrayList<>(chartHelper.expenseParentTypes);
        List sankeyRightItems = new ArrayList<>(chartHelper.incomeParentTypes);
        // 支出占比饼图 + 支出列表
        chartHelper.buildBillSummaries(bills, false, true, false, monthOrYear.getYear(), monthOrYear.getMonth(),
                pieMode, filterCategoryCheck.isChecked(), tagType);

        // Same-period comparison is on only when the selected year is the current calendar year;
        // year 0 never matches.
        boolean samePeriod = monthOrYear.getYear() == Calendar.getInstance().get(Calendar.YEAR);
        billAdapter.setSamePeriod(samePeriod);
        billAdapter.setMonthOnMonth(false);

        // Fills the category pie, its title texts and billAdapter from the second
        // buildBillSummaries pass.
        chartHelper.refreshPieCheck(pieChart, getContext(), pieTitle, dataTitle, pieChartCheck, billAdapter,
                categoryNumCheck.isChecked(), null);
        // Applies the saved tag order to chartHelper.tagList before refreshTagPie gives it to
        // tagAdapter.
        sortCategoryList();
        chartHelper.refreshTagPie(tagPieChart, getActivity(), tagChartCheck, tagAdapter, tagNumCheck.isChecked());
        // 切回主线程刷新桑基图
        AppExecutors.postToMain(() -> updateSankeyChart(sankeyLeftItems, sankeyRightItems));
    }

    /**
     * 加载月份趋势数据（资产走势 + 收支图表 + 月份列表）
     */
    private void updateLineChartAndForm() {
        // 资产折线图
        chartHelper.refreshAssetLine(lineChart, getContext());
        // 更新收支图表
        updateIncomeChart();
        // 报表统计
        if (chartHelper.getDateForms() != null && !chartHelper.getDateForms().isEmpty()) {
            // Sort setting type 3 belongs to the report table; the first time it is needed, a row
            // with sort 1 is created and saved.
            StatisticsSort sortById = StatisticsSortRepository.findSortByType(3);
            if (sortById == null) {
                sortById = new StatisticsSort();
                sortById.setType(3);
                sortById.setSort(1);
                StatisticsSortRepository.saveSort(sortById);
            }
            // The table sorts and keeps a copy, so chartHelper's own date form list keeps its
            // order.
            List dateForms = new ArrayList<>(chartHelper.getDateForms());
            monthFormAdapter.sortList(sortById, dateForms);
            monthFormAdapter.setList(dateForms);
            dateFormHeader.setVisibility(View.VISIBLE);
        } else {
            monthFormAdapter.setList(new ArrayList<>());
            dateFormHeader.setVisibility(View.GONE);
        }
    }

    /**
     * 根据当前切换状态更新图表Tab文字的样式（选中有背景色）
     */
    private void updateBarTabStyle() {

        // Every tab is reset to plain text color and no background, and only the tab for barMode
        // is then highlighted, so exactly one tab is highlighted for modes 0 to 2.
        barPay.setTextColor(skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.textColorPrimary));
        barIncome.setTextColor(skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.textColorPrimary));
        barBalance.setTextColor(skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.textColorPrimary));

        barPay.setBackground(null);
        barIncome.setBackground(null);
        barBalance.setBackground(null);

        if (barMode == 0) {
            barPay.setBackgroundColor(skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.colorPrimary));
            barPay.setTextColor(Color.WHITE);
        } else if (barMode == 1) {
            barIncome.setBackgroundColor(skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.colorPrimary));
            barIncome.setTextColor(Color.WHITE);
        } else if (barMode == 2) {
            barBalance.setBackgroundColor(skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.colorPrimary));
            barBalance.setTextColor(Color.WHITE);
        }
    }

    /**
     * 更新图表类型切换图标（折线图 / 柱状图互切）
     */
    private void updateChartTypeIcon() {
        // In line mode the icon offers the bar chart, and otherwise the line chart.
        if (incomeLineMode) {
            chartTypeSwitch.setImageResource(R.drawable.ic_chart_bar);
        } else {
            chartTypeSwitch.setImageResource(R.drawable.ic_chart_line);
        }
    }

    /**
     * 更新账单列表详情模式图标状态
     */
    private void updateDetailModeIcon(boolean showDetail) {
        if (showDetail) {
            detailModeBtn.setImageResource(R.mipmap.ic_home_mode_detail);
        } else {
            detailModeBtn.setImageResource(R.mipmap.ic_home_mode_simple);
        }
    }

    /**
     * 根据当前年更新年总结内容的展示状态（无内容时显示空状态按钮）
     */
    private void updateYearContent() {
        // A summary with empty or missing content shows the tip layout, which opens the editor;
        // otherwise the markdown is rendered with the copy and edit buttons.
        StatisticsContent statisticsContent = StatisticsContentHelper.getYearSummary(monthOrYear.getYear());
        if (statisticsContent != null && !TextUtils.isEmpty(statisticsContent.getContent())) {
            contentTipLayout.setVisibility(View.GONE);
            markdownView.setVisibility(View.VISIBLE);
            contentEdit.setVisibility(View.VISIBLE);
            contentCopy.setVisibility(View.VISIBLE);
            markdownView.setMarkdownString(statisticsContent.getContent());
        } else {
            contentTipLayout.setVisibility(View.VISIBLE);
            markdownView.setVisibility(View.GONE);
            contentEdit.setVisibility(View.GONE);
            contentCopy.setVisibility(View.GONE);
        }
    }

    /**
     * 根据当前切换状态更新热力图Tab文字的样式（选中有背景色）
     */
    private void updateHeatMapTabStyle() {
        // Same reset-then-highlight scheme as the bar tabs, driven by heatMapMode.
        heatMapPay.setTextColor(skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.textColorPrimary));
        heatMapIncome.setTextColor(skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.textColorPrimary));
        heatMapBalance.setTextColor(skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.textColorPrimary));
        heatMapPay.setBackground(null);
        heatMapIncome.setBackground(null);
        heatMapBalance.setBackground(null);
        if (heatMapMode == 0) {
            heatMapPay.setBackgroundColor(skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.colorPrimary));
            heatMapPay.setTextColor(Color.WHITE);
        } else if (heatMapMode == 1) {
            heatMapIncome.setBackgroundColor(skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.colorPrimary));
            heatMapIncome.setTextColor(Color.WHITE);
        } else if (heatMapMode == 2) {
            heatMapBalance.setBackgroundColor(skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.colorPrimary));
            heatMapBalance.setTextColor(Color.WHITE);
        }
    }

    /**
     * 根据当前切换状态更新成员收支Tab文字的样式（选中有背景色）
     */
    private void updateMemberTabStyle() {
        // Only two tabs here; memberMode 0 highlights pay and 1 highlights income.
        memberPay.setTextColor(skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.textColorPrimary));
        memberIncome.setTextColor(skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.textColorPrimary));
        memberPay.setBackground(null);
        memberIncome.setBackground(null);
        if (memberMode == 0) {
            memberPay.setBackgroundColor(skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.colorPrimary));
            memberPay.setTextColor(Color.WHITE);
        } else if (memberMode == 1) {
            memberIncome.setBackgroundColor(skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.colorPrimary));
            memberIncome.setTextColor(Color.WHITE);
        }
    }

    /**
     * 根据当前模式更新支出占比Tab文字的样式
     */
    private void updatePieTabStyle() {
        // pieMode 0 highlights the parent-only tab and 1 the all-categories tab.
        pieParent.setTextColor(skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.textColorPrimary));
        pieAll.setTextColor(skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.textColorPrimary));
        pieParent.setBackground(null);
        pieAll.setBackground(null);
        if (pieMode == 0) {
            pieParent.setBackgroundColor(skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.colorPrimary));
            pieParent.setTextColor(Color.WHITE);
        } else if (pieMode == 1) {
            pieAll.setBackgroundColor(skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.colorPrimary));
            pieAll.setTextColor(Color.WHITE);
        }
    }

    /**
     * 根据当前模式更新收支对比Tab文字的样式（与支出占比保持一致）
     */
    private void updateSankeyTabStyle() {
        // Same scheme as the pie tabs, driven by sankeyPieMode.
        sankeyPieParent.setTextColor(skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.textColorPrimary));
        sankeyPieAll.setTextColor(skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.textColorPrimary));
        sankeyPieParent.setBackground(null);
        sankeyPieAll.setBackground(null);
        if (sankeyPieMode == 0) {
            sankeyPieParent.setBackgroundColor(skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.colorPrimary));
            sankeyPieParent.setTextColor(Color.WHITE);
        } else if (sankeyPieMode == 1) {
            sankeyPieAll.setBackgroundColor(skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.colorPrimary));
            sankeyPieAll.setTextColor(Color.WHITE);
        }
    }

    /** 按保存的排序方式排列标签数据 */
    private void sortCategoryList() {
        // Sort setting type 4 belongs to the tag list and defaults to 1, which uses the tag
        // entries' natural ordering; 2 and 3 sort by pay and 4 and 5 by income, descending then
        // ascending. Any other value leaves the order unchanged.
        StatisticsSort sortById = StatisticsSortRepository.findSortByType(4);
        if (sortById == null) {
            sortById = new StatisticsSort();
            sortById.setType(4);
            sortById.setSort(1);
            StatisticsSortRepository.saveSort(sortById);
        }
        if (sortById.getSort() == 1) {
            Collections.sort(chartHelper.tagList);
        } else if (sortById.getSort() == 2) {
            // 按支出降序排序
            chartHelper.tagList.sort((o1, o2) -> Double.compare(o2.getPay(), o1.getPay()));
        } else if (sortById.getSort() == 3) {
            // 按支出升序排序
            chartHelper.tagList.sort((o1, o2) -> Double.compare(o1.getPay(), o2.getPay()));
        } else if (sortById.getSort() == 4) {
            // 按收入降序排序
            chartHelper.tagList.sort((o1, o2) -> Double.compare(o2.getIncome(), o1.getIncome()));
        } else if (sortById.getSort() == 5) {
            // 按收入升序排序
            chartHelper.tagList.sort((o1, o2) -> Double.compare(o1.getIncome(), o2.getIncome()));
        }
    }

    /**
     * 更新标签类型信息
     */
    private void updateTagTypeInfo() {
        // Values 0 to 3 each set a fixed label; any other value leaves the label text as it was.
        tagType = StatisticsSettingAction.getYearTagType();
        if (tagType == 0) {
            tagTypeInfo.setText("所有标签");
        } else if (tagType == 1) {
            tagTypeInfo.setText("一级标签(含二级标签)");
        } else if (tagType == 2) {
            tagTypeInfo.setText("一级标签(不含二级标签)");
        } else if (tagType == 3) {
            tagTypeInfo.setText("二级标签");
        }
    }

    /** 根据图表类型更新"结余"标签文字（折线图为全部） */
    private void updateBalanceLabel() {
        // The third tab reads "全部" in line mode and "结余" in bar mode; barMode 2 is sent to the
        // chart helper in both cases.
        if (incomeLineMode) {
            barBalance.setText("全部");
        } else {
            barBalance.setText("结余");
        }
    }

    /**
     * 更新账户收支模式 Tab（支出/收入）的视觉样式。
     * 选中项高亮（主题色背景 + 白字），未选中项透明背景。
     */
    private void updateAccountTabStyle() {
        // accountMode 0 highlights pay and 1 highlights income; called after restoring the saved
        // mode and again on each onStart.
        accountPay.setTextColor(skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.textColorPrimary));
        accountIncome.setTextColor(skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.textColorPrimary));
        accountPay.setBackground(null);
        accountIncome.setBackground(null);
        if (accountMode == 0) {
            accountPay.setBackgroundColor(skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.colorPrimary));
            accountPay.setTextColor(Color.WHITE);
        } else if (accountMode == 1) {
            accountIncome.setBackgroundColor(skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.colorPrimary));
            accountIncome.setTextColor(Color.WHITE);
        }
    }

    /**
     * 更新柱状图/折线图布局可见性。
     * 折线图模式时显示 incomeLineChart，柱状图模式时显示 barChart。
     */
    private void updateBarChartVisibility() {
        // The two charts share one slot: line mode shows only incomeLineChart and bar mode only
        // barChart.
        if (incomeLineMode) {
            barChart.setVisibility(View.GONE);
            incomeLineChart.setVisibility(View.VISIBLE);
        } else {
            barChart.setVisibility(View.VISIBLE);
            incomeLineChart.setVisibility(View.GONE);
        }
    }

    /**
     * 更新收支图表（根据当前模式）
     */
    private void updateIncomeChart() {
        // Does nothing before a year is set. Line or bar chart is chosen by incomeLineMode, and
        // barMode chooses pay, income or balance; both branches redraw from data already in
        // chartHelper without querying the database.
        if (monthOrYear == null) return;

        if (incomeLineMode) {
            // 折线图模式
            if (monthOrYear.getYear() > 0) {
                // 月份折线图
                chartHelper.refreshMonthLines(incomeLineChart, getContext(), barMode);
            } else {
                // 年度折线图
                chartHelper.refreshMonthLines(incomeLineChart, getContext(), barMode);
            }
        } else {
            // 柱状图模式
            if (monthOrYear.getYear() > 0) {
                // 月度柱状图
                chartHelper.refreshMonthBars(barChart, getContext(), barMode);
            } else {
                // 年度柱状图
                chartHelper.refreshMonthBars(barChart, getContext(), barMode);
            }
        }
    }

    /**
     * Same path as a scroll stop: selectYear reloads everything for that position.
     */
    private void onYearItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectYear(position);
    }

    private void selectYear(int position) {
        // The adapter's data must be loaded first, because the position indexes into it.
        MonthOrYear monthOrYear = yearAdapter.getData().get(position);
        yearAdapter.setSelectedPosition(position);
        // The charts are emptied first, so the previous year's entries are not shown while the new
        // loads are running.
        barChart.setData(null);
        lineChart.setData(null);
        if (incomeLineChart != null) incomeLineChart.setData(null);
        pieChart.setData(null);
        pieMemberChart.setData(null);
        setYear(monthOrYear);
    }

    private void onBillItemClick(BaseQuickAdapter adapter, View view, int position) {
        showCategoryBills((BillParentType) adapter.getData().get(position));
    }

    private void onChartTypeClick(View view) {
        // The new mode is persisted and the visible chart swapped and redrawn from cached data,
        // with no reload.
        incomeLineMode = !incomeLineMode;
        SPStaticUtils.put("YearIncomeExpenseLineMode", incomeLineMode);
        updateChartTypeIcon();
        updateBalanceLabel();
        updateBarChartVisibility();
        updateIncomeChart();
    }

    private void onDetailModeClick(View view) {
        // The new state is the inverse of the adapter's current flag; notifyDataSetChanged redraws
        // every row in the new style.
        boolean newDetailMode = !billAdapter.isShowDetail();
        billAdapter.setShowDetail(newDetailMode);
        SPStaticUtils.put("YearDetailMode", newDetailMode);
        updateDetailModeIcon(newDetailMode);
        billAdapter.notifyDataSetChanged();
    }

    private void onAccountNumChecked(CompoundButton buttonView, boolean isChecked) {
        // Persisted even before a year exists; the pie is only redrawn once monthOrYear is set.
        SPStaticUtils.put("YearAccountNumCheck", isChecked);
        if (monthOrYear != null) {
            chartHelper.refreshAssetPieForType(getContext(), monthOrYear.getYear(), pieAccountChart, accountMode == 0, isChecked);
        }
    }

    private void onTagItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        // The tag entry carries its own bill list, which reaches the detail screen through the
        // static field before launch.
        TagParentType tagParentType = (TagParentType) adapter.getData().get(position);
        bundle.putString("title", tagParentType.getTagName());
        StatisticsBillInfoActivity.sharedBillList = tagParentType.getBillList();
        ActivityLauncher.startActivityWithExtras(getActivity(), StatisticsBillInfoActivity.class, bundle);
    }

    private void onHeatMapItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position is the month cell index 0 to 11; the dialog gets the same cached day amounts
        // and the adapter's current mode.
        new HeatMapDialog().show(getContext(), monthOrYear.getYear(), position,
                chartHelper.dayAmountMap, chartHelper.maxAmount, heatMapAdapter.mode);
    }

    private void onSankeyFilterChecked(CompoundButton buttonView, boolean isChecked) {
        // Each of these check handlers persists its flag and then reruns loadSankeyData, which
        // reads the check states directly.
        SPStaticUtils.put("YearSankeyFilterCheck", isChecked);
        scheduleSankeyLoad();
    }

    private void onSankeyNodeSelected(BillParentType parentItem) {
        // A Sankey node opens through the same path as a category row or pie slice.
        showCategoryBills(parentItem);
    }

    private void onFilterCategoryChecked(CompoundButton buttonView, boolean isChecked) {
        SPStaticUtils.put("YearFilterCategoryCheck", isChecked);
        scheduleSankeyLoad();
    }

    private void onCategoryNumChecked(CompoundButton buttonView, boolean isChecked) {
        SPStaticUtils.put("YearCategoryNumCheck", isChecked);
        scheduleSankeyLoad();
    }

    private void onTagNumChecked(CompoundButton buttonView, boolean isChecked) {
        SPStaticUtils.put("YearTagNumCheck", isChecked);
        scheduleSankeyLoad();
    }

    /**
     * Callback of refreshYearlyTrend in all-years mode; it does the same work as
     * updateLineChartAndForm except the asset trend line.
     */
    private void updateFormData() {
        updateIncomeChart();

        if (chartHelper.getDateForms() != null && !chartHelper.getDateForms().isEmpty()) {
            StatisticsSort sortById = StatisticsSortRepository.findSortByType(3);
            if (sortById == null) {
                sortById = new StatisticsSort();
                sortById.setType(3);
                sortById.setSort(1);
                StatisticsSortRepository.saveSort(sortById);
            }
            List dateForms = new ArrayList<>(chartHelper.getDateForms());
            monthFormAdapter.sortList(sortById, dateForms);
            monthFormAdapter.setList(dateForms);
            dateFormHeader.setVisibility(View.VISIBLE);
        } else {
            monthFormAdapter.setList(new ArrayList<>());
            dateFormHeader.setVisibility(View.GONE);
        }

    }
    private static Object openMarkdownLink(Uri uri) {
        if (uri != null) {
            // 去除本地资源路径前缀
            String url = uri.toString();
            String regex = "file:///android_asset/markdown-it/";
            url = url.replace(regex, "");
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "https://" + url;
            }
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // The browser is started from the activity returned by ActivityUtils.getTopActivity(), because this static
            // method has no fragment context.
            ActivityUtils.getTopActivity().startActivity(browserIntent);
        }
        return null;
    }

    /**
     * 打开账户账单列表（运行在主线程）
     */
    private void showAccountBills(String assetName, List<Bill> accountBills) {
        // A missing or empty asset name falls back to the title "账户账单"; TextUtils.isEmpty treats
        // null as empty.
        Bundle bundle = new Bundle();
        bundle.putString("title", TextUtils.isEmpty(assetName) ? "账户账单" : assetName);
        bundle.putBoolean("update", false);
        StatisticsBillInfoActivity.sharedBillList = accountBills;
        ActivityLauncher.startActivityWithExtras(getActivity(), StatisticsBillInfoActivity.class, bundle);
    }

    /**
     * 加载指定账户在当前模式（支出/收入）下的账单
     */
    private void loadAccountBills(long assetId) {
        // Runs on the executor thread through scheduleAccountCategoryLoad; year 0 reads the
        // asset's bills for all years.
        List<Bill> bills;
        if (monthOrYear.getYear() > 0) {
            bills = BillDao.findYearAssetBills(monthOrYear.getYear(), assetId);
        } else {
            bills = BillDao.findAssetBills(assetId);
        }
        List<Bill> accountBills = new ArrayList<>();
        // In pay mode income bills are skipped, and in income mode all other bills are skipped, so
        // each bill lands in exactly one of the two views.
        boolean isPay = accountMode == 0;
        if (bills != null) {
            for (Bill bill : bills) {
                // 父分类9为收入
                boolean isIncome = bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID;
                if (isPay && isIncome || !isPay && !isIncome) {
                    continue;
                }
                accountBills.add(bill);
            }
        }
        // The name lookup can return null for an unknown id; showAccountBills then uses the
        // fallback title.
        String assetName = AssetRepository.getAssetNameMap().get(assetId);
        AppExecutors.postToMain(() -> showAccountBills(assetName, accountBills));
    }

    private void scheduleAccountLoad() {
        // The three schedulers hand loads to AppExecutors.executeCached; each load posts its UI
        // work back with postToMain.
        AppExecutors.executeCached(() -> loadAccountPie());
    }

    private void scheduleSankeyLoad() {
        AppExecutors.executeCached(() -> loadSankeyData());
    }

    private void scheduleAccountCategoryLoad(long assetId) {
        AppExecutors.executeCached(() -> loadAccountBills(assetId));
    }

    /**
     * 打开分类账单统计，含子分类时进入分类统计页
     */
    private void showCategoryBills(BillParentType parentType) {
        // A null entry or one without bills opens nothing.
        if (parentType == null || parentType.getBillList() == null) {
            return;
        }
        Bundle bundle = new Bundle();
        boolean hasChild = false;
        // Names containing "-" are treated as child category entries and always open the child
        // screen. For other names, one expense bill with a child id above 0, or one income bill
        // whose child id is in ChildCategoryHelper.nameById, sets hasChild.
        if (!parentType.getParentCategoryName().contains("-")) {
            for (Bill bill : parentType.getBillList()) {
                if (bill.getParentCategoryId() != CategoryDefaults.INCOME_CATEGORY_ID && bill.getChildCategoryId() > 0
                        || bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID
                        && ChildCategoryHelper.nameById.containsKey(bill.getChildCategoryId())) {
                    hasChild = true;
                    break;
                }
            }
        }
        bundle.putString("title", parentType.getParentCategoryName());
        bundle.putBoolean("child", hasChild);
        // getPercent is on a 0 to 100 scale, so 25 becomes a ratio of 0.25.
        bundle.putFloat("totalRatio", (float) parentType.getPercent() / 100.0F);
        // Year 0 is passed on for all-years mode.
        bundle.putInt("year", monthOrYear.getYear());
        // Income entries use the fixed income parent id and send their own id as the child id;
        // this branch wins even when the name contains "-".
        if (parentType.isIncome()) {
            bundle.putInt("parentCategoryId", CategoryDefaults.INCOME_CATEGORY_ID);
            bundle.putInt("childCategoryId", parentType.getParentCategoryId());
        } else if (parentType.getParentCategoryName().contains("-")) {
            // For a child entry, parentCategoryId holds the child category id, so its real parent
            // is looked up; an unknown id shows a toast and opens nothing.
            ChildCategory childCategory = ChildCategoryHelper.findByCategoryId(parentType.getParentCategoryId());
            if (childCategory == null) {
                ToastUtils.showShort("无效的分类");
                return;
            }
            bundle.putInt("parentCategoryId", childCategory.getParentCategoryId());
            bundle.putInt("childCategoryId", parentType.getParentCategoryId());
        } else {
            bundle.putInt("parentCategoryId", parentType.getParentCategoryId());
        }
        bundle.putBoolean("showCount", true);
        // The bill list goes into the chosen activity's static field just before it is launched.
        if (hasChild) {
            BillStatisticsActivity.statisticsBills = parentType.getBillList();
            ActivityLauncher.startActivityWithExtras(getActivity(), BillStatisticsActivity.class, bundle);
        } else {
            BillChildStatisticsActivity.billList = parentType.getBillList();
            ActivityLauncher.startActivityWithExtras(getActivity(), BillChildStatisticsActivity.class, bundle);
        }
    }

    /**
     * 设置年份，年份为0时表示所有年份
     * @param monthOrYear   年份(0表示所有年份)
     */
    private void setYear(MonthOrYear monthOrYear) {
        // 共享账本
        if (MyApplication.getInstance().getAccountBook().isShare()) {
            // Checked on every call, since the current account book's share flag can change
            // between loads.
            memberLayout.setVisibility(View.VISIBLE);
        } else {
            memberLayout.setVisibility(View.GONE);
        }
        // The parameter is reassigned here, so it is no longer effectively final; the later lambda
        // uses the copy named selected.
        if (monthOrYear == null) {
            monthOrYear = yearAdapter.getSelectedItem();
        }
        // 从单年切换到所有年份，或者从所有年份切换到某一年，需要重新布局
        if (this.monthOrYear == null && monthOrYear.getYear() == 0
                || this.monthOrYear != null && this.monthOrYear.getYear() > 0 && monthOrYear.getYear() == 0) {
            this.monthOrYear = monthOrYear;
            updateChartLayout();
        } else if (this.monthOrYear != null && this.monthOrYear.getYear() == 0 && monthOrYear.getYear() > 0) {
            this.monthOrYear = monthOrYear;
            updateChartLayout();
        } else {
            this.monthOrYear = monthOrYear;
        }
        if (this.monthOrYear.getYear() > 0) {
            formDateTitle.setText("月份");
            payNumTitle.setText("年支出");
            incomeNumTitle.setText("年收入");
            balanceNumTitle.setText("年结余");
            // moreInfo is reset only when it was hidden, which happens after all-years mode, so a
            // user's expanded state survives moves between single years.
            if (moreInfo.getVisibility() != View.VISIBLE) {
                moreInfo.setVisibility(View.VISIBLE);
                moreTemp.setVisibility(View.GONE);
                moreInfo.setImageResource(R.mipmap.ic_bottom_small);
            }

            // 加载月份账单趋势数据
            chartHelper.refreshMonthlyTrend(lineChart, monthOrYear.getYear(), () -> updateLineChartAndForm());
            // 收支热力图数据
            List<HeatMap> heatMaps = new ArrayList<>();
            // One cell per month 1 to 12, all for the selected year; amounts are filled later by
            // updateSankeyChart.
            for (int i = 1; i <= 12; i++) {
                HeatMap heatMap = new HeatMap();
                heatMap.setYear(this.monthOrYear.getYear());
                heatMap.setMonth(i);
                heatMaps.add(heatMap);
            }
            heatMapAdapter.setList(heatMaps);

        } else {
            formDateTitle.setText("年份");
            payNumTitle.setText("总支出");
            incomeNumTitle.setText("总收入");
            balanceNumTitle.setText("总结余");

            moreInfo.setVisibility(View.GONE);
            moreTemp.setVisibility(View.VISIBLE);

            // The extra statistics panel is hidden for "all years" because
            // moreInfoManager.updateStatistics runs only when a single year is selected.
            statisticsInfoLayout.setVisibility(View.GONE);

            // 年份数据列表
            chartHelper.refreshYearlyTrend(() -> updateFormData());
        }

        // 分类、标签与收支对比
        scheduleSankeyLoad();
        // 按成员展示收入/支出
        if (MyApplication.getInstance().getAccountBook().isShare()) {
            // The member pie follows memberMode, with 0 showing expense.
            chartHelper.refreshIncomeMembers(getContext(), monthOrYear.getYear(), pieMemberChart, memberMode == 0, memberChartCheck);
        }

        // 账户收支
        scheduleAccountLoad();
        // A final copy of the parameter so the lambda can capture it.
        MonthOrYear selected = monthOrYear;
        AppExecutors.executeCached(() -> loadAmountData(selected));
        // The extra statistics and year summary cover January to December of a single year, and
        // are skipped for year 0.
        if (this.monthOrYear.getYear() > 0) {
            moreInfoManager.updateStatistics(DateUtils.getStartOfYear(monthOrYear.getYear()),
                    DateUtils.getEndOfYear(monthOrYear.getYear()), true);

            updateYearContent();
        }
    }

    /**
     * 更新收支金额摘要标签（必须在主线程调用）。
     */
    private void updateAmountLabels(BillAmount billAmount) {
        // Balance is income minus pay, so income 5000 and pay 3200 show 1800 and a negative value
        // means overspending; the short format goes on the labels and the full amount in the
        // tooltips.
        payNum.setText(MoneyFormatUtils.formatAmountShort(billAmount.getPay()));
        incomeNum.setText(MoneyFormatUtils.formatAmountShort(billAmount.getIncome()));
        balanceNum.setText(MoneyFormatUtils.formatAmountShort(billAmount.getIncome() - billAmount.getPay()));
        payLayout.setTooltipText(MoneyFormatUtils.formatMoney(billAmount.getPay()));
        incomeLayout.setTooltipText(MoneyFormatUtils.formatMoney(billAmount.getIncome()));
        balanceLayout.setTooltipText(MoneyFormatUtils.formatMoney(billAmount.getIncome() - billAmount.getPay()));
    }

    /**
     * 加载当前年份的收支金额摘要数据。
     * @param monthOrYear 年份选择（year > 0 为单年，year == 0 为全部）
     */
    private void loadAmountData(MonthOrYear monthOrYear) {
        // Runs on the executor thread; year 0 asks for the all-years total, and the labels are
        // updated through postToMain.
        BillAmount billAmount = BillAmountManager.getYearAmount(monthOrYear.getYear());
        AppExecutors.postToMain(() -> updateAmountLabels(billAmount));
    }

    /**
     * 导出数据
     */
    public void exportData() {
        // Nothing is exported before a year has been loaded.
        if (monthOrYear == null) {
            return;
        }
        // The report is built from the cached chartHelper and moreInfoManager state, so it
        // reflects the last load; the same path is then shared.
        MediaFileUtils.appendToFile(AppPaths.backupDir + "/log/", "消费信息.txt", BillReport.buildYearReport(monthOrYear.getYear(), chartHelper, moreInfoManager), false);
        // 导出消费信息
        BillReport.shareToAiApps(getContext(), AppPaths.backupDir + "/log/消费信息.txt");
    }


    /**
     * The three total blocks open bills only for a single year; in all-years mode the click is
     * ignored.
     */
    @OnClick(R.id.balance_layout)
    void balanceLayout() {
        if (monthOrYear.getYear() == 0) {
            return;
        }
        // Bills of the year's full date range, read through the no-reimburse variant of the range
        // query.
        List<Bill> billList = BillDao.listBillsInRangeNoReimburse(
                DateUtils.getStartOfYear(monthOrYear.getYear()),
                DateUtils.getEndOfYear(monthOrYear.getYear()));
        Bundle bundle = new Bundle();
        bundle.putBoolean("update", false);
        bundle.putString("title", monthOrYear.getYear() + "年账单");
        StatisticsBillInfoActivity.sharedBillList = billList;
        ActivityLauncher.startActivityWithExtras(getActivity(), StatisticsBillInfoActivity.class, bundle);

    }


    @OnClick(R.id.pay_layout)
    void payLayout() {
        if (monthOrYear.getYear() == 0) {
            return;
        }
        // Expense bills in the same yearly range, handed over through the static field.
        List<Bill> billList = BillDao.findExpenseBillsBetween(
                DateUtils.getStartOfYear(monthOrYear.getYear()),
                DateUtils.getEndOfYear(monthOrYear.getYear()));
        Bundle bundle = new Bundle();
        bundle.putBoolean("update", false);
        bundle.putString("title", monthOrYear.getYear() + "年支出");
        StatisticsBillInfoActivity.sharedBillList = billList;
        ActivityLauncher.startActivityWithExtras(getActivity(), StatisticsBillInfoActivity.class, bundle);
    }


    @OnClick(R.id.income_layout)
    void incomeLayout() {
        if (monthOrYear.getYear() == 0) {
            return;
        }
        // Income bills in the same yearly range.
        List<Bill> billList = BillDao.listIncomeBillsInRange(
                DateUtils.getStartOfYear(monthOrYear.getYear()),
                DateUtils.getEndOfYear(monthOrYear.getYear()));
        Bundle bundle = new Bundle();
        bundle.putBoolean("update", false);
        bundle.putString("title", monthOrYear.getYear() + "年收入");
        StatisticsBillInfoActivity.sharedBillList = billList;
        ActivityLauncher.startActivityWithExtras(getActivity(), StatisticsBillInfoActivity.class, bundle);
    }


    @OnClick(R.id.check_pie_mode)
    void checkPieMode() {
        // Both the mode label and the data title forward to pieChartCheck's own click handling.
        pieChartCheck.performClick();
    }

    @OnClick(R.id.data_title)
    void dataTitleLayout() {
        pieChartCheck.performClick();
    }


    @OnClick(R.id.form_sort_btn)
    void formSortBtn() {
       // Cycles the report table's sort setting of type 3, the same setting updateLineChartAndForm
       // reads.
       monthFormAdapter.cycleSortMode(3);
    }

    @OnClick(R.id.tag_sort)
    synchronized void tagSort() {
        // A missing setting starts at 1 without being saved first, so the first tap moves it to 2.
        StatisticsSort sortById = StatisticsSortRepository.findSortByType(4);
        if (sortById == null) {
            sortById = new StatisticsSort();
            sortById.setType(4);
            sortById.setSort(1);
        }
        // The order cycles 1 to 5 and then back to 1, and is saved before the list is re-sorted.
        if (sortById.getSort() == 5) {
            sortById.setSort(1);
        } else {
            sortById.setSort(sortById.getSort() + 1);
        }
        StatisticsSortRepository.saveSort(sortById);
        if (sortById.getSort() == 1) {
            Collections.sort(chartHelper.tagList);
            ToastUtils.showShort("按账单数量排序");
        } else if (sortById.getSort() == 2) {
            // 按支出降序排序
            chartHelper.tagList.sort((o1, o2) -> Double.compare(o2.getPay(), o1.getPay()));
            ToastUtils.showShort("按支出排序");
        } else if (sortById.getSort() == 3) {
            // 按支出升序排序
            chartHelper.tagList.sort((o1, o2) -> Double.compare(o1.getPay(), o2.getPay()));
            ToastUtils.showShort("按支出倒序");
        } else if (sortById.getSort() == 4) {
            // 按收入降序排序
            chartHelper.tagList.sort((o1, o2) -> Double.compare(o2.getIncome(), o1.getIncome()));
            ToastUtils.showShort("按收入排序");
        } else if (sortById.getSort() == 5) {
            // 按收入升序排序
            chartHelper.tagList.sort((o1, o2) -> Double.compare(o1.getIncome(), o2.getIncome()));
            ToastUtils.showShort("按收入倒序");
        }
        // The adapter gets a copy, so later sorts of chartHelper.tagList do not change the
        // adapter's list in place.
        tagAdapter.setList(new ArrayList<>(chartHelper.tagList));
    }

    @OnClick(R.id.tag_type_layout)
    void tagTypeLayout() {
        // The popup needs an AppCompatActivity; its selection goes to onTagTypeSelected.
        TagStatisticsPopupManager popupManager = new TagStatisticsPopupManager((AppCompatActivity) getActivity());
        popupManager.setOnTagTypeListener((type, typeName) -> onTagTypeSelected(type, typeName));
        popupManager.showMenu(tagTypeInfo);
    }

    /** 应用标签类型选择结果并重新加载数据 */
    private void onTagTypeSelected(int type, String typeName) {
        // The new type is shown, stored in the field read by loadSankeyData, persisted, and
        // followed by a reload.
        tagTypeInfo.setText(typeName);
        tagType = type;
        StatisticsSettingAction.setYearTagType(type);
        scheduleSankeyLoad();
    }

    // ========== 成员收支图表切换 ==========

    /** 成员收支：显示支出 */
    @OnClick(R.id.member_pay)
    void memberPay() {
        // Member tabs only redraw the member pie for the current year; the mode is not persisted.
        memberMode = 0;
        updateMemberTabStyle();
        chartHelper.refreshIncomeMembers(getContext(), monthOrYear.getYear(), pieMemberChart, memberMode == 0, memberChartCheck);
    }

    /** 成员收支：显示收入 */
    @OnClick(R.id.member_income)
    void memberIncome() {
        memberMode = 1;
        updateMemberTabStyle();
        chartHelper.refreshIncomeMembers(getContext(), monthOrYear.getYear(), pieMemberChart, memberMode == 0, memberChartCheck);
    }

    // ========== 收支热力图切换 ==========

    /** 热力图：切换到支出视图 */
    @OnClick(R.id.heat_map_pay)
    void heatMapPay() {
        // Adapter modes are one higher than heatMapMode: pay 0 becomes 1, income 1 becomes 2 and
        // balance 2 becomes 3.
        heatMapMode = 0;
        updateHeatMapTabStyle();
        heatMapAdapter.setMode(1);
    }

    /** 热力图：切换到收入视图 */
    @OnClick(R.id.heat_map_income)
    void heatMapIncome() {
        heatMapMode = 1;
        updateHeatMapTabStyle();
        heatMapAdapter.setMode(2);
    }

    /** 热力图：切换到结余视图 */
    @OnClick(R.id.heat_map_balance)
    void heatMapBalance() {
        heatMapMode = 2;
        updateHeatMapTabStyle();
        heatMapAdapter.setMode(3);
    }

    /** 柱状图：切换到支出视图 */
    @OnClick(R.id.bar_pay)
    void barPay() {
        // Bar tabs change only barMode and redraw from cached data; the mode is not persisted.
        barMode = 0;
        updateBarTabStyle();
        updateIncomeChart();
    }

    /** 柱状图：切换到收入视图 */
    @OnClick(R.id.bar_income)
    void barIncome() {
        barMode = 1;
        updateBarTabStyle();
        updateIncomeChart();
    }

    /** 柱状图：切换到结余视图 */
    @OnClick(R.id.bar_balance)
    void barBalance() {
        barMode = 2;
        updateBarTabStyle();
        updateIncomeChart();
    }

    /** 账户收支：切换到支出视图 */
    @OnClick(R.id.account_pay)
    void accountPay() {
        // The mode is persisted and the pie redrawn directly for expense; the check box keeps its
        // amount display setting.
        accountMode = 0;
        SPStaticUtils.put("YearAccountIndex", 0);
        updateAccountTabStyle();
        chartHelper.refreshAssetPieForType(getContext(), monthOrYear.getYear(), pieAccountChart, true, accountNumCheck.isChecked());
    }

    /** 账户收支：切换到收入视图 */
    @OnClick(R.id.account_income)
    void accountIncome() {
        // Same as the pay tab, with the income view.
        accountMode = 1;
        SPStaticUtils.put("YearAccountIndex", 1);
        updateAccountTabStyle();
        chartHelper.refreshAssetPieForType(getContext(), monthOrYear.getYear(), pieAccountChart, false, accountNumCheck.isChecked());
    }

    /** 支出占比：仅显示父分类 */
    @OnClick(R.id.pie_parent)
    void pieParent() {
        // Parent-only mode hides the category filter box, which applies only when child categories
        // are shown.
        pieMode = 0;
        filterCategoryCheck.setVisibility(View.GONE);
        updatePieTabStyle();
        scheduleSankeyLoad();
    }

    /** 支出占比：显示所有分类（父+子） */
    @OnClick(R.id.pie_all)
    void pieAll() {
        // All-categories mode shows the filter box and reloads with pieMode 1.
        pieMode = 1;
        filterCategoryCheck.setVisibility(View.VISIBLE);
        updatePieTabStyle();
        scheduleSankeyLoad();
    }

    /** 收支对比：仅显示父分类 */
    @OnClick(R.id.sankey_pie_parent)
    void sankeyPieParent() {
        // Same pattern for the Sankey chart; only sankeyPieMode and the Sankey filter box change.
        sankeyPieMode = 0;
        sankeyFilterCheck.setVisibility(View.GONE);
        updateSankeyTabStyle();
        scheduleSankeyLoad();
    }

    /** 收支对比：显示所有分类（父+子） */
    @OnClick(R.id.sankey_pie_all)
    void sankeyPieAll() {
        // Sankey all-categories mode shows its filter box and reloads.
        sankeyPieMode = 1;
        sankeyFilterCheck.setVisibility(View.VISIBLE);
        updateSankeyTabStyle();
        scheduleSankeyLoad();
    }

    @OnClick(R.id.line_title)
    void lineTitle() {
        // A height above 45 dp means this tap collapses the section, so hidden is saved as true;
        // the 45 matches toggleCollapse's threshold of collapsedDp plus 5.
        StatisticsSettingAction.setHideYearLine(lineLayout.getHeight() > ConvertUtils.dp2px(45));
        toggleCollapse(lineLayout, null, lineArrow, 40, 185);
    }

    /**
     * Heights at or below collapsedDp + 5 dp count as collapsed and animate to expandedDp;
     * anything taller animates down to collapsedDp over 300 ms. With 40 and 185, a 45 dp section
     * expands and a 100 dp one collapses.
     */
    private void toggleCollapse(View layout, View extraChild, ImageView arrow, int collapsedDp, int expandedDp) {
        HeightAnimation animation = new HeightAnimation(layout);
        animation.setDuration(300);
        if (layout.getHeight() <= ConvertUtils.dp2px(collapsedDp + 5)) {
            animation.setHeightRange(layout.getHeight(), ConvertUtils.dp2px(expandedDp));
            arrow.setImageResource(R.mipmap.ic_bottom_small);
            if (extraChild != null) extraChild.setVisibility(View.VISIBLE);
        } else {
            animation.setHeightRange(layout.getHeight(), ConvertUtils.dp2px(collapsedDp));
            arrow.setImageResource(R.mipmap.ic_right_small);
            if (extraChild != null) extraChild.setVisibility(View.GONE);
        }
        layout.startAnimation(animation);
    }

    @OnClick(R.id.content_copy)
    void contentCopy() {
        // Reads the stored summary again instead of the rendered text, and copies only non-empty
        // content.
        StatisticsContent statisticsContent = StatisticsContentHelper.getYearSummary(monthOrYear.getYear());
        if (statisticsContent != null && !TextUtils.isEmpty(statisticsContent.getContent())) {
            com.blankj.utilcode.util.ClipboardUtils.copyText(statisticsContent.getContent());
            ToastUtils.showShort("已复制总结");
        }
    }

    @OnClick(R.id.content_edit)
    void contentEdit() {
        // The editor receives the selected year, so the summary is stored per year.
        Bundle bundle = new Bundle();
        bundle.putInt("year", monthOrYear.getYear());
        ActivityLauncher.startActivityWithExtras(getActivity(), MarkdownEditActivity.class, bundle);
    }

    @OnClick(R.id.content_expand)
    void contentExpand() {
    }

    @OnClick(R.id.content_tip_layout)
    void contentTipLayout() {
        // The empty-state tip opens the same editor as the edit button.
        Bundle bundle = new Bundle();
        bundle.putInt("year", monthOrYear.getYear());
        ActivityLauncher.startActivityWithExtras(getActivity(), MarkdownEditActivity.class, bundle);
    }


    @Override
    public void onStart() {
        // Theme-dependent colors are reapplied on every start, so a skin or night mode change made
        // elsewhere shows up when the screen returns.
        super.onStart();
        pieChart.setTransparentCircleColor(skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.white));
        pieMemberChart.setTransparentCircleColor(skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.white));
        if (pieAccountChart != null) pieAccountChart.setTransparentCircleColor(skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.white));
        // The markers are cast to CustomMarkerView, as set up by styleLineChartWithMarker, and
        // their background follows night mode.
        if (lineChart.getMarker() != null) {
            if (MyApplication.getInstance().isNightMode()) {
                ((CustomMarkerView) lineChart.getMarker()).getBackgroundView().setBackgroundResource(R.drawable.bg_mark_view_night);
            } else {
                ((CustomMarkerView) lineChart.getMarker()).getBackgroundView().setBackgroundResource(R.drawable.background_translate_view);
            }
        }
        if (incomeLineChart != null && incomeLineChart.getMarker() != null) {
            if (MyApplication.getInstance().isNightMode()) {
                ((CustomMarkerView) incomeLineChart.getMarker()).getBackgroundView().setBackgroundResource(R.drawable.bg_mark_view_night);
            } else {
                ((CustomMarkerView) incomeLineChart.getMarker()).getBackgroundView().setBackgroundResource(R.drawable.background_translate_view);
            }
        }
        // Redraws the year strip's items after a possible theme change.
        if (yearAdapter != null) {
            yearAdapter.notifyDataSetChanged();
        }
        if (MyApplication.getInstance().isNightMode()) {
            filterCategoryCheck.setButtonTintList(ColorStateList.valueOf(skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.black)));
            categoryNumCheck.setButtonTintList(ColorStateList.valueOf(skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.black)));
            tagNumCheck.setButtonTintList(ColorStateList.valueOf(skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.black)));
            accountNumCheck.setButtonTintList(ColorStateList.valueOf(skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.black)));
            sankeyFilterCheck.setButtonTintList(ColorStateList.valueOf(skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.black)));
        } else {
            filterCategoryCheck.setButtonTintList(ColorStateList.valueOf(skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.colorPrimary)));
            categoryNumCheck.setButtonTintList(ColorStateList.valueOf(skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.colorPrimary)));
            tagNumCheck.setButtonTintList(ColorStateList.valueOf(skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.colorPrimary)));
            accountNumCheck.setButtonTintList(ColorStateList.valueOf(skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.colorPrimary)));
            sankeyFilterCheck.setButtonTintList(ColorStateList.valueOf(skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.colorPrimary)));
        }


        // All tab styles are recomputed from their current modes, since their colors come from the
        // active skin.
        updateBarTabStyle();
        updateHeatMapTabStyle();
        updateMemberTabStyle();
        updateAccountTabStyle();
        updatePieTabStyle();
        updateSankeyTabStyle();

        // The markdown theme follows the app's night mode setting instead of the system theme.
        markdownView.setFitSystemTheme(false);
        markdownView.setDarkTheme(MyApplication.getInstance().isNightMode());


    }

    /**
     * Field initializer, so it exists before initViews assigns it; each view gets its own drawing
     * rect with 5 dp rounded corners.
     */
    ViewOutlineProvider roundOutlineProvider = new ViewOutlineProvider() {
        @Override
        public void getOutline(View view, Outline outline) {
            Rect rect = new Rect();
            view.getDrawingRect(rect);

            int cornerRadiusDp = 5;
            float cornerRadiusPx = ConvertUtils.dp2px(cornerRadiusDp);

            outline.setRoundRect(rect, cornerRadiusPx);
        }
    };


}
