/*
 * Shows every fixed deposit of the current account book in a list under a summary header, and lets
 * the user filter, sort and add a deposit. onStart calls loadData, which reads the deposits into
 * the shared deposits field, fills the list through refreshList and totals principal and income
 * for the header. refreshList rebuilds the visible list from deposits according to filterType, and
 * then sortDeposits reorders the adapter's items by sortType. Both modes are saved with
 * SPStaticUtils, so they are kept across restarts, and each menu choice updates one mode, saves it
 * and reruns only the step it needs.
 */
package com.welrovel.bill.activity.asset;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPStaticUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.adapter.FixedDepositAdapter2;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.AssetFixedDepositAction;
import com.welrovel.bill.database.action.CurrencyAction;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.AssetFixedDeposit;
import com.welrovel.bill.dialog.CommonListDialog;
import com.welrovel.bill.dialog.bottomDialog.AssetSelectDialog;
import com.welrovel.bill.popup.CustomMenuPopupManager;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 所有定期存款
 */
public class TotalFixedDepositActivity extends BaseNotFullActivity {

    @BindView(R.id.fixed_deposit_list)
    RecyclerView fixedDepositList;
    @BindView(R.id.no_data_layout)
    LinearLayout noDataLayout;

    private FixedDepositAdapter2 adapter;

    // 未到期定存本金
    private TextView depositNumText;
    // 未到期定存收益
    private TextView hasIncomeText;
    // 已到期定存收益
    private TextView incomeText;

    /**
     * Deposits as last read by loadData; refreshList always filters from this list, so changing
     * the filter never reads the database again, and null or empty means there is nothing to show.
     */
    private List<AssetFixedDeposit> deposits;

    // 排序模式 0-收益排序 1-存款排序 2-利率排序 3-存款时间排序 4-到期时间排序
    private int sortType;

    // 筛选模式 0-不筛选 1-未到期定存 2-已到期定存
    private int filterType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_total_fixed_deposit;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Restore the last sort and filter choices before initView, defaulting to 0 (by income, no
        // filter), so the first load already uses them.
        sortType = SPStaticUtils.getInt("total_fixed_deposit_sort", 0);
        filterType = SPStaticUtils.getInt("total_fixed_deposit_filter", 0);
        initView();
    }

    private void initView() {
        adapter = new FixedDepositAdapter2(new ArrayList<>());
        fixedDepositList.setLayoutManager(new LinearLayoutManager(this));
        fixedDepositList.setAdapter(adapter);
        // The three summary TextViews live in this header, so they are looked up in the inflated
        // header and not in the activity layout.
        View header = LayoutInflater.from(this).inflate(R.layout.item_fixed_deposit_header, null);
        adapter.addHeaderView(header);
        depositNumText = header.findViewById(R.id.fixed_deposit_num);
        hasIncomeText = header.findViewById(R.id.fixed_deposit_has_income);
        incomeText = header.findViewById(R.id.fixed_deposit_income);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading on every onStart picks up deposits that were added or changed in
        // AssetFixedDepositActivity once the user comes back.
        loadData();
    }

