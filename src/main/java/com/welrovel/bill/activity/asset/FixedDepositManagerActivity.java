/*
 * Shows the fixed deposits of one asset in a list with a summary header, and books interest for
 * deposits that have matured. Each time the screen starts, settleMaturedDeposits creates interest
 * bills for matured deposits that lack one. Then loadDeposits reloads from the database, fills the
 * header totals and hands the list to refreshDeposits. refreshDeposits applies the saved filter
 * and calls sortDeposits, which reorders the adapter's own list in place. Sort and filter choices
 * come from dialogs opened via the more menu and are persisted in shared preferences; deposits
 * holds the unfiltered list while the adapter holds a filtered, sorted copy.
 */
package com.welrovel.bill.activity.asset;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPStaticUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.adapter.FixedDepositAdapter;
import com.welrovel.bill.database.action.AssetFixedDepositAction;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.AssetFixedDeposit;
import com.welrovel.bill.dialog.CommonListDialog;
import com.welrovel.bill.popup.CustomMenuPopupManager;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.welrovel.bill.event.AssetChangeEvent;
import com.welrovel.bill.event.BillChangedEvent3;

public class FixedDepositManagerActivity extends BaseNotFullActivity {

    /**
     * Read from the launching intent; it is -1 when the extra is missing, and it is passed to the
     * add screen and to every deposit query.
     */
    private long assetId;
    private Asset asset;

    @BindView(R.id.fixed_deposit_list)
    RecyclerView fixedDepositList;
    @BindView(R.id.no_data_layout)
    LinearLayout noDataLayout;

