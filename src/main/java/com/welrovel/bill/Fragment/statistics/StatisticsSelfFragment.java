/*
 * Shows one user's bill statistics for a chosen day range: income, expense and balance totals,
 * trend lines, category, tag, account and member pie charts, a Sankey income-to-expense chart and
 * category and tag lists. The range lives in startTime and endTime, which start as the current
 * month to date and change through the date pickers or a DateRangeEvent. Each change ends in
 * refreshAll, which hands the range and the current tab and checkbox choices to
 * StatisticsChartHelper and loads the totals on a background executor before posting them to the
 * main thread. Views are set up once in initViews on the first onResume after the view is created.
 * Taps on charts and lists open bill-detail activities, passing the bills through static fields on
 * those activities.
 */
package com.welrovel.bill.Fragment.statistics;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Rect;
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
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.DateSettingActivity;
import com.welrovel.bill.activity.statistics.BillChildStatisticsActivity;
import com.welrovel.bill.activity.statistics.BillStatisticsActivity;
import com.welrovel.bill.activity.statistics.MemberBillActivity;
import com.welrovel.bill.activity.statistics.StatisticsBillInfoActivity;
import com.welrovel.bill.adapter.StatisticsBillAdapter;
import com.welrovel.bill.adapter.TagStatisticsAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.action.UserInfoActions;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.StatisticsModuleAction;
import com.welrovel.bill.database.action.StatisticsSettingAction;
import com.welrovel.bill.database.action.StatisticsSortRepository;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.database.entity.StatisticsModule;
import com.welrovel.bill.database.entity.StatisticsSort;
import com.welrovel.bill.dialog.ChoiceDateDialog;
import com.welrovel.bill.entity.BillAmount;
import com.welrovel.bill.entity.BillParentType;
import com.welrovel.bill.entity.TagParentType;
import com.welrovel.bill.manager.BillAmountManager;
import com.welrovel.bill.manager.StatisticsMoreInfoManager;
import com.welrovel.bill.manager.VipManager;
import com.welrovel.bill.manager.chart.StatisticsChartHelper;
import com.welrovel.bill.popup.TagStatisticsPopupManager;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.HeightAnimation;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.view.SankeyChartView;
import com.welrovel.bill.view.mark.CustomMarkerView;

import com.welrovel.bill.event.DateRangeEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.content.res.SkinCompatResources;

public class StatisticsSelfFragment extends Fragment {

    @BindView(R.id.start_day)
    TextView startDayView;
    @BindView(R.id.end_day)
    TextView endDayView;

    @BindView(R.id.income_num)
    TextView incomeNum;
    @BindView(R.id.pay_num)
    TextView payNum;
    @BindView(R.id.balance_num)
    TextView balanceNum;

    @BindView(R.id.statistics_info_layout)
    LinearLayout statisticsInfoLayout;
    @BindView(R.id.more_info)
    ImageView moreInfo;

    @BindView(R.id.income_layout)
    LinearLayout incomeLayout;
    @BindView(R.id.pay_layout)
    LinearLayout payLayout;
    @BindView(R.id.balance_layout)
    LinearLayout balanceLayout;

    // 切换层叠显示布局
    @BindView(R.id.member_chart_check)
    LinearLayout memberChartCheck;
    @BindView(R.id.pie_chart_check)
    LinearLayout pieChartCheck;
    @BindView(R.id.tag_chart_check)
    LinearLayout tagChartCheck;

    // 趋势图
    @BindView(R.id.bill_line_chart)
    LineChart billLineChart;
    @BindView(R.id.asset_line_chart)
    LineChart assetLineChart;
    @BindView(R.id.bill_line_start_time)
    TextView billLineStartTime;
    @BindView(R.id.bill_line_end_time)
    TextView billLineEndTime;
    @BindView(R.id.asset_line_start_time)
    TextView assetLineStartTime;
    @BindView(R.id.asset_line_end_time)
    TextView assetLineEndTime;

    // 成员统计布局
    @BindView(R.id.member_layout)
    LinearLayout memberLayout;
    @BindView(R.id.member_pay)
    TextView memberPay;
    @BindView(R.id.member_income)
    TextView memberIncome;
    @BindView(R.id.pie_member_chart)
    PieChart pieMemberChart;

    // 分类统计图、分类统计详情数据
    @BindView(R.id.category_chart_layout)
    RelativeLayout categoryChartLayout;
    @BindView(R.id.pie_parent)
    TextView pieParent;
    @BindView(R.id.pie_all)
    TextView pieAll;
    @BindView(R.id.pie_chart)
    PieChart pieChart;
    @BindView(R.id.filter_category_check)
    CheckBox filterCategoryCheck;

    @BindView(R.id.pie_title)
    TextView pieTitle;
    @BindView(R.id.data_title)
    TextView dataTitle;

    // 标签占比统计图、标签数据
    @BindView(R.id.tag_chart_layout)
    RelativeLayout tagChartLayout;
    @BindView(R.id.tag_pie_chart)
    PieChart tagPieChart;
    @BindView(R.id.tag_data_layout)
    RelativeLayout tagDataLayout;
    @BindView(R.id.tag_data)
    RecyclerView tagData;
    /**
     * True from onCreateView until the first onResume runs initViews; while true, DateRangeEvents
     * are ignored because the adapters and range do not exist yet.
     */
    private boolean firstLoad = true;
    @BindView(R.id.bill_data_layout)
    LinearLayout billDataLayout;
    @BindView(R.id.bill_data)
    RecyclerView billData;
    // 图标类型
    @BindView(R.id.chart_layout)
    LinearLayout chartLayout;
    @BindView(R.id.line_arrow)
    ImageView lineArrow;
    /**
     * Holds the category rows the category pie is matched against on tap; it is also the guard in
     * onMessageEvent, since it stays null until initViews runs.
     */
    private StatisticsBillAdapter billAdapter;
    private TagStatisticsAdapter tagAdapter;
    /**
     * Range bounds in milliseconds: startTime is always a day start and endTime a day end, and
     * setStartDay and setEndDay keep startTime strictly below endTime.
     */
    private long startTime;
    private long endTime;
    /**
     * Member pie direction: 0 loads expenses and 1 loads income, passed on as memberIndex == 0.
     */
    private int memberIndex = 0;
    @BindView(R.id.category_num_check)
    CheckBox categoryNumCheck;
    @BindView(R.id.tag_num_check)
    CheckBox tagNumCheck;
    // 标签统计类型，0-所有标签，1-一级标签(含二级标签)，2-一级标签(不含二级标签)，3-二级标签
    private int tagTypeIndex;
    @BindView(R.id.tag_type_info)
    TextView tagTypeInfo;
    @BindView(R.id.account_layout)
    LinearLayout accountLayout;
    @BindView(R.id.account_pay)
    TextView accountPay;
    @BindView(R.id.account_income)
    TextView accountIncome;
    @BindView(R.id.pie_account_chart)
    PieChart pieAccountChart;
    // 账户收支切换，0-支出，1-收入
    private int accountIndex = 0;
    @BindView(R.id.account_num_check)
    CheckBox accountNumCheck;
    // 饼图模式，0-父分类，1-全部
    private int pieIndex = 0;
    // 桑基图模式，0-父分类，1-全部
    private int sankeyIndex = 0;
    // 关系图
    @BindView(R.id.sankey_pie_parent)
    TextView sankeyPieParent;
    @BindView(R.id.sankey_pie_all)
    TextView sankeyPieAll;
    @BindView(R.id.sankey_chart)
    SankeyChartView sankeyChart;
    @BindView(R.id.sankey_layout)
    LinearLayout sankeyLayout;
    @BindView(R.id.sankey_filter_check)
    CheckBox sankeyFilterCheck;
    /**
     * Created in onCreateView, so it exists before onStart styles the charts; its tagList is
     * sorted in place and then copied into tagAdapter.
     */
    private StatisticsChartHelper chartManager;
    /**
     * Created only in initViews, so refreshAll must not run before initViews has run.
     */
    private StatisticsMoreInfoManager moreInfoManager;

