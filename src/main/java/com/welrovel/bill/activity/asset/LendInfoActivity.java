/*
 * Shows one borrowing or lending account: the asset id comes from the intent, the Asset record is
 * loaded, and a list header is built whose layout, labels and buttons depend on the asset type (7
 * borrowed, 6 lent). The Lend records fill the list below the header. onCreate loads the asset and
 * builds the header once. onStart then reloads the asset, statistics and list every time the
 * screen becomes visible, so changes made in the screens it launches appear on return.
 * refreshAsset compares the balance from the previous load with the fresh one and offers to switch
 * type when the debt crosses zero. Hiding, deleting and switching type are all confirmed through
 * CommonDialog.
 */
package com.welrovel.bill.activity.asset;

import android.os.Bundle;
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
import com.blankj.utilcode.util.TimeUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.adapter.LendAdapter;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.LendDao;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Lend;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.dialog.LoadingDialog;
import com.welrovel.bill.popup.CustomMenuPopupManager;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.utils.AppExecutors;

import java.util.ArrayList;
import java.util.List;

public class LendInfoActivity extends BaseNotFullActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tip_layout)
    LinearLayout tipLayout;
    @BindView(R.id.data_list)
    RecyclerView dataList;
    @BindView(R.id.right_icon)
    ImageView rightIcon;
    /**
     * These header views are not bound by ButterKnife; initHeaderView assigns them from the
     * inflated header and replaces them each time the header is rebuilt.
     */
    TextView inTime;

    TextView alreadyGiveNum;
    TextView giveNumTitle;
    TextView inTimeTitle;
    TextView number;
    TextView numberTitle;
    TextView serviceNum;
    TextView serviceNumTitle;
    /**
     * Package-visible so HideConfirmListener can read and save it; refreshAsset replaces it with a
     * fresh copy on every onStart.
     */
    Asset asset;

    private LendAdapter adapter;

    /**
     * Read from the intent in onCreate (-1 when the extra is absent) and used for deletion and the
     * menu launches.
     */
    private long assetId;

    /**
     * Built in onCreate and only shown while a deletion runs.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lend_info;
    }

    @OnClick(R.id.btn_back)
    void back() {
        finish();
    }

    /**
     * 编辑资产信息
     */
    private void editAsset() {
        Bundle bundle = new Bundle();
        bundle.putLong("assetId", asset.getAssetId());
        ActivityLauncher.startActivityWithExtras(this, AddLendAssetActivity.class, bundle);
    }

    /**
     * 删除账户
     */
    private void deleteAsset() {
        CommonDialog.newInstance("删除借入借出账户",
                "删除此账户后，所有该账户下的借入借出记录及关联账单均会删除，确定要删除吗？",
                getString(R.string.delete_category_dialog_delete),
                getString(R.string.cancel)
        ).setListener(new CommonDialog.DialogActionListener() {
            @Override
            public void onConfirm() {
                // Shown before the background work starts and dismissed only in onDeleted, after
                // both deletes have finished.
                loadingDialog.show();
                AppExecutors.executeCached(this::deleteInBackground);
            }

            @Override
            public void cancel() {

            }

            private void deleteInBackground() {
                // The account's Lend records are removed before the account itself, both off the
                // UI thread.
                LendDao.deleteLendsForAsset(assetId);
                AssetRepository.deleteAsset2(asset);
                // Dismissing the dialog and finishing must happen on the UI thread, so control
                // hops back there.
                AppExecutors.postToMain(this::onDeleted);
            }

            private void onDeleted() {
                loadingDialog.dismissDelayed();
                finish();
            }
        }).show(getSupportFragmentManager(), "deleteReimbursement");
    }

    /**
     * Reloads the asset, relabels the header for its type and checks whether the debt has crossed
     * zero since the previous load. order keeps the balance from the earlier copy; hasOrder is
     * false when there was no earlier copy, and then no prompt is possible.
     */
    private void refreshAsset() {
        double order = 0;
        boolean hasOrder = false;
        if (asset != null) {
            hasOrder = true;
            order = asset.getAssetNumber();
        }
        // If the record no longer exists, the screen closes and asset stays null; onStart checks
        // for that before it refreshes anything else.
        asset = AssetRepository.findAssetById(assetId);
        if (asset == null) {
            ToastUtils.showShort("账户不存在");
            finish();
            return;
        }
        // 资产类型 7 为借入，6 为借出
        if (asset.getAssetType() == 7) {
            // These labels live in the header, so initHeaderView must already have assigned them.
            title.setText(asset.getAssetName() + "-应付款/借入");
            giveNumTitle.setText("已还金额：");
            inTimeTitle.setText("下次还款：");
            numberTitle.setText("剩余待还");
            serviceNumTitle.setText("已还利息：");
        } else {
            title.setText(asset.getAssetName() + "-应收款/借出");
            giveNumTitle.setText("已收金额：");
            inTimeTitle.setText("下次收款：");
            numberTitle.setText("剩余待收");
            serviceNumTitle.setText("已收利息：");
        }

        // 欠款溢出时提示转换类型
        if (hasOrder) {
            if (asset.getAssetType() == 7) {
                if (order <= 0 && MoneyFormatUtils.roundTo2Decimals(asset.getAssetNumber()) > 0) {
                    // 最新值大于0，债务转借出
                    CommonDialog.newInstance(
                            "转为借出",
                            "当前债务欠款已溢出，是否转为借出？",
                            getString(R.string.confirm),
                            getString(R.string.cancel)
                    ).setListener(new CommonDialog.DialogActionListener() {
                        @Override
                        public void onConfirm() {
                            // The group name and icon are swapped only while they still hold the
                            // default values for the old type, so custom ones are kept.
                            asset.setAssetType(6);
                            if ("应付款/借入".equals(asset.getGroupName())) {
                                asset.setGroupName("应收款/借出");
                            }
                            if ("ic_asset_jieru".equals(asset.getAssetIcon())) {
                                asset.setAssetIcon("ic_asset_jiechu");
                            }
                            // The record is saved first, so the reload in refreshAsset sees the
                            // new type. The header is rebuilt because its layout depends on the
                            // type. In the 100 example, the second refreshAsset has order 100 and
                            // type 6, and 100 is not below 0, so the prompt does not repeat.
                            AssetRepository.saveAssetAndNotify(asset);
                            initHeaderView();
                            refreshAsset();
                            refreshStatistics();
                            refreshLendList();
                        }

                        @Override
                        public void cancel() {
                        }
                    }).show(getSupportFragmentManager(), "deleteReimbursement");
                }
            } else if (asset.getAssetType() == 6) {
                if (order >= 0 && MoneyFormatUtils.roundTo2Decimals(asset.getAssetNumber()) < 0) {
                    // 最新值小于0，债务转借入
                    CommonDialog.newInstance(
                            "转为借入",
                            "当前债务欠款已溢出，是否转为借入？",
                            getString(R.string.confirm),
                            getString(R.string.cancel)
                    ).setListener(new CommonDialog.DialogActionListener() {
                        @Override
                        public void onConfirm() {
                            asset.setAssetType(7);
                            if ("应收款/借出".equals(asset.getGroupName())) {
                                asset.setGroupName("应付款/借入");
                            }
                            if ("ic_asset_jiechu".equals(asset.getAssetIcon())) {
                                asset.setAssetIcon("ic_asset_jieru");
                            }
                            AssetRepository.saveAssetAndNotify(asset);
                            initHeaderView();
                            refreshAsset();
                            refreshStatistics();
                            refreshLendList();
                        }

                        @Override
                        public void cancel() {
                        }
                    }).show(getSupportFragmentManager(), "deleteReimbursement");
                }
            }
        }
    }

    /**
     * Initialized when the activity is constructed, so these listeners already exist when onCreate
     * first calls initHeaderView. Each passes the id of the current asset to the screen it opens.
     */
    View.OnClickListener repaymentListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putLong("assetId", asset.getAssetId());
            ActivityLauncher.startActivityWithExtras(LendInfoActivity.this, RepaymentActivity.class, bundle);
        }
    };

    View.OnClickListener collectionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putLong("assetId", asset.getAssetId());
            ActivityLauncher.startActivityWithExtras(LendInfoActivity.this, CollectionActivity.class, bundle);
        }
    };

    /**
     * The borrow and lend add buttons open the same LendAddActivity with the same bundle.
     */
    View.OnClickListener addBorrowListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putLong("assetId", asset.getAssetId());
            ActivityLauncher.startActivityWithExtras(LendInfoActivity.this, LendAddActivity.class, bundle);
        }
    };

    View.OnClickListener addLendListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putLong("assetId", asset.getAssetId());
            ActivityLauncher.startActivityWithExtras(LendInfoActivity.this, LendAddActivity.class, bundle);
        }
    };

    /**
     * Inflates the header for the current type, re-points the header fields to its views and
     * installs a fresh adapter with an empty list. It does not fill any values, so refreshAsset,
     * refreshStatistics and refreshLendList must run afterwards, as onStart and the type-switch
     * handlers do.
     */
    private void initHeaderView() {
        View headView;
        if (asset.getAssetType() == 7) {
            headView = LayoutInflater.from(this).inflate(R.layout.item_asset_info_borrow, null);
            inTime = headView.findViewById(R.id.in_time);
            alreadyGiveNum = headView.findViewById(R.id.already_give_num);
            giveNumTitle = headView.findViewById(R.id.give_num_title);
            inTimeTitle = headView.findViewById(R.id.in_time_title);

            headView.findViewById(R.id.repayment_btn).setOnClickListener(repaymentListener);
            headView.findViewById(R.id.add_borrow).setOnClickListener(addBorrowListener);
            // Starts hidden; refreshLendList shows it again when the account has no records.
            tipLayout.setVisibility(View.GONE);
        } else {
            headView = LayoutInflater.from(this).inflate(R.layout.item_asset_info_lend, null);
            inTime = headView.findViewById(R.id.in_time);
            alreadyGiveNum = headView.findViewById(R.id.already_give_num);
            giveNumTitle = headView.findViewById(R.id.give_num_title);
            inTimeTitle = headView.findViewById(R.id.in_time_title);

            headView.findViewById(R.id.collection_btn).setOnClickListener(collectionListener);
            headView.findViewById(R.id.add_lend).setOnClickListener(addLendListener);
            tipLayout.setVisibility(View.GONE);
        }
        number = headView.findViewById(R.id.number);
        serviceNum = headView.findViewById(R.id.service_num);
        serviceNumTitle = headView.findViewById(R.id.service_num_title);
        numberTitle = headView.findViewById(R.id.number_title);

        // A new adapter is created on every rebuild, so the header of the old type is not carried
        // over.
        adapter = new LendAdapter(new ArrayList<>());
        // 添加头部
        adapter.addHeaderView(headView);
        dataList.setLayoutManager(new LinearLayoutManager(this));
        dataList.setAdapter(adapter);
    }

    /**
     * Always returns true. The shared bundle is filled only by the entries that launch another
     * screen.
     */
    private boolean handleMenuItem(MenuItem item) {
        Bundle bundle = new Bundle();
        switch (item.getItemId()) {
            case R.id.capital_flow:
                // 资金流水
                bundle.putLong("assetId", assetId);
                ActivityLauncher.startActivityWithExtras(this, CapitalFlowActivity.class, bundle);
                break;
            case R.id.assets_transfer:
                // 借入与借出互转
                showTransferDialog();
                break;
            case R.id.assets_edit:
                // 编辑账户
                editAsset();
                break;
            // Hiding only sets a flag through HideConfirmListener; this screen stays open.
            case R.id.assets_hide:
                CommonDialog.newInstance("提示",
                        "确认隐藏当前债务？后续您可在债务列表页下拉重新显示",
                        "隐藏",
                        "取消"
                ).setListener(new HideConfirmListener(this)).show(getSupportFragmentManager(), "tip");
                break;
            case R.id.assets_delete:
                deleteAsset();
                break;
            case R.id.assets_history:
                bundle.putLong("assetId", assetId);
                ActivityLauncher.startActivityWithExtras(this, AssetHistoryActivity.class, bundle);
                break;
            default:
                break;
        }
        return true;
    }

    private void showMoreMenu(View v) {
        CustomMenuPopupManager popupHelper = new CustomMenuPopupManager(this);
        popupHelper.inflateMenu(R.menu.lend_menu);
        // The item at index 3 is retitled to offer the opposite of the current type.
        MenuItem item = popupHelper.getMenu().getItem(3);
        if (asset.getAssetType() == 7) {
            item.setTitle("转为借出");
        } else {
            item.setTitle("转为借入");
        }
        popupHelper.setListener(this::handleMenuItem);
        popupHelper.showAt(v);
    }

    /**
     * Switches type on request whatever the balance. The new type decides the icon and group swap
     * just as in the overflow prompts.
     */
    private void showTransferDialog() {
        CommonDialog.newInstance(
                asset.getAssetType() == 7 ? "转为借出" : "转为借入",
                asset.getAssetType() == 7 ? "确定将当前债务转为借出吗？" : "确定将当前债务转为借入吗？",
                getString(R.string.confirm),
                getString(R.string.cancel)
        ).setListener(new CommonDialog.DialogActionListener() {
            @Override
            public void onConfirm() {
                if (asset.getAssetType() == 7) {
                    asset.setAssetType(6);
                    if ("应付款/借入".equals(asset.getGroupName())) {
                        asset.setGroupName("应收款/借出");
                    }
                    if ("ic_asset_jieru".equals(asset.getAssetIcon())) {
                        asset.setAssetIcon("ic_asset_jiechu");
                    }
                } else {
                    asset.setAssetType(7);
                    if ("应收款/借出".equals(asset.getGroupName())) {
                        asset.setGroupName("应付款/借入");
                    }
                    if ("ic_asset_jiechu".equals(asset.getAssetIcon())) {
                        asset.setAssetIcon("ic_asset_jieru");
                    }
                }
                // The header is rebuilt before the save here, but refreshAsset still runs after
                // the save, so it reloads the new type. The balance itself is unchanged, so the
                // zero-crossing check finds no sign change. For example, type 7 at -500 becomes
                // type 6 with order -500, and -500 is not >= 0.
                initHeaderView();
                AssetRepository.saveAssetAndNotify(asset);
                refreshAsset();
                refreshStatistics();
                refreshLendList();
            }

            @Override
            public void cancel() {

            }
        }).show(getSupportFragmentManager(), "deleteReimbursement");
    }

    @OnClick(R.id.right_icon)
    void more() {
        showMoreMenu(rightIcon);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        assetId = getIntent().getLongExtra("assetId", -1);
        asset = AssetRepository.findAssetById(assetId);
        if (asset == null) {
            ToastUtils.showShort("账户不存在");
            finish();
            return;
        }

        loadingDialog = new LoadingDialog(this).build()
                .setMessage("正在删除...");
        // Must run before initHeaderView, which uses dataList and tipLayout.
        ButterKnife.bind(this);
        initHeaderView();
    }

    /**
     * With no records, the tip is shown and the adapter gets an empty list, leaving only the
     * header.
     */
    private void refreshLendList() {
        List<Lend> data = LendDao.findLendsByAsset(asset.getAssetId());
        if (data.size() == 0) {
            tipLayout.setVisibility(View.VISIBLE);
            adapter.setList(new ArrayList<>());
        } else {
            adapter.setList(data);
            tipLayout.setVisibility(View.GONE);
        }
    }

    private void refreshStatistics() {
        // A value of 0 means no next date exists and is shown as unset; any other value is
        // formatted as a day.
        long inTimestamp = LendDao.findEarliestFutureInTime(asset.getAssetId());
        if (inTime != null) {
            if (inTimestamp == 0) {
                inTime.setText("未设置");
            } else {
                inTime.setText(TimeUtils.millis2String(inTimestamp, "yyyy-MM-dd"));
            }
        }
        if (asset.getAssetType() == 7) {
            alreadyGiveNum.setText(MoneyFormatUtils.formatMoney(LendDao.sumRepaymentNumber(asset.getAssetId())));
            serviceNum.setText(MoneyFormatUtils.formatMoney(LendDao.sumRepaymentInterest(asset.getAssetId())));
        } else {
            alreadyGiveNum.setText(MoneyFormatUtils.formatMoney(LendDao.sumReceiptNumber(asset.getAssetId())));
            serviceNum.setText(MoneyFormatUtils.formatMoney(LendDao.sumReceiptInterest(asset.getAssetId())));
        }

        // A borrowed balance is stored as negative while money is owed, so it is negated for
        // display: -300 is shown as 300 still to repay. A lent balance is shown as stored.
        if (asset.getAssetType() == 7) {
            number.setText(MoneyFormatUtils.formatMoney(asset.getAssetNumber() * -1.0));
        } else {
            number.setText(MoneyFormatUtils.formatMoney(asset.getAssetNumber()));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // refreshAsset leaves asset null and finishes the activity when the record is gone. The
        // statistics and list would then dereference null, so they are skipped.
        refreshAsset();
        if (asset == null) {
            return;
        }
        refreshStatistics();
        refreshLendList();
    }

}
