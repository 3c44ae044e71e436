/*
 * Lets the user review transfer records parsed from an imported file and then import the chosen
 * ones. On creation it parses BillFileUtils.importRows on a cached worker thread and posts back
 * to the main thread. There, items whose two asset ids both exist are marked checked, and every
 * parsed item is shown. Tapping an item opens ImportTransferEditActivity with the item's position
 * as the request code, and onActivityResult writes the edits back into that position. The import
 * button writes each checked item on a worker thread as either a transfer or a lend record, each
 * with an optional fee bill. It then saves one ImportManager listing the returned ids and passes
 * its id to ImportTransferActivity.
 */
package com.welrovel.bill.activity.billImport;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.adapter.TransferInfoAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.CategoryIconData;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.ImportManagerAction;
import com.welrovel.bill.database.action.LendDao;
import com.welrovel.bill.database.action.TransferDao;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.ImportManager;
import com.welrovel.bill.database.entity.Lend;
import com.welrovel.bill.database.entity.Transfer;
import com.welrovel.bill.dialog.LoadingDialog;
import com.welrovel.bill.dialog.bottomDialog.TipDialog;
import com.welrovel.bill.entity.Tip;
import com.welrovel.bill.entity.TransferInfo;
import com.welrovel.bill.manager.BillImporter;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.BillFileUtils;
import com.welrovel.bill.utils.AppExecutors;

