/*
 * Lists the repayment records (Lend rows) of one asset and lets the user select several and delete
 * them. deleteLend reverses each record's effect on balances: it refunds the asset that paid,
 * lowers the repaid asset by the record's number, and removes a linked visible bill if there is
 * one. Deletions run on a cached background executor. When they finish, the main thread closes the
 * loading dialog, leaves select mode, posts a RefreshEvent and reloads the list. The list is also
 * reloaded on every onStart, so the screen always reflects the database when it becomes visible.
 */
package com.welrovel.bill.activity.asset;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.adapter.LendAdapter2;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.LendDao;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.Lend;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.dialog.LoadingDialog;
import com.welrovel.bill.manager.AnimationHelper;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.MoneyFormatUtils;

import com.welrovel.bill.event.RefreshEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class RepaymentListActivity extends BaseToolBarActivity {

    @BindView(R.id.repayment_list)
    RecyclerView repaymentList;
    @BindView(R.id.no_data_layout)
    LinearLayout noDataLayout;
    @BindView(R.id.edit_layout)
    CardView editLayout;
    @BindView(R.id.choice_all)
    TextView choiceAll;

    /**
     * Looked up once in onCreate from assetId, and used by deleteLend as the asset whose balance
     * is reduced.
     */
    private Asset asset;
    private long assetId;
    private LendAdapter2 adapter;

    /**
     * 删除还款记录
     * @param lend 还款记录
     */
    private void deleteLend(Lend lend) {
        // Which branch runs depends on whether the record's bill is still found as visible. That
        // decides how the refund amount is worked out.
        Bill bill = BillDao.findVisibleBill(lend.getBillId());
        if (bill != null) {
            // 关联账单删除
            BillDao.deleteBill2(bill);
            // For asset type 7 the refund combines a base part and a market part. For other asset
            // types it is a single amount.
            double realNumber;
            if (asset.getAssetType() == 7) {
                if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                    // 退回的基价
                    double basePrice = MoneyFormatUtils.roundTo2Decimals(lend.getFromCost() == 0 ? lend.getNumber() : (lend.getFromCost() + lend.getInterest()));
                    // 退回的市价
                    double marketPrice = MoneyFormatUtils.roundTo2Decimals(Math.abs(bill.getCurrencyAssetNumber() == 0 ? bill.getCost() : bill.getCurrencyAssetNumber()));
                    realNumber = basePrice + marketPrice;
                } else {
                    // 退回的基价
                    double basePrice = MoneyFormatUtils.roundTo2Decimals(lend.getFromCost() == 0 ? lend.getNumber() : (lend.getFromCost() + lend.getInterest()));
                    // 退回的市价
                    double marketPrice = MoneyFormatUtils.roundTo2Decimals(Math.abs(bill.getCurrencyAssetNumber() == 0 ? bill.getCost() : bill.getCurrencyAssetNumber()));
                    // For a bill outside the income category, the same figures give base minus
                    // market, for example 100 - 30 = 70. The result can be zero or negative.
                    realNumber = basePrice - marketPrice;
                }
            } else {
                // Other asset types refund fromCost when it is nonzero, otherwise number, and
                // never interest. For example, fromCost 0 and number 200 gives 200.
                realNumber = MoneyFormatUtils.roundTo2Decimals(lend.getFromCost() == 0 ? lend.getNumber() : lend.getFromCost());
            }

            // Only a positive amount is given back to the paying asset. A zero or negative result
            // leaves that asset unchanged, and so does a paying asset that no longer exists.
            if (realNumber > 0) {
                // 退回还款
                com.welrovel.bill.database.entity.Asset fromAsset = AssetRepository.findAssetById(lend.getRepaymentAssetId());
                if (fromAsset != null) {
                    AssetRepository.increaseAssetBalance(realNumber, fromAsset, "删除还款记录-" + asset.getAssetName());
                }
            }

            int delete = LendDao.deleteLend2(lend);

            // The repaid asset is reduced by number only if the DAO reports that a row was
            // actually removed. A record that is already gone therefore does not lower the balance
            // a second time.
            if (delete > 0) {
                // 退回借入金额
                AssetRepository.decreaseAssetBalance(lend.getNumber(), asset, "删除还款记录");
            }
        } else {
            // 首先退回还款金额
            com.welrovel.bill.database.entity.Asset fromAsset = AssetRepository.findAssetById(lend.getRepaymentAssetId());
            if (fromAsset != null) {
                // With no bill id at all, the refund is fromCost (or number when fromCost is 0)
                // plus interest. For example, number 100, fromCost 0 and interest 5 gives 105.
                if (lend.getBillId() <= 0) {
                    double amount = lend.getFromCost() == 0 ? lend.getNumber() : lend.getFromCost();
                    amount = amount + lend.getInterest();
                    AssetRepository.increaseAssetBalance(amount, fromAsset, "删除还款记录-" + asset.getAssetName());
                } else if (lend.isGeneralServiceBill() || asset.getAssetType() != 7) {
                    AssetRepository.increaseAssetBalance(lend.getFromCost() == 0 ? lend.getNumber() : lend.getFromCost(), fromAsset, "删除还款记录-" + asset.getAssetName());
                }
            }

            int delete = LendDao.deleteLend2(lend);

            if (delete > 0) {
                // 退回借入金额
                AssetRepository.decreaseAssetBalance(lend.getNumber(), asset, "删除还款记录");
            }
        }
    }

    /**
     * 切换编辑状态
     */
    private void toggleEditMode() {
        // The label is reset on every toggle, so the next time select mode opens it starts from 全选
        // rather than a leftover cancel state.
        choiceAll.setText(R.string.choice_all);
        // Leaving select mode hides the edit bar through hideViewWithCallback. Entering it calls
        // hideViewsSequence on the same bar.
        if (adapter.isSelectMode()) {
            adapter.setSelectMode(false);
            AnimationHelper.getInstance(this).hideViewWithCallback(null, editLayout);
        } else {
            adapter.setSelectMode(true);
            AnimationHelper.getInstance(this).hideViewsSequence(editLayout);
        }
    }

    /**
     * 加载还款记录列表
     */
    private void loadRepaymentList() {
        List<Lend> lends = LendDao.findRepaymentsForAsset(assetId);
        // A null or empty result shows the no-data layout and gives the adapter an empty list, so
        // rows from an earlier load are cleared.
        if (lends == null || lends.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            adapter.setList(new ArrayList<>());
        } else {
            noDataLayout.setVisibility(View.GONE);
            adapter.setList(lends);
        }
    }

    /**
     * 初始化
     */
    private void initView() {
        // The adapter starts empty. Its rows arrive from loadRepaymentList in onStart.
        adapter = new LendAdapter2(new ArrayList<>());
        repaymentList.setLayoutManager(new LinearLayoutManager(this));
        repaymentList.setAdapter(adapter);
        // The adapter's click callback switches select mode on or off.
        adapter.setClickListener(this::toggleEditMode);

        // The insets listener is registered only on Android 15 (API 35) and later. On earlier
        // versions the edit bar keeps its default padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // 处理窗口边衬区
            ViewCompat.setOnApplyWindowInsetsListener(editLayout, (v, insets) -> onApplyWindowInsets(v, insets));
        }
    }

    /**
     * 设置编辑栏底部内边距
     * @param v 控件
     * @param insets 间隙
     * @return WindowInsetsCompat
     */
    private WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // Bottom padding is set to the navigation bar height whatever the insets contain.
        // Returning CONSUMED stops the insets from being passed further down.
        editLayout.setContentPadding(0, 0, 0, com.blankj.utilcode.util.BarUtils.getNavBarHeight());
        return WindowInsetsCompat.CONSUMED;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_repayment_info;
    }

    @Override
    protected String getTitleText() {
        return "还款记录";
    }

    @Override
    protected String getRightText() {
        return "";
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @OnClick(R.id.bill_delete)
    void billDelete() {
        // The selection is captured here. The background loop deletes exactly these records, even
        // if the selection changes while the dialog is open.
        List<Lend> lends = adapter.getSelectedLends();
        if (lends.isEmpty()) {
            ToastUtils.showShort("请选择需要删除的记录");
            return;
        }
        CommonDialog.newInstance("删除还款", "确定要删除这些还款记录吗", getString(R.string.delete), getString(R.string.cancel)).setListener(new CommonDialog.DialogActionListener() {
            @Override
            public void onConfirm() {
                LoadingDialog loadingDialog = new LoadingDialog(RepaymentListActivity.this)
                        .build()
                        .setMessage("正在删除...");
                loadingDialog.show();
                // Each deleteLend call does database work, so the whole loop runs off the main
                // thread. Only the UI cleanup is posted back to the main thread, after the last
                // record.
                AppExecutors.executeCached(() -> {
                    for (Lend lend : lends) {
                        // 删除还款记录
                        deleteLend(lend);
                    }
                    // 主线程关闭弹窗
                    AppExecutors.postToMain(() -> finishDelete(loadingDialog));
                });
            }

            @Override
            public void cancel() {

            }
        }).show(getSupportFragmentManager(), "tip");
    }

    /**
     * 完成删除
     * @param loadingDialog LoadingDialog
     */
    private void finishDelete(LoadingDialog loadingDialog) {
        // The steps run in this order: close the dialog, leave select mode, tell other screens to
        // refresh through EventBus, then requery this asset's records.
        loadingDialog.dismissDelayed();
        toggleEditMode();
        EventBus.getDefault().post(new RefreshEvent());
        loadRepaymentList();
    }

    @OnClick(R.id.choice_all)
    void choiceAll() {
        // The current label is what decides the action. While it reads 全选, every row in the
        // adapter becomes selected; otherwise the selection is emptied.
        if (choiceAll.getText().equals(getString(R.string.choice_all))) {
            adapter.replaceSelectedLends(adapter.getData());
            choiceAll.setText(R.string.cancel_choice_all);
        } else {
            adapter.replaceSelectedLends(new ArrayList<>());
            choiceAll.setText(R.string.choice_all);
        }
    }

    @OnClick(R.id.complete)
    void complete() {
        toggleEditMode();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // -1 is used when the caller passes no id, in which case findAssetById gets -1.
        assetId = getIntent().getLongExtra("assetId", -1);
        // The asset is loaded before the base onCreate, so it is ready before any view or listener
        // exists.
        asset = AssetRepository.findAssetById(assetId);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading here refreshes the list after returning from another screen as well as on
        // first display.
        loadRepaymentList();
    }
}