    private void loadData() {
        deposits = AssetFixedDepositAction.listFixedDepositsForBook();
        if (deposits == null || deposits.isEmpty()) {
            noDataLayout.setVisibility(View.VISIBLE);
            adapter.setList(new ArrayList<>());
        } else {
            noDataLayout.setVisibility(View.GONE);
            refreshList();
        }
        if (deposits == null || deposits.isEmpty()) {
            depositNumText.setText("0.00");
            hasIncomeText.setText("0.00");
            incomeText.setText("0.00");
        } else {
            // has sums the income of matured deposits, will sums the income of running ones, and
            // num sums the principal of running ones; principal of matured deposits is not counted
            // anywhere.
            double has = 0, will = 0, num = 0;
            String baseCode = SettingAction.getCurrencyCode();
            double baseRate = CurrencyAction.getRate(baseCode);
            for (AssetFixedDeposit deposit : deposits) {
                // The start is cut to the start of its day, so maturity is compared by whole days
                // against today's day start below.
                long startTime = DateUtils.getStartOfDayOf(deposit.getStartTime());
                long endTime;
                double income;
                if ("年".equals(deposit.getTermUnit())) {
                    // 年
                    endTime = DateUtils.addYears(startTime, deposit.getDepositTerm());
                    // Simple interest with the rate in percent per year: 10000 at 3 for a term of
                    // 2 gives 10000*3/100*2 = 600.
                    income = (deposit.getDepositNum() * deposit.getDepositRate()) / 100 * deposit.getDepositTerm();
                } else {
                    // 月
                    endTime = DateUtils.shiftMonths(startTime, deposit.getDepositTerm());
                    // Any unit other than 年 is treated as months, so the yearly amount is scaled
                    // by term/12: 10000 at 3 for 6 gives 10000*3/100*6/12 = 150.
                    income = (deposit.getDepositNum() * deposit.getDepositRate()) / 100 * deposit.getDepositTerm() / 12;
                }
                // Maps an asset id to its currency code; a deposit whose asset has no entry keeps
                // rate 1.
                Map<Long, String> assetCode = AssetRepository.getCurrencyMap();
                String code = assetCode.get(deposit.getAssetId());
                double rate = 1;
                // Conversion applies only when the asset has a code, that code differs from the
                // default one, and a rate is known for it; otherwise the amounts are used as they
                // are. The factor is the asset currency's rate over the default currency's rate,
                // so 2 over 4 gives 0.5.
                if (!TextUtils.isEmpty(code) && !code.equals(baseCode) && CurrencyAction.getRateMap().containsKey(code)) {
                    double nowRate = CurrencyAction.getRate(code);
                    rate = nowRate / baseRate;
                }
                // A deposit that matures today counts as matured, because equality falls into this
                // branch.
                if (endTime <= DateUtils.getStartOfDayOf(System.currentTimeMillis())) {
                    // 已到期
                    has += MoneyFormatUtils.roundTo2Decimals(income * rate);
                } else {
                    // 未到期
                    will += MoneyFormatUtils.roundTo2Decimals(income * rate);
                    // Principal is converted but not rounded, unlike the two income sums.
                    num += deposit.getDepositNum() * rate;
                }
            }
            depositNumText.setText(MoneyFormatUtils.formatMoneyCompact(num));
            // hasIncomeText shows the income still to come and incomeText the income already
            // earned, as the field notes describe.
            hasIncomeText.setText(MoneyFormatUtils.formatMoneyCompact(will));
            incomeText.setText(MoneyFormatUtils.formatMoneyCompact(has));
        }
    }

    @OnClick(R.id.btn_back)
    void btnBack() {
        finish();
    }

    @OnClick(R.id.btn_add)
    void btnAdd() {
        // Only assets of the current account book are offered for a new deposit.
        List<Asset> assets = AssetRepository.listAssetsShowingInBook(MyApplication.getInstance().getAccountBook().getAccountBookId());
        new AssetSelectDialog()
                .setShowCheckAssetGroupButton(false)
                .showDialog(this, assets, null, false, this::openDepositDetail);
    }

    /**
     * 打开定存详情
     * @param asset 资产
     */
    private void openDepositDetail(Asset asset) {
        // Only a positive asset id opens the detail screen; any other selection does nothing.
        if (asset.getAssetId() > 0) {
            Bundle bundle = new Bundle();
            bundle.putLong("assetId", asset.getAssetId());
            ActivityLauncher.startActivityWithExtras(this, AssetFixedDepositActivity.class, bundle);
        }
    }

    /**
     * A filter change goes through refreshList, because the filtered list is rebuilt from
     * deposits; that call also sorts the result.
     */
    private void setFilter(int filter) {
        this.filterType = filter;
        SPStaticUtils.put("total_fixed_deposit_filter", filter);
        refreshList();
    }

    @OnClick(R.id.btn_more)
    protected void btnMore() {
        showMoreMenu((ImageView) findViewById(R.id.btn_more));
    }

