/*
 * Shows income and expense statistics for one tag, whose id arrives in the "tagId" extra, over a
 * selectable time window held in startTime and endTime. Month taps, month scrolling, the month
 * dialog, custom date ranges, settings and book choices all update shared filter fields and then
 * call refreshData. refreshData loads the tag's bills on a background thread and hands them to
 * BillChartManager. The manager's callback posts showChartData to the main thread, which draws the
 * line, bar and pie charts and the totals from that single load. Chart mode, bar type and the
 * collapsed bill list are persisted between visits.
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

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.DateSettingActivity;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.activity.billExport.ExportChoiceBookActivity;
import com.welrovel.bill.adapter.StatisticsBillAdapter;
import com.welrovel.bill.adapter.TagStatisticsAdapter;
import com.welrovel.bill.adapter.MonthOrYearAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.action.StatisticsSettingAction;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.Tag;
import com.welrovel.bill.dialog.ChoiceMonthAlertDialog;
import com.welrovel.bill.dialog.CommonCheckListDialog;
import com.welrovel.bill.dialog.LoadingDialog;
import com.welrovel.bill.entity.BillParentType;
import com.welrovel.bill.entity.CheckboxBean;
import com.welrovel.bill.entity.MonthOrYear;
import com.welrovel.bill.entity.TagParentType;
import com.welrovel.bill.manager.chart.BillChartManager;
import com.welrovel.bill.manager.VipManager;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.HeightAnimation;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.utils.AppExecutors;

import com.welrovel.bill.event.DateRangeEvent;
import com.welrovel.bill.event.StatisticsRefreshEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.content.res.SkinCompatResources;

public class TagStatisticsActivity extends BaseNotFullActivity {

    /**
     * 360 days in milliseconds: 360 × 86,400,000 = 31,104,000,000. The L suffix keeps the product
     * in long, because it is larger than the int maximum. Windows at least this long show the
     * day/month menu for the trend chart; shorter windows force daily mode.
     */
    private static final long MAX_LINE_RANGE_MILLIS = 360L * 24 * 60 * 60 * 1000;
    /**
     * Labels that the date picker may send with a range. When the label is one of these, the
     * self-date button shows the label instead of two dates.
     */
    private static final List<String> PERIOD_LABELS = Arrays.asList("所有时间", "近一月", "本月", "上月", "本周", "上周", "今年");

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.month_list)
    RecyclerView monthList;
    @BindView(R.id.current_year_layout)
    LinearLayout currentYearLayout;
    @BindView(R.id.current_year)
    TextView currentYear;
    @BindView(R.id.data_title)
    TextView dataTitle;
    @BindView(R.id.pie_chart_check)
    LinearLayout pieChartCheck;
    @BindView(R.id.pie_title)
    TextView pieTitle;
    @BindView(R.id.income_num)
    TextView incomeNum;
    @BindView(R.id.income_layout)
    LinearLayout incomeLayout;
    @BindView(R.id.pay_num)
    TextView payNum;
    @BindView(R.id.pay_layout)
    LinearLayout payLayout;
    @BindView(R.id.balance_num)
    TextView balanceNum;
    @BindView(R.id.bill_data_arrow)
    ImageView billDataArrow;
    @BindView(R.id.chart_type_switch)
    ImageView chartTypeSwitch;
    @BindView(R.id.bill_line_start_time)
    TextView billLineStartTime;
    @BindView(R.id.bill_line_end_time)
    TextView billLineEndTime;
    @BindView(R.id.bar_type_pay)
    TextView barTypePay;
    @BindView(R.id.bar_type_income)
    TextView barTypeIncome;
    @BindView(R.id.bar_type_menu)
    LinearLayout barTypeMenu;
    @BindView(R.id.bill_line_chart)
    LineChart billLineChart;
    @BindView(R.id.bill_bar_chart)
    com.github.mikephil.charting.charts.BarChart billBarChart;
    @BindView(R.id.self_date)
    TextView selfDate;
    @BindView(R.id.line_mode_day)
    TextView lineModeDay;
    @BindView(R.id.line_mode_month)
    TextView lineModeMonth;
    @BindView(R.id.line_mode_menu)
    LinearLayout lineModeMenu;
    @BindView(R.id.line_menu)
    LinearLayout lineMenu;
    @BindView(R.id.pie_parent)
    TextView pieParent;
    @BindView(R.id.pie_all)
    TextView pieAll;
    @BindView(R.id.category_pie_menu)
    LinearLayout categoryPieMenu;
    @BindView(R.id.bill_data)
    RecyclerView billData;
    @BindView(R.id.bill_data_layout)
    LinearLayout billDataLayout;
    @BindView(R.id.pie_chart)
    PieChart pieChart;
    @BindView(R.id.tag_all_bill)
    TextView tagAllBill;
    @BindView(R.id.tag_chart_check)
    LinearLayout tagChartCheck;
    @BindView(R.id.tag_pie_chart)
    PieChart tagPieChart;
    @BindView(R.id.tag_pie_layout)
    RelativeLayout tagPieLayout;
    @BindView(R.id.tag_data_layout)
    LinearLayout tagDataLayout;
    @BindView(R.id.tag_data)
    RecyclerView tagData;

    /**
     * Tag being analysed; it is never null once onCreate gets past its early finish.
     */
    private Tag tag;

    /**
     * Current query window, used by every load and passed to the date picker as its initial
     * selection.
     */
    private long startTime;
    private long endTime;
    /**
     * The last custom range is remembered so that tapping the self-date button after picking a
     * month can restore it without reopening the picker.
     */
    private long rangeStart;
    private long rangeEnd;

    /**
     * Result of the latest load. It is written on the background thread in loadTagBills and read
     * by showAllBills.
     */
    private List<Bill> bills;

    /**
     * Selected month entry; it stays null until the month list has loaded or if that list is
     * empty.
     */
    private MonthOrYear currentMonth;

    private MonthOrYearAdapter monthAdapter;
    private StatisticsBillAdapter billAdapter;
    private TagStatisticsAdapter tagAdapter;
    private ArrayList<AccountBook> books;
    private LoadingDialog loadingDialog;
    private BillChartManager chartHelper;

    /**
     * Fixed once in initView; the child-tag pie and list, and the settings option for them, only
     * appear when this is true.
     */
    private boolean hasChildTags;
    /**
     * Filter flags passed to every BillDao query; they change only through the settings dialog.
     */
    private boolean showChildTags = true;
    private boolean includeExpense = true;
    private boolean includeIncome = true;
    // a custom date range has been chosen at least once
    private boolean customRange = false;
    // the custom date range is the one currently shown
    private boolean customRangeDirty = false;
    /**
     * Groups the trend chart by month instead of by day. refreshData resets it whenever the window
     * is shorter than MAX_LINE_RANGE_MILLIS, and selectRange resets it on every custom range.
     */
    private boolean lineMonthMode = false;
    /**
     * Restored from and saved to the "TagTrendBarMode" preference.
     */
    private boolean barMode = false;
    /**
     * 0 charts expenses and 1 charts income; it is saved under "TagTrendBarType".
     */
    private int barType = 0;
    /**
     * 0 groups the pie by parent category and 1 by all categories; it is handed to the chart
     * manager as its child-category mode.
     */
    private int pieType = 0;
    private String rangeLabel;

    /**
     * Reloads with the current filters and window when another screen posts a refresh; it runs on
     * the main thread because it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StatisticsRefreshEvent event) {
        refreshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DateRangeEvent event) {
        // Widens the chosen dates to whole days, from the start of the first day to the end of the
        // last, before applying them as a custom range.
        selectRange(DateUtils.getStartOfDayOf(event.getStartTime()), DateUtils.getDayEndTime(event.getEndTime()), event.getLabel());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tag_statistics;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The tag is looked up before super.onCreate; -1 is used when the extra is absent. Both
        // branches must call super.onCreate, because Android throws if an Activity skips it, even
        // one that finishes at once.
        tag = TagRepository.findTagById(getIntent().getLongExtra("tagId", -1));
        if (tag == null) {
            super.onCreate(savedInstanceState);
            ToastUtils.showShort("标签数据丢失");
            finish();
            return;
        }
        super.onCreate(savedInstanceState);
        // Registering here, after the early return, means only a fully set up screen receives
        // refresh and date events.
        EventBus.getDefault().register(this);
        loadingDialog = new LoadingDialog(this).build().setMessage("正在加载数据...");
        // Views are bound only after super.onCreate. initView needs both the bound views and
        // chartHelper, which receives the tag filter there, so these steps must run in this order.
        ButterKnife.bind(this);
        chartHelper = new BillChartManager();
        initView();
        // The month list fills in asynchronously, while refreshData already loads the default
        // current month set by initView.
        loadTimeRangeAsync();
        refreshData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the finished Activity stops receiving events.
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    @OnClick(R.id.setting)
    void setting() {
        // These labels are matched by exact text in onSettingConfirmed, so each string here must
        // stay identical to its case there.
        ArrayList<CheckboxBean> checkboxBeans = new ArrayList<>();
        // The child-tag toggle is offered only when the tag actually has child tags.
        if (hasChildTags) {
            checkboxBeans.add(new CheckboxBean("显示二级标签", showChildTags));
        }
        checkboxBeans.add(new CheckboxBean("含报销账单", includeExpense));
        checkboxBeans.add(new CheckboxBean("含不计入收支账单", includeIncome));
        CommonCheckListDialog.newInstance("账单设置", "", checkboxBeans).setOnConfirmListener(this::onSettingConfirmed)
                .show(getSupportFragmentManager(), "configLayout");
    }

    @OnClick(R.id.choice_book)
    void choiceBook() {
        Bundle bundle = new Bundle();
        // Request code 3 is checked in onActivityResult. The current book selection is passed so
        // the picker can start from it.
        bundle.putInt("checkType", ExportChoiceBookActivity.TYPE_PARTIAL);
        bundle.putParcelableArrayList("bookList", books);
        ActivityLauncher.startActivityForResultWithExtras(this, ExportChoiceBookActivity.class, bundle, 3);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result with data replaces the book selection; a cancel keeps the
        // previous books and skips the reload.
        if (requestCode == 3 && resultCode == RESULT_OK && data != null) {
            books = data.getParcelableArrayListExtra("bookList");
            refreshData();
        }
    }

    /**
     * Prepares the adapters, listeners, chart styles and saved UI state. It also sets the default
     * window to the current calendar month.
     */
    private void initView() {
        List<Tag> childTags = TagRepository.getChildTags(tag.getTagId());
        hasChildTags = childTags != null && childTags.size() > 0;

        title.setText(tag.getTagName());
        int currentYear = DateUtils.getYear(System.currentTimeMillis());
        // DateUtils.getMonth is one-based here while getMonthStart takes a zero-based month. In
        // March, getMonth gives 3, and 2 is passed on.
        int currentMonth = DateUtils.getMonth(System.currentTimeMillis()) - 1;
        startTime = DateUtils.getMonthStart(currentYear, currentMonth);
        endTime = DateUtils.getMonthEnd(currentYear, currentMonth);
        // Starts with the full account book list; choiceBook can narrow it later.
        books = (ArrayList<AccountBook>) AccountBookRepository.getAccountBookList(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        monthList.setLayoutManager(linearLayoutManager);
        monthAdapter = new MonthOrYearAdapter(new ArrayList<>());
        monthList.setAdapter(monthAdapter);
        // When a swipe settles, the first visible month becomes the selection, so scrolling alone
        // changes the window and reloads.
        monthList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // This can be -1 when nothing is visible; selectMonth ignores out-of-range
                    // positions.
                    selectMonth(linearLayoutManager.findFirstVisibleItemPosition());
                }
            }
        });
        monthAdapter.setOnItemClickListener((adapter, view, position) -> onMonthItemClick(adapter, view, position));
        currentYearLayout.setOnClickListener(this::onCurrentYearClick);
        selfDate.setOnClickListener(this::onSelfDateClick);
        lineModeDay.setOnClickListener(this::onLineDayClick);
        lineModeMonth.setOnClickListener(this::onLineMonthClick);
        updateLineModeMenu();
        pieParent.setOnClickListener(this::onPieParentClick);
        pieAll.setOnClickListener(this::onPieAllClick);
        updatePieTypeMenu();
        tagAllBill.setOnClickListener(this::onTagAllBillClick);

        billData.setLayoutManager(new LinearLayoutManager(this));
        billAdapter = new StatisticsBillAdapter(new ArrayList<>());
        billData.setAdapter(billAdapter);
        // Nested scrolling is off so the list scrolls with its parent page instead of on its own.
        billData.setHasFixedSize(true);
        billData.setNestedScrollingEnabled(false);
        billAdapter.setOnItemClickListener((adapter, view, position) -> onBillItemClick(adapter, view, position));

        tagData.setLayoutManager(new LinearLayoutManager(this));
        tagAdapter = new TagStatisticsAdapter(new ArrayList<>());
        tagData.setAdapter(tagAdapter);
        tagData.setHasFixedSize(true);
        tagData.setNestedScrollingEnabled(false);
        tagAdapter.setOnItemClickListener((adapter, view, position) -> onTagItemClick(adapter, view, position));

        // Every later load and render in the chart manager is limited to this tag.
        chartHelper.setFilterTagId(tag.getTagId());
        chartHelper.styleLineChart(this, billLineChart);
        chartHelper.styleBarChart(this, billBarChart);
        chartHelper.stylePieChart(pieChart);
        chartHelper.stylePieChart(tagPieChart);

        // Restores the chart mode and bar type before the first render, so the screen opens in the
        // mode last used.
        barMode = SPStaticUtils.getBoolean("TagTrendBarMode", false);
        barType = SPStaticUtils.getInt("TagTrendBarType", 0);
        updateChartTypeIcon();
        updateBarTypeMenu();
        updateChartVisibility();
        chartTypeSwitch.setOnClickListener(this::onChartTypeClick);
        barTypePay.setOnClickListener(this::onBarPayClick);
        barTypeIncome.setOnClickListener(this::onBarIncomeClick);

        // The collapsed state of the bill list is persisted. When it is set, the section starts at
        // 40dp with the right arrow, matching the collapsed height used by animateExpand.
        if (StatisticsSettingAction.isHideTagBill()) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) billDataLayout.getLayoutParams();
            layoutParams.height = SizeUtils.dp2px(40);
            billDataLayout.setLayoutParams(layoutParams);
            billDataArrow.setImageResource(R.mipmap.ic_right_small);
        }
    }

    /**
     * Runs on a background thread from refreshData. The query applies the window, books and all
     * three filter flags, and the chart manager calls onBillsLoaded when its data is ready.
     */
    private void loadTagBills() {
        List<Bill> list = BillDao.listBillsFiltered(tag.getTagId(), startTime, endTime, books, showChildTags, includeExpense, includeIncome);
        bills = list;
        LogUtils.e(list == null ? "null" : list.size());
        chartHelper.loadLineData(billLineChart, list, startTime, endTime, this::onBillsLoaded);
    }

    private void loadTimeRangeAsync() {
        // Building the month list runs off the main thread; the result is posted back because the
        // adapter and views must be touched on the main thread.
        AppExecutors.executeCached(() -> loadTimeRange());
    }

    private void loadTimeRange() {
        List<MonthOrYear> list = DateUtils.getMonthList();
        AppExecutors.postToMain(() -> updateMonthList(list));
    }

    /**
     * Selects the first entry without reloading, since the default month is already loading. An
     * empty list leaves currentMonth null.
     */
    private void updateMonthList(List<MonthOrYear> list) {
        monthAdapter.setList(list);
        if (!list.isEmpty()) {
            currentMonth = list.get(0);
            monthAdapter.setSelectedPosition(0);
            currentYear.setText(currentMonth.getYear() + "年");
        }
    }

    private void onMonthItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectMonth(position);
    }

    private void onCurrentYearClick(View view) {
        showMonthChoiceDialog();
    }

    private void onChartTypeClick(View view) {
        // Toggling only redraws the chart that is now visible from data that is already loaded; no
        // reload happens.
        barMode = !barMode;
        SPStaticUtils.put("TagTrendBarMode", barMode);
        updateChartTypeIcon();
        updateChartVisibility();
        if (barMode) {
            chartHelper.renderBarChart(billBarChart, this, barType);
        } else {
            chartHelper.renderLineChart(billLineChart, this);
        }
    }

    private void onBarPayClick(View view) {
        switchBarType(0);
    }

    private void onBarIncomeClick(View view) {
        switchBarType(1);
    }

    private void onSelfDateClick(View view) {
        selectCustomDate();
    }

    private void onLineDayClick(View view) {
        switchLineMode(false);
    }

    private void onLineMonthClick(View view) {
        switchLineMode(true);
    }

    private void onPieParentClick(View view) {
        switchPieType(0);
    }

    private void onPieAllClick(View view) {
        switchPieType(1);
    }

    private void onTagAllBillClick(View view) {
        showAllBills();
    }

    /**
     * Bills reach the detail screens through static fields rather than the bundle.
     */
    private void onBillItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        BillParentType billParentType = (BillParentType) adapter.getData().get(position);
        // Income groups always open the plain bill list, without checking for subcategories.
        if (billParentType.isIncome()) {
            bundle.putString("title", billParentType.getParentCategoryName());
            StatisticsBillInfoActivity.sharedBillList = billParentType.getBillList();
            ActivityLauncher.startActivityWithExtras(this, StatisticsBillInfoActivity.class, bundle);
            return;
        }

        boolean hasChild = false;
        // A child category id other than 0 or -1 marks a bill with a subcategory, and one such
        // bill is enough to need the breakdown screen.
        for (Bill bill : billParentType.getBillList()) {
            if (bill.getChildCategoryId() != 0 && bill.getChildCategoryId() != -1) {
                hasChild = true;
                break;
            }
        }
        bundle.putString("title", billParentType.getParentCategoryName());
        bundle.putBoolean("child", true);
        // The percent is turned into a fraction; for example, a group at 25 percent passes 0.25.
        bundle.putFloat("totalRatio", (float) billParentType.getPercent() / 100);
        if (hasChild) {
            BillStatisticsActivity.statisticsBills = billParentType.getBillList();
            ActivityLauncher.startActivityWithExtras(this, BillStatisticsActivity.class, bundle);
        } else {
            StatisticsBillInfoActivity.sharedBillList = billParentType.getBillList();
            ActivityLauncher.startActivityWithExtras(this, StatisticsBillInfoActivity.class, bundle);
        }
    }

    /**
     * A row for this tag itself lists its own bills. A child tag row opens a new instance of this
     * screen for that child tag.
     */
    private void onTagItemClick(BaseQuickAdapter adapter, View view, int position) {
        TagParentType tagParentType = (TagParentType) adapter.getData().get(position);
        Bundle bundle = new Bundle();
        if (tagParentType.getTagId() == tag.getTagId()) {
            bundle.putString("title", tagParentType.getTagName());
            StatisticsBillInfoActivity.sharedBillList = tagParentType.getBillList();
            ActivityLauncher.startActivityWithExtras(this, StatisticsBillInfoActivity.class, bundle);
            return;
        }

        bundle.putLong("tagId", tagParentType.getTagId());
        ActivityLauncher.startActivityWithExtras(this, TagStatisticsActivity.class, bundle);
    }

    /**
     * The dialog closes either way. Users whose vipType is 0 only see the upgrade tip, and their
     * changes are thrown away without a reload.
     */
    private void onSettingConfirmed(CommonCheckListDialog dialog, List<CheckboxBean> checkboxBeans) {
        dialog.dismiss();
        if (MyApplication.getInstance().getCurrentUser().vipType == 0) {
            VipManager.showVipTip(this, "标签统计", "支持任意时间范围内的标签统计和更详细的统计配置");
            return;
        }
        for (CheckboxBean checkboxBean : checkboxBeans) {
            // Entries are matched by label text; any label not listed leaves the flags unchanged.
            switch (checkboxBean.getContent()) {
                case "显示二级标签":
                    showChildTags = checkboxBean.isCheck();
                    break;
                case "含报销账单":
                    includeExpense = checkboxBean.isCheck();
                    break;
                case "含不计入收支账单":
                    includeIncome = checkboxBean.isCheck();
                    break;
            }
        }
        refreshData();
    }

    /**
     * If a custom range exists but a month is shown now (customRangeDirty is false after
     * selectMonth), the saved range is reapplied. If no range exists yet, or the custom range is
     * already shown, the picker opens.
     */
    private void selectCustomDate() {
        if (customRange && !customRangeDirty) {
            selectRange(rangeStart, rangeEnd, rangeLabel);
            return;
        }
        dateSetting();
    }

    /**
     * A copy of the loaded list is handed over, so a later reload that replaces bills does not
     * change the list being viewed.
     */
    private void showAllBills() {
        if (bills == null || bills.isEmpty()) {
            ToastUtils.showShort("暂无账单");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", title.getText().toString());
        bundle.putBoolean("update", true);
        StatisticsBillInfoActivity.sharedBillList = new ArrayList<>(bills);
        ActivityLauncher.startActivityWithExtras(this, StatisticsBillInfoActivity.class, bundle);
    }

    /**
     * Non-VIP users only get the upgrade tip. The picker receives the current window and the
     * earliest and latest bill times for this tag under the same book and filter settings.
     */
    private void dateSetting() {
        if (MyApplication.getInstance().getCurrentUser().vipType == 0) {
            VipManager.showVipTip(this, "标签统计", "支持任意时间范围内的标签统计和更详细的统计配置");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("startTime", startTime);
        bundle.putLong("endTime", endTime);
        bundle.putLong("allStartTime", BillDao.findEarliestBillTimeByTag(tag.getTagId(), books, showChildTags, includeExpense, includeIncome));
        bundle.putLong("allEndTime", BillDao.getLatestBillTimeByBooks(tag.getTagId(), books, showChildTags, includeExpense, includeIncome));
        // The picker is started without a request code, so onActivityResult does not handle it.
        ActivityLauncher.startActivityWithExtras(this, DateSettingActivity.class, bundle);
    }

    private void showMonthChoiceDialog() {
        int year = currentMonth != null ? currentMonth.getYear() : DateUtils.getYear(System.currentTimeMillis());
        // The dialog takes a one-based month and MonthOrYear holds a zero-based one, hence the +1.
        // Without a selection the dialog falls back to today.
        int month = currentMonth != null ? currentMonth.getMonth() + 1 : DateUtils.getMonth(System.currentTimeMillis());
        ChoiceMonthAlertDialog.newInstance(year, month).setMonthListener(this::onMonthChosen)
                .show(getSupportFragmentManager(), "choiceMonth");
    }

    private void selectMonth(int position) {
        // Guards against -1 from findFirstVisibleItemPosition, an adapter that is not ready yet,
        // and stale positions.
        if (position < 0 || monthAdapter == null || position >= monthAdapter.getData().size()) {
            return;
        }
        MonthOrYear monthOrYear = monthAdapter.getData().get(position);
        monthAdapter.setSelectedPosition(position);
        currentMonth = monthOrYear;
        // Marks the custom range as no longer shown, so the next self-date tap restores it instead
        // of opening the picker.
        customRangeDirty = false;
        currentYear.setText(monthOrYear.getYear() + "年");
        resetSelfDateColor();
        startTime = DateUtils.getMonthStart(monthOrYear.getYear(), monthOrYear.getMonth());
        endTime = DateUtils.getMonthEnd(monthOrYear.getYear(), monthOrYear.getMonth());
        refreshData();
    }

    private void resetSelfDateColor() {
        selfDate.setTextColor(SkinCompatResources.getColor(this, R.color.black));
    }

    /**
     * Applies any custom window and remembers it for selectCustomDate. Position -1 clears the
     * month highlight, and daily trend mode is forced before the reload.
     */
    private void selectRange(long start, long end, String label) {
        customRangeDirty = true;
        customRange = true;
        rangeStart = start;
        rangeEnd = end;
        rangeLabel = label;
        lineMonthMode = false;
        if (monthAdapter != null) {
            monthAdapter.setSelectedPosition(-1);
        }
        startTime = start;
        endTime = end;
        // The year label follows the range start, even when the range spans several years.
        currentYear.setText(DateUtils.getYear(startTime) + "年");
        updateSelfDateText(startTime, endTime, label);
        refreshData();
    }

    private void updateSelfDateText(long start, long end, String label) {
        selfDate.setTextColor(SkinCompatResources.getColor(this, R.color.colorPrimary));
        // A preset label is shown in larger text. Any other range shows its start and end dates on
        // two lines at 11sp.
        if (!TextUtils.isEmpty(label) && PERIOD_LABELS.contains(label)) {
            selfDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            selfDate.setText(label);
            return;
        }
        selfDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        String startText = TimeUtils.millis2String(start, "yyyy.MM.dd");
        String endText = TimeUtils.millis2String(end, "yyyy.MM.dd");
        selfDate.setText(startText + "\n" + endText);
    }

    private void onMonthChosen(int year, int month) {
        // The dialog returns a one-based month, and the list lookup uses zero-based months. A
        // month missing from the list returns -1 and the choice is ignored.
        int position = monthAdapter.findPosition(year, month - 1);
        if (position != -1) {
            monthList.scrollToPosition(position);
            selectMonth(position);
        }
    }

    /**
     * Central reload. It syncs the menus and chart manager settings on the main thread, shows the
     * loading dialog, and queues the query. The dialog is dismissed again in showChartData.
     */
    private void refreshData() {
        // Child-tag sections need both child tags and the setting turned on.
        int visibility = hasChildTags && showChildTags ? View.VISIBLE : View.GONE;
        tagPieLayout.setVisibility(visibility);
        tagDataLayout.setVisibility(visibility);

        // A full year, for example from January 1 to December 31, is about 365 days and reaches
        // the 360-day limit, so the day/month menu appears. A single month of about 31 days hides
        // it and forces daily grouping.
        boolean longRange = endTime - startTime >= MAX_LINE_RANGE_MILLIS;
        if (!longRange) {
            lineMonthMode = false;
        }
        lineModeMenu.setVisibility(longRange ? View.VISIBLE : View.GONE);
        updateLineModeMenu();
        // These settings must reach the chart manager before the background load, because the load
        // uses them to group the data.
        chartHelper.setMonthly(lineMonthMode);
        chartHelper.setChildCategoryMode(pieType);
        loadingDialog.show();
        billLineStartTime.setText(TimeUtils.millis2String(startTime, "yyyy.MM.dd"));
        billLineEndTime.setText(TimeUtils.millis2String(endTime, "yyyy.MM.dd"));
        AppExecutors.executeCached(() -> loadTagBills());
    }

    private void onBillsLoaded() {
        // The chart callback may arrive on the loading thread, so drawing is posted to the main
        // thread.
        AppExecutors.postToMain(() -> showChartData());
    }

    /**
     * Every chart and total comes from the same loaded data. The balance is income minus expense;
     * for example, 500 − 320 = 180, and it is negative when spending is higher.
     */
    private void showChartData() {
        loadingDialog.dismissDelayed();
        chartHelper.renderLineChart(billLineChart, this);
        chartHelper.renderBarChart(billBarChart, this, barType);
        chartHelper.refreshPieChart(pieChart, this, pieTitle, dataTitle, pieChartCheck, billAdapter, null);
        chartHelper.refreshTagChart(tagPieChart, this, tagChartCheck, tagAdapter);
        payNum.setText(MoneyFormatUtils.formatMoney(chartHelper.getTotalPay()));
        incomeNum.setText(MoneyFormatUtils.formatMoney(chartHelper.getTotalIncome()));
        balanceNum.setText(MoneyFormatUtils.formatMoney(chartHelper.getTotalIncome() - chartHelper.getTotalPay()));
        payLayout.setTooltipText(MoneyFormatUtils.formatMoney(chartHelper.getTotalPay()));
        incomeLayout.setTooltipText(MoneyFormatUtils.formatMoney(chartHelper.getTotalIncome()));
    }

    /**
     * Resets both options, then highlights the active one with the primary background and white
     * text. The same pattern is used for the pie and bar menus.
     */
    private void updateLineModeMenu() {
        lineModeDay.setTextColor(SkinCompatResources.getColor(this, R.color.textColorPrimary));
        lineModeMonth.setTextColor(SkinCompatResources.getColor(this, R.color.textColorPrimary));
        lineModeDay.setBackground(null);
        lineModeMonth.setBackground(null);
        if (lineMonthMode) {
            lineModeMonth.setBackgroundResource(R.drawable.shape_bg_primary_5);
            lineModeMonth.setTextColor(Color.WHITE);
        } else {
            lineModeDay.setBackgroundResource(R.drawable.shape_bg_primary_5);
            lineModeDay.setTextColor(Color.WHITE);
        }
    }

    private void updatePieTypeMenu() {
        pieParent.setTextColor(SkinCompatResources.getColor(this, R.color.textColorPrimary));
        pieAll.setTextColor(SkinCompatResources.getColor(this, R.color.textColorPrimary));
        pieParent.setBackground(null);
        pieAll.setBackground(null);
        if (pieType == 1) {
            pieAll.setBackgroundResource(R.drawable.shape_bg_primary_5);
            pieAll.setTextColor(Color.WHITE);
        } else {
            pieParent.setBackgroundResource(R.drawable.shape_bg_primary_5);
            pieParent.setTextColor(Color.WHITE);
        }
    }

    private void updateBarTypeMenu() {
        barTypePay.setTextColor(SkinCompatResources.getColor(this, R.color.textColorPrimary));
        barTypeIncome.setTextColor(SkinCompatResources.getColor(this, R.color.textColorPrimary));
        barTypePay.setBackground(null);
        barTypeIncome.setBackground(null);
        if (barType == 1) {
            barTypeIncome.setBackgroundResource(R.drawable.shape_bg_primary_5);
            barTypeIncome.setTextColor(Color.WHITE);
        } else {
            barTypePay.setBackgroundResource(R.drawable.shape_bg_primary_5);
            barTypePay.setTextColor(Color.WHITE);
        }
    }

    private void updateChartTypeIcon() {
        if (barMode) {
            chartTypeSwitch.setImageResource(R.drawable.ic_chart_line);
        } else {
            chartTypeSwitch.setImageResource(R.drawable.ic_chart_bar);
        }
    }

    private void updateChartVisibility() {
        if (barMode) {
            billLineChart.setVisibility(View.GONE);
            billBarChart.setVisibility(View.VISIBLE);
            lineMenu.setVisibility(View.GONE);
            barTypeMenu.setVisibility(View.VISIBLE);
            return;
        }
        billLineChart.setVisibility(View.VISIBLE);
        billBarChart.setVisibility(View.GONE);
        lineMenu.setVisibility(View.VISIBLE);
        barTypeMenu.setVisibility(View.GONE);
    }

    /**
     * Tapping the active type does nothing. A change is persisted and redraws only the bar chart
     * from loaded data.
     */
    private void switchBarType(int type) {
        if (barType == type) {
            return;
        }
        barType = type;
        SPStaticUtils.put("TagTrendBarType", type);
        updateBarTypeMenu();
        chartHelper.renderBarChart(billBarChart, this, barType);
    }

    /**
     * Unlike the bar type, changing the grouping needs a full reload, because the chart manager
     * groups the data while loading.
     */
    private void switchLineMode(boolean monthMode) {
        if (lineMonthMode == monthMode) {
            return;
        }
        lineMonthMode = monthMode;
        updateLineModeMenu();
        refreshData();
    }

    /**
     * A full reload is needed because the category mode is applied during loading.
     */
    private void switchPieType(int type) {
        if (pieType == type) {
            return;
        }
        pieType = type;
        updatePieTypeMenu();
        refreshData();
    }

    @OnClick(R.id.bill_data_layout)
    void billDataLayout() {
        // A height at or below 45dp counts as collapsed, so this tap expands the list and stores
        // it as shown. This matches the collapsedDp + 5 test in animateExpand with 40dp.
        if (billDataLayout.getHeight() <= SizeUtils.dp2px(45)) {
            StatisticsSettingAction.setHideTagBill(false);
        } else {
            StatisticsSettingAction.setHideTagBill(true);
        }
        animateExpand(billDataLayout, null, billDataArrow, 40, 0);
    }

    /**
     * Animates the container over 300ms between collapsed and expanded heights and switches the
     * arrow and optional menu. The only caller passes a null menu, 40dp and 0.
     */
    private void animateExpand(View container, View menu, ImageView arrow, int collapsedDp, int fallbackExpandDp) {
        HeightAnimation heightAnimation = new HeightAnimation(container);
        heightAnimation.setDuration(300);
        // A 5dp tolerance above the collapsed height still counts as collapsed, which allows for
        // small rounding after earlier animations.
        if (container.getHeight() <= SizeUtils.dp2px(collapsedDp + 5)) {
            if (fallbackExpandDp != 0) {
                heightAnimation.setHeightRange(container.getHeight(), SizeUtils.dp2px(fallbackExpandDp));
            } else {
                // measure the list's full height to expand to it
                billData.measure(
                        View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(), View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                );
                // The expanded height is the measured height of the full bill list plus 35dp for
                // the header row. The list is measured at no more than screen width with unlimited
                // height.
                heightAnimation.setHeightRange(container.getHeight(), SizeUtils.dp2px(35) + billData.getMeasuredHeight());
            }
            arrow.setImageResource(R.mipmap.ic_bottom_small);
            if (menu != null) {
                menu.setVisibility(View.VISIBLE);
            }
        } else {
            // Collapsing always returns to exactly collapsedDp.
            heightAnimation.setHeightRange(container.getHeight(), SizeUtils.dp2px(collapsedDp));
            arrow.setImageResource(R.mipmap.ic_right_small);
            if (menu != null) {
                menu.setVisibility(View.GONE);
            }
        }
        container.startAnimation(heightAnimation);
    }
}
