/*
 * Shows the bills of one import record, given by the "id" extra (an ImportManager id), as
 * ImportBillResultActivity opens it after an import and ImportAndExportActivity from its list of
 * imports. Bills deleted since then are left out; the list reloads on BillChangedEvent3.
 */
package com.welrovel.bill.activity.billImport;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.TimeUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.adapter.bill.BillListAdapter;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.ImportManagerAction;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.ImportManager;
import com.welrovel.bill.event.BillChangedEvent3;
import com.welrovel.bill.utils.AppExecutors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class ImportBillActivity extends BaseToolBarActivity {

    @BindView(R.id.import_info)
    TextView importInfo;
    @BindView(R.id.bill_list)
    RecyclerView billList;
    @BindView(R.id.no_data_layout)
    LinearLayout noDataLayout;

    private long importId;
    private BillListAdapter billAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_import_bill;
    }

    @Override
    protected String getTitleText() {
        return "导入记录";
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
        importId = getIntent().getLongExtra("id", -1);
        ButterKnife.bind(this);
        billAdapter = new BillListAdapter(new ArrayList<>());
        billList.setLayoutManager(new LinearLayoutManager(this));
        billList.setAdapter(billAdapter);
        EventBus.getDefault().register(this);
        loadBills();
    }

    private void loadBills() {
        AppExecutors.executeCached(this::queryBills);
    }

    private void queryBills() {
        ImportManager importManager = ImportManagerAction.findImportByManagerId(importId);
        List<Bill> bills = new ArrayList<>();
        if (importManager != null && importManager.getBillIdList() != null) {
            for (Integer billId : importManager.getBillIdList()) {
                Bill bill = billId == null ? null : BillDao.findVisibleBill(billId);
                if (bill != null) {
                    bills.add(bill);
                }
            }
        }
        AppExecutors.postToMain(() -> showBills(importManager, bills));
    }

    private void showBills(ImportManager importManager, List<Bill> bills) {
        if (importManager != null) {
            importInfo.setText("从" + importManager.getOrigin() + "导入，共" + importManager.getBillIdList().size() + "条，执行于"
                    + TimeUtils.millis2String(importManager.getCreateTime(), "yyyy.MM.dd HH:mm"));
        } else {
            importInfo.setText("导入记录已删除");
        }
        noDataLayout.setVisibility(bills.isEmpty() ? View.VISIBLE : View.GONE);
        billAdapter.setList(bills);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BillChangedEvent3 event) {
        loadBills();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
