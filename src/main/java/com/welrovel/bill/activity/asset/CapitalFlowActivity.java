/*
 * The money flow of the account given by the "assetId" extra over a date range (this month at
 * first, any range through DateSettingActivity): every bill, transfer, lend, stock record and
 * reimbursement or refund touching the account, newest first, each with the balance after it.
 * The balances are rebuilt backwards from the current balance, the same way as the floating
 * capital-flow window (view/floatView/CapitalFlowViewLayout) does.
 */
package com.welrovel.bill.activity.asset;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.DateSettingActivity;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.adapter.CapitalFlowAdapter;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.BillGroupUtils;
import com.welrovel.bill.database.action.LendDao;
import com.welrovel.bill.database.action.RefundRepository;
import com.welrovel.bill.database.action.StockInfoDb;
import com.welrovel.bill.database.action.TransferDao;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.StockInfo;
import com.welrovel.bill.entity.ReimbOrRefund;
import com.welrovel.bill.entity.TransferInfo;
import com.welrovel.bill.event.AssetChangeEvent;
import com.welrovel.bill.manager.ReimbOrRefundManager;
import com.welrovel.bill.manager.StatisticsAction;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CapitalFlowActivity extends BaseToolBarActivity {

    @BindView(R.id.date_info)
    TextView dateInfo;
    @BindView(R.id.data_list)
    RecyclerView dataList;
    @BindView(R.id.no_data_layout)
    LinearLayout noDataLayout;

    private long assetId;
    private long startTime;
    private long endTime;
    private CapitalFlowAdapter adapter;
    /** The adapter's header (position 0): the balance at the end of the range. */
    private TextView balanceHeader;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_capital_flow;
    }

    @Override
    protected String getTitleText() {
        return "资金流水";
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected String getRightText() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        assetId = getIntent().getLongExtra("assetId", -1);
        long now = System.currentTimeMillis();
        startTime = DateUtils.getMonthStartOf(now);
        endTime = DateUtils.getMonthEndOf(now);
        adapter = new CapitalFlowAdapter();
        balanceHeader = new TextView(this);
        int padding = ConvertUtils.dp2px(15);
        balanceHeader.setPadding(padding, padding / 2, padding, padding / 2);
        adapter.addHeaderView(balanceHeader);
        dataList.setLayoutManager(new LinearLayoutManager(this));
        dataList.setAdapter(adapter);
        EventBus.getDefault().register(this);
        refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AssetChangeEvent event) {
        refresh();
    }

    private void refresh() {
        dateInfo.setText(TimeUtils.millis2String(startTime, "yyyy.MM.dd") + " - " + TimeUtils.millis2String(endTime, "yyyy.MM.dd"));
        AppExecutors.executeCached(this::loadFlow);
    }

    @OnClick(R.id.date_layout)
    void dateLayout() {
        Bundle bundle = new Bundle();
        bundle.putLong("startTime", startTime);
        bundle.putLong("endTime", endTime);
        bundle.putLong("allStartTime", BillDao.getEarliestNonZeroBillTime());
        bundle.putLong("allEndTime", BillDao.getLatestBillTime());
        ActivityLauncher.startActivityForResultWithExtras(this, DateSettingActivity.class, bundle, 14);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 14 && resultCode == RESULT_OK && data != null) {
            startTime = data.getLongExtra("startTime", startTime);
            endTime = data.getLongExtra("endTime", endTime);
            refresh();
        }
    }

    /** Runs off the main thread; see CapitalFlowViewLayout.refreshData for the rules. */
    private void loadFlow() {
        Asset asset = AssetRepository.findAssetById(assetId);
        if (asset == null) {
            AppExecutors.postToMain(this::finish);
            return;
        }
        double assetNumber = asset.getAssetNumber();
        // Undo everything from the day after the range, to get the balance at its end.
        long targetTime = DateUtils.getStartOfDayOf(DateUtils.shiftDays(endTime, 1));
        if (!TextUtils.isEmpty(asset.getCurrency())) {
            assetNumber += BillDao.sumOtherAssetCurrencyAmount(assetId, targetTime);
            assetNumber -= BillDao.sumAssetCurrencyAmount(assetId, targetTime);
            assetNumber += TransferDao.sumOutflowFrom(assetId, targetTime);
            assetNumber -= TransferDao.sumToCostFrom(assetId, targetTime);
            assetNumber += LendDao.sumRepaymentFromCostSince(assetId, targetTime);
            assetNumber -= LendDao.sumFromCostSince(assetId, targetTime);
        } else {
            assetNumber += BillDao.getAssetExpenseSince(assetId, targetTime);
            assetNumber -= BillDao.sumAssetTransferCost(assetId, targetTime);
            assetNumber += TransferDao.sumOutflowFrom(assetId, targetTime);
            assetNumber -= TransferDao.sumCostToAsset(assetId, targetTime);
            assetNumber += LendDao.sumRepaymentNumberSince(assetId, targetTime);
            assetNumber -= LendDao.sumAbsNumberSince(assetId, targetTime);
        }
        assetNumber += StockInfoDb.getBuyCostSince(assetId, targetTime);
        assetNumber -= StockInfoDb.getSellCostSince(assetId, targetTime);
        for (Bill bill : BillDao.findBillsByAssetSince(assetId, targetTime)) {
            if (RefundRepository.hasRefundForBill(bill.getBillId())) {
                double refund = TextUtils.isEmpty(bill.getCurrencyInfo()) ? RefundRepository.getRefundAmount(bill) : RefundRepository.getRestoredAmount(bill);
                assetNumber += bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID ? -refund : refund;
            }
        }
        List<Object> items = new ArrayList<>();
        List<Bill> bills = BillDao.findAssetBillsBetween(assetId, startTime, endTime);
        List<TransferInfo> transferInfos = TransferDao.getTransferInfosByAssetInRange(assetId, startTime, endTime);
        List<TransferInfo> lendInfos = LendDao.findTransferInfosForAssetBetween(assetId, startTime, endTime);
        // Bills that belong to a transfer or lend are shown through that record only.
        Set<Integer> linkedBillIds = new HashSet<>();
        for (TransferInfo info : transferInfos) {
            if (info.getBillId() > 0) {
                linkedBillIds.add(info.getBillId());
            }
        }
        for (TransferInfo info : lendInfos) {
            if (info.getBillId() > 0) {
                linkedBillIds.add(info.getBillId());
            }
        }
        bills.removeIf(bill -> linkedBillIds.contains(bill.getBillId()));
        items.addAll(bills);
        List<ReimbOrRefund> reimbOrRefunds = ReimbOrRefundManager.getInstance().getItemsByAsset(assetId, false);
        if (reimbOrRefunds != null) {
            for (ReimbOrRefund entry : reimbOrRefunds) {
                if (entry.getTime() < startTime) {
                    break;
                }
                if (entry.getTime() > endTime) {
                    assetNumber -= entry.getAssetNum();
                } else {
                    items.add(entry);
                }
            }
        }
        items.addAll(transferInfos);
        items.addAll(lendInfos);
        List<StockInfo> stockInfos = StockInfoDb.getInfosByAssetInRange(assetId, startTime, endTime);
        if (stockInfos != null) {
            items.addAll(stockInfos);
        }
        StatisticsAction.sortMixedList(items);
        double endBalance = assetNumber;
        List<Double> amounts = new ArrayList<>();
        amounts.add(assetNumber);
        HashMap<String, Integer> dailyCounts = new HashMap<>();
        for (Object item : items) {
            long time;
            if (item instanceof Bill) {
                Bill bill = (Bill) item;
                time = bill.getTime();
                if (BillGroupUtils.isBillGrouped(bill.getBillId())) {
                    double total = Math.abs(BillGroupUtils.getGroupByBillId(bill.getBillId()).getTotalNumber());
                    assetNumber += bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID ? -total : total;
                } else {
                    if (RefundRepository.hasRefundForBill(bill.getBillId())) {
                        bill.setCost(Math.abs(bill.getCost()) + (TextUtils.isEmpty(bill.getCurrencyInfo())
                                ? RefundRepository.getRefundAmount(bill) : RefundRepository.getRestoredAmount(bill)));
                    }
                    double cost = Math.abs(bill.getCurrencyCost());
                    assetNumber += bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID ? -cost : cost;
                }
            } else if (item instanceof TransferInfo) {
                TransferInfo info = (TransferInfo) item;
                time = info.getTime();
                assetNumber += transferChange(asset, info);
            } else if (item instanceof ReimbOrRefund) {
                time = ((ReimbOrRefund) item).getTime();
                assetNumber -= ((ReimbOrRefund) item).getAssetNum();
            } else {
                StockInfo info = (StockInfo) item;
                time = info.getType() == 2 ? info.getDoTime() : info.getEndTime();
                double num = info.getTotalCost() != 0 ? info.getTotalCost()
                        : info.getNum() * info.getCost() + (info.getType() == 1 ? -info.getServiceCharge() : info.getServiceCharge());
                num = MoneyFormatUtils.roundTo2Decimals(num);
                assetNumber += info.getType() == 1 ? -num : num;
            }
            dailyCounts.merge(TimeUtils.millis2String(time, "yyyy-MM-dd"), 1, Integer::sum);
            amounts.add(assetNumber);
        }
        double finalEndBalance = endBalance;
        AppExecutors.postToMain(() -> {
            adapter.setAsset(asset);
            adapter.setDailyCounts(dailyCounts);
            adapter.setAmounts(amounts);
            adapter.setList(items);
            balanceHeader.setText("期末余额：" + MoneyFormatUtils.formatMoney(finalEndBalance));
            noDataLayout.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    /** How undoing one transfer or lend record moves this account's balance. */
    private double transferChange(Asset asset, TransferInfo info) {
        double currencyCost = info.getCurrencyCost(asset.getAssetId());
        double fullCost = Math.abs(currencyCost + info.getServiceCharge());
        boolean isSource = asset.getAssetId() == info.getFromAssetId();
        int type = info.getType();
        if (type == 1) {
            return isSource ? fullCost : -Math.abs(currencyCost);
        }
        if (asset.getAssetType() == 6) {
            return type == 3 ? -currencyCost : type == 4 ? currencyCost : 0;
        }
        if (asset.getAssetType() == 7) {
            return type == 5 ? currencyCost : type == 2 ? -currencyCost : 0;
        }
        if (!isSource) {
            return -currencyCost;
        }
        return type == 3 || type == 2 ? fullCost : type == 5 || type == 4 ? -fullCost : 0;
    }
}
