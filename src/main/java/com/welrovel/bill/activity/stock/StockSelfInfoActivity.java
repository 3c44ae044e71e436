/*
 * Shows one self-managed investment account. A header holds total shares, yesterday's income,
 * cumulative income and its percentage, plus add and sell buttons, and sits above the account's
 * buy and sell records. onCreate loads the account from the stockAssetId extra and binds the
 * views. Each onStart re-reads the account, refreshes the header and records, and for monetary
 * accounts of type 20 starts a sync that refreshes again on the main thread. Tapping the income
 * field stores a typed cumulative income as historyIncome, adjusted by auto buy and sell totals or
 * by the offset. The overflow menu edits, hides, deletes or opens cycle management; deletion
 * reverses each record's effect on its linked asset and bill before removing the account.
 */
package com.welrovel.bill.activity.stock;

import android.os.Bundle;
import android.text.InputType;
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

import com.blankj.utilcode.util.ToastUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.activity.cycle.CycleStockManagerActivity;
import com.welrovel.bill.adapter.StockInfoAdapter;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.StockAssetAction;
import com.welrovel.bill.database.action.StockInfoDb;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.StockAsset;
import com.welrovel.bill.database.entity.StockInfo;
import com.welrovel.bill.dialog.BottomEditDialog;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.manager.AssetManager;
import com.welrovel.bill.popup.CustomMenuPopupManager;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.utils.AppExecutors;

import java.util.ArrayList;
import java.util.List;

/**
 * 理财信息
 */
public class StockSelfInfoActivity extends BaseNotFullActivity {

    @BindView(R.id.data_list)
    RecyclerView dataList;

