/*
 * Shows asset statistics for the chosen account books as a line chart over a date range and as pie
 * charts. onCreate binds the views and runs initData, which selects the app's current book and a
 * range of about one month ending today, and then refreshData. refreshData rebuilds two filter
 * strings and asks the chart manager to load the line chart and the detail pie chart; each load
 * calls back into a setup method that draws the result. The book picker (request 3) and the date
 * picker (request 14) return through onActivityResult, and the pie-type popup reloads only the
 * pie.
 */
package com.welrovel.bill.activity.statistics;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.TimeUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.DateSettingActivity;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.activity.billExport.ExportChoiceBookActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.manager.chart.AssetChartManager;
import com.welrovel.bill.popup.AssetsStatisticsPopupManager;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.view.mark.CustomMarkerView;

import java.util.ArrayList;
import java.util.List;

public class AssetsStatisticsActivity extends BaseNotFullActivity {

    @BindView(R.id.asset_line_chart)
    LineChart assetLineChart;
    @BindView(R.id.pie_chart_detail)
    PieChart pieChartDetail;
    @BindView(R.id.pie_chart_group)
    PieChart pieChartGroup;
    @BindView(R.id.pie_chart_type)
    PieChart pieChartType;
    @BindView(R.id.line_start_time)
    TextView lineStartTime;
    @BindView(R.id.line_end_time)
    TextView lineEndTime;
    @BindView(R.id.line_time_info)
    TextView lineTimeInfo;
    @BindView(R.id.pie_type_info)
    TextView pieTypeInfo;
    @BindView(R.id.asset_check_detail)
    LinearLayout assetCheckDetail;
    @BindView(R.id.asset_check_group)
    LinearLayout assetCheckGroup;
    @BindView(R.id.asset_check_type)
    LinearLayout assetCheckType;
    @BindView(R.id.pie_chart_type_layout)
    RelativeLayout pieChartTypeLayout;

    /**
     * Line-chart range in milliseconds; set in initData and replaced by the date picker's result.
     */
    private long startTime;
    private long endTime;
    /**
     * Books the charts cover; it starts with only the app's current book, is sent to the book
     * picker and is replaced wholesale by its result.
     */
    private ArrayList<AccountBook> accountBooks;

    /**
     * Chain of " and assetId !=" clauses built by updateFilters; it stays as built until
     * updateFilters runs again.
     */
    private String assetFilter;
    /**
     * Comma-joined book ids, e.g. books 5 and 9 give "5,9".
     */
    private String bookIdList;
    /**
     * Pie grouping chosen in the popup; 0 until the user picks one.
     */
    private int pieType = 0;
    private AssetChartManager chartManager; // 管理器

    @Override
    protected int getLayoutId() {
        return R.layout.activity_assets_statistics;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Must exist before initData, which configures every chart through it.
        chartManager = new AssetChartManager();

        // initData must run before refreshData, because the filters read accountBooks and the line
        // load reads the range.
        initData();
        refreshData();
    }

    /**
     * 更新过滤条件（资产排除、账本ID列表）
     */
    private void updateFilters() {
        StringBuilder assetBuilder = new StringBuilder();
        StringBuilder bookBuilder = new StringBuilder();
        List<Asset> allAssets = AssetRepository.listAssetsWithShowBook();
        
        // Assets in nonTotalAssetIds are always excluded, whatever books are chosen; a null list
        // adds nothing.
        if (AssetRepository.nonTotalAssetIds != null) {
            for (int i = 0; i < AssetRepository.nonTotalAssetIds.size(); i++) {
                long assetId = AssetRepository.nonTotalAssetIds.get(i);
                assetBuilder.append(" and assetId !=").append(assetId);
            }
        }
        
        for (Asset asset : allAssets) {
            // Assets kept out of the total, or with an empty show-book list, are not excluded by
            // this loop; only assets whose show books are all unselected are.
            if (!asset.isIntoTotalAsset() || asset.getShowBook().size() == 0) {
                continue;
            }
            boolean match = false;
            // One selected show book is enough to keep an asset; e.g. show books {2,7} with
            // selection {7} keeps it, while selection {3} appends its id as an exclusion.
            for (AccountBook accountBook : accountBooks) {
                if (asset.getShowBook().contains(accountBook.getAccountBookId())) {
                    match = true;
                    break;
                }
            }
            if (!match) {
                assetBuilder.append(" and assetId !=").append(asset.getAssetId());
            }
        }
        
        // Ids 0 and -1 are always excluded, so the filter is never empty even when there are no
        // assets.
        assetBuilder.append(" and assetId != 0 and assetId != -1");
        
        // Commas go only between ids, so an empty book list yields an empty string.
        for (int i = 0; i < accountBooks.size(); i++) {
            bookBuilder.append(accountBooks.get(i).getAccountBookId());
            if (i < accountBooks.size() - 1) {
                bookBuilder.append(",");
            }
        }
        
        assetFilter = assetBuilder.toString();
        bookIdList  = bookBuilder.toString();
    }

    /**
     * 统一刷新图表数据（折线图与饼图）
     */
    private void refreshData() {
        // Filters are rebuilt first because both loads read assetFilter and bookIdList.
        updateFilters();
        // The load is asynchronous; setupLineChart runs as its callback to draw the loaded data.
        chartManager.loadLineChartAsync(assetLineChart, startTime, endTime, assetFilter, bookIdList,
                this::setupLineChart);
        refreshPieChart();
    }