    /**
     * Takes no arguments; the range is computed in initViews rather than passed in.
     */
    public static StatisticsSelfFragment newInstance() {
        return new StatisticsSelfFragment();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration here pairs with the unregister in onDestroyView, so each created view
        // subscribes exactly once.
        EventBus.getDefault().register(this);
        // Resetting the flag makes a view recreated from the back stack run initViews again on its
        // next onResume, because the new view's widgets need their adapters and listeners set up
        // again.
        firstLoad = true;
        View view = inflater.inflate(R.layout.fragment_statistics_self, container, false);
        chartManager = new StatisticsChartHelper();
        // Binding must come after inflation and before any bound field is used; onStart relies on
        // these fields being set.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DateRangeEvent event) {
        // Events arriving before initViews are dropped; the first onResume loads the default month
        // range instead.
        if (!firstLoad) {
            if (billAdapter == null) {
                return;
            }
            // Temporarily sets endTime just past the new start so setStartDay's check startDay <
            // endTime always passes, whatever the old range was. Example: a new start of 10:00 on
            // day 5 normalizes to 00:00 on day 5, which is below 10:00 plus 1 ms. setEndDay then
            // replaces endTime with the real end of day, which is above the new startTime.
            endTime = event.getStartTime() + 1;
            setStartDay(event.getStartTime());
            setEndDay(event.getEndTime());
            refreshAll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Views are set up only on the first resume after the view is created, but the refresh
        // below runs on every resume, so bills changed elsewhere show up on return.
        if (firstLoad) {
            LogUtils.e("startLoad : StatisticsSelfFragment");
            firstLoad = false;
            initViews();
        }
        // The refresh is delayed 300 ms and posted to the main thread, so it runs after the resume
        // has finished and not inside it.
        AppExecutors.postToMainDelayed(this::refreshAll, 300);
    }

    /**
     * Runs on every start, including before the first onResume, so skin and night-mode colors are
     * applied again after a theme switch.
     */
    @Override
    public void onStart() {
        super.onStart();
        // 设置图表背景
        billLineChart.setBackgroundColor(SkinCompatResources.getColor(getContext(), R.color.white));
        assetLineChart.setBackgroundColor(SkinCompatResources.getColor(getContext(), R.color.white));
        pieChart.setTransparentCircleColor(SkinCompatResources.getColor(getContext(), R.color.white));
        tagPieChart.setTransparentCircleColor(SkinCompatResources.getColor(getContext(), R.color.white));
        pieMemberChart.setTransparentCircleColor(SkinCompatResources.getColor(getContext(), R.color.white));
        if (pieAccountChart != null) {
            pieAccountChart.setTransparentCircleColor(SkinCompatResources.getColor(getContext(), R.color.white));
        }
        // The markers are cast to CustomMarkerView only when both line charts already have one;
        // otherwise the marker backgrounds are left unchanged.
        if (billLineChart.getMarker() != null && assetLineChart.getMarker() != null) {
            if (MyApplication.getInstance().isNightMode()) {
                ((CustomMarkerView) billLineChart.getMarker()).getBackgroundView().setBackgroundResource(R.drawable.bg_mark_view_night);
                ((CustomMarkerView) assetLineChart.getMarker()).getBackgroundView().setBackgroundResource(R.drawable.bg_mark_view_night);
            } else {
                ((CustomMarkerView) billLineChart.getMarker()).getBackgroundView().setBackgroundResource(R.drawable.background_translate_view);
                ((CustomMarkerView) assetLineChart.getMarker()).getBackgroundView().setBackgroundResource(R.drawable.background_translate_view);
            }
        }
        // 设置选项框颜色
        if (MyApplication.getInstance().isNightMode()) {
            filterCategoryCheck.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.black)));
            categoryNumCheck.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.black)));
            tagNumCheck.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.black)));
            accountNumCheck.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.black)));
            sankeyFilterCheck.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.black)));
        } else {
            filterCategoryCheck.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.colorPrimary)));
            categoryNumCheck.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.colorPrimary)));
            tagNumCheck.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.colorPrimary)));
            accountNumCheck.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.colorPrimary)));
            sankeyFilterCheck.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.colorPrimary)));
        }
        // On the first start this uses the default indexes, because initViews has not yet read the
        // saved account index; initViews repaints the account tabs after loading it.
        updateMemberTabs();
        updateAccountTabs();
        updatePieTabs();
        updateSankeyTabs();
    }

    /**
     * 初始化数据
     */
    private void initViews() {
        moreInfoManager = new StatisticsMoreInfoManager(getActivity(), statisticsInfoLayout, moreInfo);
        // Default range is the current month up to today. Example: on the 17th, startTime is 00:00
        // on the 1st and endTime is the end of the 17th.
        endTime = DateUtils.getDayEndTime(System.currentTimeMillis());
        startTime = DateUtils.getStartOfDayOf(DateUtils.getMonthStartOf(endTime));

        // 账单数据
        billData.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts empty and is filled later by chartManager.refreshPieCheck when pie
        // data arrives.
        billAdapter = new StatisticsBillAdapter(new ArrayList<>());
        billData.setAdapter(billAdapter);
        // Both lists sit inside a scrolling parent, so nested scrolling is turned off and the
        // parent scrolls them as a whole.
        billData.setHasFixedSize(true);
        billData.setNestedScrollingEnabled(false);
        billAdapter.setOnItemClickListener(this::onBillItemClick);

        tagData.setLayoutManager(new LinearLayoutManager(getContext()));
        tagAdapter = new TagStatisticsAdapter(new ArrayList<>());
        tagData.setAdapter(tagAdapter);
        tagData.setHasFixedSize(true);
        tagData.setNestedScrollingEnabled(false);
        tagAdapter.setOnItemClickListener(this::onTagItemClick);

        // Every tab-like view gets the shared rounded-rectangle outline so its solid selected
        // background is clipped to rounded corners.
        memberPay.setOutlineProvider(outlineProvider);
        memberPay.setClipToOutline(true);
        memberIncome.setOutlineProvider(outlineProvider);
        memberIncome.setClipToOutline(true);

        pieParent.setOutlineProvider(outlineProvider);
        pieParent.setClipToOutline(true);
        pieAll.setOutlineProvider(outlineProvider);
        pieAll.setClipToOutline(true);

        // 关系图 tab
        sankeyPieParent.setOutlineProvider(outlineProvider);
        sankeyPieParent.setClipToOutline(true);
        sankeyPieAll.setOutlineProvider(outlineProvider);
        sankeyPieAll.setClipToOutline(true);
        updateSankeyTabs();
        // The saved value is restored before the listener is attached, so restoring it does not
        // save it again or trigger a reload.
        sankeyFilterCheck.setChecked(SPStaticUtils.getBoolean("SelfSankeyFilterCheck", false));
        // The Sankey filter applies only in the all-categories mode (sankeyIndex 1); sankeyIndex
        // is not saved, so the chart always starts in parent-category mode with the filter hidden.
        sankeyFilterCheck.setVisibility(sankeyIndex == 1 ? View.VISIBLE : View.GONE);
        sankeyFilterCheck.setOnCheckedChangeListener(this::onSankeyFilterChanged);
        // Tapping a Sankey node opens the same bill view as tapping a category row or pie slice.
        sankeyChart.setCallback(this::onSankeyNodeSelected);

        chartManager.styleLineChartWithMarker(getContext(), billLineChart);
        chartManager.styleLineChartWithMarker(getContext(), assetLineChart);
        chartManager.stylePieChartWithContext(getContext(), pieChart);
        // A tapped category slice opens that category's bills by matching the slice label against
        // the rows in billAdapter.
        pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if (!(e instanceof PieEntry)) {
                    return;
                }
                String categoryName = ((PieEntry) e).getLabel();
                if (TextUtils.isEmpty(categoryName)) {
                    return;
                }
                // 去掉标签中最后一个空格之后的内容，得到分类名
                int parentLine = categoryName.lastIndexOf(" ");
                if (parentLine > 0) {
                    categoryName = categoryName.substring(0, parentLine);
                }
                // The first row whose parent category name equals the trimmed label is opened; if
                // none matches, the tap does nothing.
                for (BillParentType billParentType : billAdapter.getData()) {
                    if (categoryName.equals(billParentType.getParentCategoryName())) {
                        openCategoryBills(billParentType);
                        return;
                    }
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });

        chartManager.stylePieChartWithContext(getContext(), tagPieChart);

        chartManager.stylePieChart(pieMemberChart);
        // A tapped member slice opens that member's bills for the current range.
        pieMemberChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                String label = ((PieEntry) e).getLabel();
                // Labels without a space carry no member name and are ignored; the name is
                // everything before the last space.
                if (TextUtils.isEmpty(label) || !label.contains(" ")) {
                    return;
                }
                String name = label.substring(0, label.lastIndexOf(" "));
                if (TextUtils.isEmpty(name)) {
                    return;
                }
                int userId;
                // This literal name stands for the current user and resolves to the logged-in
                // user's id; any other name is looked up by user name.
                if ("我".equals(name)) {
                    userId = MyApplication.getInstance().getCurrentUser().getId();
                } else {
                    userId = UserInfoActions.getUserIdByName(name);
                }
                // An id of 0 means the name did not resolve to a user, so nothing opens.
                if (userId == 0) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("title", name);
                bundle.putLong("startTime", startTime);
                bundle.putLong("endTime", endTime);
                bundle.putInt("userId", userId);
                ActivityLauncher.startActivityWithExtras(getActivity(), MemberBillActivity.class, bundle);
            }

            @Override
            public void onNothingSelected() {

            }
        });

        // A saved collapsed state shrinks the asset trend section to its 40 dp header and shows
        // the right-pointing arrow; toggleSection later treats any height up to 45 dp as
        // collapsed.
        if (StatisticsSettingAction.isHideSelfAsset()) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) assetLineLayout.getLayoutParams();
            layoutParams.height = ConvertUtils.dp2px(40);
            assetLineLayout.setLayoutParams(layoutParams);
            lineArrow.setImageResource(R.mipmap.ic_right_small);
        }

        // The bill data section is collapsed the same way, to 40 dp, when its hide setting is on.
        if (StatisticsSettingAction.isHideSelfBill()) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) billDataLayout.getLayoutParams();
            layoutParams.height = ConvertUtils.dp2px(40);
            billDataLayout.setLayoutParams(layoutParams);
        }

        // Saved checkbox states are restored before the listeners are attached, so restoring does
        // not write them back or trigger reloads.
        filterCategoryCheck.setChecked(SPStaticUtils.getBoolean("SelfFilterCategoryCheck", false));
        categoryNumCheck.setChecked(SPStaticUtils.getBoolean("SelfCategoryNumCheck", false));
        tagNumCheck.setChecked(SPStaticUtils.getBoolean("SelfTagNumCheck", false));
        filterCategoryCheck.setOnCheckedChangeListener(this::onFilterCategoryChanged);
        categoryNumCheck.setOnCheckedChangeListener(this::onCategoryNumChanged);
        tagNumCheck.setOnCheckedChangeListener(this::onTagNumChanged);

        accountPay.setOutlineProvider(outlineProvider);
        accountPay.setClipToOutline(true);
        accountIncome.setOutlineProvider(outlineProvider);
        accountIncome.setClipToOutline(true);

        chartManager.stylePieChart(pieAccountChart);
        // Account slices carry the asset id as a Long in their entry data; slices with any other
        // data are ignored on tap.
        pieAccountChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if (!(e instanceof PieEntry)) {
                    return;
                }
                Object data = ((PieEntry) e).getData();
                if (data instanceof Long) {
                    showAssetDetail((Long) data);
                }
            }

            @Override
            public void onNothingSelected() {
            }
        });

        // The account direction is the only tab choice kept across sessions; it is read here and
        // saved on each tab tap.
        accountIndex = SPStaticUtils.getInt("SelfAccountIndex", 0);
        updateAccountTabs();
        accountNumCheck.setChecked(SPStaticUtils.getBoolean("SelfAccountNumCheck", false));
        accountNumCheck.setOnCheckedChangeListener(this::onAccountNumChanged);
        // Builds the module order before the first refreshAll, so the sections are already
        // arranged when their data loads.
        buildChartLayout();
        updateTagTypeInfo();
    }

    ViewOutlineProvider outlineProvider = new ViewOutlineProvider() {
        @Override
        public void getOutline(View view, Outline outline) {
            Rect rect = new Rect();
            view.getDrawingRect(rect);
            // Every tab view using this provider is clipped to a rounded rectangle with a corner
            // of 5 (in ConvertUtils.dp2px units), matching its drawn bounds.
            outline.setRoundRect(rect, ConvertUtils.dp2px(5));
        }
    };

    /**
     * 构建统计图表布局
     */
    public void buildChartLayout() {
        // Uses the list only when it holds exactly 9 modules, one for each case below; any other
        // count, a null list or an unbound container leaves the current layout as it is.
        List<StatisticsModule> statisticsModules = StatisticsModuleAction.findVipModules(4);
        if (statisticsModules == null || statisticsModules.size() != 9 || chartLayout == null) {
            return;
        }
        // 移除布局中的所有图表
        chartLayout.removeAllViews();
        // 遍历图表显示列表，并按顺序添加图表布局
        for (int i = 0; i < statisticsModules.size(); i++) {
            StatisticsModule statisticsModule = statisticsModules.get(i);
            if (statisticsModule.isCheck()) {
                switch (statisticsModule.getName()) {
                    case "收支趋势":
                        chartLayout.addView(billLineLayout);
                        break;
                    case "支出占比":
                        chartLayout.addView(categoryChartLayout);
                        break;
                    case "支出数据":
                        chartLayout.addView(billDataLayout);
                        break;
                    case "标签占比":
                        chartLayout.addView(tagChartLayout);
                        break;
                    case "标签数据":
                        chartLayout.addView(tagDataLayout);
                        break;
                    case "账户收支":
                        chartLayout.addView(accountLayout);
                        break;
                    case "成员收支":
                        // The member section is added only for a shared account book, matching the
                        // visibility refreshAll gives it.
                        if (MyApplication.getInstance().getAccountBook().isShare()) {
                            chartLayout.addView(memberLayout);
                        }
                        break;
                    case "资产走势":
                        chartLayout.addView(assetLineLayout);
                        break;
                    case "收支对比":
                        chartLayout.addView(sankeyLayout);
                        break;
                }
            }
        }
    }

    @OnClick(R.id.start_day)
    void startDay() {
        // A vipType of 0 means the user has no membership, so a membership prompt is shown instead
        // of the date picker; the end-date and date-setting buttons use the same check.
        if (MyApplication.getInstance().getCurrentUser().vipType != 0) {
            ChoiceDateDialog dialog = ChoiceDateDialog.newInstance(startTime, false, false);
            dialog.setDateSelectListener(this::onStartDayPicked);
            dialog.show(getActivity().getSupportFragmentManager(), "choiceDate");
        } else {
            VipManager.showVipTip((AppCompatActivity) this.getActivity(), "自定义统计", "支持任意时间范围内的收支、资产、分类、标签统计");
        }
    }

    @OnClick(R.id.end_day)
    void endDay() {
        if (MyApplication.getInstance().getCurrentUser().vipType != 0) {
            ChoiceDateDialog dialog = ChoiceDateDialog.newInstance(endTime, false, false);
            dialog.setDateSelectListener(this::onEndDayPicked);
            dialog.show(getActivity().getSupportFragmentManager(), "choiceDate");
        } else {
            VipManager.showVipTip((AppCompatActivity) this.getActivity(), "自定义统计", "支持任意时间范围内的收支、资产、分类、标签统计");
        }
    }

    @OnClick(R.id.date_setting)
    void dateSetting() {
        if (MyApplication.getInstance().getCurrentUser().vipType != 0) {
            Bundle bundle = new Bundle();
            bundle.putLong("startTime", startTime);
            bundle.putLong("endTime", endTime);
            // The settings screen also receives the earliest and latest bill times so it can offer
            // the whole bill history as a range.
            bundle.putLong("allStartTime", BillDao.getEarliestNonZeroBillTime());
            bundle.putLong("allEndTime", BillDao.getLatestBillTime());
            ActivityLauncher.startActivityWithExtras(getActivity(), DateSettingActivity.class, bundle);
        } else {
            VipManager.showVipTip((AppCompatActivity) this.getActivity(), "自定义统计", "支持任意时间范围内的收支、资产、分类、标签统计");
        }
    }

    /**
     * 选择开始日期
     */
    private void onStartDayPicked(String dateString, long timeStamp) {
        // setStartDay may reject the date with a toast, in which case refreshAll reloads the
        // unchanged range.
        setStartDay(timeStamp);
        refreshAll();
    }

    /**
     * 选择结束日期
     */
    private void onEndDayPicked(String dateString, long timeStamp) {
        setEndDay(timeStamp);
        refreshAll();
    }

    /**
     * 刷新界面
     */
    private void refreshAll() {
        // Member statistics exist only for a shared account book, so the section is hidden for a
        // personal one.
        if (MyApplication.getInstance().getAccountBook().isShare()) {
            memberLayout.setVisibility(View.VISIBLE);
        } else {
            memberLayout.setVisibility(View.GONE);
        }

        // The header shows full dates and the two trend charts show short dates, all from the same
        // range.
        startDayView.setText(TimeUtils.millis2String(startTime, "yyyy年MM月dd日"));
        endDayView.setText(TimeUtils.millis2String(endTime, "yyyy年MM月dd日"));
        billLineStartTime.setText(TimeUtils.millis2String(startTime, "yyyy.MM.dd"));
        billLineEndTime.setText(TimeUtils.millis2String(endTime, "yyyy.MM.dd"));
        assetLineStartTime.setText(TimeUtils.millis2String(startTime, "yyyy.MM.dd"));
        assetLineEndTime.setText(TimeUtils.millis2String(endTime, "yyyy.MM.dd"));

        // Line data loads through chartManager, which then calls refreshLineCharts to draw both
        // charts.
        chartManager.loadLineChart(billLineChart, assetLineChart, startTime, endTime, this::refreshLineCharts);

        // One request loads category, tag and Sankey data with the current tab and filter choices;
        // the two callbacks redraw the pies and tag list and then the Sankey chart.
        chartManager.loadPieData(startTime, endTime, pieIndex, filterCategoryCheck.isChecked(), tagTypeIndex,
                sankeyIndex, sankeyFilterCheck.isChecked(), this::refreshPieCharts, this::updateSankeyChart);

        if (MyApplication.getInstance().getAccountBook().isShare()) {
            chartManager.loadMemberPie(getContext(), startTime, endTime, pieMemberChart, memberIndex == 0, memberChartCheck);
        }
        // Account visibility, account pie and the totals load on background threads and post their
        // view changes back to the main thread.
        checkAccountAssetsAsync();
        AppExecutors.executeCached(this::loadAmounts);
        moreInfoManager.updateStatistics(startTime, endTime, false);
    }

    /**
     * 设定开始时间
     */
    private void setStartDay(long timestamp) {
        // The timestamp is moved to the start of its day before the check. Example: with endTime
        // at the end of the 10th, picking the 10th passes, while picking the 11th is rejected with
        // a toast.
        long startDay = DateUtils.getStartOfDayOf(timestamp);
        if (startDay < endTime) {
            startTime = startDay;
            startDayView.setText(TimeUtils.millis2String(startDay, "yyyy年MM月dd日"));
            // 统计数据
            billLineChart.setData(null);
            assetLineChart.setData(null);
            pieChart.setData(null);
            tagPieChart.setData(null);
            pieMemberChart.setData(null);
        } else {
            ToastUtils.showShort("起始日期需要小于结束日期");
        }
    }

    /**
     * 设定结束时间
     */
    private void setEndDay(long timestamp) {
        // The timestamp is moved to the end of its day and must be strictly after startTime, so a
        // one-day range ending on the start day is allowed.
        long endDay = DateUtils.getDayEndTime(timestamp);
        if (endDay > startTime) {
            endTime = endDay;
            endDayView.setText(TimeUtils.millis2String(endDay, "yyyy年MM月dd日"));
            // 统计数据
            billLineChart.setData(null);
            assetLineChart.setData(null);
            pieChart.setData(null);
            tagPieChart.setData(null);
            pieMemberChart.setData(null);
        } else {
            ToastUtils.showShort("结束日期需要大于起始日期");
        }
    }

    @OnClick({R.id.balance_layout})
    void balanceLayout() {
        // The bills are read on the main thread and handed over through a static field on the
        // target activity, which must be set before it starts.
        List<Bill> billList = BillDao.listBillsInRangeNoReimburse(startTime, endTime);

        Bundle bundle = new Bundle();
        bundle.putString("title", "统计账单");
        bundle.putBoolean("update", false);
        StatisticsBillInfoActivity.sharedBillList = billList;
        ActivityLauncher.startActivityWithExtras(getActivity(), StatisticsBillInfoActivity.class, bundle);
    }

    @OnClick({R.id.income_layout})
    void incomeLayout() {
        List<Bill> billList = BillDao.listIncomeBillsInRange(startTime, endTime);

        Bundle bundle = new Bundle();
        bundle.putString("title", "收入账单");
        bundle.putBoolean("update", false);
        StatisticsBillInfoActivity.sharedBillList = billList;
        ActivityLauncher.startActivityWithExtras(getActivity(), StatisticsBillInfoActivity.class, bundle);
    }

    @OnClick({R.id.pay_layout})
    void payLayout() {
        List<Bill> billList = BillDao.findExpenseBillsBetween(startTime, endTime);

        Bundle bundle = new Bundle();
        bundle.putString("title", "支出账单");
        bundle.putBoolean("update", false);
        StatisticsBillInfoActivity.sharedBillList = billList;
        ActivityLauncher.startActivityWithExtras(getActivity(), StatisticsBillInfoActivity.class, bundle);
    }

    @OnClick(R.id.check_pie_mode)
    void checkPieMode() {
        // The mode button and the data title both forward their tap to the category chart switch
        // view, so all three behave the same.
        pieChartCheck.performClick();
    }

    @OnClick(R.id.bill_data_title)
    void dataTitleLayout() {
        pieChartCheck.performClick();
    }

    /**
     * Resets both tabs to the unselected style, then marks only the active one; indexes other than
     * 0 and 1 leave both tabs unselected.
     */
    private void updateMemberTabs() {
        memberPay.setTextColor(SkinCompatResources.getColor(getContext(), R.color.textColorPrimary));
        memberIncome.setTextColor(SkinCompatResources.getColor(getContext(), R.color.textColorPrimary));
        memberPay.setBackground(null);
        memberIncome.setBackground(null);
        if (memberIndex == 0) {
            memberPay.setBackgroundColor(SkinCompatResources.getColor(getContext(), R.color.colorPrimary));
            memberPay.setTextColor(Color.WHITE);
        } else if (memberIndex == 1) {
            memberIncome.setBackgroundColor(SkinCompatResources.getColor(getContext(), R.color.colorPrimary));
            memberIncome.setTextColor(Color.WHITE);
        }
    }

    @OnClick({R.id.member_pay})
    void memberPay() {
        // Only the member pie reloads; other charts keep their data.
        memberIndex = 0;
        updateMemberTabs();
        chartManager.loadMemberPie(getContext(), startTime, endTime, pieMemberChart, memberIndex == 0, memberChartCheck);
    }

    @OnClick({R.id.member_income})
    void memberIncome() {
        memberIndex = 1;
        updateMemberTabs();
        chartManager.loadMemberPie(getContext(), startTime, endTime, pieMemberChart, memberIndex == 0, memberChartCheck);
    }

    @OnClick({R.id.pie_parent})
    void pieParent() {
        // Parent-category mode hides the category filter, which applies only to the all-categories
        // mode.
        pieIndex = 0;
        filterCategoryCheck.setVisibility(View.GONE);
        updatePieTabs();
        reloadChartsWithFilters();
    }

    @OnClick({R.id.pie_all})
    void pieAll() {
        pieIndex = 1;
        filterCategoryCheck.setVisibility(View.VISIBLE);
        updatePieTabs();
        reloadChartsWithFilters();
    }

    @OnClick(R.id.tag_sort)
    void tagSort() {
        // Sort type 5 stores the tag list order. Each tap moves it one step through 1 to 5 and
        // wraps from 5 back to 1; with no stored record, a new record starts at 1 and this tap
        // moves it to 2.
        StatisticsSort statisticsSort = StatisticsSortRepository.findSortByType(5);
        if (statisticsSort == null) {
            statisticsSort = new StatisticsSort();
            statisticsSort.setType(5);
            statisticsSort.setSort(1);
        }
        if (statisticsSort.getSort() == 5) {
            statisticsSort.setSort(1);
        } else {
            statisticsSort.setSort(statisticsSort.getSort() + 1);
        }
        StatisticsSortRepository.saveSort(statisticsSort);
        // 重新排序
        if (statisticsSort.getSort() == 1) {
            // Order 1 uses TagParentType's natural ordering; orders 2 to 5 use the comparators
            // below.
            Collections.sort(chartManager.tagList);
            ToastUtils.showShort("按账单数量排序");
        } else if (statisticsSort.getSort() == 2) {
            chartManager.tagList.sort(StatisticsSelfFragment::sortByPayDesc);
            ToastUtils.showShort("按支出排序");
        } else if (statisticsSort.getSort() == 3) {
            chartManager.tagList.sort(StatisticsSelfFragment::sortByPayAsc);
            ToastUtils.showShort("按支出倒序");
        } else if (statisticsSort.getSort() == 4) {
            chartManager.tagList.sort(StatisticsSelfFragment::sortByIncomeDesc);
            ToastUtils.showShort("按收入排序");
        } else if (statisticsSort.getSort() == 5) {
            chartManager.tagList.sort(StatisticsSelfFragment::sortByIncomeAsc);
            ToastUtils.showShort("按收入倒序");
        }
        // A copy of the sorted list is handed to the adapter, so later in-place sorting of
        // chartManager.tagList does not reorder the list the adapter holds.
        tagAdapter.setList(new ArrayList<>(chartManager.tagList));
    }

    /**
     * Same selection painting as updateMemberTabs, for the category pie mode.
     */
    private void updatePieTabs() {
        pieParent.setTextColor(SkinCompatResources.getColor(getContext(), R.color.textColorPrimary));
        pieAll.setTextColor(SkinCompatResources.getColor(getContext(), R.color.textColorPrimary));
        pieParent.setBackground(null);
        pieAll.setBackground(null);
        if (pieIndex == 0) {
            pieParent.setBackgroundColor(SkinCompatResources.getColor(getContext(), R.color.colorPrimary));
            pieParent.setTextColor(Color.WHITE);
        } else if (pieIndex == 1) {
            pieAll.setBackgroundColor(SkinCompatResources.getColor(getContext(), R.color.colorPrimary));
            pieAll.setTextColor(Color.WHITE);
        }
    }

    private void updateAccountTabs() {
        accountPay.setTextColor(SkinCompatResources.getColor(getContext(), R.color.textColorPrimary));
        accountIncome.setTextColor(SkinCompatResources.getColor(getContext(), R.color.textColorPrimary));
        accountPay.setBackground(null);
        accountIncome.setBackground(null);
        if (accountIndex == 0) {
            accountPay.setBackgroundColor(SkinCompatResources.getColor(getContext(), R.color.colorPrimary));
            accountPay.setTextColor(Color.WHITE);
        } else if (accountIndex == 1) {
            accountIncome.setBackgroundColor(SkinCompatResources.getColor(getContext(), R.color.colorPrimary));
            accountIncome.setTextColor(Color.WHITE);
        }
    }

    @OnClick({R.id.tag_type_layout})
    void tagTypeLayout() {
        TagStatisticsPopupManager popupManager = new TagStatisticsPopupManager((AppCompatActivity) this.getActivity());
        popupManager.setOnTagTypeListener(this::onTagTypeSelected);
        popupManager.showMenu(tagTypeInfo);
    }

    private void updateTagTypeInfo() {
        // The saved type is reloaded here; a value outside 0 to 3 leaves the label text unchanged.
        tagTypeIndex = StatisticsSettingAction.getSelfTagType();
        if (tagTypeIndex == 0) {
            tagTypeInfo.setText("所有标签");
        } else if (tagTypeIndex == 1) {
            tagTypeInfo.setText("一级标签(含二级标签)");
        } else if (tagTypeIndex == 2) {
            tagTypeInfo.setText("一级标签(不含二级标签)");
        } else if (tagTypeIndex == 3) {
            tagTypeInfo.setText("二级标签");
        }
    }

    @OnClick({R.id.account_pay})
    void accountPay() {
        accountIndex = 0;
        // The choice is saved so initViews restores it on the next load; only the account pie
        // reloads.
        SPStaticUtils.put("SelfAccountIndex", accountIndex);
        updateAccountTabs();
        chartManager.loadAccountPie(getContext(), startTime, endTime, pieAccountChart, true, accountNumCheck.isChecked());
    }

    @OnClick({R.id.account_income})
    void accountIncome() {
        accountIndex = 1;
        SPStaticUtils.put("SelfAccountIndex", accountIndex);
        updateAccountTabs();
        chartManager.loadAccountPie(getContext(), startTime, endTime, pieAccountChart, false, accountNumCheck.isChecked());
    }

    private void openCategoryBills(BillParentType billParentType) {
        // A row without a bill list cannot be opened.
        if (billParentType == null || billParentType.getBillList() == null) {
            return;
        }
        Bundle bundle = new Bundle();
        boolean hasChild = false;
        // 当分类名称包含二级分类时，不需要再进入二级分类统计
        if (!billParentType.getParentCategoryName().contains("-")) {
            for (Bill bill : billParentType.getBillList()) {
                // Expense bills count as having a child category when their child id is positive;
                // income bills count only when their child id appears in
                // ChildCategoryHelper.parentChildIdById.
                if ((bill.getParentCategoryId() != CategoryDefaults.INCOME_CATEGORY_ID && bill.getChildCategoryId() > 0) || (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID &&
                        ChildCategoryHelper.parentChildIdById.containsKey(bill.getChildCategoryId()))) {
                    hasChild = true;
                    break;
                }
            }
        }
        bundle.putString("title", billParentType.getParentCategoryName());
        bundle.putBoolean("child", hasChild);
        // The percent is passed as a fraction. Example: 25 becomes 0.25.
        bundle.putFloat("totalRatio", (float) billParentType.getPercent() / 100f);
        bundle.putBoolean("showCount", true);
        // For income rows the income category goes in as the parent and the row's own id as the
        // child; for a child-category row the parent id comes from the child category lookup, and
        // an unknown id stops with a toast.
        if (billParentType.isIncome()) {
            bundle.putInt("parentCategoryId", CategoryDefaults.INCOME_CATEGORY_ID);
            bundle.putInt("childCategoryId", billParentType.getParentCategoryId());
        } else if (billParentType.getParentCategoryName().contains("-")) {
            ChildCategory childCategory = ChildCategoryHelper.findByCategoryId(billParentType.getParentCategoryId());
            if (childCategory == null) {
                ToastUtils.showShort("无效的分类");
                return;
            }
            bundle.putInt("parentCategoryId", childCategory.getParentCategoryId());
            bundle.putInt("childCategoryId", billParentType.getParentCategoryId());
        } else {
            bundle.putInt("parentCategoryId", billParentType.getParentCategoryId());
        }
        // The bill list goes through the static field of whichever activity is opened, set just
        // before the launch.
        if (hasChild) {
            BillStatisticsActivity.statisticsBills = billParentType.getBillList();
            ActivityLauncher.startActivityWithExtras(getActivity(), BillStatisticsActivity.class, bundle);
        } else {
            BillChildStatisticsActivity.billList = billParentType.getBillList();
            ActivityLauncher.startActivityWithExtras(getActivity(), BillChildStatisticsActivity.class, bundle);
        }
    }

    private void onBillItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The clicked row's BillParentType opens through the same path as a pie slice tap.
        openCategoryBills((BillParentType) adapter.getData().get(position));
    }

    private void onTagItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        TagParentType tagParentType = (TagParentType) adapter.getData().get(position);
        bundle.putString("title", tagParentType.getTagName());
        // The tag's own bill list is handed over, so the detail screen shows exactly the bills
        // behind that row.
        StatisticsBillInfoActivity.sharedBillList = tagParentType.getBillList();
        ActivityLauncher.startActivityWithExtras(getActivity(), StatisticsBillInfoActivity.class, bundle);
    }

    private void onTagTypeSelected(int type, String title) {
        tagTypeInfo.setText(title);
        tagTypeIndex = type;
        StatisticsSettingAction.setSelfTagType(type);
        // The tag type is one of the inputs to loadPieData, so a full refresh is run instead of
        // only reloading the tag pie.
        refreshAll();
    }

    private void setAccountLayoutVisible(boolean visible) {
        accountLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void checkAccountAssetsAsync() {
        // Runs checkAccountAssets on the cached executor because it reads every bill in the range.
        AppExecutors.executeCached(this::checkAccountAssets);
    }

    private void checkAccountAssets() {
        // The account section is shown only when at least one bill in the range has a positive
        // asset id; with no bills or a null list it is hidden.
        List<Bill> bills = BillDao.listBillsInRangeNoReimburse(startTime, endTime);
        boolean hasAssets = false;
        if (bills != null) {
            for (Bill bill : bills) {
                if (bill.getAssetId() > 0) {
                    hasAssets = true;
                    break;
                }
            }
        }
        boolean finalHasAssets = hasAssets;
        // The visibility change is posted to the main thread because this method runs on a
        // background thread.
        AppExecutors.postToMain(() -> setAccountLayoutVisible(finalHasAssets));
        if (hasAssets) {
            chartManager.loadAccountPie(getContext(), startTime, endTime, pieAccountChart, accountIndex == 0, accountNumCheck.isChecked());
        }
    }

    private void onSankeyFilterChanged(CompoundButton buttonView, boolean isChecked) {
        // The choice is saved before the reload so initViews restores it next time.
        SPStaticUtils.put("SelfSankeyFilterCheck", isChecked);
        reloadChartsWithFilters();
    }

    private void onSankeyNodeSelected(BillParentType parent) {
        openCategoryBills(parent);
    }

    /**
     * Same selection painting as updateMemberTabs, for the Sankey chart mode.
     */
    private void updateSankeyTabs() {
        sankeyPieParent.setTextColor(SkinCompatResources.getColor(getContext(), R.color.textColorPrimary));
        sankeyPieAll.setTextColor(SkinCompatResources.getColor(getContext(), R.color.textColorPrimary));
        sankeyPieParent.setBackground(null);
        sankeyPieAll.setBackground(null);
        if (sankeyIndex == 0) {
            sankeyPieParent.setBackgroundColor(SkinCompatResources.getColor(getContext(), R.color.colorPrimary));
            sankeyPieParent.setTextColor(Color.WHITE);
        } else if (sankeyIndex == 1) {
            sankeyPieAll.setBackgroundColor(SkinCompatResources.getColor(getContext(), R.color.colorPrimary));
            sankeyPieAll.setTextColor(Color.WHITE);
        }
    }

    @OnClick({R.id.sankey_pie_parent})
    void sankeyPieParent() {
        // Parent-category mode hides the Sankey filter, which applies only to the all-categories
        // mode.
        sankeyIndex = 0;
        sankeyFilterCheck.setVisibility(View.GONE);
        updateSankeyTabs();
        reloadChartsWithFilters();
    }

    @OnClick({R.id.sankey_pie_all})
    void sankeyPieAll() {
        sankeyIndex = 1;
        sankeyFilterCheck.setVisibility(View.VISIBLE);
        updateSankeyTabs();
        reloadChartsWithFilters();
    }

    // 趋势图表布局
    @BindView(R.id.asset_line_layout)
    RelativeLayout assetLineLayout;
    @BindView(R.id.bill_line_layout)
    RelativeLayout billLineLayout;

    @OnClick({R.id.asset_line_layout})
    void assetLineLayout() {
        // The stored hide flag is the state after this tap: a height above 45 dp means the section
        // is expanded now and is about to collapse.
        StatisticsSettingAction.setHideSelfAsset(assetLineLayout.getHeight() > ConvertUtils.dp2px(45) ? true : false);
        // The asset section has no separate content view; only its height and the arrow change,
        // between 40 dp and 185 dp.
        toggleSection(assetLineLayout, null, lineArrow, 40, 185);
    }

    private void toggleSection(View targetView, View contentView, ImageView arrow,
                               int collapsedHeight, int expandedHeight) {
        HeightAnimation animation = new HeightAnimation(targetView);
        animation.setDuration(300);
        // Any height up to 5 dp above the collapsed height counts as collapsed. Example: with a
        // collapsed height of 40, anything up to 45 dp expands and anything taller collapses.
        if (targetView.getHeight() <= ConvertUtils.dp2px(collapsedHeight + 5)) {
            // With an expanded height of 0, the bill list is measured at screen width with
            // unlimited height, and the target height is a 35 dp header plus the list's measured
            // height.
            if (expandedHeight != 0) {
                animation.setHeightRange(targetView.getHeight(), ConvertUtils.dp2px(expandedHeight));
            } else {
                billData.measure(
                        View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(), View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                animation.setHeightRange(targetView.getHeight(),
                        ConvertUtils.dp2px(35) + billData.getMeasuredHeight());
            }
            arrow.setImageResource(R.mipmap.ic_bottom_small);
            if (contentView != null) {
                contentView.setVisibility(View.VISIBLE);
            }
        } else {
            animation.setHeightRange(targetView.getHeight(), ConvertUtils.dp2px(collapsedHeight));
            arrow.setImageResource(R.mipmap.ic_right_small);
            if (contentView != null) {
                contentView.setVisibility(View.GONE);
            }
        }
        // The animation changes the view's height over 300 ms, from the current height to the
        // computed target.
        targetView.startAnimation(animation);
    }

    private void onFilterCategoryChanged(CompoundButton buttonView, boolean isChecked) {
        // Each checkbox saves its state under its own key before reloading, so the reload and
        // later sessions use the new value.
        SPStaticUtils.put("SelfFilterCategoryCheck", isChecked);
        reloadChartsWithFilters();
    }

    private void onCategoryNumChanged(CompoundButton buttonView, boolean isChecked) {
        SPStaticUtils.put("SelfCategoryNumCheck", isChecked);
        reloadChartsWithFilters();
    }

    private void onTagNumChanged(CompoundButton buttonView, boolean isChecked) {
        SPStaticUtils.put("SelfTagNumCheck", isChecked);
        reloadChartsWithFilters();
    }

    private void onAccountNumChanged(CompoundButton buttonView, boolean isChecked) {
        SPStaticUtils.put("SelfAccountNumCheck", isChecked);
        // Only the account pie depends on this checkbox, so only it reloads, with the current
        // direction.
        chartManager.loadAccountPie(getContext(), startTime, endTime, pieAccountChart,
                accountIndex == 0, isChecked);
    }

    /**
     * Reloads only category, tag and Sankey data; line charts, member and account pies and totals
     * keep their data.
     */
    private void reloadChartsWithFilters() {
        chartManager.loadPieData(startTime, endTime, pieIndex, filterCategoryCheck.isChecked(), tagTypeIndex,
                sankeyIndex, sankeyFilterCheck.isChecked(), this::reloadPieCharts,
                this::updateSankeyData);
    }

    private void refreshLineCharts() {
        chartManager.showLineChart(billLineChart, assetLineChart, getActivity());
    }

    private void refreshPieCharts() {
        // Fills the category pie and billAdapter, sorts the tag list in the saved order, then
        // redraws the tag pie and tag list.
        chartManager.refreshPieCheck(pieChart, getActivity(), pieTitle, dataTitle, pieChartCheck, billAdapter,
                categoryNumCheck.isChecked(), null);
        sortPieItems();
        chartManager.refreshTagPie(tagPieChart, getActivity(), tagChartCheck, tagAdapter, tagNumCheck.isChecked());
    }

    private void reloadPieCharts() {
        chartManager.refreshPieCheck(pieChart, getActivity(), pieTitle, dataTitle, pieChartCheck, billAdapter,
                categoryNumCheck.isChecked(), null);
        sortPieItems();
        chartManager.refreshTagPie(tagPieChart, getActivity(), tagChartCheck, tagAdapter, tagNumCheck.isChecked());
    }

    private void sortPieItems() {
        // Applies the stored tag order without changing it; a missing record is created with order
        // 1 and saved.
        StatisticsSort statisticsSort = StatisticsSortRepository.findSortByType(5);
        if (statisticsSort == null) {
            statisticsSort = new StatisticsSort();
            statisticsSort.setType(5);
            statisticsSort.setSort(1);
            StatisticsSortRepository.saveSort(statisticsSort);
        }
        if (statisticsSort.getSort() == 1) {
            Collections.sort(chartManager.tagList);
        } else if (statisticsSort.getSort() == 2) {
            chartManager.tagList.sort(StatisticsSelfFragment::sortByPayDesc);
        } else if (statisticsSort.getSort() == 3) {
            chartManager.tagList.sort(StatisticsSelfFragment::sortByPayAsc);
        } else if (statisticsSort.getSort() == 4) {
            chartManager.tagList.sort(StatisticsSelfFragment::sortByIncomeDesc);
        } else if (statisticsSort.getSort() == 5) {
            chartManager.tagList.sort(StatisticsSelfFragment::sortByIncomeAsc);
        }
    }

    private static int sortByPayDesc(TagParentType a, TagParentType b) {
        // The amounts are compared directly, so fractional differences also decide the order.
        // Items with equal pay keep their relative order, since List.sort is stable.
        return Double.compare(b.getPay(), a.getPay());
    }

    private static int sortByPayAsc(TagParentType a, TagParentType b) {
        // Same comparison as sortByPayDesc with the operands swapped.
        return Double.compare(a.getPay(), b.getPay());
    }

    private static int sortByIncomeDesc(TagParentType a, TagParentType b) {
        // Same comparison as sortByPayDesc, applied to income.
        return Double.compare(b.getIncome(), a.getIncome());
    }

    private static int sortByIncomeAsc(TagParentType a, TagParentType b) {
        // Same comparison as sortByPayDesc, applied to income in ascending order.
        return Double.compare(a.getIncome(), b.getIncome());
    }

    private void updateSankeyChart(List<BillParentType> incomeList, List<BillParentType> expenseList) {
        updateSankeyData(incomeList, expenseList);
    }

    private void updateSankeyData(List<BillParentType> incomeList, List<BillParentType> expenseList) {
        // The whole Sankey section is hidden when there is neither income nor expense data for the
        // range.
        if (incomeList.isEmpty() && expenseList.isEmpty()) {
            sankeyLayout.setVisibility(View.GONE);
        } else {
            sankeyLayout.setVisibility(View.VISIBLE);
            sankeyChart.setData(incomeList, expenseList, true);
        }
    }

    private void loadAmounts() {
        // Runs on a background thread; the totals are posted to the main thread for display.
        BillAmount amount = BillAmountManager.getBillAmount(startTime, endTime);
        AppExecutors.postToMain(() -> showAmounts(amount));
    }

    private void showAmounts(BillAmount amount) {
        // Balance is income minus pay. Example: income 1200.5 and pay 300 give 900.5. The labels
        // show the short format and the long-press tooltips the full amount.
        payNum.setText(MoneyFormatUtils.formatAmountShort(amount.getPay()));
        incomeNum.setText(MoneyFormatUtils.formatAmountShort(amount.getIncome()));
        balanceNum.setText(MoneyFormatUtils.formatAmountShort(amount.getIncome() - amount.getPay()));
        payLayout.setTooltipText(MoneyFormatUtils.formatMoney(amount.getPay()));
        incomeLayout.setTooltipText(MoneyFormatUtils.formatMoney(amount.getIncome()));
        balanceLayout.setTooltipText(MoneyFormatUtils.formatMoney(amount.getIncome() - amount.getPay()));
    }

    private void showAssetDetail(long assetId) {
        AppExecutors.executeCached(() -> buildAssetBills(assetId));
    }

    private void buildAssetBills(long assetId) {
        // Runs on a background thread: reads the range's bills and keeps those of the tapped asset
        // in the current direction.
        List<Bill> bills = BillDao.listBillsInRangeNoReimburse(startTime, endTime);
        List<Bill> selected = new ArrayList<>();
        boolean isPay = accountIndex == 0;
        if (bills != null) {
            for (Bill bill : bills) {
                if (bill.getAssetId() != assetId) {
                    continue;
                }
                boolean billIncome = bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID;
                // Expense mode skips income-category bills and income mode keeps only
                // income-category bills.
                if ((isPay && billIncome) || (!isPay && !billIncome)) {
                    continue;
                }
                selected.add(bill);
            }
        }
        // The name may be absent from the map; openAssetBills then uses a generic title.
        String assetName = AssetRepository.getAssetNameMap().get(assetId);
        AppExecutors.postToMain(() -> openAssetBills(assetName, selected));
    }

    private void openAssetBills(String assetName, List<Bill> bills) {
        Bundle bundle = new Bundle();
        // An empty or missing asset name falls back to the generic account bills title.
        bundle.putString("title", TextUtils.isEmpty(assetName) ? "账户账单" : assetName);
        bundle.putBoolean("update", false);
        StatisticsBillInfoActivity.sharedBillList = bills;
        ActivityLauncher.startActivityWithExtras(getActivity(), StatisticsBillInfoActivity.class, bundle);
    }
}
