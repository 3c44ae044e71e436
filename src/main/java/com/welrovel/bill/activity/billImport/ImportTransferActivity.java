/*
 * Shows the records of one transfer import, given by the "id" extra (an ImportManager id). The
 * record's ids are transfer ids, or lend ids for transfers that were imported as credit
 * repayments, so each id is looked up as a transfer first and as a repayment second.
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
import com.welrovel.bill.adapter.TransferInfoAdapter3;
import com.welrovel.bill.database.action.ImportManagerAction;
import com.welrovel.bill.database.action.LendDao;
import com.welrovel.bill.database.action.TransferDao;
import com.welrovel.bill.database.entity.ImportManager;
import com.welrovel.bill.entity.TransferInfo;
import com.welrovel.bill.utils.AppExecutors;

import java.util.ArrayList;
import java.util.List;

public class ImportTransferActivity extends BaseToolBarActivity {

    @BindView(R.id.import_info)
    TextView importInfo;
    @BindView(R.id.data_list)
    RecyclerView dataList;
    @BindView(R.id.no_data_layout)
    LinearLayout noDataLayout;

    private long importId;
    private TransferInfoAdapter3 adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_import_transfer;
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
        adapter = new TransferInfoAdapter3(new ArrayList<>());
        dataList.setLayoutManager(new LinearLayoutManager(this));
        dataList.setAdapter(adapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppExecutors.executeCached(this::queryTransfers);
    }

    private void queryTransfers() {
        ImportManager importManager = ImportManagerAction.findImportByManagerId(importId);
        List<TransferInfo> infos = new ArrayList<>();
        if (importManager != null && importManager.getTransferIdList() != null) {
            for (Long id : importManager.getTransferIdList()) {
                if (id == null) {
                    continue;
                }
                TransferInfo info = TransferDao.getTransferInfo(id);
                if (info == null) {
                    info = LendDao.findRepaymentTransferInfo(id);
                }
                if (info != null) {
                    infos.add(info);
                }
            }
        }
        AppExecutors.postToMain(() -> showTransfers(importManager, infos));
    }

    private void showTransfers(ImportManager importManager, List<TransferInfo> infos) {
        if (importManager != null) {
            importInfo.setText(importManager.getOrigin() + "，共" + importManager.getTransferIdList().size() + "条，执行于"
                    + TimeUtils.millis2String(importManager.getCreateTime(), "yyyy.MM.dd HH:mm"));
        } else {
            importInfo.setText("导入记录已删除");
        }
        noDataLayout.setVisibility(infos.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.setList(infos);
    }
}
