/*
 * Hub of the import and export screens, opened from "我的": spreadsheet import and its templates,
 * the export screens for bills, debts, investments, transfers and accounts, and the list of past
 * imports. Tapping an import opens its record (bills or transfers); deleting one removes the
 * record and, when the dialog's box stays checked, the bills or transfers it created, with their
 * effect on account balances.
 */
package com.welrovel.bill.activity.billImport;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.activity.billExport.ExportAssetActivity;
import com.welrovel.bill.activity.billExport.ExportBillActivity;
import com.welrovel.bill.activity.billExport.ExportLendActivity;
import com.welrovel.bill.activity.billExport.ExportStockActivity;
import com.welrovel.bill.activity.billExport.ExportTransferActivity;
import com.welrovel.bill.adapter.ImportManagerAdapter;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.ImportManagerAction;
import com.welrovel.bill.database.action.TransferDao;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.ImportManager;
import com.welrovel.bill.database.entity.Transfer;
import com.welrovel.bill.dialog.LoadingDialog;
import com.welrovel.bill.event.AssetChangeEvent;
import com.welrovel.bill.event.BillChangedEvent3;
import com.welrovel.bill.event.TransferChangedEvent;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.AppExecutors;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ImportAndExportActivity extends BaseToolBarActivity implements ImportManagerAdapter.ImportActionListener {

    @BindView(R.id.import_list)
    RecyclerView importList;
    @BindView(R.id.no_data_layout)
    LinearLayout noDataLayout;

    private ImportManagerAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_import_and_export;
    }

    @Override
    protected String getTitleText() {
        return "导入导出";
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
        adapter = new ImportManagerAdapter(new ArrayList<>());
        adapter.setListener(this);
        importList.setLayoutManager(new LinearLayoutManager(this));
        importList.setAdapter(adapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        loadImports();
    }

    private void loadImports() {
        List<ImportManager> imports = ImportManagerAction.listUserImports();
        adapter.setList(imports == null ? new ArrayList<>() : imports);
        noDataLayout.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.excel_import_layout)
    void excelImportLayout() {
        ActivityUtils.startActivity(this, ExcelLoadActivity.class);
    }

    @OnClick(R.id.download_mould_layout)
    void downloadMouldLayout() {
        ActivityUtils.startActivity(this, DownloadMouldActivity.class);
    }

    @OnClick(R.id.export_bill_layout)
    void exportBillLayout() {
        ActivityUtils.startActivity(this, ExportBillActivity.class);
    }

    @OnClick(R.id.export_lend_layout)
    void exportLendLayout() {
        ActivityUtils.startActivity(this, ExportLendActivity.class);
    }

    @OnClick(R.id.export_stock_layout)
    void exportStockLayout() {
        ActivityUtils.startActivity(this, ExportStockActivity.class);
    }

    @OnClick(R.id.export_transfer_layout)
    void exportTransferLayout() {
        ActivityUtils.startActivity(this, ExportTransferActivity.class);
    }

    @OnClick(R.id.export_asset_layout)
    void exportAssetLayout() {
        ActivityUtils.startActivity(this, ExportAssetActivity.class);
    }

    @Override
    public void onRecordClick(ImportManager importManager) {
        Bundle bundle = new Bundle();
        bundle.putLong("id", importManager.getImportManagerId());
        ActivityLauncher.startActivityWithExtras(this,
                importManager.getImportType() == 0 ? ImportBillActivity.class : ImportTransferActivity.class, bundle);
    }

    @Override
    public void onDeleteConfirmed(ImportManager importManager, boolean checked) {
        LoadingDialog loadingDialog = new LoadingDialog(this).build().setMessage("正在删除...");
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        AppExecutors.executeCached(() -> {
            if (checked) {
                deleteImportedRecords(importManager);
            }
            ImportManagerAction.deleteImport(importManager);
            AppExecutors.postToMain(() -> {
                loadingDialog.dismissDelayed();
                loadImports();
            });
        });
    }

    /**
     * Runs off the main thread. Bills go through BillDao.deleteBills, which reverts their
     * balances; transfers are reverted on both accounts as the transfer list does it. Ids that
     * are repayments rather than transfers are not found as transfers and stay.
     */
    private void deleteImportedRecords(ImportManager importManager) {
        if (importManager.getImportType() == 0) {
            List<Bill> bills = new ArrayList<>();
            for (Integer billId : importManager.getBillIdList()) {
                Bill bill = billId == null ? null : BillDao.findVisibleBill(billId);
                if (bill != null) {
                    bills.add(bill);
                }
            }
            BillDao.deleteBills(bills);
            EventBus.getDefault().post(new BillChangedEvent3());
        } else {
            for (Long transferId : importManager.getTransferIdList()) {
                Transfer transfer = transferId == null ? null : TransferDao.findByTransferId(transferId);
                if (transfer == null) {
                    continue;
                }
                Bill bill = BillDao.findVisibleBill(transfer.getBillId());
                if (bill != null) {
                    BillDao.deleteBill2(bill);
                }
                if (TransferDao.removeTransferQuietly(transfer) > 0) {
                    AssetRepository.increaseAssetBalanceById(transfer.getCost(), transfer.getFromAssetId(), "删除转账：" + AssetRepository.getAssetNameMap().get(transfer.getToAssetId()));
                    double cost = transfer.getToCost() == 0.0d ? transfer.getCost() : transfer.getToCost();
                    AssetRepository.decreaseAssetBalanceById(cost, transfer.getToAssetId(), "删除转账：" + AssetRepository.getAssetNameMap().get(transfer.getFromAssetId()));
                }
            }
            EventBus.getDefault().post(new TransferChangedEvent());
        }
        EventBus.getDefault().post(new AssetChangeEvent());
    }
}