import com.welrovel.bill.event.TransferChangedEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ImportTransferResultActivity extends BaseNotFullActivity {

    @BindView(R.id.data_list)
    RecyclerView dataList;

    private TransferInfoAdapter adapter;
    private LoadingDialog loadingDialog;
    /**
     * Set on the worker thread in loadTransfers and read on the main thread only after the
     * postToMain, so it stays null until recognition finishes.
     */
    private List<TransferInfo> transferInfos;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_import_transfer_result;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        // One dialog serves both recognition and import; each phase sets its own message before
        // show.
        loadingDialog = new LoadingDialog(this).build().setMessage("正在导入转账...");

        // 初始化列表
        initRecyclerView();

        // Runs after initRecyclerView because the posted recognition callback fills the adapter.
        startRecognize();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is the position passed in openEditActivity, so it indexes the adapter
        // list directly. A canceled edit or missing data leaves the item as parsed, and fields not
        // copied here, such as the type, keep their parsed values.
        if (resultCode == RESULT_OK && data != null) {
            TransferInfo transferInfo = data.getParcelableExtra(TransferInfo.class.getSimpleName());
            TransferInfo item = adapter.getData().get(requestCode);
            item.setToAssetName(transferInfo.getToAssetName());
            item.setToAssetId(transferInfo.getToAssetId());
            item.setFromAssetName(transferInfo.getFromAssetName());
            item.setFromAssetId(transferInfo.getFromAssetId());
            item.setCost(transferInfo.getCost());
            item.setServiceCharge(transferInfo.getServiceCharge());
            item.setTime(transferInfo.getTime());
            item.setRemark(transferInfo.getRemark());
            adapter.notifyDataSetChanged();
        }
    }

    private void startRecognize() {
        loadingDialog.setMessage("正在识别转账...");
        loadingDialog.show();
        // Parsing runs off the main thread; loadTransfers posts the result back itself.
        AppExecutors.executeCached(this::loadTransfers);
    }

    private void initRecyclerView() {
        adapter = new TransferInfoAdapter(new ArrayList<>());
        dataList.setLayoutManager(new LinearLayoutManager(this));
        dataList.setAdapter(adapter);
        adapter.setListener(this::openEditActivity);
    }

    private void onRecognizeFinished() {
        filterValidTransfers();
        showTransfers();
    }

    /**
     * An id missing from the asset name map is reset to -1, and an item with either side at -1 is
     * left out of the checked list. For example, from id 5 present and to id 12 absent turns the
     * to id into -1 and skips the item. Skipped items are still displayed, because showTransfers
     * passes the whole list.
     */
    private void filterValidTransfers() {
        List<TransferInfo> validItems = new ArrayList<>();
        for (TransferInfo item : transferInfos) {
            if (!AssetRepository.getAssetNameMap().containsKey(item.getFromAssetId())) {
                item.setFromAssetId(-1L);
            }
            if (!AssetRepository.getAssetNameMap().containsKey(item.getToAssetId())) {
                item.setToAssetId(-1L);
            }
            if (item.getFromAssetId() == -1L || item.getToAssetId() == -1L) {
                continue;
            }
            validItems.add(item);
        }
        adapter.setCheckedTransfers(validItems);
    }

    private void loadTransfers() {
        // Ensures the parser always receives a list, even when no records were loaded.
        if (BillFileUtils.importRows == null) {
            BillFileUtils.importRows = new ArrayList<>();
        }
        transferInfos = BillImporter.getInstance().parseTransferRecords(BillFileUtils.importRows);
        // Adapter and dialog work must happen on the main thread, so the result is handed over
        // there.
        AppExecutors.postToMain(this::onRecognizeFinished);
    }

    private void openEditActivity(int position, TransferInfo transferInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(TransferInfo.class.getSimpleName(), transferInfo);
        // The position doubles as the request code that onActivityResult uses to find the item
        // again.
        ActivityLauncher.startActivityForResultWithExtras(this, ImportTransferEditActivity.class, bundle, position);
    }

    @OnClick(R.id.btn_back)
    void back() {
        finish();
    }

    @OnClick(R.id.right_text)
    void startImport() {
        List<TransferInfo> checkedTransfers = adapter.getCheckedTransfers();
        // Nothing is selected, so the user gets a toast and no dialog or thread is started.
        if (checkedTransfers == null || checkedTransfers.size() == 0) {
            ToastUtils.showShort("未选择任何转账");
            return;
        }
        loadingDialog.setMessage("正在导入转账...");
        loadingDialog.show();
        AppExecutors.executeCached(() -> importTransfers(checkedTransfers));
    }

    private void importTransfers(List<TransferInfo> transferInfos) {
        ImportManager importManager = new ImportManager();
        importManager.setOrigin("转账导入");
        importManager.setCreateTime(System.currentTimeMillis());
        List<Long> idList = new ArrayList<>();
        int index = 1;
        // Loops over a copy of the list, and index counts every item, including those that
        // produced no record. The third of five items therefore shows [3/5] whether or not earlier
        // ones failed, and only ids other than -1 are kept.
        for (TransferInfo transferInfo : new ArrayList<>(transferInfos)) {
            long transferId = createTransferRecord(transferInfo);
            if (transferId != -1L) {
                idList.add(transferId);
            }
            loadingDialog.updateMessage("正在导入[" + index + "/" + transferInfos.size() + "]，请勿退出...");
            index++;
        }
        // The change event is posted once after all items are written, not once per item.
        EventBus.getDefault().post(new TransferChangedEvent());
        importManager.setTransferIdList(idList);
        importManager.setImportType(1);
        long importId = ImportManagerAction.addImport(importManager);
        // Finishing touches the dialog and starts an activity, so it goes back to the UI thread.
        runOnUiThread(() -> {
            onImportFinished(importId);
        });
    }

    /**
     * Reports RESULT_OK to the caller, opens the import record under the key "id" and closes this
     * screen.
     */
    private void onImportFinished(long id) {
        loadingDialog.dismissDelayed();
        setResult(RESULT_OK);
        Bundle bundle = new Bundle();
        bundle.putLong("id", id);
        ActivityLauncher.startActivityWithExtras(this, ImportTransferActivity.class, bundle);
        ToastUtils.showShort("导入完成");
        finish();
    }

    /**
     * Returns -1 and writes nothing when either asset is missing or both ids are equal. Otherwise
     * both balances move by the absolute cost before any record is saved, so a cost of -200 and
     * one of 200 change the balances the same way.
     */
    private long createTransferRecord(TransferInfo transferInfo) {
        Asset fromAsset = AssetRepository.findAssetById(transferInfo.getFromAssetId());
        Asset toAsset = AssetRepository.findAssetById(transferInfo.getToAssetId());
        if (fromAsset == null || toAsset == null || fromAsset.getAssetId() == toAsset.getAssetId()) {
            return -1;
        }
        // A transfer of type 2 into an asset of type 2 is stored as a lend record instead of a
        // transfer.
        if (2 == transferInfo.getType() && toAsset.getAssetType() == 2) {
            return createLendRecord(transferInfo, fromAsset, toAsset);
        }
        // 转入账户资产增加
        AssetRepository.increaseAssetBalance(Math.abs(transferInfo.getCost()), toAsset, "从" + fromAsset.getAssetName() + "转入");
        // 转出账户资产减少
        AssetRepository.decreaseAssetBalance(Math.abs(transferInfo.getCost()), fromAsset, "转帐到" + toAsset.getAssetName());
        // 如果有手续费，创建一个流水记录
        int billId = -1;
        // A positive charge is recorded as a fee and a negative one as a discount, always with an
        // absolute cost: -3.5 becomes a 3.5 bill with the 转账优惠 remark.
        if (transferInfo.getServiceCharge() != 0.0) {
            // 创建流水
            Bill bill = new Bill();
            bill.setTime(transferInfo.getTime());
            if (transferInfo.getServiceCharge() > 0.0) {
                bill.setRemark(fromAsset.getAssetName() + " 转账手续费");
            } else {
                bill.setRemark(fromAsset.getAssetName() + " 转账优惠");
            }
            // The flag is true for a negative charge. When an earlier bill of that kind exists,
            // its categories, budget and total flags and tags are reused, and the fixed category
            // ids apply only when there is none.
            Bill lastBill = TransferDao.getLastBillByCategory(transferInfo.getServiceCharge() < 0.0);
            if (lastBill == null) {
                if (transferInfo.getServiceCharge() > 0.0) {
                    bill.setParentCategoryId(CategoryDefaults.OTHER_CATEGORY_ID);
                } else {
                    bill.setParentCategoryId(CategoryDefaults.INCOME_CATEGORY_ID);
                    bill.setChildCategoryId(CategoryIconData.OTHER_INCOME_ID);
                }
            } else {
                bill.setParentCategoryId(lastBill.getParentCategoryId());
                bill.setChildCategoryId(lastBill.getChildCategoryId());
                bill.setNotIntoBudget(lastBill.isNotIntoBudget());
                bill.setNotIntoTotal(lastBill.isNotIntoTotal());
                bill.setTags(lastBill.getTags());
            }
            bill.setCost(Math.abs(transferInfo.getServiceCharge()));
            bill.setRecordTime(System.currentTimeMillis());
            bill.setBillType(1);
            bill.setAssetId(fromAsset.getAssetId());
            bill.setBookId(fromAsset.getAccountBookId());
            bill.setUserId(MyApplication.getInstance().getCurrentUser().getId());
            billId = BillDao.saveBill(bill);
        }
        // 保存转账信息
        Transfer transfer = new Transfer();
        transfer.setFromAssetId(transferInfo.getFromAssetId());
        transfer.setToAssetId(transferInfo.getToAssetId());
        // The cost keeps its original sign here even though the balances above used its absolute
        // value.
        transfer.setCost(transferInfo.getCost());
        transfer.setServiceCharge(transferInfo.getServiceCharge());
        transfer.setTime(transferInfo.getTime());
        transfer.setRemark(transferInfo.getRemark());
        // Stays -1 when there is no service charge, so the transfer then links to no bill.
        transfer.setBillId(billId);
        return TransferDao.saveTransferAndSync(transfer);
    }

    /**
     * Follows the same balance and bill steps as a transfer, but the remark names the target asset
     * and the earlier bill is looked up with lend type 4. The lend id it returns joins the
     * caller's id list just like a transfer id.
     */
    private long createLendRecord(TransferInfo transferInfo, Asset fromAsset, Asset toAsset) {
        // 还款资产增加
        AssetRepository.increaseAssetBalance(Math.abs(transferInfo.getCost()), toAsset, "从" + fromAsset.getAssetName() + "转入");
        // 转出账户资产减少
        AssetRepository.decreaseAssetBalance(Math.abs(transferInfo.getCost()), fromAsset, "还款到" + toAsset.getAssetName());
        int billId = -1;
        if (transferInfo.getServiceCharge() != 0.0) {
            // 创建流水
            Bill bill = new Bill();
            bill.setTime(transferInfo.getTime());
            if (transferInfo.getServiceCharge() > 0.0) {
                bill.setRemark(toAsset.getAssetName() + " 还款利息");
            } else {
                bill.setRemark(toAsset.getAssetName() + " 还款优惠");
            }
            Bill lastBill = LendDao.findBillByLendTypeAndCategory(4, transferInfo.getServiceCharge() < 0.0);
            if (lastBill == null) {
                if (transferInfo.getServiceCharge() > 0.0) {
                    bill.setParentCategoryId(CategoryDefaults.OTHER_CATEGORY_ID);
                } else {
                    bill.setParentCategoryId(CategoryDefaults.INCOME_CATEGORY_ID);
                    bill.setChildCategoryId(CategoryIconData.OTHER_INCOME_ID);
                }
            } else {
                bill.setParentCategoryId(lastBill.getParentCategoryId());
                bill.setChildCategoryId(lastBill.getChildCategoryId());
                bill.setNotIntoBudget(lastBill.isNotIntoBudget());
                bill.setNotIntoTotal(lastBill.isNotIntoTotal());
                bill.setTags(lastBill.getTags());
            }
            bill.setCost(Math.abs(transferInfo.getServiceCharge()));
            bill.setRecordTime(System.currentTimeMillis());
            bill.setBillType(1);
            bill.setAssetId(fromAsset.getAssetId());
            bill.setBookId(fromAsset.getAccountBookId());
            bill.setUserId(MyApplication.getInstance().getCurrentUser().getId());
            billId = BillDao.saveBill(bill);
        }
        Lend lend = new Lend();
        lend.setAssetId(toAsset.getAssetId());// 借贷账户id
        lend.setBillId(billId);
        lend.setOutTime(transferInfo.getTime()); // 借贷时间
        lend.setRemark(transferInfo.getRemark()); // 备注
        // The absolute cost is stored as the amount and the signed cost is kept in fromCost; the
        // signed service charge is kept as interest.
        lend.setNumber(Math.abs(transferInfo.getCost())); // 债务
        lend.setFromCost(transferInfo.getCost());
        lend.setInterest(transferInfo.getServiceCharge()); // 利息
        lend.setType(4);
        // The source asset is recorded as the one the repayment came from.
        lend.setRepaymentAssetId(fromAsset.getAssetId());
        return LendDao.saveNewLend(lend);
    }

    private void showTransfers() {
        loadingDialog.dismissDelayed();
        // Receives every parsed item, including those filterValidTransfers left unchecked.
        adapter.setList(transferInfos);
    }

    @OnClick(R.id.tip)
    void tip() {
        TipDialog dialog = new TipDialog();
        List<Tip> tips = new ArrayList<>();
        tips.add(new Tip("编辑", "点击相应的识别结果可进行二次编辑"));
        tips.add(new Tip("管理", "进入个人中心的账单导入管理，可对此次导入进行编辑"));
        dialog.show(this, tips);
    }

}
