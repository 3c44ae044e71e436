/*
 * Lists the transfers that involve one asset, whose id arrives as the intent extra assetId, and
 * lets the user select and delete several at once. onStart loads the list from TransferDao into a
 * TransferInfoAdapter3, and a long press or the complete button flips the adapter's selection mode
 * and animates the edit bar. Deletion follows a confirm dialog. Records are removed on a
 * background executor, each also dropping its linked bill, adding the cost back to the from-asset
 * and subtracting the received amount from the to-asset. The main thread then reloads the list and
 * posts a TransferChangedEvent.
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
import com.welrovel.bill.adapter.TransferInfoAdapter3;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.TransferDao;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.Transfer;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.dialog.LoadingDialog;
import com.welrovel.bill.entity.TransferInfo;
import com.welrovel.bill.manager.AnimationHelper;
import com.welrovel.bill.utils.AppExecutors;

import com.welrovel.bill.event.TransferChangedEvent;

import java.util.ArrayList;
import java.util.List;

public class TransferListActivity extends BaseToolBarActivity {

    @BindView(R.id.transfer_list)
    RecyclerView transferList;
    @BindView(R.id.no_data_layout)
    LinearLayout noDataLayout;
    @BindView(R.id.edit_layout)
    CardView editLayout;
    @BindView(R.id.choice_all)
    TextView choiceAll;

    private long assetId;
    private TransferInfoAdapter3 adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transfer_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A missing extra yields -1; the id is read before super.onCreate so it is already set
        // when base-class setup runs.
        assetId = getIntent().getLongExtra("assetId", -1);
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the layout's views exist; this also wires the OnClick
        // handlers below.
        ButterKnife.bind(this);
        initViews();
    }

    @OnClick(R.id.choice_all)
    void choiceAll() {
        // The label text is the only state checked: while it equals choice_all, a tap selects
        // every item in the adapter's data and switches the label to cancel_choice_all; the next
        // tap passes an empty list and restores choice_all.
        if (choiceAll.getText().equals(getString(R.string.choice_all))) {
            adapter.setSelectedItems(adapter.getData());
            choiceAll.setText(R.string.cancel_choice_all);
        } else {
            adapter.setSelectedItems(new ArrayList<>());
            choiceAll.setText(R.string.choice_all);
        }
    }

    @OnClick(R.id.complete)
    void complete() {
        toggleEditMode();
    }

    @OnClick(R.id.bill_delete)
    void billDelete() {
        // Captured now and used by the dialog callback, so the deleted set is the selection at the
        // moment delete was pressed.
        List<TransferInfo> selectedItems = adapter.getSelectedItems();
        if (selectedItems.isEmpty()) {
            ToastUtils.showShort("请选择需要删除的记录");
            return;
        }
        CommonDialog.newInstance(getString(R.string.delete_transfer), "确定要删除这些转账记录吗", getString(R.string.delete), getString(R.string.cancel)).setListener(new CommonDialog.DialogActionListener() {
            @Override
            public void onConfirm() {
                LoadingDialog loadingDialog = new LoadingDialog(TransferListActivity.this).build().setMessage("正在删除...");
                loadingDialog.show();
                // Database work runs off the main thread on the cached executor; the loading
                // dialog stays up until the finish step is posted back.
                AppExecutors.executeCached(() -> deleteRecords(selectedItems, loadingDialog));
            }

            @Override
            public void cancel() {

            }

            // Each TransferInfo is resolved to its Transfer by transfer id and deleted one record
            // at a time.
            private void deleteRecords(List<TransferInfo> selectedItems, LoadingDialog loadingDialog) {
                for (TransferInfo selectedItem : selectedItems) {
                    Transfer transfer = TransferDao.findByTransferId(selectedItem.getTransferId());
                    deleteTransfer(transfer);
                }
                // UI updates must happen on the main thread, so the finish step is posted there.
                AppExecutors.postToMain(() -> finishDelete(loadingDialog));
            }

            private void finishDelete(LoadingDialog loadingDialog) {
                loadingDialog.dismissDelayed();
                // Toggles selection mode and resets the select-all label before the list is
                // reloaded.
                toggleEditMode();
                loadTransfers();
                // Subscribers on the default EventBus are told that transfers changed.
                org.greenrobot.eventbus.EventBus.getDefault().post(new TransferChangedEvent());
            }
        }).show(getSupportFragmentManager(), "tip");
    }

    private void deleteTransfer(Transfer transfer) {
        // Only a visible bill with the transfer's bill id is deleted; if none is found, the
        // transfer is still removed.
        Bill bill = BillDao.findVisibleBill(transfer.getBillId());
        if (bill != null) {
            // 删除账单
            BillDao.deleteBill2(bill);
        }
        // 删除转账记录
        int delete = TransferDao.removeTransferQuietly(transfer);
        // Balances move only when the transfer row was actually removed, so a delete that removes
        // nothing leaves both assets unchanged.
        if (delete > 0) {
            // 删除成功
            AssetRepository.increaseAssetBalanceById(transfer.getCost(), transfer.getFromAssetId(), "删除转账：" + AssetRepository.getAssetNameMap().get(transfer.getToAssetId()));
            // The to-asset gives back toCost when one was recorded, else cost: cost 100 with
            // toCost 0.0 subtracts 100, while cost 100 with toCost 95 subtracts 95; the from-asset
            // gets cost back in both cases.
            double cost = transfer.getToCost() == 0.0d ? transfer.getCost() : transfer.getToCost();
            AssetRepository.decreaseAssetBalanceById(cost, transfer.getToAssetId(), "删除转账：" + AssetRepository.getAssetNameMap().get(transfer.getFromAssetId()));
        }
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected String getRightText() {
        return "";
    }

    @Override
    protected String getTitleText() {
        return "转账记录";
    }

    private void initViews() {
        adapter = new TransferInfoAdapter3(new ArrayList<>());
        transferList.setLayoutManager(new LinearLayoutManager(this));
        adapter.setCurrentAssetId(assetId);
        transferList.setAdapter(adapter);

        // A long press on an item toggles selection mode, the same as the complete button.
        adapter.setLongClickCallback(this::toggleEditMode);

        // On API 35 and later the edit bar gets bottom padding equal to the navigation bar height,
        // and the insets are consumed so they are not passed on to its children.
        if (Build.VERSION.SDK_INT >= 35) {
            // Android 15 及以上：为编辑栏设置底部内边距
            ViewCompat.setOnApplyWindowInsetsListener(editLayout, (v, insets) -> {
                editLayout.setContentPadding(0,
                        0,
                        0,
                        com.blankj.utilcode.util.BarUtils.getNavBarHeight()
                );
                return WindowInsetsCompat.CONSUMED;
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading on each start picks up transfers changed on other screens when the user
        // returns.
        loadTransfers();
    }

    private void loadTransfers() {
        List<TransferInfo> transferInfo = TransferDao.getTransferInfosByAsset(assetId);
        // An empty result shows the no-data layout and gives the adapter a fresh empty list.
        if (transferInfo.isEmpty()) {
            noDataLayout.setVisibility(View.VISIBLE);
            adapter.setList(new ArrayList<>());
        } else {
            noDataLayout.setVisibility(View.GONE);
            adapter.setList(transferInfo);
        }
    }


    private void toggleEditMode() {
        // Reset on every toggle, so the choice_all label shows after entering or leaving selection
        // mode.
        choiceAll.setText(R.string.choice_all);
        // Leaving selection mode hides the edit bar; entering it runs the edit bar through
        // AnimationHelper's hideViewsSequence.
        if (adapter.isSelectMode()) {
            adapter.setSelectMode(false);
            AnimationHelper.getInstance(this).hideViewWithCallback(null, editLayout);
        } else {
            adapter.setSelectMode(true);
            AnimationHelper.getInstance(this).hideViewsSequence(editLayout);
        }
    }
}
