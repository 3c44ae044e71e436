/*
 * One credit card statement (CreditBill parcelable under its simple name, from the statement
 * list, the repayment calendar and the widgets): amount, remaining to repay, statement period and
 * due day, and its lines (bills and instalment periods). The statement is recomputed from the
 * account, so a stale copy from a widget shows current figures. The button repays what is left.
 */
package com.welrovel.bill.activity.instalment;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.asset.RepaymentActivity;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.adapter.CreditBillInfoAdapter;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.entity.CreditBill;
import com.welrovel.bill.entity.CreditBillInfo;
import com.welrovel.bill.manager.CreditBillManager;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class CreditCurrentBillActivity extends BaseToolBarActivity {

    @BindView(R.id.bill_title)
    TextView billTitle;
    @BindView(R.id.bill_number)
    TextView billNumber;
    @BindView(R.id.remind_number)
    TextView remindNumber;
    @BindView(R.id.in_date)
    TextView inDate;
    @BindView(R.id.repayment_date)
    TextView repaymentDate;
    @BindView(R.id.data_list)
    RecyclerView dataList;

    private CreditBill creditBill;
    private Asset asset;
    private CreditBillInfoAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_credit_current_bill;
    }

    @Override
    protected String getTitleText() {
        return "账单详情";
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
        creditBill = getIntent().getParcelableExtra(CreditBill.class.getSimpleName());
        if (creditBill == null) {
            ToastUtils.showShort("账单不存在");
            finish();
            return;
        }
        asset = AssetRepository.findAssetById(creditBill.getAssetId());
        adapter = new CreditBillInfoAdapter(new ArrayList<>());
        dataList.setLayoutManager(new LinearLayoutManager(this));
        dataList.setAdapter(adapter);
        showBill();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (asset != null) {
            AppExecutors.executeCached(() -> {
                for (CreditBill bill : CreditBillManager.getInstance().getCreditBills(asset)) {
                    if (bill.getTitle() != null && bill.getTitle().equals(creditBill.getTitle())) {
                        creditBill = bill;
                        break;
                    }
                }
                AppExecutors.postToMain(this::showBill);
            });
        }
    }

    private void showBill() {
        billTitle.setText((asset == null ? "" : asset.getAssetName() + " ") + creditBill.getTitle());
        billNumber.setText(MoneyFormatUtils.formatDecimal2(creditBill.getNumber()));
        remindNumber.setText(creditBill.getRemindNumber() <= 0 ? "已还清" : MoneyFormatUtils.formatDecimal2(creditBill.getRemindNumber()));
        inDate.setText(creditBill.getInDate());
        repaymentDate.setText(creditBill.getRepaymentDay());
        List<CreditBillInfo> lines = new ArrayList<>();
        if (creditBill.getBillInfoList() != null) {
            lines.addAll(creditBill.getBillInfoList());
        }
        if (creditBill.getInstalmentInfoList() != null) {
            lines.addAll(creditBill.getInstalmentInfoList());
        }
        adapter.setList(lines);
    }

    @OnClick(R.id.btn_repayment)
    void btnRepayment() {
        if (asset == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("assetId", asset.getAssetId());
        if (creditBill.getRemindNumber() > 0) {
            bundle.putDouble("repaymentNumber", creditBill.getRemindNumber() - creditBill.getRemainServiceCost());
            bundle.putDouble("serviceCost", creditBill.getRemainServiceCost());
        }
        ActivityLauncher.startActivityWithExtras(this, RepaymentActivity.class, bundle);
    }
}