    /**
     * 刷新饼图数据
     */
    private void refreshPieChart() {
        // The pie load uses only the book list and pieType, not assetFilter or the date range.
        chartManager.loadAssetsAsync(bookIdList, pieType, this::setupDetailPieChart);
    }

    private void initData() {
        accountBooks = new ArrayList<>();
        accountBooks.add(MyApplication.getInstance().getAccountBook());

        // The range ends at the end of today and starts at the start of the day that
        // DateUtils.getPreviousMonth returns for that end.
        endTime = DateUtils.getDayEndTime(System.currentTimeMillis());
        startTime = DateUtils.getStartOfDayOf(DateUtils.getPreviousMonth(endTime));
        lineStartTime.setText(TimeUtils.millis2String(startTime, "yyyy.MM.dd"));
        lineEndTime.setText(TimeUtils.millis2String(endTime, "yyyy.MM.dd"));

        // Styling is applied once here; data arrives later through the async callbacks.
        chartManager.setupLineChart(this, assetLineChart);
        chartManager.setupPieChart(pieChartDetail);
        chartManager.setupPieChart(pieChartGroup);
        chartManager.setupPieChart(pieChartType);
    }

    private void setupLineChart() {
        chartManager.updateLineChartAsync(assetLineChart, this);
    }

    private void setupDetailPieChart() {
        chartManager.initAssetDetailAsync(this, pieChartDetail, assetCheckDetail);
    }

    private void reloadLineChart() {
        chartManager.updateLineChartAsync(assetLineChart, this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so skin colours and the night-mode marker background are reapplied
        // each time the screen returns.
        assetLineChart.setBackgroundColor(skin.support.content.res.SkinCompatResources.getColor(this, R.color.white));
        // The marker is cast to CustomMarkerView, so any marker set on this chart must be of that
        // type.
        if (assetLineChart.getMarker() != null) {
            if (MyApplication.getInstance().isNightMode()) {
                ((CustomMarkerView) assetLineChart.getMarker()).getBackgroundView().setBackgroundResource(R.drawable.bg_mark_view_night);
            } else {
                ((CustomMarkerView) assetLineChart.getMarker()).getBackgroundView().setBackgroundResource(R.drawable.background_translate_view);
            }
        }

        pieChartDetail.setTransparentCircleColor(skin.support.content.res.SkinCompatResources.getColor(this, R.color.white));
        pieChartGroup.setTransparentCircleColor(skin.support.content.res.SkinCompatResources.getColor(this, R.color.white));
        pieChartType.setTransparentCircleColor(skin.support.content.res.SkinCompatResources.getColor(this, R.color.white));
    }

    @OnClick(R.id.btn_back)
    void back () {
        finish();
    }

    @OnClick(R.id.choice_book)
    void choiceBook () {
        Bundle bundle = new Bundle();
        // Request code 3 routes the picked books back to onActivityResult.
        bundle.putInt("checkType", ExportChoiceBookActivity.TYPE_PARTIAL);
        bundle.putParcelableArrayList("bookList", accountBooks);
        ActivityLauncher.startActivityForResultWithExtras(this, ExportChoiceBookActivity.class, bundle, 3);
    }

    @OnClick(R.id.date_layout)
    void dateLayout() {
        Bundle bundle = new Bundle();
        bundle.putLong("startTime", startTime);
        bundle.putLong("endTime", endTime);
        // The current label is passed along with the range; request code 14 brings the new range
        // back.
        bundle.putString("dateName", lineTimeInfo.getText().toString());
        ActivityLauncher.startActivityForResultWithExtras(this, DateSettingActivity.class, bundle,14);
    }

    @OnClick(R.id.pie_type_layout)
    void pieTypeLayout () {
        AssetsStatisticsPopupManager manager = new AssetsStatisticsPopupManager(this);
        // A selection changes only the pie; the line chart and the filters are left untouched.
        manager.setListener(this::onPieTypeSelected);
        manager.show(pieTypeInfo);
    }

    private void onPieTypeSelected(int type, String name) {
        pieTypeInfo.setText(name);
        pieType = type;
        refreshPieChart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 14 && resultCode == RESULT_OK) {
            // A missing extra keeps the current value.
            startTime = data.getLongExtra("startTime", startTime);
            endTime = data.getLongExtra("endTime", endTime);
            String dateName = data.getStringExtra("dateName");
            // An empty name keeps the old label.
            if (!TextUtils.isEmpty(dateName)) {
                lineTimeInfo.setText(dateName);
            }
            
            lineStartTime.setText(TimeUtils.millis2String(startTime, "yyyy.MM.dd"));
            lineEndTime.setText(TimeUtils.millis2String(endTime, "yyyy.MM.dd"));
            // Reuses the filters from the last updateFilters, since the books have not changed;
            // reloadLineChart then redraws.
            chartManager.loadLineChartAsync(assetLineChart, startTime, endTime, assetFilter, bookIdList,
                    this::reloadLineChart);
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            // Without returned data, the current books and charts stay as they are.
            if (data == null) {
                return;
            }
            // Replaces the whole list; refreshData then rebuilds both filters and reloads the
            // charts.
            accountBooks = data.getParcelableArrayListExtra("bookList");
            refreshData();
        }
    }
}