    @BindView(R.id.right_icon)
    ImageView rightIcon;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.tip_layout)
    LinearLayout tipLayout;

    /**
     * These header views are not bound by ButterKnife; initHeaderView finds them in the inflated
     * header.
     */
    LinearLayout totalIncomeLayout;

    TextView totalNumberView;

    TextView lastDayIncomeView;

    TextView totalIncomeView;

    TextView totalIncomePercentView;

    private StockInfoAdapter adapter;

    /**
     * Replaced by reloadStockAsset on each start, and set to null if the account no longer exists.
     */
    private StockAsset stockAsset;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stock_self_info;
    }

    @OnClick(R.id.btn_back)
    void back() {
        finish();
    }

    @OnClick(R.id.right_icon)
    void more() {
        showMoreMenu(rightIcon);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra falls back to id -1; a null result ends the screen before any view is
        // bound.
        stockAsset = StockAssetAction.findByStockAssetId(getIntent().getLongExtra("stockAssetId", -1));
        if (stockAsset == null) {
            ToastUtils.showShort("无效的账户");
            finish();
            // Returning here skips ButterKnife.bind and initHeaderView, so no view field is set.
            return;
        }
        ButterKnife.bind(this);
        initHeaderView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 重新获取账户信息
        reloadStockAsset();

        loadStockInfos();

        // Only type 20 monetary accounts are synced. The callback goes through refreshDataAsync so
        // its view updates run on the main thread.
        if (stockAsset != null && stockAsset.getAssetType() == 20 && stockAsset.isMonetary()) {
            AssetManager.syncMonetaryStock(stockAsset, this::refreshDataAsync);
        }
    }

    View.OnClickListener totalIncomeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The input type allows signed decimals, so a loss can be entered as a negative
            // number.
            new BottomEditDialog(StockSelfInfoActivity.this, "累计收益", "", "请输入累计收益", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED)
                    .setSaveVisible(true)
                    .setCallback(new BottomEditDialog.BottomEditListener() {
                        @Override
                        public void onSave(String content) {
                            // Non-numeric input is ignored and nothing is saved.
                            if (MoneyFormatUtils.isNumeric(content)) {
                                double totalIncome = MoneyFormatUtils.parseDoubleSafe(content);
                                if (stockAsset.isMonetary()) {
                                    // 货币基金时减去买卖记录结余
                                    stockAsset.setHistoryIncome(totalIncome - StockInfoDb.getAutoBuyNum(stockAsset.getStockAssetId()) + StockInfoDb.getAutoSellNum(stockAsset.getStockAssetId()));
                                } else {
                                    // Other accounts store the entry minus offsetNum; for example,
                                    // 100 with an offset of 20 stores 80.
                                    stockAsset.setHistoryIncome(totalIncome - stockAsset.getOffsetNum());
                                }
                                // Saved before redrawing so the header reads the stored value.
                                StockAssetAction.updateAndSync(stockAsset);
                                updateIncomeInfo();
                            }
                        }

                        @Override
                        public void onDismiss(String content) {

                        }
                    }).show();
        }
    };

    View.OnClickListener sellFundClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putLong("stockAssetId", stockAsset.getStockAssetId());
            // Type 1 opens AddSelfStockInfoActivity for a sale. The add button below passes type
            // 2, which is the type the delete path treats as a buy.
            bundle.putInt("type", 1);
            ActivityLauncher.startActivityWithExtras(StockSelfInfoActivity.this, AddSelfStockInfoActivity.class, bundle);
        }
    };

    View.OnClickListener addFundClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putLong("stockAssetId", stockAsset.getStockAssetId());
            bundle.putInt("type", 2);
            ActivityLauncher.startActivityWithExtras(StockSelfInfoActivity.this, AddSelfStockInfoActivity.class, bundle);
        }
    };

    private void initHeaderView() {
        // Inflated without a parent; it becomes the adapter's header, so it scrolls with the
        // records.
        View headerView = LayoutInflater.from(this).inflate(R.layout.item_stock_self_info_fund, null);
        totalIncomeLayout = headerView.findViewById(R.id.total_income_layout);
        totalIncomeLayout.setOnClickListener(totalIncomeClickListener);
        totalNumberView = headerView.findViewById(R.id.total_number);
        lastDayIncomeView = headerView.findViewById(R.id.last_day_income);
        totalIncomeView = headerView.findViewById(R.id.total_income);
        totalIncomePercentView = headerView.findViewById(R.id.total_income_percent);
        headerView.findViewById(R.id.add_fund).setOnClickListener(addFundClickListener);
        headerView.findViewById(R.id.sell_fund).setOnClickListener(sellFundClickListener);

        // Stays hidden until loadStockInfos finds no records.
        tipLayout.setVisibility(View.GONE);
        adapter = new StockInfoAdapter(new ArrayList<>());
        adapter.addHeaderView(headerView);
        dataList.setLayoutManager(new LinearLayoutManager(this));
        dataList.setAdapter(adapter);
    }

    /**
     * Same order as onStart: account first, then records.
     */
    private void refreshData() {
        reloadStockAsset();
        loadStockInfos();
    }

    private void refreshDataAsync() {
        // Posted to the main thread because refreshData sets view text and adapter data.
        AppExecutors.postToMain(this::refreshData);
    }

    private void showMoreMenu(View anchor) {
        CustomMenuPopupManager customMenuPopupManager = new CustomMenuPopupManager(StockSelfInfoActivity.this);
        customMenuPopupManager.inflateMenu(R.menu.fund_stock_menu);
        // Each selection goes to onMenuItemSelected, which consumes every item by returning true.
        customMenuPopupManager.setListener(this::onMenuItemSelected);
        customMenuPopupManager.showAt(anchor);
    }

    private boolean onMenuItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.assets_edit:
                // 编辑账户
                Bundle bundle = new Bundle();
                bundle.putLong("stockAssetId", stockAsset.getStockAssetId());
                ActivityLauncher.startActivityWithExtras(this, AddSelfStockActivity.class, bundle);
                break;
            case R.id.assets_hide:
                // 隐藏账户
                stockAsset.setHide(true);
                // The screen stays open after hiding; only the flag changes and is synced.
                StockAssetAction.updateAndSync(stockAsset);
                ToastUtils.showShort("已隐藏当前账户");
                break;
            case R.id.assets_delete:
                showDeleteDialog();
                break;
            case R.id.cycle_manager:
                // 周期买卖管理
                ActivityLauncher.startActivity(StockSelfInfoActivity.this, CycleStockManagerActivity.class);
                break;
        }
        return true;
    }

    /**
     * 展示理财账户删除提示框
     */
    private void showDeleteDialog() {
        // Deletion happens only on confirm; cancel does nothing.
        CommonDialog.newInstance("删除理财账户", "是否删除该理财账户并清空相关的买卖记录？", getString(R.string.confirm), getString(R.string.cancel))
                .setListener(new CommonDialog.DialogActionListener() {
                    @Override
                    public void onConfirm() {
                        // Every record of the account is undone one by one before the account
                        // itself is removed.
                        List<StockInfo> stockInfos = StockInfoDb.getInfosByStockAssetDesc(stockAsset.getStockAssetId());
                        if (stockInfos != null && stockInfos.size() > 0) {
                            for (StockInfo stockInfo : stockInfos) {
                                Asset asset = AssetRepository.findAssetById(stockInfo.getAssetId());
                                // Records whose linked asset no longer exists skip the balance
                                // reversal but are still deleted, along with their bill.
                                if (asset != null) {
                                    stockInfo.setAssetId(asset.getAssetId());
                                    // 还原账户金额
                                    if (stockInfo.getType() == 2) {
                                        AssetRepository.increaseAssetBalance(Math.abs(stockInfo.getTotalCost() != 0 ? stockInfo.getTotalCost() : stockInfo.getNum() * stockInfo.getCost() + stockInfo.getServiceCharge()), asset, "删除理财买入记录-" + stockAsset.getName());
                                    } else {
                                        AssetRepository.decreaseAssetBalance(Math.abs(stockInfo.getTotalCost() != 0 ? stockInfo.getTotalCost() : stockInfo.getNum() * stockInfo.getCost() - stockInfo.getServiceCharge()), asset, "删除理财卖出记录-" + stockAsset.getName());
                                    }
                                }
                                // 删除账单
                                if (stockInfo.getBillId() != 0) {
                                    Bill expend = BillDao.findVisibleBill(stockInfo.getBillId());
                                    if (expend != null) {
                                        BillDao.deleteBill2(expend);
                                    }
                                }
                                StockInfoDb.deleteInfo(stockInfo);
                            }
                        }
                        StockAssetAction.delete(stockAsset);
                        // Closes the screen, since the account it shows is gone.
                        finish();
                    }

                    @Override
                    public void cancel() {

                    }
                }).show(getSupportFragmentManager(), "tip");
    }

    /**
     * 更新收益信息
     */
    private void updateIncomeInfo() {
        // Cumulative income is the stored history plus auto buys minus auto sells.
        double totalIncome = stockAsset.getHistoryIncome() + StockInfoDb.getAutoBuyNum(stockAsset.getStockAssetId()) - StockInfoDb.getAutoSellNum(stockAsset.getStockAssetId());
        totalIncomeView.setText(MoneyFormatUtils.formatMoney(totalIncome));
        // The percentage is taken against principal net of income: primeNum 1100 and income 100
        // give 100*100/1000 = 10. When primeNum does not exceed income, 0.0% is shown so the
        // divisor is never zero or negative.
        if (stockAsset.getPrimeNum() - totalIncome > 0.0) {
            totalIncomePercentView.setText(MoneyFormatUtils.formatMoney(totalIncome * 100 / (stockAsset.getPrimeNum() - totalIncome)) + "%");
        } else {
            totalIncomePercentView.setText("0.0%");
        }
        // Yesterday's income is read for the day one day before the current time.
        double lastDayIncome = StockInfoDb.getIncomeByDay(stockAsset.getStockAssetId(), DateUtils.shiftDays(System.currentTimeMillis(), -1));
        lastDayIncomeView.setText(MoneyFormatUtils.formatMoney(lastDayIncome));
        // Total shares are shown with four decimal places.
        totalNumberView.setText(MoneyFormatUtils.formatDecimal4(stockAsset.getPrimeNum()));
    }

    /**
     * 加载买卖记录
     */
    private void loadStockInfos() {
        // Guards the case where reloadStockAsset found the account gone.
        if (stockAsset == null) {
            return;
        }
        List<StockInfo> stockInfos = StockInfoDb.getInfosByStockAssetDesc(stockAsset.getStockAssetId());
        // With no records, the tip shows and the list data is emptied; the header stays because it
        // is not part of that data.
        if (stockInfos.size() == 0) {
            tipLayout.setVisibility(View.VISIBLE);
            adapter.setList(new ArrayList<>());
        } else {
            adapter.setList(stockInfos);
            tipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 重新读取账户
     */
    private void reloadStockAsset() {
        if (stockAsset != null) {
            // Re-queried by id so edits or deletion made in other screens are picked up.
            StockAsset asset = StockAssetAction.findByStockAssetId(stockAsset.getStockAssetId());
            stockAsset = asset;
            if (stockAsset == null) {
                ToastUtils.showShort("账户不存在");
                // The account was deleted elsewhere, so the screen closes.
                finish();
            } else {
                title.setText(asset.getName());

                //收益等信息
                updateIncomeInfo();
            }
        }
    }
}
