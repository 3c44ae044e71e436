/*
 * Shows one selected month of bills as cards, charts and lists, and opens a detail screen when a
 * card, slice, node or row is tapped. onResume runs initViews once per created view, and after
 * every resume it schedules restoreLineLayout, which reloads the month list in the background and,
 * after a further delay, calls showMonth. showMonth is the hub: it stores selectedMonth and fans
 * out to the day-range bar and line charts, a background pass for the pie, tag and sankey data,
 * the member and account pies, the amount cards, the extra info panel and the markdown summary.
 * Background loaders read from BillDao and post their UI work back through
 * AppExecutors.postToMain, while one StatisticsChartHelper instance holds the lists that several
 * methods read or re-sort after it fills them. Tab modes, check boxes and sort choices are saved
 * through SPStaticUtils or the settings and sort repositories, so most of them come back after a
 * restart.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.TimeUtils;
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
import com.welrovel.bill.activity.statistics.ChartExpandActivity;
import com.welrovel.bill.activity.statistics.MemberBillActivity;
import com.welrovel.bill.activity.statistics.StatisticsBillInfoActivity;
import com.welrovel.bill.adapter.DateFormAdapter;
import com.welrovel.bill.adapter.StatisticsBillAdapter;
import com.welrovel.bill.adapter.TagStatisticsAdapter;
import com.welrovel.bill.adapter.MonthOrYearAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.action.UserInfoActions;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.StatisticsContentHelper;
import com.welrovel.bill.database.action.StatisticsModuleAction;
import com.welrovel.bill.database.action.StatisticsSettingAction;
import com.welrovel.bill.database.action.StatisticsSortRepository;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.database.entity.StatisticsContent;
import com.welrovel.bill.database.entity.StatisticsModule;
import com.welrovel.bill.database.entity.StatisticsSort;
import com.welrovel.bill.dialog.ChoiceMonthAlertDialog;
import com.welrovel.bill.entity.BillAmount;
import com.welrovel.bill.entity.BillParentType;
import com.welrovel.bill.entity.MonthOrYear;
import com.welrovel.bill.entity.TagParentType;
import com.welrovel.bill.manager.BillAmountManager;
import com.welrovel.bill.manager.StatisticsMoreInfoManager;
import com.welrovel.bill.manager.chart.StatisticsChartHelper;
import com.welrovel.bill.popup.TagStatisticsPopupManager;
import com.welrovel.bill.utils.BillReport;
import com.welrovel.bill.utils.MediaFileUtils;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.HeightAnimation;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.view.SankeyChartView;
import com.welrovel.bill.view.mark.CustomMarkerView;
import app.config.AppPaths;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class StatisticsMonthFragment extends Fragment {

    @BindView(R.id.statistics_info_layout)
    LinearLayout statisticsInfoLayout;
    @BindView(R.id.more_info)
    ImageView moreInfo;
    @BindView(R.id.bar_chart)
    BarChart barChart;
    @BindView(R.id.income_line_chart)
    LineChart incomeLineChart;
    @BindView(R.id.line_chart)
    LineChart lineChart;
    @BindView(R.id.pie_chart)
    PieChart pieChart;
    @BindView(R.id.pie_member_chart)
    PieChart pieMemberChart;
    @BindView(R.id.bill_data)
    RecyclerView billData;
    @BindView(R.id.chart_layout)
    LinearLayout chartLayout;
    @BindView(R.id.pie_all)
    TextView pieAll;
    @BindView(R.id.pie_parent)
    TextView pieParent;
    @BindView(R.id.pie_title)
    TextView pieTitle;
    @BindView(R.id.sankey_chart)
    SankeyChartView sankeyChart;
    @BindView(R.id.sankey_layout)
    LinearLayout sankeyLayout;
    @BindView(R.id.sankey_pie_parent)
    TextView sankeyPieParent;
    @BindView(R.id.sankey_pie_all)
    TextView sankeyPieAll;
    @BindView(R.id.bar_pay)
    TextView barPay;
    @BindView(R.id.bar_income)
    TextView barIncome;
    @BindView(R.id.bar_balance)
    TextView barBalance;
    @BindView(R.id.member_pay)
    TextView memberPay;
    @BindView(R.id.member_income)
    TextView memberIncome;
    @BindView(R.id.member_layout)
    LinearLayout memberLayout;
    @BindView(R.id.filter_category_check)
    CheckBox filterCategoryCheck;
    @BindView(R.id.tag_type_info)
    TextView tagTypeInfo;
    @BindView(R.id.tag_pie_chart)
    PieChart tagPieChart;
    @BindView(R.id.tag_data)
    RecyclerView tagData;
    @BindView(R.id.member_chart_check)
    LinearLayout memberChartCheck;
    @BindView(R.id.markdown_view)
    MarkdownIt markdownView;
    @BindView(R.id.pie_chart_check)
    LinearLayout pieChartCheck;
    @BindView(R.id.tag_chart_check)
    LinearLayout tagChartCheck;
    @BindView(R.id.data_title)
    TextView dataTitle;
    @BindView(R.id.content_edit)
    ImageView contentEdit;
    @BindView(R.id.content_copy)
    ImageView contentCopy;
    @BindView(R.id.content_tip_layout)
    LinearLayout contentTipLayout;
    @BindView(R.id.form_layout)
    LinearLayout formLayout;
    @BindView(R.id.day_form_data)
    RecyclerView dayFormData;
    @BindView(R.id.month_list)
    RecyclerView monthList;
    @BindView(R.id.current_year)
    TextView currentYear;
    @BindView(R.id.chart_type_switch)
    ImageView chartTypeSwitch;
    @BindView(R.id.detail_mode_btn)
    ImageView detailModeBtn;
    @BindView(R.id.tag_chart_layout)
    RelativeLayout tagChartLayout;
    @BindView(R.id.tag_data_layout)
    RelativeLayout tagDataLayout;
    @BindView(R.id.category_chart_layout)
    RelativeLayout categoryChartLayout;
    @BindView(R.id.category_data_layout)
    RelativeLayout categoryDataLayout;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.line_layout)
    RelativeLayout lineLayout;
    @BindView(R.id.bar_menu)
    LinearLayout barMenu;
    @BindView(R.id.line_arrow)
    ImageView lineArrow;
    @BindView(R.id.sankey_filter_check)
    CheckBox sankeyFilterCheck;
    @BindView(R.id.bar_arrow)
    ImageView barArrow;
    @BindView(R.id.date_form_header)
    LinearLayout dateFormHeader;
    @BindView(R.id.month_content_layout)
    LinearLayout monthContentLayout;
    @BindView(R.id.category_num_check)
    CheckBox categoryNumCheck;
    @BindView(R.id.tag_num_check)
    CheckBox tagNumCheck;
    @BindView(R.id.account_layout)
    LinearLayout accountLayout;
    @BindView(R.id.pie_account_chart)
    PieChart pieAccountChart;
    @BindView(R.id.account_pay)
    TextView accountPay;
    @BindView(R.id.account_income)
    TextView accountIncome;
    @BindView(R.id.account_num_check)
    CheckBox accountNumCheck;
    @BindView(R.id.pay_layout)
    LinearLayout payLayout;
    @BindView(R.id.pay_num)
    TextView payNum;
    @BindView(R.id.income_layout)
    LinearLayout incomeLayout;
    @BindView(R.id.income_num)
    TextView incomeNum;
    @BindView(R.id.balance_layout)
    LinearLayout balanceLayout;
    @BindView(R.id.balance_num)
    TextView balanceNum;

    /**
     * Created in initViews with the info layout and its toggle icon; showMonth feeds it the
     * month's start and end, and exportConsumeInfo passes it into the report builder.
     */
    private StatisticsMoreInfoManager moreInfoManager;
    /**
     * A new helper for each inflated view, made in onCreateView. Besides drawing, it keeps the
     * lists built by its last pass (expenseParentTypes, incomeParentTypes, tagList, date forms),
     * which other methods here copy, sort or hand to adapters after it fills them.
     */
    private StatisticsChartHelper chartManager;

    /**
     * Created empty in initViews; monthAdapter is filled by loadMonthList and dayFormAdapter by
     * loadLineAndDateData, while billAdapter and tagAdapter are handed to the chart helper's pie
     * refreshes and tagAdapter is also refilled by tagSort.
     */
    private MonthOrYearAdapter monthAdapter;
    private StatisticsBillAdapter billAdapter;
    private TagStatisticsAdapter tagAdapter;
    private DateFormAdapter dayFormAdapter;

    /**
     * Set true in onCreateView and cleared by the first onResume after it, so initViews runs
     * exactly once for each inflated view even though onResume repeats.
     */
    private boolean needsLoad = true;
    // 当前展示的年月
    private MonthOrYear selectedMonth;
    // 收支柱状图当前模式：0支出, 1收入, 2结余
    private int barMode = 0;
    // true=收支折线图, false=柱状图
    private boolean incomeLineMode = false;
    // 柱状图当前高亮的 bar index（-1=未选中）
    private int selectedBarIndex = -1;
    private int memberMode = 0; // 0:支出, 1:收入
    // 账户收支图模式：0支出, 1收入
    private int accountMode = 0;
    // 饼图模式：0=父分类, 1=全部（含二级分类）
    private int pieMode = 0;
    // 桑基图分类模式：0=父分类, 1=全部（含二级分类）
    private int sankeyMode = 0;

    /**
     * Rounds the corners of the tab buttons by 5 units of ConvertUtils.dp2px, matching their clipped
     * backgrounds.
     */
    ViewOutlineProvider roundOutline = new ViewOutlineProvider() {
        @Override
        public void getOutline(View view, Outline outline) {
            // getDrawingRect gives the view's current visible bounds, so the rounded clip follows
            // the tab's size each time the outline is requested.
            Rect rect = new Rect();
            view.getDrawingRect(rect);
            outline.setRoundRect(rect, ConvertUtils.dp2px(5));
        }
    };

    // ==================== 数据加载 ====================

    /**
     * 加载资产折线、收支图和日期报表数据
     */
    private void loadLineAndDateData() {
        // Passed to refreshDayRange as its callback in showMonth, so it runs when that helper
        // calls back rather than directly from showMonth. The balance line and then the
        // income/expense chart in its current mode are redrawn for selectedMonth before the day
        // rows are rebuilt.
        chartManager.refreshBalanceLine(lineChart, getContext(), selectedMonth.getYear(), selectedMonth.getMonth());
        refreshBarChart();
        if (chartManager.getDateForms() != null && chartManager.getDateForms().size() > 0) {
            // The day-form order lives in a sort record of type 1; the first time none exists, one
            // with sort 1 is created and saved, so later reads find it.
            StatisticsSort sort = StatisticsSortRepository.findSortByType(1);
            if (sort == null) {
                sort = new StatisticsSort();
                sort.setType(1);
                sort.setSort(1);
                StatisticsSortRepository.saveSort(sort);
            }
            // 复制一份交给 adapter
            ArrayList formList = new ArrayList<>(chartManager.getDateForms());
            // sortList and setList receive the same copy, so the order sortList leaves is the
            // order the adapter shows, and chartManager's own list is never the one passed in.
            dayFormAdapter.sortList(sort, formList);
            dayFormAdapter.setList(formList);
            dateFormHeader.setVisibility(View.VISIBLE);
        } else {
            // With no day rows the adapter gets an empty list and the header is hidden, so no rows
            // from the previously shown month remain.
            dayFormAdapter.setList(new ArrayList<>());
            dateFormHeader.setVisibility(View.GONE);
        }
    }

    /**
     * 加载饼图、标签和桑基图数据（后台线程）
     */
    private synchronized void loadPieAndSankeyData() {
        // synchronized on the fragment, like tagSort, so two background refreshes, or a refresh
        // and a sort tap, never work on chartManager's shared lists at the same time. One brief
        // bill query for the month feeds both summary passes below.
        List<Bill> months = BillDao.getBillBriefsForRange(selectedMonth.getYear(), selectedMonth.getMonth());

        // 桑基图数据
        chartManager.buildBillSummaries(months, false, false, true, selectedMonth.getYear(), selectedMonth.getMonth(), sankeyMode, sankeyFilterCheck.isChecked(), tagType);
        // These copies are taken before the pie pass below. That pass calls buildBillSummaries on
        // the same chartManager again, so the copies keep the sankey lists separate from whatever
        // that pass leaves in expenseParentTypes and incomeParentTypes.
        List<BillParentType> sourceList = new ArrayList<>(chartManager.expenseParentTypes);
        List<BillParentType> targetList = new ArrayList<>(chartManager.incomeParentTypes);

        // 饼图数据
        chartManager.buildBillSummaries(months, false, true, true, selectedMonth.getYear(), selectedMonth.getMonth(), pieMode, filterCategoryCheck.isChecked(), tagType);

        // 判断是否为当前月
        Calendar nowCalendar = Calendar.getInstance();
        // getMonth() is compared with Calendar.MONTH, which counts from 0, so months are
        // zero-based throughout this class: index 3 is the fourth month and shows as 4 in titles.
        // The flag is true only when both the year and the month index match today.
        boolean checked = selectedMonth.getYear() == nowCalendar.get(Calendar.YEAR)
                && selectedMonth.getMonth() == nowCalendar.get(Calendar.MONTH);
        billAdapter.setSamePeriod(checked);

        // 分类饼图
        chartManager.refreshPieCheck(pieChart, getContext(), pieTitle, dataTitle, pieChartCheck, billAdapter, categoryNumCheck.isChecked(), null);

        // 标签饼图
        sortTypeList();
        // sortTypeList has already put chartManager.tagList in the saved order before this tag pie
        // refresh.
        chartManager.refreshTagPie(tagPieChart, getActivity(), tagChartCheck, tagAdapter, tagNumCheck.isChecked());

        // 桑基图更新回 main thread
        AppExecutors.postToMain(() -> updateSankey(sourceList, targetList));
    }

    /**
     * Runs on the main thread with the copies taken before the pie pass. When both sides are empty
     * the whole sankey section is hidden; otherwise it is shown and the chart receives both lists.
     */
    private void updateSankey(List<BillParentType> sourceList, List<BillParentType> targetList) {
        if (sourceList.isEmpty() && targetList.isEmpty()) {
            sankeyLayout.setVisibility(View.GONE);
        } else {
            sankeyLayout.setVisibility(View.VISIBLE);
            sankeyChart.setData(sourceList, targetList, true);
        }
    }

    /**
     * Runs in the background through loadAccountSection. The account section is shown only if at
     * least one bill of the month has an asset id above 0; a null or empty result, or bills all
     * without an account, hide it and skip the pie entirely.
     */
    private void loadAccountPie() {
        List<Bill> months = BillDao.getBillsForRange(selectedMonth.getYear(), selectedMonth.getMonth());
        boolean hasAccount = false;
        if (months != null) {
            for (Bill bill : months) {
                if (bill.getAssetId() > 0) {
                    hasAccount = true;
                    break;
                }
            }
        }
        // hasAccount is reassigned in the loop, so the lambda gets this final copy to post to the
        // main thread.
        final boolean finalHasAccount = hasAccount;
        AppExecutors.postToMain(() -> setAccountLayoutVisible(finalHasAccount));
        if (!hasAccount) {
            return;
        }
        // accountMode 0 passes true for the expense side, 1 passes false for income; the amount
        // check box state is read at the moment of drawing.
        chartManager.refreshMonthAssetPie(getContext(), selectedMonth.getYear(), selectedMonth.getMonth(),
                pieAccountChart, accountMode == 0, accountNumCheck.isChecked());
    }

    private void setAccountLayoutVisible(boolean visible) {
        accountLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Account pie slices carry their asset id as entry data; the bills are fetched on the cached
     * executor and opened afterwards on the main thread.
     */
    private void onAccountPieSelected(long assetId) {
        AppExecutors.executeCached(() -> loadAccountBills(assetId));
    }

    private void loadAccountBills(long assetId) {
        // The mode is read once before filtering, so a tab switch during the query does not change
        // this result.
        List<Bill> months = BillDao.getAssetBillsInPeriod(selectedMonth.getYear(), selectedMonth.getMonth(), assetId);
        boolean payChart = accountMode == 0;
        List<Bill> result = new ArrayList<>();
        if (months != null) {
            for (Bill bill : months) {
                // A bill counts as income when its parent category is the income category. The
                // expense tab (accountMode 0) drops income bills, the income tab drops all others;
                // e.g. three expense bills and one income bill give three rows on the expense tab
                // and one on the income tab.
                boolean income = bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID;
                if ((payChart && income) || (!payChart && !income)) {
                    continue;
                }
                result.add(bill);
            }
        }
        // An asset id missing from the name map yields null here, and openBillList then falls back
        // to its default title.
        String assetName = AssetRepository.getAssetNameMap().get(assetId);
        AppExecutors.postToMain(() -> openBillList(assetName, result));
    }

    private void openBillList(String title, List<Bill> billList) {
        Bundle bundle = new Bundle();
        bundle.putString("title", TextUtils.isEmpty(title) ? "账户账单" : title);
        bundle.putBoolean("update", false);
        // The bill list travels through a static field of the target activity, not the bundle, so
        // it is set before the launch; every StatisticsBillInfoActivity launch in this class
        // follows this order.
        StatisticsBillInfoActivity.sharedBillList = billList;
        ActivityLauncher.startActivityWithExtras(getActivity(), StatisticsBillInfoActivity.class, bundle);
    }

    /**
     * 加载收支卡片数据并更新到 UI（后台线程）
     */
    private void loadAmountSummary() {
        // Runs in the background from showMonth; the month's amounts are computed off the main
        // thread and only showAmounts is posted back.
        BillAmount amount = BillAmountManager.getMonthAmount(
                selectedMonth.getYear(), selectedMonth.getMonth());
        AppExecutors.postToMain(() -> showAmounts(amount));
    }

    /**
     * Balance is derived as income minus pay: income 5000 and pay 3200 show 1800, and a month with
     * more pay than income shows a negative balance. Each card's tooltip repeats its formatted
     * value.
     */
    private void showAmounts(BillAmount amount) {
        payNum.setText(MoneyFormatUtils.formatMoney(amount.getPay()));
        incomeNum.setText(MoneyFormatUtils.formatMoney(amount.getIncome()));
        balanceNum.setText(MoneyFormatUtils.formatMoney(amount.getIncome() - amount.getPay()));
        payLayout.setTooltipText(MoneyFormatUtils.formatMoney(amount.getPay()));
        incomeLayout.setTooltipText(MoneyFormatUtils.formatMoney(amount.getIncome()));
        balanceLayout.setTooltipText(MoneyFormatUtils.formatMoney(amount.getIncome() - amount.getPay()));
    }

    /**
     * 更新账户图的Tab背景选中状态
     */
    private void updateAccountTabs() {
        // Both tabs are first reset to plain text color and no background, then the tab for
        // accountMode gets the primary color and white text; a saved value other than 0 or 1
        // leaves both plain.
        accountPay.setTextColor(SkinCompatResources.getColor(getContext(), R.color.textColorPrimary));
        accountIncome.setTextColor(SkinCompatResources.getColor(getContext(), R.color.textColorPrimary));
        accountPay.setBackground(null);
        accountIncome.setBackground(null);
        if (accountMode == 0) {
            accountPay.setBackgroundColor(SkinCompatResources.getColor(getContext(), R.color.colorPrimary));
            accountPay.setTextColor(Color.WHITE);
        } else if (accountMode == 1) {
            accountIncome.setBackgroundColor(SkinCompatResources.getColor(getContext(), R.color.colorPrimary));
            accountIncome.setTextColor(Color.WHITE);
        }
    }

    /**
     * 加载月份列表，随后延迟展示选中月份
     */
    private void loadMonthList() {
        // Runs in the background, started by restoreLineLayout. showSelectedMonth is queued only
        // after setList and delayed 200 ms, so when showMonth falls back to the adapter's selected
        // item the new list is already in place.
        List<MonthOrYear> months = DateUtils.getMonthList();
        AppExecutors.postToMain(() -> {
            monthAdapter.setList(months);
            AppExecutors.postToMainDelayed(this::showSelectedMonth, 200);
        });
    }

    /**
     * 后台刷新饼图、标签和桑基图
     */
    private void refreshCharts() {
        // Pie, tag and sankey data are rebuilt on the cached executor; the check boxes and tabs of
        // those three sections and the tag type choice all come through here.
        AppExecutors.executeCached(this::loadPieAndSankeyData);
    }

    private void onCategoryNumChecked(CompoundButton buttonView, boolean isChecked) {
        // The choice is saved before the redraw, under the key initViews reads, so the check state
        // comes back on the next view.
        SPStaticUtils.put("MonthCategoryNumCheck", isChecked);
        refreshCharts();
    }

    private void onTagNumChecked(CompoundButton buttonView, boolean isChecked) {
        SPStaticUtils.put("MonthTagNumCheck", isChecked);
        refreshCharts();
    }

    /**
     * Shared by item taps and by the scroll listener when scrolling stops. Charts are emptied and
     * selectedBarIndex reset first, so a later bar deselect cannot open bills by an index from the
     * previous month.
     */
    private void selectMonth(int position) {
        MonthOrYear month = monthAdapter.getData().get(position);
        monthAdapter.setSelectedPosition(position);
        barChart.setData(null);
        lineChart.setData(null);
        if (incomeLineChart != null) {
            incomeLineChart.setData(null);
        }
        pieChart.setData(null);
        pieMemberChart.setData(null);
        selectedBarIndex = -1;
        showMonth(month);
    }

    /**
     * 重新加载指定年月的数据
     */
    private void reloadMonth(int year, int month) {
        // The month dialog works with one-based months while the adapter stores zero-based ones,
        // so 1 is subtracted: a picked month 4 is looked up as index 3. A month not in the list
        // gives -1 and nothing changes.
        int position = monthAdapter.findPosition(year, month - 1);
        if (position != -1) {
            // 滑动到指定月份
            monthList.scrollToPosition(position);
            // 选中该月份
            selectMonth(position);
        }
    }

    /**
     * Queued by loadMonthList. On the first load selectedMonth is still null, which makes
     * showMonth take the adapter's selected item; later loads re-show the month already chosen.
     */
    private void showSelectedMonth() {
        showMonth(selectedMonth);
    }

    /**
     * Needs chartManager, which onCreateView creates, and is called from onResume once per
     * inflated view. It wires lists, listeners and chart styles and restores the saved check boxes
     * and modes before any month data arrives.
     */
    private void initViews() {
        // 初始化更多信息
        moreInfoManager = new StatisticsMoreInfoManager(getActivity(), statisticsInfoLayout, moreInfo);

        // 初始化月份列表
        LinearLayoutManager monthListManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        monthList.setLayoutManager(monthListManager);
        monthAdapter = new MonthOrYearAdapter(new ArrayList<>());
        monthList.setAdapter(monthAdapter);

        // 月份列表停止滚动后选中对应月份
        monthList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Once scrolling stops, the first visible month, even a partly visible one,
                // becomes the selection, so a fling selects whatever month ends at the leading
                // edge.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    selectMonth(monthListManager.findFirstVisibleItemPosition());
                }
            }
        });

        monthAdapter.setOnItemClickListener((adapter, view, position) -> onMonthItemClick(adapter, view, position));

        // 初始化账单数据
        billData.setLayoutManager(new LinearLayoutManager(getContext()));
        billAdapter = new StatisticsBillAdapter(new ArrayList<>());
        billData.setAdapter(billAdapter);

        // The three inner lists get fixed sizes and no nested scrolling, so they do not scroll on
        // their own.
        billData.setHasFixedSize(true);
        billData.setNestedScrollingEnabled(false);

        // 初始化日期明细列表
        dayFormData.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, true));
        // The layout manager above is built with reverseLayout true, so the adapter's first day
        // row is drawn at the bottom.
        dayFormAdapter = new DateFormAdapter(new ArrayList<>());
        dayFormData.setAdapter(dayFormAdapter);
        dayFormData.setHasFixedSize(true);
        dayFormData.setNestedScrollingEnabled(false);

        billAdapter.setOnItemClickListener((adapter, view, position) -> onCategoryItemClick(adapter, view, position));

        // 初始化标签
        tagData.setLayoutManager(new LinearLayoutManager(getContext()));
        tagAdapter = new TagStatisticsAdapter(new ArrayList<>());
        tagData.setAdapter(tagAdapter);
        tagData.setHasFixedSize(true);
        tagData.setNestedScrollingEnabled(false);
        tagAdapter.setOnItemClickListener((adapter, view, position) -> onTagItemClick(adapter, view, position));

        // Each tab gets the shared rounded outline and clips its background to it, so the filled
        // selected color follows the rounded corners.
        barPay.setOutlineProvider(roundOutline);
        barPay.setClipToOutline(true);
        barIncome.setOutlineProvider(roundOutline);
        barIncome.setClipToOutline(true);
        barBalance.setOutlineProvider(roundOutline);
        barBalance.setClipToOutline(true);
        memberPay.setOutlineProvider(roundOutline);
        memberPay.setClipToOutline(true);
        memberIncome.setOutlineProvider(roundOutline);
        memberIncome.setClipToOutline(true);
        pieParent.setOutlineProvider(roundOutline);
        pieParent.setClipToOutline(true);
        pieAll.setOutlineProvider(roundOutline);
        pieAll.setClipToOutline(true);

        sankeyPieParent.setOutlineProvider(roundOutline);
        sankeyPieParent.setClipToOutline(true);
        sankeyPieAll.setOutlineProvider(roundOutline);
        sankeyPieAll.setClipToOutline(true);
        // Tab styling is applied here and again on every onStart through the same update methods.
        updateSankeyTabs();

        sankeyFilterCheck.setChecked(SPStaticUtils.getBoolean("MonthSankeyFilterCheck", false));
        // The sankey sub-filter only applies in the all-categories mode (1); sankeyMode is never
        // saved in this class, so a new fragment starts in mode 0 with the box hidden.
        sankeyFilterCheck.setVisibility(sankeyMode == 1 ? View.VISIBLE : View.GONE);
        sankeyFilterCheck.setOnCheckedChangeListener((buttonView, isChecked) -> onSankeyFilterChecked(buttonView, isChecked));

        // 桑基图节点点击
        sankeyChart.setCallback(type -> onSankeyNodeClick(type));

        // 初始化柱状图
        chartManager.styleBarChartWithMarker(getContext(), barChart);
        // Selecting a bar only remembers its x value as an index into the marker's date list; the
        // bills are opened later, in onNothingSelected, while that index is still set.
        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                selectedBarIndex = (int) e.getX();
            }

            @Override
            public void onNothingSelected() {
                // When the highlight is cleared with a bar remembered, that bar's date string
                // (yyyy-MM-dd) is turned into the day's start and end, and bills in that span are
                // loaded with the filter from buildAccountBookFilter. The index is checked against
                // the marker's date list size before use and is reset to -1 afterwards in every
                // case.
                if (selectedBarIndex >= 0) {
                    CustomMarkerView mv = (CustomMarkerView) barChart.getMarker();
                    if (mv != null && mv.getDateList() != null && selectedBarIndex < mv.getDateList().size()) {
                        String dateStr = mv.getDateList().get(selectedBarIndex);
                        List<Bill> bills = BillDao.findBillsInRange(
                                DateUtils.getStartOfDayOf(TimeUtils.string2Millis(dateStr, "yyyy-MM-dd")),
                                DateUtils.getDayEndTime(TimeUtils.string2Millis(dateStr, "yyyy-MM-dd")),
                                BillDao.buildAccountBookFilter());
                        Bundle bundle = new Bundle();
                        // substring(5) drops the year and its dash, so the title starts with the
                        // MM-dd part of the date.
                        bundle.putString("title", dateStr.substring(5) + "账单");
                        bundle.putBoolean("update", false);
                        StatisticsBillInfoActivity.sharedBillList = bills;
                        ActivityLauncher.startActivityWithExtras(getActivity(), StatisticsBillInfoActivity.class, bundle);
                    }
                }
                selectedBarIndex = -1;
            }
        });

        // 初始化折线图
        chartManager.styleLineChartWithMarker(getContext(), lineChart);
        // The income line chart gets the same marker styling as the balance line, which onStart
        // later recolors for night mode.
        chartManager.styleLineChartWithMarker(getContext(), incomeLineChart);

        // 初始化饼图
        chartManager.stylePieChartWithContext(getContext(), pieChart);
        pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // A slice label is cut at its last space and the trailing part dropped, then
                // matched by name against billAdapter's rows; e.g. "Food 12" matches a row named
                // "Food". A label without a space, or whose only space is at index 0, is used
                // whole, and a label with no matching row opens nothing.
                if (!(e instanceof PieEntry)) {
                    return;
                }
                String label = ((PieEntry) e).getLabel();
                if (!TextUtils.isEmpty(label)) {
                    int index = label.lastIndexOf(" ");
                    if (index > 0) {
                        label = label.substring(0, index);
                    }
                    for (BillParentType type : billAdapter.getData()) {
                        if (label.equals(type.getParentCategoryName())) {
                            openCategoryBills(type);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });

        // 标签
        chartManager.stylePieChartWithContext(getContext(), tagPieChart);

        // 成员
        chartManager.stylePieChart(pieMemberChart);
        pieMemberChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // The label must contain a space; the part before the last space is the member
                // name. The name literal for the current user maps to the logged-in user's id, any
                // other name is looked up, and an id of 0 counts as not found. The year and
                // zero-based month go with the id to MemberBillActivity.
                PieEntry pieEntry = (PieEntry) e;
                String userName = pieEntry.getLabel();
                if (!TextUtils.isEmpty(userName) && userName.contains(" ")) {
                    int lastIndex = userName.lastIndexOf(" ");
                    String name = userName.substring(0, lastIndex);
                    if (TextUtils.isEmpty(name)) {
                        return;
                    }
                    int userId;
                    if ("我".equals(name)) {
                        userId = MyApplication.getInstance().getCurrentUser().getId();
                    } else {
                        userId = UserInfoActions.getUserIdByName(name);
                    }
                    if (userId == 0) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("title", name);
                    bundle.putInt("year", selectedMonth.getYear());
                    bundle.putInt("month", selectedMonth.getMonth());
                    bundle.putInt("userId", userId);
                    ActivityLauncher.startActivityWithExtras(getActivity(), MemberBillActivity.class, bundle);
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });

        // 其它初始化
        filterCategoryCheck.setChecked(SPStaticUtils.getBoolean("MonthFilterCategoryCheck", false));
        // Saved states are applied before the change listeners are attached, so restoring them
        // neither writes the preference again nor triggers a refresh.
        categoryNumCheck.setChecked(SPStaticUtils.getBoolean("MonthCategoryNumCheck", false));
        tagNumCheck.setChecked(SPStaticUtils.getBoolean("MonthTagNumCheck", false));
        filterCategoryCheck.setOnCheckedChangeListener((buttonView, isChecked) -> onFilterCategoryChecked(buttonView, isChecked));
        categoryNumCheck.setOnCheckedChangeListener((buttonView, isChecked) -> onCategoryNumChecked(buttonView, isChecked));
        tagNumCheck.setOnCheckedChangeListener((buttonView, isChecked) -> onTagNumChecked(buttonView, isChecked));
        markdownView.setUrlClickListener(StatisticsMonthFragment::openMarkdownLink);
        // 按设置初始化图表布局
        this.initChartLayout();
        // 初始化标签
        updateTagTypeInfo();
        // 初始化收支图模式（从偏好读取上次选择）
        incomeLineMode = SPStaticUtils.getBoolean("MonthIncomeExpenseLineMode", false);
        // Icon, third tab caption and chart visibility all follow incomeLineMode, so these calls
        // must come after it is read.
        updateChartTypeIcon();
        updateBarBalanceLabel();
        updateBarChartVisibility();
        chartTypeSwitch.setOnClickListener(v -> onChartTypeClick(v));
        // 初始化账单明细模式
        boolean detailMode = SPStaticUtils.getBoolean("MonthDetailMode", true);
        // Detail mode defaults to true when nothing has been saved.
        billAdapter.setShowDetail(detailMode);
        updateDetailModeIcon(detailMode);
        detailModeBtn.setOnClickListener(v -> onDetailModeClick(v));

        accountPay.setOutlineProvider(roundOutline);
        accountPay.setClipToOutline(true);
        accountIncome.setOutlineProvider(roundOutline);
        accountIncome.setClipToOutline(true);
        chartManager.stylePieChart(pieAccountChart);
        pieAccountChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if (!(e instanceof PieEntry)) {
                    return;
                }
                Object object = ((PieEntry) e).getData();
                if (!(object instanceof Long)) {
                    return;
                }
                onAccountPieSelected((Long) object);
            }

            @Override
            public void onNothingSelected() {

            }
        });
        // The saved tab index goes straight into accountMode; only 0 and 1 produce a highlighted
        // tab.
        accountMode = SPStaticUtils.getInt("MonthAccountIndex", 0);
        updateAccountTabs();
        accountNumCheck.setChecked(SPStaticUtils.getBoolean("MonthAccountNumCheck", false));
        accountNumCheck.setOnCheckedChangeListener((buttonView, isChecked) -> onAccountNumChecked(buttonView, isChecked));
    }

    /**
     * The choice is saved first; before any month is shown there is nothing to redraw.
     */
    private void onAccountNumChecked(CompoundButton buttonView, boolean isChecked) {
        SPStaticUtils.put("MonthAccountNumCheck", isChecked);
        if (selectedMonth == null) {
            return;
        }
        chartManager.refreshMonthAssetPie(getContext(), selectedMonth.getYear(), selectedMonth.getMonth(),
                pieAccountChart, accountMode == 0, isChecked);
    }

    private static Object openMarkdownLink(Uri uri) {
        if (uri != null) {
            String urlPath = uri.toString().replace("file:///android_asset/markdown-it/", "");
            if (!urlPath.startsWith("http://") && !urlPath.startsWith("https://")) {
                urlPath = "https://" + urlPath;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlPath));
            ActivityUtils.getTopActivity().startActivity(intent);
        }
        return null;
    }

    /**
     * Tag rows already carry their own bill list, so no query runs; the list is placed in the
     * activity's static field before the launch.
     */
    private void onTagItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        TagParentType tagParentType = (TagParentType) adapter.getData().get(position);
        bundle.putString("title", tagParentType.getTagName());
        StatisticsBillInfoActivity.sharedBillList = tagParentType.getBillList();
        ActivityLauncher.startActivityWithExtras(getActivity(), StatisticsBillInfoActivity.class, bundle);

    }

    private void onSankeyFilterChecked(CompoundButton buttonView, boolean isChecked) {
        SPStaticUtils.put("MonthSankeyFilterCheck", isChecked);
        refreshCharts();
    }

    /**
     * Sankey nodes open the same category screen as pie slices and category rows.
     */
    private void onSankeyNodeClick(BillParentType type) {
        openCategoryBills(type);
    }

    private void onFilterCategoryChecked(CompoundButton buttonView, boolean isChecked) {
        SPStaticUtils.put("MonthFilterCategoryCheck", isChecked);
        refreshCharts();
    }

    public static StatisticsMonthFragment newInstance() {
        return new StatisticsMonthFragment();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reset for every inflated view, so the next onResume runs initViews against the newly
        // bound views.
        needsLoad = true;
        View view = inflater.inflate(R.layout.fragment_statistics_month, container, false);
        // A fresh chart helper per view, so no summary or tag lists carry over from an earlier
        // view.
        chartManager = new StatisticsChartHelper();

        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onStart runs before this, so on the first start after a new view initViews has not yet
        // run when onStart executes.
        if (needsLoad) {
            LogUtils.e("startLoad : StatisticsMonthFragment");
            needsLoad = false;

            initViews();
        }
        // Runs on every resume, not only the first, so the month list is reloaded and the selected
        // month shown again each time the screen returns.
        AppExecutors.postToMainDelayed(this::restoreLineLayout, 300);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Colors and tints are re-read from the skin on each start, so a theme change is picked up
        // when the screen comes back.
        pieChart.setTransparentCircleColor(SkinCompatResources.getColor(getContext(), R.color.white));
        pieMemberChart.setTransparentCircleColor(SkinCompatResources.getColor(getContext(), R.color.white));

        if (pieAccountChart != null) {
            pieAccountChart.setTransparentCircleColor(SkinCompatResources.getColor(getContext(), R.color.white));
        }
        // Marker backgrounds switch between the night drawable and the translucent one; the bar
        // and balance line markers are only changed when both exist.
        if (lineChart.getMarker() != null && barChart.getMarker() != null) {
            if (MyApplication.getInstance().isNightMode()) {
                ((CustomMarkerView) barChart.getMarker()).getBackgroundView().setBackgroundResource(R.drawable.bg_mark_view_night);
                ((CustomMarkerView) lineChart.getMarker()).getBackgroundView().setBackgroundResource(R.drawable.bg_mark_view_night);
            } else {
                ((CustomMarkerView) barChart.getMarker()).getBackgroundView().setBackgroundResource(R.drawable.background_translate_view);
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

        // 刷新月份列表
        if (monthAdapter != null) {
            monthAdapter.notifyDataSetChanged();
        }

        // Following the system theme is turned off, so the markdown theme is set only from the
        // app's night mode below.
        markdownView.setFitSystemTheme(false);
        // 设置初始主题模式
        if (MyApplication.getInstance().isNightMode()) {
            // 深色模式
            markdownView.setDarkTheme(true);
            filterCategoryCheck.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.black)));
            categoryNumCheck.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.black)));
            tagNumCheck.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.black)));
            accountNumCheck.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.black)));
            sankeyFilterCheck.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.black)));
        } else {
            // 浅色模式
            markdownView.setDarkTheme(false);
            filterCategoryCheck.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.colorPrimary)));
            categoryNumCheck.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.colorPrimary)));
            tagNumCheck.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.colorPrimary)));
            accountNumCheck.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.colorPrimary)));
            sankeyFilterCheck.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.colorPrimary)));
        }
        // 刷新按钮状态
        updateBarTabs();
        updateMemberTabs();
        updateAccountTabs();
        updatePieTabs();
        updateSankeyTabs();
    }

    /**
     * Arguments are swapped for descending order: for o1 with pay 30 and o2 with pay 50 it returns
     * compare(50, 30) > 0, so the 50 entry sorts first. The ascending and income comparators below
     * follow the same pattern with unswapped arguments or income values.
     */
    private static int sortByPayDesc(TagParentType o1, TagParentType o2) {
        return Double.compare(o2.getPay(), o1.getPay());
    }

    private static int sortByPayAsc(TagParentType o1, TagParentType o2) {
        return Double.compare(o1.getPay(), o2.getPay());
    }

    private static int sortByIncomeDesc(TagParentType o1, TagParentType o2) {
        return Double.compare(o2.getIncome(), o1.getIncome());
    }

    private static int sortByIncomeAsc(TagParentType o1, TagParentType o2) {
        return Double.compare(o1.getIncome(), o2.getIncome());
    }

    /**
     * Reads the saved tag mode into tagType, which both buildBillSummaries calls use, and shows
     * the caption for values 0 to 3; any other value leaves the previous caption in place.
     */
    private void updateTagTypeInfo() {
        tagType = StatisticsSettingAction.getMonthTagType();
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


    /**
     * Applies the saved tag order (sort record type 2) to chartManager.tagList in place, saving a
     * record with sort 1 first if none exists. Sort 1 uses TagParentType's natural order, 2 to 5
     * use pay descending, pay ascending, income descending and income ascending; any other value
     * leaves the list as built. Called inside the synchronized load.
     */
    private void sortTypeList() {
        StatisticsSort tagSort = StatisticsSortRepository.findSortByType(2);
        if (tagSort == null) {
            tagSort = new StatisticsSort();
            tagSort.setType(2);
            tagSort.setSort(1);
            StatisticsSortRepository.saveSort(tagSort);
        }
        // 按保存的方式排序标签
        if (tagSort.getSort() == 1) {
            Collections.sort(chartManager.tagList);
        } else if (tagSort.getSort() == 2) {
            chartManager.tagList.sort(StatisticsMonthFragment::sortByPayDesc);
        } else if (tagSort.getSort() == 3) {
            chartManager.tagList.sort(StatisticsMonthFragment::sortByPayAsc);
        } else if (tagSort.getSort() == 4) {
            chartManager.tagList.sort(StatisticsMonthFragment::sortByIncomeDesc);
        } else if (tagSort.getSort() == 5) {
            chartManager.tagList.sort(StatisticsMonthFragment::sortByIncomeAsc);
        }
    }

    /**
     * Caption, field and saved setting change together before the refresh, so the background pass
     * reads the new tagType.
     */
    private void onTagTypeSelected(int type, String title) {
        tagTypeInfo.setText(title);
        tagType = type;
        StatisticsSettingAction.setMonthTagType(type);
        refreshCharts();
    }

    /**
     * Central refresh for one month; a null argument means the adapter's selected item, which must
     * then exist. The member section's visibility follows the account book's share flag on every
     * call, and only shared books refresh the member pie. Several parts run in the background and
     * may finish in any order.
     */
    private void showMonth(MonthOrYear month) {
        // 共享账本, 才显示
        if (MyApplication.getInstance().getAccountBook().isShare()) {
            memberLayout.setVisibility(View.VISIBLE);
        } else {
            memberLayout.setVisibility(View.GONE);
        }
        if (month == null) {
            month = monthAdapter.getSelectedItem();
        }
        selectedMonth = month;
        currentYear.setText("" + month.getYear());

        // The balance line, income chart and day rows follow after refreshDayRange, through the
        // loadLineAndDateData callback.
        chartManager.refreshDayRange(barChart, lineChart, selectedMonth.getYear(), selectedMonth.getMonth(), this::loadLineAndDateData);
        refreshCharts();

        if (MyApplication.getInstance().getAccountBook().isShare()) {
            chartManager.refreshExpenseMembers(getContext(), selectedMonth.getYear(), selectedMonth.getMonth(), pieMemberChart, memberMode == 0, memberChartCheck);
        }
        loadAccountSection();
        // The amount cards load in the background; showAmounts is posted back once the totals are
        // known.
        AppExecutors.executeCached(this::loadAmountSummary);

        moreInfoManager.updateStatistics(DateUtils.getMonthStart(selectedMonth.getYear(), selectedMonth.getMonth()), DateUtils.getMonthEnd(selectedMonth.getYear(), selectedMonth.getMonth()), false);

        updateContentTip();
    }

    private void loadAccountSection() {
        AppExecutors.executeCached(this::loadAccountPie);
    }

    private void updateContentTip() {
        // Summaries are stored by one-based month, hence getMonth() + 1; the edit and copy actions
        // use the same value. With text present the markdown and its edit and copy buttons show,
        // otherwise only the prompt layout for writing one.
        StatisticsContent content = StatisticsContentHelper.getMonthSummary(selectedMonth.getYear(), selectedMonth.getMonth() + 1);
        if (content != null && !TextUtils.isEmpty(content.getContent())) {
            // 有总结
            contentTipLayout.setVisibility(View.GONE);
            markdownView.setVisibility(View.VISIBLE);

            contentEdit.setVisibility(View.VISIBLE);
            contentCopy.setVisibility(View.VISIBLE);
            markdownView.setMarkdownString(content.getContent());
        } else {
            contentTipLayout.setVisibility(View.VISIBLE);
            markdownView.setVisibility(View.GONE);

            contentEdit.setVisibility(View.GONE);
            contentCopy.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing until a month is shown. The report is written to the log folder under the
     * backup directory first, and that same file path is then shared, so the write has to come
     * before the share.
     */
    public void exportConsumeInfo() {
        if (selectedMonth == null) {
            return;
        }
        String outContent = BillReport.buildMonthReport(selectedMonth.getYear(), selectedMonth.getMonth(), chartManager, moreInfoManager);
        MediaFileUtils.appendToFile(AppPaths.backupDir + "/log/", "消费信息.txt", outContent, false);
        BillReport.shareToAiApps(getContext(), AppPaths.backupDir + "/log/消费信息.txt");
    }

    /**
     * Rebuilds the section order from findVipModules(2) and does nothing unless exactly 11 modules
     * come back and chartLayout is bound. All children are removed, then each checked module's
     * section is re-added in list order; unchecked sections stay detached and so disappear, and
     * names matching no case are skipped. Removing first matters because addView rejects a view
     * that still has a parent.
     */
    public void initChartLayout() {
        List<StatisticsModule> modules = StatisticsModuleAction.findVipModules(2);
        if (modules == null || modules.size() != 11 || chartLayout == null) {
            return;
        }
        // 清除所有子视图
        chartLayout.removeAllViews();

        for (int i = 0; i < modules.size(); i++) {
            StatisticsModule module = modules.get(i);
            if (!module.isCheck()) {
                continue;
            }
            switch (module.getName()) {
                case "本月总结":
                    chartLayout.addView(monthContentLayout);
                    break;
                case "收支统计":
                    chartLayout.addView(barLayout);
                    break;
                case "报表统计":
                    chartLayout.addView(formLayout);
                    break;
                case "资产走势":
                    chartLayout.addView(lineLayout);
                    break;
                case "收支对比":
                    chartLayout.addView(sankeyLayout);
                    break;
                case "支出占比":
                    chartLayout.addView(categoryChartLayout);
                    break;
                case "支出数据":
                    chartLayout.addView(categoryDataLayout);
                    break;
                case "标签占比":
                    chartLayout.addView(tagChartLayout);
                    break;
                case "标签数据":
                    chartLayout.addView(tagDataLayout);
                    break;
                case "成员收支":
                    // The member section is added only for shared account books, the same rule
                    // showMonth uses for its visibility.
                    if (MyApplication.getInstance().getAccountBook().isShare()) {
                        chartLayout.addView(memberLayout);
                    }
                    break;
                case "账户收支":
                    chartLayout.addView(accountLayout);
                    break;
            }
        }
    }

    /**
     * Runs 300 ms after every resume. It starts the month list reload, and if the collapsed state
     * was saved it sets the balance line section to 40 dp with the right arrow, the collapsed size
     * toggleCollapse also uses.
     */
    private void restoreLineLayout() {
        AppExecutors.executeCached(this::loadMonthList);
        if (StatisticsSettingAction.isHideMonthLine()) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lineLayout.getLayoutParams();
            params.height = ConvertUtils.dp2px(40);
            lineLayout.setLayoutParams(params);
            lineArrow.setImageResource(R.mipmap.ic_right_small);
        }
    }

    /**
     * 收支柱状图模式：支出/收入/结余切换
     */
    @OnClick(R.id.bar_pay)
    void barPay() {
        // Modes 0, 1 and 2 pick pay, income and balance; the remembered bar is dropped so a
        // following deselect does not open bills picked on the previous mode's chart.
        barMode = 0;
        selectedBarIndex = -1;
        updateBarTabs();
        refreshBarChart();
    }

    @OnClick(R.id.bar_income)
    void barIncome() {
        barMode = 1;
        selectedBarIndex = -1;
        updateBarTabs();
        refreshBarChart();
    }

    @OnClick(R.id.bar_balance)
    void barBalance() {
        barMode = 2;
        selectedBarIndex = -1;
        updateBarTabs();
        refreshBarChart();
    }

    /**
     * Does nothing before a month is shown. In line mode barMode goes to the trend lines,
     * otherwise to the daily bars, so only the visible chart is redrawn.
     */
    private void refreshBarChart() {
        if (selectedMonth == null) return;
        if (incomeLineMode) {
            chartManager.refreshTrendLines(incomeLineChart, getContext(),
                    selectedMonth.getYear(), selectedMonth.getMonth(), barMode);
        } else {
            chartManager.refreshVisibleDailyBars(barChart, getContext(),
                    selectedMonth.getYear(), selectedMonth.getMonth(), barMode, false);
        }
    }

    /**
     * Same reset-then-highlight pattern as the account tabs, over three tabs; barMode values
     * outside 0 to 2 leave all three plain.
     */
    private void updateBarTabs() {
        barPay.setTextColor(SkinCompatResources.getColor(getContext(), R.color.textColorPrimary));
        barIncome.setTextColor(SkinCompatResources.getColor(getContext(), R.color.textColorPrimary));
        barBalance.setTextColor(SkinCompatResources.getColor(getContext(), R.color.textColorPrimary));
        barPay.setBackground(null);
        barIncome.setBackground(null);
        barBalance.setBackground(null);
        if (barMode == 0) {
            barPay.setBackgroundColor(SkinCompatResources.getColor(getContext(), R.color.colorPrimary));
            barPay.setTextColor(Color.WHITE);
        } else if (barMode == 1) {
            barIncome.setBackgroundColor(SkinCompatResources.getColor(getContext(), R.color.colorPrimary));
            barIncome.setTextColor(Color.WHITE);
        } else if (barMode == 2) {
            barBalance.setBackgroundColor(SkinCompatResources.getColor(getContext(), R.color.colorPrimary));
            barBalance.setTextColor(Color.WHITE);
        }
    }

    private void onMonthItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectMonth(position);
    }

    private void onCategoryItemClick(BaseQuickAdapter adapter, View view, int position) {
        openCategoryBills((BillParentType) adapter.getData().get(position));
    }

    /**
     * Opens the bills behind a category row, pie slice or sankey node; a null type or a null bill
     * list opens nothing.
     */
    private void openCategoryBills(BillParentType parentType) {
        if (parentType == null || parentType.getBillList() == null) {
            return;
        }
        Bundle bundle = new Bundle();
        boolean child = false;
        // Names containing a dash are treated as child categories and never set child. For other
        // names, child becomes true when any bill is a non-income bill with a child category id
        // above 0, or an income bill whose child id is a key of
        // ChildCategoryHelper.parentChildIdById; && binds before ||, so these are the two
        // alternatives.
        if (!parentType.getParentCategoryName().contains("-")) {
            for (Bill bill : parentType.getBillList()) {
                if (bill.getParentCategoryId() != CategoryDefaults.INCOME_CATEGORY_ID && bill.getChildCategoryId() > 0 || bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID && ChildCategoryHelper.parentChildIdById.containsKey(bill.getChildCategoryId())) {
                    child = true;
                    break;
                }
            }
        }
        bundle.putString("title", parentType.getParentCategoryName());
        bundle.putBoolean("child", child);
        bundle.putInt("year", selectedMonth.getYear());
        bundle.putInt("month", selectedMonth.getMonth());
        // For income the fixed income category goes as parent and the type's own id as child id.
        // For a dashed name the type's id is a child category whose parent is looked up, and an
        // unknown id shows a toast and stops. Otherwise the id is sent as the parent.
        if (parentType.isIncome()) {
            bundle.putInt("parentCategoryId", CategoryDefaults.INCOME_CATEGORY_ID);
            bundle.putInt("childCategoryId", parentType.getParentCategoryId());
        } else if (parentType.getParentCategoryName().contains("-")) {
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
        // The percent is out of 100, so 25 becomes a ratio of 0.25.
        bundle.putFloat("totalRatio", (float) parentType.getPercent() / 100f);
        bundle.putBoolean("showCount", true);
        // With sub-categories present the list goes to BillStatisticsActivity, otherwise to
        // BillChildStatisticsActivity, each through its own static field set before the launch.
        if (child) {
            BillStatisticsActivity.statisticsBills = parentType.getBillList();
            ActivityLauncher.startActivityWithExtras(getActivity(), BillStatisticsActivity.class, bundle);
        } else {
            BillChildStatisticsActivity.billList = parentType.getBillList();
            ActivityLauncher.startActivityWithExtras(getActivity(), BillChildStatisticsActivity.class, bundle);
        }
    }

    /**
     * Flips the adapter's current mode, saves it under the key initViews reads, and rebinds every
     * row so the new row layout shows.
     */
    private void onDetailModeClick(View view) {
        boolean newMode = !billAdapter.isShowDetail();
        billAdapter.setShowDetail(newMode);
        SPStaticUtils.put("MonthDetailMode", newMode);
        updateDetailModeIcon(newMode);
        billAdapter.notifyDataSetChanged();
    }

    private void updateDetailModeIcon(boolean isDetailMode) {
        if (isDetailMode) {
            detailModeBtn.setImageResource(R.mipmap.ic_home_mode_detail);
        } else {
            detailModeBtn.setImageResource(R.mipmap.ic_home_mode_simple);
        }
    }

    /**
     * Flips between the bar chart and the income line chart and saves the choice; icon, caption
     * and visibility are updated before the redraw, so refreshBarChart draws into the chart that
     * is now visible.
     */
    private void onChartTypeClick(View view) {
        incomeLineMode = !incomeLineMode;
        SPStaticUtils.put("MonthIncomeExpenseLineMode", incomeLineMode);
        updateChartTypeIcon();
        updateBarBalanceLabel();
        updateBarChartVisibility();
        refreshBarChart();
    }

    private void updateChartTypeIcon() {
        if (incomeLineMode) {
            chartTypeSwitch.setImageResource(R.drawable.ic_chart_bar);
        } else {
            chartTypeSwitch.setImageResource(R.drawable.ic_chart_line);
        }
    }

    /**
     * The third tab keeps barMode 2 in both chart types; only its caption differs between line and
     * bar mode.
     */
    private void updateBarBalanceLabel() {
        if (incomeLineMode) {
            barBalance.setText("全部");
        } else {
            barBalance.setText("结余");
        }
    }

    private void updateBarChartVisibility() {
        if (incomeLineMode) {
            barChart.setVisibility(View.GONE);
            incomeLineChart.setVisibility(View.VISIBLE);
        } else {
            barChart.setVisibility(View.VISIBLE);
            incomeLineChart.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the expanded chart screen for the shown year and zero-based month; taps before a month
     * is shown are ignored.
     */
    @OnClick(R.id.bar_title)
    void barTitle() {
        if (selectedMonth != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("year", selectedMonth.getYear());
            bundle.putInt("month", selectedMonth.getMonth());
            ActivityLauncher.startActivityWithExtras(getActivity(), ChartExpandActivity.class, bundle);
        }
    }

    @OnClick(R.id.line_title)
    void lineTitle() {
        // 根据当前高度保存收起状态
        StatisticsSettingAction.setHideMonthLine(lineLayout.getHeight() > ConvertUtils.dp2px(45));
        toggleCollapse(lineLayout, null, lineArrow, 40, 185);
    }

    /**
     * 通用收起/展开动画
     */
    private void toggleCollapse(View layout, View detailView, ImageView arrow, int startHeightDp, int targetHeightDp) {
        // A height at most startHeightDp + 5 dp counts as collapsed, a 5 dp margin above the
        // collapsed size. Collapsed layouts animate from their current height up to
        // targetHeightDp, others down to startHeightDp, over 300 ms, and the optional detail view
        // is shown or hidden to match.
        HeightAnimation animation = new HeightAnimation(layout);
        animation.setDuration(300);
        if (layout.getHeight() <= ConvertUtils.dp2px(startHeightDp + 5)) {
            // 处于收起状态时展开
            animation.setHeightRange(layout.getHeight(), ConvertUtils.dp2px(targetHeightDp));
            arrow.setImageResource(R.mipmap.ic_bottom_small);
            if (detailView != null) {
                detailView.setVisibility(View.VISIBLE);
            }
        } else {
            animation.setHeightRange(layout.getHeight(), ConvertUtils.dp2px(startHeightDp));
            arrow.setImageResource(R.mipmap.ic_right_small);
            if (detailView != null) {
                detailView.setVisibility(View.GONE);
            }
        }
        layout.startAnimation(animation);
    }

    // ==================== 成员收支 ====================

    @OnClick(R.id.member_pay)
    void memberPay() {
        // memberMode 0 passes true to refreshExpenseMembers for the pay side, 1 passes false;
        // selectedMonth must already be set.
        memberMode = 0;
        updateMemberTabs();
        chartManager.refreshExpenseMembers(getContext(), selectedMonth.getYear(), selectedMonth.getMonth(), pieMemberChart, memberMode == 0, memberChartCheck);
    }

    @OnClick(R.id.pie_parent)
    void pieParent() {
        // Parent mode hides the sub-category filter box, which is only shown in mode 1, then
        // rebuilds pie, tag and sankey data together.
        pieMode = 0;
        filterCategoryCheck.setVisibility(View.GONE);
        updatePieTabs();
        refreshCharts();
    }

    @OnClick(R.id.pie_all)
    void pieAll() {
        pieMode = 1;
        filterCategoryCheck.setVisibility(View.VISIBLE);
        updatePieTabs();
        refreshCharts();
    }

    @OnClick(R.id.sankey_pie_parent)
    void sankeyPieParent() {
        // The sankey tabs mirror the pie tabs but keep their own mode and filter box, so the two
        // charts can show different category levels.
        sankeyMode = 0;
        sankeyFilterCheck.setVisibility(View.GONE);
        updateSankeyTabs();
        refreshCharts();
    }

    @OnClick(R.id.sankey_pie_all)
    void sankeyPieAll() {
        sankeyMode = 1;
        sankeyFilterCheck.setVisibility(View.VISIBLE);
        updateSankeyTabs();
        refreshCharts();
    }

    @OnClick(R.id.member_income)
    void memberIncome() {
        memberMode = 1;
        updateMemberTabs();
        chartManager.refreshExpenseMembers(getContext(), selectedMonth.getYear(), selectedMonth.getMonth(), pieMemberChart, memberMode == 0, memberChartCheck);
    }

    /**
     * Same reset-then-highlight pattern as the other tab groups, driven by memberMode.
     */
    private void updateMemberTabs() {
        memberPay.setTextColor(SkinCompatResources.getColor(getContext(), R.color.textColorPrimary));
        memberIncome.setTextColor(SkinCompatResources.getColor(getContext(), R.color.textColorPrimary));
        memberPay.setBackground(null);
        memberIncome.setBackground(null);
        if (memberMode == 0) {
            memberPay.setBackgroundColor(SkinCompatResources.getColor(getContext(), R.color.colorPrimary));
            memberPay.setTextColor(Color.WHITE);
        } else if (memberMode == 1) {
            memberIncome.setBackgroundColor(SkinCompatResources.getColor(getContext(), R.color.colorPrimary));
            memberIncome.setTextColor(Color.WHITE);
        }
    }

    private void updatePieTabs() {
        pieParent.setTextColor(SkinCompatResources.getColor(getContext(), R.color.textColorPrimary));
        pieAll.setTextColor(SkinCompatResources.getColor(getContext(), R.color.textColorPrimary));
        pieParent.setBackground(null);
        pieAll.setBackground(null);
        if (pieMode == 0) {
            pieParent.setBackgroundColor(SkinCompatResources.getColor(getContext(), R.color.colorPrimary));
            pieParent.setTextColor(Color.WHITE);
        } else if (pieMode == 1) {
            pieAll.setBackgroundColor(SkinCompatResources.getColor(getContext(), R.color.colorPrimary));
            pieAll.setTextColor(Color.WHITE);
        }
    }

    private void updateSankeyTabs() {
        sankeyPieParent.setTextColor(SkinCompatResources.getColor(getContext(), R.color.textColorPrimary));
        sankeyPieAll.setTextColor(SkinCompatResources.getColor(getContext(), R.color.textColorPrimary));
        sankeyPieParent.setBackground(null);
        sankeyPieAll.setBackground(null);
        if (sankeyMode == 0) {
            sankeyPieParent.setBackgroundColor(SkinCompatResources.getColor(getContext(), R.color.colorPrimary));
            sankeyPieParent.setTextColor(Color.WHITE);
        } else if (sankeyMode == 1) {
            sankeyPieAll.setBackgroundColor(SkinCompatResources.getColor(getContext(), R.color.colorPrimary));
            sankeyPieAll.setTextColor(Color.WHITE);
        }
    }

    // ==================== 账户收支 ====================

    @OnClick(R.id.account_pay)
    void accountPay() {
        // The tab is saved and highlighted even before a month is shown; only the redraw waits for
        // selectedMonth.
        accountMode = 0;
        SPStaticUtils.put("MonthAccountIndex", 0);
        updateAccountTabs();
        if (selectedMonth == null) return;
        chartManager.refreshMonthAssetPie(getContext(), selectedMonth.getYear(), selectedMonth.getMonth(),
                pieAccountChart, true, accountNumCheck.isChecked());
    }

    @OnClick(R.id.account_income)
    void accountIncome() {
        accountMode = 1;
        SPStaticUtils.put("MonthAccountIndex", 1);
        updateAccountTabs();
        if (selectedMonth == null) return;
        chartManager.refreshMonthAssetPie(getContext(), selectedMonth.getYear(), selectedMonth.getMonth(),
                pieAccountChart, false, accountNumCheck.isChecked());
    }

    @OnClick(R.id.tag_type_layout)
    void tagTypeLayout() {
        // The popup is built with the host cast to AppCompatActivity; a chosen type comes back
        // through onTagTypeSelected.
        TagStatisticsPopupManager popupManager = new TagStatisticsPopupManager((AppCompatActivity) getActivity());
        popupManager.setOnTagTypeListener((selectedType, selectedTitle) -> {
            onTagTypeSelected(selectedType, selectedTitle);
        });
        popupManager.showMenu(tagTypeInfo);
    }

    @OnClick({R.id.form_sort_btn})
    void formSortBtn() {
        dayFormAdapter.cycleSortMode(1);
    }

    @OnClick(R.id.tag_sort)
    synchronized void tagSort() {
        // Advances the saved tag order 1, 2, 3, 4, 5, then back to 1. With no record it starts
        // from 1 without saving, so the first tap saves 2. The new order is applied to
        // chartManager.tagList in place under the same lock as loadPieAndSankeyData.
        StatisticsSort tagSort = StatisticsSortRepository.findSortByType(2);
        if (tagSort == null) {
            tagSort = new StatisticsSort();
            tagSort.setType(2);
            tagSort.setSort(1);
        }
        if (tagSort.getSort() == 5) {
            tagSort.setSort(1);
        } else {
            tagSort.setSort(tagSort.getSort() + 1);
        }
        StatisticsSortRepository.saveSort(tagSort);
        if (tagSort.getSort() == 1) {
            Collections.sort(chartManager.tagList);
            ToastUtils.showShort("按账单数量排序");
        } else if (tagSort.getSort() == 2) {
            chartManager.tagList.sort((o1, o2) -> comparePayDescending(o1, o2));
            ToastUtils.showShort("按支出排序");
        } else if (tagSort.getSort() == 3) {
            chartManager.tagList.sort((o1, o2) -> comparePayAscending(o1, o2));
            ToastUtils.showShort("按支出倒序");
        } else if (tagSort.getSort() == 4) {
            chartManager.tagList.sort((o1, o2) -> compareIncomeDescending(o1, o2));
            ToastUtils.showShort("按收入排序");
        } else if (tagSort.getSort() == 5) {
            chartManager.tagList.sort((o1, o2) -> compareIncomeAscending(o1, o2));
            ToastUtils.showShort("按收入倒序");
        }
        // The adapter gets a copy, so later sorts of chartManager.tagList do not reorder the rows
        // it holds.
        tagAdapter.setList(new ArrayList<>(chartManager.tagList));
    }

    private static int comparePayDescending(TagParentType o1, TagParentType o2) {
        return Double.compare(o2.getPay(), o1.getPay());
    }

    private static int comparePayAscending(TagParentType o1, TagParentType o2) {
        return Double.compare(o1.getPay(), o2.getPay());
    }

    private static int compareIncomeDescending(TagParentType o1, TagParentType o2) {
        return Double.compare(o2.getIncome(), o1.getIncome());
    }

    private static int compareIncomeAscending(TagParentType o1, TagParentType o2) {
        return Double.compare(o1.getIncome(), o2.getIncome());
    }

    /**
     * Saved tag mode, 0 to 3, read by both buildBillSummaries calls; set by updateTagTypeInfo from
     * settings and by onTagTypeSelected from the popup.
     */
    private int tagType;

    @OnClick(R.id.pay_layout)
    void payLayout() {
        // Each amount card lists the month's bills of its kind between the month's start and end;
        // titles add 1 to the zero-based month, so index 3 shows 4. selectedMonth must already be
        // set.
        List<Bill> billList = BillDao.findExpenseBillsBetween(DateUtils.getMonthStart(selectedMonth.getYear(), selectedMonth.getMonth()),
                DateUtils.getMonthEnd(selectedMonth.getYear(), selectedMonth.getMonth()));
        Bundle bundle = new Bundle();
        bundle.putBoolean("update", false);
        bundle.putString("title", selectedMonth.getMonth() + 1 + "月支出");
        StatisticsBillInfoActivity.sharedBillList = billList;
        ActivityLauncher.startActivityWithExtras(getActivity(), StatisticsBillInfoActivity.class, bundle);
    }

    @OnClick(R.id.balance_layout)
    void balanceLayout() {
        // The balance card and the view-all link run the same listBillsInRangeNoReimburse query
        // and title, so both open the same list.
        List<Bill> billList = BillDao.listBillsInRangeNoReimburse(DateUtils.getMonthStart(selectedMonth.getYear(), selectedMonth.getMonth()),
                DateUtils.getMonthEnd(selectedMonth.getYear(), selectedMonth.getMonth()));
        Bundle bundle = new Bundle();
        bundle.putBoolean("update", false);
        bundle.putString("title", selectedMonth.getMonth() + 1 + "月账单");
        StatisticsBillInfoActivity.sharedBillList = billList;
        ActivityLauncher.startActivityWithExtras(getActivity(), StatisticsBillInfoActivity.class, bundle);
    }

    @OnClick(R.id.income_layout)
    void incomeLayout() {
        List<Bill> billList = BillDao.listIncomeBillsInRange(DateUtils.getMonthStart(selectedMonth.getYear(), selectedMonth.getMonth()),
                DateUtils.getMonthEnd(selectedMonth.getYear(), selectedMonth.getMonth()));
        Bundle bundle = new Bundle();
        bundle.putBoolean("update", false);
        bundle.putString("title", selectedMonth.getMonth() + 1 + "月收入");
        StatisticsBillInfoActivity.sharedBillList = billList;
        ActivityLauncher.startActivityWithExtras(getActivity(), StatisticsBillInfoActivity.class, bundle);
    }

    @OnClick(R.id.view_all_bill)
    void viewAllBill() {
        List<Bill> billList = BillDao.listBillsInRangeNoReimburse(DateUtils.getMonthStart(selectedMonth.getYear(), selectedMonth.getMonth()),
                DateUtils.getMonthEnd(selectedMonth.getYear(), selectedMonth.getMonth()));
        Bundle bundle = new Bundle();
        bundle.putBoolean("update", false);
        bundle.putString("title", selectedMonth.getMonth() + 1 + "月账单");
        StatisticsBillInfoActivity.sharedBillList = billList;
        ActivityLauncher.startActivityWithExtras(getActivity(), StatisticsBillInfoActivity.class, bundle);
    }

    @OnClick(R.id.choice_month)
    void choiceMonth() {
        // The dialog opens on the one-based month, and its pick comes back through reloadMonth,
        // which converts it to zero-based again.
        ChoiceMonthAlertDialog.newInstance(selectedMonth.getYear(),
                selectedMonth.getMonth() + 1)
                .setMonthListener((year, month) -> reloadMonth(year, month))
                .show(getActivity().getSupportFragmentManager(), "choiceMonth");
    }

    @OnClick(R.id.content_tip_layout)
    void contentTipLayout() {
        // The editor receives the one-based month, the same key updateContentTip and contentCopy
        // use to look the summary up.
        Bundle bundle = new Bundle();
        bundle.putInt("year", selectedMonth.getYear());
        bundle.putInt("month", selectedMonth.getMonth() + 1);
        ActivityLauncher.startActivityWithExtras(getActivity(), MarkdownEditActivity.class, bundle);
    }

    @OnClick(R.id.content_edit)
    void contentEdit() {
        Bundle bundle = new Bundle();
        bundle.putInt("year", selectedMonth.getYear());
        bundle.putInt("month", selectedMonth.getMonth() + 1);
        ActivityLauncher.startActivityWithExtras(getActivity(), MarkdownEditActivity.class, bundle);
    }

    @OnClick(R.id.content_expand)
    void contentExpand() {
    }

    @OnClick(R.id.content_copy)
    void contentCopy() {
        // The summary is read again from storage rather than from the view, and nothing is copied
        // when it is missing or empty.
        StatisticsContent statisticsContent = StatisticsContentHelper.getMonthSummary(selectedMonth.getYear(),
                selectedMonth.getMonth() + 1);
        if (statisticsContent != null && !TextUtils.isEmpty(statisticsContent.getContent())) {
            com.blankj.utilcode.util.ClipboardUtils.copyText(statisticsContent.getContent());
            ToastUtils.showShort("已复制总结");
        }
    }

    @OnClick(R.id.check_pie_mode)
    void checkPieMode() {
        // Both this and the data title tap forward to pieChartCheck through performClick, so they
        // share whatever click handling that view has.
        pieChartCheck.performClick();
    }

    @OnClick(R.id.data_title_layout)
    void dataTitleLayout() {
        pieChartCheck.performClick();
    }

}
