/*
 * The statements of the credit account given by "assetId", newest first, computed by
 * CreditBillManager. A tap opens the statement (CreditCurrentBillActivity); with "choiceMode" (a
 * repayment instalment from InstalmentManagerActivity) it opens EditInstalmentActivity for that
 * statement instead.
 */
package com.welrovel.bill.activity.instalment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.adapter.CreditBillAdapter;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.entity.CreditBill;
import com.welrovel.bill.manager.CreditBillManager;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.AppExecutors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CreditBillActivity extends BaseToolBarActivity {

    @BindView(R.id.data_list)
    RecyclerView dataList;
    @BindView(R.id.no_data_layout)
    LinearLayout noDataLayout;

    private Asset asset;
    private boolean choiceMode;
    private CreditBillAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_credit_bill;
    }

    @Override
    protected String getTitleText() {
        return getIntent().getBooleanExtra("choiceMode", false) ? "选择分期账单" : "信用卡账单";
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
        asset = AssetRepository.findAssetById(getIntent().getLongExtra("assetId", -1));
        choiceMode = getIntent().getBooleanExtra("choiceMode", false);
        if (asset == null) {
            ToastUtils.showShort("账户不存在");
            finish();
            return;
        }
        adapter = new CreditBillAdapter(new ArrayList<>());
        dataList.setLayoutManager(new LinearLayoutManager(this));
        dataList.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> openBill(adapter.getData().get(position)));
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (asset != null) {
            AppExecutors.executeCached(() -> {
                List<CreditBill> bills = new ArrayList<>(CreditBillManager.getInstance().getCreditBills(asset));
                Collections.reverse(bills);
                AppExecutors.postToMain(() -> {
                    adapter.setList(bills);
                    noDataLayout.setVisibility(bills.isEmpty() ? View.VISIBLE : View.GONE);
                });
            });
        }
    }

    private void openBill(CreditBill creditBill) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(CreditBill.class.getSimpleName(), creditBill);
        if (choiceMode) {
            if (creditBill.getRemindNumber() <= 0) {
                ToastUtils.showShort("该账单已还清");
                return;
            }
            bundle.putLong("assetId", asset.getAssetId());
            ActivityLauncher.startActivityWithExtras(this, EditInstalmentActivity.class, bundle);
            finish();
        } else {
            ActivityLauncher.startActivityWithExtras(this, CreditCurrentBillActivity.class, bundle);
        }
    }
}