    /**
     * 显示菜单
     * @param view 触发View
     */
    private void showMoreMenu(View view) {
        CustomMenuPopupManager menuPopupManager = new CustomMenuPopupManager(this);
        menuPopupManager.inflateMenu(R.menu.fixed_deposit_menu);
        menuPopupManager.setListener(this::onMenuItemClick);
        menuPopupManager.showAt(view);
    }

    /**
     * Returns true for every item, including items not handled here.
     */
    private boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_filter) {
            // 筛选
            btnFilter();
        } else if (itemId == R.id.menu_sort) {
            // 排序
            showSortDialog();
        }
        return true;
    }

    /**
     * 显示排序弹窗
     */
    private void showSortDialog() {
        // The entry order must match sortType values 0 to 4, because the chosen index goes to
        // setSort unchanged.
        List<String> sortTypes = new ArrayList<>();
        sortTypes.add("按收益");
        sortTypes.add("按本金");
        sortTypes.add("按利率");
        sortTypes.add("按存款时间");
        sortTypes.add("按到期时间");
        CommonListDialog.newInstance(sortTypes)
                .setListener(this::setSort)
                .show(getSupportFragmentManager(), "sortBill");
    }

    /**
     * Only the adapter's current items are sorted again; no reload or refilter is done.
     */
    private void setSort(int sort) {
        this.sortType = sort;
        SPStaticUtils.put("total_fixed_deposit_sort", sortType);
        sortDeposits();
    }

    /**
     * 筛选
     */
    private void btnFilter() {
        // The entry order matches filterType values 0 to 2, because the chosen index goes to
        // setFilter unchanged.
        List<String> filterTypes = new ArrayList<>();
        filterTypes.add("全部");
        filterTypes.add("未到期定存");
        filterTypes.add("已到期定存");
        CommonListDialog.newInstance(filterTypes)
                .setListener(this::setFilter)
                .show(getSupportFragmentManager(), "filterDeposit");
    }

    /**
     * 排序
     */
    private void sortDeposits() {
        // Each branch sorts the list returned by getData in place and then calls notifyDataSetChanged; a sortType outside
        // 0 to 4 leaves the order unchanged.
        if (sortType == 0) {
            // 收益排序
            if (deposits == null) {
                return;
            }
            Collections.sort(adapter.getData(), this::compareByInterest);
            adapter.notifyDataSetChanged();
        } else if (sortType == 1) {
            // 存款排序
            if (deposits == null) {
                return;
            }
            Collections.sort(adapter.getData(), TotalFixedDepositActivity::compareByDepositNum);
            adapter.notifyDataSetChanged();
        } else if (sortType == 2) {
            // 利率排序
            if (deposits == null) {
                return;
            }
            Collections.sort(adapter.getData(), TotalFixedDepositActivity::compareByRate);
            adapter.notifyDataSetChanged();
        } else if (sortType == 3) {
            // 存款时间排序
            if (deposits == null) {
                return;
            }
            Collections.sort(adapter.getData(), TotalFixedDepositActivity::compareByStartTime);
            adapter.notifyDataSetChanged();
        } else if (sortType == 4) {
            // 到期时间排序
            if (deposits == null) {
                return;
            }
            Collections.sort(adapter.getData(), this::compareByMaturityTime);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 根据收益比较器
     */
    private int compareByInterest(AssetFixedDeposit left, AssetFixedDeposit right) {
        // Sorts in descending order: a left deposit with more income than right gives -1 and comes
        // first. Income is compared in each deposit's own currency, without conversion.
        if (getInterest(right) - getInterest(left) > 0) {
            return 1;
        } else if (getInterest(right) - getInterest(left) < 0) {
            return -1;
        }
        return 0;
    }

    /**
     * 根据存款比较器
     */
    private static int compareByDepositNum(AssetFixedDeposit left, AssetFixedDeposit right) {
        // Sorts in descending order of absolute principal, so the sign of an amount does not
        // affect its place.
        if (Math.abs(right.getDepositNum()) - Math.abs(left.getDepositNum()) > 0) {
            return 1;
        } else if (Math.abs(right.getDepositNum()) - Math.abs(left.getDepositNum()) < 0) {
            return -1;
        }
        return 0;
    }

    /**
     * 根据利率比较器
     */
    private static int compareByRate(AssetFixedDeposit left, AssetFixedDeposit right) {
        // Sorts in descending order of rate, highest rate first.
        if (right.getDepositRate() - left.getDepositRate() > 0) {
            return 1;
        } else if (right.getDepositRate() - left.getDepositRate() < 0) {
            return -1;
        }
        return 0;
    }

    /**
     * 根据存款时间比较器
     */
    private static int compareByStartTime(AssetFixedDeposit left, AssetFixedDeposit right) {
        // Sorts by start time with the newest deposit first.
        if (right.getStartTime() - left.getStartTime() > 0) {
            return 1;
        } else if (right.getStartTime() - left.getStartTime() < 0) {
            return -1;
        }
        return 0;
    }

    /**
     * 根据到期时间比较器
     */
    private int compareByMaturityTime(AssetFixedDeposit left, AssetFixedDeposit right) {
        // The signs are the reverse of the other comparators, so this one sorts in ascending
        // order: the deposit that matures soonest comes first.
        if (getMaturityTime(right) - getMaturityTime(left) > 0) {
            return -1;
        } else if (getMaturityTime(right) - getMaturityTime(left) < 0) {
            return 1;
        }
        return 0;
    }

    /**
     * 获取收益
     * @param deposit 定存
     */
    private double getInterest(AssetFixedDeposit deposit) {
        // Same simple-interest formula as loadData, in the deposit's own currency and not rounded.
        if ("年".equals(deposit.getTermUnit())) {
            // 年
            return (deposit.getDepositNum() * deposit.getDepositRate()) / 100 * deposit.getDepositTerm();
        } else {
            // 月
            return (deposit.getDepositNum() * deposit.getDepositRate()) / 100 * deposit.getDepositTerm() / 12;
        }
    }


    /**
     * 获取到期时间
     * @param deposit 定存
     */
    private long getMaturityTime(AssetFixedDeposit deposit) {
        // Unlike loadData, the start time is not cut to its day start here.
        long startTime = deposit.getStartTime();
        if ("年".equals(deposit.getTermUnit())) {
            // 年
            return DateUtils.addYears(startTime, deposit.getDepositTerm());
        } else {
            // 月
            return DateUtils.shiftMonths(startTime, deposit.getDepositTerm());
        }
    }

    /**
     * 刷新列表
     */
    private void refreshList() {
        if (deposits == null || deposits.isEmpty()) {
            adapter.setList(new ArrayList<>());
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            if (filterType == 0) {
                // Passes a copy rather than deposits itself, so later changes to the passed list
                // leave deposits as it was loaded.
                adapter.setList(new ArrayList<>(deposits));
                noDataLayout.setVisibility(View.GONE);
            } else {
                List<AssetFixedDeposit> filteredDeposits = new ArrayList<>();
                for (AssetFixedDeposit deposit : deposits) {
                    long endTime = DateUtils.getStartOfDayOf(getMaturityTime(deposit));
                    // Same day-boundary rule as loadData: a deposit that matures on or before the
                    // start of today counts as matured.
                    boolean end = endTime <= DateUtils.getStartOfDayOf(System.currentTimeMillis());
                    // filterType 1 keeps running deposits and 2 keeps matured ones; any other
                    // nonzero value keeps none, which shows the empty layout.
                    if (filterType == 1 && !end) {
                        filteredDeposits.add(deposit);
                    } else if (filterType == 2 && end) {
                        filteredDeposits.add(deposit);
                    }

                }
                adapter.setList(filteredDeposits);
                if (filteredDeposits.isEmpty()) {
                    noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    noDataLayout.setVisibility(View.GONE);
                }
            }
            // Sorting runs after every rebuild, because the rebuilt list keeps the order of
            // deposits.
            sortDeposits();
        }
    }

}