    private FixedDepositAdapter adapter;
    /**
     * Last unfiltered load from the database; null or empty means no deposits, and sortDeposits
     * does nothing while it is null.
     */
    private List<AssetFixedDeposit> deposits;
    /**
     * sortType indexes the sort dialog's items, 0 to 4; filterType 0 shows all deposits, 1 only
     * running ones and 2 only matured ones. Both are restored from preferences in onCreate.
     */
    private int sortType;
    private int filterType;
    /**
     * Text views inside the adapter header, assigned in initViews and written by loadDeposits.
     */
    private TextView totalView, hasIncomeView, incomeView;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_fixed_deposit;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Settling runs before loading. Because this is onStart rather than onCreate, the list and
        // totals are rebuilt every time the screen becomes visible again, such as after returning
        // from the add screen.
        settleMaturedDeposits();
        loadDeposits();
    }

    @OnClick(R.id.btn_add)
    void btnAdd() {
        Bundle bundle = new Bundle();
        bundle.putLong("assetId", assetId);
        ActivityLauncher.startActivityWithExtras(this, AssetFixedDepositActivity.class, bundle);
    }

    @OnClick(R.id.btn_back)
    void btnBack() {
        finish();
    }

    @OnClick(R.id.btn_more)
    protected void btnMore() { showMoreMenu((ImageView) findViewById(R.id.btn_more)); }

    /**
     * Item positions become sortType: 0 interest, 1 principal, 2 rate, 3 start time, 4 end time.
     */
    private void showSortDialog() {
        ArrayList<String> items = new ArrayList<>();
        items.add("按收益");
        items.add("按本金");
        items.add("按利率");
        items.add("按存款时间");
        items.add("按到期时间");
        CommonListDialog.newInstance(items)
            .setListener(this::onSortSelected)
            .show(getSupportFragmentManager(), "sortBill");
    }

    /**
     * Item positions become filterType: 0 all, 1 running, 2 matured.
     */
    private void btnFilter() {
        ArrayList<String> items = new ArrayList<>();
        items.add("全部");
        items.add("未到期定存");
        items.add("已到期定存");
        CommonListDialog.newInstance(items)
            .setListener(this::onFilterSelected)
            .show(getSupportFragmentManager(), "filterDeposit");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // assetId and asset are resolved before super.onCreate, so they are already set when the
        // base class setup runs.
        assetId = getIntent().getLongExtra("assetId", -1);
        asset = AssetRepository.findAssetById(assetId);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The saved sort and filter default to 0, meaning sort by interest and show every deposit.
        sortType = SPStaticUtils.getInt("fixed_deposit_manager_sort", 0);
        filterType = SPStaticUtils.getInt("fixed_deposit_manager_filter", 0);
        initViews();
    }

    private void initViews() {
        adapter = new FixedDepositAdapter(new ArrayList<>());
        fixedDepositList.setLayoutManager(new LinearLayoutManager(this));
        fixedDepositList.setAdapter(adapter);

        // The header is inflated without a parent and added to the adapter, so it scrolls with the
        // list; its three text views are kept for loadDeposits.
        View headerView = LayoutInflater.from(this).inflate(R.layout.item_fixed_deposit_header, null);
        adapter.addHeaderView(headerView);
        totalView = headerView.findViewById(R.id.fixed_deposit_num);
        hasIncomeView = headerView.findViewById(R.id.fixed_deposit_has_income);
        incomeView = headerView.findViewById(R.id.fixed_deposit_income);
    }

    private void loadDeposits() {
        deposits = AssetFixedDepositAction.listFixedDepositsByAsset(assetId);
        if (deposits == null || deposits.isEmpty()) {
            noDataLayout.setVisibility(View.VISIBLE);
            adapter.setList(new ArrayList<>());
        } else {
            noDataLayout.setVisibility(View.GONE);
            refreshDeposits();
        }
        if (deposits != null && !deposits.isEmpty()) {
            // Totals cover every loaded deposit regardless of the filter. total sums the principal
            // of running deposits, has sums their projected interest, and income sums the interest
            // of matured ones.
            double total = 0, has = 0, income = 0;
            for (AssetFixedDeposit deposit : deposits) {
                long startTime = DateUtils.getStartOfDayOf(deposit.getStartTime());
                long endTime;
                double profit;
                // Interest is simple, not compounded: principal times rate percent times term,
                // with a month term divided by 12. For 10000 at 2.5 over 3 years that gives 750,
                // and over 6 months it gives 125. Any unit other than the year string is treated
                // as months.
                if ("年".equals(deposit.getTermUnit())) {
                    endTime = DateUtils.addYearsAtDayStart(startTime, deposit.getDepositTerm());
                    profit = deposit.getDepositNum() * deposit.getDepositRate() / 100 * deposit.getDepositTerm();
                } else {
                    endTime = DateUtils.shiftMonths(startTime, deposit.getDepositTerm());
                    profit = deposit.getDepositNum() * deposit.getDepositRate() / 100 * deposit.getDepositTerm() / 12;
                }
                // A deposit whose end day is today already counts as matured.
                boolean expired = endTime <= DateUtils.getStartOfDayOf(System.currentTimeMillis());
                if (expired) {
                    // A billId of 0 marks a deposit with no interest bill yet; both events are
                    // posted so that subscribers reload bills and asset balances.
                    if (deposit.getBillId() == 0) {
                        AssetFixedDepositAction.createInterestBill(asset, endTime, profit, deposit);
                        EventBus.getDefault().post(new BillChangedEvent3());
                        EventBus.getDefault().post(new AssetChangeEvent());
                    }
                    // Each deposit's interest is rounded to two decimals before it is added, so
                    // the header sum can differ from rounding the total once.
                    income += MoneyFormatUtils.roundTo2Decimals(profit);
                } else {
                    has += MoneyFormatUtils.roundTo2Decimals(profit);
                    total += deposit.getDepositNum();
                }
            }
            totalView.setText(MoneyFormatUtils.formatDecimal2(total));
            hasIncomeView.setText(MoneyFormatUtils.formatDecimal2(has));
            incomeView.setText(MoneyFormatUtils.formatDecimal2(income));
        } else {
            // With no deposits the header shows zeros instead of keeping earlier values.
            totalView.setText("0.00");
            hasIncomeView.setText("0.00");
            incomeView.setText("0.00");
        }
    }

    /**
     * Uses the same maturity test and interest formula as loadDeposits but only creates bills and
     * posts events, touching no views.
     */
    private void settleMaturedDeposits() {
        List<AssetFixedDeposit> allDeposits = AssetFixedDepositAction.listFixedDepositsByAsset(assetId);
        if (allDeposits == null || allDeposits.isEmpty()) return;
        for (AssetFixedDeposit deposit : allDeposits) {
            long startTime = DateUtils.getStartOfDayOf(deposit.getStartTime());
            long endTime;
            double profit;
            if ("年".equals(deposit.getTermUnit())) {
                endTime = DateUtils.addYearsAtDayStart(startTime, deposit.getDepositTerm());
                profit = deposit.getDepositNum() * deposit.getDepositRate() / 100 * deposit.getDepositTerm();
            } else {
                endTime = DateUtils.shiftMonths(startTime, deposit.getDepositTerm());
                profit = deposit.getDepositNum() * deposit.getDepositRate() / 100 * deposit.getDepositTerm() / 12;
            }
            boolean expired = endTime <= DateUtils.getStartOfDayOf(System.currentTimeMillis());
            // Running deposits, and matured ones that already have a bill, are left untouched.
            if (expired && deposit.getBillId() == 0) {
                AssetFixedDepositAction.createInterestBill(asset, endTime, profit, deposit);
                EventBus.getDefault().post(new BillChangedEvent3());
                EventBus.getDefault().post(new AssetChangeEvent());
            }
        }
    }

    /**
     * Sorts only what the adapter currently shows; the filter is not reapplied.
     */
    private void onSortSelected(int which) {
        sortType = which;
        SPStaticUtils.put("fixed_deposit_manager_sort", sortType);
        sortDeposits();
    }

    /**
     * The list is rebuilt from deposits, and refreshDeposits sorts the result again by the saved
     * sortType.
     */
    private void onFilterSelected(int which) {
        filterType = which;
        SPStaticUtils.put("fixed_deposit_manager_filter", filterType);
        refreshDeposits();
    }


    private boolean onMoreMenuItemClick(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.menu_sort) {
            showSortDialog();
        } else if (itemId == R.id.menu_filter) {
            btnFilter();
        }

        // Returns true for every item, so the click counts as handled even for ids other than sort
        // and filter.
        return true;
    }

    /**
     * 显示更多菜单
     */
    private void showMoreMenu(View anchor) {
        CustomMenuPopupManager popupManager = new CustomMenuPopupManager(this);
        popupManager.inflateMenu(R.menu.fixed_deposit_menu);
        popupManager.setListener(this::onMoreMenuItemClick);
        popupManager.showAt(anchor);
    }

    /**
     * Sorts adapter.getData() in place and then redraws. This relies on the adapter holding a
     * mutable list, which refreshDeposits provides by always passing a new ArrayList. A sortType
     * outside 0 to 4 leaves the order unchanged.
     */
    private void sortDeposits() {
        if (sortType == 0) {
            if (deposits != null) {
                Collections.sort(adapter.getData(), this::compareByInterest);
                adapter.notifyDataSetChanged();
            }
        } else if (sortType == 1) {
            if (deposits != null) {
                Collections.sort(adapter.getData(), FixedDepositManagerActivity::compareByPrincipal);
                adapter.notifyDataSetChanged();
            }
        } else if (sortType == 2) {
            if (deposits != null) {
                Collections.sort(adapter.getData(), FixedDepositManagerActivity::compareByRate);
                adapter.notifyDataSetChanged();
            }
        } else if (sortType == 3) {
            if (deposits != null) {
                Collections.sort(adapter.getData(), FixedDepositManagerActivity::compareByStartTime);
                adapter.notifyDataSetChanged();
            }
        }else if (sortType == 4) {
            if (deposits != null) {
                Collections.sort(adapter.getData(), this::compareByEndTime);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Latest start first. Returning the sign of the difference, rather than the difference itself,
     * avoids narrowing a long to int.
     */
    private static int compareByStartTime(AssetFixedDeposit o1, AssetFixedDeposit o2) {
        if (o2.getStartTime() - o1.getStartTime() > 0) {
            return 1;
        } else if (o2.getStartTime() - o1.getStartTime() < 0) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * Highest rate first.
     */
    private static int compareByRate(AssetFixedDeposit o1, AssetFixedDeposit o2) {
        if (o2.getDepositRate() - o1.getDepositRate() > 0) {
            return 1;
        } else if (o2.getDepositRate()  - o1.getDepositRate() < 0) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * Largest absolute principal first.
     */
    private static int compareByPrincipal(AssetFixedDeposit o1, AssetFixedDeposit o2) {
        if (Math.abs(o2.getDepositNum()) - Math.abs(o1.getDepositNum()) > 0) {
            return 1;
        } else if (Math.abs(o2.getDepositNum()) - Math.abs(o1.getDepositNum()) < 0) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * Highest total interest first, recomputed on each comparison with the same formula as
     * loadDeposits.
     */
    private int compareByInterest(AssetFixedDeposit o1, AssetFixedDeposit o2) {
        if ((calculateInterest(o2) - calculateInterest(o1)) > 0) {
            return 1;
        } else if ((calculateInterest(o2) - calculateInterest(o1)) < 0) {
            return -1;
        } else {
            return 0;
        }
    }
    /**
     * The signs are inverted compared with the other comparators, so the earliest maturity comes
     * first.
     */
    private int compareByEndTime(AssetFixedDeposit o1, AssetFixedDeposit o2) {
        if ((getEndTime(o2) - getEndTime(o1)) > 0) {
            return -1;
        } else if ((getEndTime(o2) - getEndTime(o1)) < 0) {
            return 1;
        } else {
            return 0;
        }
    }

    private double calculateInterest(AssetFixedDeposit deposit) {
        if ("年".equals(deposit.getTermUnit())) {
            return deposit.getDepositNum() * deposit.getDepositRate() / 100 * deposit.getDepositTerm();
        }
        return deposit.getDepositNum() * deposit.getDepositRate() / 100 * deposit.getDepositTerm() / 12;
    }


    /**
     * Uses the raw start time; refreshDeposits takes the start of day of the result before
     * comparing it with today.
     */
    private long getEndTime(AssetFixedDeposit deposit) {
        long startTime = deposit.getStartTime();
        if ("年".equals(deposit.getTermUnit())) {
            return DateUtils.addYearsAtDayStart(startTime, deposit.getDepositTerm());
        }
        return DateUtils.shiftMonths(startTime, deposit.getDepositTerm());
    }

    private void refreshDeposits() {
        if (deposits == null || deposits.isEmpty()) {
            adapter.setList(new ArrayList<>());
            noDataLayout.setVisibility(View.VISIBLE);
            return;
        }
        if (filterType == 0) {
            // A copy is passed, so sorting the adapter's list never reorders deposits.
            adapter.setList(new ArrayList<>(deposits));
            noDataLayout.setVisibility(View.GONE);
        } else {
            // 1：未到期，2：已到期
            List<AssetFixedDeposit> filtered = new ArrayList<>();
            for (AssetFixedDeposit deposit : deposits) {
                // Compared by day, so a deposit ending today counts as matured. Any other
                // filterType value matches nothing and shows the no-data layout.
                boolean expired = DateUtils.getStartOfDayOf(getEndTime(deposit)) <= DateUtils.getStartOfDayOf(System.currentTimeMillis());
                if ((filterType == 1 && !expired) || (filterType == 2 && expired)) {
                    filtered.add(deposit);
                }
            }
            adapter.setList(filtered);
            if (filtered.isEmpty()) {
                noDataLayout.setVisibility(View.VISIBLE);
            } else {
                noDataLayout.setVisibility(View.GONE);
            }
        }
        sortDeposits();
    }
}
