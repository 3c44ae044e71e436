/*
 * First step of a purchase instalment: lists the expenses of the account given by "assetId" that
 * have no instalment yet; a tap opens EditInstalmentActivity for that bill and closes this list.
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

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.adapter.BillChoiceAdapter2;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.InstalmentHelper;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.AppExecutors;

import java.util.ArrayList;
import java.util.List;

public class ChoiceInstalmentBillActivity extends BaseToolBarActivity {

    @BindView(R.id.data_list)
    RecyclerView dataList;
    @BindView(R.id.no_data_layout)
    LinearLayout noDataLayout;

    private long assetId;
    private BillChoiceAdapter2 adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choice_instalment_bill;
    }

    @Override
    protected String getTitleText() {
        return "选择分期账单";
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
        assetId = getIntent().getLongExtra("assetId", -1);
        adapter = new BillChoiceAdapter2(new ArrayList<>());
        dataList.setLayoutManager(new LinearLayoutManager(this));
        dataList.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            Bundle bundle = new Bundle();
            bundle.putLong("assetId", assetId);
            bundle.putInt("billId", adapter.getData().get(position).getBillId());
            ActivityLauncher.startActivityWithExtras(this, EditInstalmentActivity.class, bundle);
            finish();
        });
        AppExecutors.executeCached(() -> {
            List<Bill> bills = new ArrayList<>();
            for (Bill bill : BillDao.findBillsByAsset(assetId, false)) {
                if (bill.getParentCategoryId() != CategoryDefaults.INCOME_CATEGORY_ID && InstalmentHelper.getByBillId(bill.getBillId()) == null) {
                    bills.add(bill);
                }
            }
            AppExecutors.postToMain(() -> {
                adapter.setList(bills);
                noDataLayout.setVisibility(bills.isEmpty() ? View.VISIBLE : View.GONE);
            });
        });
    }
}
